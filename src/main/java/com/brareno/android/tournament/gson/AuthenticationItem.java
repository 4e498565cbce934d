/*
 * User name and password as parsed from JSON, readable only through getters.
 */
package com.brareno.android.tournament.gson;

public class AuthenticationItem {
    private String userName;
    private String password;

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
}
