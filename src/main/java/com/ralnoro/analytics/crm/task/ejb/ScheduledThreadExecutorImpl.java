package com.ralnoro.analytics.crm.task.ejb;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * A specialized threaded executor.
 */
public class ScheduledThreadExecutorImpl implements Executor, InitializingBean, DisposableBean {

	/** The Atomic long. */
	private static final AtomicLong cachedPoolNumber = new AtomicLong(0);

	/** The thread name prefix. */
	private String threadNamePrefix = cachedPoolNumber.incrementAndGet() + "-CTEI-";

	/** The contained executor. */
	private ScheduledExecutorService containedExecutor;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.concurrent.Executor#execute(java.lang.Runnable)
	 */
	@Override
    public void execute(final Runnable command) {
		// containedExecutor is set only by initialize(), so calling this before afterPropertiesSet
		// throws NullPointerException.
		containedExecutor.execute(command);
	}

	/**
	 * Executor for scheduled tasks.
	 *
	 * @param command
	 *            the command
	 * @param delay
	 *            the delay
	 * @param unit
	 *            the unit
	 */
	public void schedule(final Runnable command, final long delay, final TimeUnit unit) {
		containedExecutor.schedule(command, delay, unit);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet
	 * ()
	 */
	@Override
    public void afterPropertiesSet() throws Exception {
		initialize();
	}

	@Override
    public void destroy() throws Exception {
		if (containedExecutor != null) {
			containedExecutor.shutdown();
		}
	}

	/**
	 * Initialize.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void initialize() throws Exception {
		// The pool keeps 10 core threads; its work queue is unbounded, so extra commands wait
		// rather than adding threads.
		final ScheduledThreadPoolExecutor tpe = new ScheduledThreadPoolExecutor(10, new ManagedThreadFactory()) {
			// Pool threads are reused, so any Spring Security context left by an earlier command
			// is cleared and each command starts unauthenticated.
			protected void beforeExecute( final Thread t, final Runnable r ) {
				if (null != SecurityContextHolder.getContext()) {
					SecurityContextHolder.clearContext();
				}
			}
		};
		if (containedExecutor != null) {
			containedExecutor.shutdown();
		}
		containedExecutor = tpe;
	}

	/**
	 * Sets the thread name prefix.
	 *
	 * @param prefix
	 *            the new thread name prefix
	 */
	public void setThreadNamePrefix(final String prefix) {
		// The prefix is read each time a thread is created, so a change affects only threads
		// created afterwards.
		this.threadNamePrefix = prefix;
	}

	/**
	 * Inner class.
	 */
	private class ManagedThreadFactory implements ThreadFactory {

		/** The count. */
		private final AtomicLong count = new AtomicLong(0);

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
		 */
		@Override
        public Thread newThread(final Runnable r) {
			// The counter is per factory and starts at 1, e.g. default prefix "3-CTEI-" gives
			// "3-CTEI-1", "3-CTEI-2".
			final Thread t = new Thread(r, threadNamePrefix + count.incrementAndGet());
			return t;
		}
	}
}
