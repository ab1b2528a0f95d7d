/*
 * Holds a name, an optional display name and description, and a property list, which
 * ManagedObjectType and its subclasses inherit.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the metadata known by its name, with a display name, a description and its
 * properties.
 */
public class NamedObjectType
{
    /**
     * The name has no isSet check, unlike displayName and description; all three start null.
     */
    protected java.lang.String name;
    protected java.lang.String displayName;
    protected java.lang.String description;
    protected List<PropertyType> properties;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public java.lang.String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(java.lang.String value)
    {
        this.displayName = value;
    }

    /**
     * Tests for null only, so an empty display name counts as set.
     */
    public boolean isSetDisplayName()
    {
        return displayName != null;
    }

    public java.lang.String getDescription()
    {
        return description;
    }

    public void setDescription(java.lang.String value)
    {
        this.description = value;
    }

    public boolean isSetDescription()
    {
        return description != null;
    }

    /**
     * Created on first call and returned live, so callers add properties to it; there is no setter
     * to replace it.
     */
    public List<PropertyType> getProperties()
    {
        if (properties == null) {
            properties = new ArrayList<PropertyType>();
        }
        return properties;
    }
}
