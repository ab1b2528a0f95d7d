/*
 * Adds a display name, a free-text description and a list of properties to the base variable's
 * fields. The properties list, like the base's default values, is created on its first read and
 * handed back as the live list for callers to fill.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a process variable.
 */
public class VariableDefinitionType extends VariableBaseType
{
    protected java.lang.String displayName;
    protected java.lang.String description;
    protected List<PropertyType> properties;

    public java.lang.String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(java.lang.String value)
    {
        this.displayName = value;
    }

    public java.lang.String getDescription()
    {
        return description;
    }

    public void setDescription(java.lang.String value)
    {
        this.description = value;
    }

    public List<PropertyType> getProperties()
    {
        if (properties == null) {
            properties = new ArrayList<PropertyType>();
        }
        return properties;
    }
}
