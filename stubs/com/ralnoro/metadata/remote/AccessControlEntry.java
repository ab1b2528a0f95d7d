// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.AccessControlEntry, outside code that cannot be
// had here): the identities that an entry grants or denies permissions on its objects.
package com.ralnoro.metadata.remote;

public interface AccessControlEntry extends Root
{
    default AssociationList getObjects() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getIdentities() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default void setIdentities(AssociationList identities) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setIdentities"); }
    default void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
