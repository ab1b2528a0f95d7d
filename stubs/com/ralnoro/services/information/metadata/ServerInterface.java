package com.ralnoro.services.information.metadata;

import java.util.List;

/** Stand-in for the platform's ServerInterface: a server defined in metadata. */
public interface ServerInterface {
    String getName() throws java.rmi.RemoteException;
    List getServed();
    default List<String> getDomains() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getDomains"); }
    default String getMachine() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getMachine"); }
    default int getTcpPort() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getTcpPort"); }
    default String getHost() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getHost"); }
    /** The server's properties (PropertyInterface). */
    default List getProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getProperties"); }
    // ---- members used by the risk workspace session factory
    default String getClassIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getClassIdentifier"); }
}
