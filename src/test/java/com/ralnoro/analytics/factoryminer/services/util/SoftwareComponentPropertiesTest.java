/*
 * Checks that a forced call to getVMArgs reads the configuration again after getOptions has
 * already loaded it, so a changed VM argument is seen. A private subclass serves one shared
 * Properties object through a lambda configuration service. It copies "opt" into the options and
 * "vm" into the VM arguments from whatever properties it is given.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class SoftwareComponentPropertiesTest {

    /** Reads option "opt" and VM argument "vm" from the same settings. */
    private static class Component extends SoftwareComponentProperties {
        /**
         * Mutable and shared: the test edits it between calls, and getConfigService returns this
         * same object for any name asked.
         */
        private final Properties settings = new Properties();

        @Override
        public ConfigurationServiceInterface getConfigService() {
            return name -> settings;
        }

        @Override
        String getSoftwareComponentName() {
            return "Component";
        }

        @Override
        Properties obtainOptions(Properties options, Properties props) {
            // Only a key that is present is copied, so a missing setting leaves the target as it
            // was.
            if (props != null && props.getProperty("opt") != null) {
                options.setProperty("opt", props.getProperty("opt"));
            }
            return options;
        }

        @Override
        Properties obtainVMArgs(Properties vmArgs, Properties props) {
            if (props != null && props.getProperty("vm") != null) {
                vmArgs.setProperty("vm", props.getProperty("vm"));
            }
            return vmArgs;
        }
    }

    /** A forced reread of the VM arguments reads them again once the options are loaded. */
    @Test
    void forcedRereadOfVmArgsReadsTheSettingsAgain() {
        Component component = new Component();
        component.settings.setProperty("opt", "a");
        component.settings.setProperty("vm", "-Xmx1g");
        // Loading the options first is the order the test needs: the forced reread then runs on a
        // component that is already loaded.
        assertEquals("a", component.getOptions().getProperty("opt"));

        // Changed after the first load, so -Xmx2g can only come from a fresh read of the settings.
        component.settings.setProperty("vm", "-Xmx2g");
        Properties vmArgs = component.getVMArgs(Boolean.TRUE);

        assertNotNull(vmArgs);
        assertEquals("-Xmx2g", vmArgs.getProperty("vm"));
    }
}
