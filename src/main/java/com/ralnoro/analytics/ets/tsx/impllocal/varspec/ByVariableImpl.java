/*
 * DataVariableImpl whose every constructor, after the superclass one runs, sets role to
 * BY_VARIABLE, replacing the UNKNOWN default that DataVariableImpl's constructors leave, including
 * the copy and persistence constructors.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;

public class ByVariableImpl extends DataVariableImpl implements ByVariable  {

	/**
	 * Unlike the named constructors this one never reaches init(), so the data preparation options
	 * stay null.
	 */
	public ByVariableImpl() {
		this.role = ByVariable.Role.BY_VARIABLE;
	}
	
	public ByVariableImpl(String name, Type type) {
		super(name, type);
		this.role = ByVariable.Role.BY_VARIABLE;
	}

	public ByVariableImpl(String name) {
		super(name);
		this.role = ByVariable.Role.BY_VARIABLE;
	}
	
	public ByVariableImpl(DataVariable dataVariable) throws VariableSpecificationException {
		super(dataVariable);
	    this.role = ByVariable.Role.BY_VARIABLE;
	}
	
	public ByVariableImpl(DataVariablePersistenceDelegate dvPersistence) throws VariableSpecificationException {
		super(dvPersistence);
	    this.role = ByVariable.Role.BY_VARIABLE;
	}
}
