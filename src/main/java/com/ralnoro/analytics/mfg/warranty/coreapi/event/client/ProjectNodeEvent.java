/*
 * Tells listeners that a node inside a project was added, updated or removed, and by which user.
 * Every field is final and set in the constructor, so the event cannot change after creation and
 * serializes as it was built. isShutDownEvent is false, and toString gives one line with type,
 * creation time, user, project and node.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

public final class ProjectNodeEvent implements EventInterface
{
    private static final long serialVersionUID = 16448L;

    public static final EventType EVENT_TYPE_ADD    =
        new EventType(0, "ProjectNodeEvent.EVENT_TYPE_ADD");

    public static final EventType EVENT_TYPE_UPDATE =
        new EventType(1, "ProjectNodeEvent.EVENT_TYPE_UPDATE");

    public static final EventType EVENT_TYPE_REMOVE =
        new EventType(2, "ProjectNodeEvent.EVENT_TYPE_REMOVE");

    /**
     * Taken at construction in milliseconds since the epoch and kept through serialization, so it
     * marks when the event was built.
     */
    private final long             _timestamp = System.currentTimeMillis();

    private final ID _projectId;

    private final ID _nodeId;

    private final EventType        _eventType;

    private final UserIdentity     _initiatedBy;

    /**
     * The format of the toString representation of the object.
     */
    private static final String TO_STRING_FORMAT =
        "event={0}, when={1}, who={2}, project={3}, node={4}";

    public ProjectNodeEvent(final SessionInfo sessionInfo, final ID projectId, final ID nodeId,
                            final EventType eventType, final UserIdentity initiatedBy)
    {
        _projectId = projectId;
        _nodeId = nodeId;
        _eventType = eventType;
        _initiatedBy = initiatedBy;
    }

    public ID getProjectId()
    {
        return _projectId;
    }

    public ID getNodeId()
    {
        return _nodeId;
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

        // Array entries map by position to {0} through {4}; adding a field needs both a new entry
        // and a new placeholder, and a null ID prints as "null".
        return MessageFormat.format(TO_STRING_FORMAT,
                                    new Object[] {_eventType, ts, _initiatedBy, _projectId, _nodeId});
    }
    /**
     * The event type.
     * 
     */
    public static final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        /**
         * Private, so only ADD, UPDATE and REMOVE exist, with ordinals 0 to 2 unique within this
         * nested class.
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
