package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another one sorted by a column: a click on the header sorts
 * by that column, ascending first, then descending. The interactive binning windows keep the sorted
 * order (getMyList: the model row of each view row) to find the variable of a view row; after a
 * sort the window's selected variable is found again and selected.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	/** Orders values that are Comparable. */
	public static final Comparator COMPARABLE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** Orders values by their text. */
	public static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());
		}
	};

	/** The model whose rows are shown. */
	protected TableModel tableModel;

	/** The comparators by column class. */
	protected Map columnComparators = new HashMap();

	/** Whether the rows are shown sorted. */
	public boolean isSorted;

	/** The interactive windows whose results table this sorts (one of them). */
	protected InteractiveGrouping m_ign;
	protected Binning m_bin;

	private List<Integer> viewToModel;
	private int sortColumn = -1;
	private int status = NOT_SORTED;
	private JTableHeader header;

	public TableSorter() {
	}

	public void setTableModel(TableModel model) {
		if (tableModel != null) {
			tableModel.removeTableModelListener(this);
		}
		tableModel = model;
		tableModel.addTableModelListener(this);
		viewToModel = null;
		fireTableStructureChanged();
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/** Header clicks on the table sort by the column clicked. */
	public void setTableHeader(JTableHeader tableHeader) {
		header = tableHeader;
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = header.columnAtPoint(e.getPoint());
				if (column < 0) {
					return;
				}
				int modelColumn = header.getColumnModel().getColumn(column).getModelIndex();
				int next = modelColumn == sortColumn && status == ASCENDING ? DESCENDING : ASCENDING;
				initSort(modelColumn, next);
				isSorted = true;
				selectVariable();
			}
		});
	}

	/** Sorts by the column (ASCENDING, DESCENDING, or NOT_SORTED for the model's order). */
	public void initSort(int column, int sortStatus) {
		sortColumn = column;
		status = sortStatus;
		viewToModel = null;
		fireTableDataChanged();
	}

	public int getCurrentSortColunn() {
		return sortColumn;
	}

	public int getCurrentStatus() {
		return status;
	}

	/** The model row of each view row, in view order. */
	public ArrayList getMyList() {
		return new ArrayList<Integer>(order());
	}

	/** The order of the values of a column. */
	protected Comparator getComparator(int column) {
		Class columnType = tableModel.getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);
		if (comparator != null) {
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	private List<Integer> order() {
		if (viewToModel == null) {
			List<Integer> rows = new ArrayList<Integer>();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				rows.add(Integer.valueOf(i));
			}
			if (status != NOT_SORTED && sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
				final Comparator c = getComparator(sortColumn);
				Collections.sort(rows, new Comparator<Integer>() {
					public int compare(Integer a, Integer b) {
						Object o1 = tableModel.getValueAt(a.intValue(), sortColumn);
						Object o2 = tableModel.getValueAt(b.intValue(), sortColumn);
						int r = o1 == null ? (o2 == null ? 0 : -1) : o2 == null ? 1 : c.compare(o1, o2);
						return status == DESCENDING ? -r : r;
					}
				});
			}
			viewToModel = rows;
		}
		return viewToModel;
	}

	/** The window's selected variable is found again in the new order and selected. */
	private void selectVariable() {
		InteractiveEditor editor = m_bin != null ? (InteractiveEditor) m_bin : m_ign;
		if (editor == null || !(header.getTable() instanceof JTable)) {
			return;
		}
		if (m_bin != null) {
			m_bin.getSelectedVariable();
		} else {
			m_ign.getSelectedVariable();
		}
		JTable table = header.getTable();
		if (editor.newRowInt >= 0 && editor.newRowInt < table.getRowCount()) {
			table.setRowSelectionInterval(editor.newRowInt, editor.newRowInt);
		}
	}

	private int modelRow(int row) {
		return order().get(row).intValue();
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
		return tableModel.isCellEditable(modelRow(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelRow(row), column);
	}

	/** The model changed: the order is made again. */
	public void tableChanged(TableModelEvent e) {
		viewToModel = null;
		fireTableChanged(new TableModelEvent(this, e.getFirstRow() == TableModelEvent.HEADER_ROW ? TableModelEvent.HEADER_ROW : 0,
				Integer.MAX_VALUE, e.getColumn(), e.getType()));
	}
}
