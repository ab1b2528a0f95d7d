package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * A model object that can take the definition of another object of its class.
 */
public interface CopyFromInterface {

    /** Copies the other object's definition into this one. */
    void copyFrom(Object other) throws MetadataException;
}
