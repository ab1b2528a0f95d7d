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

    // ---- members used by the model editor's mapping tab
    private boolean listeningForChanges = true;
    private boolean dataChanged;
    private boolean editable = true;
    /** Whether the tab takes its widgets' changes as changes of the data. */
    public boolean isListeningForChanges() { return listeningForChanges; }
    public void setListeningForChanges(boolean listening) { listeningForChanges = listening; }
    public boolean hasDataChanged() { return dataChanged; }
    public void setDataChanged(boolean changed) { dataChanged = changed; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    /** Brings the workspace's menus and tool bars up to date when the tab turns active or inactive. */
    public void updateWorkspaceUIComponents(boolean active) { }
}
