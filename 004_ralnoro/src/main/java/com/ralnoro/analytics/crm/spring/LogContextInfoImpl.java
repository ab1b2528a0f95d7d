/*
 * Builds log context for a local session id: the session id itself, a displayable user name and
 * the remote session id. The user name comes from the session log information, or from the service
 * context when that yields none. Every getter returns null until init runs with a non-null id.
 */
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
	
	public String getLocalSessionId() {
		return localSessionId;
	}
	
	public String getRemoteSessionId() {
		return remoteSessionId;
	}
	
	public String getUserName(){
		return userName;
	}
	
	/**
	 * A null lsid leaves all fields untouched. Any throwable stops init where it occurs, so fields
	 * set before that point keep their values. For example, a failure in getLogInformation leaves
	 * localSessionId set and userName null.
	 */
	public void init(String lsid){
		try{
			if (null != lsid) {
				SID sid = new SID(lsid);
				localSessionId = lsid;
				MASessionLogInfo info = MASessionHelper.getLogInformation(sid);
				if (null != info) {
					userName = info.getDisplayableUserName();
				}

				if (null == userName) {
					// No session log information: take the user from the service context
					userName = ServiceContext.get().getUserDisplayName();
				}
				// Read from the service context whichever source supplied the user name.
				remoteSessionId = ServiceContext.get().getSessionId();
			}
		} catch(Throwable e){
			// log context information is best effort; failures are ignored
		}
	}
}
