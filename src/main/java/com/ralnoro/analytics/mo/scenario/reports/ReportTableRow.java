package com.ralnoro.analytics.mo.scenario.reports;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * One table row. Its cells are in column order, matching the column headers by index.
 */
public class ReportTableRow {


	/**
	 * Is the row being highlighted.
	 */
	private boolean highlight;

	/**
	 * Foreground color to apply to the highlight row.
	 */
	private Color foregroundColor;
	
	/**
	 * Highlight color to apply to the row.
	 */
	private Color backgroundColor;
	
	/**
	 * List of ReportTableCell objects.
	 */
	private List columnValues = new ArrayList();

	
	/**
	 * Returns the ReportTableCell object at the passed in column. 
	 * @param column int 0 based column number.
	 * 
	 * @return ReportTableCell object
	 */
	public ReportTableCell getValueAt(int column){
		// Throws IndexOutOfBoundsException for a column outside 0 to size-1.
		return (ReportTableCell) this.columnValues.get(column);
	}

	/**
	 * Returns the live list; the parser adds cells to it directly.
	 */
	public List getColumnValues() {
		return columnValues;
	}

	/**
	 * @param columnValues the columnValues to set
	 */
	public void setColumnValues(List columnValues) {
		this.columnValues = columnValues;
	}

	/**
	 * Is the row highlighted.
	 * 
	 * @return boolean - "true" means it is highlighted.
	 */
	public boolean isHighlight() {
		// Only rows from a tr with binding="true" are highlighted. Other rows keep false and null
		// colors.
		return this.highlight;
	}

	/**
	 * @param highlight the highlight to set
	 */
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color highlightColor) {
		this.backgroundColor = highlightColor;
	}
}
