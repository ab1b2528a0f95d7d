/*
 * Stand-in for the platform's com.ralnoro.svcs.content.folder.client.FolderService (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.content.folder.client;

public class FolderService
{
}
