package com.ralnoro.analytics.forecasting.client.impl.filter;

import java.io.Serializable;
import java.util.Map;

/**
 * FilterProcessorState is a data object that holds state data related to the processing of ForecastingFilters
 */
public class FilterProcessorState implements Serializable {
		
    /**
     * Serializing this state also serializes whatever the two raw Maps hold, so their keys and
     * values must be Serializable or writing fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
	public int resultPageSize;
	/**
	 * All fields are public, so code can change them without going through the setters below.
	 */
	public Map filterMap = null;
	public String lastServedFilterName = null;
	/**
	 * Stays 0.0 until setLastServedPageNumber is called; page numbers are carried as doubles here
	 * and in FilterResultsImpl.
	 */
	public double lastServedPageNumber;
	public Map displayOnlyVariables = null;
	public double totalNumberOfSeries;
	public boolean formatNumericColumnsInPage = false;
	public String originalServerLocaleName    = null;
	public String resultsLocaleName           = null;
	/**
	 * Holds -1 until setResultsLocaleStatus is called; the locale names above stay null until set.
	 */
	public int    resultsLocaleStatus         = -1;

	/**
	 * Returns desired result page size.
	 * This value should be supplied to the ForecastingServer.
	 * @return int
	 */
	public int getResultPageSize() {
		return resultPageSize;
	}

	/**
	 * Sets desired result page size.
	 * This value should be supplied to the ForecastingServer.
	 */
	public void setResultPageSize(int desiredPageSize) {
		resultPageSize = desiredPageSize;
	}

	/**
	 * Returns map whose keys are filter names and whose values are forecasting server filters
	 * @return a Map
	 */
	public Map getFilterMap() {
		return filterMap;
	}

	/**
	 * Sets map whose keys are filter names and whose values are forecasting server filters
	 */
	public void setFilterMap(Map filterMap) {
		// Keeps the caller's map itself rather than a copy, so later changes to that map are seen
		// through getFilterMap.
		this.filterMap = filterMap;
	}
	
	/**
	 * For PageInformation and BackwardPage filter operations, returns last filter requested.
	 * @return name of last filter requested.
	 */
	public String getLastServedFilterName() {
		return lastServedFilterName;
	}

	/**
	 * Stores last filter requested; required for processing of PageInformation and BackwardPage
	 */
	public void setLastServedFilterName(String filterName) {
		lastServedFilterName = filterName;
	}

	/**
	 * For PageInformation and BackwardPage filter operations, gets the last page requested 
	 * @return double value of last page requested.
	 */
	public double getLastServedPageNumber() {
		return lastServedPageNumber;
	}

	/**
	 * Stores last page requested; required for processing of PageInformation and BackwardPage
	 */	
	public void setLastServedPageNumber(double pageNumber) {
		lastServedPageNumber = pageNumber;
	}

	/**
	 * Returns Map containing VarInfo objects for variables which are "display only" (see below)
	 * @return Map of Variable Info objects
	 */
	public Map getDisplayOnlyVariables() {
		return displayOnlyVariables;
	}

	/**
	 * Stores Map containing VarInfo objects for variables which are "display only".  This is a map
	 * of 'extra' variables included in the result set for reporting purposes only.
	 */	
	public void setDisplayOnlyVariables(Map dovs) {
		// Like the filter map, the caller's map is stored directly, so later changes to it show
		// here.
		displayOnlyVariables = dovs;
	}	
	
	/**
	 * Returns total number of series corresponding to last filter requested
	 * @return total number of series
	 */
	public double getTotalNumberOfSeries() {
		return totalNumberOfSeries;
	}

	/**
	 * Stores total number of series corresponding to last filter requested
	 */
	public void setTotalNumberOfSeries(double totalNumberOfSeries) {
		this.totalNumberOfSeries = totalNumberOfSeries;
	}

	/**
	 * Returns boolean indicating whether we will request formatted numeric columns when we get next page.
	 * @return boolean
	 */
	public boolean isFormatNumericColumnsInPage() {
		return formatNumericColumnsInPage;
	}

	/**
	 * Stores boolean indicating whether we will request formatted numeric columns when we get next page.
	 */
	public void setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage) {
		this.formatNumericColumnsInPage = formatNumericColumnsInPage;
	}

	public String getOriginalServerLocaleName() {
		return originalServerLocaleName;
	}

	public void setOriginalServerLocaleName(String originalServerLocaleName) {
		this.originalServerLocaleName = originalServerLocaleName;
	}

	public String getResultsLocaleName() {
		return resultsLocaleName;
	}

	public void setResultsLocaleName(String resultsLocaleName) {
		this.resultsLocaleName = resultsLocaleName;
	}

	public int getResultsLocaleStatus() {
		return resultsLocaleStatus;
	} 

	public void setResultsLocaleStatus(int resultsLocaleStatus) {
		this.resultsLocaleStatus = resultsLocaleStatus;
	}  
}
