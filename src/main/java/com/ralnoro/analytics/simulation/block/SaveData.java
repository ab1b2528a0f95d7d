/*
 * Contract for objects that save data to files: a save file, automatic-save and overwrite flags,
 * and saving into a directory.
 */
package com.ralnoro.analytics.simulation.block;

import java.io.File;

public interface SaveData
{
	public static final String CURRENT_DIRECTORY = "current file directory";
	/**
	 * Matches the standard Java system property naming the working directory.
	 */
	public static final String USER_DIRECTORY = "user.dir";
	
	public File getSaveFile();
	public void putSaveFile(File file);
	public boolean getAutomaticSave();
	public void setAutomaticSave(boolean auto);
	public boolean getOverwritePermission();
	public void setOverwritePermission(boolean permission);
	public void saveData(File directory);
}
