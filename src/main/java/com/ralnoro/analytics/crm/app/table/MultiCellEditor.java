package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A cell editor that can select an actual editor to use. The actual editor is
 * determined by the implementing subclass in the implemented method selectEditor.
 * 
 */
public abstract class MultiCellEditor extends AbstractCellEditor implements
		MutableCellEditor {
	private List _editorList = new ArrayList();
	/**
	 * This is the editor picked by the last getTableCellEditorComponent call. Every delegating
	 * method goes to it.
	 */
	private MutableCellEditor _currentEditor;

	/**
	 * Sets the list of possible editors.
	 * 
	 * @param editorList
	 *            a list of cell editors. The first editor in the list is
	 *            considered the default editor.
	 */
	protected void setEditors(List editorList) {
		// At least one editor is required because the first one becomes the current editor before
		// any selection is made.
		if (AppUtil.isEmpty(editorList)) {
			throw new IllegalArgumentException("Editor list is empty.");
		}
		_editorList = editorList;
		// fireEditingStopped and fireEditingCanceled notify this wrapper's own listeners, such as
		// the JTable, with this wrapper as the source. Events from editors that are not current
		// are dropped.
		CellEditorListener listener = new CellEditorListener() {
			// Single listener for all editors. The listener stops/cancels
			// editing if the event was sent by the current editor.
			public void editingStopped(ChangeEvent e) {
				if (_currentEditor == e.getSource()) {
					fireEditingStopped();
				}
			}

			public void editingCanceled(ChangeEvent e) {
				if (_currentEditor == e.getSource()) {
					fireEditingCanceled();
				}
			}
		};
		Iterator iter = _editorList.iterator();
		while (iter.hasNext()) {
			MutableCellEditor editor = (MutableCellEditor) iter.next();
			editor.addCellEditorListener(listener);
		}
		// This default lets the delegating methods work before the first edit. Those methods
		// require setEditors to have been called first.
		_currentEditor = (MutableCellEditor) _editorList.get(0);
	}

	/**
	 * Gets the cell editor from the installed cell editors based on the
	 * specifed index.
	 * 
	 * @param index
	 *            index for the cell editor.
	 * @return a specific cell editor based on the specified index.
	 */
	protected MutableCellEditor getEditor(int index) {
		return (MutableCellEditor) _editorList.get(index);
	}

	/**
	 * Returns the current cell editor after the method selectEditor has been
	 * called to select the appropriate editor.
	 * 
	 * @return the current cell editor.
	 */
	protected MutableCellEditor getCurrentEditor() {
		return _currentEditor;
	}

	/**
	 * Subclass must implement this method to select an editor to return from
	 * the list of possible editors.
	 * 
	 * @param table
	 *            the table whose value to be edited.
	 * @param value
	 *            the value of the cell to be edited
	 * @param isSelected
	 *            true if the cell is to be rendered with highlighting, false
	 *            otherwise.
	 * @param row
	 *            the row of the cell to render; where 0 is the first row
	 *            without taking into account the table header.
	 * @param column
	 *            the column of the cell to render; where 0 is the first column
	 *            without taking into account the left-to-right table ordering.
	 * @return the cell editor used to edit the value of the specified cell.
	 */
	protected abstract MutableCellEditor selectEditor(JTable table,
			Object value, boolean isSelected, int row, int column);

	public Object getCellEditorValue() {
		return _currentEditor.getCellEditorValue();
	}

	public void setCellEditorValue(Object value) {
		_currentEditor.setCellEditorValue(value);
	}

	/**
	 * Tells the editor to stop editing and accept any partially edited value as
	 * the value of the editor.
	 * 
	 * @return true if editing was stopped, false otherwise.
	 */
	public boolean stopCellEditing() {
		return _currentEditor.stopCellEditing();
	}

	public void cancelCellEditing() {
		_currentEditor.cancelCellEditing();
	}

	public boolean isCellEditable(EventObject e) {
		return _currentEditor.isCellEditable(e);
	}

	public boolean shouldSelectCell(EventObject e) {
		return _currentEditor.shouldSelectCell(e);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The selection must happen before delegating. The chosen editor stays current for stop,
		// cancel and value calls until the next edit. Only editors passed to setEditors have their
		// events forwarded, so selectEditor should return one of them.
		_currentEditor = selectEditor(table, value, isSelected, row, column);
		return _currentEditor.getTableCellEditorComponent(table, value,
				isSelected, row, column);
	}

}
