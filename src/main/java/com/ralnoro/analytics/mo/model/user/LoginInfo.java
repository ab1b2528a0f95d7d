/*
 * Serializable holder that pairs a User with a ConfigurationInfo; each is set and read through a
 * plain setter and getter with no checks, so either may be null.
 */
package com.ralnoro.analytics.mo.model.user;

import com.ralnoro.analytics.mo.model.config.ConfigurationInfo;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    /**
     * Fixed version id, so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not transient, so default serialization writes this object along with the holder.
     */
    private User user;
    private ConfigurationInfo configurationInfo;
    
    /**
     * Returns the user
     * @return the user
     */
    public User getUser() {
        return user;
    }
    
    /** 
     * Sets the user
     * @param u the user
     */
    public void setUser(User u) {
        this.user = u;
    }
    
    public ConfigurationInfo getConfigurationInfo() {
        return configurationInfo;
    }
    
    public void setConfigurationInfo(ConfigurationInfo info) {
        this.configurationInfo = info;
    }
    
    
}
