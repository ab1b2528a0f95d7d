// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.IdentityInterface).
package com.ralnoro.services.information.metadata;

public interface IdentityInterface extends MetadataInterface {
    default String getDisplayName() throws com.ralnoro.services.ServiceException { throw new UnsupportedOperationException("getDisplayName"); }

    // ---- members used by the model-management parts
    default <T> T getIdentifier() { return null; }
    default <T> T getIdentityGroups() { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
    // ---- members used by the asset management parts
    default String getGUID() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getGUID"); }
}
