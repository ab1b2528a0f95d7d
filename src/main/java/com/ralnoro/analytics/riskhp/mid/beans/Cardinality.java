package com.ralnoro.analytics.riskhp.mid.beans;

/**
 * The risk mid tier's count of the rows of a named request of a plot query: the first row
 * returned, the rows returned and the rows that there are in all.
 */
public class Cardinality {

	private String name;
	private int startRow;
	private int rows;
	private int totalRows;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
