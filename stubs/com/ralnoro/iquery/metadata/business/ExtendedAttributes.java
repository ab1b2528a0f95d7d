/*
 * Stand-in for the platform query engine's object carrying extended attributes (com.ralnoro.iquery.metadata.business.ExtendedAttributes), a type that
 * 020's business model names: the metadata entity that holds the attributes.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.MetadataException;

public interface ExtendedAttributes {

    /** The metadata entity that holds the object's extended attributes. */
    EntityInterface getExtendedAttributes();

    void setExtendedAttributes(EntityInterface attributes) throws MetadataException;
}
