/*
 * Sends one HTTP request to the configured server and returns the response body as a string. A
 * single shared instance holds the base URL, which setContextAndServer must set before any call.
 * call joins that URL with the operation's path and sends the parameters in the query for a GET or
 * as a form body for a POST. An error status throws IOException.
 */
package com.brareno.android.tournament.webservices;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class Api {
    private static final Api sInstance = new Api();
    private String mServerUrl;

    public static Api getInstance() {
        return sInstance;
    }

    /** The server's URL is the string resource server_url_ + variant */
    public void setContextAndServer(Context context, String variant) {
        Resources res = context.getResources();
        // The variant selects a string resource by name at run time; a variant with no matching
        // resource gives identifier 0, and getString then throws.
        mServerUrl = res.getString(res.getIdentifier("server_url_" + variant, "string", context.getPackageName()));
    }

    /** Sends the form-encoded params (in the URL for a GET) and returns the body; an error status throws */
    public String call(Operation operation, String params, Map<String, String> headers) throws IOException {
        String url = mServerUrl + operation.path;
        if (!operation.post && params.length() > 0)
            url += (url.contains("?") ? "&" : "?") + params;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each limited to 10 seconds, and a timeout surfaces as an
        // IOException from call.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (operation.post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(params.getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        if (status >= 400)
            throw new IOException("The server answered " + status);
        InputStream in = connection.getInputStream();
        // The \A delimiter matches only at the start of input, so the first token is the whole
        // stream; an empty body has no token and gives the empty string.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return body;
    }
}
