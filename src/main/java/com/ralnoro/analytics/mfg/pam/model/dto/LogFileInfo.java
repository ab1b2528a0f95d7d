/*
 * Describes one log file: the user it belongs to, its modification time, its name and path, and an
 * optional interactive flag. asLogInfo turns it into a LogInfo for code that uses that type.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object for log file meta data

public class LogFileInfo implements Serializable {
    private static final long serialVersionUID = 16448L;
    private String userId;
    /**
     * The value is passed to java.util.Date(long) in asLogInfo, so it is read as milliseconds
     * since the epoch.
     */
    private long modified;
    private String fileName;
    private String filePath;
    private boolean isInteractive;
    
    /**
     * Leaves isInteractive at its default of false.
     */
    public LogFileInfo(String userId, long modified, String fileName, String filePath) {
        this.userId = userId;
        this.modified = modified;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public LogFileInfo(String userId, boolean isInteractive, long modified, String fileName, String filePath) {
        this.userId = userId;
        this.isInteractive = isInteractive;
        this.modified = modified;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getUserId() {
        return userId;
    }

    public long getModified() {
        return modified;
    }

    public String getFileName() {
        return fileName;
    }
    
    public String getFilePath() {
        return filePath;
    }

    
    public boolean isInteractive() {
        return isInteractive;
    }

    /**
     * The same log as a LogInfo: its file name, path, time of last change and user.
     */
    public LogInfo asLogInfo() {
        // Builds a new Date on each call. The interactive flag is not passed on, and the argument
        // order here (name, path, date, user) differs from this class's constructors.
        return new LogInfo(fileName, filePath, new java.util.Date(modified), userId);
    }
}
