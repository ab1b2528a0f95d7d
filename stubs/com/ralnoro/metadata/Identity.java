// Stand-in for the platform's metadata model (com.ralnoro.metadata.Identity, outside code that cannot be had here): a user
// or group of the metadata server, with its logins.
package com.ralnoro.metadata;

public interface Identity extends PrimaryType
{
    AssociationList getLogins() throws MdException, java.rmi.RemoteException;
}
