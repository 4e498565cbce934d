/*
 * Holds a single flag that is fixed when the object is created.
 */
package com.brareno.android.tournament.gson;

/** Built by CanWriteDeserializer */
public class CanWrite {
    public final boolean canWrite;

    public CanWrite(boolean canWrite) { this.canWrite = canWrite; }
}
