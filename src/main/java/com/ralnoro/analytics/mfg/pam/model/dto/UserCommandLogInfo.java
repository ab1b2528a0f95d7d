/*
 * Holds one user's command log details: the user name, the user's directory and the size of that
 * user's log. All three are mutable through setters, and the class is Serializable so it can be
 * passed or stored as a unit.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class UserCommandLogInfo implements Serializable {
	private static final long serialVersionUID = 16448L;
	
	private String userName;
	private String userDirectory;
	private long userLogSize;
	
	public UserCommandLogInfo(String userName, String userDirectory, long userLogSize) {
		this.userName = userName;
		this.userDirectory = userDirectory;
		this.userLogSize = userLogSize;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDirectory() {
		return userDirectory;
	}

	public void setUserDirectory(String userDirectory) {
		this.userDirectory = userDirectory;
	}

	public long getUserLogSize() {
		return userLogSize;
	}

	public void setUserLogSize(long userLogSize) {
		this.userLogSize = userLogSize;
	}
}
