package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;

import java.io.Serializable;

/**
 * A system resource that activities acquire handles of: made from its metadata, it either hands
 * out handles from a pool that it initializes and releases, or acquires and releases them alone.
 */
public abstract class Resource implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final SystemResourceDefinitionType _metadata;

    protected Resource(SystemResourceDefinitionType metadata)
    {
        _metadata = metadata;
    }

    public String getName()
    {
        return _metadata.getName();
    }

    public SystemResourceDefinitionType getMetadata()
    {
        return _metadata;
    }

    public abstract boolean isPooled();

    public abstract Object initializePool() throws RTDMException;

    public abstract void releasePool(Object poolObj);

    public abstract ResourceHandle acquire(Object poolObj) throws RTDMException;

    public abstract ResourceHandle acquire() throws RTDMException;

    public abstract void release(ResourceHandle rh) throws RTDMException;

    /** Checks that the resource can be reached; a resource with nothing to reach passes. */
    public void test() throws RTDMException
    {
    }
}
