/*
 * Stand-in for the platform's com.ralnoro.util.UsageVersion (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class UsageVersion
{
    private int major;
    private int minor;
    public UsageVersion() {}
    public UsageVersion(int major, int minor) { this.major = major; this.minor = minor; }
    public int getMajorVersion() { return major; }
    public int getMinorVersion() { return minor; }
    public <T> T encode() { return null; }
}
