/*
 * Adapts FieldInfoDO objects to viewer rows and reads the label and value from the field on every
 * call, so a row reflects later changes to its field. createPropertyList wraps a list of fields in
 * the same order, and every row is at level 0.
 */
package com.ralnoro.analytics.crm.app.props;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldProperty implements PropertyInterface {

	private FieldInfoDO _field;
	
	public FieldProperty(FieldInfoDO field) {
		_field = field;
	}
	
	
	public String getLabel() {
		return _field.getDisplayLabel();
	}

	
	public String getValue() {
		// fall back to the default value when the field has no value yet
		Object value = _field.getValue();
		if (value == null) {
			value = _field.getDefaultValue();
		}
		
		// If the default is null too, the formatter receives null.
		return (TextFormatter.formatValue(value));
	}

	
	public int getLevel() {
		return 0;
	}

	
	/**
	 * Every element must be a FieldInfoDO; any other element makes the cast throw
	 * ClassCastException.
	 */
	public static List createPropertyList(List fieldList) {
		
		List rval = new ArrayList();
		
		Iterator iter = fieldList.iterator();
		while (iter.hasNext()) {
			
			FieldInfoDO field = (FieldInfoDO)iter.next();
			
			rval.add(new FieldProperty(field));
			
		}
		
		return (rval);
		
	}
	
}
