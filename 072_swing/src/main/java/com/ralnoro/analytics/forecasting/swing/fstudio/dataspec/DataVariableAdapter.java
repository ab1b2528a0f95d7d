/*
 * Wraps a variable's metadata together with a position, which stays -1 until a constructor or
 * setPosition sets one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;

public class DataVariableAdapter {
	protected VariableMetaData variableMetaData;
	protected int position = -1;
	
	public DataVariableAdapter() {
	}

	public DataVariableAdapter(VariableMetaData variableMetaData) {
		this.variableMetaData = variableMetaData;
	}
	
	public DataVariableAdapter(VariableMetaData variableMetaData,
							int position) {
		this(variableMetaData);
		this.position = position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}

	public VariableMetaData getVariableMetaData() {
		return variableMetaData;
	}

	public void setVariableMetaData(VariableMetaData variableMetaData) {
		this.variableMetaData = variableMetaData;
	}
	/**
	 * Shows the trimmed metadata name, so variableMetaData and its name must be set before the
	 * adapter is displayed or printed.
	 */
	public String toString() {
		return variableMetaData.getName().trim();
	}
}
