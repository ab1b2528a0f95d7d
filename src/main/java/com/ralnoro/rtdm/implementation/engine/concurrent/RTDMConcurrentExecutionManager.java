package com.ralnoro.rtdm.implementation.engine.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Note: manager within threadExecutor, should only be used for short running multi-thread executions, it should be created as needed.
 * ThreadExecutor should be used to manage system level resources such as the life of threads.
 */
public class RTDMConcurrentExecutionManager<V>
        extends Observable {
    /**
     * Collects the results of one batch of tasks. The full list of completed futures is queued
     * once every submitted task is done and waiting has been enabled.
     */
    private static final Logger _logger = Logger.getLogger(RTDMConcurrentExecutionManager.class);
    private final ExecutorService _threadExecutor;
    private final List<WrappedFuture> _scheduledTasks;
    private final List<WrappedFuture> _completedTasks;
    private boolean _waitingForCompletion = false;
    private final BlockingQueue<List<Future<V>>> _completionQueue = new LinkedBlockingQueue<List<Future<V>>>();

    public class WrappedFuture
            extends FutureTask<V> {
        public WrappedFuture(Callable<V> callable) {
            super(callable);
        }

        /**
         * Called after the task has finished, either by exception, value, or cancellation.
         */
        @Override
        protected void done() {
            // Holding the _completedTasks lock keeps the count check and enqueue from interleaving
            // with enableWaiting.
            synchronized (_completedTasks) {
                _completedTasks.add(this);
                // Tell the observers
                RTDMConcurrentExecutionManager.this.setChanged();
                RTDMConcurrentExecutionManager.this.notifyObservers(_completedTasks);
                RTDMConcurrentExecutionManager.this.doComplete();
            }
        }
    }

    public RTDMConcurrentExecutionManager(ExecutorService threadExecutor) {
        _threadExecutor = threadExecutor;
        _completedTasks = new ArrayList<WrappedFuture>();
        _scheduledTasks = new ArrayList<WrappedFuture>();
    }

    /**
     * Adds a task to the thread executor.
     */
    public Future<V> submit(Callable<V> task) {
        if (task == null) {
            throw new NullPointerException("Task cannot be null.");
        }
        WrappedFuture wrappedFuture = new WrappedFuture(task);
        // Recorded before execution starts so a fast task's done() cannot see counts that are
        // already equal.
        _scheduledTasks.add(wrappedFuture);
        _threadExecutor.execute(wrappedFuture);
        return wrappedFuture;
    }

    /**
     * Tells the manager next available result queue releases results.
     */
    public void enableWaiting() {
        // Tasks may all finish before waiting is enabled. Rechecking here still queues the batch
        // in that case.
        synchronized (_completedTasks) {
            _waitingForCompletion = true;
            // Result may not complete until observer gets al the data,
            // So we need to fire event once and then again once waiting is enabled
            setChanged();
            notifyObservers(_completedTasks);
            doComplete();
        }
    }

    /**
     * Remaining tasks are cancelled.
     */
    public void cancelAll() {
        for (WrappedFuture task : _scheduledTasks) {
            // cancel(false) does not interrupt running tasks; it only stops unstarted ones.
            // Cancelled tasks still run done() and count as completed.
            task.cancel(false);
        }
    }

    protected List<WrappedFuture> getScheduledTasks() {
        return _scheduledTasks;
    }

    protected List<WrappedFuture> getCompletedTasks() {
        return _completedTasks;
    }

    /**
     * With no tasks submitted, both sizes are 0, so enabling waiting queues an empty list at once.
     */
    private boolean isComplete() {
        return (_waitingForCompletion  
                && getScheduledTasks().size() == getCompletedTasks().size());
    }

    private void doComplete() {
        if (isComplete()) {
            // Copies the list so tasks added to _completedTasks afterwards do not change the
            // delivered batch.
            List<Future<V>> tasks = new ArrayList<Future<V>>(getCompletedTasks().size());
            tasks.addAll(getCompletedTasks());
            _completionQueue.add(tasks);
        }
    }

    private List<V> extractResults(List<Future<V>> tasks)
            throws ExecutionException, InterruptedException {
        List<V> retVal = new ArrayList<V>();
        for (Future<V> task : tasks) {
            // Throws on the first failed task as ExecutionException, or as CancellationException
            // for a cancelled one; later results are lost.
            retVal.add(task.get());
        }
        return retVal;
    }

    public List<V> get()
            throws ExecutionException, InterruptedException {
        // Blocks until a completed batch has been queued.
        List<Future<V>> tasks = _completionQueue.take();
        return extractResults(tasks);
    }

    public List<V> get(long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // poll returns null on timeout.
        List<Future<V>> tasks = _completionQueue.poll(timeout, unit);
        if (tasks == null) {
            throw new TimeoutException();
        }
        return extractResults(tasks);
    }
}
