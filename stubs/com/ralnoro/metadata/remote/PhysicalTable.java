// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.PhysicalTable): a table in metadata.
package com.ralnoro.metadata.remote;

public class PhysicalTable {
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

    // ---- members used by the model-management parts (issue 19)
    public <T> T getTablePackage() { return null; }
}
