// Stand-in for the platform's stored process client API (com.ralnoro.services.storedprocess.metadata.StoredProcessOptions):
// the session under which a stored process service object is made.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.session.SessionContextInterface;

public class StoredProcessOptions {
    private SessionContextInterface session;

    public void setSessionContextInterface(SessionContextInterface session) { this.session = session; }

    public SessionContextInterface getSessionContextInterface() { return session; }
}
