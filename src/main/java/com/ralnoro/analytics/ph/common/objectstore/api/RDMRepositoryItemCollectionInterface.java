package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

/**
 * Receives the objects that a repository read hands back, one at a time.
 */
public interface RDMRepositoryItemCollectionInterface
{
    /**
     * Takes one object read from the repository.
     *
     * @return whether the repository is to go on handing objects
     */
    boolean add(ManagedObjectType data);

    /**
     * Whether the collection already holds the object of the type and name.
     */
    boolean contains(RDMSmartType type, String id);
}
