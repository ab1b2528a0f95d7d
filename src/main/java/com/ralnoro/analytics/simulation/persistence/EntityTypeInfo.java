/*
 * Bean-style description of an entity type, which the model reader turns into an EntityType: its
 * name, entity class name, primary usage, attributes and primary attribute names. By default the
 * class is Entity and the name is empty. Primary names start as an empty array while attributes
 * start as null, and the reader treats null in either as nothing to add.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.Entity;

public class EntityTypeInfo {
    private String         _entityClassID = Entity.class.getName();
    private String         _name = "";
    private String         _primaryUsage;
    private AttributeInfo[] _attributes;
    private String[]       _primaryAttributeNames;

    public EntityTypeInfo() {
        this._primaryAttributeNames = new String[0];
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getName() {
        return this._name;
    }

    public void setEntityClass(String entityClassID) {
        this._entityClassID = entityClassID;
    }

    public String getEntityClass() {
        return this._entityClassID;
    }

    public String getPrimaryUsage() {
        return this._primaryUsage;
    }

    public void setPrimaryUsage(String usage) {
        this._primaryUsage = usage;
    }

    /**
     * Null is accepted here and is read as no primary attributes.
     */
    public void setPrimaryAttrNames(String[] attrNames) {
        this._primaryAttributeNames = attrNames;
    }

    public String[] getPrimaryAttrNames() {
        return this._primaryAttributeNames;
    }

    public void setAttributes(AttributeInfo[] ais) {
        this._attributes = ais;
    }

    public AttributeInfo[] getAttributes() {
        return this._attributes;
    }
}
