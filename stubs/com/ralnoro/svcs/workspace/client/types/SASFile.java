/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.SASFile (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class SASFile
{
    public <T> T getEngine() { return null; }
    public <T> T getFileName() { return null; }
    public <T> T getModificationTime() { return null; }
    public <T> T getSize() { return null; }
    public <T> T getTypeCategory() { return null; }
    public <T> T getTypeName() { return null; }
}
