/*
 * Stand-in for the platform's com.ralnoro.workspace.WAPropertyTab (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class WAPropertyTab extends javax.swing.JPanel
{
    private String helpTopic;
    public void setHelpTopic(String helpTopic) { this.helpTopic = helpTopic; }
    public String getHelpTopic() { return helpTopic; }

    /** Fills the tab's widgets from the object it edits. */
    public void moveDataToView() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException { }

    /** Writes the tab's widgets back into the object it edits. */
    public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException { }

    /** @return whether the values entered can be stored */
    public boolean validateData() { return true; }

    public String getHelpProduct() { return null; }
}
