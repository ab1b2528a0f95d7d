package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * Stand-in for the platform query engine's data selection (a query over an information map; outside code): a query and a
 * business model at once, with its id, the selection it derives from, a copy of it, and its disposal.
 */
public interface DataSelection extends BusinessQuery, BusinessModel {

    void setID(String id) throws MetadataException;

    /** A new selection with the same definition. */
    DataSelection copy() throws MetadataException;

    /** The selection this one derives from, or null. */
    DataSelection getParentDataSelection();

    /** Sets the selection up on its base model. */
    void initialize(BusinessModel baseModel);

    /** Frees the selection: it stops listening to its model. */
    void dispose();

    boolean hasBeenDispose();

    // ---- members used by the cycle's callers
    /** The model version that the selection's definition needs. */
    ModelVersion computeModelVersion();

    /** The model version the selection was last saved with (null where it never was). */
    ModelVersion getLastPersistedModelVersion();

    /** A new look-through child put above the given children of this selection. */
    LookThroughDataSelection insertNewChild(java.util.List<LookThroughDataSelection> aboveTheseChildren) throws MetadataException;

    /** A new look-through child put between this selection and the given child. */
    LookThroughDataSelection insertNewChild(LookThroughDataSelection currentChild) throws MetadataException;

    /** Removes the child; its children become children of this selection. */
    void removeChildAndCollapse(LookThroughDataSelection child) throws MetadataException;

    /** The class name of the strategy that runs the selection's queries. */
    String retrieveStrategyClassName();
}
