// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Column): a column of a table in metadata.
package com.ralnoro.metadata.remote;

public class Column implements CMetadata {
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
    public String getColumnName() throws java.rmi.RemoteException { return columnName; }
    public void setColumnName(String value) { columnName = value; }
    public Integer getColumnLength() throws java.rmi.RemoteException { return columnLength; }
    public void setColumnLength(Integer value) { columnLength = value; }
    public Integer getSASColumnLength() throws java.rmi.RemoteException { return sASColumnLength; }
    public void setSASColumnLength(Integer value) { sASColumnLength = value; }
    public String getSASColumnName() throws java.rmi.RemoteException { return sASColumnName; }
    public void setSASColumnName(String value) { sASColumnName = value; }
    public String getSASColumnType() throws java.rmi.RemoteException { return sASColumnType; }
    public void setSASColumnType(String value) { sASColumnType = value; }
    public String getSASFormat() throws java.rmi.RemoteException { return sASFormat; }
    public void setSASFormat(String value) { sASFormat = value; }
    public String getSASInformat() { return sASInformat; }
    public void setSASInformat(String value) { sASInformat = value; }
    public AssociationList getAnalyticColumns() { return analyticColumns; }
    public void setAnalyticColumns(AssociationList value) { analyticColumns = value; }

    // ---- members used by the model-management parts
    public void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    public <T> T setTable(com.ralnoro.metadata.remote.RelationalTable table) { return null; }
    public <T> T updateMetadataAll() { return null; }

    // ---- members used by the CRM core
    private String id;
    private final AssociationList tables = new AssociationList();
    public String getId() throws java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public String getFQID() throws java.rmi.RemoteException { return id; }
    /** The tables that hold the column. */
    public AssociationList getTables() throws MdException, java.rmi.RemoteException { return tables; }

    // ---- members used by the query engine's physical model
    private PhysicalTable table;
    private final AssociationList keys = new AssociationList();
    private final AssociationList indexes = new AssociationList();
    /** The table that holds the column. */
    public PhysicalTable getTable() throws MdException, java.rmi.RemoteException { return table; }
    /** The keys (unique, primary, foreign) that the column is part of. */
    public AssociationList getKeys() throws MdException, java.rmi.RemoteException { return keys; }
    /** The indexes that the column is part of. */
    public AssociationList getIndexes() throws MdException, java.rmi.RemoteException { return indexes; }
}
