/*
 * Represents one method program type as a tree node whose objects are MethodProgram instances.
 * Setting the type copies its name and description into the node's name and label, and the display
 * name prefers that label. Properties and program names for the type are looked up in the
 * environment.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public class MethodProgramTypeItem extends RiskItem {
	
	private MethodProgramType _type;

	public MethodProgramTypeItem(Object object) {
		super(object, null, null);  // name = null, label = null
		setObjectType("MethodProgramType");
        setObjectClasses(new Class[] {MethodProgram.class});
	}

	public MethodProgramType getMethodProgramType() {
		return _type;
	}

	/**
	 * Assigning an equal type changes nothing. A null type sets both the name and the label to
	 * "undefined".
	 */
	public void setMethodProgramType(MethodProgramType type) {
		if (
			_type == null || 
			(! (_type.equals(type)))	
		) {
			_type = type;
			setName(_type!=null ? _type.getName() : "undefined");
			setLabel(_type!=null ? _type.getDescription() : "undefined");
		}
	}

	protected Map getRiskObjectsIndexInfo(String objType) {
		
		return getEnvironment().getMethodProgramProperties(getMethodProgramType());
	}

	public String[] getProgramNames(Environment env, MethodProgramType methodType) throws RiskException {
		return env.getMethodProgramNames(methodType, true);
	}

	public RiskItem[] getItems() {
		RiskItem[] items = super.getItems();
		if (items == null) return null;
		return items;
	}

	public String getDisplayName() {
		String label = getLabel();
		// A blank label such as "  " falls back to the name.
		if (label != null && label.trim().length() != 0) return label;
		return getName();
	}

	protected static class MethodProgramItem extends RiskItem {
		public MethodProgramItem(Object object) {
			super(object);
			setObjectClass(MethodProgram.class);
		}
		public boolean equals(Object o) {
			if (!(o instanceof MethodProgramItem)) return false;
			MethodProgramItem item = (MethodProgramItem) o;
			// Items match by name alone, whatever object they wrap.
			return item.getName().equals(getName());
		}
	}

}
