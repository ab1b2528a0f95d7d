/*
 * Reads the unit's note and decides by its presence and, optionally, a substring search.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;

/**
 * Filter elements that contain a note.
 * If search string is set, then filter only those units that contain the search string.
 */
public class NoteFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	private String searchString;
	
	
	
	public NoteFilter() {
		
	}

	public NoteFilter(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * A null unit or a null or empty note gives false. The search is case-sensitive, and an empty
	 * search string matches any non-empty note because indexOf returns 0 for it; e.g. note "Promo
	 * week" with search "promo" is rejected. A ForecastableUnitException from getNote is rethrown
	 * with message key 2.
	 */
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		boolean result = false;

		try {
			if (forecastableUnit != null) {
				String note = forecastableUnit.getNote();
				if ((note != null) && ((note.length() > 0))) {
					// now check if it contain search string
					result = true;
					if (searchString != null) {
						int index = note.indexOf(searchString);
						if (index < 0) {
							result = false;
						}
					}
				}
			}
		} catch (ForecastableUnitException e) {
			throw new HierarchyFilterException("Can not check if unit contains note", 2, null, e);
		}
		return result;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("NoteFilter, search string: ").append(searchString);
		return sb.toString();
	}
}
