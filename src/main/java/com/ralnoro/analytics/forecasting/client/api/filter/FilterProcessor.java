/*
 * Declares the contract for keeping a collection of named server-side filters and serving each
 * filter's results one page at a time as FilterResults. Display-only variables, page size, and
 * numeric formatting with a locale are set and read through the processor. The name of the last
 * served filter and its page number can also be read back.
 */
package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;

import java.util.Map;

public interface FilterProcessor {
    /**
     * Three refresh levels, from data only up to units and sort order together.
     */
    public static final int REFRESH_DATA_ONLY            = 100;
    public static final int REFRESH_SORT_ORDER_ONLY      = 101;
    public static final int REFRESH_UNITS_AND_SORT_ORDER = 102;
    
    public void addFilter(ServerSideFilter sf) throws HierarchyFilterException;
    
    public void removeFilter(ServerSideFilter sf) throws HierarchyFilterException;
    
    public void renameFilter(ServerSideFilter sf, String oldName) throws HierarchyFilterException;

    public ServerSideFilter[] getFilters() throws HierarchyFilterException;

    public String[] getFilterNames() throws HierarchyFilterException;

    public ServerSideFilter getFilter(String s) throws HierarchyFilterException;
    
    public void setDisplayOnlyVariables(Map sortVars) throws HierarchyFilterException;
    
    public Map getDisplayOnlyVariables();

    public void setResultPageSize(int pageSize) throws HierarchyFilterException;

    public int getResultPageSize();

    public String getLastServedFilterName();

    /**
     * Page numbers and the series total are reported as double, while page requests take an int
     * page number.
     */
    public double getLastServedPageNumber();
    
    public double getTotalNumberOfSeries();

    public boolean isFormatNumericColumnsInPage();
    
    /**
     * Unlike the other setters, this one returns an int; getResultsLocaleStatus and
     * getResultsLocaleName read back locale details.
     */
    public int setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage, String localeName) throws HierarchyFilterException;
    
    public int getResultsLocaleStatus();

    public String getResultsLocaleName();
    
    /**
     * The overloads add, in order, an explicit page size, a filter mode, and a flag that limits
     * sort order columns to the required ones. The shortest form has none of these.
     */
    public FilterResults getFilterResultPage(String filterName,int pageNumber,boolean regenerate) throws HierarchyFilterException;
    
    public FilterResults getFilterResultPage(String filterName,int pageNumber,boolean regenerate,int filterMode) throws HierarchyFilterException;

    public FilterResults getFilterResultPage(String filterName,int pageNumber,int pageSize,boolean regenerate) throws HierarchyFilterException;
    
    public FilterResults getFilterResultPage(String filterName,int pageNumber,int pageSize,boolean regenerate,int filterMode) throws HierarchyFilterException;
    
    public FilterResults getFilterResultPage(String filterName,int pageNumber,int pageSize,boolean regenerate,int filterMode,boolean useOnlyRequiredSortOrderColumns) throws HierarchyFilterException;
}
