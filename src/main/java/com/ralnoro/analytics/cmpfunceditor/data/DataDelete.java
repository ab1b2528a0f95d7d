package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * Data Delete
 */
public interface DataDelete {
	/**
	 * get delete phrase for time series entity
	 * 
	 * @param library
	 *            library name
	 * @param entity
	 *            entity name
	 * @param dataType
	 *            type
	 * @return String
	 */
	public String getDeletePhrase(String library, String entity, String dataType);

}
