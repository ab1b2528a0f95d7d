/*
 * Checks the unit's statistical overrides, returning true only when the Overrides object and its
 * override point list are present and the list is non-empty.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.Overrides;

/**
 * Filter element that checks whether there is an override in a forecastable unit object.
 */
public class OverrideFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	/**
	 * A null unit, null overrides, a null point list or an empty one all give false. A
	 * ForecastableUnitException is wrapped without a message key.
	 */
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException{
		boolean result = false;
		if (forecastableUnit != null) {
			try {
				Overrides statisticalOverrides;
				statisticalOverrides = forecastableUnit.getStatisticalOverrides();
				if (statisticalOverrides != null) {
					if ((statisticalOverrides.getOverridePoints() != null) && 
							(statisticalOverrides.getOverridePoints().size() > 0)) {
						result = true;
					}
				}
			} catch (ForecastableUnitException ex) {
				throw new HierarchyFilterException(ex);
			}
		}
		return result;
	}

	
	public String toString() {
		return "Override filter";
	}
}
