/*
 * Pairs a ConnectionProfile with the username and password entered for it, and Session keeps the
 * current one. Values are set only through the three-argument constructor, since there are no
 * setters.
 */
package com.ralnoro.analytics.mo.ui.model;

/**
 * Holds the user's selected connection profile and his/her credentials for this connection.
 */
public class ConnectionDetails {

    /**
     * The empty defaults apply only to the no-argument constructor; the other constructor stores
     * whatever it is given, null included.
     */
    private String username = "";

    private String password ="";

    private ConnectionProfile connectionProfile;

    public ConnectionDetails() {
    }

    public ConnectionDetails(ConnectionProfile connectionProfile, String username, String password) {
        this.connectionProfile = connectionProfile;
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
    
    public ConnectionProfile getConnectionProfile() {
        return connectionProfile;
    }

    public String getUsername() {
        return username;
    }
}
