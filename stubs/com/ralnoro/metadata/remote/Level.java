// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Level, outside code that cannot be had here): a
// level of a dimension.
package com.ralnoro.metadata.remote;

public interface Level extends Root
{
    default String getUniqueName() throws MdException, java.rmi.RemoteException { return null; }
    default int getCardinality() throws MdException, java.rmi.RemoteException { return 0; }
    default String getSASFormat() throws MdException, java.rmi.RemoteException { return null; }
    default Dimension getOwningDimension() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getHierarchies() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
