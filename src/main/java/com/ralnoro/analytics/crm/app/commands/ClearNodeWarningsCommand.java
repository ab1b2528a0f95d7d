/*
 * Clears warning messages for a single diagram node, or for each diagram node nested in a
 * collapsible group, in two phases. executeThreaded asks each node's flow to clear the warnings
 * stored under the node's CI node id, and records in the shared success field whether it acted.
 * postExecute then, only if success is set, removes the warnings from the local NodeDO objects,
 * sets each one back on its node, and updates the current diagram's window title.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;

import java.util.Iterator;
import java.util.List;

public class ClearNodeWarningsCommand extends ThreadedCommand {

	/**
	 * Written by executeThreaded and read by postExecute. It stays false for a DiagramNode without
	 * a model node and for arguments of any other type, so postExecute then does nothing.
	 */
	boolean success = false;

	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be a DiagramNode or a PFDCollapsableNodeGroup whose nodes get their
	 * warning messages cleared.
	 */
	protected void executeThreaded(Object args) throws Exception {

		if (args instanceof DiagramNode) {
			DiagramNode diagramNode = (DiagramNode)args;			
			NodeDO nodeDO = diagramNode.getModelNode();			
			if (nodeDO != null) {
				FlowInterface flow = diagramNode.getFlow();
				flow.clearWarningMessagesForNode(nodeDO.getCINodeID());
				success = true;
			}
		}
		
		if (args instanceof PFDCollapsableNodeGroup) {
			PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) args;
			
			List children = group.getNestedGroupPrimitives();
			
			if (children != null) {
				DiagramNode diagramNode = null;
				NodeDO nodeDO = null;
			
				for (Iterator iter = children.iterator(); iter.hasNext(); ) {
					Object obj = iter.next();
					
					if (obj instanceof DiagramNode) {
						diagramNode = (DiagramNode)obj;			
						nodeDO = diagramNode.getModelNode();			
						if (nodeDO != null) {
							FlowInterface flow = diagramNode.getFlow();
							flow.clearWarningMessagesForNode(nodeDO.getCINodeID());
						}
					}				
				}				
			}
			// A group counts as a success even when it has no nested primitives or none of them is
			// a DiagramNode.
			success = true;
		}
	}

	protected void postExecute(Object args) throws Exception {
		if (success) {
			if (args instanceof DiagramNode) {
				DiagramNode diagramNode = (DiagramNode)args;
				NodeDO nodeDO = diagramNode.getModelNode();
				// nodeDO cannot be null here, because success is set for a DiagramNode only after
				// its model node was found to be non-null.
				nodeDO.setWarningMessages(null);
				diagramNode.setModelNode(nodeDO);
			} else if (args instanceof PFDCollapsableNodeGroup) {
				PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) args;
				
				List children = group.getNestedGroupPrimitives();
				
				if (children != null) {
					DiagramNode diagramNode = null;
					NodeDO nodeDO = null;				
					for (Iterator iter = children.iterator(); iter.hasNext(); ) {						
						Object obj = iter.next();						
						if (obj instanceof DiagramNode) {
							diagramNode = (DiagramNode)obj;			
							nodeDO = diagramNode.getModelNode();			
							if (nodeDO != null) {
								nodeDO.setWarningMessages(null);
								diagramNode.setModelNode(nodeDO);
							}
						}		
					}				
				}	
			}
			// The window title is updated once, after every node has been updated, for both
			// argument types.
			DiagramPanel diagram = AppHelper.getCurrentDiagram();		
			diagram.updateWindowTitle();	
		}
	}

}
