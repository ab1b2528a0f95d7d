/*
 * Stand-in for the platform's com.ralnoro.services.information.RepositoryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class RepositoryInterface extends com.ralnoro.services.information.OMIRepositoryInterface
{
    public void close() { }
    public <T> T getHost() { return null; }
    public <T> T getPort() { return null; }
    public <T> T getServer() { return null; }
    public <T> T getUser() { return null; }
}
