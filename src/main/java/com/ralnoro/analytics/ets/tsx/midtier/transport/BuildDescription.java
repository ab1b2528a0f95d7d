/*
 * Holds a build's product name, version and date as plain serializable fields.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;

public class BuildDescription implements Serializable
{
    private static final long serialVersionUID = 1;
    
    public String product;
    public String version;
    public String date;
}
