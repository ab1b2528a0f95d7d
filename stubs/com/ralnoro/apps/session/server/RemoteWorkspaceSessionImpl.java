/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl (outside code that cannot be
 * had here): a session on a workspace server. No workspace server exists here: it is never connected, and every
 * request for its files, log or code submission is refused.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteOutputStream;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.rio.XUtil;

import java.util.Map;
import java.util.Properties;

public class RemoteWorkspaceSessionImpl implements RemoteWorkspaceSession
{
    private static PlatformException refused()
    {
        return new PlatformException("No workspace server in this build");
    }

    public String getID() { return null; }
    public void close() { }
    public RemoteInputStream getBinaryInputStream(String serverFile, Map options) throws PlatformException { throw refused(); }
    public RemoteOutputStream getBinaryOutputStream(String serverFile, Map options) throws PlatformException { throw refused(); }
    public LogList getSASLog() { return new LogList(); }
    public LogList getSASOutput() { return new LogList(); }
    public RemoteInputStream getTextInputStream(String serverFile, Map options) throws PlatformException { throw refused(); }
    public RemoteOutputStream getTextOutputStream(String serverFile, Map options) throws PlatformException { throw refused(); }
    public XUtil getXUtil(Properties properties) throws PlatformException { throw refused(); }
    public boolean isConnected() { return false; }
    public void submit(String sasCode) throws PlatformException { throw refused(); }
    public com.ralnoro.iom.SAS.IWorkspace getIWorkspace() { return null; }

    // ---- members used by the model-management parts
    /** The server side of a workspace session (the session itself when it is one). */
    public static RemoteWorkspaceSessionImpl getInstance(com.ralnoro.apps.session.RemoteWorkspaceSession session) { return session instanceof RemoteWorkspaceSessionImpl ? (RemoteWorkspaceSessionImpl) session : null; }
    /** The session that opened this workspace session; none here, as none is ever opened. */
    public com.ralnoro.apps.session.RemoteSession getOwner() { return null; }
}
