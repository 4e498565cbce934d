/*
 * A success flag and a payload; the flag is a Boolean and is null when the JSON leaves it out.
 */
package com.brareno.android.tournament.gson;

public class MobileProducts {
    private Boolean success;
    private MobileProductsPayload payload;

    public Boolean getSuccess() { return success; }
    public MobileProductsPayload getPayload() { return payload; }
}
