package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pastes previously copied nodes onto diagram.
 */
public class DiagramPasteCommand extends ThreadedCommand
{
    /**
     * Set by executeThreaded and read in postExecute, which assumes it is non-null.
     */
    private PasteResults _pasteResults;
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramPanel diagram = getDiagram(args);
        FlowInterface flow = diagram.getFlow();
        
        Point mouseLoc = (Point)getAction().getValue("MAMouseLoc");

        // determine where to put the pasted node set. preference is to put near mouse position.        
        Point p = diagram.getPFDView().getViewPosition();        
        // Same placement rule as adding text: offset (100,50) from the view origin, or view
        // position plus mouse location.
        if(mouseLoc == null)
        {
            p.x += 100;
            p.y += 50;
        }
        else
        {
            p.x += mouseLoc.x;
            p.y += mouseLoc.y;
        }
        
        // These coordinates decide where the pasted set lands.
        _pasteResults = flow.pasteCopyClipboard(p.x, p.y);
    }
        
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    protected void postExecute(Object args)
    {
        DiagramPanel diagram = getDiagram(args);
        PFDView pfdView = diagram.getPFDView();
        FlowInterface flow = diagram.getFlow();
        
        // On zero pasted items only a message is shown; the selection and the adapter events are
        // left unchanged.
        if(_pasteResults.getNumberPasted() == 0)
        {
            // paste produced no nodes because of duplicate detection.
            // alert user.
            Message.showMessage("Diagram.emptyPaste.txt");
            return;
        }
        
        // disable the model adapter listener until after paste has completed. we don't want to 
        // receive events when adding stuff to the model as applying sizes to all these items and adding
        // the links will trigger multiple modified events.
        diagram.getModelAdapter().setEventsEnabled(false);
        
        // The selection is cleared so that only newly pasted items end up selected.
        pfdView.clearSelections();
        // Maps node id to DiagramNode. It is shared across all top-level entries, so a node
        // reached from two parents is created once.
        HashMap nodeMap = new HashMap();
        
        // add the nodes and links to the diagram.
        // nodes and links get a little complicated when it comes to paste.
        // the design here is to walk the pasted nodes recursively.
        // to handle the cases where duplicate detection have caused paste to return nodes that are
        // linked to other duplicate detected nodes, this algorithm uses a map to store/lookup 
        // added nodes keyed by their client ids.
        
        for(LinkedNodeDO linkedNodeDO : _pasteResults.getLinkedNodeDOList())
        {
            // A top-level entry may already have been created as a child; the map then returns it
            // and adds no links.
            addNode(linkedNodeDO, pfdView, flow, nodeMap);
        }
        
        // add the node groups to the diagram
        for(NodeGroupDO groupDO : _pasteResults.getNodeGroupDOList())
        {
            PFDCollapsableNodeGroup groupPrimitive = DiagramHelper.createGroup(pfdView.getModel(), groupDO);
            // Each group clears the selection first, so after this loop only the last group stays
            // selected.
            pfdView.clearSelections();
            pfdView.selectPrimitive(groupPrimitive);
        }
                
        // enable events for model adapter. setting the will result in model modified notification to be sent
        // so only change after all adding is complete.
        diagram.getModelAdapter().setEventsEnabled(true);
    }
    
    /**
     * Add the nodes on the diagram. dups the node passed in. will walk the themselves and their children and link
     * each and any children to the parent.
     * @param node
     * @param pfdView
     * @param flow
     * @param nodeMap
     * @return
     */
    private DiagramNode addNode(LinkedNodeDO node, PFDView pfdView, FlowInterface flow, Map nodeMap)
    {
        PFDModel pfdModel = pfdView.getModel();
        
        // On a hit the existing node is returned; only the caller adds its link. Example: A->C and
        // B->C create C once, under A, and B just links to it.
        DiagramNode diagramNode = (DiagramNode)nodeMap.get(node.getId());
        if(diagramNode == null)
        {
            // we must create a new diagram node for this one since it doesn't already exist on the diagram.
            diagramNode = new DiagramNode(node, flow);
            // The node is registered before recursing, so a cycle back to it returns this node
            // instead of recursing again.
            nodeMap.put(node.getId(), diagramNode);
            pfdModel.addPrimitive(diagramNode);
            pfdView.selectPrimitive(diagramNode);
            
            // walk this nodes children and link them together.
            Iterator iter = node.getOutputNodes().iterator();
            while(iter.hasNext())
            {
                DiagramNode childNode = addNode((LinkedNodeDO)iter.next(), pfdView, flow, nodeMap);
                // The child's whole subtree is built before the parent's output port is linked to
                // the child's input port.
                PFDLink link = new PFDLink(diagramNode.getOutputPort(), childNode.getInputPort());
                pfdModel.addPrimitive(link);
            }            
        }
        
        return diagramNode;
    }
}
