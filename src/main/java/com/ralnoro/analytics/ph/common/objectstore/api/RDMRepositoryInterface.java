package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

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
     * Hands the active flows to the collection, with the objects that they refer to.
     */
    void getActiveItems(RDMRepositoryItemCollectionInterface returnData);

    /**
     * The object of the type and name, or null when the repository holds none.
     */
    ManagedObjectType get(RDMSmartType type, String name);

    /**
     * The flow of the name, or null when the repository holds none.
     */
    FlowDefinition getFlow(String name);

    /**
     * The global variable of the name, or null when the repository holds none.
     */
    GlobalVariableDefinition getVariable(String name);

    /**
     * Stores the object, creating it when the repository does not hold it yet.
     */
    PutStatus put(ManagedObjectType obj);

    /**
     * Hands the JDBC library resources to the collection, with the objects that they refer to.
     */
    void getLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren);

    /**
     * Whether this is a design-time (development) or a run-time repository.
     */
    RDMRepositoryType getType();
}
