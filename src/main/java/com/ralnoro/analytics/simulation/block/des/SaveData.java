package com.ralnoro.analytics.simulation.block.des;

import java.io.File;

/**
 * Contract for blocks that write their data to a file, either automatically or through saveData,
 * with optional protection against overwriting.
 */
public interface SaveData
{
	//constants
	String CURRENT_DIRECTORY = "current file directory";
	/**
	 * "user.dir" is the standard Java system property key for the working directory, usable with
	 * System.getProperty.
	 */
	String USER_DIRECTORY = "user.dir";

	/**
	 * Returns the file to which data will be saved.  The file object
	 * may represent a non-existent file (representing the name of a 
	 * planned out-file (SAS dataset) or flat file.)  
	 * @return the File to which data will be saved
	 */
	public File getSaveFile();
	
	/**
	 * Stores the File to be used for saving data.
	 * @param f a File object whose path is the file to which data will be saved.  
	 */
	public void putSaveFile(File f);

	/**
	 * Indicates if this block will save to file automatically or not.
	 * @return true if the block will save data automatically to the file as specified with <code>putSaveFile()</code>
	 */
	public boolean getAutomaticSave();
	
	/**
	 * Setting this to true will cause this data-saving block to save 
	 * to file as specified with <code>putSaveFile()</code> automatically.
	 * If this is false, the save is performed manually, with a 
	 * <code>saveData()</code> call.
	 * @param value true indicates the block will save automatically; false
	 * 	indicates it will not save automatically 
	 */
	public void setAutomaticSave(boolean value);	

	/**
	 * Indicates whether overwriting of existing files is allowed.
     * 
	 * @return true if the block will overwrite existing files, false otherwise
	 */
	public boolean getOverwritePermission();

	/**
	 * Setting this to true will allow overwriting of existing files. If 
	 * this is false, the save cannot complete if the target file already exists.
	 * @param overwritePermission true indicates the block will just write over existing files; false
	 * 	indicates it will not overwrite a target file that has already been created. 
	 */
	public void setOverwritePermission(boolean overwritePermission);	
	
	/**
	 * Saves the block's data to file <code>filename</code>.  This method
	 * exists to update data from outside the regular generation cycle or to
	 * facilitate uses where saving occurs manually.  It does not have 
	 * to be used by blocks which provide automatic saving or file-saving lifecycle
	 * methods, however.
	 * @param filename The path to which the data ought to be saved.
	 */
	public void saveData(File filename);
}
