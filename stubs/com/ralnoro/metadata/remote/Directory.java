// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.Directory): a directory of the
// metadata server (a mining project's folder), with the servers it is deployed to.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public abstract class Directory extends Root {
    public abstract String getId() throws MdException, RemoteException;
    public abstract String getName() throws MdException, RemoteException;
    public abstract String getPublicType() throws MdException, RemoteException;
    public abstract String getDirectoryName() throws MdException, RemoteException;
    public abstract void setDirectoryName(String name) throws MdException, RemoteException;
    public abstract AssociationList getDeployedComponents() throws MdException, RemoteException;
    public abstract void setDeployedComponents(AssociationList components) throws MdException, RemoteException;
    public abstract void delete() throws MdException, RemoteException;
    public abstract void updateMetadataAll() throws MdException, RemoteException;
}
