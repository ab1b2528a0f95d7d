/*
 * Contract for fetching log entries by user name and command id; LogReaderFactory returns an
 * implementation chosen by its static flag.
 */
package com.ralnoro.analytics.mfg.pam.common.util.log;

import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.List;

public interface LogReader {
    List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userName, String commandId) throws PAMException;
}
