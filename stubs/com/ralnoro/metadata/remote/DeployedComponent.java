// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.DeployedComponent): a component
// deployed in a software component's tree, with its settings (Property objects).
package com.ralnoro.metadata.remote;

public interface DeployedComponent {
    default String getName() throws MdException, java.rmi.RemoteException { return null; }
    /** The component's properties (Property objects). */
    default java.util.List getProperties() throws MdException, java.rmi.RemoteException { return new java.util.ArrayList(); }
}
