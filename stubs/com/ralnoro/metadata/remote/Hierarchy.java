// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Hierarchy, outside code that cannot be had
// here): a hierarchy of a cube's dimension.
package com.ralnoro.metadata.remote;

public interface Hierarchy extends Root
{
    default String getUniqueName() throws MdException, java.rmi.RemoteException { return null; }
    default String getAllMember() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getLevels() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
