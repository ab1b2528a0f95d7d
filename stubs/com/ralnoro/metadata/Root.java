// Stand-in for the platform's metadata model (com.ralnoro.metadata.Root, outside code that cannot be had here): an
// object of a metadata repository with its extensions, notes, properties and the trees (folders) that hold it.
package com.ralnoro.metadata;

public interface Root extends CMetadata
{
    void setDesc(String desc) throws MdException, java.rmi.RemoteException;
    AssociationList getExtensions() throws MdException, java.rmi.RemoteException;
    AssociationList getTrees() throws MdException;
    AssociationList getNotes() throws MdException, java.rmi.RemoteException;
    AssociationList getProperties() throws MdException, java.rmi.RemoteException;
    /** Deletes the object from its metadata server. */
    void delete() throws MdException, java.rmi.RemoteException;
}
