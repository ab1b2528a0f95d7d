/*
 * Tells listeners that one or more data sources were refreshed and by which user. The constructor
 * copies the given sources into its own list, so later changes to the caller's collection do not
 * reach the event, and the type is always EVENT_TYPE_UPDATE. isShutDownEvent is false.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * This event is sent when one or more datasources are refreshed. 
 */
public final class WarehouseRefreshEvent implements EventInterface
{

    private static final long serialVersionUID = 16448L;

    public static final EventType EVENT_TYPE_UPDATE =
        new EventType(1, "WarehouseRefreshEvent.EVENT_TYPE_UPDATE");

    private final long             _timestamp = System.currentTimeMillis();

    /**
     * The data sources that were refreshed
     *  
     */
    private final ArrayList _dataSources;

    private final UserIdentity     _initiatedBy;

    public WarehouseRefreshEvent(final SessionInfo apSessionInfo, final Collection dataSources, final UserIdentity initiatedBy)
    {
        // Starts empty so a null or empty argument yields an empty list rather than null; passing
        // null, for example, makes getDataSourcesRefreshed return a list of size 0.
        _dataSources = new ArrayList();
        if (dataSources != null && !dataSources.isEmpty())
        {
            _dataSources.addAll(dataSources);
        }
        _initiatedBy = initiatedBy;
    }

    /**
     * Returns the event's own list, not a copy, so anything added or removed through it changes
     * the event.
     */
    public Collection getDataSourcesRefreshed()
    {
         return _dataSources; 
    }

    @SuppressWarnings("unchecked")
    public Object getEventType()
    {
        return EVENT_TYPE_UPDATE;
    }

    public UserIdentity getInitiatedBy()
    {
        return _initiatedBy;
    }

    public long getTimestamp()
    {
        return _timestamp;
    }


    /**
     * The event type.
     * 
     */
    public static final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        private EventType(int ordinal, String resourceBundleKey)
        {
            super(ordinal, resourceBundleKey);
        }

        protected String getStringResource(String RBKey, Locale defaultLocale)
        {
            return null;
        }
    }


    @Override
    public boolean isShutDownEvent()
    {
        return false;
    }
}
