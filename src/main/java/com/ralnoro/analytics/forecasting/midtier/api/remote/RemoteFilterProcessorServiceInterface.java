/*
 * Declares a remote filter processor addressed by a processorId rather than a session. create
 * registers it with an initial FilterProcessorState and is the only call that takes a sessionId,
 * so every later call reaches the session through the processor id. The other calls set paging,
 * filters, locale and display options against that id, prepare sorted results and fetch result
 * pages.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterResultsImpl;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RemoteFilterProcessorServiceInterface {
    void create(String processorId, FilterProcessorState state, String sessionId) throws CheckedExceptionWrapper;

    void destroy(String processorId) throws CheckedExceptionWrapper;

    FilterProcessorState getState(String processorId) throws CheckedExceptionWrapper;

    void setResultPageSize(String processorId, int pageSize) throws CheckedExceptionWrapper;

    /**
     * setFilterMap, prepareSortedResults, setDisplayOnlyVariables and getSortedDatasetVars use raw
     * Map, List or Set types, so element types are not checked at compile time.
     */
    void setFilterMap(String processorId, Map filterMap) throws CheckedExceptionWrapper;

    void setLastServedFilterName(String processorId, String filterName) throws CheckedExceptionWrapper;

    /**
     * The page number is a double here but an int in retrieveFilterPage. setTotalNumberOfSeries
     * also takes a double.
     */
    void setLastServedPageNumber(String processorId, double pageNumber) throws CheckedExceptionWrapper;

    void removeFilter(String processorId, ServerSideFilter filter) throws CheckedExceptionWrapper;

    void addFilter(String processorId, ServerSideFilter filter) throws CheckedExceptionWrapper;

    /**
     * A rename takes the old and new filter names, not a ServerSideFilter as add and remove do.
     */
    void renameFilter(String processorId, String oldName, String newName) throws CheckedExceptionWrapper;

    List prepareSortedResults(String processorId, String filterName, List sortColumns) throws CheckedExceptionWrapper;

    /**
     * sortOrders is a boxed Integer[], so its entries can be null. The ascending and refresh flags
     * are passed separately.
     */
    FilterResultsImpl retrieveFilterPage(String processorId, String filterName, String[] columns, Integer[] sortOrders, boolean ascending, int pageNumber, boolean refresh) throws CheckedExceptionWrapper;

    void setDisplayOnlyVariables(String processorId, Map variables) throws CheckedExceptionWrapper;

    Set getSortedDatasetVars(String processorId, String datasetName) throws CheckedExceptionWrapper;

    void setTotalNumberOfSeries(String processorId, double total) throws CheckedExceptionWrapper;

    void setFormatNumericColumnsInPage(String processorId, boolean format) throws CheckedExceptionWrapper;

    /**
     * Returns a bare Object[] whose element types the signature leaves open.
     */
    Object[] setAndValidateResultsLocaleName(String processorId, String localeName) throws CheckedExceptionWrapper;
}
