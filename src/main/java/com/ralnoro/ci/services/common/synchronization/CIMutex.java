package com.ralnoro.ci.services.common.synchronization;

import java.util.concurrent.locks.Lock;

/** A mutual exclusion across the cluster: one holder at a time, others wait for it. */
public class CIMutex {

	private final Lock lock;

	public CIMutex(Lock lock) {
		this.lock = lock;
	}

	/** Waits until the mutex is held; an interrupt ends the wait with an IllegalStateException. */
	public void acquireInterruptibly() {
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	public void release() {
		lock.unlock();
	}
}
