/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.FileServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class FileServiceInterface
{
    public <T> T assignFileref(com.ralnoro.svcs.workspace.client.types.AssignFileref a0) { return null; }
    public void deleteFile(com.ralnoro.svcs.workspace.client.types.DeleteFile a0) { }
    public <T> T fullName(com.ralnoro.svcs.workspace.client.types.FullName a0) { return null; }
    public <T> T listFilesInPath(com.ralnoro.svcs.workspace.client.types.FilesInPathType a0) { return null; }
    public void makeDirectory(com.ralnoro.svcs.workspace.client.types.MakeDirectory a0) { }
    public void renameFile(com.ralnoro.svcs.workspace.client.types.RenameFile a0) { }
}
