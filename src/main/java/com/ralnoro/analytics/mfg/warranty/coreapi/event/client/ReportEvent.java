/*
 * Tells listeners that one report, given by its ID, was updated and by whom. Its only declared
 * type is EVENT_TYPE_UPDATE, but the constructor takes the type as an argument and getEventType
 * returns whatever was passed. The constructor declares WarrantyException, so callers must catch
 * or declare it. isShutDownEvent is false.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

public final class ReportEvent implements EventInterface
{
    private static final long serialVersionUID = 16448L;

    /**
     * Ordinal 1 with no 0; ordinals belong to this nested class alone, so they do not clash with
     * other events' types.
     */
    public static final EventType EVENT_TYPE_UPDATE =
        new EventType(1, "ReportEvent.EVENT_TYPE_UPDATE");

    private final long             _timestamp = System.currentTimeMillis();

    private final ID _reportId;

    private final EventType        _eventType;

    private final UserIdentity     _initiatedBy;

    private static final String TO_STRING_FORMAT =
        "event={0}, when={1}, who={2}, report={3}";

    public ReportEvent(final SessionInfo sessionInfo, final ID reportId, final EventType eventType,
                       final UserIdentity initiatedBy)
        throws WarrantyException
    {
        _reportId = reportId;
        _eventType = eventType;
        _initiatedBy = initiatedBy;
    }

    public ID getReportId()
    {
        return _reportId;
    }

    @SuppressWarnings("unchecked")
    public Object getEventType()
    {
        return _eventType;
    }

    public UserIdentity getInitiatedBy()
    {
        return _initiatedBy;
    }

    public long getTimestamp()
    {
        return _timestamp;
    }

    public String toString()
    {
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
        final String ts = format.format(new Date(this._timestamp));

        // Fills event, time, user and report in that order; the timestamp becomes text in the
        // default locale with a short date and a full time.
        return MessageFormat.format(TO_STRING_FORMAT, new Object[] {_eventType, ts, _initiatedBy, _reportId});
    }


    /**
     * The event type.
     * 
     */
    public static final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        /**
         * Private, so new types can only be added as constants inside this class.
         */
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
