package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds tabular data: cell values as a list of lists, column descriptions, and counts for rows,
 * columns, total rows and an anchor.
 */
public class DatasetDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counters start at -1, so a caller can tell a field never set from a real zero, for example
	 * an empty result with rowCount 0.
	 */
	private int rowCount = -1;
	private int columnCount = -1;
	private int totalRows = -1;
	private int anchor = -1;
	/**
	 * Raw inner lists, so cell types are unchecked; values and columns stay null until their
	 * setters run.
	 */
	private ArrayList<ArrayList> values = null;
	private ArrayList<ColumnDTO> columns;

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public ArrayList<ArrayList> getValues() {
		return values;
	}

	public void setValues(ArrayList<ArrayList> values) {
		this.values = values;
	}

	public void setColumns(ArrayList<ColumnDTO> columns) {
		this.columns = columns;
	}

	public ArrayList<ColumnDTO> getColumns() {
		return this.columns;
	}

}
