package com.ralnoro.analytics.mfg.warranty.app.filter;

/**
 * This utility class holds a data selection attribute label and
 * selection label for use as a default value.
 * 
 *
 */
public class DataSelectionDefaultValue {

	/**
	 * Both labels are stored as given, with no null check or copy.
	 */
	private String _attributeLabel;
	private String _selectionLabel;
	
	/**
	 * Public constructor
	 * @param attributeLabel
	 * @param selectionLabel
	 */
	public DataSelectionDefaultValue(String attributeLabel, String selectionLabel) {
		_attributeLabel = attributeLabel;
		_selectionLabel = selectionLabel;
	}
	
	/**
	 * Return the attribute label
	 * @return
	 */
	public String getAttributeLabel() {
		return _attributeLabel;
	}
	
	/**
	 * Return the selection label
	 * @return
	 */
	public String getSelectionLabel() {
		return _selectionLabel;
	}
}
