package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.NaturalOrderComparator;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Sorts rows by the table's current sort column. With no sort column, every pair compares equal
 * and the order is left unchanged.
 */
public class DefaultTableSorter extends ViewerComparator {

	private ITableColumnProvider _columnProvider;
	private NaturalOrderComparator _comparator = null;
	
	public DefaultTableSorter(ITableColumnProvider valueProvider) {
		super(UserUtil.getComparator());
		_columnProvider = valueProvider;
		// The natural-order comparator uses the user locale and the same comparator handed to the
		// superclass.
		_comparator = new NaturalOrderComparator(UserUtil.getUserLocale(), getComparator());
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		int rval = 0;

		/* Determine which column is being sorted on */
		Table table = ((TableViewer) viewer).getTable();
		if (table.getSortColumn() != null) {
			int index = table.indexOf(table.getSortColumn());
			int colId = _columnProvider.getColumnId(index);

			/*
			 * If value implements Comparable use it otherwise compare the
			 * values returned by the labels.
			 */
			Object value1 = _columnProvider.getColumnValue(e1, colId);
			Object value2 = _columnProvider.getColumnValue(e2, colId);
			// In ascending order, null values sort before any non-null value.
			if (value1 == null && value2 == null) {
				rval = 0;
			} else if (value1 == null) {
				rval = -1;
			} else if (value2 == null) {
				rval = 1;
			} else if (value1 instanceof String && value2 instanceof String) {
				// Both strings are upper-cased first, so case never affects the order.
				rval = _comparator.compare(((String)value1).toUpperCase(), 
						((String)value2).toUpperCase());
			} else if (value1 instanceof Comparable) {
				// value2 must be comparable with value1's type, or compareTo throws.
				rval = ((Comparable) value1).compareTo(value2);
			} else {
				// Non-comparable values are compared by the text the label provider shows for that
				// column.
				ITableLabelProvider labelProvider = (ITableLabelProvider) ((TableViewer) viewer).getLabelProvider();
				String value1AsString = labelProvider.getColumnText(e1, index).toUpperCase();
				String value2AsString = labelProvider.getColumnText(e2, index).toUpperCase();
				rval = _comparator.compare(value1AsString, value2AsString);
			}
			
			/* If this is a CustomTableViewer and used as a selection table, hence the
			 * column sorted on is a check box column, then additionally check to see if
			 * the first item is checked so, if sorted in ascending order, checked items
			 * show up at beginning of the list or if sorted in descending order, checked
			 * items show up at end of list.
			 */
			if (value1 == null && value2 == null && viewer instanceof CustomTableViewer && 
					((CustomTableViewer)viewer).getCheckboxColumnId() == colId) {
				int cb1 = ((CustomTableViewer)viewer).getChecked(e1) ? 1 : 0;
				int cb2 = ((CustomTableViewer)viewer).getChecked(e2) ? 1 : 0;
				// Checked (1) sorts before unchecked (0). This only applies when both column
				// values are null.
				if (cb1 < cb2) {
					rval = 1;
				} else if (cb1 > cb2) {
					rval = -1;
				}
			}
			
			/* If the sort direction is down negate the result */
			if (table.getSortDirection() == SWT.DOWN) {
				// Negation happens after the checkbox step, so in descending order checked items
				// end up last.
				rval = -rval;
			}
		}
		return rval;
	}
}
