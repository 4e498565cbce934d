/*
 * Shows a list of events in which any event whose id is "-1" acts as a section separator: it is
 * drawn with a title-only layout and reported as disabled, while other events show a title and a
 * formatted time.
 */
package com.brareno.android.tournament.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.tournament.R;
import com.brareno.android.tournament.gson.Event;

import java.text.ParseException;
import java.util.List;

public class EventsAdapter extends CustomArrayAdapter<Event> {

	public EventsAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	public EventsAdapter(Context context, int listItemResourceId, List<Event> itemsList) {
		super(context, listItemResourceId, itemsList);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; convertView is not used.
        View v;
        LayoutInflater vi = LayoutInflater.from(getContext());
        
        // Separator rows are recognised only by this id value, and the same test in isEnabled
        // keeps them from being clicked.
        if (getItem(position).getId().equals("-1")) { //separator
            v = vi.inflate(R.layout.list_item_events_separator, null);

            TextView title = (TextView) v.findViewById(R.id.row_title);
            title.setText(getItem(position).getTitle());

        } else {
            v = vi.inflate(R.layout.list_item_events, null);

            TextView title = (TextView) v.findViewById(R.id.row_title);
            title.setText(getItem(position).getTitle());

            TextView time = (TextView) v.findViewById(R.id.row_time);
            // If the time cannot be parsed, the stack trace is printed and the time view keeps
            // whatever text its layout gives it.
            try {
                time.setText(getItem(position).getFormattedTime(true));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return v;
    }
	
	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).getId().equals("-1");
	}
}
