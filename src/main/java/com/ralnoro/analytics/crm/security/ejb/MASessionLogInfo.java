/*
 * Pairs a session id with a user name for log output, shown by toString as name/SID.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.security.client.SID;

public class MASessionLogInfo {
	private final SID sid;
	private final String displayableUserName;
	
	private MASessionLogInfo(SID sid, String username, String userid) {
		this.sid = sid;
		// A null or blank user name falls back to the user id, so a blank name with id u1 is
		// displayed as u1.
		this.displayableUserName = (null == username || username.trim().isEmpty()) ? userid : username;
	}
	
	public static MASessionLogInfo newInfo(SID sid, String username, String userid) {
    	return new MASessionLogInfo(sid, username, userid);
    }

	public SID getSid() {
		return sid;
	}
    
	public String getDisplayableUserName() {
		return displayableUserName;
	}

	@Override
	public String toString() {
		return getDisplayableUserName() + "/" + SID.toString(getSid());
	}
}
