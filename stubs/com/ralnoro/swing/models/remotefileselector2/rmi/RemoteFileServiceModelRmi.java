/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class RemoteFileServiceModelRmi
{
    /** @return whether the folder holds a sub-folder of that name (the server's files are this machine's) */
    public boolean isExistingSubFolder(String folder, String name)
    {
        return new java.io.File(folder, name).isDirectory();
    }
}
