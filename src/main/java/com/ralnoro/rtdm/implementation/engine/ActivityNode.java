/*
 * Ties an activity method call node of the metadata into the engine's schedulable nodes.
 * _setupContext builds a call context from the node's name, activity, method, mappings and
 * properties, and _execute hands a context of that type to the executor. ScheduledTaskResultImpl
 * later passes the same child context back to reapResults, which copies the outputs into the flow.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.List;

/**
 * A node that calls one method of an activity: the mapped process variables go in, the method's
 * outputs come back into the mapped process variables once the call is reaped.
 */
public class ActivityNode extends SchedulableNode<ActivityCallContext>
{
    private static final long serialVersionUID = 1L;

    private final String _activityName;
    private final String _activityMethodName;
    private final List<ProcessVariableToActivityMethodVariableMapType> _inputMappings;
    private final List<ProcessVariableToActivityMethodVariableMapType> _outputMappings;
    private final List<PropertyType> _properties;

    /**
     * The metadata's name and display name go to the base classes; the other values are kept so
     * each run builds its context from these fields without reading the metadata again.
     */
    public ActivityNode(FlowInitializationContext ic, Path parent, ActivityMethodCallNodeType metadata)
    {
        super(ic, parent, metadata);
        _activityName = metadata.getActivityName();
        _activityMethodName = metadata.getActivityMethodName();
        // Both mapping lists are kept. The inputs go only into the call context, while the outputs
        // are passed there and again to reapResults.
        _inputMappings = metadata.getInputParameterMappings();
        _outputMappings = metadata.getOutputParameterMappings();
        _properties = metadata.getProperties();
    }

    @Override
    protected ActivityCallContext _setupContext(FlowExecutionContext context) throws RTDMException
    {
        // The node's own name is passed before the activity and method names; the boolean argument
        // is passed as false for every activity node.
        return context.createActivityCallContext(getName(), _activityName, _activityMethodName, false,
                _inputMappings, _outputMappings, _properties);
    }

    @Override
    protected void _execute(FlowExecutionContext context, ActivityCallContext childContext) throws RTDMException
    {
        context.getExecutor().execute(childContext);
    }

    @Override
    public void reapResults(FlowExecutionContext context, ActivityCallContext childContext) throws RTDMException
    {
        // This runs against the flow's context, not the child's: the values the activity call left
        // in the child context are copied into the process variables named by the output mappings.
        context.setProcessVariablesValuesFromActivityOutput(childContext, _outputMappings);
    }

    @Override
    public String toString()
    {
        return super.toString() + ", type=activity node, Activity: " + _activityName + "." + _activityMethodName;
    }
}
