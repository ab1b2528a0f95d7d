/*
 * Reads log entries for a user and command id from log files through CommandLogUtil, and any
 * PAMException from that read passes to the caller.
 */
package com.ralnoro.analytics.mfg.pam.common.util.log;

import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.List;

/**
 * Read log messages from the file system.
 */
public class FileSystemLogReader implements LogReader {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userName, String commandId) throws PAMException {
        // CommandLogUtil takes the command id first and the user name second, the reverse of this
        // method's parameter order.
        List<LogDetailsByCommandId> logs = CommandLogUtil.getLogFilesContent(commandId, userName);
        return logs;
    }
}
