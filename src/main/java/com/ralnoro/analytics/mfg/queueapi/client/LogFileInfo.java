package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * An object which models information about an encapsulated task job log file.
 */
public class LogFileInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 16448L;
    
	/**
	 * Every field is set once in the constructor and has no setter, so an instance never changes
	 * after construction.
	 */
	private String _userId;
	/**
	 * Held as a raw long. The unit and epoch are whatever the constructor's caller supplies.
	 */
	private long _modified;
	private boolean _isJobControlSynchJob;
	private String _fileName;
	private String _filePath;

	/**
	 * Constructs a <code>LogFileInfo</code> instance.
	 * @param userId the user id
	 * @param modified the modified
	 * @param isJobControlSynchJob the job control synch job indicator
	 * @param fileName the file name
	 * @param filePath the file path
	 */
	public LogFileInfo(String userId, long modified, boolean isJobControlSynchJob, String fileName, String filePath) {
		this._userId = userId;
	    this._modified = modified;
	    this._isJobControlSynchJob = isJobControlSynchJob;
	    this._fileName = fileName;
	    this._filePath = filePath;
	}
	
	/**
	 * Gets the user id.
	 * @return the user's id
	 */
	public String getUserId() {
		return this._userId;
	}

    /**
     * Gets the modification date of the log.
     * @return the modification date
     */
    public long getModified() {
    	return this._modified;
    }
    
    /**
     * Gets the task job control sync job indicator. 
     * @return boolean indicator of a task job control sync job
     */
    public boolean getIsJobControlSynchJob() {
    	return this._isJobControlSynchJob;
    }
    
    /**
     * Gets the file name of the log.
     * @return the name of the file
     */
    public String getFileName() {
    	return this._fileName;
    }

    /**
     * Gets the log file path.
     * @return the file path
     */
    public String getFilePath() {
    	return this._filePath;
    }
    
}
