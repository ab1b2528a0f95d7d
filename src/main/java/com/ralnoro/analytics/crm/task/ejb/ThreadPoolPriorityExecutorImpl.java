package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ContextHelper;
import com.ralnoro.analytics.crm.task.event.MonitorEvent;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;
import com.ralnoro.analytics.crm.task.queue.EvenDistributionJobQueue;

import java.util.concurrent.BlockingQueue;

/**
 * Thread pool executor which supports changing the backing work queue.
 */
public class ThreadPoolPriorityExecutorImpl extends ManagedThreadPoolExecutorImpl implements ThreadPoolPriorityExecutor {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This single instance is both the lock guarding swappableQueue and the Runnable submitted to
	 * the pool each time.
	 */
	private final QueueExecuteHandler queueHandler = new QueueExecuteHandler(); 

	/** Task backing queue */
	private BlockingQueue<Runnable> swappableQueue = new EvenDistributionJobQueue();
	
	/**
	 * Creates a new thread pool.
	 */
	public ThreadPoolPriorityExecutorImpl() {
		super();
	}

	/**
	 * Unsupported - use {@link #execute(Runnable)} instead.
	 * @param task - Runnable to run
	 * @param startTimeout - ignored
	 * @throws UnsupportedOperationException always
	 */
	public void execute(Runnable task, long startTimeout) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void execute(Runnable task) {
		// Enqueued under the lock so that a concurrent setBackingQueue cannot swap the queue away
		// and lose the task.
		synchronized (queueHandler) {
			swappableQueue.add(task);
		}
		
		submitToPool("exe");
	}

	/**
	 * Set the backing task queue.  A null value will result in
	 * the queue being left unchanged.
	 * 
	 * This will cause all items in the current queue to be added to
	 * the new queue.
	 * 
	 * 
	 * @param queue - The queue which will back the task completion queue.
	 */
	public void setBackingQueue(BlockingQueue<Runnable> queue) {
		if (null == queue) {
			return;
		}	
		
		synchronized (queueHandler) {
			// add all current jobs to new queue
			swappableQueue.drainTo(queue);
			swappableQueue = queue;
		}
	}

	@Override
	public void updateThreadPoolSize(int ps) {
		try {
			super.updateThreadPoolSize(ps);
		} finally {
			// In a finally block so the pool is topped up with handlers even if the resize throws.
			submitToPool("update");
		}
	}
	
	/**
	 * Wrapped check for early thread termination request. 
	 * If terminated, will send the equivalent monitoring event to the running task 
	 */
	@Override
	protected void checkEarlyTermination() {
		try {
			super.checkEarlyTermination();
		} catch (EarlyTerminationException e) {
			Thread t = Thread.currentThread();
			try {
				MonitorEventManager.getInstance().sendThreadEvent(t.getName(), MonitorEvent.Action.TERMINATED);
			} catch (ApplicationException ae) {
				// ignored - the termination is rethrown below
				int i = 0;
			}
			// A failure to send the event is ignored; the original termination is always rethrown.
			throw e;
		}
	}	
	
	private void submitToPool(String context){
		synchronized (this.queueHandler) {
			// A handler is submitted only while work is queued and queueSize() is below the core
			// pool size. Example: with a core size of 4 and queueSize() 3, one more handler is
			// submitted and logged as "exe submitted: 4/4".
			if (!swappableQueue.isEmpty() && queueSize() < getCorePoolSize()) {
				final int nextSize = queueSize() + 1;
				if (getLog().isDebugEnabled(7)) {
					getLog().debug(context + " submitted: " + nextSize + "/" + getCorePoolSize());
				}
				
				super.execute(queueHandler);
			}
		}		
	}
	
	private class QueueExecuteHandler implements Runnable {
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				// clean up context
				ContextHelper.clear();
				
				Runnable r = null;
				// Inside this inner class, this is the queueHandler instance, so this is the same
				// lock used by execute, setBackingQueue and submitToPool.
				synchronized (this) {
					getLog().debug(7, "Polling the swappable queue", new Object[] {});
					r = swappableQueue.poll();
					if (null != r) {
						// A companion handler is added before running r, so the remaining queued
						// work starts in parallel instead of waiting for r to finish.
						submitToPool("prer"); // this will trigger this handler type to add a companion thread
					}
				}
				if (null != r) {
					try {
						r.run();
					} finally {
						// In a finally block so that a job which throws still triggers
						// resubmission.
						submitToPool("postr"); // resubmit a handler if work remains
					}					
				}
			} finally {
				// clean up context
				ContextHelper.clear();
			}
		}
	}
}
