// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.Tree): a folder of the metadata
// server's folder tree (a model group), under its parent tree.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public abstract class Tree extends Root {
    public abstract String getId() throws MdException, RemoteException;
    public abstract String getName() throws MdException, RemoteException;
    public abstract void setName(String name) throws MdException, RemoteException;
    public abstract Tree getParentTree() throws MdException, RemoteException;
    public abstract void updateMetadataAll() throws MdException, RemoteException;
}
