/*
 * An event parsed from JSON, or a separator row made with the two-argument constructor.
 * getFormattedTime turns the UTC start time into text in the tournament's time zone, used both for
 * display and for grouping events by day.
 */
package com.brareno.android.tournament.gson;

import com.brareno.android.tournament.Consts;
import com.brareno.android.tournament.TournamentApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** An id of "-1" marks a separator row titled by the day */
public class Event {
    private String id;
    private String title;
    private String start_time;

    /**
     * Leaves start_time null, so calling getFormattedTime on a row built this way throws.
     */
    public Event(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }

    /** The UTC start time as the time of day ("h:mm a"), or with timeOnly false the day ("EEEE, MMMM d"), in the tournament's zone */
    public String getFormattedTime(boolean timeOnly) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat(Consts.GENERAL_TIME_FORMAT_STRING, Consts.LOCALE);
        SimpleDateFormat out = new SimpleDateFormat(timeOnly ? "h:mm a" : "EEEE, MMMM d", Consts.LOCALE);
        // Set before parsing so the text, which has no zone, is read as UTC and not as device
        // time. For example, T14:30:00 in a zone five hours behind UTC gives 9:30 AM.
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TournamentApp.getTimeZone());
        if (start_time == null)
            throw new ParseException("No start time", 0);
        return out.format(in.parse(start_time));
    }
}
