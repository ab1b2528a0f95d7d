package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

/**
 * A simple class to contain cell information such as column label, column value, row index, col index
 */
public class CellData {

    private String columnLabel;
    private Object columnValue;
    private int rowIndex;
    private int colIndex;
    
    /**
     * @param colLabel The column label
     * @param value The value of the cell
     * @param row The 0 based row index
     * @param col The 0 based col index
     */
    public CellData(String colLabel, Object value, int row, int col) {
        setColumnLabel(colLabel);
        setColumnValue(value);
        setRowIndex(row);
        setColIndex(col);
    }
    
    /**
     * A protected method to set the column label
     * @param columnLabel
     */
    protected void setColumnLabel(String columnLabel) {
        this.columnLabel = columnLabel;
    }
    
    /**
     * Get the column header of the corresponding column that contains the
     * cell data.
     * @return The column header label
     */
    public String getColumnLabel() {
        return columnLabel;
    }
    
    /**
     * Set the column value
     * @param columnValue
     */
    protected void setColumnValue(Object columnValue) {
        this.columnValue = columnValue;
    }
    
    /**
     * Get the value of the cell
     * @return The value of the cell
     */
    public Object getColumnValue() {
        return columnValue;
    }
    
    /**
     * Set the row index
     * @param rowIndex
     */
    protected void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
    
    /**
     * Get the 0 based row index
     * @return The 0 based row index
     */
    public int getRowIndex() {
        return rowIndex;
    }
    
    /**
     * Set the col index
     * @param colIndex
     */
    protected void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }
    
    /**
     * Get the 0 based col index
     * @return The 0 based col index
     */
    public int getColIndex() {
        return colIndex;
    }
}
