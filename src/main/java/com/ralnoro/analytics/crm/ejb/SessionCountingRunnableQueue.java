package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.DelegatingRunnableQueue;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queue of Runnables run one at a time under a shared synchronizer,
 * counting the session as busy while the queue is being drained.
 */
public class SessionCountingRunnableQueue implements DelegatingRunnableQueue {

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * This refers to the inner QueueHandler below, which hides the top-level class of the same
     * name.
     */
    private final QueueHandler handler = new QueueHandler();
    private final Object synchronizer;
    private final SID sid;

    public SessionCountingRunnableQueue(@NonNull SID sid, @NonNull Object synchronizer) {
        this.sid = sid;
        this.synchronizer = synchronizer;
    }

    @Override
    public boolean execute(Executor potentialExecutor, Runnable runnable) {
        if (null ==runnable) {
            return false;
        }

        synchronized (queue) {
            queue.add(runnable);

            // If there is an executor, try to execute.  The 'true' if
            // setRunning is contingent upon it.
            if (null != potentialExecutor && handler.setRunning()) {
                try {
                    // Incremented before handing off. The handler's finally block or the rejection
                    // path below decrements it, so each accepted start is paired with one
                    // decrement.
                    MASessionHelper.incrementCounter(sid);
                    potentialExecutor.execute(handler);
                } catch (ApplicationException e) {
                    // TODO: Log this!  For now, swallow it though.
                    // The counter was not incremented and the handler was not submitted, so
                    // reset the running flag so a later call can try again.
                    handler.rejected();
                } catch (RejectedExecutionException e) {
                    // If the executor won't accept this task, reset the running flag
                    // so a later call can try again, and release the session count.
                    try {
                        handler.rejected();
                    } finally {
                        try {
                            MASessionHelper.decrementCounter(sid);
                        } catch (ApplicationException e2) {
                            // TODO: We shouldn't get this, but log just in case
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Uses the outer queue, synchronizer and sid directly, so the session counter can be released
     * when draining stops.
     */
    private class QueueHandler implements Runnable {
        final AtomicBoolean running = new AtomicBoolean(false);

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
            try {
            Runnable r = queue.poll();
            while (r != null) {
                try {
                    // Throwables are swallowed so one failing task cannot stop the remaining ones
                    // from running.
                    synchronized (synchronizer) {
                        r.run();
                    }
                } catch (Throwable t) {
                    // Exceptions are essentially caught by the Runnable itself. If an
                    // exception makes it this far, its an unknown exception with the
                    // infrastructure
                    // and the handler may not behave as designed.
                }
                // Polling and clearing the flag share the monitor that execute holds while adding,
                // so a runnable added after the final empty poll starts a new run.
                synchronized (queue) {
                    r = queue.poll();
                    if (null == r) {
                        completed();
                    }
                }
            }
            }finally{
                try {
                    MASessionHelper.decrementCounter(sid);
                } catch (ApplicationException e2) {
                    // TODO: We shouldn't get this, but log just in case
                }
            }
        }
    }
}
