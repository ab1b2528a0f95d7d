package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;

/**
 * Data Copy
 */
public interface DataCopyOld {
	/**
	 * Data Copy -- takes source and target
	 * 
	 * @param sourceLibrary
	 *            source library name
	 * @param sourceDataSet
	 *            source dataset name
	 * @param targetLibry
	 *            target library name
	 * @param targetDataSet
	 *            target dataset
	 * @throws FeEntityCopyException
	 */
	void oldCopy(String sourceLibrary, String sourceDataSet, String targetLibry, String targetDataSet)
			throws FeEntityCopyException;
}
