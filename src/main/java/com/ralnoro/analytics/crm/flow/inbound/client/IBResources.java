package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Resources class is a general purpose helper class providing a centralized
 * way to get resources out of the com.ralnoro.analytics.crm.flow.inbound.client.IBResources resource bundle.
 * This class wraps the similar methods of the ResourceHelper class
 * providing a simpler api.
 * 
 */
public class IBResources {
    /**
     * One shared static helper bound to the bundle named after this class. Every method here is
     * static and delegates to it, so all callers read the same bundle.
     */
    private static ResourceHelper _helper = new ResourceHelper(
            "com.ralnoro.analytics.crm.flow.inbound.client.IBResources");

    public static ResourceBundle getResourceBundle() {
        return _helper.getResourceBundle();
    }

    public static String getResource(String key) {
        return _helper.getResource(key);
    }

    public static String getResource(String key, Object[] arg) {
        return _helper.getResource(key, arg);
    }

    public static boolean keyExists(String key) {
        return _helper.keyExists(key);
    }
}
