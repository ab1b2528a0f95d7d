/*
 * Wraps a ForecastableUnit together with the OverriddenHierarchyLevel that holds it, and
 * identifies it by a string key. toString builds that key with KeyUtil.formKey from the unit's
 * by-variable values and dependent variable name. equals, hashCode and compareTo all use that key,
 * so wrappers of two different unit objects with the same key are equal and sort together.
 */
package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;

import java.io.Serializable;

public class OverriddenForecastableUnit implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	private OverriddenHierarchyLevel owner;
	private ForecastableUnit unit;
	
	
	public OverriddenForecastableUnit (OverriddenHierarchyLevel owner, ForecastableUnit unit) {
		this.owner = owner;
		this.unit = unit;
	}
	public ForecastableUnit getUnit() {
		return unit;
	}
	
	//use equals and hashCode to compare two objects
	public boolean equals(Object obj){
		boolean rc = false;
		if(obj == null)
			return false;
		else if(obj instanceof OverriddenForecastableUnit && toString().equals(obj.toString()))
			rc = true;
		else
			rc = false;
		return rc;
	}

	public int hashCode(){
		return this.toString().hashCode();
	}

	public String toString(){
		return KeyUtil.formKey(unit.getByVariableValues(), unit.getDependentVariableName());
	}
	public void clear() {
		//reset the statistical override count of the underlying unit
		ForecastableUnitImpl unitimpl = (ForecastableUnitImpl)unit;
		unitimpl.setStatisticalOverrideCount(0);
		
	}
	@Override
	public int compareTo(Object o) {
		return this.toString().compareTo(((OverriddenForecastableUnit) o).toString());
	}
	
}
