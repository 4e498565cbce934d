/*
 * Receives a web call's outcome: the parsed items on success, or an error message.
 */
package com.brareno.android.tournament.webservices;

public interface Callback<T> {
    void onServiceSuccess(T... response);

    void onServiceError(String errorMessage);
}
