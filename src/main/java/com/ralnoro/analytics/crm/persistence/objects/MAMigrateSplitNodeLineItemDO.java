package com.ralnoro.analytics.crm.persistence.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * This file is changing the data type of the actualPercent property from an integer to a double.
 *
 */
public class MAMigrateSplitNodeLineItemDO implements MAMigration {
	private static final String VALUEATTRIBUTE = "_actualPercent";
	
	/**
	 * A new list on each call; only _actualPercent is routed to convertField.
	 */
	public List getMigrationFieldList() {
		List ret = new ArrayList();
		ret.add(VALUEATTRIBUTE);
		return ret;
	}
	
	public boolean hasConvertWhole() {
		return false;
	}
	
	public MAPO convertWhole(MAPO mapo) {
		return null;
	}
	
	public Object convertField(String propertyName, Object propertyValue) {
		// propertyName must not be null.
		if (propertyName.equals(VALUEATTRIBUTE)) {
            // An Integer becomes an equal Double, e.g. 25 becomes 25.0. Any other value, including
            // null or an existing Double, passes through unchanged.
            if (propertyValue instanceof Integer) {
                Double convertedValue = new Double(((Integer)propertyValue).doubleValue());
                return convertedValue;
            }
		}
		return propertyValue;
	}
	
}
