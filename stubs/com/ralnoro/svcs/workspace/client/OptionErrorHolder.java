/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.OptionErrorHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class OptionErrorHolder extends java.lang.Exception
{
    public <T> T getOptionsErrorType() { return null; }
}
