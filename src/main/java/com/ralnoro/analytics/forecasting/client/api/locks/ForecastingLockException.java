package com.ralnoro.analytics.forecasting.client.api.locks;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Set;

/**
 * This Exception class is used for lock related exceptions.
 * 
 * <p>This is used to expose some additional details about lock related problems to clients.
 * @see ForecastingException
 */
public class ForecastingLockException extends ForecastingException
{
	/**
	 * Marks this field as hiding the one with the same name in the parent exception class.
	 */
	@SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;
	/**
	 * Null until setRequestedLock is called; no constructor fills this or the conflict set.
	 */
	private HierarchalLock requested; 
	private Set<HierarchalLock> conflicts;

	/** @see ForecastingException#ForecastingException(String, Throwable)*/
	public ForecastingLockException(String msg, Throwable t) {
		// Every lock failure built from a message carries error code 124 and no message arguments.
		super(msg, 124, null, t);
	}

	/** @see ForecastingException#ForecastingException(Throwable)*/
	public ForecastingLockException(Throwable t) {
		this(null,t);
	}

	/** @see ForecastingException#ForecastingException(ForecastingException)*/
	public ForecastingLockException(ForecastingException fe) {
		// Takes its details from the wrapped exception, so the code need not be 124.
		super(fe);
	}

	/** @see ForecastingException#ForecastingException(String)*/
	public ForecastingLockException(String msg) {
		super(msg, 124, null);
	}

	/** @see ForecastingException#ForecastingException()*/
	public ForecastingLockException() {
		this((String)null);
	}
	
	/**Sets the exact lock object that was requested*/
	public void setRequestedLock(HierarchalLock requested) {
		this.requested = requested;
	}
	
	/**Retrieves the exact lock object that was requested*/
	public HierarchalLock getRequestedLock()
	{
		return requested;
	}
	
	/**Sets the set of exact lock objects that conflicted with the requested lock*/
	public void setConflictingLocks(Set<HierarchalLock> conflicts) {
		// The caller's set is kept as given.
		this.conflicts = conflicts;
	}
	
	/**Retrieves the set of exact lock objects that conflicted with the requested lock*/
	public Set<HierarchalLock> getConflictingLocks()
	{
		return conflicts;
	}
}
