// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Column): a column of a table in metadata.
package com.ralnoro.metadata.remote;

public class Column {
    private String name;
    private String desc;
    private String columnName;
    private Integer columnLength;
    private Integer sASColumnLength;
    private String sASColumnName;
    private String sASColumnType;
    private String sASFormat;
    private String sASInformat;
    private AssociationList analyticColumns;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getDesc() { return desc; }
    public void setDesc(String value) { desc = value; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String value) { columnName = value; }
    public Integer getColumnLength() { return columnLength; }
    public void setColumnLength(Integer value) { columnLength = value; }
    public Integer getSASColumnLength() { return sASColumnLength; }
    public void setSASColumnLength(Integer value) { sASColumnLength = value; }
    public String getSASColumnName() { return sASColumnName; }
    public void setSASColumnName(String value) { sASColumnName = value; }
    public String getSASColumnType() { return sASColumnType; }
    public void setSASColumnType(String value) { sASColumnType = value; }
    public String getSASFormat() { return sASFormat; }
    public void setSASFormat(String value) { sASFormat = value; }
    public String getSASInformat() { return sASInformat; }
    public void setSASInformat(String value) { sASInformat = value; }
    public AssociationList getAnalyticColumns() { return analyticColumns; }
    public void setAnalyticColumns(AssociationList value) { analyticColumns = value; }

    // ---- members used by the model-management parts (issue 19)
    public void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    public <T> T setTable(com.ralnoro.metadata.remote.RelationalTable a0) { return null; }
    public <T> T updateMetadataAll() { return null; }

    // ---- members used by the CRM core (issue 24i)
    private String id;
    private final AssociationList tables = new AssociationList();
    public String getId() throws MdException, java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public String getFQID() throws MdException, java.rmi.RemoteException { return id; }
    /** The tables that hold the column. */
    public AssociationList getTables() throws MdException, java.rmi.RemoteException { return tables; }
}
