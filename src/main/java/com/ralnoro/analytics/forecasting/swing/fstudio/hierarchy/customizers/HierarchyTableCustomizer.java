/*
 * Passes table column selection preferences to the inherited preferencesHolder, and skips the call
 * when no holder is set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.DefaultCustomizer;

public class HierarchyTableCustomizer extends DefaultCustomizer {
    
    public void setPreferences(String columnName, boolean isSelected) {
        if (preferencesHolder != null) {
            preferencesHolder.setPreferences(columnName, isSelected);
        }
    }

    /**
     * With no holder the result is false, not defaultValue.
     */
    public boolean getPreferences(String columnName, boolean defaultValue) {
        if (preferencesHolder != null) {
            return preferencesHolder.getPreferences(columnName, defaultValue);
        }
        return false;
    }

    public Class getPropertyType(String customizableProperty) {
        // do nothing
        return null;
    }

    public String[] getCustomizableProperties() {
        // do nothing
        return null;
    }

    public Object getValueForCustomizableProperty(String customizableProperty,
            Object defaultValue) {
        // do nothing
        return null;
    }

}
