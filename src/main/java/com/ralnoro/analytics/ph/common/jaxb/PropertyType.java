/*
 * Holds one name and one value string, both null until set. ParameterDefinitionType keeps a list
 * of these as a parameter's properties.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A property: a name and its value.
 */
public class PropertyType
{
    protected java.lang.String name;
    protected java.lang.String value;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public java.lang.String getValue()
    {
        return value;
    }

    public void setValue(java.lang.String value)
    {
        this.value = value;
    }
}
