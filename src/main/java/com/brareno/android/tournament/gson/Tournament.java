/*
 * A tournament's id, name, dates and time zone, all as strings, plus its microsite settings.
 */
package com.brareno.android.tournament.gson;

public class Tournament {
    private String id;
    private String name;
    private String start_date;
    private String end_date;
    private String timezone;
    /**
     * Null when the JSON has no microsite_settings object.
     */
    private MicrositeSettings microsite_settings;

    public static class MicrositeSettings {
        /**
         * A Boolean rather than a boolean, so when the JSON leaves it out it reads as null.
         */
        private Boolean brackets;

        public Boolean getBrackets() { return brackets; }
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getStart_date() { return start_date; }
    public String getEnd_date() { return end_date; }
    public String getTimezone() { return timezone; }
    public MicrositeSettings getMicrositeSettings() { return microsite_settings; }
}
