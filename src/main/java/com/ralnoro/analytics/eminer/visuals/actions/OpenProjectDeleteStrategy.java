/*
 * Narrows the inherited delete action in the remote-file selector so that the project that is open
 * cannot be deleted.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

/**
 * Delete in the open-project file selector: a selected project may be deleted, except the one that
 * is open.
 */
public class OpenProjectDeleteStrategy extends DeleteStrategy {

	public OpenProjectDeleteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		int status = super.getActionStatus(action, filter);
		// Any status other than ENABLED is passed on, so this method can only turn an enabled
		// delete into a disabled one.
		if (status != ENABLED) {
			return status;
		}
		RemoteFileMetadataInterface node = ((RemoteFileActionUtil) getUtilObject()).getNode(filter);
		MiningProject active = Main.getActiveProject();
		// The node matches the open project when its location with "(MiningProject)" appended
		// equals the project's id. With no open project or no selected node, delete stays enabled.
		if (active != null && node != null && (node.getLocation() + "(MiningProject)").equals(active.getId())) {
			return DISABLED;
		}
		return ENABLED;
	}
}
