// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.AccessControlEntryInterface).
package com.ralnoro.services.information.metadata;

public interface AccessControlEntryInterface {

    // ---- members used by the CRM core
    default String getName() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getName"); }
    /** The identities (IdentityInterface) that the entry names. */
    default java.util.List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getIdentities"); }
    default void addIdentity(IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("addIdentity"); }
    default void removeIdentity(IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("removeIdentity"); }
    default void addPermission(com.ralnoro.services.security.Permission permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("addPermission"); }
    /** Writes the entry's changes to the metadata server. */
    default void update() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("update"); }
}
