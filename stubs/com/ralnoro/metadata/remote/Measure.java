// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Measure, outside code that cannot be had here):
// a measure of a cube.
package com.ralnoro.metadata.remote;

public interface Measure extends Root
{
    default String getUniqueName() throws MdException, java.rmi.RemoteException { return null; }
    default String getStatistic() throws MdException, java.rmi.RemoteException { return null; }
    default String getSASFormat() throws MdException, java.rmi.RemoteException { return null; }
    default String getDesc() throws MdException, java.rmi.RemoteException { return null; }
    default Dimension getOwningDimension() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getCubes() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
