package com.brareno.android.tournament.prod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.midstatecuptourney.sport.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "whitelabel";
  public static final int VERSION_CODE = 1461945711;
  public static final String VERSION_NAME = "3.4.2";
}
