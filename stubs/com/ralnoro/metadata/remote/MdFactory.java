// Stand-in for the platform's metadata-server client factory (com.ralnoro.metadata.remote.MdFactory).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory {
    MdOMRConnection getConnection();

    MdOMIUtil getOMIUtil();

    MdObjectStore createObjectStore() throws RemoteException;

    void dispose() throws RemoteException;

    default void setUseServerFormattedDates(boolean value) { }
    /** The factory that tells object listeners of new objects. */
    default MdFactory getInstance() { return this; }
    default void addMdFactoryListener(MdFactoryListener listener) throws java.rmi.RemoteException { }
    /** Listens to the changes of the objects of those types only. */
    default void addMdFactoryListener(MdFactoryListener listener, String[] types) throws java.rmi.RemoteException { }
    default void addMdObjectFactoryListener(MdObjectFactoryListener listener) { }
    /** The factory's own object store. */
    default MdObjectStore getStore() throws java.rmi.RemoteException { return createObjectStore(); }
    /** A new object store under the parent store given (or none). */
    default MdObjectStore createObjectStore(MdObjectStore parent, String name) throws java.rmi.RemoteException { return createObjectStore(); }
    /** A new metadata object of the type in the store, made in the repository. */
    default Object createComplexMetadataObject(MdStore store, String name, String type, String reposId) throws java.rmi.RemoteException { throw new java.rmi.RemoteException("no metadata server"); }
    default Object createComplexMetadataObject(MdStore store, Object parent, String name, String type, String id) throws java.rmi.RemoteException { throw new java.rmi.RemoteException("no metadata server"); }

    // ---- members used by the CRM core
    /** Deletes the object from the metadata server: none is reached here. */
    default void deleteMetadataObject(Object object) throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }

    // ---- member used by the CRM core's logical objects
    /** Tells the factory's listeners that objects were deleted; the stand-in keeps no listeners. */
    default void fireMdObjectsDeleted(MdFactoryEvent event) { }
}
