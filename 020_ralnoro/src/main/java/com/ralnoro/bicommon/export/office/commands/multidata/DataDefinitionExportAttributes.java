package com.ralnoro.bicommon.export.office.commands.multidata;

public class DataDefinitionExportAttributes {
	public static final String DEFAULT_EXCEL_DATA_SHEET_NAME = "Data";
	public static final int ALL_COLUMNS = 1;
	public static final int SELECTED_COLUMNS = 2;
	private Object rows;
	private Object whichColumns;
	private String[] columns;
	private Object formatted;
	private Object repeatLabels;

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

}
