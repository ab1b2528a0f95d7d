/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.SecurityContextHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class SecurityContextHolder
{
    public static <T> T getSecurityContext() { return null; }
    public static void setSecurityContext(com.ralnoro.svcs.authentication.client.SecurityContext a0) { }
    public void setSecurityContext(java.lang.Object a0) { }
    public static void setStrategyName(java.lang.String a0) { }
}
