package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * A resource of the model that is read from the metadata repository: the resource that constrains it
 * (its library, its server ...), the relationship by which that one holds it, and whether several
 * objects matched it when it was resolved.
 */
public interface MetadataRepositoryResource {

    /** The kind of the resource (the metadata server's type name). */
    String getType();

    MetadataRepositoryResource getConstrainingResource() throws MetadataException;

    String getRelationshipNameFromKnownConstrainer();

    boolean duplicatesFoundDuringResolution();

    void setDuplicatesFoundDuringResolution(boolean flag);
}
