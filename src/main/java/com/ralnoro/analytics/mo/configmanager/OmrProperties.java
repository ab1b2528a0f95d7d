package com.ralnoro.analytics.mo.configmanager;

/**
 * Holds the OMR logon and connection settings. Every field starts as an empty string, so the
 * getters return "" rather than null before configuration.
 */
public class OmrProperties {

    private String username = "";
    private String password = "";
    private String name = "";
    private String host = "";
    /**
     * Kept as text. No numeric parsing or range check happens in this class.
     */
    private String port = "";
    private String id = "";

    /**
     * Get the OMR logon user name.
     * 
     * @return the OMR logon user name
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Set the OMR logon user name
     */
    public void setUsername(String omrUsername) {
        // Stores the value as given, including null or empty. The setters do no validation or
        // trimming.
        this.username = omrUsername;
    }

    /**
     * Get the OMR logon password.
     * 
     * @return the OMR logon password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Set the OMR logon password
     */
    public void setPassword(String omrPassword) {
        this.password = omrPassword;
    }

    /**
     * Get the OMR name.
     * 
     * @return the OMR name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Set the OMR name
     */
    public void setName(String omrRepositoryName) {
        this.name = omrRepositoryName;
    }

    /**
     * Get the OMR host name.
     * 
     * @return the OMR host name
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Set the OMR host name
     */
    public void setHost(String omrRepositoryHost) {
        this.host = omrRepositoryHost;
    }

    /**
     * Get the OMR port number.
     * 
     * @return the OMR port number
     */
    public String getPort() {
        return this.port;
    }

    /**
     * Set the OMR port number
     */
    public void setPort(String omrRepositoryPort) {
        this.port = omrRepositoryPort;
    }

    /**
     * Get the OMR ID.
     * 
     * @return the OMR ID
     */
    public String getId() {
        return this.id;
    }

    /**
     * Set the OMR ID
     */
    public void setId(String omrRepositoryId) {
        this.id = omrRepositoryId;
    }
}
