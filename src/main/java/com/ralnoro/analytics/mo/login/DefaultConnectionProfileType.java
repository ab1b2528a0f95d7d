/*
 * Fixed set of ways the default connection profile is chosen: last used, none, or a selected
 * profile. Each of the three shared instances wraps an int code, and getObject maps a stored code
 * back to its instance.
 */
package com.ralnoro.analytics.mo.login;

public class DefaultConnectionProfileType
{
	public static final int LAST_USED_TYPE = 0;
	public static final int NONE_TYPE = 1;
	public static final int SELECTED_PROFILE_TYPE = 2;

	public static final DefaultConnectionProfileType LAST_USED = new DefaultConnectionProfileType(LAST_USED_TYPE);
	public static final DefaultConnectionProfileType NONE = new DefaultConnectionProfileType(NONE_TYPE);
	public static final DefaultConnectionProfileType SELECTED_PROFILE = new DefaultConnectionProfileType(SELECTED_PROFILE_TYPE);	
			
	private int type;
	
	/**
	 * The constructor is private, so only the three constants exist and they can be compared with
	 * ==.
	 */
	private DefaultConnectionProfileType(int type) {
		this.type = type;
	}
	
	public boolean isLastUsed() {
		return (type == LAST_USED_TYPE);
	}

	public boolean isNone() {
		return (type == NONE_TYPE);
	}

	public boolean isSelectedProfile() {
		return (type == SELECTED_PROFILE_TYPE);
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Codes 0 and 1 map to LAST_USED and NONE. Every other value, for example 2, 7 or -1, maps to
	 * SELECTED_PROFILE.
	 */
	public static DefaultConnectionProfileType getObject(int type) {
		DefaultConnectionProfileType object = null;
		
		switch(type) {
			case LAST_USED_TYPE:
				object = DefaultConnectionProfileType.LAST_USED;
				break;
			case NONE_TYPE:
				object = DefaultConnectionProfileType.NONE;
				break;
			default:
				object = DefaultConnectionProfileType.SELECTED_PROFILE;
				break;
		
		}
		return object;
	}	
}
