/*
 * Turns a request object's public fields into a form-encoded string, so each subclass only
 * declares fields named after the server's parameters.
 */
package com.brareno.android.tournament.webservices;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/** A call's parameters: its public fields */
public abstract class Request implements Serializable {

    /** The public fields that are set, form-encoded */
    public String toQuery() throws UnsupportedEncodingException, IllegalAccessException {
        StringBuilder query = new StringBuilder();
        // getFields includes inherited public fields, and the statics among them are skipped, as
        // are null values; primitive fields are never null, so TournamentsRequest always sends
        // org_id. For example, tournament_id set to t1 gives tournament_id=t1.
        for (Field field : getClass().getFields()) {
            Object value = field.get(this);
            if (value != null && !Modifier.isStatic(field.getModifiers())) {
                query.append(query.length() > 0 ? "&" : "").append(field.getName()).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return query.toString();
    }
}
