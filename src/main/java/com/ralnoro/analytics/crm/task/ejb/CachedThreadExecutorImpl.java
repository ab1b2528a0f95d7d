package com.ralnoro.analytics.crm.task.ejb;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/*
 * CachedThreadExecutorImpl is a place to hold the Executor that we use
 * in the application. It provides the following features:
 * <ul>
 *    <li> That the work to execute has the ThreadLocal relating to the users context cleared
 *    	in the thread before the work to be executed runs, and cleared again in the executing thread
 *         before the thread is returned to the thread pool. 
 *    <li> That threads created as needed have a name
 *    <li> That the thread name prefix is customizable
 *    </ul>
 */
public class CachedThreadExecutorImpl implements Executor, InitializingBean, DisposableBean {
	private static final AtomicLong cachedPoolNumber = new AtomicLong(0);
	
	/**
	 * The default prefix takes a new number for each instance. For example, the second instance
	 * created uses "2-CTEI-".
	 */
	private String threadNamePrefix = ""+cachedPoolNumber.incrementAndGet()+"-CTEI-";

	private ExecutorService containedExecutor;
	
	/**
	 * initialize or afterPropertiesSet must run first, since containedExecutor is null until then.
	 */
	@Override
	public void execute(final Runnable command) {
		containedExecutor.execute(new ClearedThreadLocalRunnable(command));
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		this.initialize();
	}

	@Override
	public void destroy() throws Exception {
		if (containedExecutor != null) {
			containedExecutor.shutdown();
		}
	}

	/* If not set we use "x-CTEI-" where x is an long number starting at 1 and incrementing by one for each
	 * CachedThreadExecutorImpl that is instantiated, as the prefix name for threads made with CachedThreadExecutorImpl 
	 */
	public void setThreadNamePrefix(String prefix) {
		this.threadNamePrefix = prefix;
	}

	private class ManagedThreadFactory implements ThreadFactory {
		private final AtomicLong count = new AtomicLong(0);
		@Override
		public Thread newThread(final Runnable r) {
			// The prefix is read each time a thread is created, so a later setThreadNamePrefix
			// only changes later threads. Names count from 1, e.g. "1-CTEI-1".
			final Thread t = new Thread(r, threadNamePrefix + count.incrementAndGet());
			return t;
		}	
	}

	public void initialize() throws Exception {
		// SynchronousQueue holds no tasks, so each task gets an idle thread or a new one, without
		// an upper bound. Threads above the core 10 end after 60 idle seconds.
		final ThreadPoolExecutor tpe = new ThreadPoolExecutor(10,
				Integer.MAX_VALUE,
				60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>());
		
		tpe.setThreadFactory(new ManagedThreadFactory());
		if (containedExecutor != null) {
			containedExecutor.shutdown();
		}
		this.containedExecutor = tpe;
	}
}
