package com.ralnoro.ci.services.common.report.render;

public class TableProperties {
	private boolean minimizeColumnWidths;
	private String tableHeading;
	private FontProperties tableHeadingFontProperties;
	private int columns;
	private String comments;
	private int cellSpacing;
	private int cellPadding;
	private int border;
	private Object borderColor;
	private Object horizontalAlignment;
	private Object backgroundColor;

	public void setMinimizeColumnWidths(boolean minimizeColumnWidths) {
		this.minimizeColumnWidths = minimizeColumnWidths;
	}

	public void setTableHeading(String tableHeading) {
		this.tableHeading = tableHeading;
	}

	public void setTableHeadingFontProperties(FontProperties tableHeadingFontProperties) {
		this.tableHeadingFontProperties = tableHeadingFontProperties;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCellSpacing(int cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	public void setCellPadding(int cellPadding) {
		this.cellPadding = cellPadding;
	}

	public void setBorder(int border) {
		this.border = border;
	}

	public void setBorderColor(Object borderColor) {
		this.borderColor = borderColor;
	}

	public int getColumns() {
		return columns;
	}

	public String getTableHeading() {
		return tableHeading;
	}

	public boolean isMinimizeColumnWidths() {
		return minimizeColumnWidths;
	}

	public Object getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public FontProperties getTableHeadingFontProperties() {
		return tableHeadingFontProperties;
	}

	public String getComments() {
		return comments;
	}

	public int getCellPadding() {
		return cellPadding;
	}

	public Object getBackgroundColor() {
		return backgroundColor;
	}

	public int getBorder() {
		return border;
	}

}
