package com.ralnoro.analytics.crm.ma.launcher.client;

import java.io.Serializable;

/**
 * What the launcher returns for a started command: the launcher session that runs it and the
 * cluster node that holds the session.
 */
public interface LaunchReturn extends Serializable {

	public String getClusterID();

	public int getSessionId();
}
