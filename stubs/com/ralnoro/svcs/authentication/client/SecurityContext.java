/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.SecurityContext (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class SecurityContext
{
    public <T> T getId() { return null; }
    public <T> T getKey() { return null; }
}
