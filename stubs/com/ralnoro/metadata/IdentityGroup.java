// Stand-in for the platform's com.ralnoro.metadata.IdentityGroup (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata;

public class IdentityGroup
{
    public IdentityGroup() { }

    // ---- members used by the CRM core
    private String name;
    private String displayName;
    private final AssociationList accessControlEntries = new AssociationList();
    private final java.util.List memberIdentities = new java.util.ArrayList();
    public String getName() throws MdException, java.rmi.RemoteException { return name; }
    public void setName(String name) throws MdException, java.rmi.RemoteException { this.name = name; }
    public String getDisplayName() throws MdException, java.rmi.RemoteException { return displayName; }
    public void setDisplayName(String displayName) throws MdException, java.rmi.RemoteException { this.displayName = displayName; }
    public AssociationList getAccessControlEntries() throws MdException, java.rmi.RemoteException { return accessControlEntries; }
    /** The users and groups that are members of this group. */
    public java.util.List getMemberIdentities() throws MdException, java.rmi.RemoteException { return memberIdentities; }
}
