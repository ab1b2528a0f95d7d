/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.FilesInPathType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class FilesInPathType
{
    public void setOutputOptions(com.ralnoro.svcs.workspace.client.types.FileOutputControlType outputOptions) { }
    private java.lang.String path;
    public void setPath(java.lang.String directory) { path = directory; }
    public java.lang.String getPath() { return path; }
}
