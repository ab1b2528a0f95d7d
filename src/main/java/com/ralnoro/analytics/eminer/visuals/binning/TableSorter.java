package com.ralnoro.analytics.eminer.visuals.binning;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The binning tables' sorter: shows a table model sorted by one column, ascending (status 1) or
 * descending (-1), or unsorted (0). A click on a header cycles that column through ascending,
 * descending and unsorted. The comparator of a column is the one given for its class, else the
 * natural order of Comparable values, else the order of their text.
 */
public class TableSorter extends AbstractTableModel {
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	public static final Comparator COMPARABLE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};
	public static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());
		}
	};

	protected TableModel tableModel;
	protected Map columnComparators = new HashMap();
	/** The editors whose results this sorter shows (one of them is set). */
	protected InteractiveGrouping m_ign;
	protected Binning m_bin;
	/** Whether a sort has been asked for. */
	public boolean isSorted;

	private int sortColumn = -1;
	private int status = NOT_SORTED;
	/** Model row of each view row; null while unsorted. */
	private List<Integer> viewToModel;
	private JTableHeader tableHeader;
	private final MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int column = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
			if (column < 0) return;
			column = tableHeader.getColumnModel().getColumn(column).getModelIndex();
			int next = column != sortColumn ? ASCENDING : status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
			initSort(column, next);
			isSorted = next != NOT_SORTED;
		}
	};
	private final TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			viewToModel = null;
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				sortColumn = -1;
				status = NOT_SORTED;
				fireTableStructureChanged();
			} else {
				fireTableDataChanged();
			}
		}
	};

	public TableSorter() {
	}

	public void setTableModel(TableModel model) {
		if (tableModel != null) tableModel.removeTableModelListener(modelListener);
		tableModel = model;
		if (model != null) model.addTableModelListener(modelListener);
		viewToModel = null;
		fireTableStructureChanged();
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableHeader(JTableHeader header) {
		if (tableHeader != null) tableHeader.removeMouseListener(headerListener);
		tableHeader = header;
		if (header != null) header.addMouseListener(headerListener);
	}

	/** Sorts by the column with the status given (NOT_SORTED shows the model's order). */
	public void initSort(int column, int sortStatus) {
		sortColumn = column;
		status = sortStatus;
		viewToModel = null;
		fireTableDataChanged();
		if (tableHeader != null) tableHeader.repaint();
	}

	public int getCurrentSortColunn() {
		return sortColumn;
	}

	public int getCurrentStatus() {
		return status;
	}

	/** The model row of each view row, in view order. */
	public ArrayList getMyList() {
		return new ArrayList<Integer>(mapping());
	}

	public int modelIndex(int viewIndex) {
		return viewIndex < 0 ? viewIndex : mapping().get(viewIndex);
	}

	protected Comparator getComparator(int column) {
		Class columnType = tableModel.getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);
		if (comparator != null) return comparator;
		if (Comparable.class.isAssignableFrom(columnType)) return COMPARABLE_COMPARATOR;
		return LEXICAL_COMPARATOR;
	}

	public void setColumnComparator(Class type, Comparator comparator) {
		if (comparator == null) columnComparators.remove(type);
		else columnComparators.put(type, comparator);
	}

	private List<Integer> mapping() {
		if (viewToModel == null) {
			int n = tableModel == null ? 0 : tableModel.getRowCount();
			List<Integer> rows = new ArrayList<Integer>(n);
			for (int i = 0; i < n; i++) rows.add(i);
			if (status != NOT_SORTED && sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
				final Comparator c = getComparator(sortColumn);
				Collections.sort(rows, new Comparator<Integer>() {
					public int compare(Integer a, Integer b) {
						Object x = tableModel.getValueAt(a, sortColumn), y = tableModel.getValueAt(b, sortColumn);
						int r = x == null ? (y == null ? 0 : -1) : y == null ? 1 : c.compare(x, y);
						return status == DESCENDING ? -r : r;
					}
				});
			}
			viewToModel = rows;
		}
		return viewToModel;
	}

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
