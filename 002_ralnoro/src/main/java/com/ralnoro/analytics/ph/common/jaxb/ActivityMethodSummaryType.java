package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A summary of an activity method: its name and properties.
 */
public class ActivityMethodSummaryType extends NamedObjectType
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
