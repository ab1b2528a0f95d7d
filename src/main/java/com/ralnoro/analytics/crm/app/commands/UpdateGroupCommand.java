/*
 * Writes a diagram group's collapsed or expanded state to the current flow's stored node group,
 * looked up by the group's name. A null argument, no current flow or an unknown group name each
 * raises IllegalStateException before anything is written.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;

/**
 * Command to update a collapsable node group.
 */
public class UpdateGroupCommand extends BaseCommand {

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
	 */
	protected void executeImpl(Object args) throws Exception {
		PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup)args;
		if (group == null) {
			throw new IllegalStateException("Group not passed as argument.");
		}
		FlowInterface flow = AppHelper.getCurrentFlow();
		if (flow == null) {
			throw new IllegalStateException("No active flow found.");
		}
		NodeGroupDO groupDO = flow.getNodeGroup(group.getName());
		if (groupDO == null) {
			throw new IllegalStateException("Node group not found: " + group.getName());
		}
		// The stored flag is the inverse of the view's state: collapsed in the view means
		// setExpanded(false).
		groupDO.setExpanded(!group.isCollapsed());
		flow.updateNodeGroup(groupDO);
		if (group.isCollapsed()) {
			AppLog.logDebug("node group collapsed: " + groupDO.getId());
		} else {
			AppLog.logDebug("node group expanded: " + groupDO.getId());
		}
	}
}
