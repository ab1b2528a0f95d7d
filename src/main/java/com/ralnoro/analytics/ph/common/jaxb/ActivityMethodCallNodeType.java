/*
 * Describes a schedulable node that invokes one method of a named activity, which it identifies by
 * two plain strings. It also carries two lists that map process variables onto the method's inputs
 * and outputs. Both lists are created lazily by their getters and are filled by adding to the
 * returned list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that calls a method of an activity, mapping process variables onto its parameters.
 */
public class ActivityMethodCallNodeType extends SchedulableNodeType
{
    protected java.lang.String activityName;
    protected java.lang.String activityMethodName;
    /**
     * Input and output mappings share one element type, so the direction of an entry is given only
     * by which of the two lists holds it.
     */
    protected List<ProcessVariableToActivityMethodVariableMapType> inputParameterMappings;
    protected List<ProcessVariableToActivityMethodVariableMapType> outputParameterMappings;

    public java.lang.String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(java.lang.String value)
    {
        this.activityName = value;
    }

    public java.lang.String getActivityMethodName()
    {
        return activityMethodName;
    }

    public void setActivityMethodName(java.lang.String value)
    {
        this.activityMethodName = value;
    }

    public List<ProcessVariableToActivityMethodVariableMapType> getInputParameterMappings()
    {
        if (inputParameterMappings == null) {
            inputParameterMappings = new ArrayList<ProcessVariableToActivityMethodVariableMapType>();
        }
        return inputParameterMappings;
    }

    public List<ProcessVariableToActivityMethodVariableMapType> getOutputParameterMappings()
    {
        if (outputParameterMappings == null) {
            outputParameterMappings = new ArrayList<ProcessVariableToActivityMethodVariableMapType>();
        }
        return outputParameterMappings;
    }
}
