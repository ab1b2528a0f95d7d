/*
 * Stand-in for the platform's com.ralnoro.framework.commons.util.BuildInfo (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.framework.commons.util;

public class BuildInfo
{
    public BuildInfo() {}
    public BuildInfo(java.io.InputStream a0) {}
    public <T> T getApplicationDataValue(java.lang.String a0) { return null; }
    public <T> T getBranch() { return null; }
    public <T> T getBuildId() { return null; }
    public <T> T getBuildTimeStamp() { return null; }
}
