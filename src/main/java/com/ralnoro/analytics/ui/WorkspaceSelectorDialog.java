package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.sasio.IWorkspaceSelector;
import com.ralnoro.services.information.metadata.OMRServerComponent;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * This is an implementation of the IWorkspaceSelector that displays a dialog
 * allowing the user to choose a specific workspace from a list of available
 * workspaces.
 */
public class WorkspaceSelectorDialog implements IWorkspaceSelector
{
    static {ResourceManager.loadBundle(EtsUiKeys.class);}
    
    /** The GUI component to serve as the parent for the JOptionPane */
    private Component _parent;

    /** The results of the most recent call to selectWorkspace */
    private OMRServerComponent _previouslySelected;
    
    public WorkspaceSelectorDialog(Component parent)
    {
        _parent = parent;
    }
    
    /**
     * This method is called to allow the user to select from a list of available workspaces.  
     * If there are no servers in the list in the list, then the return will be null.
     * 
     * @param servers list of OMRServerComponent representing the servers available
     * @return OMRServerComponent representing the server selected by the user.
     */
    public OMRServerComponent selectWorkspace(List servers)
    {
        return selectWorkspace(servers, false);
    }
    
    /**
     * This method is called to allow the user to select from a list of available workspaces.  
     * If there are no servers in the list in the list, then the return will be null.
     * 
     * @param servers list of OMRServerComponent representing the servers available
     * @param forceSelection boolean indicating if the caching of previous selection is ignored
     * @return OMRServerComponent representing the server selected by the user.
     */
    public OMRServerComponent selectWorkspace(List servers, boolean forceSelection)
    {        
        OMRServerComponent workspace = null;

        // Prompts when forced, when nothing has been picked yet, or when the earlier pick is not
        // in this list (tested with equals). Otherwise the cached pick is returned without a
        // dialog.
        if (forceSelection || _previouslySelected == null || !servers.contains(_previouslySelected)) {
            // We need to present the user with a list from which she can choose
            int numServers = servers.size();
            
            // Put the list of names of servers available into a list to be used for display
            ArrayList serverNames = new ArrayList();
            ArrayList namedServers = new ArrayList();
            for (int i = 0; i < numServers; i++) {
                try {
                    // A server whose name cannot be read is left out of the choices.
                    serverNames.add(((OMRServerComponent) servers.get(i)).getName());
                    namedServers.add(servers.get(i));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Nothing to choose from
            if (serverNames.isEmpty()) {
                // Also reached when the list is non-empty but every name lookup failed.
                return null;
            }
            
            // Given an array of choices, JOptionPane shows a combo box with the first name
            // preselected. It returns the chosen element, or null if the user cancels or closes
            // the dialog.
            String name = (String) JOptionPane.showInputDialog(_parent,
                                                               ResourceManager.getString("WorkspaceSelectorDialog.instructions.txt") + ":",
                                                               ResourceManager.getString("WorkspaceSelectorDialog.window.title"),
                                                               JOptionPane.PLAIN_MESSAGE,
                                                               null,
                                                               serverNames.toArray(),
                                                               serverNames.get(0));

            // On cancel, null is returned and the earlier selection stays cached.
            if (name != null  &&  name.length() > 0) {

                // The user has selected a server name, so select the server the name refers to
                for (int i = 0; i < serverNames.size(); i++) {
                    // If two servers share a name, the first one in the list wins.
                    if (serverNames.get(i).equals(name)) {
                        workspace = (OMRServerComponent) namedServers.get(i);
                        // The cache is updated only by a successful choice, never by a cancel.
                        _previouslySelected = workspace;
                        break;
                    }
                }
            } else {
                workspace = null;
            }
        } else {
            workspace = _previouslySelected;
        }

        return workspace;
    }
    
    /**
     * Helper method returning the most recent workspace selection.
     * 
     * @return OMRServerComponent representing the workspace selected
     */
    public OMRServerComponent getPreviouslySelected()
    {
        return _previouslySelected;  
    }
}
