/*
 * A read-only, two-column Swing table model over a list of ServerSideFilter rows. Column 0 shows
 * the trimmed filter name. Column 1 shows the trimmed description, rewritten through an "invalid"
 * message pattern when the project holder reports the filter's definition as invalid. Rows are
 * added by addElement, which skips duplicates, and are changed through remove and setElement, each
 * firing the matching table event. The contains and indexOf methods also look rows up by filter
 * name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class ExceptionRuleTableModel extends AbstractTableModel {

	private ForecastingProjectHolder projectHolder;
	private ArrayList list = new ArrayList();
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");

	/**
	 * The header labels live in a static array that every constructor call refills from the
	 * bundle, so all instances share the same labels.
	 */
	private static final String[] columnNames = new String[2];

	/**
	 * DEFINITION and DESCRIPTION are column indexes used both for the header array and for the col
	 * argument of getValueAt.
	 */
	private static int DEFINITION = 0;
	private static int DESCRIPTION = 1;

	/**
	 * The only constructor
	 */
	public ExceptionRuleTableModel(ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;

		columnNames[DEFINITION] = rb.getString("ExceptionRuleTableModel.filter.txt");
		columnNames[DESCRIPTION] = rb.getString("ExceptionRuleTableModel.filter.description.txt");
	}

	public int getRowCount() {
		return list.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int col) {
		Object obj = null;

		// An empty list yields a null cell. Otherwise the row index goes straight to list.get, so
		// a row beyond the list size throws.
		if (getRowCount() > 0) {
			ServerSideFilter ssf = (ServerSideFilter) list.get(row);

			if (ssf != null) {
				if (col == DEFINITION) {
					obj = ssf.getName().trim();
				} else if (col == DESCRIPTION) {
					// A ForecastingException is logged. The cell keeps whatever obj held when
					// it was thrown.
					try {
						obj = ssf.getDescription();
						// A null description becomes an empty string, so the invalid-marker
						// formatting below always receives a non-null argument.
						if (obj != null)
							obj = ssf.getDescription().trim();
						else {
							obj = "";
						}
						// Mark the description when the filter definition is not valid
						if (projectHolder.isFilterDefinitionValid(ssf.getName()) == false) {
							// The cleaned description is passed as the pattern's first argument.
							// The pattern's text comes from the bundle.
							obj = MessageFormat.format(rb.getString("ManageFiltersView.filter.invalid.fmt.txt"), obj);
						}
					} catch (ForecastingException e) {
						Logger.getLogger(ExceptionRuleTableModel.class.getName()).log(Level.WARNING, "Filter definition check failed for " + ssf.getName(), e);
					}
				}
			}
		}

		return obj;
	}

	/**
	 * Adds the element unless the list already contains it.
	 * 
	 * @param obj
	 */
	public void addElement(Object obj) {
		// Duplicates are detected with the element's equals. A repeated add changes nothing and
		// fires no event.
		if (list.contains(obj) == false) {
			list.add(obj);
			fireTableDataChanged();
		}
	}

	/***************************************************************************
	 * @param elem
	 *            A filter name
	 * @return boolean true if the filter name exists in current filter name list
	 *         in current table model.
	 **************************************************************************/
	public boolean contains(String elem) {
		boolean isContain = false;

		if (elem != null) {
			int rowCount = getRowCount();
			for (int i = 0; i < rowCount; i++) {
				Object obj = list.get(i);
				if (obj != null) {
					ServerSideFilter filterData2 = (ServerSideFilter) obj;
					// Only the argument is trimmed, not the stored name. So contains(" A ")
					// matches a stored "A", but indexOf(" A ") returns -1.
					if (filterData2.getName().compareTo(elem.trim()) == 0) {
						isContain = true;
						break;
					}
				}
			}
		}

		return isContain;
	}

	public int indexOf(Object obj) {
		return list.indexOf(obj);
	}

	/***************************************************************************
	 * @param filterName
	 *            The name of the filter
	 * @return int Index of the filter if found, otherwise -1
	 **************************************************************************/
	public int indexOf(String filterName) {
		int index = -1;
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			ServerSideFilter filter = (ServerSideFilter) list.get(i);
			if (filter != null) {
				if (filter.getName().compareTo(filterName) == 0) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public Object getElement(int index) {
		return list.get(index);
	}

	public int getSize() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * The row is removed first, so an out-of-range index throws before any deletion event is
	 * fired.
	 */
	public Object remove(int index) {
		Object obj = list.remove(index);
		fireTableRowsDeleted(index, index);
		return obj;
	}

	public void setElement(int index, Object element) {
		list.set(index, element);
		fireTableRowsUpdated(index, index);
	}

	public Object[] toArray() {
		return list.toArray();
	}
}
