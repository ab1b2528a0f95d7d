/*
 * Removes one diagram element from the flow model behind a diagram: a node, a note, a collapsible
 * node group with its nested members, or a link. executeImpl takes the flow from the model
 * adapter, which setModelAdapter must supply first. It passes the element given as args to
 * removePrimitive, which branches on the element's type and recurses into groups. If any removal
 * throws, a warning is logged and the adapter refreshes the diagram with the exception instead of
 * resetting the cursor.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramNote;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDSubdiagram;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveFlowPrimitiveCommand extends BaseCommand {

	@Override
	protected void executeImpl(final Object args) throws Exception {
		// The adapter is read without a null check, so setModelAdapter has to be called before the
		// command executes.
		FlowInterface flow = _modelAdapter.getFlow();
		try {
			removePrimitive(args, flow);
		} catch (Exception e) {
			AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");
			// A group removal can fail after some children are already gone, so the diagram is
			// rebuilt from the adapter rather than left as drawn. The return skips the cursor
			// reset below.
			_modelAdapter.refreshDiagram(e);
			return;
		}
		
		// Reached only when the whole removal finished without an exception.
		_modelAdapter.getPFDView().setCursor(Cursor.getDefaultCursor());
		 
	}

	/**
	 * @param modelAdapter the modelAdapter to set
	 */
	public void setModelAdapter(final DiagramModelAdapter modelAdapter) 
	{
		_modelAdapter = modelAdapter;
	}
	
	private void removePrimitive(Object primitive, FlowInterface flow) throws Exception {
        // An element of any other type matches no branch and is ignored without error.
        if (primitive instanceof DiagramNode)
        {
            DiagramNode diagramNode = (DiagramNode)primitive;
            
            String nodeId = diagramNode.getModelNode().getId();
            
            // The flow model is addressed by the model node's id, not by the diagram object.
            flow.removeNode(nodeId);
            AppLog.logDebug("node {0} removed from diagram.", nodeId);
        }
        else if (primitive instanceof DiagramNote)
        {        	
            DiagramNote note = (DiagramNote)primitive;

            String noteId = note.getNoteId();
            
            // A note without an id has nothing to remove in the model and is skipped.
            if (noteId != null)
            {
            	flow.removeNote(noteId);
	            AppLog.logDebug("note {0} removed from diagram.", noteId);
            }      	
        }
        else if (primitive instanceof PFDCollapsableNodeGroup)
        {
            PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup)primitive;
            
            //Remove any child primitives
            List children = group.getNestedGroupPrimitives();

            if (children != null)
            {
            	Iterator iter = children.iterator();
            	
            	while (iter.hasNext())
            	{
            		Object obj = iter.next();
            		
            		//If a generated node is being deleted from the recursive calls
            		// skip it, as removing group handles deleting the generated nodes.
            		
            		if (obj instanceof DiagramNode &&
            			((DiagramNode)obj).isGenerated())
            		{
            			continue;
            		}
            		// Nested groups recurse here as well, so inner members and groups are removed
            		// before the group that holds them.
            		removePrimitive(obj, flow);
            	}
            }
            
            // Removed by name, and only after its children have been handled above.
            flow.removeNodeGroup(group.getName());
            AppLog.logDebug("node group removed: {0}", group.getName());
        }
        else if (primitive instanceof PFDLink)
        {
        	PFDLink pfdLink = (PFDLink)primitive;

            Object fromNode = pfdLink.getFromNode();
            Object toNode = pfdLink.getToNode();
            
            if (pfdLink.isCollapsed())
            {
            	// A collapsed link stands for several expanded links. When this returns null
            	// nothing is removed.
            	List<PFDLink> linkList = PFDSubdiagram.getExpandedLinks(pfdLink);
            	if (linkList != null)
            	{
            		// When the collapsed link ends at a DiagramNode, every expanded link is
            		// removed toward that single target in one call.
            		if (toNode instanceof DiagramNode)
            		{
                        String toNodeId = ((DiagramNode)toNode).getModelNode().getId();

                        //Build a list of all the upstream nodes that link to this
                        // node.
                        List<String> fromNodeIds = new ArrayList<String>();
                        for (PFDLink link : linkList)
                        {
                			fromNode = link.getFromNode();
                			
                			// Only DiagramNode sources are collected. The generated check is on
                			// the shared target, so a generated target yields an empty array.
                			if (fromNode instanceof DiagramNode && 
                				!((DiagramNode)toNode).isGenerated())
                			{
                				fromNodeIds.add(((DiagramNode)fromNode).getModelNode().getId());
                			}
                		}
                        
                        //Update the flow model to remove the links
                        String[] tmpList = new String[0];
                        // The empty array is only a type hint; toArray allocates one sized to
                        // the ids.
                        flow.removeNodeLinks(fromNodeIds.toArray(tmpList), toNodeId);
                        
            		}
            		else
            		{
            			// Otherwise each expanded link is removed separately, and links whose
            			// target is not a DiagramNode or is generated are skipped.
            			for (PFDLink link : linkList)
                        {
                			toNode = link.getToNode();
                			fromNode = link.getFromNode();

                			if (toNode instanceof DiagramNode && 
                				!((DiagramNode)toNode).isGenerated())
                			{
	                			String toNodeId = ((DiagramNode)toNode).getModelNode().getId();
		                		// fromNode is cast without a type check, so every remaining
		                		// expanded link must start at a DiagramNode.
		                		String fromNodeId = ((DiagramNode)fromNode).getModelNode().getId();

		                		//Update the flow model to remove the link
		                        flow.removeNodeLink(fromNodeId, toNodeId);
                			}
                		}
            		}
            	}
            }
            else if (toNode instanceof DiagramNode && fromNode instanceof DiagramNode)
        	{
            	// A link that is not collapsed is removed only when both ends are DiagramNodes and
            	// the link is visible.
            	if (pfdLink.isVisible())
            	{
                    String toNodeId = ((DiagramNode)toNode).getModelNode().getId();
                    String fromNodeId = ((DiagramNode)fromNode).getModelNode().getId();

                    // links into generated nodes are not removed from the flow model
                    if (!((DiagramNode)toNode).isGenerated())
                    {
                		//Update the flow model to remove the link
                        flow.removeNodeLink(fromNodeId, toNodeId);
                        AppLog.logDebug("link {0},{1} removed from diagram.", fromNodeId, toNodeId);                                        	
                    }

            	}    			
        	}
        }
	}
	
	/**
	 * Set through setModelAdapter before execution and used for the flow, the view cursor and the
	 * refresh after a failure.
	 */
	private DiagramModelAdapter _modelAdapter;
}
