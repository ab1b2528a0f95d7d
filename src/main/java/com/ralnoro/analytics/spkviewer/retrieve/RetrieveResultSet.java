package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * The description of a data set entry: its entry, its columns and how many rows and columns it holds. The rows
 * themselves are read in buffers (TransportInterface.retrieveObsBuffer).
 */
public class RetrieveResultSet
{
    private Entry entry;
    private Column[] columns;
    private int numRows;
    private int numColumns;

    public Entry getEntry() { return entry; }
    public void setEntry(Entry entry) { this.entry = entry; }
    public Column[] getColumns() { return columns; }
    public void setColumns(Column[] columns) { this.columns = columns; }
    public int getNumRows() { return numRows; }
    public void setNumRows(int numRows) { this.numRows = numRows; }
    public int getNumColumns() { return numColumns; }
    public void setNumColumns(int numColumns) { this.numColumns = numColumns; }
}
