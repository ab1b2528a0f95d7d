package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.rtdm.implementation.engine.concurrent.ScheduledTaskResult;

/**
 * Waits for the concurrent nodes scheduled before it (within the flow's time allowed) and takes
 * their results into the process variables.
 */
public class ConcurrentWaitNode extends ForwardingNode
{
    private static final long serialVersionUID = 1L;

    public ConcurrentWaitNode(FlowInitializationContext ic, Path parent, ConcurrentWaitNodeType metadata)
    {
        super(ic, parent, metadata);
    }

    @Override
    public void execute(FlowExecutionContext context) throws RTDMException
    {
        if (context.getManager() == null)
        {
            return;
        }
        for (ScheduledTaskResult result : context.getRtdmConcurrentExecutor().awaitCompletion(context))
        {
            result.reapResult(context);
        }
    }

    @Override
    public String toString()
    {
        return super.toString() + ", type=concurrent wait node";
    }
}
