/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public enum StreamOpenMode {
    StreamOpenModeForReading,
    StreamOpenModeForWriting,
    StreamOpenModeForUpdating,
    StreamOpenModeForAppending;

    public int value() {
        return ordinal();
    }
}
