/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

public class BaseRemoteFileSelectorPanel
{
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;
    public static final int FILES_ONLY = 3;
    public <T> T getReturnedInformation(boolean a0) { return null; }
    public boolean isCancelled() { return false; }
}
