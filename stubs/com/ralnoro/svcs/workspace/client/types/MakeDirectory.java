/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.MakeDirectory (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class MakeDirectory
{
    public void setDirectoryName(java.lang.String directoryName) { }
    public void setParentDirectory(java.lang.String parentDirectory) { }
}
