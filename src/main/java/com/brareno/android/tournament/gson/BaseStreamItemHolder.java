/*
 * Wraps the whole array so it fits into a single Serializable extra.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;

/** Carries stream items in an Intent */
public class BaseStreamItemHolder implements Serializable {
    public BaseStreamItem[] items;
}
