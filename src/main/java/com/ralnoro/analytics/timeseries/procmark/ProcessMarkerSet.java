package com.ralnoro.analytics.timeseries.procmark;

import java.util.Set;

/**
 * A store of markers, one for each live process that shares a resource.
 */
public interface ProcessMarkerSet
{
    void mark(String identifier);

    void unmark(String identifier);

    Set<String> getMarkedIdentifiers();
}
