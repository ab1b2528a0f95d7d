/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

public class MVAFileSystemInterface
{
    public void delete(java.lang.String a0) { }
    public <T> T listFiles(java.lang.String a0, int a1) { return null; }
    public void mkdir(java.lang.Object a0) { }
    public void mkdirs(java.lang.String a0) { }
    public void rename(java.lang.String a0, java.lang.String a1) { }
}
