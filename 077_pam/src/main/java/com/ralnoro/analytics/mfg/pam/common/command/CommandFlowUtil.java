package com.ralnoro.analytics.mfg.pam.common.command;

import java.io.File;

/**
 * The command flow timings log: one file that the command stream writes its timings to.
 */
public class CommandFlowUtil {

    private static final File COMMAND_FLOW_TIMINGS_LOG_FILE = new File(System.getProperty("java.io.tmpdir"), "pamCommandFlowTimings.log");

    private CommandFlowUtil() {
    }

    public static synchronized void deleteCommandFlowTimingsLogFile() {
        COMMAND_FLOW_TIMINGS_LOG_FILE.delete();
    }
}
