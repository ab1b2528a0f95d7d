/*
 * Holds one table variable's selection state as a serializable value: its ID, label, row count,
 * selected and enabled flags, and a message. The constructor sets every field. ID, label, row
 * count and selection can be changed later through setters, but the enabled flag and the message
 * keep their constructor values because no setters exist for them.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.io.Serializable;

public class TableSelector
	implements Serializable
{	
	private static final long	serialVersionUID	= 16576;

	/**
	 * ID of the variable this selector stands for; it is stored as passed, so it may be null.
	 */
	private ID _variableId;
	private String _variableLabel;
	private int _numRows;
	private boolean _isSelected;
	private boolean _isEnabled;
	private String _message;
	
	public TableSelector(
			ID variableId, 
			String variableLabel,
			int numRows,
			boolean isSelected,
			boolean isEnabled,
			String message
	) {
		_variableId = variableId;
		_variableLabel = variableLabel;
		_numRows = numRows;
		_isSelected = isSelected;
		_isEnabled = isEnabled;
		_message = message;
	}
	
	public ID getVariableId() {
		return _variableId;
	}
	public void setVariableId(ID id) {
		_variableId = id;
	}

	public String getVariableLabel() {
		return _variableLabel;
	}
	public void setVariableLabel(String label) {
		_variableLabel = label;
	}
	
	public int getNumRows() { 
		return _numRows;	
	}
	public void setNumRows(int rows) {
		_numRows = rows;
	}
	
	public boolean isSelected() {
		return _isSelected;
	}
	public void setSelected(boolean selected) {
		_isSelected = selected;
	}
	
	public boolean isEnabled(){
		return _isEnabled;
	}
	
	public String getMessage() {
		return _message;
	}
}
