// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.SASClientConnection, outside code that cannot
// be had here): the connection (host, port, status) through which clients reach a server component.
package com.ralnoro.metadata.remote;

public interface SASClientConnection extends Root
{
    default String getHost() throws MdException, java.rmi.RemoteException { return null; }
    default String getPort() throws MdException, java.rmi.RemoteException { return null; }
    default String getDesc() throws MdException, java.rmi.RemoteException { return null; }
    default String getStatus() throws MdException, java.rmi.RemoteException { return null; }
    default String getInstallLocation() throws MdException, java.rmi.RemoteException { return null; }
    /** The server component that the connection reaches. */
    default Root getSource() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getSources() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getLibraries() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
