/*
 * Signals a lock failure and can carry the lock that was requested and the set of locks it
 * conflicted with. Both are set after construction and stay null until then. The message-based
 * constructors pass the fixed code 124 to ForecastingException.
 */
package com.ralnoro.analytics.forecasting.client.api.locks;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Set;

public class ForecastingLockException extends ForecastingException {

	private static final long serialVersionUID = 1L;

	private HierarchalLock requested;
	private Set<HierarchalLock> conflicts;
	
	public ForecastingLockException(String msg, Throwable t) {
		super(msg, 124, null, t);
	}
	
	public ForecastingLockException(Throwable t) {
		this((String)null, t);
	}
	
	public ForecastingLockException(ForecastingException fe) {
		super(fe);
	}

	public ForecastingLockException(String msg) {
		super(msg, 124, null);
	}
	
	public ForecastingLockException() {
		// The cast picks the String constructor. A bare null would be ambiguous among the
		// one-argument constructors.
		this((String)null);
	}

    /**
	 * @param requested the requested to set
	 */
	public void setRequestedLock(HierarchalLock requested) {
		this.requested = requested;
	}

	/**
	 * @return the requested
	 */
	public HierarchalLock getRequestedLock() {
		return requested;
	}

	/**
	 * @param conflicts the conflicts to set
	 */
	public void setConflictingLocks(Set<HierarchalLock> conflicts) {
		this.conflicts = conflicts;
	}

	/**
	 * @return the conflicts
	 */
	public Set<HierarchalLock> getConflictingLocks() {
		return conflicts;
	}
}
