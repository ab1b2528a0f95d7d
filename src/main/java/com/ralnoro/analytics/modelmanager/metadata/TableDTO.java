/*
 * Carries a table's name, data source, library details and columns as serializable data. The
 * constructor that takes a PhysicalTableInterface reads all of these from the table and its
 * library. The other two constructors leave every field null for the setters to fill. dataSource
 * and columns are stored as Object, and their getters cast to whatever type the caller expects.
 */
package com.ralnoro.analytics.modelmanager.metadata;

public class TableDTO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public TableDTO() { }
    /**
     * The argument is ignored, so all fields stay null until a setter runs.
     */
    public TableDTO(com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface table) { }
    /** The table of a library: its name, LIBRARY.TABLE as its data source, its library and its columns by name. */
    public TableDTO(com.ralnoro.services.information.metadata.PhysicalTableInterface table)
    {
        try
        {
            name = table.getName();
            com.ralnoro.services.information.metadata.SASLibraryInterface library = table.getLibrary();
            parentLibName = library.getName();
            parentLibId = library.getReposId();
            librefStatement = library.generateLibref();
            // For example, library SALES and table ORDERS give "SALES.ORDERS".
            dataSource = parentLibName + "." + name;
            // The TreeMap keeps columns sorted by name, and if a name repeats, the last column
            // with that name wins.
            java.util.Map<String, com.ralnoro.analytics.modelmanager.dto.ColumnDTO> byName = new java.util.TreeMap<String, com.ralnoro.analytics.modelmanager.dto.ColumnDTO>();
            for (com.ralnoro.services.information.metadata.ColumnInterface c : table.getColumns())
            {
                com.ralnoro.services.information.metadata.ColumnAttributes attributes = c.getColumnAttributes();
                Integer length = attributes.getSasColumnLength();
                // The column name is passed as both of the first two ColumnDTO arguments, and a
                // missing length becomes 0.
                byName.put(c.getName(), new com.ralnoro.analytics.modelmanager.dto.ColumnDTO(c.getName(), c.getName(), attributes.<String>getSasColumnType(), length == null ? 0 : length, null));
            }
            columns = byName;
        }
        catch (com.ralnoro.services.ServiceException | java.rmi.RemoteException e)
        {
            // Checked service and remote failures are rethrown unchecked, with the original
            // exception kept as the cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
    private java.lang.String name;
    private java.lang.Object dataSource;
    private java.lang.Object columns;
    public <T> T getColumns()
    {
        // This cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the result, not here.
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
