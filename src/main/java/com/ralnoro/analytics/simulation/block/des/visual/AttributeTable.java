package com.ralnoro.analytics.simulation.block.des.visual;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Subclasses the JTable to enable editing of 
 * attributes (variables) and the name associated with them. 
 */

public class AttributeTable extends JTable {
	
	protected AttributeEditorModel attrEditors;
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 */
	public AttributeTable(){
		super();
		// The editor model starts null and is only filled in by setAttributeEditorModel.
		attrEditors = null;
	}
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param tm TableModel
	 */
	public AttributeTable(TableModel tm){
		super(tm);
	}
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param tm TableModel.
	 * @param cm TableColumnModel
	 */
	public AttributeTable(TableModel tm, TableColumnModel cm){
		// call superclass constructor
		super(tm, cm);
	}		
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param tm TableModel.
	 * @param cm TableColumnModel
	 * @param sm ListSelectionModel
	 */	
	public AttributeTable(TableModel tm, 
						  					TableColumnModel cm,
						  					ListSelectionModel sm) {
		// call superclass constructor
		super(tm, cm, sm);
	}

	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param numRows Number of rows.
	 * @param numColumns Number of columns.
	 */	
	public AttributeTable(int numRows, int numColumns){
		super(numRows, numColumns);
	}	
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param rowData Vector of row data.
	 * @param columnNames Vector of column names.
	 */
	public AttributeTable(Vector rowData, Vector columnNames){
		super(rowData, columnNames);
	}
	
	/**
	 * AttributeTable constructor which calls the JTable constructor
	 * @param rowData Data values for rows in object array form
	 * @param columnNames Array of column names in object array form
	 */
	public AttributeTable(Object[][] rowData, Object[] columnNames){
		super(rowData, columnNames);
	}
	
	/**
	 * Sets the attribute editor model for the attribute table.
	 * @param am AttributeEditorModel to be used with the attribute table
	 */
	public void setAttributeEditorModel(AttributeEditorModel am) {
		attrEditors = am;
	}
	
	/**
	 * Retrieves the attribute editor model associated with the attribute table.
	 * @return AttributeEditorModel associated with the attribute table.
	 */
	public AttributeEditorModel getAttributeEditorModel() {
		return attrEditors;
	}

	/**
	 * Accesses cell editor at attribute table row col map using the cell's attribute type.
	 * If the table column has a name of "Default", the value of the cell is
	 * obtained in order to determine the class used by the default editor. If
	 * the column isn't a "Default" column, we call the superclass getCellEditor
	 * method.
	 * @param row Row of table requiring an attribute cell editor 
	 * @param col  Column of the table.
	 * @return  Cell Editor for table row col of the attribute table.
	 */
	public TableCellEditor getCellEditor(int row, int col) {
		TableCellEditor tmpEditor = null;

		// There is no attribute table data model.
		if (dataModel == null) return super.getCellEditor(row, col);

		// Only a column whose heading is exactly "Default" chooses its editor cell by cell; every
		// other column uses the usual JTable column lookup.
		if (!dataModel.getColumnName(col).equals("Default")) {
			return super.getCellEditor(row, col);
		} else {
			// The editor comes from the runtime class of this cell's value, so one column can show
			// a check box for a Boolean and a text field for a String. A null cell value throws
			// NullPointerException.
			Object o = dataModel.getValueAt(row, col);
			Class cl = o.getClass();
			return getDefaultEditor(cl);
		}
	}

	/**
	 * Accesses cell renderer at attribute table row col map  using the cell's attribute type.
	 * If the table column has a name of "Default", the value of the cell is
	 * obtained in order to determine the class used by the default renderer. If
	 * the column isn't a "Default" column, we call the superclass getCellRenderer
	 * method.
	 * @param row Row of table requiring an attribute cell renderer 
	 * @param col Column of the table.
	 * @return  Cell Renderer for table row col of the attribute table.
	 */
	public TableCellRenderer getCellRenderer(int row, int col) {
		TableCellEditor tmpEditor = null;

		// There is no attribute table data model.
		if (dataModel == null) return super.getCellRenderer(row, col);

		// Only a column whose heading is exactly "Default" chooses its renderer cell by cell;
		// every other column uses the usual JTable column lookup.
		if (!dataModel.getColumnName(col).equals("Default")) {
			return super.getCellRenderer(row, col);
		} else {
			// The renderer comes from the runtime class of this cell's value; a null cell value
			// throws NullPointerException.
			Object o = dataModel.getValueAt(row, col);
			Class cl = o.getClass();
			return getDefaultRenderer(cl);
		}
	}

	/**
	 * Changes the selection only while no cell is being edited; during editing
	 * the focus is returned to the active editor component.
	 * @param row Row of table changing selection  
	 * @param column Column of the table changing selection.
	 * @param toggle Trigger 
	 * @param extend Trigger 
	 */
	public void changeSelection(int row,
		int column,
		boolean toggle,
		boolean extend)
	{
		// While a cell is being edited, clicks do not move the selection. Focus goes back to the
		// editor until the edit is stopped or cancelled.
		if (!isEditing()) {
			super.changeSelection(row, column, toggle, extend);
		} else {
		    // The active editor must be a DefaultCellEditor; any other editor type throws
		    // ClassCastException here.
		    DefaultCellEditor editor = (DefaultCellEditor) getCellEditor();
		    editor.getComponent().requestFocus();
		}
	}
	
	/**
	 * Accesses the table's column class. If the column's name isn't "Default",
	 * the superclass getColumnClass is called. Otherwise, the selected table 
	 * attribute row's column is queried so it's value and class can be returned to
	 * the table.
	 * @param col Column of the table being accessed. 
	 */
	public Class getColumnClass(int col) {
		Object o;

		if (!dataModel.getColumnName(col).equals("Default")) {
			return super.getColumnClass(col);
		} else {
			// The "Default" column has no single class, so the answer comes from the selected
			// row's value.
			int row = getSelectedRow();
			// With no selection the row is -1, and the superclass answer is used.
			if (row < 0) return super.getColumnClass(col);
			o = dataModel.getValueAt(row, col);
		}
		return o.getClass();
	}
}
