/*
 * Declares a contract for tree items that carry a full name besides their plain name.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

public interface ModelItem {

	public void setFullName(String name);
	
	public String getFullName();

}
