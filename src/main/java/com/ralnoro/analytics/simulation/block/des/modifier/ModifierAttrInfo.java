/*
 * Describes one modifier attribute: the name, type and default from AttributeInfo, plus an
 * optional input port. setType swaps in a default that suits the new type, and toVector lists the
 * three fields in table column order. The copy constructor shares the port reference.
 */
package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.util.Vector;

public class ModifierAttrInfo extends AttributeInfo implements Cloneable {
	private InPort _port = null;

	public ModifierAttrInfo() {

	}

	public ModifierAttrInfo(String name, String type, Object defaultValue) {
		super(name, type, defaultValue);
	}

	public ModifierAttrInfo(ModifierAttrInfo attrInfo) {
		super(attrInfo.getName(), attrInfo.getType(), attrInfo.getDefaultValue());
		setIndex(attrInfo.getIndex());
		setId(attrInfo.getId());
		this._port = attrInfo._port;
	}

	public void setType(String type) {
		String oldType = getType();
		// The early return needs a non-null current type. When both types are null, the method
		// goes on to the last branch and sets a new Object as the default.
		if (oldType != null && oldType.equals(type))
			return;
		super.setType(type);
		Object defValue = getDefaultValue();
		// A fitting default is kept. A mismatched one becomes SimConstants.ZERO for Number or
		// "text" for String, and an Object type keeps its value.
		if (AttributeModel.NUMBER_LABEL.equals(type)) {
				if (defValue == null || !(defValue instanceof Number))
					setDefaultValue(SimConstants.ZERO);
		} else if (AttributeModel.STRING_LABEL.equals(type)) {
			if (defValue == null || !(defValue instanceof String))
				setDefaultValue("text");
		} else if (AttributeModel.OBJECT_LABEL.equals(type)) {
			if (defValue == null || !(defValue instanceof Object))
				setDefaultValue(null);
		} else {
			setDefaultValue(new Object());
		}

	}

	public Vector toVector() {
		Vector v = new Vector();
		// The order matches the table columns: name, type, default.
		v.add(getName());
		v.add(getType());
		v.add(getDefaultValue());
		return v;
	}

	public InPort getPort() {
		return _port;
	}

	public void assignPort(InPort port) {
		_port = port;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
