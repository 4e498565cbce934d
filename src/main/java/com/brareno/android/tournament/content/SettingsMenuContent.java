package com.brareno.android.tournament.content;

import java.util.ArrayList;

/** The settings menu's rows */
public class SettingsMenuContent {
    public final ArrayList<BaseMenuItem> items = new ArrayList<BaseMenuItem>();
}
