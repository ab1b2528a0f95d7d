package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.ma.client.DelegatingRunnableQueue;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

public class SimpleRunnableQueue implements DelegatingRunnableQueue {

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private final QueueHandler handler;

    public SimpleRunnableQueue(@NonNull Object synchronizer) {
        handler = new QueueHandler(queue, synchronizer);
    }

    /**
     * Returns false only for a null runnable. With no executor, the runnable stays queued until a
     * later call brings one.
     */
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
                    // Only the caller that set the running flag submits the handler, so one drain
                    // loop runs at a time.
                    potentialExecutor.execute(handler);
                } catch (RejectedExecutionException e) {
                    // If the executor won't accept this task, reset the running flag
                    // so a later call can try again.
                    handler.rejected();
                }
            }
        }

        return true;
    }
}
