package com.brareno.android.tournament.content;

/** The settings menu's content; this slice of the app has no settings screen to fill it */
public class SettingsMenuContent {
}
