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
}
