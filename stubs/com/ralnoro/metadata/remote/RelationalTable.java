// Stand-in for the platform's class (com.ralnoro.metadata.remote.RelationalTable): a table in
// metadata, its name and its columns (Column).
package com.ralnoro.metadata.remote;

public class RelationalTable {
    private String name;
    private final AssociationList columns = new AssociationList();

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public AssociationList getColumns() { return columns; }

    // ---- members used by the model-management parts
    public <T> T getFQID() { return null; }

    // ---- members used by the CRM core
    private String memberType;
    public String getMemberType() throws java.rmi.RemoteException { return memberType; }
    public void setMemberType(String memberType) throws MdException, java.rmi.RemoteException { this.memberType = memberType; }
}
