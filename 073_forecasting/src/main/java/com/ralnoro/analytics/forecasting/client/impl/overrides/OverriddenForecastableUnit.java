/*
 * Wraps a forecastable unit marked as overridden and gives it identity by key: equality, hashing
 * and ordering all use the string formed from the unit's by-variable values and dependent variable
 * name, so wrappers around distinct unit objects with the same key are interchangeable. Clearing
 * resets the unit's statistical override count.
 */
package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;

import java.io.Serializable;

public class OverriddenForecastableUnit implements Serializable,Comparable {
	
	private static final long serialVersionUID = 1L;
	
	// its level
	private OverriddenHierarchyLevel owner;
	
	// the forecastabe unit
	private ForecastableUnit unit;
	
	public OverriddenForecastableUnit(OverriddenHierarchyLevel _owner, ForecastableUnit _unit) {
		owner = _owner;
		unit = _unit;
	}

	/**
	 * @return the forecastable unit
	 */
	public ForecastableUnit getUnit() {
		return unit;
	}

	public boolean equals(Object obj) {
		if ( !(obj instanceof OverriddenForecastableUnit) )
			return false;
		return toString().equals(obj.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return KeyUtil.formKey(unit.getByVariableValues(), unit.getDependentVariableName());
	}

	/**
	 * Mark the forecastable unit statistical override count to zero (0)
	 *
	 */
	public void clear() {
		// The cast requires the wrapped unit to be a ForecastableUnitImpl; any other
		// implementation throws ClassCastException here.
		ForecastableUnitImpl unitimpl = (ForecastableUnitImpl)unit;
		unitimpl.setStatisticalOverrideCount(0);
	}

	public int compareTo(Object o) {
		// Orders lexicographically by the same key equals uses, so sorted sets agree with
		// equality.
		return toString().compareTo(((OverriddenForecastableUnit) o).toString());
	}
}
