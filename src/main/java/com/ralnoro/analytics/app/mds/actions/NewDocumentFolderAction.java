/*
 * Adds a documents folder under the selected folder unless the server reports one already.
 * preExecute asks the folder service whether a system document folder exists for the folder's id;
 * if the reply names a type, it shows an error chosen by that type and cancels. Otherwise
 * performExecute asks the Folder to add the child folder, and postExecute wraps the result in an
 * MMNode, adds it under the selected node and refreshes it.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

public class NewDocumentFolderAction extends AppAction {
	
	private static final long serialVersionUID = 410L;
	NodeInterface parent;
	Object document;

	
	protected void preExecute(ActionEvent e){
		parent = ProjectsTreeView.getSelectedNode();
		
		Folder node = (Folder) parent.getUserObject();
			
		Map<String,String> folderTypeInfo = null;
		String type = null;
		Iterator<String> iterator = null;
		MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
		
		try {
			// If the service throws, the error goes to InfoListener and folderTypeInfo stays null,
			// so the check is skipped and the folder is still added.
			folderTypeInfo = mmFolderService.isExistSystemDocumentFolder(((MetadataDTO)node.getRemoteObject()).getId());
		} catch (ServiceException service) {
			
			new InfoListener().exceptionThrown(service);
		} catch (RemoteException remote) {
		
			new InfoListener().exceptionThrown(remote);
		}
			
		if(folderTypeInfo != null && folderTypeInfo.size() > 0){
			iterator = folderTypeInfo.keySet().iterator();
	    	// Only the first key the map's iterator yields is examined; an empty key counts as no
	    	// conflict.
	    	if (iterator.hasNext()){
	    		type = iterator.next();
	    	}
	    	
	    	if ((type != null) && (!type.equalsIgnoreCase(""))) {
		    	AppDialog dialog = new AppErrorDialog();
				dialog.setTitle(RB.getString("popup_newDocumentFolder.txt")); 
				String msg = null;
				String dialogMsg = null;	
				
		    	if(type.equalsIgnoreCase("Document")){	    		
		    		msg = RB.getString("document_folder_exist_warning.fmt.txt");	    	
		    		dialogMsg = MessageFormat.format(msg, RB.getString("Project_tree_documents.txt")); 
		    	}
		    	else if(type.equalsIgnoreCase("ModelGroup")){
		    		msg = RB.getString("folder_with_name_document_exist_warning.fmt.txt");	    		
		    		dialogMsg = MessageFormat.format(msg, RB.getString("Project_tree_documents.txt"),RB.getString("Project_tree_documents.txt"),folderTypeInfo.get(type));
		    		dialog.setSize(new Dimension(450, 225));		    		
		    	}
		    	else if(type.equalsIgnoreCase("Version")){
		    		msg = RB.getString("version_with_name_document_exist_warning.fmt.txt");
		    		dialogMsg = MessageFormat.format(msg, RB.getString("Project_tree_documents.txt"),RB.getString("Project_tree_documents.txt"),folderTypeInfo.get(type));
		    		dialog.setSize(new Dimension(450, 225));		    		
		    	}		    	
		    	dialog.setMessage(dialogMsg);		    	
		        dialog.setVisible(true);	    				
				setActionCanceled(true);
				return;	    		
	    	}
		}				    	
	}
	
	protected void performExecute(ActionEvent e) {
		Folder serverObj = (Folder) parent.getUserObject();	
		document = serverObj.addChildDocumentsFolder();
		
	}
	
	protected void postExecute(ActionEvent e) {
		// A null result from addChildDocumentsFolder adds nothing to the tree; errors while adding
		// the node are reported, not rethrown.
		if(document != null){
			try {

				MMNode node = new MMNode(document);
				ProjectsTreeView.addNode(node, parent);
				ProjectsTreeView.refreshNode(node);

			} catch (Throwable e1) {
				new ExceptionListener().exceptionThrown(e1);
			}
		}
	}
}
