// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Tree): a folder (tree) of
// metadata objects.
package com.ralnoro.metadata.remote;

public abstract class Tree implements Root {
    public abstract void setName(String name) throws MdException, java.rmi.RemoteException;
    public abstract Tree getParentTree() throws MdException, java.rmi.RemoteException;
    public abstract void updateMetadataAll() throws MdException, java.rmi.RemoteException;

    // ---- members used by the CRM persistence (issue 24c)
    /** The tree's members (deployed components and other objects). */
    public java.util.List getMembers() throws MdException, java.rmi.RemoteException { return new java.util.ArrayList(); }
}
