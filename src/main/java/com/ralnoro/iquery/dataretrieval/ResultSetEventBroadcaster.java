package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;

/**
 * Component that can broadcast result set events to interested listeners.
 */
@SASScope
public interface ResultSetEventBroadcaster 
{

	/**
	 * Subscribe to result set events.
	 * @param listener
	 */
	public void addResultSetListener(ResultSetListener listener);
	
	/**
	 * Unsubscribe from result set events.
	 * @param listener
	 */
	public void removeResultSetListener(ResultSetListener listener);
}
