/*
 * Runs flow tasks on a shared ExecutorService within a time budget for each flow execution. A task
 * either runs alone while the caller blocks, or joins a per-context
 * RTDMConcurrentExecutionManager, and the whole group is awaited at once. The budget is measured
 * from the context's start time, so every call draws on one allowance and later calls get less
 * time. Errors come out as RTDMException, tagged with the task or the context, and a timeout also
 * marks the context as timed out. scheduleTask calls must be followed by awaitCompletion on the
 * same context, which detaches the manager afterwards.
 */
package com.ralnoro.rtdm.implementation.engine.concurrent;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.RTDMTimeoutException;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class RTDMConcurrentExecutor {
    private static final Logger _logger = Logger.getLogger(RTDMConcurrentExecutor.class);

    private final ExecutorService _threadExecutor;
    private final long _systemTimeOut;

    public RTDMConcurrentExecutor(ExecutorService threadExecutor, long systemTimeOut) {
        _threadExecutor = threadExecutor;
        _systemTimeOut = systemTimeOut;
    }

    /**
     * A faulted context always gets the system timeout; otherwise the flow's effective event
     * timeout applies when enabled, falling back to the system timeout.
     */
    public long getTimeAllowed(FlowExecutionContext context) {
        if (context.hasFaulted()) {
            return _systemTimeOut;
        }
        if (context.isFlowEventTimeOutEnabled()) {
            return context.getEffectiveFlowEventTimeOutMilliSeconds();
        }
        return _systemTimeOut;
    }

    public long getTimeUsed(FlowExecutionContext context) {
        long startTime = context.getStartTime();
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Can go negative once the budget is spent: with 500 ms allowed and a start 620 ms ago, the
     * result is -120.
     */
    public long getTimeRemaining(FlowExecutionContext context) {
        return getTimeAllowed(context) - getTimeUsed(context);
    }

    public <T> T executeWithTimeOut(Callable<T> task, FlowExecutionContext context)
            throws RTDMException {
        long timeAllowed = getTimeAllowed(context);
        long used = getTimeUsed(context);
        // Checked before submitting, so no task is queued once the budget is spent: with 1000 ms
        // allowed and 1000 ms used, it throws at once.
        if (used >= timeAllowed) {
            throw new RTDMTimeoutException("Execution with timeout did not complete in: " + timeAllowed + "ms");
        } else {
            // With 1000 ms allowed and 300 ms used, the wait below lasts at most 700 ms.
            long remaining = timeAllowed - used;
            Future<T> result = _threadExecutor.submit(task);
            try {
                try {
                    return result.get(remaining, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    // Unwrapping lets an RTDMException from the task keep its type and gain task
                    // context below; any other cause is wrapped as an RTDMException.
                    throw e.getCause();
                } catch (TimeoutException e) {
                    context.setTimedOut(true);
                    throw new RTDMTimeoutException("Execution with timeout did not complete in: " + timeAllowed + "ms");
                } catch (InterruptedException e) {
                    // Catching the interruption clears the thread's flag, so it is set again for
                    // callers further up.
                    Thread.currentThread().interrupt();
                    throw new RTDMException("Execution with timeout cancelled.", e, task.toString());
                } finally {
                    // cancel(false) does not interrupt a running task, so after a timeout the task
                    // may keep running on its pool thread; on a finished task it has no effect.
                    result.cancel(false);
                }
            } catch (RTDMException e) {
                // Also catches the timeout and interruption exceptions thrown just above, so every
                // RTDMException leaves with the task's description attached.
                e.addContext(task.toString());
                throw e;
            } catch (Throwable t) {
                throw new RTDMException("Execution with timeout failed.", t, task.toString());
            }
        }
    }

    /**
     * Creates one manager per context on first use; every concurrent task scheduled before the
     * next awaitCompletion shares it.
     */
    public void scheduleTask(Callable<ScheduledTaskResult> task, FlowExecutionContext context) {
        RTDMConcurrentExecutionManager<ScheduledTaskResult> manager = context.getManager();
        if (manager == null) {
            manager = new RTDMConcurrentExecutionManager<ScheduledTaskResult>(_threadExecutor);
            context.setManager(manager);
        }
        manager.submit(task);
    }

    public List<ScheduledTaskResult> awaitCompletion(FlowExecutionContext context)
            throws RTDMException {
        long timeAllowed = getTimeAllowed(context);
        long used = getTimeUsed(context);
        if (used >= timeAllowed) {
            throw new RTDMTimeoutException("Execution of concurrent nodes did not complete in: " + timeAllowed + "ms");
        } else {
            long remaining = timeAllowed - used;
            new RTDMConcurrentExecutionObserver<ScheduledTaskResult>(context.getManager());
            try {
                try {
                    // Must come before get: the manager queues a batch of results only once
                    // waiting is enabled and every scheduled task has completed.
                    context.getManager().enableWaiting();         // Tell the manager to collect results
                    // Results come back in completion order; if any task failed, the first failure
                    // in that order surfaces as an ExecutionException.
                    return context.getManager().get(remaining, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    throw e.getCause();
                } catch (TimeoutException e) {
                    context.setTimedOut(true);
                    throw new RTDMTimeoutException("Execution of concurrent nodes did not complete in: " + timeAllowed + "ms");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();    // Restore the interrupt status
                    throw new RTDMException("Execution of concurrent nodes cancelled.", e, context.toString());
                } finally {
                    // Cancels any tasks still pending after a timeout or failure; without
                    // interruption, tasks already running go on.
                    context.getManager().cancelAll(); // We are done, so I can cancel all the tasks
                    // Clearing the manager makes the next scheduleTask on this context start a
                    // fresh group instead of reusing finished futures.
                    context.setManager(null);         // Detach the manager from the context for the next flow, if any
                }
            } catch (RTDMException e) {
                e.addContext(context.toString());
                throw e;
            } catch (Throwable t) {
                throw new RTDMException("Exception awaiting concurrent execution.", t, context.toString());
            }
        }
    }

    /**
     * Shuts down the threadExecutor.
     */
    public void release() {
        _logger.info("RTDMConcurrentExecutor shutting down.");
        // shutdown stops new submissions but returns without waiting for queued or running tasks.
        _threadExecutor.shutdown();
        _logger.info("RTDMConcurrentExecutor shutdown complete.");
    }
}
