/*
 * Adds a display name, a description, a required flag and a property list to what VariableBaseType
 * holds. The list has no setter, so callers fill it through getProperties.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of an event's request or reply message, or a parameter of an activity method with
 * its properties.
 */
public class ParameterDefinitionType extends VariableBaseType
{
    protected java.lang.String displayName;
    protected java.lang.String description;
    protected java.lang.Boolean required;
    protected List<PropertyType> properties;

    /**
     * Creates the list on the first call and returns that same live list afterwards.
     */
    public List<PropertyType> getProperties()
    {
        if (properties == null) {
            properties = new ArrayList<PropertyType>();
        }
        return properties;
    }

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

    /**
     * A required flag that was never set (null) reads as false.
     */
    public boolean isRequired()
    {
        return required != null && required;
    }

    public void setRequired(java.lang.Boolean value)
    {
        this.required = value;
    }
}
