// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Directory): a metadata object.
package com.ralnoro.metadata.remote;

public interface Directory {
    String getName() throws MdException, java.rmi.RemoteException;
    String getId() throws MdException, java.rmi.RemoteException;
    String getPublicType() throws MdException, java.rmi.RemoteException;
    String getDirectoryName() throws MdException, java.rmi.RemoteException;
    void setDirectoryName(String name) throws MdException, java.rmi.RemoteException;
    AssociationList getDeployedComponents() throws MdException, java.rmi.RemoteException;
    void setDeployedComponents(AssociationList components) throws MdException, java.rmi.RemoteException;
    void updateMetadataAll() throws MdException, java.rmi.RemoteException;
    void delete() throws MdException, java.rmi.RemoteException;
}
