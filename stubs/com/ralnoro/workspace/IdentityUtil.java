/*
 * Stand-in for the platform's com.ralnoro.workspace.IdentityUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class IdentityUtil
{
    public static boolean checkSpecialAuthorization(int authorization) { return false; }
    public static boolean checkSpecialAuthorization(int authorization, boolean flag) { return false; }
}
