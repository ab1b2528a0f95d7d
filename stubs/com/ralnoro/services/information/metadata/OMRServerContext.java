// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRServerContext):
// the server context (application server) that serves a logical server.
package com.ralnoro.services.information.metadata;

public class OMRServerContext {
    private final String name;

    public OMRServerContext(String name) { this.name = name; }

    public String getName() throws java.rmi.RemoteException { return name; }

    /** The server context object of the repository: no metadata server is reached here. */
    public Object getRepositoryEntity() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
}
