/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.SoftwareComponent (outside code that cannot be had here): a
 * software component of the metadata server, with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public interface SoftwareComponent extends Root
{
    void setSoftwareVersion(String version) throws MdException, java.rmi.RemoteException;
    void setClassIdentifier(String classIdentifier) throws MdException, java.rmi.RemoteException;
    /** The trees (com.ralnoro.metadata.remote.Tree) that the component holds. */
    AssociationList getSoftwareTrees() throws MdException, java.rmi.RemoteException;
}
