/*
 * Rebuilds a diagram node's outgoing links after its outputs change in the flow, and adds diagram
 * nodes for outputs not yet drawn. Old output links are removed. Outputs already in the model are
 * mapped by id, and the one nearest the view position becomes the parent that new nodes are placed
 * beside. Each new node's location is saved to the flow, then one link per output is added. With
 * auto-grouping on and nodes added, the outputs leave their old groups before linking and are
 * grouped together afterwards.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.graphics.components.pfd.PFDGroup;
import com.ralnoro.graphics.components.pfd.PFDLink;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NodeOutputsChangedCommand extends BaseCommand {

    private DiagramModelAdapter _modelAdapter;


    protected void executeImpl(Object args) throws Exception {
        DiagramNode diagramNode = (DiagramNode)args;
        if (diagramNode == null)
            return;
        FlowInterface flow = diagramNode.getFlow();

        _modelAdapter.setEventsEnabled(false);
        _modelAdapter.setLinkValidatorEnabled(false);
        try {

        //remove all output links, also from any group they belong to
        Iterator iter = diagramNode.getOutputPort().getFromLinks().iterator();
        while (iter.hasNext()) {
        	PFDLink link = (PFDLink)iter.next();
        	_modelAdapter.getPFDModel().removePrimitive(link);
            // A link removed from the model can still be held by its group, so it is removed from
            // the group as well.
            PFDGroup group = link.getGroup();
            if (group != null)
                group.removePrimitive(link);
        }

        // Auto-grouping needs both the node's own canGroupOutputCells check and the host property
        // ma.autoGroupCells, which defaults to false when unset.
        boolean autoGroup = diagramNode.canGroupOutputCells() && MAApp.getInstance().getHostProps().getBooleanProperty("ma.autoGroupCells", false);

        //add all new links
        LinkedNodeDO node = flow.getLinkedNode(diagramNode.getNodeId());
        Map existingNodeMap = new HashMap();
        DiagramNode parentNode = null;
        //Active view position, used to pick the parent node for new nodes
        Point viewPosition = _modelAdapter.getPFDView().getViewPosition();
        boolean applyGroupOffset = false;

        //Find existing output nodes, determine parent node (the one closest to the view origin)
        iter = node.getOutputNodes().iterator();
        while (iter.hasNext()) {
            NodeDO outNode = (NodeDO)iter.next();
            DiagramNode outDiagramNode = (DiagramNode)DiagramHelper.findPrimitiveById(outNode.getId(), _modelAdapter.getPFDModel());
            if (outDiagramNode != null){
                existingNodeMap.put(outNode.getId(), outDiagramNode);
                // The comparison is strict, so on a tie the earlier node stays parent. Example:
                // with the view at (0,0), a node at (300,400) is 500 away and one at (100,0) is
                // 100 away, so the second becomes parent.
                if (parentNode == null || (viewPosition.distance( outDiagramNode.getLocation() ) < viewPosition.distance( parentNode.getLocation() ))) {
                    parentNode = outDiagramNode;
                }
            }
        }

        //if none exist, set parent to current node.
        if (parentNode == null){
            parentNode = diagramNode; 
            applyGroupOffset = autoGroup;
        }

        //add all new output nodes
        String layoutDirection;
        // The direction is reduced only when outputs already exist; new outputs placed under the
        // source node itself keep the model's flow direction.
        if (autoGroup && parentNode != diagramNode ){
            String curDir = _modelAdapter.getPFDModel().getFlowDirection();
            //Only two layout directions are used here (vertical flows lay out down, all others right)
            if (curDir.equals("Down") || curDir.equals("Up")){
                layoutDirection = "Down";
            }else{
                layoutDirection = "Right";
            }
        }
        else{
            layoutDirection = _modelAdapter.getPFDModel().getFlowDirection();
        }
        int index = 0;
        boolean nodesAdded = false;
        List nodesToBeGrouped = new ArrayList();
        iter = node.getOutputNodes().iterator();
        while (iter.hasNext()) {
            NodeDO outNode = (NodeDO)iter.next();
            DiagramNode outDiagramNode = (DiagramNode)existingNodeMap.get(outNode.getId());
            if (outDiagramNode == null){
                AppLog.logDebug("adding new output node: " + outNode.getId());
                outDiagramNode = new DiagramNode(outNode, flow);
                existingNodeMap.put(outNode.getId(), outDiagramNode);
                _modelAdapter.getPFDModel().addPrimitive(outDiagramNode);
                // If validateChildNodeLocation rejects Left or Up, the direction flips to Right or
                // Down. It stays flipped for every later new node, because layoutDirection is not
                // reset in the loop.
                if (layoutDirection.equals("Left")){
                    if (!DiagramHelper.validateChildNodeLocation(parentNode, "Left", applyGroupOffset)){
                        layoutDirection = "Right";
                    }
                }
                if (layoutDirection.equals("Up")){
                    if (!DiagramHelper.validateChildNodeLocation(parentNode, "Up", applyGroupOffset)){
                        layoutDirection = "Down";
                    }
                }
                // index advances only for new nodes. With three outputs where only the first is
                // already drawn, the two new ones get 0 and 1.
                DiagramHelper.setChildNodeLocation(_modelAdapter.getPFDModel(), parentNode, outDiagramNode, index++, layoutDirection, applyGroupOffset);
                flow.setNodeLocation(outDiagramNode.getNodeId(), outDiagramNode.getX(), outDiagramNode.getY());
                nodesAdded = true;
            }
            // Existing and new outputs both go into the list, so grouping covers every output, not
            // only the new ones.
            nodesToBeGrouped.add(outDiagramNode);
        }

       // Both settings are switched back on before the group changes and links below. The catch
       // block also switches them on when any step throws, then rethrows.
       _modelAdapter.setEventsEnabled(true);
       _modelAdapter.setLinkValidatorEnabled(true);

        if (autoGroup && nodesAdded){
            DiagramHelper.removeNodesFromOldGroup(_modelAdapter, nodesToBeGrouped);
        }

        iter = node.getOutputNodes().iterator();
        while (iter.hasNext()) {
            NodeDO outNode = (NodeDO)iter.next();
            // Every output id is in the map here, because each output missing from the model was
            // created and stored above.
            DiagramNode outDiagramNode = (DiagramNode)existingNodeMap.get(outNode.getId());
            PFDLink link = new PFDLink(diagramNode.getOutputPort(), outDiagramNode.getInputPort());
            _modelAdapter.getPFDModel().addPrimitive(link);
        }

        if (autoGroup && nodesAdded){
            DiagramHelper.autoGroupNodes(_modelAdapter, nodesToBeGrouped);
        }
        } catch (Exception e) {
            _modelAdapter.setEventsEnabled(true);
            _modelAdapter.setLinkValidatorEnabled(true);
            throw e;
        }
    }

    public void setModelAdapter(DiagramModelAdapter modelAdapter) {
        _modelAdapter = modelAdapter;
    }
}
