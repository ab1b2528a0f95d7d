package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

/**
 * This extends RiskItem. It is created to see a Text JMP item. The type of this object is ResultsJMP and
 * the name of the item is read from the resource bundle key ResultsJMPItem.label.txt.
 */
public class ResultsJMPItem extends RiskItem {
	/**
	 * The constructor. Sets the object type and reads the name from the resource bundle.
	 * 
	 * @param source Typically contains an Environment object.
	 */
	public ResultsJMPItem(Object source) {
		super(source, null, null);
		setObjectType("ResultsJMP");

		// getString throws MissingResourceException when the key is absent, and construction then
		// fails.
		ResourceBundle resources = ResourceManager.getResourceBundle(ResultsJMPItem.class);
		String name = resources.getString("ResultsJMPItem.label.txt");
		setName(name);
	}
}
