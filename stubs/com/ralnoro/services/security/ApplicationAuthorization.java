/*
 * Stand-in for the platform's com.ralnoro.services.security.ApplicationAuthorization (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.security;

public class ApplicationAuthorization
{
    public <T> T getActionIdentifier() { return null; }
    public <T> T getName() { return null; }
}
