/*
 * Stand-in for the platform query engine's model item with an id
 * (com.ralnoro.iquery.metadata.business.ModelItemWithIdentity): its id (unique in its model), label, description,
 * whether it is hidden, and whether it is unresolved (its definition could not be read).
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;

public interface ModelItemWithIdentity extends ModelItem, BusinessModelResource {

    String getID() throws InvalidIDException;

    /** The id within the model. */
    String getIntraModelID();

    /** A text that tells which item this is (for messages). */
    String getIdentityString();

    String getLabel();

    void setLabel(String label) throws MetadataException;

    String getDescription();

    void setDescription(String description) throws MetadataException;

    boolean isHidden();

    boolean isUnresolved();
}
