/*
 * Callback for a stored process's result entries, plus a flag and hook for its log.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

public interface StoredProcessResultsHandler {
    void handleResults(StoredProcessResult[] results);
    boolean wantsLog();
    void handleLog(String sasLog);
}
