/*
 * Stand-in for the platform's com.ralnoro.console.visuals.MainConsole (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class MainConsole extends com.ralnoro.console.ConsoleInterface
{
    private final ConsoleTree tree = new ConsoleTree();
    public ConsoleTree getTree() { return tree; }
    public static com.ralnoro.workspace.Workspace getWorkspace() { return com.ralnoro.workspace.Workspace.getWorkspace(); }
}
