/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRPhysicalTable (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** A new physical table of a library; add writes it to the metadata server (not here). */
public class OMRPhysicalTable extends Metadata implements PhysicalTableInterface
{
    private final Object repository;
    private final Object parent;
    private String tableName;
    private PhysicalTableAttributes physicalTableAttributes = new PhysicalTableAttributes();
    private final java.util.List<ColumnInterface> columns = new java.util.ArrayList<ColumnInterface>();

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

    public SASLibraryInterface getLibrary()
    {
        throw new UnsupportedOperationException("getLibrary: the table's library is read from the metadata server, which is not here");
    }

    public PhysicalTableAttributes getPhysicalTableAttributes() { return physicalTableAttributes; }
    @SuppressWarnings("unchecked")
    public <T> T setPhysicalTableAttributes(PhysicalTableAttributes attributes)
    {
        this.physicalTableAttributes = attributes;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T add()
    {
        throw new UnsupportedOperationException("add: the table " + tableName + " would be written to the metadata server, which is not here");
    }

    public void refresh()
    {
        throw new UnsupportedOperationException("refresh: the table " + tableName + " is read from the metadata server, which is not here");
    }
}
