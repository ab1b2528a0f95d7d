// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// an application server context defined in metadata.
package com.ralnoro.services.information.metadata;

public interface ServerContextInterface extends MetadataInterface, ServerInterface {
    // ---- members used by the risk workspace session factory
    /** The servers of the context (ServerInterface). */
    default java.util.List getServers() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getServers"); }
    // ---- member used by the CRM core's information maps: the context's identifier in metadata
    default String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
}
