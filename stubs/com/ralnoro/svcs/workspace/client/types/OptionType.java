/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.OptionType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class OptionType
{
    public <T> T getValue() { return null; }
}
