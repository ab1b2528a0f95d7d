// Stand-in for the platform's metadata model (com.ralnoro.metadata.PrimaryType, outside code that cannot be had here):
// an object that carries a public type and a usage version.
package com.ralnoro.metadata;

public interface PrimaryType extends Root
{
    String getPublicType() throws MdException, java.rmi.RemoteException;
    void setPublicType(String publicType) throws MdException, java.rmi.RemoteException;
    void setUsageVersion(Object usageVersion) throws MdException, java.rmi.RemoteException;
}
