/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class UtilitiesServiceInterface
{
    public <T> T getOption(java.lang.String name) { return null; }
    public void setOption(com.ralnoro.svcs.workspace.client.types.NameValuePair option) { }
    public void destroy() { }
    /** The host name of the workspace server (none is reached here). */
    public String getHostDNSName() { return null; }
}
