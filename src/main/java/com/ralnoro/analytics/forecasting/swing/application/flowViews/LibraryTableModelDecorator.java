package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

//This class allows to sort LibraryTableModel class object, it does not have decorator pattern
//concept implemented. Also by just reusing the sorting functionality by inhering from 
//TableMergeSortDecorator
@SuppressWarnings("unchecked")
public class LibraryTableModelDecorator extends TableMergeSortDecorator {

	public LibraryTableModelDecorator(LibraryTableModel libTableModel) {
		super(libTableModel);
	}

	/**
	 * Events from the wrapped model are ignored here. Changes reach this table only through
	 * fireTableDataChanged below, which also calls allocate().
	 */
	public void tableChanged(TableModelEvent e) {
		return;
	}

	public int getRowCount() {
		return getRealModel().getRowCount();
	}

	public int getColumnCount() {
		return getRealModel().getColumnCount();
	}

	public Object getValueAt(int rowIndex, int columnIntex) {
		// rowIndex is a position in the sorted view. It is mapped through indexes to the row of
		// the real model.
		return getRealModel().getValueAt(indexes[rowIndex], columnIntex);
	}

	public void sort(int columnIndex, boolean ascending) {
		// The real model fires after sorting so that listeners repaint the rows in their new
		// order.
		super.sort(columnIndex, ascending);
		((LibraryTableModel) getRealModel()).fireTableDataChanged();
	}

	/**
	 * Get the library object for a row index
	 * 
	 * @param rowIndex
	 *            Row index int
	 * @return library object of the row
	 */
	public Object getObjectAt(int rowIndex) {
		return ((LibraryTableModel) getRealModel()).getObjectAt(indexes[rowIndex]);
	}

	/**
	 * Return selected table rows objects as List.
	 * 
	 * @param myListSelectionModel
	 *            The list selection model.
	 * @return selected table rows objects as List.
	 */
	public List getSelectedObjects(ListSelectionModel myListSelectionModel) {
		List selectedItemList = new ArrayList();

		// Rows are tested by view position, so the selection model must index the same sorted view
		// as this table.
		for (int i = 0; i < getRowCount(); i++) {
			if (myListSelectionModel.isSelectedIndex(i)) {
				selectedItemList.add(getObjectAt(i));
			}
		}
		return selectedItemList;
	}

	public void setNodeType(ContextActionHelper.Context type, boolean isWIP)
			throws AdminClientException {
		((LibraryTableModel) getRealModel()).setNodeType(type, isWIP);
		fireTableDataChanged();
	}

	public void refresh(boolean isWIP) throws AdminClientException {
		((LibraryTableModel) getRealModel()).refresh(isWIP);
		fireTableDataChanged();
	}

	/**
	 * Finds if a library is availble or not in the underlying data and if
	 * avaliable return its index.
	 * 
	 * @param obj
	 *            Object to find the index, in this case LibraryDescription
	 *            object.
	 * @return If present return its index else returns -1
	 */
	public int indexOf(Object obj) {
		int result = -1;
		if (obj instanceof LibraryDescription) {
			LibraryDescription desc = (LibraryDescription) obj;

			// Runs over view positions, so the result is a sorted-view row. Names match ignoring
			// case and the first match wins. Null or a non-LibraryDescription gives -1.
			for (int i = 0; i < indexes.length; i++) {
				if (desc.name.equalsIgnoreCase(getLibraryName(i))) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the Library Plug-In name.
	 * 
	 * @param rowIndex
	 *            Row index.
	 * @return Library Plug-In name.
	 */
	public String getLibraryName(int rowIndex) {
		// Column 0 must hold the library name as a String, or the cast fails.
		return (String) getValueAt(rowIndex, 0);
	}

	public void fireTableDataChanged() {
		((LibraryTableModel) getRealModel()).fireTableDataChanged();
		super.fireTableDataChanged();
		allocate();
	}

}
