/*
 * Checks how the default optimization horizon is parsed from the settings that a stubbed
 * configuration service hands back for the component name.
 */
package com.ralnoro.analytics.mo.configmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class SoftwareComponentPropertiesTest {

    /** Numeric settings are read with Locale.US whatever the default locale; a bad value falls back to 14. */
    @Test
    void horizonDaysAreReadInTheUsLocaleWithAFallback() {
        Properties settings = new Properties();
        SoftwareComponentProperties props = new SoftwareComponentProperties();
        props.setMoSoftwareComponentName("MO");
        // Only the name set on the line above gets the shared settings object, so the later
        // setProperty calls are seen by the getter.
        props.setConfigurationService(name -> "MO".equals(name) ? settings : new Properties());
        Locale saved = Locale.getDefault();
        // In the Italian locale the comma is the decimal separator, so reading "1,000" with the
        // default locale would give 1 rather than 1000.
        Locale.setDefault(Locale.ITALIAN);
        try {
            settings.setProperty(SoftwareComponentPropertyNames.DEFAULT_OPTIMIZATION_HORIZON_DAYS, "1,000");
            assertEquals(1000, props.getDefaultOptimizationHorizonDays());
            settings.setProperty(SoftwareComponentPropertyNames.DEFAULT_OPTIMIZATION_HORIZON_DAYS, "many");
            assertEquals(14, props.getDefaultOptimizationHorizonDays());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
