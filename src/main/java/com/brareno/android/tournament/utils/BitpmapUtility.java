/*
 * Decides whether a drawable resource looks light overall by averaging each pixel's weighted
 * luminance across the whole decoded bitmap.
 */
package com.brareno.android.tournament.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class BitpmapUtility {

    /** True when the drawable's mean luminance is above the middle */
    public static boolean isBright(Context context, int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        double sum = 0;
        for (int p : pixels)
            sum += 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
        return sum / pixels.length > 127.5;
    }
}
