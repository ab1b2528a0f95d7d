// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.ExtensionInterface): an extension of a metadata object.
package com.ralnoro.services.information.metadata;

public interface ExtensionInterface {
    /** The repository's own object (a com.ralnoro.metadata.remote.Extension). */
    Object getRepositoryEntity();

    // ---- members used by the CRM core
    default String getName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getName"); }
    default String getValue() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getValue"); }
    default void setValue(String value) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("setValue"); }
}
