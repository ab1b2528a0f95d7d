/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons.jps;

public class CredentialCallbackHandler
{
    public void setCredential(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }
}
