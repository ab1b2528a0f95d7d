/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteSessionLinkImpl (outside code that cannot be had
 * here): what the application server hands the client for a new session: who signed in, and the session.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteSessionLink;

public class RemoteSessionLinkImpl implements RemoteSessionLink
{
    private final String userid;
    private final String password;
    private RemoteSessionImpl session;

    public RemoteSessionLinkImpl(String userid, String password, RemoteSessionImpl session)
    {
        this.userid = userid;
        this.password = password;
        this.session = session;
    }

    public String getPassword() { return password; }
    public RemoteSession getSession() { return session; }
    public String getUserid() { return userid; }
    public String getUserName() { return userid; }

    /** The client is done with the session: it ends. */
    public void release()
    {
        if (session != null)
        {
            session.close();
            session = null;
        }
    }
}
