/*
 * Adds a host name to the entity registration, plus a name lookup over an array of environment
 * registrations.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;

public class EnvironmentRegistration extends EntityRegistration implements Serializable
{
    private static final long serialVersionUID = 1;
    private String hostName;
    
    /**
     * Wraps the name in an otherwise empty probe so that NAME_COMPARATOR decides the match, which
     * makes the lookup depend only on the name, ignoring case.
     */
    public static int locate(EnvironmentRegistration[] all, String name)
    {
        EnvironmentRegistration match = new EnvironmentRegistration();
        match.setName(name);
        return ConversionUtility.locate(all, match, NAME_COMPARATOR);
    }
    
    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }
}
