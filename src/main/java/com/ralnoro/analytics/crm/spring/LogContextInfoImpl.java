package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.log.LogContextInfo;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionLogInfo;
import com.ralnoro.ci.services.common.ServiceContext;

public class LogContextInfoImpl implements LogContextInfo {

	private String localSessionId;
	private String remoteSessionId;
	private String userName;

	/**
	 * Creates an empty log context info.
	 */
	public LogContextInfoImpl() {
		super();
	}

	/**
	 * Returns local session ID
	 * 
	 * @return local session ID
	 */
	public String getLocalSessionId() {
		return localSessionId;
	}

	/**
	 * Returns remote session ID
	 * 
	 * @return remote session ID
	 */
	public String getRemoteSessionId() {
		return remoteSessionId;
	}

	/**
	 * Returns User name
	 * 
	 * @return User name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Initializes the object.
	 * 
	 * @param lsidStr local session ID
	 */
	public void init(String lsidStr) {

		// Failures are swallowed so that building log context never breaks the caller. Fields may
		// end up partly set, for example localSessionId set but userName null.
		try {
			if (lsidStr != null) {

				// Parsed before localSessionId is assigned, so an id that fails to parse leaves it
				// null.
				SID sid = new SID(lsidStr);

				localSessionId = lsidStr;

				MASessionLogInfo info = MASessionHelper
						.getLogInformation(sid);

				if (info != null) {
					userName = info.getDisplayableUserName();
				}

				// Falls back to the service context's display name when there is no log info or it
				// has no displayable name.
				if (userName == null) {
					userName = ServiceContext.get().getUserDisplayName();
				}

				remoteSessionId = ServiceContext.get().getSessionId();
			}
		} catch (Throwable t) {
			// not interested in throws during logging
		}
	}

}
