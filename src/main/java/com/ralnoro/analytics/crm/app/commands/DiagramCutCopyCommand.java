/*
 * Copies the selected diagram nodes and node groups to a clipboard held on the server, then puts a
 * placeholder on the local PFD clipboard. preExecute stores the selection in fields,
 * executeThreaded turns it into client IDs and calls copySelectionList, and postExecute reports an
 * empty result and refreshes action states. These steps share _selNodes, _selNodeGroups and
 * _clipboardSize, so preExecute must run before executeThreaded.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.IBNodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDSelectionList;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cuts or copies a set of nodes and node groups.
 */
public class DiagramCutCopyCommand extends ThreadedCommand
{
    /**
     * Raw list taken from the diagram's selection; every entry must be a DiagramNode or
     * executeThreaded throws.
     */
    private List _selNodes;
    private List<PFDCollapsableNodeGroup> _selNodeGroups;
    /**
     * Count returned by the copy call; zero means nothing was copied, which postExecute reports to
     * the user.
     */
    private int _clipboardSize = 0;
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
     */
    protected void preExecute(Object args)
    {
        DiagramPanel diagram = getDiagram(args);
        _selNodes = diagram.getSelectedNodes();
        _selNodeGroups = diagram.getSelectedNodeGroups();
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramPanel diagram = getDiagram(args);      
        // Set once any selected node belongs to an inbound flow; it decides the placeholder's
        // name.
        boolean inbound = false;
        
        List<CIID> selList = new ArrayList<CIID>();
        
        Iterator iter = _selNodes.iterator();
        while(iter.hasNext())
        {
            Object obj = iter.next();
            if(!(obj instanceof DiagramNode))
            {
                throw new IllegalStateException("Attempted to copy unsupported object type.");
            }
            DiagramNode node = (DiagramNode)obj;
            // Inbound-flow nodes get an IBNodeID, others an MANodeID, both built from the same
            // node id.
            if(node.isIBFlow())
            {
                selList.add(new IBNodeID(node.getNodeId()));
                inbound = true;
            }
            else
            {
                selList.add(new MANodeID(node.getNodeId()));
            }
        }
        
        for(PFDCollapsableNodeGroup nodeGrp : _selNodeGroups)
        {
            // Groups are identified by their name, not by a node id.
            selList.add(new CINodeGroupID(nodeGrp.getName()));
        }
        
        FlowInterface flow = diagram.getFlow();
        _clipboardSize = flow.copySelectionList(new CopySet(selList));
        
        // The local clipboard is only overwritten when something was copied, so an empty copy
        // leaves earlier clipboard content in place.
        if(_clipboardSize != 0)
        {
            PFDView pfdView = diagram.getPFDView();
            PFDSelectionList pfdSelList = new PFDSelectionList();
            
            // add a dummy composite node to the list which represents the clipboard data.
            // the real clip data is stored on the server.
            PFDCompositeNode dummyNode = new PFDCompositeNode();
            // A mixed selection is named ibFlow, since one inbound node is enough to set the flag.
            if(inbound)
            {
                dummyNode.setName("ibFlow");
            }
            else
            {
                dummyNode.setName("maFlow");
            }
            pfdSelList.addPrimitive(dummyNode);
            
            pfdView.getClipboard().setContents(pfdSelList, pfdView);
        }
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    protected void postExecute(Object args)
    {
        if(_clipboardSize == 0)
        {
            Message.showMessage("Diagram.emptyClipboard.txt");
        }
        
        ActionStateCommand cmd = new ActionStateCommand();
        cmd.execute(null);
    }
}
