package com.ralnoro.analytics.risk.c_swing.util;

import javax.swing.table.AbstractTableModel;

/**
 *  RiskGraphTableModelImpl a TableModel implementation -- given a
 * column names and a two-dimensional object array representing
 * the table's values, the developer may present the table anew
 * by simply invoking reset(tableData), preserving column names.
 * All cells are uneditable.
 */



public class RiskGraphTableModelImpl extends AbstractTableModel {
    private String[] columnNames;
    private Object[][] tableData;

    /**
     * Constructs a new RiskGraphTableModelImpl.  If no values are provided,
     * all tables using this instance will be empty; if no column names are
     * provided, the columns' names will be empty.
     * @param columnNames
     * @param tableData contains the values indexed by row, then by column
     */
    public RiskGraphTableModelImpl(final String[] columnNames, final Object[][] tableData) {
        // The arrays are kept as given. Changing them in place shows up in the table without
        // firing an event.
        this.columnNames = columnNames;
        this.tableData = tableData;
    }

    /**
     * Replaces the table's values,
     * <em>using the existing column names</em>
     * @param tableData
     */
    public void reset(final Object[][] tableData){
    	 
    	this.tableData = tableData;
    	// Only a data change is signalled, so new data should keep the same column count.
    	fireTableDataChanged();
    }

    /**
     * Replaces the table's column names and values
     * @param columnNames
     * @param tableData
     */
    public void reset(final String[] columnNames, final Object[][] tableData){

    	this.columnNames = columnNames;
    	this.tableData = tableData;
    	// The headers change too, so a structure change is signalled.
    	fireTableStructureChanged();
    }


    public String getColumnName(final int index) {
    	if ( columnNames == null){
    	   return "";
    	} else if (index > -1 && index < columnNames.length) {
            return columnNames[index];
        } else {
            return "";
        }
    }

    public int getRowCount() {
        return tableData != null ? tableData.length : 0;
    }

    public int getColumnCount() {
        // The column count comes from the first row alone. Null data or no rows give 0 columns.
        return tableData != null && tableData.length > 0 ? tableData[0].length : 0;
    }

    public Object getValueAt(final int rowIndex,
                             final int columnIndex) {
        // No bounds or null checks; callers stay within the row and column counts.
        return tableData[rowIndex][columnIndex];
    }

    public boolean isCellEditable(final int rowIndex,
                                  final int columnIndex) {
        return false;
    }

    public Class getColumnClass(final int columnIndex) {
        if (getRowCount() < 1) return super.getColumnClass(columnIndex);
        // The first row decides a column's class for every row. A null first value falls back to
        // Object.
        Object firstValue = tableData[0][columnIndex];
        if (firstValue == null) return super.getColumnClass(columnIndex);
        return firstValue.getClass();
    }

}
