/*
 * Builds, once at class load, a map from every time zone ID the JVM reports to its TimeZone, so
 * later lookups read the map.
 */
package com.ralnoro.analytics.ph.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Threadsafe TimeZone cache.
 *
 *
 */
public abstract class SASDSTimeZoneCache {
    private static final Logger _logger = Logger.getLogger(SASDSTimeZoneCache.class);
    private static final Map<String, TimeZone> _map = new HashMap<String, TimeZone>();

    static {
        String[] ids = TimeZone.getAvailableIDs();
        _logger.trace("Loading " + ids.length + " timezones.");
        for (String id : TimeZone.getAvailableIDs()) {
            _map.put(id, TimeZone.getTimeZone(id));
        }
    }
    
    public static TimeZone lookup(String id) {
        // Returns null for any ID not reported by TimeZone.getAvailableIDs.
        return _map.get(id);
    }

}
