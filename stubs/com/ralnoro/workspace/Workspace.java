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
    private static final com.ralnoro.metadata.remote.MdFactory mdFactory = new com.ralnoro.metadata.remote.MdFactoryImpl();

    /** The console's log. */
    public static org.apache.log4j.Logger getDefaultLogger() { return org.apache.log4j.Logger.getLogger("com.ralnoro.workspace"); }
    /** The console's metadata factory: no metadata server is reached here. */
    public static com.ralnoro.metadata.remote.MdFactory getMdFactory() { return mdFactory; }
    /** Whether the user may change the object: yes, as the console has no locks here. */
    public boolean isObjectEditable(Object object) { return true; }
    /** Shows the text in the console's status line (its title here). */
    public void setStatusText(String text) { setTitle(text); }
}
