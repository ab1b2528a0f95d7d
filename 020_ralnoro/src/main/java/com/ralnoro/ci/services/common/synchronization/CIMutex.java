package com.ralnoro.ci.services.common.synchronization;

import java.util.concurrent.locks.Lock;

/** A mutual exclusion across the cluster: one holder at a time, others wait for it. */
public class CIMutex {

	private final Lock lock;

	public CIMutex(Lock lock) {
		this.lock = lock;
	}

	/** Waits until the mutex is held, unless the thread is interrupted. */
	public void acquireInterruptibly() throws InterruptedException {
		lock.lockInterruptibly();
	}

	public void release() {
		lock.unlock();
	}
}
