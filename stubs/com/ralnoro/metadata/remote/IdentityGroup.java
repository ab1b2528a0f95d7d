// Stand-in for the platform's com.ralnoro.metadata.remote.IdentityGroup (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class IdentityGroup
{
    public IdentityGroup() { }

    // ---- members used by the CRM core
    private String name;
    private AssociationList identityGroups = new AssociationList();
    private AssociationList accessControlEntries = new AssociationList();
    public String getName() throws MdException, java.rmi.RemoteException { return name; }
    public void setName(String name) throws MdException, java.rmi.RemoteException { this.name = name; }
    /** The groups that this group is a member of. */
    public AssociationList getIdentityGroups() throws MdException, java.rmi.RemoteException { return identityGroups; }
    public AssociationList getAccessControlEntries() throws MdException, java.rmi.RemoteException { return accessControlEntries; }
    public void setAccessControlEntries(AssociationList entries) throws MdException, java.rmi.RemoteException { this.accessControlEntries = entries; }
    /** Writes the group's changes to the metadata server: no metadata server is reached here. */
    public void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
