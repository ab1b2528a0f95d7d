package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

// class to hold the value and index of an object in a table column
class ColumnHolder {
	public Object value;
	/**
	 * Position of the value in its column, kept so that sorted holders can be traced back to where
	 * each value came from.
	 */
	public int index;

	public ColumnHolder(Object value, int index) {
		this.value = value;
		this.index = index;
	}
}
