package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;

import java.io.Serializable;

/**
 * An activity as the engine runs it: made from its metadata, kept in the cache under its name, and
 * called with the context of one activity node's call.
 */
public abstract class ExecutableActivity implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ActivityDefinition _metadata;

    protected ExecutableActivity(ActivityDefinition metadata)
    {
        _metadata = metadata;
    }

    public String getName()
    {
        return _metadata.getName();
    }

    public ActivityDefinition getMetadata()
    {
        return _metadata;
    }

    /** Whether the activity reads the properties of the node that calls it. */
    public boolean usesProperties()
    {
        return false;
    }

    public abstract void execute(ActivityExecutionContext context) throws RTDMException;

    @Override
    public String toString()
    {
        return "Activity: " + getName();
    }
}
