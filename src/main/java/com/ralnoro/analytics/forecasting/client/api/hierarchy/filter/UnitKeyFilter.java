/*
 * Accepts the forecastable unit whose hierarchy unit key equals the configured key, ignoring case.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;

public class UnitKeyFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	private String unitKey;
	
	public UnitKeyFilter() {
		
	}

	public UnitKeyFilter(String unitKey) {
		this.unitKey = unitKey;
	}

	/**
	 * A null unit or a null or empty unit key gives false, as does a null configured key since
	 * equalsIgnoreCase(null) is false; e.g. key "abc" matches unit key "ABC".
	 */
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		boolean result = false;
		if (forecastableUnit != null) {
			String unitKeyFromUnit = forecastableUnit.getHierarchyUnitKey();
			if ((unitKeyFromUnit != null)  && (unitKeyFromUnit.length() > 0)) {
				if (unitKeyFromUnit.equalsIgnoreCase(unitKey)) {
					result = true;
				}
			}
		}
		return result;
	}

	public String getUnitKey() {
		return unitKey;
	}

	public void setUnitKey(String unitKey) {
		this.unitKey = unitKey;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("UnitFilter, unit key: ").append(unitKey);
		return sb.toString();
	}
	

}
