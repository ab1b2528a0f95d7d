/*
 * Declares remote calls on a filter processor named by the fpName string. create sets it up with a
 * FilterProcessorState and a data specification name, the setters and the add, remove and rename
 * calls change it, the paging and sorting calls read from it, and destroy ends it. Only
 * setAndValidateResultsLocaleName takes no fpName.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterResultsImpl;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RemoteFilterProcessorServiceInterface
{
  void create(String fpName, FilterProcessorState state, String dataSpecName) throws CheckedExceptionWrapper;
  void destroy(String fpName) throws CheckedExceptionWrapper;
  FilterProcessorState getState(String fpName) throws CheckedExceptionWrapper;
  void setResultPageSize(String fpName, int size)  throws CheckedExceptionWrapper;
  void setFilterMap(String fpName, Map map)  throws CheckedExceptionWrapper;
  void setLastServedFilterName(String fpName, String name)  throws CheckedExceptionWrapper;
  /**
   * The page number is a double here, while retrieveFilterPage takes an int page number.
   */
  void setLastServedPageNumber(String fpName, double num) throws CheckedExceptionWrapper;
  void removeFilter(String fpName, ServerSideFilter filter)  throws CheckedExceptionWrapper;
  void addFilter(String fpName, ServerSideFilter filter) throws CheckedExceptionWrapper;
  void renameFilter(String fpName, String oldName, String newName) throws CheckedExceptionWrapper;
  List prepareSortedResults(String fpName, String sortBy, List names)  throws CheckedExceptionWrapper;
  /**
   * levelsAbove is an Integer array, so unlike an int array its elements can hold null.
   */
  FilterResultsImpl retrieveFilterPage(String fpName, String name, String[] hierVarNames, Integer[] levelsAbove, boolean sortAscending, int pageNumber, boolean formatNumericVariables)  throws CheckedExceptionWrapper;
  void setDisplayOnlyVariables(String fpName, Map vars)  throws CheckedExceptionWrapper;
  Set getSortedDatasetVars(String fpName, String datasetName)  throws CheckedExceptionWrapper;
  void setTotalNumberOfSeries(String fpName, double totalNumberOfSeries)  throws CheckedExceptionWrapper;
  void setFormatNumericColumnsInPage(String fpName, boolean aBool)  throws CheckedExceptionWrapper;
  /**
   * Returns an untyped Object array, so the caller must cast each element.
   */
  Object[] setAndValidateResultsLocaleName(String name, String analyticsDateFormat)  throws CheckedExceptionWrapper;
}
