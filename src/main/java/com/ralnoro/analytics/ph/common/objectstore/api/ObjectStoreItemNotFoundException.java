package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

/**
 * The repository holds no item of the type and name.
 */
public class ObjectStoreItemNotFoundException extends ObjectStoreException
{
    private static final long serialVersionUID = 1L;

    public ObjectStoreItemNotFoundException(RDMSmartType type, String name)
    {
        super(ResourceKey.ObjectStoreItemNotFound, new Object[] { type, name });
    }
}
