package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Stands in for a details table model while there is no series to show: it keeps the columns of
 * the model it replaces (none when that is null) and has no rows.
 */
public class PlaceHolderTableModel extends AbstractTableModel {
	private final String[] columnNames;

	public PlaceHolderTableModel(TableModel model) {
		int count = model == null ? 0 : model.getColumnCount();
		columnNames = new String[count];
		for (int i = 0; i < count; i++)
			columnNames[i] = model.getColumnName(i);
	}

	public int getRowCount() {
		return 0;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}
}
