package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;

import java.util.List;

/**  
 * This class provides access to service log files.
 * 
 *
 */
public interface LogAccessService {

    /**
     * This method gets all the available logs. This method 
     * should be a SB accessible method.
     * 
     *
     * @return List<LogInfo>- The list of logs.
     */
    List<LogInfo> getAllLogs();

    /**
     * This method gets the contents of the logs. This
     * method will fail if logs are big.
     * 
     *
     * @param logFilePath - The log to read
     * @param showLatestContents - Whether only the latest contents are shown
     * @return String - The contents of the log
     */
    String getLogContents(LogInfo logFilePath, boolean showLatestContents);   
}
