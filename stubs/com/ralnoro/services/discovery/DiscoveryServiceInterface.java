// Stand-in for the platform's discovery service client API (com.ralnoro.services.discovery.DiscoveryServiceInterface).
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface DiscoveryServiceInterface {
    /** A deployed service that implements every interface of the template. */
    Object findService(ServiceTemplate template) throws ServiceException, RemoteException;

    // ---- member used by the real-time decision parts
    /** The service's state (1: running); a stand-in service runs as long as this process does. */
    default int getServiceState() throws java.rmi.RemoteException { return 1; }
}
