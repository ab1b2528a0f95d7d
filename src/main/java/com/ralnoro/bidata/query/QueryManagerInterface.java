package com.ralnoro.bidata.query;

import com.ralnoro.lasr.LASRClient;

public interface QueryManagerInterface {
	public boolean isQueryCanceled (String queryIdentifier);
	
	/**
	 * The shown implementation also drops every client registered for the query.
	 */
	public void removeFromCancelQueue (String queryIdentifier);
	
	public void cancelQuery (String queryIdentifier);
	
	// registers a LASR client so that it is cancelled along with its query
	public void registerLasrClientForPossibleCancellation (
	String queryIdentifier,
	LASRClient lasrClient);
		
	public void deregisterLasrClientForPossibleCancellation (
	String queryIdentifier,
	LASRClient lasrClient);
}
