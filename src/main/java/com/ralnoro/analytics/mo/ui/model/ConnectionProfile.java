/*
 * Models a named server connection: a display name, a host, a flag marking the default profile,
 * and an optional separate MO host. UserPreferences builds and saves these from the name, host and
 * default flag only, so moHost is never persisted there.
 */
package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.util.StringUtil;

/** 
 * Model object for connection profiles.  
 */
public class ConnectionProfile {

    private String name = "";

    private String host = "";

    private boolean defaultProfile;
    
    private String moHost = "";
    
    public ConnectionProfile() {
    }

    /**
     * The serviceUrl argument becomes the host, and moHost keeps its empty default.
     */
    public ConnectionProfile(String name, String serviceUrl, boolean defaultProfile) {
        this.name = name;
        this.host = serviceUrl;
        this.defaultProfile = defaultProfile;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public boolean isDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(boolean defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        // moHost is left out of this text; for example, name "Prod", host "srv1" and default true
        // give "[Prod,srv1,true]".
        String value = "[" + name + "," + host + "," + defaultProfile + "]";
        return value; 
    }

    public boolean isMoHostSpecified() {
        // Negates StringUtil.isEmpty on moHost, so the answer depends on how that check treats the
        // empty default.
        return !StringUtil.isEmpty(moHost);
    }

    public String getMoHost() {
        return moHost;
    }

    public void setMoHost(String moHost) {
        this.moHost = moHost;
    }
}
