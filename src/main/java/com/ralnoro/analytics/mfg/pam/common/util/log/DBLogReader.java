package com.ralnoro.analytics.mfg.pam.common.util.log;

import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;

import java.util.List;

/**
 * Read log messages from the solution database.  The current implementation has the log
 * messages stored on the file system, so this reader is unimplemented.
 */
public class DBLogReader implements LogReader {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userId, String commandId) {
        // TODO: not implemented
        return null;
    }
}
