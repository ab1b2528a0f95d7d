/*
 * Opens an edit dialog for a collapsible node group in the current flow. It looks up the group's
 * data object by the group's name and passes the nodes now inside the group to the dialog. On
 * confirmation it saves the updated group to the flow and renames the group in the diagram.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.NodeGroupDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;

import javax.swing.SwingUtilities;

public class NodeGroupDialogCommand extends ThreadedCommand {

	protected void executeThreaded(Object args) throws Exception {
		final PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) args;
		FlowInterface flow = AppHelper.getCurrentFlow();
		// Both lookups throw IllegalStateException, so no dialog is opened with missing data.
		if (flow == null)
			throw new IllegalStateException("No active flow found.");
		NodeGroupDO groupDO = flow.getNodeGroup(group.getName());
		if (groupDO == null)
			throw new IllegalStateException("Node group not found: " + group.getName());

		NodeGroupDialog dialog = new NodeGroupDialog(getFrame(), groupDO, flow, DiagramHelper.getNodesInGroup(group));
		if (showDialog(dialog)) {
			final NodeGroupDO updatedGroupDO = dialog.getUpdatedNodeGroup();
			flow.updateNodeGroup(updatedGroupDO);
			AppLog.logDebug("node group updated: " + groupDO.getId());
			// invokeLater queues the rename of the on-screen group on the Swing event thread,
			// after updateNodeGroup has returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					group.setGroupName(updatedGroupDO.getGroupName());
				}
			});
		}
	}
}
