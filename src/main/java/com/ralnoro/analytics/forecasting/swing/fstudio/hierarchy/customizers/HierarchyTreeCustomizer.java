package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.DefaultCustomizer;

/**
 * Tree customizer class.
 * 
 * @see DefaultCustomizer
 * 
 */
public class HierarchyTreeCustomizer extends DefaultCustomizer {

    public Class getPropertyType(String customizableProperty) {
        // every property is treated as a boolean
        return Boolean.class;
    }

    public String[] getCustomizableProperties() {
        // do nothing
        return null;
    }

    /**
     * Returns false, not defaultValue, when there is no holder or defaultValue is null. A non-null
     * defaultValue must be a Boolean, or the cast throws ClassCastException.
     */
    public Object getValueForCustomizableProperty(String customizableProperty,
            Object defaultValue) {
        Boolean value = false;
        // getPropertyType always returns Boolean.class, so the type test always passes.
        if (this.getPropertyType(customizableProperty) == Boolean.class
                && preferencesHolder != null && defaultValue != null) {
            value = preferencesHolder.getPreferences(customizableProperty,
                    ((Boolean) defaultValue).booleanValue());
        }
        return value;
    }

    /**
     * Sets the array of preferences given a key name.
     * @param key
     * @param isSelected
     */
    public void setPreferences(String key, boolean[] isSelected) {
        // Without a holder, the values are dropped silently.
        if (preferencesHolder != null) {
            preferencesHolder.setPreferences(key, isSelected);
        }
    }

    /**
     * Sets the preference given a key name.
     * @param key
     * @param isSelected
     */
    public void setPreferences(String key, boolean isSelected) {
        if (preferencesHolder != null) {
            preferencesHolder.setPreferences(key, isSelected);
        }
    }

    /**
     * Gets the preference for the key given the default
     * value.
     * @param key
     * @param defaultValue
     * @return the stored preference, or false when no preferences holder is set
     */
    public boolean getPreferences(String key, boolean defaultValue) {
        if (preferencesHolder != null) {
            return preferencesHolder.getPreferences(key, defaultValue);
        }
        return false;

    }

}
