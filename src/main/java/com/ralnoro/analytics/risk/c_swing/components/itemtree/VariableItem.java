package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.VariableUtil;

@SuppressWarnings("serial")
public class VariableItem extends RiskItem {
	
	private Class _class;
	private VarObjectType _varObjType = null;

	/**
	 * Constructs a <code>VariableItem</code> for the given source, variable
	 * name and variable object type.
	 * 
	 * @param source
	 *            the data source
	 * @param name
	 *            the name of the variable
	 * @param objType
	 *            the <code>VarObjectType</code> of the variable
	 */
	protected VariableItem(Object source, String name, final VarObjectType objType) {
		super(source);
		setName(name);
		_varObjType = objType;
	}
	/**
	 * An object type set explicitly wins. Otherwise the type's string id is used.
	 */
	public String getObjectType() {
		String f = super.getObjectType();
		if(f==null) {f = getType();}
		return f;
	}
	public String getType() {
		return _varObjType.getStrID();
	}
	/**
	 * Returns the variable object type enum of this variable item
	 *
	 * @return VarObjectType enum
	 */
	public VarObjectType getVarObjectTypeEnum() {
		return _varObjType;
	}
	
	protected Variables getVariables()
			throws RiskException {

		Environment env = getEnvironment();

		if (env != null) {
			return env.getVariables();
		}

		return null;
	}

	public Class getObjectClass() {

		if (_class != null) {
			return _class;
		}

		// Resolved from the variable object type on first call and cached after that.
		_class = VariableUtil.getVariableClass(_varObjType);
		return _class;
	}

	public Object getObject() {

		if (isRiskObjectCreated()) {
			return super.getObject();

		}

		// Loads the variable by name from the environment on first access and stores it with
		// setObject. Returns null when there is no environment.
		try {
			Environment env = getEnvironment();
			if(env==null){return null;}
			Variable variable = (env != null) ? ((env.getVariables()).getVariable(getName())) : null;
			setObject(variable);
			return variable;

		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof VariableItem)) {
			return false;
		}
		VariableItem item = (VariableItem)o;
		String s1 = this.getName();
		String s2 = item.getName();
		if(!s1.equalsIgnoreCase(s2)){return false;}
		s1 = this.getLabel();
		s2 = item.getLabel();
		if(s1==s2){return true;}
		if(s1==null) return false;
		return s1.equals(s2);
	}
}
