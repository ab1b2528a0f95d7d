package com.ralnoro.analytics.crm.ejb;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles repeatedly pulling Runnables out of a queue
 * and running them until the queue is empty.  
 * 
 * If the queue throws an exception, its assumed the queue
 * is out of commission permanently and no Runnables will be
 * successfully pulled down from it.
 * 
 *
 */
public class QueueHandler implements Runnable {
	private final Object synchronizer;
	private final BlockingQueue<Runnable> queue;
	final AtomicBoolean running = new AtomicBoolean(false); 
	
	public QueueHandler(BlockingQueue<Runnable> queue, Object synchronizer) {
		this.queue = queue;
		this.synchronizer = synchronizer;
	}
	
	/**
	 * Only the caller that flips the flag from false to true gets true, so at most one copy of
	 * this handler is handed to an executor at a time.
	 */
	public boolean setRunning() {
		return running.compareAndSet(false, true); 
	}
	
	public void rejected() {
		running.set(false);
	}
	
	private void completed() {
		running.set(false);
	}
	
	@Override
	public void run() {
		// Each runnable runs while holding the shared synchronizer, so tasks from queues sharing
		// it never overlap.
		Runnable r = queue.poll();
		while(r != null) {
			try {
				synchronized (this.synchronizer) {
					r.run();		
				}
			} catch (Throwable t) {
				// Exceptions are essentially caught by the Runnable itself.  If an 
				// exception makes it this far, its an unknown exception with the infrastructure
				// and the handler may not behave as designed.
			}				
			// Polling and clearing the flag happen under the queue's monitor. A producer that adds
			// and calls setRunning under the same monitor therefore either is picked up by this
			// loop or starts a new run.
			synchronized (queue) {
				r = queue.poll();
				if (null == r) {
					completed();
				}
			}
		}
	}
}
