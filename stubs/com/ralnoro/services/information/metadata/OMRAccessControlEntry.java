/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRAccessControlEntry (outside code that
 * cannot be had here): a plain replacement with only the members that the suite's callers use; the entry is kept
 * here, and writing it to the metadata server is the owning object's work.
 */
package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.services.security.Permission;

/** An access control entry: the identities it names and the permissions it grants or denies them. */
public class OMRAccessControlEntry extends Metadata implements AccessControlEntryInterface
{
    private final Object repository;
    private final Object parent;
    private final List<Object> identities = new ArrayList<Object>();
    private final List<Permission> permissions = new ArrayList<Permission>();

    public OMRAccessControlEntry(Object repository, String name, Object parent)
    {
        this.repository = repository;
        this.parent = parent;
        setName(name);
    }

    /** The identities that the entry names. */
    public List getIdentities() { return identities; }

    public void removeIdentity(IdentityInterface identity) { identities.remove(identity); }

    /** Removes an identity (a person, group or role) from the entry. */
    public void removeIdentity(Object identity) { identities.remove(identity); }

    public void addPermission(Permission permission) { permissions.add(permission); }

    public List<Permission> getPermissions() { return permissions; }
}
