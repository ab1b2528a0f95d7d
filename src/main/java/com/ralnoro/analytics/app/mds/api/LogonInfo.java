package com.ralnoro.analytics.app.mds.api;

import java.io.Serializable;

/**
 * LogonInfo
 */
public class LogonInfo implements Serializable {
    /**
     * All four values are fixed at construction, and there are no setters.
     */
    private String userName;
    /**
     * Held as a plain String. Because the field is not transient, it is included when the object
     * is serialized.
     */
    private String password;
    private String environmentFile;
    private String environmentName;

    /**
     * Constructor
     * 
     * @param userName
     * @param password
     * @param environmentFile
     * @param environmentName
     */
    public LogonInfo(String userName, String password, String environmentFile, String environmentName) {
	// Values are stored as given, and null is accepted for any of them.
	this.userName = userName;
	this.password = password;
	this.environmentFile = environmentFile;
	this.environmentName = environmentName;
    }
    
    /**
     * Get the User Name.
     * 

     * @return the User Name.
     */
    public String getUserName() {
        return userName;
    }
    
    /**
     * Get the password.
     * 

     * @return the password.
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * Get the Environment File location.
     * 

     * @return the environmentFile location.
     */
    public String getEnvironmentFile() {
        return environmentFile;
    }
    
    /**
     * Get the Environment Name.
     * 

     * @return the environmentName.
     */
    public String getEnvironmentName() {
        return environmentName;
    }
    
    
}
