package com.ralnoro.analytics.mfg.pam.common.util.log;

public class LogReaderFactory {

    /**
     * Static and unsynchronized, so a change applies to every later getLogReader call in this
     * class loader.
     */
    private static boolean logsOnFileSystem = true;

    /**
     * Get a LogReader based on where we are storing the logs.
     */
    public static LogReader getLogReader() {
        // A new reader is built on each call.
        if ( logsOnFileSystem ) {
            return new FileSystemLogReader();
        } else {
            return new DBLogReader();
        }
    }

    /**
     * Sets a flag telling the factory where log messages are stored.
     * 
     * @param logsOnFiles - if true, logs are stored on the file system, else DB
     */
    public static void setLogsOnFileSystem (boolean logsOnFiles) {
        logsOnFileSystem = logsOnFiles;
    }
}
