/*
 * Auto-groups the output nodes of the single selected diagram node, synchronously, by passing them
 * to DiagramHelper.autoGroupNodes with the diagram's model adapter.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

import java.util.List;

public class GroupOutputCellsCommand extends BaseCommand {
    
    protected void executeImpl(Object args) throws Exception {
    	DiagramPanel diagram = getDiagram(args);
    	List selNodes = diagram.getSelectedNodes();
        // Exactly one node must be selected; zero or several throw IllegalStateException. The
        // single element is cast to DiagramNode.
        if (selNodes.size() == 1) {
            DiagramNode node = (DiagramNode) selNodes.get(0);
            DiagramHelper.autoGroupNodes(diagram.getModelAdapter(), node.getOutputDiagramNodes());
        }
        else {            
            throw new IllegalStateException("Single node not selected.");
        }
    }
    
}
