package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.ResourceKey;

/**
 * A failure of the object store, named by its resource key and told with the key's message and
 * its arguments.
 */
public class ObjectStoreException extends RTDMException
{
    private static final long serialVersionUID = 1L;

    private final ResourceKey _resourceKey;

    public ObjectStoreException(ResourceKey resourceKey)
    {
        this(resourceKey, null, null);
    }

    public ObjectStoreException(ResourceKey resourceKey, Object[] args)
    {
        this(resourceKey, args, null);
    }

    public ObjectStoreException(ResourceKey resourceKey, Throwable cause)
    {
        this(resourceKey, null, cause);
    }

    public ObjectStoreException(ResourceKey resourceKey, Object[] args, Throwable cause)
    {
        super(resourceKey.format(args), cause);
        _resourceKey = resourceKey;
    }

    public ResourceKey getResourceKey()
    {
        return _resourceKey;
    }
}
