/*
 * Stand-in for the platform's com.ralnoro.workspace.Workspace (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class Workspace
{
    public static <T> T getWorkspace() { return null; }
}
