package com.ralnoro.ci.services.common.wrapper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * A lock that remembers whether it holds the lock it wraps, so that unlock() releases it only when
 * it was acquired (a finally block may unlock after an interrupted lockInterruptibly()).
 */
public class StatefulLock implements Lock {

	private final Lock lock;

	private boolean locked;

	public StatefulLock(Lock lock) {
		this.lock = lock;
	}

	public void lock() {
		lock.lock();
		locked = true;
	}

	public void lockInterruptibly() throws InterruptedException {
		lock.lockInterruptibly();
		locked = true;
	}

	public boolean tryLock() {
		locked = lock.tryLock();
		return locked;
	}

	public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
		locked = lock.tryLock(time, unit);
		return locked;
	}

	public void unlock() {
		if (locked) {
			locked = false;
			lock.unlock();
		}
	}

	public Condition newCondition() {
		return lock.newCondition();
	}
}
