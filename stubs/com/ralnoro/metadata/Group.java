// Stand-in for the platform's metadata model (com.ralnoro.metadata.Group, outside code that cannot be had here): a group
// of metadata objects, with its access controls.
package com.ralnoro.metadata;

public interface Group extends PrimaryType
{
    AssociationList getAccessControls() throws MdException, java.rmi.RemoteException;
}
