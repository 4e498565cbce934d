/*
 * Holds one permission name as a string constant in a nested class.
 */
package com.brareno.android.tournament.prod;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.midstatecuptourney.sport.android.permission.C2D_MESSAGE";
  }
}
