/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.ServerInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class ServerInterface
{
    public <T> T getDomains() { return null; }
    public <T> T getMachine() { return null; }
    public <T> T getName() { return null; }
    public <T> T getTcpPort() { return null; }
}
