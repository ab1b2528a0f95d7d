package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;

/**
 * A session's lock on a resource: a session that holds it may lock it again; another session is
 * refused until the holder unlocks it.
 */
public class DefaultLock implements Lockable<RiskSession> {
	private final Object _resource;
	private RiskSession _holder;

	public DefaultLock(Object resource) {
		_resource = resource;
	}

	public synchronized void lock(RiskSession holder) throws UnavailableResourceException {
		if (_holder != null && _holder != holder)
			throw new UnavailableResourceException(_resource + " is locked by " + _holder);
		_holder = holder;
	}

	public synchronized void unlock(RiskSession holder) {
		if (_holder == holder)
			_holder = null;
	}

	public synchronized RiskSession getLockHolder() {
		return _holder;
	}
}
