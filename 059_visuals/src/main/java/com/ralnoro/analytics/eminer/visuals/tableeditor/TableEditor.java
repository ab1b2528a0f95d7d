package com.ralnoro.analytics.eminer.visuals.tableeditor;

import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import java.util.Collections;

/**
 * The table of a table editor, over its data model. It keeps the rows that were selected before the
 * current edit, and maps view rows to model rows through its row model, which sorts only when asked
 * to (the ordering editor sorts here; the other editors sort in the data model).
 */
public class TableEditor extends JTable {
	private int[] previousRows;
	private final TableRowSorter<TableModel> rowModel;

	public TableEditor(TableEditorDataModel model) {
		super(model);
		rowModel = new TableRowSorter<TableModel>(model) {
			// A click on a header is handled by the editor component, not by the sorter.
			public void toggleSortOrder(int column) {
			}
		};
		setRowSorter(rowModel);
	}

	public RowSorter<TableModel> getRowModel() {
		return rowModel;
	}

	/** Sorts the rows by the column of the model of that name. */
	public void sort(String columnName, boolean desc) {
		TableModel model = getModel();
		for (int c = 0; c < model.getColumnCount(); c++) {
			String name = model instanceof TableEditorDataModel ? ((TableEditorDataModel) model).getRawColumnName(c) : model.getColumnName(c);
			if (name != null && name.equalsIgnoreCase(columnName)) {
				rowModel.setSortKeys(Collections.singletonList(new RowSorter.SortKey(c, desc ? SortOrder.DESCENDING : SortOrder.ASCENDING)));
				return;
			}
		}
	}

	public int[] getPreviousRows() {
		return previousRows;
	}

	public void setPreviousRows(int[] rows) {
		previousRows = rows;
	}
}
