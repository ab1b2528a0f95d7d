package com.ralnoro.analytics.timeseries.procmark;

import java.util.Set;

/**
 * This process as seen by the others: its identifier, marked in the shared set from first use
 * until dispose.
 */
public class MarkedEntity
{
    private final ProcessMarkerSet markers;
    private final String identifier;
    private boolean marked;

    public MarkedEntity(ProcessMarkerSet markers, String identifier)
    {
        this.markers = markers;
        this.identifier = identifier;
    }

    public synchronized String getIdentifier()
    {
        if (!marked)
        {
            markers.mark(identifier);
            marked = true;
        }
        return identifier;
    }

    /** The identifiers of the processes that are marked now, this one included. */
    public Set<String> getLiveIdentifiers()
    {
        getIdentifier();
        return markers.getMarkedIdentifiers();
    }

    public synchronized void dispose()
    {
        if (marked)
        {
            markers.unmark(identifier);
            marked = false;
        }
    }
}
