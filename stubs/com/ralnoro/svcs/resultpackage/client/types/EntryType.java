/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.types.EntryType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client.types;

public class EntryType
{
    public static final int BINARY_FILE = 1;
}
