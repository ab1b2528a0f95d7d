/*
 * Base type for one condition of a HierarchyFilter; each subclass returns true from filter when
 * the unit passes.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;

import java.io.Serializable;

abstract public class HierarchyFilterElement implements Serializable {
	
	
	public abstract boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException;

}
