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
}
