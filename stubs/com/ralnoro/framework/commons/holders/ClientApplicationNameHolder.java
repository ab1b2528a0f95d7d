/*
 * Stand-in for the platform's com.ralnoro.framework.commons.holders.ClientApplicationNameHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.framework.commons.holders;

public class ClientApplicationNameHolder
{
    public static void setName(java.lang.String a0) { }
    public static void setStrategyName(java.lang.String a0) { }
}
