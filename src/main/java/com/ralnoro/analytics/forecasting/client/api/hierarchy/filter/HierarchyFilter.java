/*
 * Combines a list of HierarchyFilterElement conditions into one named filter that accepts a
 * forecastable unit only when every element accepts it. When the filter is flagged as an exception
 * filter and the caller asks for it, a matching unit also gets this filter's name recorded on it.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class HierarchyFilter implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList hierarchyFilterElements = new ArrayList();
	private String name;
	private String description;
	private boolean isException = false; // default value
	
	public HierarchyFilter() {
		
	}
	
	
	/**
	 * An empty element list leaves result true, so a filter with no elements accepts every unit.
	 * Elements run in insertion order, and an exception from any element propagates unchanged.
	 */
	public boolean filter(ForecastableUnit forecastableUnit, boolean updateExceptionListForUnit) throws HierarchyFilterException {
		
		boolean result = true; 
		
		// check each element of this filter; stop at the first one that fails
		Iterator iter = hierarchyFilterElements.iterator();
		while (iter.hasNext()) {
			HierarchyFilterElement filterElement = (HierarchyFilterElement) iter.next();
			result = filterElement.filter(forecastableUnit);
			if (result == false) {
				break;
			}
		}
		if (result == true) {
			// The cast requires the unit to be a ForecastableUnitImpl whenever
			// updateExceptionListForUnit is true and this filter is an exception filter; other
			// unit types throw ClassCastException.
			if ((updateExceptionListForUnit) && (this.isException())) {
				// update list of exceptions for unit
				((ForecastableUnitImpl) forecastableUnit).addException(this.name);
			}		
		}
		return result;
	}


	public void addHierarchyFilterElement(HierarchyFilterElement hierarchyFilterElement) {
		hierarchyFilterElements.add(hierarchyFilterElement);
	}

	public void removeHierachyFilterElement(HierarchyFilterElement hierarchyFilterElement) {
		hierarchyFilterElements.remove(hierarchyFilterElement);
	}


	public void setName(String name) throws HierarchyFilterException {
		this.name = name;
	}


	public String getName() {
		return name;
	}


	public void setDescription(String description) throws HierarchyFilterException {
		this.description = description;
	}


	public String getDescription() throws HierarchyFilterException {
		return description;
	}


	public boolean isException() {
		return isException;
	}


	public void setException(boolean exception) {
		isException = exception;
	}


	public ArrayList getHierarchyFilterElements() {
		return hierarchyFilterElements;
	}


	public void setHierarchyFilterElements(ArrayList hierarchyFilterElements) {
		this.hierarchyFilterElements = hierarchyFilterElements;
	}


}
