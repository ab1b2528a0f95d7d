/*
 * Stand-in for the platform's com.ralnoro.workspace.Workspace (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class Workspace extends javax.swing.JFrame
{
    private static Workspace workspace;

    /** The console's main window: one hidden frame, made on first use. */
    public static synchronized Workspace getWorkspace() {
        if (workspace == null)
            workspace = new Workspace();
        return workspace;
    }
}
