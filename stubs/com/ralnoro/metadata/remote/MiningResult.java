// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.MiningResult): a metadata object.
package com.ralnoro.metadata.remote;

public interface MiningResult {
    String getName() throws MdException, java.rmi.RemoteException;
    String getId() throws MdException, java.rmi.RemoteException;
    String getDesc() throws MdException, java.rmi.RemoteException;
    String getMiningAlgorithm() throws MdException, java.rmi.RemoteException;
    String getMiningFunction() throws MdException, java.rmi.RemoteException;
    String getMetadataCreated() throws MdException, java.rmi.RemoteException;
    AssociationList getExtensions() throws MdException, java.rmi.RemoteException;
    /** The trees (folders) the result is in. */
    AssociationList getTrees() throws MdException, java.rmi.RemoteException;
}
