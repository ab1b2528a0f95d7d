/*
 * Remote contract through which a client session manages named server-side filters and retrieves
 * their results page by page over RMI. Filter edits, sorted-result preparation, page retrieval,
 * dataset queries and locale validation take the caller's RemoteSession. Page size, filter map,
 * display-only variables, last-served name and page, and missing-value status are get/set pairs
 * without one. Because it extends RemoteEventBroadcaster, implementations also broadcast events to
 * remote listeners.
 */
package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RemoteFilterProcessorRmi extends RemoteEventBroadcaster {
   

    /**
     * RemoteException on every method reports a failed remote call, so callers must handle it
     * separately from filter validation failures.
     */
    public void setResultPageSize(int size) throws RemoteException;
    public void setFilterMap(Map map) throws RemoteException;
    public void setLastServedFilterName(String name) throws RemoteException;
    /**
     * The last-served page number is a double here, while retrieveFilterPage takes an int page
     * number, so callers convert between the two.
     */
    public void setLastServedPageNumber(double num) throws RemoteException;
    public Map getFilterMap() throws RemoteException;
    public int getResultPageSize() throws RemoteException;
    public String getLastServedFilterName() throws RemoteException;
    public double getLastServedPageNumber() throws RemoteException;
    
    /**
     * Add, remove and rename are scoped by the caller's session; rename is the route for changing
     * a filter's name once it is associated with a processor.
     */
    public void removeFilter(RemoteSession session, ServerSideFilter filter)
            throws RemoteException;
    
    
    public void addFilter(RemoteSession session, ServerSideFilter filter)
            throws RemoteException;
    
    public void renameFilter(RemoteSession session, String oldName, String newName)
            throws RemoteException;
    
    public List prepareSortedResults(RemoteSession session, String filterName,
            List sortVarList) throws RemoteException;
    /**
     * Its int pageNumber is paged according to the resultPageSize property above.
     */
    public FilterResultsRmi retrieveFilterPage(RemoteSession session, String filterName, String[] sortVars, Integer[] sortOrders, boolean setLastServed, int pageNumber,
        boolean applyLocaleFormatting) throws RemoteException;
    
    public void setDisplayOnlyVariables(Map displayOnlyVariables) throws RemoteException;
    
    public Map getDisplayOnlyVariables() throws RemoteException;
    
    public Set getSortedDatasetVars(RemoteSession session, String dataset) throws RemoteException;
    
    /**
     * Returns the observation count as a double, matching the other count and page getters here.
     */
    public double getNobsForDataset(RemoteSession session, String[] vars,
            String dataset, String where) throws RemoteException;
    
    public void setRecreateFilterResults(boolean b) throws RemoteException;
    
    public boolean isRecreateFilterResults() throws RemoteException;
    
    public void setMissingByValueStatus(int missingValueStatus) throws RemoteException;
    public int getMissingByValueStatus() throws RemoteException;
    
    public double getTotalNumberOfSeries() throws RemoteException;
    public void setTotalNumberOfSeries(double totalNumberOfSeries) throws RemoteException;
    public boolean isFormatNumericColumnsInPage() throws RemoteException;
    public void setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage) throws RemoteException;

    /**
     * The result is an untyped Object array, so callers must cast each element.
     */
    public Object[] setAndValidateResultsLocaleName(RemoteSession session,
            String localeName) throws RemoteException;

    public String getResultsLocaleName() throws RemoteException;
    
    public int getResultsLocaleStatus() throws RemoteException;
    
}
