package com.ralnoro.analytics.dtree.model;

import java.util.ArrayList;

/**
 * 
 *         This class represents libref name and members of a libref which is loaded on SAS server.
 */

public interface Library {

	/**
	 * Get the libref name
	 * @return String represents the libref name
	 */
	public String getLibName();
	
	
	/**
	 * Get the members of a libref
	 */
	public ArrayList<String> getDataMembers();	
}
