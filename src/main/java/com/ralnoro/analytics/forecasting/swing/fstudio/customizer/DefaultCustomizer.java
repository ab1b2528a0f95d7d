/*
 * Abstract Customizer base that stores the PreferencesHolder passed to setUserPreferences for
 * subclasses to use. Each subclass supplies getPropertyType, which maps a preference name to a
 * Class.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;

public abstract class DefaultCustomizer implements Customizer {

    protected PreferencesHolder preferencesHolder;

    public static int INTEGER_PREFERENCE_TYPE   = 0;

    public abstract Class getPropertyType(String prefname);

    /**
     * Sets user preferences.
     */
    public void setUserPreferences(PreferencesHolder preferences) {
        this.preferencesHolder = preferences;
    }
}
