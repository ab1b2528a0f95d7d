/*
 * Narrows the inherited delete status check so that an empty selection returns early, before the
 * base strategy is asked.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;

/**
 * The delete action of the project wizard's server directory chooser: off (16) with nothing selected.
 */
public class IfileDeleteStrategy extends DeleteStrategy {
	public IfileDeleteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		// The cast requires the util given to the constructor to be a SwingRemoteFileActionUtil;
		// any other util makes every status check throw ClassCastException.
		if (((SwingRemoteFileActionUtil) getUtilObject()).getNode(filter) == null) return 16;
		return super.getActionStatus(action, filter);
	}
}
