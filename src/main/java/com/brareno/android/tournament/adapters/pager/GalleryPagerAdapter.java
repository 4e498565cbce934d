/*
 * Gives each stream item its own page fragment in the pager. getItem passes the page only the
 * item's URL, through its arguments. The page then creates an ImageView, downloads the bitmap on a
 * background thread and sets it once decoding finishes. The state pager adapter may destroy and
 * rebuild pages, and this works because a page needs nothing beyond its arguments.
 */
package com.brareno.android.tournament.adapters.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brareno.android.tournament.gson.BaseStreamItem;

import java.io.InputStream;
import java.net.URL;

/** One page per stream item, showing its image */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept as given, and position indexes it directly, so it must not be null; getCount is its
     * length.
     */
    private final BaseStreamItem[] mItems;

    public GalleryPagerAdapter(FragmentManager fm, BaseStreamItem[] items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Passed through arguments rather than a constructor, so a page the system rebuilds after
        // a state restore still finds its URL.
        args.putString("url", mItems[position].getUrl());
        Fragment page = new PageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    /** Loads the image from its URL in the background */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final ImageView image = new ImageView(inflater.getContext());
            // The thread pool lets several pages download at once instead of waiting in line on
            // the default serial executor.
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... url) {
                    try {
                        InputStream in = new URL(url[0]).openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        return bitmap;
                    } catch (Exception e) {
                        Log.e("PageFragment", "Couldn't load " + url[0], e);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // Runs on the main thread; after a failed load the bitmap is null and the view
                    // shows no image.
                    image.setImageBitmap(bitmap);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArguments().getString("url"));
            return image;
        }
    }
}
