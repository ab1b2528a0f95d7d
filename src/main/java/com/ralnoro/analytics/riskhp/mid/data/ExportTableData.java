package com.ralnoro.analytics.riskhp.mid.data;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The risk mid tier's table of a list (portfolio) export: its columns, each a map with the
 * column's "name" (the key of its values in a row), its rows, each a map of values by column name,
 * and a plot image; read as a table model by the Excel exporters.
 */
public class ExportTableData extends ExportExcelData implements TableModel {

	public ArrayList<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	public byte[] image;

	private final AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return data == null ? 0 : data.size();
		}

		public int getColumnCount() {
			return columns == null ? 0 : columns.size();
		}

		public Object getValueAt(int row, int column) {
			return data.get(row).get(getColumnName(column));
		}

		@Override
		public String getColumnName(int column) {
			Object name = columns.get(column).get("name");
			return name == null ? null : name.toString();
		}
	};

	/** The indexes of all the columns, in order. */
	public int[] getColumnIndexes() {
		int[] indexes = new int[getColumnCount()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = i;
		}
		return indexes;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return Object.class;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		data.get(row).put(getColumnName(column), value);
	}

	public void addTableModelListener(javax.swing.event.TableModelListener listener) {
		model.addTableModelListener(listener);
	}

	public void removeTableModelListener(javax.swing.event.TableModelListener listener) {
		model.removeTableModelListener(listener);
	}
}
