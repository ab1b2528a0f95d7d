package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.visuals.table.model.DTreeTableModel;
import com.ralnoro.analytics.dtree.visuals.util.ColumnSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

/**
 * A view of a decision tree table model whose rows can be sorted by a column: a click on a
 * column header sorts by that column, a second click on the same header reverses the order.
 * Cells are read and written through the wrapped model; its changes reach this model's listeners
 * with the rows given in this model's order.
 */
public class DTreeTableSorter extends DTreeTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private DTreeTableModel model;

	/** The model row of each row of this view. */
	private int[] viewToModel = new int[0];

	private int sortColumn = -1;

	private boolean ascending = true;

	public DTreeTableSorter(DTreeTableModel m) {
		model = m;
		model.addTableModelListener(this);
		reindex();
	}

	public DTreeTableModel getModel() {
		return model;
	}

	protected void initColumns() {
		// the wrapped model holds the columns
	}

	/**
	 * Sorts the rows by the clicked column of the header's table.
	 */
	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = header.columnAtPoint(e.getPoint());
				if (viewColumn < 0) {
					return;
				}
				int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
				sortByColumn(column, column == sortColumn ? !ascending : true);
			}
		});
	}

	public void sortByColumn(int column, boolean asc) {
		sortColumn = column;
		ascending = asc;
		reindex();
		fireTableDataChanged();
	}

	private void reindex() {
		int rows = model.getRowCount();
		List<Vector<Object>> data = new ArrayList<Vector<Object>>(rows);
		for (int r = 0; r < rows; r++) {
			Vector<Object> row = new Vector<Object>();
			for (int c = 0; c < model.getColumnCount(); c++) {
				row.add(model.getValueAt(r, c));
			}
			// the model row rides along as the last element
			row.add(Integer.valueOf(r));
			data.add(row);
		}
		if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
			final ColumnSorter sorter = new ColumnSorter(sortColumn, ascending);
			Collections.sort(data, new Comparator<Vector<Object>>() {
				public int compare(Vector<Object> a, Vector<Object> b) {
					return sorter.compare(a, b);
				}
			});
		}
		int[] index = new int[rows];
		for (int i = 0; i < rows; i++) {
			Vector<Object> row = data.get(i);
			index[i] = ((Integer) row.get(row.size() - 1)).intValue();
		}
		viewToModel = index;
	}

	public int modelIndex(int viewRow) {
		return viewToModel[viewRow];
	}

	private int viewIndex(int modelRow) {
		for (int i = 0; i < viewToModel.length; i++) {
			if (viewToModel[i] == modelRow) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An update of single rows is passed on with the rows in this model's order; any other
	 * change sorts the rows again.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()
				&& e.getFirstRow() != TableModelEvent.HEADER_ROW && viewToModel.length == model.getRowCount()) {
			int row = viewIndex(e.getFirstRow());
			if (row >= 0) {
				fireTableChanged(new TableModelEvent(this, row, row, e.getColumn()));
				return;
			}
		}
		reindex();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	public void refreshRowData() {
		model.refreshRowData();
	}

	public int getRowCount() {
		return model == null ? 0 : viewToModel.length;
	}

	public int getColumnCount() {
		return model == null ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(viewToModel[row], column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, viewToModel[row], column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(viewToModel[row], column);
	}
}
