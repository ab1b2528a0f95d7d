/*
 * Stand-in for the platform's com.ralnoro.services.connection.ConnectionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.connection;

public class ConnectionInterface
{
    public void close() { }
    public <T> T getObject() { return null; }
}
