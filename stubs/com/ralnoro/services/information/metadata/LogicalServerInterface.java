/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.LogicalServerInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class LogicalServerInterface
{
    public <T> T getName() { return null; }
    public <T> T getServed() { return null; }
    public <T> T getServers() { return null; }
}
