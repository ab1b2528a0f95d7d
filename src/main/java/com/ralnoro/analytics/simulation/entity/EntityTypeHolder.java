/*
 * Lets an object expose and replace its collection of entity types.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.Collection;

public interface EntityTypeHolder {
    Collection<EntityType> getEntityTypes();
    void setEntityTypes(Collection<EntityType> types);
}
