/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.Document (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class Document
{
    public <T> T getPublicType() { return null; }
    public void setPublicType(java.lang.String publicType) { }

    // ---- members used by the asset management parts
    private final AssociationList externalIdentities = new AssociationList();
    private final AssociationList properties = new AssociationList();
    private String desc;
    private String textRole;
    private String usageVersion;
    private String uri;

    public AssociationList getExternalIdentities() throws java.rmi.RemoteException { return externalIdentities; }
    public AssociationList getProperties() throws java.rmi.RemoteException { return properties; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) throws java.rmi.RemoteException { this.desc = desc; }
    public String getTextRole() { return textRole; }
    public void setTextRole(String textRole) throws java.rmi.RemoteException { this.textRole = textRole; }
    public String getUsageVersion() { return usageVersion; }
    public void setUsageVersion(String usageVersion) throws java.rmi.RemoteException { this.usageVersion = usageVersion; }
    public String getURI() { return uri; }
    public void setURI(String uri) throws java.rmi.RemoteException { this.uri = uri; }
}
