// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.ExternalIdentity): the identifier that an
// object of the metadata server has in another system (a database key).
package com.ralnoro.metadata.remote;

public interface ExternalIdentity {
    String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    void setIdentifier(String identifier) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    void delete() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
