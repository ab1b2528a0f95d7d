package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * UserJobLogInfo is a Java bean that holds summarized data contained within a QueueInfo XML		
 * Object supplied by the Queue Tester		
 *		
 */		
public class UserJobLogInfo implements Serializable {		

	/**
	 * Changing this value makes objects serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * All three fields have setters, so an instance can change after construction.
	 */
	private String userName;		
	private String userDirectory;		
	private long   userLogSize;		
			
	/**		
	 * UserJobLogInfo constructor		
	 * @param userName user name on the operating system 		
	 * @param userDirectory name of assigned user directory		
	 * @param size size of user's job log directory		
	 */		
	public UserJobLogInfo(String userName, String userDirectory, long size) {		
		this.userName = userName;		
		this.userDirectory = userDirectory;		
		// The size is stored as given, with no unit conversion or range check.
		this.userLogSize = size;		
	}		
 		
    /**		
     *  User name		
     */		
	public String getUserName() {		
		return userName;		
	}		
 		
	public void setUserName(String userName) {		
		this.userName = userName;		
	}		
 		
	/**		
	 * Assigned user directory		
	 */		
	public String getUserDirectory() {		
		return userDirectory;		
	}		
 		
	public void setUserDirectory(String userDirectory) {		
		this.userDirectory = userDirectory;		
	}		
 		
	/**		
	 * Size of user's job log directory		
	 */		
	public long getUserLogSize() {		
		return userLogSize;		
	}		
 		
	public void setUserLogSize(long userLogSize) {		
		this.userLogSize = userLogSize;		
	}		
 		
}
