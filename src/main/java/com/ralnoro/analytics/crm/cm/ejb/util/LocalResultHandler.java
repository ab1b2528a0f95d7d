/*
 * Lets a thread wait for a job's outcome. setValue or setException stores it and releases a permit
 * on a semaphore that starts at zero. get blocks until a permit is available, then throws the
 * stored exception or returns the value.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import java.util.concurrent.Semaphore;

/**
 * Simple class to handle results for work done in a running task.
 * 
 */
public class LocalResultHandler<T, V> implements AsyncResultHandler<T> {
	private final String uniqueId;
	private final Semaphore latch = new Semaphore(0);
	private final V associatedObject;
	private volatile T value = null;
	private volatile Exception exception = null;

	public static <T> LocalResultHandler<T, Object> instance() {
		return new LocalResultHandler<T, Object>();
	}
	
	public static <T,V> LocalResultHandler<T, V> associatedInstance(final V object) {
		return new LocalResultHandler<T, V>(object);
	}
	
	private LocalResultHandler() {
		uniqueId = TokenGenerator.next();
		associatedObject = null;
	}

	private LocalResultHandler(final V object) {
		uniqueId = TokenGenerator.next();
		associatedObject = object;
	}
	
	@Override
	public void setValue(final T value) {
		this.value = value;
		latch.release();
	}

	@Override
	public void setException(final Exception e) {
		this.exception = e;
		latch.release();
	}


	@Override
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Non-blocking; true once an outcome has been set and not yet consumed by get.
	 */
	public boolean isReady() {
		return latch.availablePermits() > 0;
	}
	
	/**
	 * Each get consumes one permit, so a second get blocks until another outcome is set; a stored
	 * exception takes precedence over a value.
	 */
	public T get() throws Exception {
		latch.acquire();
		if (null != exception) throw exception;
		return value;
	}

    public V getAssociatedObject() {
            return associatedObject;
    }

	@Override
	public String getProxyName() {
		return null;
	}
	
	/**
	 * Clears both fields and drains every permit so the handler can wait for a new outcome.
	 */
	public void reset() {
		this.exception = null;
		this.value = null;
		
		latch.drainPermits();
	}
}
