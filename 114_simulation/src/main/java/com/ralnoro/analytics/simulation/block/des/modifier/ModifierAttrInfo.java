/*
 * Holds one modifier attribute: a name, type and default from AttributeInfo plus an optional input
 * port. setType replaces a default that does not suit the new type, and toVector lays the
 * attribute out in the table's column order.
 */
package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.util.Vector;

public class ModifierAttrInfo extends AttributeInfo implements Cloneable {
    
    public InPort   _port = null;

	 public ModifierAttrInfo() {
    	super();
    }

	public ModifierAttrInfo(String name, String type, Object defaultValue) {
		super(name, type, defaultValue);
    }
    
    /**
     * Copies the inherited fields, index and id; the copy shares the same InPort reference.
     */
    public ModifierAttrInfo(ModifierAttrInfo attrInfo) {
        super(attrInfo.getName(), attrInfo.getType(), attrInfo.getDefaultValue());
        setIndex(attrInfo.getIndex());
        setId(attrInfo.getId());
        _port = attrInfo._port;
    }
    

	public void setType(String type) {
		String oldType = getType();
		// Skips only when the old type is non-null and equal, so a null old type always runs the
		// default check.
		if ((oldType != null) && (oldType.equals(type))) {
			return;
        }
		super.setType(type);
		Object defValue = getDefaultValue();

		// Number gets SimConstants.ZERO and String gets "text" unless the default already fits.
		// Object keeps any non-null default, and other names get a new Object.
		if (AttributeModel.NUMBER_LABEL.equals(type)) {
			if ((defValue == null) || !(defValue instanceof Number)) {
				setDefaultValue(SimConstants.ZERO);
			}
		}
		else if (AttributeModel.STRING_LABEL.equals(type)) {
			if ((defValue == null) || !(defValue instanceof String)) {
				setDefaultValue("text");
			}
		}
		else if (AttributeModel.OBJECT_LABEL.equals(type)) {
			if ((defValue == null) || !(defValue instanceof Object)) {
				setDefaultValue(null);
			}
		}
		else {
			setDefaultValue(new Object());
		}
	}

    /**
     * Uses the same order as the Name, Type and Default columns.
     */
    public	Vector  toVector() {
        Vector v = new Vector();
        v.add(getName());
        v.add(getType());
        v.add(getDefaultValue());
        return v;
    }
    
    public  InPort getPort() {
        return _port;
    }
    
    public  void    addPort(InPort p) {
        _port = p;
    }

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
