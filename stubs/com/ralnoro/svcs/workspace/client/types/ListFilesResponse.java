/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.ListFilesResponse (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class ListFilesResponse
{
    public java.util.List<SASFile> getFiles() { return files; }
    private final java.util.List<SASFile> files = new java.util.ArrayList<SASFile>();
    public <T> T getListedPath() { return null; }
}
