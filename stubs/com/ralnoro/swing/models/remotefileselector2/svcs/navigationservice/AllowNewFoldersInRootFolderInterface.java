/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

public class AllowNewFoldersInRootFolderInterface
{
    public <T> T setAllowNewFoldersInRootFolder(boolean a0) { return null; }
}
