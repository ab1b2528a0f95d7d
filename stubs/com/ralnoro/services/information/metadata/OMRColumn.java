/*
 * Stand-in for the platform's column object on the metadata server (outside code that cannot be had here): a new
 * column of a table, with its attributes, held in memory with its table.
 */
package com.ralnoro.services.information.metadata;

public class OMRColumn extends Metadata implements ColumnInterface
{
    private PhysicalTableInterface table;
    private ColumnAttributes attributes = new ColumnAttributes();

    public OMRColumn(String name)
    {
        setName(name);
    }

    public String getType() { return "Column"; }
    public PhysicalTableInterface getTable() { return table; }
    public ColumnAttributes getColumnAttributes() { return attributes; }

    @SuppressWarnings("unchecked")
    public <T> T setColumnAttributes(ColumnAttributes attributes)
    {
        this.attributes = attributes;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T setTable(PhysicalTableInterface table)
    {
        this.table = table;
        return null;
    }

    /** Kept with its table, which its library holds. */
    @SuppressWarnings("unchecked")
    public <T> T add() { return null; }
}
