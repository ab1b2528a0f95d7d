// Stand-in for the platform's com.ralnoro.metadata.remote.LogicalServer: the repository entity of a logical server.
package com.ralnoro.metadata.remote;

public interface LogicalServer {
    /** The components (server contexts among them) that use the logical server. */
    AssociationList getUsedByComponents() throws MdException, java.rmi.RemoteException;
}
