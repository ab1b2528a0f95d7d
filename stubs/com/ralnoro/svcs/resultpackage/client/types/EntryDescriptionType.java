/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.types.EntryDescriptionType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client.types;

public class EntryDescriptionType
{
    public <T> T getDescription() { return null; }
    public int getEntryType() { return 0; }
    public int getIndex() { return 0; }
}
