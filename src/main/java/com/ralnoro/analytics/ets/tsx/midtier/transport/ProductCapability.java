package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Definition of higher-level capabilities that are available to users of this product,
 * each identified by a capability key.
 */
public enum ProductCapability implements Serializable
{
    USE_TIME_SERIES_STUDIO("TSSTimeSeriesStudio"),
    ADMINISTER_PRODUCT("TSSAdministerProduct"),
    USE_LEGACY_FEATURES("TSSEnableLegacyFeatures"),
    USE_EXPERIMENTAL_FEATURES("TSSEnableExperimentalFeatures"),
    USE_DEBUGGING_FEATURES("TSSEnableDebuggingFeatures"),
    ;
    public final String key;
    
    ProductCapability(String key)
    {
        this.key = key;
    }
    
    /**
     * volatile is required for the double-checked locking below, so that other threads see a fully
     * built map.
     */
    private static volatile HashMap<String, ProductCapability> keyMap;
    public static ProductCapability findKey(String key)
    {
        // Unsynchronized fast path once the map has been published.
        if ( keyMap == null ) synchronized (ProductCapability.class)
        {
            if ( keyMap == null )
            {
                // publish the map only once it is fully populated
                HashMap<String, ProductCapability> map = new HashMap<String, ProductCapability>();
                for ( ProductCapability c : values() ) map.put(c.key, c);
                keyMap = map;
            }
        }
        // Returns null for an unrecognized key. Keys are matched case-sensitively.
        return keyMap.get(key);
    }
}
