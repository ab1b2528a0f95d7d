// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Dimension, outside code that cannot be had
// here): a dimension of a cube, its hierarchies and levels.
package com.ralnoro.metadata.remote;

public interface Dimension extends Root
{
    default String getUniqueName() throws MdException, java.rmi.RemoteException { return null; }
    default String getLabel() throws MdException, java.rmi.RemoteException { return null; }
    default String getDimensionType() throws MdException, java.rmi.RemoteException { return null; }
    default Cube getOwningCube() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getHierarchies() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getLevels() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getCubes() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
