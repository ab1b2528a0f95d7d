// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PropertyType): a metadata object.
package com.ralnoro.metadata.remote;

public interface PropertyType {
    void setSQLType(int type) throws MdException, java.rmi.RemoteException;
}
