// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PrimaryType, outside code that cannot be had
// here): an object that carries a public type, its notes and its change date.
package com.ralnoro.metadata.remote;

public interface PrimaryType extends Root
{
    default String getPublicType() throws java.rmi.RemoteException { return null; }
    default void setPublicType(String publicType) throws java.rmi.RemoteException { throw new UnsupportedOperationException("setPublicType"); }
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }
    default String getDesc() throws MdException, java.rmi.RemoteException { return null; }
    default void setDesc(String desc) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setDesc"); }
    default AssociationList getNotes() throws MdException, java.rmi.RemoteException { return getNotes(false); }
    /** When the object was last written on the metadata server. */
    default String getMetadataUpdated() throws java.rmi.RemoteException { return null; }
    /** Writes the object's changes to the metadata server: none is reached here. */
    default void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
