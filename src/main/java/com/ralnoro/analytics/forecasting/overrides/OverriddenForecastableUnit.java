/*
 * Wraps a ForecastableUnit for an OverriddenHierarchyLevel and gives it an identity string from
 * KeyUtil.formKey, built from the unit's by-variable values and dependent variable name. equals,
 * hashCode and compareTo all work from that string, so wrappers around units with matching values
 * count as one map entry and sort by key.
 */
package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.io.Serializable;

public class OverriddenForecastableUnit implements Serializable, Comparable{
	
	private OverriddenHierarchyLevel owner;
	
	private ForecastableUnit unit;
	
	public OverriddenForecastableUnit(OverriddenHierarchyLevel owner, ForecastableUnit unit){
		this.owner = owner;
		this.unit=unit;
	}
	
	public ForecastableUnit getUnit(){ return this.unit; }
	
	public boolean equals(Object obj){
		if (!(obj instanceof OverriddenForecastableUnit)) return false;
		return toString().equals(obj.toString());
	}
	
	public int hashCode(){
		return toString().hashCode();
	}
	
	public String toString(){
		return KeyUtil.formKey(this.unit.getByVariableValues(), this.unit.getDependentVariableName());
	}

	public void clear(){
		// Throws ClassCastException when the unit is not also a ForecastableUnitRmi.
		ForecastableUnitRmi unitimpl = (ForecastableUnitRmi)unit;
		unitimpl.setStatisticalOverrideCount(0);
	}

	public int compareTo(Object o) {
		return toString().compareTo( ((OverriddenForecastableUnit)o).toString());
	}

}
