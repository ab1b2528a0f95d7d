/*
 * Carries a server-side failure to a listener as an event that also ends the message stream, since
 * isShutDownEvent reports true. It keeps its creation time, the user and the exception, and
 * reports the single EVENT_TYPE_SERVER_ERROR type whatever the exception was.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.io.IOException;
import java.util.Locale;

public class ConnectionDownEvent implements EventInterface
{
    private static final long serialVersionUID = 1L;

    /**
     * Set at construction, in milliseconds since the epoch; serialization carries it along, so a
     * receiver sees the creation time rather than the arrival time.
     */
    private final long          timestamp      = System.currentTimeMillis();

    public static final EventType EVENT_TYPE_SERVER_ERROR = new EventType(0, "ConnectionDownEvent.EVENT_TYPE_SERVER_ERROR");

    private UserIdentity        userIdentity;

    private Exception           exception = null;

    public ConnectionDownEvent(UserIdentity userIdentity, Exception exp)
    {
        this.userIdentity = userIdentity;
        exception = exp;
    }

    @SuppressWarnings("unchecked")
    public Object getEventType()
    {
        return EVENT_TYPE_SERVER_ERROR;
    }

    public UserIdentity getInitiatedBy()
    {
        return userIdentity;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public boolean isShutDownEvent()
    {
        return true;
    }

    /**
     * With the isShutDownEvent defined here, which returns true, the result is true; only a
     * subclass returning false there would make it depend on the exception being an IOException,
     * where null gives false.
     */
    public boolean isConnectionDown()
    {
        boolean result = false;
        if ( isShutDownEvent() || 
            exception instanceof IOException)
        {
            result = true;
        }
        return result;
    }

    /**
     * Needs a non-null exception; passing null to the constructor makes this throw
     * NullPointerException.
     */
    public String getErrorMessage()
    {
        return exception.getLocalizedMessage();
    }

    public Exception getException()
    {
        return exception;
    }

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
}
