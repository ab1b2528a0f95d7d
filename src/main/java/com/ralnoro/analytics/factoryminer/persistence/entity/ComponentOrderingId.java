/*
 * Serves as the embedded composite key of ComponentOrderEntity, built from three name columns. Its
 * equals and hashCode both cover all three names, which JPA relies on to match a key against rows
 * already loaded.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Persistent form of a ComponentOrderingId; its properties are the ones its query type
 * {@link QComponentOrderingId} names.
 */
@Embeddable
public class ComponentOrderingId implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "component_name")
    private String componentName;

    @Column(name = "group_name")
    private String groupName;

    @Column(name = "property_name")
    private String propertyName;

    public ComponentOrderingId() {
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComponentOrderingId)) {
            return false;
        }
        ComponentOrderingId other = (ComponentOrderingId) obj;
        // Null-safe on each name, so two keys whose names are all null are equal; an object that
        // is not a ComponentOrderingId is never equal.
        return java.util.Objects.equals(groupName, other.groupName) && java.util.Objects.equals(componentName, other.componentName)
                && java.util.Objects.equals(propertyName, other.propertyName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three names that equals compares; changing a name after the key is
        // placed in a hash set or map makes it unfindable there.
        return java.util.Objects.hash(groupName, componentName, propertyName);
    }
}
