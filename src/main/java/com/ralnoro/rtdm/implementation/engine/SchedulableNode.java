/*
 * A flow node whose work runs either in the background alongside other concurrent nodes or
 * synchronously within the flow's time limit. execute builds a task around a child context
 * prepared by the subclass. The task runs _execute and returns a ScheduledTaskResultImpl that
 * pairs this node with that child context. A non-concurrent node reaps that result at once, while
 * a concurrent node hands the task to scheduleTask for later collection. The caller's log4j NDC
 * stack is copied so the worker thread logs under the same diagnostic context.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.SchedulableNodeType;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.engine.concurrent.ScheduledTaskResult;
import com.ralnoro.rtdm.implementation.engine.concurrent.ScheduledTaskResultImpl;

import java.util.Stack;
import java.util.concurrent.Callable;

import org.apache.log4j.NDC;

public abstract class SchedulableNode<T extends ChildContext>
        extends ForwardingNode {
    private static final long serialVersionUID = -7007683902347146039L;
    /**
     * Read once from the metadata at construction; it decides whether execute schedules the task
     * or blocks on it.
     */
    private final boolean _isConcurrent;

    public SchedulableNode(FlowInitializationContext ic, Path parent, SchedulableNodeType metadata) {
        super(ic, parent, metadata);
        _isConcurrent = metadata.isConcurrent();
    }


    public boolean isConcurrent() {
        return _isConcurrent;
    }

    @Override
    public final void execute(final FlowExecutionContext context)
            throws RTDMException {
        // Both branches use the executor's pool, so _execute always runs on a pool thread, never
        // on the caller's thread.
        RTDMConcurrentExecutor executor = context.getRtdmConcurrentExecutor();
        if (isConcurrent()) {
            Callable<ScheduledTaskResult> task = getTask(context);
            // Returns without waiting: the task joins the context's manager, and its result is
            // gathered later by the executor's awaitCompletion on the same context.
            executor.scheduleTask(task, context);
        } else {
            Callable<ScheduledTaskResult> task = getTask(context);
            // Blocks until the task ends or the flow's remaining time runs out; on timeout or
            // failure an RTDMException is thrown and nothing is reaped.
            ScheduledTaskResult result = executor.executeWithTimeOut(task, context);
            result.reapResult(context);
        }
    }

    private Callable<ScheduledTaskResult> getTask(final FlowExecutionContext context)
            throws RTDMException {
        // Taken before setup, so toString reports when the task was built, not when it started.
        long scheduledTime = System.currentTimeMillis();
        // Setup runs here on the caller's thread, so any setup error is thrown from execute
        // itself, before any task is submitted.
        final T childContext = _setupContext(context);
        final SchedulableNode<T> node = this;
        // NDC is per thread; cloning captures the caller's stack now so the worker can inherit it
        // later.
        final Stack<Object> stack = NDC.cloneStack();

        class Instance implements Callable<ScheduledTaskResult> {
            /**
             * Stays zero until call starts, so toString on a task that has not yet run shows
             * Executed:0.
             */
            long executionTime;

            public Instance() {
            }

            @Override
            public ScheduledTaskResult call() throws RTDMException {
                try {
                    NDC.inherit(stack);
                    executionTime = System.currentTimeMillis();
                    _execute(context, childContext);
                    return new ScheduledTaskResultImpl<T>(node, childContext);
                } finally {
                    // Done in finally so a pooled worker thread does not carry this flow's
                    // diagnostic context into its next task.
                    NDC.remove();
                }
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("Schedulable Node: ");
                sb.append(node.getDecoratedName());
                sb.append(" Scheduled:");
                sb.append(scheduledTime);
                sb.append(" Executed:");
                sb.append(executionTime);
                return sb.toString();
            }
        }
        Callable<ScheduledTaskResult> retVal = new Instance();
        return retVal;
    }

    /**
     * Called once per execute, on the caller's thread; the returned context is shared by _execute
     * and the returned result.
     */
    protected abstract T _setupContext(FlowExecutionContext context)
            throws RTDMException;

    protected abstract void _execute(FlowExecutionContext context, final T childContext)
            throws RTDMException;


    public abstract void reapResults(FlowExecutionContext context, final T childContext)
            throws RTDMException;

}
