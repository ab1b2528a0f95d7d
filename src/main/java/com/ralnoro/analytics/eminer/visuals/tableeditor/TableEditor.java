package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.swing.visuals.tableview.DefaultTableRowModel;
import com.ralnoro.swing.visuals.tableview.TableView;

import javax.swing.table.TableModel;

import java.util.Collections;
import java.util.Comparator;

/**
 * The table of a table editor, over its data model. It keeps the rows that were selected before the
 * current edit, and maps view rows to model rows through its row model, which sorts only when asked
 * to (the ordering editor sorts here; the other editors sort in the data model) and where rows can be
 * moved.
 */
public class TableEditor extends TableView {
	private int[] previousRows;
	private final SortingRowModel rowModel;

	public TableEditor(TableEditorDataModel model) {
		super(model);
		rowModel = new SortingRowModel(this);
		setRowModel(rowModel);
	}

	/** Sorts the rows by the column of the model of that name. */
	public void sort(String columnName, boolean desc) {
		TableModel model = getModel();
		for (int c = 0; c < model.getColumnCount(); c++) {
			String name = model instanceof TableEditorDataModel ? ((TableEditorDataModel) model).getRawColumnName(c) : model.getColumnName(c);
			if (name != null && name.equalsIgnoreCase(columnName)) {
				rowModel.sort(c, desc);
				return;
			}
		}
	}

	/** A row model that can put the rows in the order of a column's values. */
	private static class SortingRowModel extends DefaultTableRowModel {
		SortingRowModel(TableView table) {
			super(table);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		void sort(final int column, boolean desc) {
			final TableModel model = getModel();
			Comparator<Object> byValue = new Comparator<Object>() {
				public int compare(Object a, Object b) {
					Object va = model.getValueAt(((Integer) a).intValue(), column);
					Object vb = model.getValueAt(((Integer) b).intValue(), column);
					if (va == null || vb == null) return va == null ? (vb == null ? 0 : -1) : 1;
					if (va instanceof Comparable && va.getClass() == vb.getClass()) return ((Comparable) va).compareTo(vb);
					return va.toString().compareTo(vb.toString());
				}
			};
			int[] old = new int[tableRows.size()];
			for (int i = 0; i < old.length; i++) old[i] = ((Integer) tableRows.get(i)).intValue();
			Collections.sort(tableRows, desc ? Collections.reverseOrder(byValue) : byValue);
			fireRowSorterChanged(old);
		}
	}

	public int[] getPreviousRows() {
		return previousRows;
	}

	public void setPreviousRows(int[] rows) {
		previousRows = rows;
	}
}
