package com.ralnoro.analytics.ph.common.objectstore.api;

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
}
