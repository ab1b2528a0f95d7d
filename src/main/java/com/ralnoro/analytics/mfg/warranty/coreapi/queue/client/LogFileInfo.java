/*
 * Carries one log file's owner id, modified value, job control synch flag, file name and path as a
 * Serializable value whose fields are set only by the constructor and read back through the
 * getters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;

/*
 * Container class with information about a single log file.
 *
 * @see RemoteQueueManagerInterface#getListErrorJobLogFiles
 */
public class LogFileInfo implements Serializable
{
    private static final long serialVersionUID = 16448L; // for Serializable interface; used by RMI

    private String _userId;
    /**
     * Kept as a raw long with no conversion, so its unit is whatever the caller passed.
     */
    private long _modified;
    private boolean _isJobControlSynchJob;
    private String _fileName;
    private String _filePath;

    /**
     * Constructor.
     */
    public LogFileInfo(String userId, long modified, boolean isJobControlSynchJob, String fileName, String filePath)
    {
        _userId = userId;
        _modified = modified;
        _isJobControlSynchJob = isJobControlSynchJob;
        _fileName = fileName;
        _filePath = filePath;
    }

    public String getUserId()
    {
        return _userId;
    }

    public long getModified()
    {
        return _modified;
    }

    public boolean getIsJobControlSynchJob()
    {
        return _isJobControlSynchJob;
    }

    public String getFileName()
    {
        return _fileName;
    }

    public String getFilePath()
    {
        return _filePath;
    }
}
