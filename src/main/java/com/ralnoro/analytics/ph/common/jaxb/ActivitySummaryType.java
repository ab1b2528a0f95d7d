package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The design server's summary of an activity in a repository: a managed object (its names,
 * description and last change) with its properties.
 */
public class ActivitySummaryType extends ManagedObjectType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<PropertyType> properties;

    public List<PropertyType> getProperties() {
        if (properties == null) {
            properties = new ArrayList<PropertyType>();
        }
        return properties;
    }
}
