/*
 * Declares a single contract method that returns a raw, untyped List.
 */
package com.ralnoro.analytics.crm.persistence.client;

import java.util.List;

public interface AssociationInterface {
    /**
     * Elements arrive as Object, so callers cast each one themselves.
     */
    public List getAssociations();
}
