/*
 * Captures a variable's name, its role and, for roles other than BY_VARIABLE, its preparation
 * options as a DataPreparationOptionsPersistenceDelegate for marshalling; DataVariableImpl's
 * persistence constructor reads name and options back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;

/**
 * A class used to aid in the marshalling and unmarshalling of
 * {@link DataVariableImpl} objects.
 */
public class DataVariablePersistenceDelegate {
	
	String name;
	DataVariable.Role role;	
	DataPreparationOptionsPersistenceDelegate preparationOptions;
	
	public DataVariablePersistenceDelegate() {}
	
	public DataVariablePersistenceDelegate(DataVariable var) {
		this.name = var.getName();
		this.role = var.getRole();
		// BY variables store no options, so on reading back DataVariableImpl keeps default
		// options; a null role throws NullPointerException here.
		if (!this.role.equals(DataVariable.Role.BY_VARIABLE))
			this.preparationOptions = new DataPreparationOptionsPersistenceDelegate(var.getDataPreparationOptions());	
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setRole(DataVariable.Role role) {
		this.role = role;
	}
	
	public DataVariable.Role getRole() {
		return this.role;
	}
	
	public void setDataPreparationOptions(DataPreparationOptionsPersistenceDelegate options) {
		preparationOptions = options;
	}
	
	public DataPreparationOptionsPersistenceDelegate getDataPreparationOptions() {
		return preparationOptions;
	}	
}
