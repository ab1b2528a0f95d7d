/*
 * Grants and releases hierarchical locks over an environment/project tree, each lock owned by a
 * session key. The constructor builds a two-level policy, environment above project, and a single
 * lock collection that every method shares. addLock places a lock on a whole environment or, when
 * a project is given, on one project inside it, and turns a refusal into a
 * ForecastingLockException that carries the conflicting locks. Locks can be looked up by
 * environment or by owning session, and removed one at a time or as a set, with failed removals
 * only logged.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockCollectionInterface;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockLevel;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy;
import com.ralnoro.analytics.timeseries.sync.treelock.OwnerFilter;
import com.ralnoro.analytics.timeseries.sync.treelock.ReferenceFilter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class LockManager {
	private static Logger logger = Logger.getLogger(LockManager.class);
	/**
	 * Holds every lock this manager grants; all additions, queries and removals go through this
	 * one collection.
	 */
	private final HierarchalLockCollectionInterface collection;
	
	public LockManager() {
		HierarchalLockPolicy policy = new HierarchalLockPolicy(new HierarchalLockLevel[] { //
				new HierarchalLockLevel("environment", false), //
				new HierarchalLockLevel("project", false) //
		}, true, null);

		collection = new HierarchalLockCollectionInterface(policy);
	}
	
	/**
	 * Logs the request and each conflict at debug level only, then packs both into the exception
	 * for the caller to throw.
	 */
	private ForecastingLockException makeException(HierarchalLock request, Set<HierarchalLock> conflicts) {
		if (logger.isDebugEnabled()) {
			logger.debug("HierarchalLock request failed - throwing exception");
			logger.debug("  [REQUEST]\n" + request);
			for (HierarchalLock l : conflicts)
				logger.debug("  [CONFLICT]\n" + l);
		}

		ForecastingLockException ex = new ForecastingLockException();
		ex.setRequestedLock(request);
		ex.setConflictingLocks(conflicts);
		return ex;
	}

	public HierarchalLock addLock(String sessionKey, String identity, String environment, String project) throws ForecastingLockException {
		// A null project gives a one-element path, so ("env1") locks the whole environment while
		// ("env1", "projA") locks one project inside it.
		String[] location = (project == null ? new String[] { environment } : new String[] { environment, project });
		HierarchalLock request = new HierarchalLock(collection.getPolicy(), sessionKey, identity, location);

		HashSet<HierarchalLock> conflicts = new HashSet<HierarchalLock>();
		// The collection returns null when the request conflicts and fills conflicts with the
		// locks that block it.
		HierarchalLock response = collection.addLock(request, conflicts);

		if (response == null)
			throw makeException(request, conflicts);

		return response;
	}

	public Set<HierarchalLock> getEnvironmentLocks(String environment) {
		ReferenceFilter filter = new ReferenceFilter(collection.getPolicy(), new String[] { environment }, true, false, true, false);
		return collection.getLocks(filter, true, null);
	}

	public Set<HierarchalLock> getSessionLocks(String sessionKey) {
		OwnerFilter filter = new OwnerFilter(sessionKey, true, null);
		return collection.getLocks(filter, true, null);
	}
	
	/**
	 * A lock that is already gone only produces a warning, so removing it a second time does not
	 * throw.
	 */
	public void removeLock(HierarchalLock lock) {
		if (!collection.removeLock(lock))
			logger.warn("Remove of non-existent lock requested\n" + lock);
	}

	public void removeLocks(Set<HierarchalLock> set) {
		// The returned map reports for each lock whether its removal succeeded; failures are
		// logged, not thrown.
		Map<HierarchalLock, Boolean> map = collection.removeLocks(set);
		for (HierarchalLock lock : set)
			if (!map.get(lock))
				logger.warn("Removal of lock failed\n" + lock);
	}
}
