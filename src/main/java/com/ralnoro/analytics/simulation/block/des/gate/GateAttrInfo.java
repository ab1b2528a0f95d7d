/*
 * Describes one gate attribute: the name, type and default value from AttributeInfo, plus optional
 * input and output ports. The type is also kept in a local _type field that getType reads, and
 * setType keeps the default value fitting the chosen type. The copy constructor shares the port
 * references rather than copying the ports.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.utility.SimConstants;

public class GateAttrInfo extends AttributeInfo implements Cloneable {
	private InPort _inport = null;
	private OutPort _outport = null;
	/**
	 * Starts as the name of the Port.NUMBER type, which the no-argument constructor leaves in
	 * place.
	 */
	private String _type = Port.NUMBER.getName();

	public GateAttrInfo() {
	}

	public GateAttrInfo(String name, String type, Object defaultValue) {
		super(name, type, defaultValue);
		_type = type;
	}

	public GateAttrInfo(GateAttrInfo attrInfo) {
		super(attrInfo.getName(), attrInfo.getType(), attrInfo.getDefaultValue());
		_type = attrInfo.getType();
		setIndex(attrInfo.getIndex());
		setId(attrInfo.getId());
		this._inport = attrInfo._inport;
		this._outport = attrInfo._outport;
	}

	public InPort getInPort() {
		return _inport;
	}

	public OutPort getOutPort() {
		return _outport;
	}

	public void assignInPort(InPort port) {
		_inport = port;
	}

	public void assignOutPort(OutPort port) {
		_outport = port;
	}

	public void setType(String type) {
		String oldType = getType();
		// Returns early when the type is unchanged, including when both are null, so an existing
		// default survives a repeated choice.
		if (oldType == type || (oldType != null && oldType.equals(type)) || (type != null && type.equals(oldType)))
			return;
		super.setType(type);
		_type = type;
		// Defaults are replaced only when they do not fit. Setting Number over a default of 5
		// keeps 5, but over "abc" it becomes SimConstants.ZERO. Boolean falls back to false,
		// entity groups to null, and an Object type keeps whatever it had.
		Object defValue = getDefaultValue();
		if (GateTableModel.NUMBER_LABEL.equals(type)) {
			if (defValue == null || !(defValue instanceof Number))
				setDefaultValue(SimConstants.ZERO);
		} else if (GateTableModel.STRING_LABEL.equals(type)) {
			if (defValue == null || !(defValue instanceof String))
				setDefaultValue("text");
		} else if(Port.BOOLEAN.getName().equals(type)) {
			if (defValue == null || !(defValue instanceof Boolean))
				setDefaultValue(Boolean.FALSE);
		} else if(Port.ENTITY_GROUP.getName().equals(type)) {
			if (defValue == null || !(defValue instanceof EntityGroup))
				setDefaultValue(null);
		} else if (GateTableModel.OBJECT_LABEL.equals(type)) {
			if (defValue == null || !(defValue instanceof Object))
				setDefaultValue(null);
		} else {
			// Any type name outside the known ones gets a fresh plain Object as its default.
			setDefaultValue(new Object());
		}

	}

	public String getType() {
		return _type;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
