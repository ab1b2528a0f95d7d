/*
 * Walks the flow's linked nodes from the root and gives each non-root node to its matching diagram
 * node through setModelNode, so the diagram holds the current node data. _modelAdapter must be set
 * before execution, because it supplies both the flow and the diagram model that is searched by
 * id.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshAllPFDNodesCommand extends BaseCommand {
	private DiagramModelAdapter _modelAdapter;

	public void setModelAdapter( DiagramModelAdapter modelAdapter ) {
		_modelAdapter = modelAdapter;
	}

	protected void executeImpl( Object args ) throws Exception {
		FlowInterface flow = _modelAdapter.getFlow();
		LinkedNodeDO rootNode = flow.getRootNode();
        if (AppLog.shouldLogDebug())  AppLog.logDebug( "RefreshAllPFDNodesCommand: ROOT NODE nodeID="+rootNode.getId());
        List nodeList = new ArrayList();
        refreshNode( rootNode, nodeList );
    }

    /**
     * Depth-first recursion over output nodes. nodeList holds the visited ids, so a node reached
     * twice or through a cycle is processed once. For example, with links A to B, B to C and C to
     * B, B and C are each refreshed once.
     */
    private void refreshNode( LinkedNodeDO node, List nodeList ) throws ApplicationException
    {
        // Prevent cyclic linking
        if( nodeList.contains( node.getId() ) ) {
            return;
        }
        nodeList.add( node.getId() );

        if( !node.isRootNode() ) {
            DiagramNode diagramNode = (DiagramNode)DiagramHelper.findPrimitiveById( node.getId(), _modelAdapter.getPFDModel() );
            // A node missing from the diagram is logged and skipped, but its children are still
            // walked.
            if( diagramNode != null ) {
                diagramNode.setModelNode( node );
                nodeList.add( node.getId() );
                AppLog.logDebug( "Refreshed node: {0}", node.getId() );
            } else {
                AppLog.logWarn( "Node " + node.getId() + " not found in diagram." );
            }
        }

        // Refresh the child nodes
        Iterator iter = node.getOutputNodes().iterator();
        while( iter.hasNext() )  {
            LinkedNodeDO childNode = (LinkedNodeDO)iter.next();
            refreshNode( childNode, nodeList );
        }
    }
}
