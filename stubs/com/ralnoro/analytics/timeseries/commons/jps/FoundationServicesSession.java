/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons.jps;

public class FoundationServicesSession
{
    public Object userContext;
    public FoundationServicesSession() {}
    public FoundationServicesSession(com.ralnoro.analytics.timeseries.commons.jps.FoundationServices a0, com.ralnoro.services.security.login.PFSCredential a1) {}
    public FoundationServicesSession(java.lang.Object a0, com.ralnoro.services.security.login.PFSCredential a1) {}
    public FoundationServicesSession(java.lang.Object a0, com.ralnoro.services.user.UserContextInterface a1, java.lang.Object a2) {}
    public void destroy() { }
    public void touch() { }
}
