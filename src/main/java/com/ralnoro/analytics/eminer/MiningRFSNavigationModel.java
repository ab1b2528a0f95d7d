package com.ralnoro.analytics.eminer;

/**
 * The view of a project's files on the server's file service.
 */
public interface MiningRFSNavigationModel {

	/**
	 * @return whether the folder holds a file of that name
	 */
	public boolean isExistingFileItem(String folderPath, String fileName) throws Exception;

	/**
	 * @return whether the folder exists
	 */
	public boolean isExistingFolder(String folderPath) throws Exception;
}
