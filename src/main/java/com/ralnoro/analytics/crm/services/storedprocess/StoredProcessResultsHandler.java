package com.ralnoro.analytics.crm.services.storedprocess;

/**
 * Purpose of this is to get results from stored proc execution for later use
 * 
 * A StoredProcessResultsHandler can
 * - output the results in text form
 * - output the results in binary form 
 * - compare them with a given set
 * - or do anything else
 * 
 * This results handler is usable by ProcessRunner and ProcessRunner2
 *
 */

public interface StoredProcessResultsHandler {
	
    /**
     * Handle stored process results
     */
	public void handleResults(StoredProcessResult[] results);

	/**
	 * Specify whether the handler wants the sas-log
	 * @return true if the handler wants the SAS log
	 */
	public boolean wantsLog();
	
	/**
	 * Handle the SAS log
	 */
	public void handleLog(String sasLog);
}
