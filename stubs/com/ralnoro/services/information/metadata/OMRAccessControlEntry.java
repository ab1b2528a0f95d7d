// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRAccessControlEntry):
// an access control entry of a repository: its name, its identities and its permissions.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.security.Permission;

import java.util.ArrayList;
import java.util.List;

public class OMRAccessControlEntry implements AccessControlEntryInterface {
    private final String name;
    private final List identities = new ArrayList();
    private final List permissions = new ArrayList();

    public OMRAccessControlEntry(RepositoryInterface repository, String name, String description) {
        this.name = name;
    }

    public String getName() { return name; }
    public List getIdentities() { return identities; }
    public void removeIdentity(IdentityInterface identity) { identities.remove(identity); }
    public void addPermission(Permission permission) { permissions.add(permission); }
}
