package com.ralnoro.analytics.mfg.pam.common.util.user;

/**
 * Class that captures user attributes
 */
public class UserAttributes {
	/**
	 * Both fields are set only by the constructor and never change afterwards.
	 */
	private String uniqueUserName;
	private String directoryName;
	
	public UserAttributes(String uniqueUserName, String directoryName){
		this.uniqueUserName = uniqueUserName;
		this.directoryName = directoryName;
	}
	
	/**
	 * @return the uniqueUserName
	 */
	public String getUniqueUserName() {
		return uniqueUserName;
	}
	
	/**
	 * @return the directoryName
	 */
	public String getDirectoryName() {
		return directoryName;
	}
}
