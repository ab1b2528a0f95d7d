package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of an event's request or reply message, or a parameter of an activity method with
 * its properties.
 */
public class ParameterDefinitionType extends VariableBaseType
{
    protected List<PropertyType> properties;

    public List<PropertyType> getProperties()
    {
        if (properties == null) {
            properties = new ArrayList<PropertyType>();
        }
        return properties;
    }
}
