/*
 * Stand-in for the platform's com.ralnoro.services.user.UserContextInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.user;

public class UserContextInterface
{
    public <T> T getActions(java.lang.String a0, boolean a1) { return null; }
    public <T> T getAuthServer() { return null; }
}
