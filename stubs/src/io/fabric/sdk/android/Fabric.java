package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Fabric's SDK (crash reporting service, not served): notes the kits it is started with. */
public class Fabric {
    private static boolean sInitialized;

    /**
     * This stub starts none of the kits, unlike Fabric's.
     */
    public static void with(Context context, Kit... kits) {
        sInitialized = true;
        Log.i("Fabric", "stand-in started with " + kits.length + " kit(s)");
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
