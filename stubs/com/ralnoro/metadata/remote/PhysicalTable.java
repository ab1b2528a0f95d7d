// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PhysicalTable): a table in metadata.
package com.ralnoro.metadata.remote;

public class PhysicalTable extends DataTable implements Root {
    private String name;
    private String desc;
    private String memberType;
    private Double numRows;
    private String sASTableName;
    private AssociationList analyticTables;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getDesc() { return desc; }
    public void setDesc(String value) { desc = value; }
    public String getMemberType() { return memberType; }
    public void setMemberType(String value) { memberType = value; }
    public Double getNumRows() { return numRows; }
    public void setNumRows(Double value) { numRows = value; }
    public String getSASTableName() { return sASTableName; }
    public void setSASTableName(String value) { sASTableName = value; }
    public AssociationList getAnalyticTables() { return analyticTables; }
    public void setAnalyticTables(AssociationList value) { analyticTables = value; }

    // ---- members used by the model-management parts

    // ---- members used by the CRM core
    private String publicType;
    private Object usageVersion;
    private MdStore objectStore;
    private final AssociationList extensions = new AssociationList();
    private final AssociationList targetClassifierMaps = new AssociationList();
    public MdStore getObjectStore() throws java.rmi.RemoteException { return objectStore; }
    public void setObjectStore(MdStore store) { this.objectStore = store; }
    public AssociationList getExtensions() throws MdException, java.rmi.RemoteException { return extensions; }
    public AssociationList getColumns(boolean fetch) throws MdException, java.rmi.RemoteException { return getColumns(); }
    public AssociationList getTargetClassifierMaps() throws MdException, java.rmi.RemoteException { return targetClassifierMaps; }
    public String getPublicType() throws MdException, java.rmi.RemoteException { return publicType; }
    public void setPublicType(String publicType) throws MdException, java.rmi.RemoteException { this.publicType = publicType; }
    public Object getUsageVersion() throws MdException, java.rmi.RemoteException { return usageVersion; }
    public void setUsageVersion(Object usageVersion) throws MdException, java.rmi.RemoteException { this.usageVersion = usageVersion; }
    /** Writes the table's changes to the metadata server: no metadata server is reached here. */
    public void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
