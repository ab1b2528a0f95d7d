package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

/**
 * A repository of decision objects (flows, events, activities, variables, resources), read into
 * a collection by selection criteria.
 */
public interface RDMRepositoryInterface
{
    /**
     * Hands the objects that the criteria select to the collection.
     */
    void get(RDMRepositoryItemCollectionInterface returnData, RDMRepositorySelectionCriteria criteria);

    /**
     * Whether this is a design-time (development) or a run-time repository.
     */
    RDMRepositoryType getType();
}
