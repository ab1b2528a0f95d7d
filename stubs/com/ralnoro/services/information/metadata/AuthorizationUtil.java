/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.AuthorizationUtil (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/** Reads and sets the permissions of one metadata object; changes are kept until commit sends them to the server. */
public class AuthorizationUtil implements AuthorizationUtilInterface
{
    private final MetadataInterface object;
    private final boolean inheritedOnly;
    private final List<AuthorizationInfoInterface> pending = new ArrayList<AuthorizationInfoInterface>();

    public AuthorizationUtil(MetadataInterface object, boolean inheritedOnly)
    {
        this.object = object;
        this.inheritedOnly = inheritedOnly;
    }

    /** The authorizations of every identity on the object (read from the server). */
    public List<AuthorizationInfoInterface> getAuthorizationsAll()
    {
        throw new UnsupportedOperationException("getAuthorizationsAll: the object's permissions are on the metadata server, which is not here");
    }

    /** The authorizations of the given identities on the object, for the given permissions (read from the server). */
    public List<AuthorizationInfoInterface> getAuthorizations(List<IdentityInterface> identities, List<String> permissions)
    {
        throw new UnsupportedOperationException("getAuthorizations: the object's permissions are on the metadata server, which is not here");
    }

    /** Sets the identity's permissions on the object (sent by commit). */
    public void setAuthorizations(final IdentityInterface identity, final List<PermissionInfoInterface> permissions)
    {
        pending.add(new AuthorizationInfoInterface()
        {
            public IdentityInfoInterface getIdentityInfo()
            {
                return new IdentityInfoInterface()
                {
                    public IdentityInterface getIdentity() { return identity; }
                    public boolean isDirect() { return true; }
                };
            }
            public List<PermissionInfoInterface> getPermissionInfoList() { return permissions; }
        });
    }

    /** Sets the given authorizations on the object (sent by commit). */
    public void setAuthorizations(List<AuthorizationInfoInterface> authorizations)
    {
        pending.addAll(authorizations);
    }

    /** Sends the changes set since the last commit to the server. */
    public void commit()
    {
        if (pending.isEmpty())
            return;
        throw new UnsupportedOperationException("commit: " + pending.size() + " permission change(s) need the metadata server, which is not here");
    }
}
