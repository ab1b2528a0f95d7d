package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDLink;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

/**
 * Creates higher level link relationship between client flow node objects.
 */
public class AddFlowLinkCommand extends ThreadedCommand {
	private DiagramModelAdapter _modelAdapter;

	/**
	 * Implements the abstract method for BaseCommand.
	 */
	protected void executeThreaded(Object args) throws Exception {
		// args must be the PFDLink that was just added to the model.
		PFDLink pfdLink = (PFDLink) args;
		Object from = pfdLink.getFromNode();
		Object to = pfdLink.getToNode();
		
		// Only a node or a group node may be the source, and only a node may be the target.
		// Anything else is ignored.
		if((!(from instanceof DiagramNode) && !(from instanceof PFDGroupNode)) ||
			!(to instanceof DiagramNode))
		{
			return;// not a valid link to make
		}
		
		DiagramNode fromNode = null;
		DiagramNode toNode = (DiagramNode) pfdLink.getToNode();
		
		if(from instanceof DiagramNode)
		{
			fromNode = (DiagramNode) pfdLink.getFromNode();
			boolean isFromNodeInCollapsedGroup = false;
			// A source counts as collapsed when the parent of its group's group is a collapsed
			// PFDCollapsableNodeGroup.
			if(fromNode.getGroup() != null
					&& fromNode.getGroup().getGroup() != null
						&& fromNode.getGroup().getGroup().getParent() != null
							&& fromNode.getGroup().getGroup().getParent() instanceof PFDCollapsableNodeGroup
								&& ((PFDCollapsableNodeGroup)fromNode.getGroup().getGroup().getParent()).isCollapsed())
				isFromNodeInCollapsedGroup = true;

			boolean isToNodeInCollapsedGroup = false;
			if(toNode.getGroup() != null
					&& toNode.getGroup().getGroup() != null
						&& toNode.getGroup().getGroup().getParent() != null
							&& toNode.getGroup().getGroup().getParent() instanceof PFDCollapsableNodeGroup
								&& ((PFDCollapsableNodeGroup)toNode.getGroup().getGroup().getParent()).isCollapsed())
				isToNodeInCollapsedGroup = true;
			// A link from a node in a collapsed group is ignored unless the target is in a
			// collapsed group too.
			if(isFromNodeInCollapsedGroup && !isToNodeInCollapsedGroup)
				return;// not doing anything on linking to a from node in a collapsed group unless the to node is in a collapse group
		}
		
		// Orders source nodes by name, so ids are sent in name order. Nodes with equal names are
		// ordered by id.
		Comparator<DiagramNode> comparator = new Comparator<DiagramNode>() {
			public int compare(DiagramNode o1, DiagramNode o2) {
				String a = o1.getNodeName(); 
				String b = o2.getNodeName();
				// Null safe string compare
				int ret = BaseDO.compareStrings(a, b);
				if (ret != 0) return ret;
				return BaseDO.compareStrings(o1.getNodeId(), o2.getNodeId());
			}
			public boolean equals(Object obj)
			{
			    return false;
			}
		};
		TreeSet<DiagramNode> fromNodes = new TreeSet<DiagramNode>(comparator);
		if(from instanceof DiagramNode)
			fromNodes.add((DiagramNode)from);// single node to link from
		else
		{
			PFDCollapsableNodeGroup pfdGroup = DiagramHelper.getPFDCollapsableNodeGroup((PFDGroupNode)from);
			List children = pfdGroup.getNestedGroupPrimitives();
			if(children != null)
			{
				Iterator iter = children.iterator();
				while(iter.hasNext())
				{
					Object obj = iter.next();
					// From a group, only members whose output port may link to the target's input
					// port become sources.
					if(obj instanceof DiagramNode
						&& _modelAdapter.getPFDModel().getLinkValidator().validateLink(new PFDLink(), ((DiagramNode)obj).getOutputPort(), toNode.getInputPort()))
						fromNodes.add((DiagramNode)obj);
				}
			}
		}

		// Filled in the set's order by the loop below.
		String fromNodeIds[] = new String[fromNodes.size()];
		String toNodeId = toNode.getNodeId();
		int i = 0;

		for(DiagramNode tempNode : fromNodes) {
			String fromNodeId = tempNode.getNodeId();
			fromNodeIds[i++] = fromNodeId;
			// A self-link stops the whole call. No links are added and the diagram is refreshed.
			if(fromNodeId.equals(toNodeId))
			{
				// one would assume that link validator would not allow this
				AppLog.logWarn("Unable to redirect link.  To and from node the same. Refreshing the diagram.");
				_modelAdapter.refreshDiagram();
				return;// to and from node the same
			}
			// node state 1 means the node is running
			if(tempNode.getModelNode().getNodeState()==1 ||
					toNode.getModelNode().getNodeState()==1)
			{
				removeLink(pfdLink); //necessary since the data binding links are created before they get validated
				// Any running source or a running target aborts the whole call, including sources
				// that were already checked.
				throw new UserException(ErrorCode.LINK_RUNNING_NODES);
			}
		}
		
		try {
			_modelAdapter.getFlow().addNodeLinks(fromNodeIds, toNodeId);
		}
		catch (Exception e) {
			// exception occurred during update flow.  Refresh to the diagram
			// to make sure we are back IN SYNC.
			AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");
			// The failure is not rethrown. The diagram is reloaded instead.
			_modelAdapter.refreshDiagram(e);
		}
	}

	/**
	 * Sets the model adapter.
	 */
	public void setModelAdapter(DiagramModelAdapter modelAdapter) {
		_modelAdapter = modelAdapter;
	}

	/**
	 * Removes a PFDLink that was added to the model before it was validated,
	 * since the data binding happens prior to the validation.
	 */
	private void removeLink(final PFDLink pfdLink) {
		// Runs on the event thread because this command runs off it. Events are off during the
		// removal and turned back on after.
		Runnable r = new Runnable() {
			public void run() {
				_modelAdapter.setEventsEnabled(false);
				_modelAdapter.getPFDModel().removePrimitive(pfdLink);
				_modelAdapter.setEventsEnabled(true);
			}
		};
		SwingUtilities.invokeLater(r);
	}
}
