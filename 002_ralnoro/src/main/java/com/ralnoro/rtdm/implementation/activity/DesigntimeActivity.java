package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;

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
}
