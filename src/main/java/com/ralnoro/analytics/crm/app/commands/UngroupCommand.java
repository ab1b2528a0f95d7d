/*
 * Ungroups the primitives selected in a diagram in two phases that share two lists. preExecute
 * changes the view: it dissolves each selected group and records its name, and it moves each
 * selected group member up the group hierarchy and records the parent group it left.
 * executeThreaded then applies those records to the flow. It deletes the dissolved groups, and it
 * either rewrites each changed group's child id list or deletes the group once no child ids
 * remain.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to ungroup a collection of PFD primitives.
 */
public class UngroupCommand extends ThreadedCommand {

	/**
	 * Names of dissolved groups, filled by ungroup and consumed by executeThreaded, which passes
	 * each name to removeNodeGroup as the group id.
	 */
	private List _groupIdsToBeRemoved = new ArrayList();

	/**
	 * Parent groups that lost a member, held once each; executeThreaded rebuilds their child id
	 * lists from whatever primitives they still hold.
	 */
	private List _groupsToBeUpdated = new ArrayList();

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		DiagramPanel diagram = getDiagram(args);
		// Both lists are cleared first so a reused command instance never replays entries from an
		// earlier selection.
		_groupIdsToBeRemoved.clear();
		_groupsToBeUpdated.clear();
		// Model adapter events are switched off around the loop, so the adapter is not notified of
		// each view change; the flow is updated from the recorded lists instead.
		diagram.getModelAdapter().setEventsEnabled(false);
		PFDPrimitive[] primitiveList = diagram.getPFDView().getSelectedPrimitives();
		for (int i = 0; i < primitiveList.length; i++) {
			ungroup(diagram, primitiveList[i]);
		} // end for (int i = 0; i < primitiveList.length; i++)
		diagram.getModelAdapter().setEventsEnabled(true);
		// Runs ActionStateCommand synchronously once the view has changed.
		ActionStateCommand cmd = new ActionStateCommand();
		cmd.execute(null);
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		DiagramPanel diagram = getDiagram(args);
		// Dissolved groups are deleted before changed groups are rewritten.
		Iterator iter = _groupIdsToBeRemoved.iterator();
		while (iter.hasNext()) {
			String id = (String)iter.next();
			diagram.getFlow().removeNodeGroup(id);
			AppLog.logDebug("node group removed: " + id);
		} // end while (iter.hasNext())
		Iterator iter2 = _groupsToBeUpdated.iterator();
		while (iter2.hasNext()) {
			PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup)iter2.next();
			List idList = new ArrayList();
			// A group whose getGroupPrimitives returns null is treated like one with no children
			// and is deleted below.
			List children = group.getGroupPrimitives();
			if (children != null) {
				Iterator iter3 = children.iterator();
				while (iter3.hasNext()) {
					PFDPrimitive p = (PFDPrimitive)iter3.next();
					String id = DiagramHelper.getPrimitiveId(p);
					// Primitives without an id from DiagramHelper are left out of the stored list.
					if (id != null) {
						idList.add(id);
					}
				} // end while (iter3.hasNext())
			} // end if (children != null)
			// Example: a group held A and B and B was moved out, so idList is [A] and the stored
			// group is rewritten with just A; had A also been moved out, idList would be empty and
			// the group would be removed.
			if (idList.size() > 0) {
				// update DO
				NodeGroupDO groupDO = diagram.getFlow().getNodeGroup(group.getName());
				// A missing stored group throws, which stops processing of any groups still left
				// in the list.
				if (groupDO == null) {
					throw new IllegalStateException("Group not found: " + group.getName());
				}
				groupDO.setNodeIdList(idList);
				diagram.getFlow().updateNodeGroup(groupDO);
				AppLog.logDebug("node group children updated: " + groupDO.getId());
			} else {
				// remove DO
				diagram.getFlow().removeNodeGroup(group.getName());
				AppLog.logDebug("node group removed: " + group.getName());
			}
			// Refreshes the view of each processed group, whether it was rewritten or removed.
			DiagramHelper.refreshGroup(group);
		} // end while (iter2.hasNext())
	}

	/**
	 * Convenience method to ungroup the given primitive.
	 */
	private void ungroup(DiagramPanel diagram, PFDPrimitive p) {
		// A selection can be either the collapsable group itself or its group node; both are
		// resolved to the same collapsable group.
		if (p instanceof PFDCollapsableNodeGroup || p instanceof PFDGroupNode) { // note: groups are added to _groupIdsToBeRemoved
			PFDCollapsableNodeGroup group = DiagramHelper.getPFDCollapsableNodeGroup(p);
			group.ungroup();
			_groupIdsToBeRemoved.add(group.getName());
		} else {
			PFDCollapsableNodeGroup group = PFDCollapsableNodeGroup.getParentNodeGroup(p);
			if (group != null) {
				PFDCollapsableNodeGroup.movePrimitiveUpGroupHierarchy(p);
				// The contains check stops a group from being processed twice when several of its
				// members are selected together.
				if (!_groupsToBeUpdated.contains(group)) {
					_groupsToBeUpdated.add(group);
				}
			}
		}
	}
}
