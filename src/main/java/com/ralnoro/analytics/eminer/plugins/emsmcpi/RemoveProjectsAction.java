/*
 * Provides a Swing action that asks for confirmation, then deletes a set of remote project
 * directories and refreshes a console node. When the user answers Yes, actionPerformed calls run
 * directly on the calling thread. run works through the projects in array order, deleting each one
 * and then updating its metadata. A failure on one project is logged and does not stop the loop,
 * and the node is refreshed once after every project has been tried.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RemoveProjectsAction extends AbstractAction implements java.lang.Runnable {

	private Directory[] _projects;
   	private NodeInterface _node;
   	
   	public RemoveProjectsAction(Directory[] projects, NodeInterface node) {
   		_projects = projects;
   		_node = node;
   		// Sets the action's label, mnemonic, description and 16-pixel icon from resource bundles.
   		initialize();
   	}
   	
   	public void run() {
   		for (int i=0; i<_projects.length; i++) {
   			try {
   				_projects[i].delete();
       			// This runs only when delete did not throw for the same project.
       			_projects[i].updateMetadataAll();
   			} catch (com.ralnoro.metadata.remote.MdException e) {
   				// Metadata errors are shown in a dialog and logged, while RMI errors are only
   				// logged.
   				JOptionPane.showMessageDialog(null, e.getMessage());
   				Workspace.getDefaultLogger().error(e.getLocalizedMessage());
   			} catch (java.rmi.RemoteException re) {
   				Workspace.getDefaultLogger().error(re.getLocalizedMessage());
   			}
   		}
   		// The node is refreshed even when every deletion failed.
   		_node.refresh();
   	}

	public void actionPerformed(ActionEvent e) {
		int option = JOptionPane.showConfirmDialog(null, RB.getString("remove.project.confirm.txt"));
		// Any answer other than Yes, including No, Cancel or closing the dialog, does nothing.
		if (option == JOptionPane.YES_OPTION) {
			run();
		}
	}
	
	protected static com.ralnoro.workspace.WAdminResource bundle2 = new com.ralnoro.workspace.WAdminResource( com.ralnoro.console.visuals.MainConsole.class );
    private void initialize()
    {
        com.ralnoro.workspace.mgmt.MnemonicModel.setActionTextAndMnemonic( this,
                        bundle2.getString ("Common.DeleteAction.Name.txt"),
                        RB.getString("removeprojectsaction.desc.txt"), 
                        com.ralnoro.visuals.Resources.getImageIcon (bundle2.getString ("Common.DeleteAction.Icon.image"), 16));
    }
}
