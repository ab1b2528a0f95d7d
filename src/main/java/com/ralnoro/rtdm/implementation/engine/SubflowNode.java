/*
 * A schedulable node that raises another event from inside the flow. The call context is built
 * from the event name and the request mappings, then run by the executor. The reply mappings are
 * applied only when the result is reaped.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.List;

/**
 * A node that calls the flow of another event: the mapped process variables make the new event,
 * the called flow's response comes back into the mapped process variables once the call is reaped.
 */
public class SubflowNode extends SchedulableNode<EventExecutionContext>
{
    private static final long serialVersionUID = 1L;

    private final String _eventName;
    private final List<ProcessVariableToEventVariableMapType> _requestMappings;
    private final List<ProcessVariableToEventVariableMapType> _replyMappings;

    public SubflowNode(FlowInitializationContext ic, Path parent, SubFlowCallNodeType metadata)
    {
        super(ic, parent, metadata);
        _eventName = metadata.getEventName();
        _requestMappings = metadata.getRequestMappings();
        _replyMappings = metadata.getReplyMappings();
    }

    @Override
    protected EventExecutionContext _setupContext(FlowExecutionContext context) throws RTDMException
    {
        // Only the request mappings shape the new event; the reply mappings are kept for
        // reapResults.
        return context.createSubflowCallContext(_eventName, _requestMappings);
    }

    @Override
    protected void _execute(FlowExecutionContext context, EventExecutionContext childContext) throws RTDMException
    {
        context.getExecutor().execute(childContext);
    }

    @Override
    public void reapResults(FlowExecutionContext context, EventExecutionContext childContext) throws RTDMException
    {
        // The called flow's response is read from the child context and copied into the calling
        // flow's process variables through the reply mappings.
        context.setProcessVariablesValuesFromEventResponse(childContext.getEventResponse(), _replyMappings);
    }

    @Override
    public String toString()
    {
        return super.toString() + ", type=subflow node, Event: " + _eventName;
    }
}
