package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import java.io.Serializable;
import java.util.Date;

/**
 * A command log: its name, where it lies, when it was written, whose it is and whether it is an error log.
 */
public class LogInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String location;
    private Date timestamp;
    private String userId;
    private boolean errorLog;

    public LogInfo(String name, Date timestamp, String userId) {
        this.name = name;
        this.timestamp = timestamp;
        this.userId = userId;
    }

    public LogInfo(String name, String location, Date timestamp, String userId) {
        this.name = name;
        this.location = location;
        this.timestamp = timestamp;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isErrorLog() {
        return errorLog;
    }

    public void setErrorLog(boolean errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * A log filed under the directory of the unknown user.
     */
    public boolean isUnknownUser() {
        return DCUtil.unknownUserName.equals(userId);
    }
}
