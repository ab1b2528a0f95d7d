package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.AddNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to add the nodes chosen in the add node dialog to the current diagram
 * and its flow.
 */
public class DiagramAddNodeCommand extends ThreadedCommand {
    /**
     * Nodes placed on the diagram in preExecute. executeThreaded creates a matching flow node for
     * each.
     */
    private List _addedNodes;
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void preExecute(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);

        // Reset on each run, so a cancelled dialog leaves it empty and executeThreaded creates
        // nothing.
        _addedNodes = new ArrayList();
        // use all node definitions for the flow in the add dialog
        List nodeDefs = new ArrayList();
        // Copied into a new list because iter.remove below changes it. The list from
        // getValidNodeDefinitions is left as it is.
        nodeDefs.addAll(AppHelper.getValidNodeDefinitions(diagram.getFlow().getFlowType()));
        // remove any definitions that are not valid for this diagram
        for (Iterator iter = nodeDefs.iterator(); iter.hasNext();) {
            NodeDefinitionDO nodeDef = (NodeDefinitionDO)iter.next();
            if (!AppHelper.isNodeTypeAllowed(nodeDef.getNodeType(), diagram.getFlowDO(), diagram.isDecisionTreatmentType())) {
                iter.remove();
            }
        }
        
        // Show the add node dialog
        AddNodeDialog dialog = new AddNodeDialog(getFrame(), nodeDefs);
        // Nodes are added only when the dialog is confirmed.
        if (showDialog(dialog)) {
            nodeDefs = dialog.getSelectedNodeDefs();
            
            // suspend events while adding the nodes
            diagram.getModelAdapter().setEventsEnabled(false);
            for (Iterator defIter = nodeDefs.iterator(); defIter.hasNext();) {
                NodeDefinitionDO nodeDef = (NodeDefinitionDO)defIter.next();
                // A quantity of zero adds no nodes for this definition.
                int quantity = dialog.getSelectedNodeDefQuantity(nodeDef.getId());
                
                // add the selected node "quantity" times
                for (int i = 0; i < quantity; i++) {
                    // The diagram node is created before its flow node. Its x and y are copied to
                    // the flow node in executeThreaded.
                    DiagramNode node = diagram.addNode(nodeDef);
                    _addedNodes.add(node);
                }
            }
            
            // turn events back on
            diagram.getModelAdapter().setEventsEnabled(true);
        }
        // Disposed whether the dialog was confirmed or cancelled.
        dialog.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        // add the nodes to the flow
        for (Iterator iter = _addedNodes.iterator(); iter.hasNext();) {
            DiagramNode node = (DiagramNode)iter.next();
            String nodeDefId = node.getNodeDefinitionId();
            // Each node is handled on its own. A failure goes to the error handler, and the
            // remaining nodes are still created.
            try {
                NodeDO modelNode = diagram.getFlow().createAndAddNode(nodeDefId);
                // The location can only be set once the new node id is known.
                diagram.getFlow().setNodeLocation(modelNode.getId(), node.getX(), node.getY());
                AppLog.logDebug("created new node: " + modelNode.getId());
            } catch (Exception e) {
                ErrorHandlerFactory.getInstance().handleException(e);
            }
        }
        
        // Runs once after all nodes, even when none were added.
        diagram.getModelAdapter().refreshDiagram();
       
    }
}
