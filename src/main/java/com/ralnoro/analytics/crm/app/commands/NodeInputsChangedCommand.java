/*
 * Rebuilds a diagram node's incoming links from the flow after its inputs change. Every link into
 * the node's input port is removed, then a link is added from each input node the flow reports
 * that can be found in the diagram model. Adapter events and link validation stay switched off for
 * the whole rebuild and are switched back on in the finally block, even when a step throws.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.graphics.components.pfd.PFDLink;

import java.util.Iterator;

public class NodeInputsChangedCommand extends BaseCommand {

    private DiagramModelAdapter _modelAdapter;


    protected void executeImpl(Object args) throws Exception {
    	DiagramNode diagramNode = (DiagramNode)args;
    	// A null node returns before the adapter is touched, so its event and validator settings
    	// are unchanged.
    	if (diagramNode == null)
    		return;
        FlowInterface flow = diagramNode.getFlow();

        _modelAdapter.setEventsEnabled(false);
        _modelAdapter.setLinkValidatorEnabled(false);
        try {

        //remove all input links
        Iterator iter = diagramNode.getInputPort().getToLinks().iterator();
        while (iter.hasNext()) {
			PFDLink link = (PFDLink)iter.next();
			_modelAdapter.getPFDModel().removePrimitive(link);
        }
        
       //add all new links
        LinkedNodeDO node = flow.getLinkedNode(diagramNode.getNodeId());
        // An input node with no matching diagram primitive is skipped with a warning, so the node
        // can end up with fewer input links than the flow lists.
        iter = node.getInputNodes().iterator();
        while (iter.hasNext()) {
			NodeDO inNode = (NodeDO)iter.next();
	        DiagramNode inDiagramNode = (DiagramNode)DiagramHelper.findPrimitiveById(inNode.getId(), _modelAdapter.getPFDModel());
	        if (inDiagramNode != null) {
	            PFDLink link = new PFDLink(inDiagramNode.getOutputPort(), diagramNode.getInputPort());
	            _modelAdapter.getPFDModel().addPrimitive(link);
	        }
	        else
	            AppLog.logWarn("Input node not found: " + inNode.getId());			
        }

        } finally {
        _modelAdapter.setEventsEnabled(true);
        _modelAdapter.setLinkValidatorEnabled(true);
        }
    }

    public void setModelAdapter(DiagramModelAdapter modelAdapter) {
        _modelAdapter = modelAdapter;
    }
}
