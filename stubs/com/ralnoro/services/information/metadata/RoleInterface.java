// Stand-in for the platform's com.ralnoro.services.information.metadata.RoleInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface RoleInterface
{

    // ---- members used by the CRM core
    /** The identity group behind the role: it lives on the metadata server, none here. */
    default Object getRepositoryEntity() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        throw new com.ralnoro.services.ServiceException("No metadata server is available");
    }
}
