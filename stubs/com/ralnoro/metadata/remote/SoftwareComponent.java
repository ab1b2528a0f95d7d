// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.SoftwareComponent): a software
// component defined in metadata, with the trees (folders) of its deployed components.
package com.ralnoro.metadata.remote;

public interface SoftwareComponent extends Root {
    /** The component's trees (Tree objects). */
    default java.util.List getSoftwareTrees() throws MdException, java.rmi.RemoteException { return new java.util.ArrayList(); }
}
