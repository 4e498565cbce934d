package io.fabric.sdk.android;

/** Stand-in for Fabric's SDK (crash reporting service, not served): a kit that Fabric starts. */
public abstract class Kit {
}
