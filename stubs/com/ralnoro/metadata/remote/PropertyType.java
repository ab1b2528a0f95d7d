// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PropertyType): a metadata object.
package com.ralnoro.metadata.remote;

public interface PropertyType {
    void setSQLType(int type) throws MdException, java.rmi.RemoteException;
    // ---- members used by the asset management parts
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }

    // ---- members used by the CRM core
    default String getName() throws MdException, java.rmi.RemoteException { return null; }
}
