/*
 * Reports an update, delete or subscription change on one analysis, named by its ID, to listeners.
 * The constructor fixes the ID, type and initiating user, while the EI type and affected users are
 * optional and come later through setters, so a receiver may find them unset. isShutDownEvent is
 * false, so it never ends the stream, and toString renders type, creation time, user and ID on one
 * line.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public final class EIAnalysisEvent implements EventInterface
{
    private static final long serialVersionUID = 16448L;

    public static final EventType  EVENT_TYPE_UPDATE              =
        new EventType(1, "EIAnalysisEvent.EVENT_TYPE_UPDATE");

    public static final EventType  EVENT_TYPE_DELETE              =
        new EventType(2, "EIAnalysisEvent.EVENT_TYPE_DELETE");

    public static final EventType  EVENT_TYPE_SUBSCRIPTION_CHANGE =
        new EventType(3, "EIAnalysisEvent.EVENT_TYPE_SUBSCRIPTION_CHANGE");

    private final long             _timestamp                     = System.currentTimeMillis();

    private final ID               _eiId;

    private final EventType        _eventType;

    private final UserIdentity     _initiatedBy;

    private EIType                 _eiType;

    /**
     * Holds the caller's collection as passed, with no copy, and stays null until setAffectedUsers
     * is called.
     */
    private Collection<UserIdentity> _affectedUsers;

    /**
     * The format of the toString representation of the object.
     */
    private static final String    TO_STRING_FORMAT =
        "event={0}, when={1}, who={2}, eianalysis={3}";

    public EIAnalysisEvent(final SessionInfo sessionInfo, final ID eiId, final EventType eventType,
                           final UserIdentity initiatedBy)
    {
        _eiId = eiId;
        _eventType = eventType;
        _initiatedBy = initiatedBy;
    }

    public void setEIType(final EIType eiType)
    {
        _eiType = eiType;
    }
    
    public void setAffectedUsers(final Collection<UserIdentity> affectedUsers)
    {
        _affectedUsers = affectedUsers;
    }

    /**
     * Gives an empty, unmodifiable list instead of null when no users were set, so callers can
     * iterate without a null check.
     */
    @SuppressWarnings("unchecked")
    public Collection<UserIdentity> getAffectedUsers()
    {
        return  (_affectedUsers != null) ? _affectedUsers : Collections.EMPTY_LIST;
    }

    public EIType getEIType()
    {
        return _eiType;
    }        

    public ID getEIAnalysisId()
    {
        return _eiId;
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
        // Short date style and full time style in the default locale, so the wording of the result
        // varies with that locale.
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
        final String ts = format.format(new Date(this._timestamp));

        // Arguments fill {0} to {3} by position; a null user or ID prints as "null", and ts goes
        // in already formatted.
        return MessageFormat.format(TO_STRING_FORMAT, new Object[] {_eventType, ts, _initiatedBy, _eiId});
    }


    /**
     * The event type.
     * 
     */
    public static final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        /**
         * Private, so the three constants above are the only instances, and ordinals 1 to 3 only
         * need to stay distinct within this class.
         */
        private EventType(int ordinal, String resourceBundleKey)
        {
            super(ordinal, resourceBundleKey);
        }

        /**
         * Overrides the EnumeratedType hook to return null for any key and locale.
         */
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
