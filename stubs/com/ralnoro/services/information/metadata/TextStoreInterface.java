// Stand-in for the platform's com.ralnoro.services.information.metadata.TextStoreInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface TextStoreInterface
{

    // ---- members used by the CRM core
    default String getText() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getText"); }
    default void setText(String text) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("setText"); }
    default void delete() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("delete"); }
    /** The repository's own object (a com.ralnoro.metadata.remote.TextStore). */
    default Object getRepositoryEntity() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getRepositoryEntity"); }
}
