package com.ralnoro.analytics.crm.app.diagram.inbound;

/**
 * Interface for panels for entering variable values.
 */
interface ValuePanelInterface {

	/**
	 * Sets the panel's value.
	 * @param value the value
	 */
	void setValue(Object value);
	
	/**
	 * Gets the value as it is shown in the panel.
	 * @return the value
	 */
	Object getValue();
	
	/**
	 * Validates the data entered in the panel.
	 * @return the result of the validation
	 */
	boolean validateData();
	
	/**
	 * Update control states as needed.
	 */
	void updateControlStates();
}
