/*
 * Id and image URL of a stream item; it is Serializable so it can be carried in Intent extras.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;

public class BaseStreamItem implements Serializable {
    private String id;
    private String url;

    public String getId() { return id; }
    /** The image's address */
    public String getUrl() { return url; }
}
