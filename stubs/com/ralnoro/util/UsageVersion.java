/*
 * Stand-in for the platform's com.ralnoro.util.UsageVersion (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class UsageVersion
{
    public UsageVersion() {}
    public UsageVersion(int a0, int a1) {}
    public <T> T encode() { return null; }
}
