package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * Data Copy
 */
public interface DataCopy {
	/**
	 * Get data copy phrase
	 * 
	 * @param library
	 *            library name
	 * @param afterCopyName
	 *            name after the copy
	 * @return String
	 */
	public String getCopyPhrase(String library, String afterCopyName);

}
