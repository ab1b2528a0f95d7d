package com.ralnoro.analytics.mo.configmanager;

/**
 * Holds the server admin credentials read through Configuration. Both fields start as an empty
 * string, so the getters return "" rather than null until a setter runs.
 */
public class EnvironmentProperties {

    /**
     * A setter can replace this default with null, because no check is made.
     */
    private String serverAdminUsername = "";
    private String serverAdminPassword = "";

    /**
     * Get the server admin username.
     * 
     * @return the server admin username
     */
    public String getServerAdminUsername() {
        return serverAdminUsername;
    }

    /**
     * Set the server admin username.
     * 
     * @param serverUsername
     *            the server admin username
     */
    public void setServerAdminUsername(String serverUsername) {
        this.serverAdminUsername = serverUsername;
    }

    /**
     * Get the server admin password.
     * 
     * @return the server admin password
     */
    public String getServerAdminPassword() {
        return serverAdminPassword;
    }

    /**
     * Set the server admin password.
     * 
     * @param serverPassword
     *            the server admin password
     */
    public void setServerAdminPassword(String serverPassword) {
        this.serverAdminPassword = serverPassword;
    }

}
