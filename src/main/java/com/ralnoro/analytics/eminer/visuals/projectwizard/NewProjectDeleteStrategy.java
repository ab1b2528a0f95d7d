package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;

/**
 * The delete action of the new project wizard's location chooser: off (16) with nothing
 * selected, and off (2) for a project, so that the wizard changes folders only.
 */
public class NewProjectDeleteStrategy extends DeleteStrategy {
	public NewProjectDeleteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		RemoteFileMetadataInterface node = ((SwingRemoteFileActionUtil) getUtilObject()).getNode(filter);
		if (node == null) return 16;
		if (node instanceof InformationServicesFileMetadata
				&& "MiningProject".equals(((InformationServicesFileMetadata) node).getType())) return 2;
		return super.getActionStatus(action, filter);
	}
}
