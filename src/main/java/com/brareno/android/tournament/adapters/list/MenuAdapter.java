/*
 * Builds menu rows from BaseMenuItem entries, each drawn as its name with an icon on the left.
 * When the logo is visible, position 0 becomes a disabled header showing the current tournament's
 * name and date range, so the item stored at index 0 is never drawn. Tapping the header text opens
 * a single-choice dialog, built once in the second constructor, that lists every tournament with
 * the current one preselected. The caller's listener handles the choice.
 */
package com.brareno.android.tournament.adapters.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.tournament.Consts;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.content.BaseMenuItem;
import com.brareno.android.tournament.gson.Tournament;
import com.brareno.android.tournament.gson.Tournaments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuAdapter extends CustomArrayAdapter<BaseMenuItem> {

    private TextView mTournamentsText;

    private Context mContext;
    private AlertDialog mChangeTournamentDialog;
    private CharSequence[] mTournamentNames;
    private boolean mIsLogoVisible;
    private int mLayoutId;

    /**
     * Shared by all instances: the first parses dates as a tournament stores them, and the second
     * writes them in short month-day form for the header.
     */
    private static final SimpleDateFormat jsonDateTournaments = new SimpleDateFormat("yyyy-MM-dd", Consts.LOCALE);
    private static final SimpleDateFormat formatedDateTournaments = new SimpleDateFormat("MMM dd", Consts.LOCALE);

    /**
     * Constructor for menu items
     */
    public MenuAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
        mLayoutId = layoutId;
        mIsLogoVisible = false;
        mTournamentNames = null;
        mChangeTournamentDialog = null;
    }

    /**
     * Constructor for menu items with the logo header and a tournament selection dialog
     */
    public MenuAdapter(Context context, int layoutId, boolean useLogo, Tournaments tournaments, DialogInterface.OnClickListener onTournamentSelectedListener) {
        // The superclass gets resource id 0, while mLayoutId keeps the given layout, which getView
        // inflates for ordinary rows.
        super(context, 0);
        mContext = context;
        mLayoutId = layoutId;
        mIsLogoVisible = true;

        List<String> tnames = new ArrayList<String>();
        
        // Must be non-null whenever the list is non-empty, since its id is compared with every
        // entry.
        Tournament currentTournament = TournamentApp.getCurrentlySelectedTournament();
        // Stays 0 if no id matches, and if several match the last one wins. For example, with
        // tournaments A, B and C where B is current, the names become A, B, C and index 1 is
        // preselected.
        int selectedTournamentIndex=0;
        for (int i = 0; i<tournaments.getResult().size(); i++ ){
	      	Tournament t = tournaments.getResult().get(i);
	      	if (t.getId().equals(currentTournament.getId())){
	      		selectedTournamentIndex = i;
	      	}
	        tnames.add(t.getName());
        }
        mTournamentNames = tnames.toArray(new CharSequence[tnames.size()]);

        // preselects the currently selected tournament
        mChangeTournamentDialog = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.select_tournament))
                .setSingleChoiceItems(
                		mTournamentNames, 
                		selectedTournamentIndex, 
                		onTournamentSelectedListener).create();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // The header is inflated again and its text rebuilt from the currently selected tournament
        // on every call, so after notifyDataSetChanged it shows the latest selection.
        if (position == 0  &&  mIsLogoVisible) {
            LayoutInflater vi = getLayoutInflater();
            v = vi.inflate(R.layout.list_item_mainmenu_logo, null, false);
            // Only the most recently inflated header's text view is kept here.
            mTournamentsText = (TextView)v.findViewById(R.id.tv_switch_tournament);
            mTournamentsText.setText(Html.fromHtml(formatTournament(TournamentApp.getCurrentlySelectedTournament())));
            mTournamentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChangeTournamentDialog.show();
                }
            });
        } else {
            BaseMenuItem item = getItem(position);

            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(mLayoutId, null);

            TextView title = (TextView) v.findViewById(R.id.row_title);
            title.setText(item.name);

            // The icon is loaded from the item's resource id and placed left of the title with 11
            // pixels of padding.
            Drawable icon = mContext.getResources().getDrawable(item.resId);

            title.setCompoundDrawablePadding(11);
            title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row is never enabled; other rows follow the superclass.
        return !(position == 0  &&  mIsLogoVisible) && super.isEnabled(position);
    }
    
    /**
     * Only triggers a redraw, which makes the header show whichever tournament is now selected.
     */
    public void selectTournament() {
        notifyDataSetChanged();
    }

    public boolean isLogoVisible() {
        return mIsLogoVisible;
    }

    /**
     * Only changes the flag; the list is not redrawn here.
     */
    public void setLogoVisible(boolean isLogoVisible) {
        this.mIsLogoVisible = isLogoVisible;
    }
    
    /**
     * Returns HTML, for example "Cup <font ...>Jul 12-Jul 14</font>". On a parse failure the stack
     * trace is printed and only the name is returned.
     */
    private String formatTournament(Tournament tournament){
    	Date startDate = null;
        Date endDate = null;
    	try{
            startDate = jsonDateTournaments.parse(tournament.getStart_date());
            endDate = jsonDateTournaments.parse(tournament.getEnd_date());
        }
        catch (ParseException e){
            e.printStackTrace();
            return tournament.getName();
        }
        return String.format("%s <font color='#dddddd'>%s-%s</font>",
        		tournament.getName(), formatedDateTournaments.format(startDate), formatedDateTournaments.format(endDate));
    }
}
