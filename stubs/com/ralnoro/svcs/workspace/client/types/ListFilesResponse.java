/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.ListFilesResponse (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class ListFilesResponse
{
    public <T> T getFiles() { return null; }
    public <T> T getListedPath() { return null; }
}
