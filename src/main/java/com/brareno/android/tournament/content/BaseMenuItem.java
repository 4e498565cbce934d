/*
 * Label and icon id for a menu row; the main menu also uses the icon id to pick what a tap opens.
 */
package com.brareno.android.tournament.content;

public class BaseMenuItem {
    public String name;
    /** The icon's drawable */
    public int resId;

    public BaseMenuItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
