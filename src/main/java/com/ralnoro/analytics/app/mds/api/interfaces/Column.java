/*
 * Extends ServerObj with a SAS column type String and an Integer length.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface Column extends ServerObj {
	public String getSasColumnType();
	
	public Integer getSasColumnLen();
}
