package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;

import java.util.List;

/**
 * An activity as the design tools see it: made afresh from the cached activity's metadata for each
 * question about it.
 */
public abstract class DesigntimeActivity
{
    private final ActivityDefinition _metadata;

    protected DesigntimeActivity(ActivityDefinition metadata)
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

    /** The activity's methods, named and described. */
    public abstract List<ActivityMethodSummaryType> getMethodSummaries(ActivityDesignContext context) throws RTDMException;

    /** The named method's parameters. */
    public abstract ActivityMethodDefinitionType getMethodDetails(ActivityDesignContext context, String methodName) throws RTDMException;
}
