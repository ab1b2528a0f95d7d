package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable subclass that supports a cell editor model
 **/
public class FilterElementTable extends JTable {
    /**
     * Cell editor model
     */
    protected FilterCellEditorModel rm;
    
    /**
     * Creates a default table model, a default column model, and a default selection model.
     */
    public FilterElementTable() {
        super();
        // With no editor model, every cell uses JTable's standard editors.
        rm = null;
    }
    
    /**
     * 
     * @param tm
     */
    public FilterElementTable(TableModel tm) {
        super(tm);
        rm = null;
    }
    
    /**
     * 
     * @param tm
     * @param cm
     */
    public FilterElementTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
        rm = null;
    }
        
    /**
     * 
     * @param tm
     * @param cm
     * @param sm
     */
    public FilterElementTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
        super(tm, cm, sm);
        rm = null;
    }
    
    /**
     * 
     * @param rows
     * @param cols
     */
    public FilterElementTable(int rows, int cols) {
        super(rows, cols);
        rm = null;
    }
    
    /**
     * 
     * @param rowData
     * @param columnNames
     */
    public FilterElementTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        rm = null;
    }
    
    /**
     * 
     * @param rowData
     * @param colNames
     */
    public FilterElementTable(Object[][] rowData, Object[] colNames) {
        super(rowData, colNames);
        rm = null;
    }
    
    public FilterElementTable(TableModel tm, FilterCellEditorModel rm) {
        // Null column and selection models make JTable create its defaults.
        super(tm, null, null);
        this.rm = rm;
    }
    
    /**
     * set filter cell editor model
     * @param rm filter cell editor model.
     */
    public void setFilterCellEditorModel(FilterCellEditorModel rm) {
        this.rm = rm;
    }
    
    /**
     * get filter cell editor model
     * @return filter cell editor model
     */
    public FilterCellEditorModel getFilterCellEditorModel() {
        return rm;
    }
    
    /**
     * A per-cell editor from the model takes precedence. Row and column are passed unchanged, so
     * the model's row indices must match the table's. A null result falls back to the column or
     * class editor.
     */
    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor tmpEditor = null;
        if (rm != null) {
            tmpEditor = rm.getEditor(row, col);
        }
        if (tmpEditor != null) {
            return tmpEditor;
        } else {
            return super.getCellEditor(row, col);
        }
    }

   
}
