package com.ralnoro.analytics.eminer.components;

/**
 * Told of each property value that changes in a {@link PropertySheetModel}; the property-sheet rules of
 * the tools implement it to enable, disable and set the properties that depend on the one changed.
 */
public interface PropertySheetListener
{
    void propertyUpdated(String propertyName, Object propertyValue);
}
