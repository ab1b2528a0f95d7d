package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

/**
 * The stored item was modified after the object being written was read, so the write is refused.
 */
public class ObjectStoreOptimisticLockDateChangeException extends ObjectStoreException
{
    private static final long serialVersionUID = 1L;

    public ObjectStoreOptimisticLockDateChangeException(RDMSmartType type, String name)
    {
        super(ResourceKey.ObjectStoreOptimisticLockDateChanged, new Object[] { type, name });
    }
}
