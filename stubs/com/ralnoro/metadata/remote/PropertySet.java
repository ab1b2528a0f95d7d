// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PropertySet, outside code that cannot be had
// here): a named set of properties of a metadata object, with its role.
package com.ralnoro.metadata.remote;

public interface PropertySet extends Root
{
    default AssociationList getSetProperties() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default String getSetRole() throws MdException, java.rmi.RemoteException { return null; }
    default void setSetRole(String role) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setSetRole"); }
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }
    default void setPropertySetName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setPropertySetName"); }
}
