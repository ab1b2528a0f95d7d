package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.component.treelock.Lock;
import com.ralnoro.analytics.forecasting.component.treelock.LockCollection;
import com.ralnoro.analytics.forecasting.component.treelock.LockLevel;
import com.ralnoro.analytics.forecasting.component.treelock.LockPolicy;
import com.ralnoro.analytics.forecasting.component.treelock.OwnerFilter;
import com.ralnoro.analytics.forecasting.component.treelock.ReferenceFilter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class LockManager {
	private static Logger logger = Logger.getLogger(LockManager.class);
	private final LockCollection collection;
	
	public LockManager() {
		// Locks form a tree keyed by path: the first level is the environment name and the second
		// the project name.
		LockPolicy policy = new LockPolicy(new LockLevel[] { //
				new LockLevel("environment", false), //
				new LockLevel("project", false) //
		}, true, null);

		collection = new LockCollection(policy);
	}
	
	/**
	 * The debug dump is built only when debug is enabled, so failed requests cost no string
	 * building otherwise.
	 */
	private ForecastingLockException makeException(Lock request, Set<Lock> conflicts) {
		if (logger.isDebugEnabled()) {
			logger.debug("Lock request failed - throwing exception");
			logger.debug("  [REQUEST]\n" + request);
			for (Lock l : conflicts)
				logger.debug("  [CONFLICT]\n" + l);
		}

		ForecastingLockException ex = new ForecastingLockException();
		ex.setRequestedLock(request);
		ex.setConflictingLocks(conflicts);
		return ex;
	}

	public Lock addLock(String sessionKey, String identity, String environment, String project) throws ForecastingLockException {
		// A null project gives a one-element path, so the lock is taken on the whole environment
		// rather than on one project in it.
		String[] location = (project == null ? new String[] { environment } : new String[] { environment, project });
		Lock request = new Lock(collection.getPolicy(), sessionKey, identity, location);

		HashSet<Lock> conflicts = new HashSet<Lock>();
		Lock response = collection.addLock(request, conflicts);

		// A null response means the request was refused; the conflicts gathered by the collection
		// go into the exception for the caller.
		if (response == null)
			throw makeException(request, conflicts);

		return response;
	}

	public Set<Lock> getEnvironmentLocks(String environment) {
		ReferenceFilter filter = new ReferenceFilter(collection.getPolicy(), new String[] { environment }, true, false, true, false);
		return collection.getLocks(filter, true, null);
	}

	public Set<Lock> getSessionLocks(String sessionKey) {
		OwnerFilter filter = new OwnerFilter(sessionKey, true, null);
		return collection.getLocks(filter, true, null);
	}
	
	public void removeLock(Lock lock) {
		// Removing an absent lock is not an error here; it is only logged.
		if (!collection.removeLock(lock))
			logger.warn("Remove of non-existent lock requested\n" + lock);
	}

	public void removeLocks(Set<Lock> set) {
		Map<Lock, Boolean> map = collection.removeLocks(set);
		for (Lock lock : set)
			if (map.get(lock))
				logger.warn("Removal of lock failed\n" + lock);
	}
}
