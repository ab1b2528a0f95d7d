/*
 * Pairs the session number of a started launcher command with the cluster id read when the object
 * is built; toString joins both, so session 7 reads as "launcher session 7 on " followed by that
 * id.
 */
package com.ralnoro.analytics.crm.ma.launcher.wrapper.client;

import com.ralnoro.analytics.crm.ma.launcher.client.LaunchReturn;
import com.ralnoro.ci.services.common.util.ClusterUtil;

/**
 * The launcher session of a command that was started on this cluster node.
 */
public class CommandInitiated implements LaunchReturn {

	private static final long serialVersionUID = 1L;

	private final int sessionId;
	private final String clusterID;

	public CommandInitiated(int sessionId) {
		this.sessionId = sessionId;
		// Read once in the constructor and kept in a final field, so the id stays the one read at
		// construction, also in serialized copies.
		this.clusterID = ClusterUtil.getClusterID();
	}

	public int getSessionId() {
		return sessionId;
	}

	public String getClusterID() {
		return clusterID;
	}

	@Override
	public String toString() {
		return "launcher session " + sessionId + " on " + clusterID;
	}
}
