/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.FileEntryServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client;

public class FileEntryServiceInterface
{
    public <T> T getOriginalFileName() { return null; }
    public <T> T openAsBinary(com.ralnoro.svcs.resultpackage.client.types.StreamOpen streamOpen) { return null; }
}
