/*
 * Holds one gate attribute: the name, type and default value from AttributeInfo, plus at most one
 * input port and one output port tied to it. The type is also kept in a local field that getType
 * reads. setType therefore updates both copies and then replaces the default when it does not suit
 * the new type.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.utility.SimConstants;

public class GateAttrInfo extends AttributeInfo implements Cloneable {
    
    public InPort   _inport = null;
    public OutPort  _outport = null;

	/**
	 * Shadows the inherited type. Only setType and the constructors write it, so any other path
	 * that changes the superclass type leaves getType stale.
	 */
	private String _type = Port.NUMBER.getName();

	public GateAttrInfo() {
		super();
	}

	public GateAttrInfo(String name, String type, Object defaultValue) {
		super(name, type, defaultValue);
		_type = type;
    }
    
    /**
     * Copies name, type, default, index and id. The copy receives the same InPort and OutPort
     * references, so both objects share one pair of ports.
     */
    public GateAttrInfo(GateAttrInfo attrInfo) {
        super(attrInfo.getName(), attrInfo.getType(), attrInfo.getDefaultValue());
        _type = attrInfo.getType();
        setIndex(attrInfo.getIndex());
        setId(attrInfo.getId());
        _inport = attrInfo._inport;
        _outport = attrInfo._outport;
    }
    
    public InPort   getInPort() {
        return _inport;
    }
    
    public OutPort  getOutPort() {
        return _outport;
    }
    
    public  void    addInPort(InPort port) {
        _inport = port;
    }
    
    public  void    addOutPort(OutPort port) {
        _outport = port;
    }

	public void setType(String type) {
		String oldType = getType();
		// The three checks return early for an unchanged type (same reference, or equal in either
		// direction), so an unchanged type never resets the default.
		if (oldType == type) return;
		if ((oldType != null) && (oldType.equals(type))) return;
		if ((type != null) && (type.equals(oldType))) return;
		super.setType(type);
		_type = type;

		Object defValue = getDefaultValue();

		// A default of the right kind is kept; otherwise Number gets SimConstants.ZERO, String
		// "text", Boolean FALSE, and other names a new Object. For example, Number with default 5
		// switched to String gets "text".
		if (GateTableModel.NUMBER_LABEL.equals(type)) {
			if ((defValue == null) || !(defValue instanceof Number)) {
				setDefaultValue(SimConstants.ZERO);
			}
		}
		else if (GateTableModel.STRING_LABEL.equals(type)) {
			if ((defValue == null) || !(defValue instanceof String)) {
				setDefaultValue("text");
			}
		}
        else if (Port.BOOLEAN.getName().equals(type)) {
            if ((defValue == null) || !(defValue instanceof Boolean)) {
                setDefaultValue(Boolean.FALSE);
            }
        }
		else if (Port.ENTITY_GROUP.getName().equals(type)) {
            if ((defValue == null) || !(defValue instanceof EntityGroup)) {
                setDefaultValue(null);
            }
        }
		else if (GateTableModel.OBJECT_LABEL.equals(type)) {
			// A non-null value always passes instanceof Object, so switching to Object keeps any
			// existing default.
			if ((defValue == null) || !(defValue instanceof Object))
				setDefaultValue(null);
		}
		else {
			setDefaultValue(new Object());
		}
	}

	public String getType() {
		return _type;
	}

    public	Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
