package com.ralnoro.analytics.riskhp.mid.data;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The risk mid tier's table of a crosstab export: its columns, each a map of the column's
 * attributes (its header "labels" among them), the number of header rows and row header columns,
 * and its rows of values; read as a table model by the Excel exporters.
 */
public class CrosstabTableData extends ExportExcelData implements TableModel {

	public ArrayList<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();
	public ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();
	public int numColumnHeaderRows;
	public int numRowHeaderColumns;
	public byte[] image;

	public void addColumn(HashMap<String, Object> column) {
		columns.add(column);
	}

	/** Adds an empty row at the end. */
	public void addRow() {
		data.add(emptyRow());
	}

	/** Adds count empty rows after the row at that index. */
	public void addRowsAfter(int rowIndex, int count) {
		for (int i = 0; i < count; i++) {
			data.add(Math.min(rowIndex + 1 + i, data.size()), emptyRow());
		}
	}

	private ArrayList<Object> emptyRow() {
		ArrayList<Object> row = new ArrayList<Object>(columns.size());
		for (int i = 0; i < columns.size(); i++) {
			row.add(null);
		}
		return row;
	}

	/** The indexes of all the columns, in order. */
	public int[] getColumnIndexes() {
		int[] indexes = new int[getColumnCount()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = i;
		}
		return indexes;
	}

	public int getRowCount() {
		return data == null ? 0 : data.size();
	}

	public int getColumnCount() {
		return columns == null ? 0 : columns.size();
	}

	public String getColumnName(int column) {
		Object name = columns.get(column).get("name");
		return name == null ? null : name.toString();
	}

	public Class<?> getColumnClass(int column) {
		return Object.class;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		ArrayList<Object> values = data.get(row);
		return column < values.size() ? values.get(column) : null;
	}

	public void setValueAt(Object value, int row, int column) {
		ArrayList<Object> values = data.get(row);
		while (values.size() <= column) {
			values.add(null);
		}
		values.set(column, value);
	}

	public void addTableModelListener(TableModelListener listener) {
	}

	public void removeTableModelListener(TableModelListener listener) {
	}
}
