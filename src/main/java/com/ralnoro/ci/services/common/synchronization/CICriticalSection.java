package com.ralnoro.ci.services.common.synchronization;

import java.util.concurrent.locks.Lock;

/** A section of code that one thread of the cluster runs at a time; the others skip it. */
public class CICriticalSection {

	private final Lock lock;

	public CICriticalSection(Lock lock) {
		this.lock = lock;
	}

	/** Enters the section if no one is in it; answers whether it did. */
	public boolean enter() {
		return lock.tryLock();
	}

	/** Leaves the section entered. */
	public void exit() {
		lock.unlock();
	}
}
