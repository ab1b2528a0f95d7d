/*
 * Carries the name of an added or changed attribute, with the EntityType as the event source.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.EventObject;

/**
 * Entity type event, mainly for changes
 */
class EntityTypeEvent extends EventObject {
    private String _attributeName;

    public EntityTypeEvent(EntityType source, String attributeName) {
        super(source);
        _attributeName = attributeName;
    }

    public String getAttributeName() {
        return _attributeName;
    }
}
