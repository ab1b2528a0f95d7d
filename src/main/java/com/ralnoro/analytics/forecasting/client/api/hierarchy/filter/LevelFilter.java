/*
 * Filter element holding a level name; its filter accepts every unit, so adding it to a
 * HierarchyFilter never removes a unit.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;

public class LevelFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	private String levelName;
	
	public LevelFilter() {
		
	}

	public LevelFilter(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * Neither the unit nor levelName is consulted; the result is true even for a null unit.
	 */
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		return true;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("LevelFilter, search level name: ").append(levelName);
		return sb.toString();
	}
	

}
