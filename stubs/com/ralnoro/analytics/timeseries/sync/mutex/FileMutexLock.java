/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.mutex;

public class FileMutexLock
{
    public FileMutexLock() {}
    public FileMutexLock(java.io.File a0) {}
}
