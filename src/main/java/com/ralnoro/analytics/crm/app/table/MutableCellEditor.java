package com.ralnoro.analytics.crm.app.table;

import javax.swing.table.TableCellEditor;

/**
 * This interface defines specific method for the generic table cell editor.
 * 
 */
public interface MutableCellEditor extends TableCellEditor {

	/**
	 * Sets the value of this cell editor.
	 * 
	 * @param value
	 *            the value of this cell editor.
	 */
	public void setCellEditorValue(Object value);

}
