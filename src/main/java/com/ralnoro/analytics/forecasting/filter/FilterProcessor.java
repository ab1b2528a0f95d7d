/*
 * Declares a processor that holds named server-side filters and serves their results one page at a
 * time as FilterResults. Callers register, rename or remove filters, and may set a page size,
 * display-only variables and numeric formatting with a locale. They then request a page by filter
 * name. Afterwards the processor reports the last served filter name, the last served page number
 * and the total series count.
 */
package com.ralnoro.analytics.forecasting.filter;

import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;

import java.util.Map;

public interface FilterProcessor {
	/**
	 * Three distinct int codes, 100, 101 and 102, named for refresh modes.
	 */
	public static final int REFRESH_DATA_ONLY = 100;
	public static final int REFRESH_SORT_ORDER_ONLY = 101;
	public static final int REFRESH_UNITS_AND_SORT_ORDER = 102;
	
	public void addFilter(ServerSideFilter filter) throws HierarchyFilterException;
	public void removeFilter(ServerSideFilter filter) throws HierarchyFilterException;
	public void renameFilter(ServerSideFilter filter, String newName) throws HierarchyFilterException;
	public ServerSideFilter[] getFilters() throws HierarchyFilterException;
	public String[] getFilterNames() throws HierarchyFilterException;
	public ServerSideFilter getFilter(String filterName) throws HierarchyFilterException;
	
	public void setDisplayOnlyVariables(Map variables) throws HierarchyFilterException;
	public Map getDisplayOnlyVariables();
	public void setResultPageSize(int size) throws HierarchyFilterException;
	public int getResultPageSize();
	public String getLastServedFilterName();
	public double getLastServedPageNumber();
	public double getTotalNumberOfSeries();
	
	public boolean isFormatNumericColumnsInPage();
	/**
	 * Unlike the other setters, this returns an int and takes a locale name along with the flag.
	 */
	public int setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage, String locale)  throws HierarchyFilterException;
	public int getResultsLocaleStatus();
	public String getResultsLocaleName();
	
	/**
	 * The five overloads differ only in which of pageSize, sortStatus and withHeader the caller
	 * supplies, and the widest form takes all three.
	 */
	public FilterResults getFilterResultPage(String filterName, int pageNumber, boolean refreshData) throws HierarchyFilterException;
	public FilterResults getFilterResultPage(String filterName, int pageNumber, boolean refreshData, int sortStatus) throws HierarchyFilterException;
	public FilterResults getFilterResultPage(String filterName, int pageNumber, int pageSize, boolean refreshData) throws HierarchyFilterException;
	public FilterResults getFilterResultPage(String filterName, int pageNumber, int pageSize, boolean refreshData, int sortStatus) throws HierarchyFilterException;
	public FilterResults getFilterResultPage(String filterName, int pageNumber, int pageSize, boolean refreshData, int sortStatus, boolean withHeader) throws HierarchyFilterException;
			
	

}
