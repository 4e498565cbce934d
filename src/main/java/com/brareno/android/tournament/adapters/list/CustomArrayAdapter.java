/*
 * An ArrayAdapter that also gives its subclasses a LayoutInflater for inflating row views.
 */
package com.brareno.android.tournament.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class CustomArrayAdapter<T> extends ArrayAdapter<T> {

    public CustomArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CustomArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    /**
     * Looks the inflater up from the adapter's context on every call instead of keeping one.
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
