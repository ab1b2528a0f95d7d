/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.RenameFile (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class RenameFile
{
    public void setNewPath(java.lang.String newPath) { }
    public void setOldPath(java.lang.String oldPath) { }
}
