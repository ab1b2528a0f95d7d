/*
 * Pastes the clipboard into the selected folder. preExecute reads the selected node and casts its
 * user object to Folder, performExecute pastes every copied item and then every cut item, and
 * postExecute refreshes the target node. Each cut item is also deleted on the server, and its tree
 * node is removed using the node map EditCutAction recorded. The copy list is left intact, so a
 * copy can be pasted again, while the cut state is emptied after one paste.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditPasteAction extends AppThreadedAction {

	private static final long serialVersionUID = 3595210690640260686L;
	NodeInterface node;
	Folder destination;
	
	protected void preExecute(ActionEvent e) {
		
		node = ProjectsTreeView.getSelectedNode();
		
		destination = (Folder) node.getUserObject();
	}


	protected void performExecute(ActionEvent e) {
		
		List<Object> items = EditCopyAction.getCopyItems();
		Iterator<Object> iter = items.iterator();
		while(iter.hasNext()){
			
			ServerObj source = (ServerObj) iter.next();			
			destination.paste(source, destination, source.getName());			
		}
		
		List<Object> cutItems = EditCutAction.getCutItems();
		Map<Object, Object> cutNodeMap = EditCutAction.getCutNodeMap();
		Iterator<Object> iter1 = cutItems.iterator();
		while(iter1.hasNext()){
			
			ServerObj source = (ServerObj) iter1.next();
			destination.paste(source, destination, source.getName());
						
			NodeInterface Node = (NodeInterface) cutNodeMap.get(source);
			
			this.deleteSource(source);
			ProjectsTreeView.removeNode(Node);
			
			destination.updateActions();
		}
		// These are the live collections from EditCutAction, so clearing them ends the cut.
		cutItems.clear();
		cutNodeMap.clear();
		
		
	}
	
	protected void postExecute(ActionEvent e) {		
		ProjectsTreeView.refreshNode(node);
	}
	
	
	/**
	 * Deletes by the id of the source's MetadataDTO; failures are reported but not rethrown, so
	 * the caller still removes the tree node.
	 */
	private void deleteSource(ServerObj source) {
		String id = ((MetadataDTO) source.getRemoteObject()).getId();
		MMNode somNode = new MMNode(source);

		MetadataServiceInterface service = ServiceClientFactory.getMetadataService();
		try {
			service.delete(id);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

	}
}
