/*
 * Holds one user session's details as public fields; AdminProxyImpl merges the copies that plugins
 * report under the same session id.
 */
package com.ralnoro.ci.services.common.admin;

import java.io.Serializable;
import java.util.Date;

public class UserSessionVO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String sessionId;
	public String userName;
	public String businessContextName;
	public String clientTypeLabel;
	public Date lastActivityDate;
	/**
	 * Summed across every plugin that reports this session.
	 */
	public int pendingProcessCount;
	public boolean currentSession;
	public String clusterNodeLabel;

}
