package com.ralnoro.analytics.modelmanager.metadata;

public class TableDTO
{
    public TableDTO() { }
    public TableDTO(com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface a0) { }
    public TableDTO(com.ralnoro.services.information.metadata.PhysicalTableInterface a0) { }
    private java.lang.String name;
    private java.lang.Object dataSource;
    private java.lang.Object columns;
    public <T> T getColumns()
    {
        return (T) columns;
    }
    public <T> T getDataSource()
    {
        return (T) dataSource;
    }
    public java.lang.String getName()
    {
        return name;
    }
    private java.lang.String parentLibName;
    private java.lang.String librefStatement;
    public java.lang.String getParentLibName()
    {
        return parentLibName;
    }
    public void setParentLibName(java.lang.String parentLibName)
    {
        this.parentLibName = parentLibName;
    }
    public void setDataSource(java.lang.Object dataSource)
    {
        this.dataSource = dataSource;
    }
    /** The LIBNAME statement that assigns the table's library. */
    public java.lang.String getLibrefStatement()
    {
        return librefStatement;
    }
    public void setLibrefStatement(java.lang.String librefStatement)
    {
        this.librefStatement = librefStatement;
    }
    private java.lang.String parentLibId;
    public java.lang.String getParentLibId()
    {
        return parentLibId;
    }
    public void setParentLibId(java.lang.String parentLibId)
    {
        this.parentLibId = parentLibId;
    }
    public void setColumns(java.lang.Object columns)
    {
        this.columns = columns;
    }
}
