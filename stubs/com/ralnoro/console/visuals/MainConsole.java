/*
 * Stand-in for the platform's com.ralnoro.console.visuals.MainConsole (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the console's main window.
 */
package com.ralnoro.console.visuals;

public class MainConsole extends javax.swing.JFrame implements com.ralnoro.console.ConsoleInterface
{
    private final ConsoleTree tree = new ConsoleTree();
    public ConsoleTree getTree() { return tree; }
    public static com.ralnoro.workspace.Workspace getWorkspace() { return com.ralnoro.workspace.Workspace.getWorkspace(); }
    /** Shows the actions of the selected node in the console's tool bar (the console has none here). */
    public void updateToolBar(java.util.List actions) { }
    /** Brings the console's menus up to date with the selection (the console has none here). */
    public void updateMenuBar(boolean enabled) { }
}
