/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.brareno.android.tournament.gson;

public class SubVenue {
}
