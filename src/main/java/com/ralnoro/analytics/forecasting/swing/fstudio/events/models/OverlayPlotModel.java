/*
 * Joins several table models side by side into one read-only table whose columns all report
 * Double. transColIndex maps a global column to a model and a column inside that model by walking
 * modelList and subtracting each model's column count. The row count comes from the first model
 * alone, and rows that a shorter model lacks read as NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * This class overlays table models together to appear as one model, with the
 * columns of each model following those of the models added before it.
 */
public class OverlayPlotModel extends AbstractTableModel {
	private ArrayList modelList = new ArrayList();
	private static Double MISSING_VALUE = new Double(Double.NaN);
	
    /**
     * Pairs a position in modelList with a column index local to that model.
     */
    static class ModelIndex {
        public int index;
        public int offset;
        
        ModelIndex(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }        
    }
    
	protected void addModel(AbstractTableModel model) {
		modelList.add(model);
	}

	/**
	 * The model is replaced in place only when index already exists; otherwise the call does
	 * nothing.
	 */
	protected void setModel(int index, AbstractTableModel model) {
		if (index < modelList.size()) {
			modelList.remove(index);
			modelList.add(index, model);
		}
	}

	protected void addModel(int index, AbstractTableModel model) {
		modelList.add(index, model);
	}
 
	/**
	 * Only the first model sets the row count, so extra rows in longer later models are hidden.
	 */
	public int getRowCount() {
		int rowCount = 0;
		if (modelList.size() > 0) {
			rowCount = ((AbstractTableModel)modelList.get(0)).getRowCount();
		}
		return rowCount;
	}

	public int getColumnCount() {
		int columnCount = 0;
		for (int i = 0; i < modelList.size(); i++) {
			columnCount += ((AbstractTableModel)modelList.get(i)).getColumnCount();
		}
		return columnCount;
	}
	 
	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			return ""; 
		}
		ModelIndex colMI = transColIndex(columnIndex);
		return ((AbstractTableModel)modelList.get(colMI.index)).getColumnName(colMI.offset);
	}
	 
	public Object getValueAt(int rowIndex, int columnIndex) {
	    ModelIndex colMI = transColIndex(columnIndex);
	    AbstractTableModel model = (AbstractTableModel)modelList.get(colMI.index);
	    Object value;
	    // Rows past this model's end give MISSING_VALUE, a NaN Double that matches the declared
	    // column class.
	    if (rowIndex < model.getRowCount()) {
	        value = model.getValueAt(rowIndex, colMI.offset);
	    }
	    else {
	        value = MISSING_VALUE;
	    }
	    return value;
	}

	public Class getColumnClass(int columnIndex) {
		return Double.class;
	}
	 
	public void setValueAt(Object value, int rowIndex, int columnIndex) {}
	 
	public boolean isCellEditable(int rowIndex, int columnIndex) { 
		return false; 
	}
    
    /**
     * With models of 3 and 2 columns, column 4 skips the first model (offset 4-3=1) and lands at
     * index 1, offset 1.
     */
    private ModelIndex transColIndex(int columnIndex) {
        int offset = columnIndex;
        int index = 0;
        for (int i = 0; i < modelList.size(); i++) {
            int columnCount = ((AbstractTableModel)modelList.get(i)).getColumnCount();
            if (offset < columnCount) {
                index = i;
                break;
            }
            offset -= columnCount;
        }
        return new ModelIndex(index, offset);
    }    

}
