package com.ralnoro.analytics.fcmp.c_shared;

import java.sql.SQLException;

/**
 * Core interface for CMP functions and models
 * 
 */

public interface SASCmpItemDetails extends SASCmpItemIndexData {

	
	/*
	 * Returns false if loaded from SAS 
	 */
	boolean isNew();
	
	/*
	 * Sets the isNew flag
	 */
	void setIsNew(boolean isNew);

	public String getAllXML();	

	String getXML(String xmlTypeRequested, String cmpSubType, String childName);
	
	
	/*
	 * @return Full code block
	 */
	String getFullCode();
	
	/**
	 * For functions the body excludes the header line and the closing endsub.
	 */
	String getBodyCode();
	
	/**
	 * Replaces only the body; getFullCode rebuilds the header from the other properties.
	 */
	void setBodyCode(String code);

	void loadData() throws SQLException;


}
