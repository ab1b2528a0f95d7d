package com.ralnoro.rtdm.implementation.engine.concurrent;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;

/**
 * What a scheduled node left when its task ran: reaped on the flow's own thread, into the flow's
 * context, once the task has completed.
 */
public interface ScheduledTaskResult
{
    void reapResult(FlowExecutionContext context) throws RTDMException;
}
