package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;

/**
 * Told of the changes of a diagram (opened, closed, runs started and ended, nodes changed).
 */
public interface MiningWorkspaceListener {

	public void workspaceEvent(MiningWorkspaceEvent event);
}
