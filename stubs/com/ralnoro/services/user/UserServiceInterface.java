/*
 * Stand-in for the platform's com.ralnoro.services.user.UserServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.user;

public class UserServiceInterface
{
    public <T> T newUser(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
}
