// Stand-in for the platform's metadata model (com.ralnoro.metadata.AccessControlEntry, outside code that cannot be had
// here): the identities that an access control entry grants or denies permissions on its objects.
package com.ralnoro.metadata;

public interface AccessControlEntry extends Root
{
    AssociationList getIdentities() throws MdException, java.rmi.RemoteException;
    /** The objects that the entry controls. */
    AssociationList getObjects() throws MdException, java.rmi.RemoteException;
}
