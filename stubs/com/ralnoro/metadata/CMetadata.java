// Stand-in for the platform's metadata model (com.ralnoro.metadata.CMetadata, outside code that cannot be had here): the
// base type of every object read from a metadata server (repositories among them).
package com.ralnoro.metadata;

public interface CMetadata
{
    String getId() throws MdException, java.rmi.RemoteException;
    /** The object's id qualified by its repository. */
    String getFQID();
    String getName();
    void setName(String name) throws MdException, java.rmi.RemoteException;
    String getDesc();
    /** The metadata type of the object. */
    String getCMetadataType() throws MdException, java.rmi.RemoteException;
    /** Writes the object's changes to its metadata server. */
    void updateMetadataAll() throws MdException, java.rmi.RemoteException;
}
