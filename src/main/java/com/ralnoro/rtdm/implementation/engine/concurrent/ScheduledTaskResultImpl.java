package com.ralnoro.rtdm.implementation.engine.concurrent;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.engine.ChildContext;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;
import com.ralnoro.rtdm.implementation.engine.SchedulableNode;

/**
 * The result of a schedulable node's task: the node and the child context that the task filled,
 * handed back to the node to reap into the flow.
 */
public class ScheduledTaskResultImpl<T extends ChildContext> implements ScheduledTaskResult
{
    private final SchedulableNode<T> _node;
    private final T _childContext;

    public ScheduledTaskResultImpl(SchedulableNode<T> node, T childContext)
    {
        _node = node;
        _childContext = childContext;
    }

    @Override
    public void reapResult(FlowExecutionContext context) throws RTDMException
    {
        _node.reapResults(context, _childContext);
    }
}
