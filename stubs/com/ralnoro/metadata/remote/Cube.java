// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Cube, outside code that cannot be had here).
package com.ralnoro.metadata.remote;

public interface Cube extends Root
{
    default String getLabel() throws MdException, java.rmi.RemoteException { return null; }

    // ---- members used by the query engine's physical model
    /** The cube's dimensions, measures and the OLAP schemas that hold it. */
    default AssociationList getDimensions() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getMeasures() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getSchemas() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    /** The cube's kind (MOLAP, ROLAP ...). */
    default String getCubeType() throws MdException, java.rmi.RemoteException { return null; }
}
