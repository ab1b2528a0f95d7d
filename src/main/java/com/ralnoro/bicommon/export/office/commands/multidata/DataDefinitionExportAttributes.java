/*
 * Holds one table model's export options. The multi-model export command reads them through the
 * getters to fill that model's sheet.
 */
package com.ralnoro.bicommon.export.office.commands.multidata;

import java.util.Locale;

public class DataDefinitionExportAttributes {
	/**
	 * Used when no sheet name is set.
	 */
	public static final String DEFAULT_EXCEL_DATA_SHEET_NAME = "Data";
	/**
	 * whichColumns means all columns only when it equals this value boxed as an Integer. A string
	 * such as "A" or "1" does not match.
	 */
	public static final int ALL_COLUMNS = 1;
	public static final int SELECTED_COLUMNS = 2;
	/**
	 * Only the string "A" means all rows; any other value, null included, uses startRow and
	 * endRow.
	 */
	private Object rows;
	private Object whichColumns;
	private String[] columns;
	/**
	 * Only the string "1" turns on formatted values.
	 */
	private Object formatted;
	private Object repeatLabels;
	private boolean autoSizeColumnHeaders;
	/**
	 * startRow counts from 1 and endRow is the inclusive last row. The default endRow of -1 gives
	 * no rows when a range is used.
	 */
	private int startRow = 1;
	private int endRow = -1;
	private String[] headers;
	private String[] footers;
	private String excelDataSheetName;
	private Locale dataLocale;

	public void setRows(Object rows) {
		this.rows = rows;
	}

	public void setWhichColumns(Object whichColumns) {
		this.whichColumns = whichColumns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public void setFormatted(Object formatted) {
		this.formatted = formatted;
	}

	public void setRepeatLabels(Object repeatLabels) {
		this.repeatLabels = repeatLabels;
	}

	public void setAutoSizeColumnHeaders(boolean autoSizeColumnHeaders) { this.autoSizeColumnHeaders = autoSizeColumnHeaders; }

	public void setStartRow(int startRow) { this.startRow = startRow; }

	public void setEndRow(int endRow) { this.endRow = endRow; }

	public void setHeaders(String[] headers) { this.headers = headers; }

	public void setFooters(String[] footers) { this.footers = footers; }

	public void setExcelDataSheetName(String excelDataSheetName) { this.excelDataSheetName = excelDataSheetName; }

	public void setDataLocale(Locale dataLocale) { this.dataLocale = dataLocale; }

	public Object getRows() { return rows; }

	public Object getWhichColumns() { return whichColumns; }

	public String[] getColumns() { return columns; }

	public Object getFormatted() { return formatted; }

	public int getStartRow() { return startRow; }

	public int getEndRow() { return endRow; }

	public String[] getHeaders() { return headers; }

	public String[] getFooters() { return footers; }

	public String getExcelDataSheetName() { return excelDataSheetName; }

}
