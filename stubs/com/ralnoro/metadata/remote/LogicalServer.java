// Stand-in for the platform's com.ralnoro.metadata.remote.LogicalServer: the repository entity of a logical server.
package com.ralnoro.metadata.remote;

public interface LogicalServer extends Root {
    /** The components (server contexts among them) that use the logical server. */
    AssociationList getUsedByComponents() throws MdException, java.rmi.RemoteException;
    default AssociationList getExtensions() throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("getExtensions"); }
    default void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("updateMetadataAll"); }
    default MdStore getObjectStore() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getObjectStore"); }
    /** Tells the listener of the server's changes. */
    default void addMdObjectListener(MdObjectListener listener) throws java.rmi.RemoteException { }

    // ---- members used by the CRM core
    default String getPublicType() throws MdException, java.rmi.RemoteException { return null; }
}
