package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.security.ContextHelper;

/**
 * Runs a delegate with the thread local context (see ContextHelper) cleared before and
 * after the run, since pooled executor threads are reused and would otherwise keep
 * the old thread local entries.
 */
public class ClearedThreadLocalRunnable implements Runnable {
	final private Runnable delegate;

	public ClearedThreadLocalRunnable(Runnable delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
		// The clear in finally runs even when the delegate throws, so a failing task leaves no
		// context on the pooled thread.
		try {
			// Clear thread local values
			ContextHelper.clear();
			// Delegate run
			this.delegate.run();
		} finally {
			// Clear thread local values again (also when thread returns to pool)
			ContextHelper.clear();
		}
	}
}
