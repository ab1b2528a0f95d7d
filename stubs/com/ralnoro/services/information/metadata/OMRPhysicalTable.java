/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRPhysicalTable (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** A new physical table of a library, held in memory with the library that it is added to. */
public class OMRPhysicalTable extends Metadata implements PhysicalTableInterface
{
    private final Object repository;
    private final Object parent;
    private String tableName;
    private PhysicalTableAttributes physicalTableAttributes = new PhysicalTableAttributes();
    private final java.util.List<ColumnInterface> columns = new java.util.ArrayList<ColumnInterface>();
    /** The library that the table was added to (OMRSASLibrary.addTable). */
    SASLibraryInterface library;

    public OMRPhysicalTable(Object repository, String name, Object parent)
    {
        this.repository = repository;
        this.parent = parent;
        setName(name);
    }

    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }

    /** The columns given to the new table (none until some are added). */
    public java.util.List<ColumnInterface> getColumns() { return columns; }

    public String getType() { return "PhysicalTable"; }
    public String getReposId() throws java.rmi.RemoteException { return library == null ? getName() : library.getName() + "." + getName(); }

    public SASLibraryInterface getLibrary() { return library; }

    @SuppressWarnings("unchecked")
    public <T> T addColumn(ColumnInterface column)
    {
        columns.add(column);
        return null;
    }

    public PhysicalTableAttributes getPhysicalTableAttributes() { return physicalTableAttributes; }
    @SuppressWarnings("unchecked")
    public <T> T setPhysicalTableAttributes(PhysicalTableAttributes attributes)
    {
        this.physicalTableAttributes = attributes;
        return null;
    }

    /** Kept in memory once its library holds it. */
    @SuppressWarnings("unchecked")
    public <T> T add() { return null; }

    /** Held in memory: there is nothing to read again. */
    public void refresh() { }
}
