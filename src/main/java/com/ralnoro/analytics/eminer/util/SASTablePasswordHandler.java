package com.ralnoro.analytics.eminer.util;

/**
 * Gives the read password of a protected SAS table (e.g. by asking the user).
 */
public interface SASTablePasswordHandler {

	/**
	 * @return the password of the table (LIBRARY.MEMBER), or <code>null</code> where none is given
	 */
	public String getPasswordForTable(String dsname);
}
