/*
 * Holds per-task timings and flags that TimedSasTask fills in with millisecond clock readings.
 * toString prints one space-separated line: the created time, queue length and inserted time as
 * raw values, then the gaps between successive stages, then the success and error flags as 1 or 0.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

public class TaskStatistics {
    public long created, connected, prepared, inserted, removed, completed;
    public int queueLength;
    public boolean succeeded = false;
    public boolean errors = false;

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(created);
        result.append(" ");
        result.append(queueLength);
        result.append(" ");
        result.append(inserted);
        result.append(" ");
        // Each gap is a later stamp minus an earlier one; with inserted 1000 and removed 1250 this
        // prints 250. A stamp that was never set stays 0.
        result.append(removed - inserted);
        result.append(" ");
        result.append(connected - removed);
        result.append(" ");
        result.append(prepared - connected);
        result.append(" ");
        result.append(completed - prepared);
        result.append(" ");
        result.append(succeeded ? 1 : 0);
        result.append(" ");
        result.append(errors ? 1 : 0);
        return result.toString();
    }

}
