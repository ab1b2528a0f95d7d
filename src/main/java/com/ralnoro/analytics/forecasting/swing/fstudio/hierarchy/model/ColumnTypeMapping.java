package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model;

/**
 * A customizable column of the hierarchy table: the class of its values, whether the user shows
 * it, and its position among the customizable columns.
 */
public class ColumnTypeMapping {
	private final Class type;
	private boolean selected;
	private int position;

	public ColumnTypeMapping(Class type, boolean selected, int position) {
		this.type = type;
		this.selected = selected;
		this.position = position;
	}

	public Class getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
