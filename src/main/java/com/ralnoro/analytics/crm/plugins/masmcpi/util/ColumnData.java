/*
 * Holds a table column's title, width and alignment in public fields set by the constructor.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

public class ColumnData {

	public String title;
	public int width;
	public int alignment;

	public ColumnData(String title, int width, int alignment) {
		this.title = title;
		this.width = width;
		this.alignment = alignment;
	}

}
