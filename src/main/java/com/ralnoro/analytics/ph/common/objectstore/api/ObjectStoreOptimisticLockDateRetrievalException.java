package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

/**
 * The stored item's modified date, against which a write is checked, could not be read.
 */
public class ObjectStoreOptimisticLockDateRetrievalException extends ObjectStoreException
{
    private static final long serialVersionUID = 1L;

    public ObjectStoreOptimisticLockDateRetrievalException(RDMSmartType type, String name, Throwable cause)
    {
        super(ResourceKey.ObjectStoreOptimisticLockDateRetrievalError, new Object[] { type, name }, cause);
    }
}
