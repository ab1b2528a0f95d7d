/*
 * Stand-in for the platform's com.ralnoro.svcs.userinfo.client.UserInfoServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.userinfo.client;

public class UserInfoServiceInterface
{
    public <T> T getPreferredLocale(java.lang.String userName) { return null; }
}
