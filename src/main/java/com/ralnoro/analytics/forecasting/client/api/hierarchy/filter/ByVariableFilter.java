/*
 * Tests whether a forecastable unit carries every by-variable value held in this filter, acting as
 * one element of a HierarchyFilter. Callers fill the list through addByVariableValue or
 * setByVariableValues, and filter then compares each entry with the unit's own by-variable values.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;

import java.util.ArrayList;
import java.util.Iterator;

public class ByVariableFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Raw list of ByVariableValue entries, all of which must match for filter to return true; an
	 * empty list makes filter return false because the loop never sets result.
	 */
	private ArrayList byVariableValues = new ArrayList(); // ByVariableValue objects
	
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		boolean result = false;
		int unitNumberOfByVariableValues = 0;
		String filterByVariableValue = null;
		String unitByVariableValue = null;
		String filterByVariableName = null;
		String unitByVariableName = null;
		ByVariableValue currentFilterByVariableValue = null;
		ByVariableValue[] unitByVariableValues = forecastableUnit.getByVariableValues();
		unitNumberOfByVariableValues = unitByVariableValues.length;
		// A unit with fewer by-variable values than the filter cannot hold them all, so it is
		// rejected without comparing; e.g. 1 unit value against 2 filter values gives false.
		if (unitNumberOfByVariableValues < byVariableValues.size()) {
			result = false;
		} else {
			// match each byVariable from filter to byVar of unit
			Iterator iter = byVariableValues.iterator();
			while (iter.hasNext()) {
				currentFilterByVariableValue = (ByVariableValue) iter.next();			
				filterByVariableName = currentFilterByVariableValue.getByVariable().getSystemName();
				result = false;
				for (int i = 0; i < unitNumberOfByVariableValues; i++) {
					unitByVariableName = unitByVariableValues[i].getByVariable().getSystemName();
					// Names match ignoring case but values must match exactly, so filter
					// region=East accepts unit REGION=East yet rejects region=east.
					if (filterByVariableName.equalsIgnoreCase(unitByVariableName)) {
						filterByVariableValue = currentFilterByVariableValue.getValue();
						unitByVariableValue = unitByVariableValues[i].getValue();
						if (filterByVariableValue.equals(unitByVariableValue)) {
							result = true;
							break;
						}
					}
				}
				// One unmatched filter entry fails the whole filter, so later entries are not
				// checked.
				if (!result) {
					break;
				}
			}	
		}		
		return result;
	}

	public void addByVariableValue(ByVariableValue byVariableValue) {
		byVariableValues.add(byVariableValue);
	}
	
	public void removeByVariableValue(ByVariableValue byVariableValue) {
		byVariableValues.remove(byVariableValue);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ByVariableFilter, number of by variables: ").append(byVariableValues.size());
		return sb.toString();
	}

	public ArrayList getByVariableValues() {
		return byVariableValues;
	}

	public void setByVariableValues(ArrayList byVariableValues) {
		this.byVariableValues = byVariableValues;
	}	
}
