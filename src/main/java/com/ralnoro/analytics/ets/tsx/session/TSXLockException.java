/*
 * Session error for a refused lock request. It keeps the requested lock and the set of conflicting
 * locks exactly as passed in.
 */
package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Set;

public class TSXLockException extends TSXSessionException {

	private static final long serialVersionUID = 1L;

	private HierarchalLock requested;
	private Set<HierarchalLock> conflicts;
	
	public TSXLockException(HierarchalLock requested, Set<HierarchalLock> conflicts) {
		super("Lock request failed");
		this.requested = requested;
		this.conflicts = conflicts;
	}
	
	public HierarchalLock getRequestedLock(){
		return requested;
	}
	
	public Set<HierarchalLock> getConflictingLocks(){
		return conflicts;
	}
	
}
