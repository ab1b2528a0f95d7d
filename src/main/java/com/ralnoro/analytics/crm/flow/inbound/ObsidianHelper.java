/*
 * Reads the obsidian configuration service URL from a JVM system property. The feature counts as
 * enabled exactly when that property is set.
 */
package com.ralnoro.analytics.crm.flow.inbound;

public class ObsidianHelper {

    public ObsidianHelper() {

    }

    public static String getConfigURL() {
        String configURL = System.getProperty("obsidian.config.service.url");
        return configURL;
    }

    public static boolean isEnabled() {

        boolean enabled = false;
        String configURL = getConfigURL();

        if (null != configURL) {
            enabled = true;
        }

        return enabled;

    }

}
