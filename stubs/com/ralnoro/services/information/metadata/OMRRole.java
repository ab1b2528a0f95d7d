// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRRole, outside code
// that cannot be had here): a role (an identity group of capabilities) defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class OMRRole implements RoleInterface, IdentityInterface
{
    private final String name;
    private final String displayName;

    public OMRRole(String name, String displayName)
    {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }

    /** The identity group behind the role: it lives on the metadata server, none here. */
    public Object getRepositoryEntity() throws ServiceException, RemoteException
    {
        throw new ServiceException("No metadata server is available");
    }

    /** Writes the role's changes to the metadata server: none is reached here. */
    public void update() throws ServiceException, RemoteException { throw new ServiceException("No metadata server is available"); }
}
