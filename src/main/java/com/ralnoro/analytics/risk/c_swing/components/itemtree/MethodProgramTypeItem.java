/*
 * Represents one method program type, whose children are method programs. The node's name and
 * label follow the assigned type, and child index info is the environment's property map for that
 * type. The display name prefers the label over the name.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public class MethodProgramTypeItem extends RiskItem {

	private MethodProgramType _type;
	
	public MethodProgramTypeItem(Object source) {
		super(source,null,null);
		setObjectType("MethodProgramType");
		setObjectClasses(new Class[] {MethodProgram.class});
	}
	
	public MethodProgramType getMethodProgramType() {
		return _type;
	}
	
	/**
	 * Renames only on a change. A null type sets both the name and the label to "undefined".
	 */
	public void setMethodProgramType(MethodProgramType mpType) {
		if(_type == null || !_type.equals(mpType)) {
			_type = mpType;
			setName(_type != null ? _type.getName() : "undefined");
			setLabel(_type != null ? _type.getDescription() : "undefined");
		}
	}

	/**
	 * Depends on setMethodProgramType having run first, and requires a non-null environment.
	 */
	protected Map getRiskObjectsIndexInfo(String objType) {
		return this.getEnvironment().getMethodProgramProperties(getMethodProgramType());
	}
	
	/**
	 * Passes true to the environment lookup.
	 */
	public String[] getProgramNames(Environment env, MethodProgramType type) throws RiskException {
		return env.getMethodProgramNames(type,true);
	}
	
	/**
	 * Returns the inherited items unchanged, including null.
	 */
	public RiskItem[] getItems() {
		RiskItem[] items = super.getItems();
		if(items == null) return null;
		return items;
	}
	
	/**
	 * Falls back to the name when the label is null or only whitespace.
	 */
	public String getDisplayName() {
		String label = getLabel();
		if(label == null || label.trim().length() == 0)
			return getName();
		return label;
	}

}
