/*
 * Lets an object be given, and report, a service host alias.
 */
package com.ralnoro.analytics.simulation.integration;

public interface SASServiceDependent {
    public abstract void setServiceHostAlias(String hostAlias);
    public abstract String getServiceHostAlias();	
}
