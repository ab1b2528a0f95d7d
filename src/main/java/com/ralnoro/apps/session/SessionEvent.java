package com.ralnoro.apps.session;

import java.util.EventObject;

/**
 * A SessionEvent instance is fired in response to any changes made to a {@link SessionManager} instance
 */
public class SessionEvent
    extends EventObject
{
    /** The serialVersionUID is used as the version identifier for Java Serialization */
    static final long serialVersionUID = 906306653804685022L;

    /** The key associated with this SessionEvent. This key maps to the source session.*/
    private String m_key;

    /**
     * Creates an instance of a Session Event.
     * @param session The source of the event
     */
    public SessionEvent(final RemoteSession session) {
        // EventObject rejects a null session with IllegalArgumentException.
        super(session);
        try
        {
            m_key = session.getID();
        }
        catch (Exception e)
        {
            // If the remote ID cannot be read, the key falls back to the stub's toString, so it
            // may not match any session ID.
            m_key = session.toString();
            e.printStackTrace();
        }
    }

    /**
     * The Session Key that identifies the associated session
     * @return This session's key
     */
    public String getSessionKey()
    {
        return m_key;
    }
}
