/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.AnalyticContext (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class AnalyticContext
{
    public void setDirectoryRole(java.lang.String directoryRole) { }
    public void setPublicType(java.lang.String publicType) { }
    public void setUsageVersion(java.lang.Object usageVersion) { }
}
