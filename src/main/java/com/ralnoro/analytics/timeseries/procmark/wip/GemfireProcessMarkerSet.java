/*
 * Keeps the marker set in a cache region: marking puts the identifier as a key, unmarking removes
 * it, and listing copies the region's keys into a new set.
 */
package com.ralnoro.analytics.timeseries.procmark.wip;

import com.gemstone.gemfire.cache.Region;
import com.ralnoro.analytics.timeseries.procmark.ProcessMarkerSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Process markers as the keys of a shared cache region.
 */
public class GemfireProcessMarkerSet implements ProcessMarkerSet
{
    private final Region<Object, Object> region;

    public GemfireProcessMarkerSet(Region<Object, Object> region)
    {
        this.region = region;
    }

    public void mark(String identifier)
    {
        // The value is the marking time in milliseconds; only keys are read back, so marking again
        // just replaces the time.
        region.put(identifier, Long.valueOf(System.currentTimeMillis()));
    }

    public void unmark(String identifier)
    {
        region.remove(identifier);
    }

    public Set<String> getMarkedIdentifiers()
    {
        Set<String> ids = new HashSet<String>();
        for (Object key : region.keySet())
        {
            // String.valueOf turns any key into text, so a non-string key put by other code still
            // shows up as an identifier.
            ids.add(String.valueOf(key));
        }
        return ids;
    }
}
