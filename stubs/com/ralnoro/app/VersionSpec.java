/*
 * Stand-in for the platform's com.ralnoro.app.VersionSpec (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.app;

public class VersionSpec
{
    public <T> T getMajor() { return null; }
    public <T> T getMicro() { return null; }
    public <T> T getMinor() { return null; }
    public boolean getQualifier() { return false; }
}
