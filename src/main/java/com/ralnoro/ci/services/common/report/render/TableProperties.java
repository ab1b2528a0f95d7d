package com.ralnoro.ci.services.common.report.render;

import java.awt.Color;

/**
 * The look of a table: its columns, heading and comments, cell spacing and padding, border, frame and
 * rules, background, alignment on the page, and whether its columns shrink to their text.
 */
public class TableProperties {

	/** Table alignments, in the order of the PDF library's alignment constants. */
	public enum TableAlignment {
		LEFT, CENTER, RIGHT
	}

	/** The sides of a table's outer border that are drawn. */
	public enum TableFrame {
		BOX
	}

	/** The lines drawn between a table's cells. */
	public enum TableRules {
		GROUPS
	}

	private int columns;
	private String tableHeading;
	private FontProperties tableHeadingFontProperties;
	private String comments;
	private Integer cellSpacing;
	private Integer cellPadding;
	private Integer border;
	private Color borderColor;
	private Color backgroundColor;
	private TableAlignment horizontalAlignment;
	private TableFrame frame;
	private TableRules rules;
	private boolean minimizeColumnWidths;

	/**
	 * The table of the reports' lists: the columns given, spacing 1, padding 7, a black box border of 1
	 * with group rules, a light grey background, and columns that shrink to their text.
	 */
	public static TableProperties createStandardTable(int columns, String comments) {
		TableProperties result = new TableProperties();
		result.setColumns(columns);
		result.setComments(comments);
		result.setCellSpacing(1);
		result.setCellPadding(7);
		result.setRules(TableRules.GROUPS);
		result.setFrame(TableFrame.BOX);
		result.setBorder(1);
		result.setBorderColor(Color.BLACK);
		result.setBackgroundColor(RenderUtils.getColor("F0F0F0"));
		result.setMinimizeColumnWidths(true);
		return result;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public String getTableHeading() {
		return tableHeading;
	}

	public void setTableHeading(String tableHeading) {
		this.tableHeading = tableHeading;
	}

	public FontProperties getTableHeadingFontProperties() {
		return tableHeadingFontProperties;
	}

	public void setTableHeadingFontProperties(FontProperties tableHeadingFontProperties) {
		this.tableHeadingFontProperties = tableHeadingFontProperties;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Integer getCellSpacing() {
		return cellSpacing;
	}

	public void setCellSpacing(Integer cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	public Integer getCellPadding() {
		return cellPadding;
	}

	public void setCellPadding(Integer cellPadding) {
		this.cellPadding = cellPadding;
	}

	public Integer getBorder() {
		return border;
	}

	public void setBorder(Integer border) {
		this.border = border;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public TableAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/** The table's place across the page. */
	public void setAlignment(TableAlignment alignment) {
		this.horizontalAlignment = alignment;
	}

	public TableFrame getFrame() {
		return frame;
	}

	public void setFrame(TableFrame frame) {
		this.frame = frame;
	}

	public TableRules getRules() {
		return rules;
	}

	public void setRules(TableRules rules) {
		this.rules = rules;
	}

	public boolean isMinimizeColumnWidths() {
		return minimizeColumnWidths;
	}

	public void setMinimizeColumnWidths(boolean minimizeColumnWidths) {
		this.minimizeColumnWidths = minimizeColumnWidths;
	}
}
