/*
 * Signals that a user's session has closed and, because isShutDownEvent returns true, that this is
 * the last message for the client. It holds only the user and its creation time, and always
 * reports EVENT_TYPE_SESSION_CLOSED.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Locale;

public class SessionClosedEvent implements EventInterface
{
    private static final long serialVersionUID = 16576L;

    /**
     * Set at construction in milliseconds since the epoch and carried through serialization.
     */
    private final long          timestamp      = System.currentTimeMillis();

    public static final EventType EVENT_TYPE_SESSION_CLOSED = new EventType(0, "SessionClosedEvent.EVENT_TYPE_SESSION_CLOSED");

    private UserIdentity        userIdentity;

    public SessionClosedEvent(UserIdentity userIdentity)
    {
        this.userIdentity = userIdentity;
    }

    @SuppressWarnings("unchecked")
    public Object getEventType()
    {
        return EVENT_TYPE_SESSION_CLOSED;
    }

    public UserIdentity getInitiatedBy()
    {
        return userIdentity;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public static final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16576L;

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
        return true;
    }
}
