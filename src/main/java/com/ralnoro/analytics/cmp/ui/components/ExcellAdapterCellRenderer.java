/*
 * Contract that lets ExcelAdapter split one rendered value into a grid of strings.
 */
package com.ralnoro.analytics.cmp.ui.components;

public interface ExcellAdapterCellRenderer {
	public int getEmbeddedRowCount();
	public int getEmbeddedColCount();
	public String getStringValue(Object value, int row, int column, int embeddedRow, int embeddedCol);
}
