package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.apps.session.RemoteSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Implementation of the FilterProcessor interface that keeps track of the 
 * hierarchy filters of a forecasting project and talks to a remote 
 * filter processor delegate on the server.
 */
public class FilterProcessorRmi implements FilterProcessor {
    
    //Non persisting attributes
    private transient ForecastingProject owner = null;
    private transient RemoteSession remoteSession = null;
    private transient RemoteFilterProcessorRmi delegate = null;

    //Persisting Attributes
    private int resultPageSize;
    /**
     * Keyed by filter name. Internal name slots are derived from the filters held here.
     */
    private Map filterMap = new TreeMap();
    private String lastServedFilterName = null;
    private double lastServedPageNumber;
    private Map displayOnlyVariables = null;
    private double totalNumberOfSeries;
    private boolean formatNumericColumnsInPage;
    private String resultsLocaleName = null;
    private int resultsLocaleStatus = -1;

    /**
     * Creates a FilterProcessor object that is associated with a 
     * specified forecasting project.
     * @param owner the associated forecasting project
     * @param session the remote session
     * @throws HierarchyFilterException if there is a problem creating the object.
     */
    public FilterProcessorRmi(ForecastingProject owner, RemoteSession session)
            throws HierarchyFilterException {
        this.owner = owner;
        this.remoteSession = session;
        // Both setters go through the delegate, so it is created here. A last served page of -1
        // means no page has been served yet.
        setResultPageSize(50);
        setLastServedPageNumber(-1);
    }

    /**
     * Re-creates a FilterProcessorRmi from the state held by a remote delegate.
     * @param owner  the associated forecasting project
     * @param session the remote session
     * @param remoteFilterProcessorRmi the RemoteFilterProcessorRmi delegate
     * @throws HierarchyFilterException if there is a problem creating the object.
     */
    public FilterProcessorRmi(ForecastingProjectRmi owner, RemoteSession session, RemoteFilterProcessorRmi remoteFilterProcessorRmi) throws HierarchyFilterException {
        this.owner = owner;
        this.remoteSession = session;
        
        try {
            this.filterMap = remoteFilterProcessorRmi.getFilterMap();
        
            if (this.filterMap == null) {
                this.filterMap = new TreeMap();
            } else {
                //Change it to TreeMap (if it is not one already) so that iterator returns values in sorted ('natural') ascending name order
                if (this.filterMap instanceof HashMap) {
                    // A HashMap from the delegate is copied into a TreeMap so filters iterate in
                    // ascending name order. Other map types are kept as received.
                    Map newMap = new TreeMap(this.filterMap);
                    this.filterMap = newMap;
                }
                Iterator iter = this.filterMap.values().iterator();
                while (iter.hasNext()) {
                    ServerSideFilterRmi filter = (ServerSideFilterRmi)iter.next();
                    // Received filters are re-attached to this processor; renameFilter refuses
                    // filters owned by another one.
                    filter.owner = this;
                }
            }

            this.resultPageSize = remoteFilterProcessorRmi.getResultPageSize();
            this.lastServedFilterName = remoteFilterProcessorRmi.getLastServedFilterName();
            this.lastServedPageNumber = remoteFilterProcessorRmi.getLastServedPageNumber();
            this.displayOnlyVariables = remoteFilterProcessorRmi.getDisplayOnlyVariables();
            this.totalNumberOfSeries = remoteFilterProcessorRmi.getTotalNumberOfSeries();
            
            this.formatNumericColumnsInPage = remoteFilterProcessorRmi.isFormatNumericColumnsInPage();
            this.resultsLocaleName = remoteFilterProcessorRmi.getResultsLocaleName();
            this.resultsLocaleStatus = remoteFilterProcessorRmi.getResultsLocaleStatus();
            
            this.delegate = remoteFilterProcessorRmi;    
            
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }
    
     
    /**
     * Sets a new result page size.
     * @param numberObs results page size number
	 * @throws HierarchyFilterException when problems occur while storing information for the page.
     */
    @Override
    public void setResultPageSize(int numberObs) throws HierarchyFilterException {
        // Only zero is rejected. The field is updated before the delegate call, so it keeps the
        // new value even if that call fails.
        if (numberObs == 0) {
            throw new HierarchyFilterException(new IllegalArgumentException("Cannot set result page size to 0"));
        }
        this.resultPageSize = numberObs;
        try {
            getDelegate().setResultPageSize(numberObs);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }

    /**
     * Returns the size.
     * @return the number of observations for each page of the results
     */
    @Override
    public int getResultPageSize() {
        return resultPageSize;
    }


    /**
     * Adds a filter to the filter processor.
	 * @param filter filter object being added
     * @throws HierarchyFilterException if a filter with the supplied name already exists.
	 *          or if a problem occurs while adding the filter.
     */
    @Override
    public void addFilter(ServerSideFilter filter) throws HierarchyFilterException {
       
        if (filter == null || filter.getName() == null || filter.getName().trim().length() == 0) {
            throw new HierarchyFilterException(new IllegalArgumentException("Method must be invoked with non-null filter with non-blank name"));
        }
        
        // The key is the name exactly as given. In a map with natural String ordering, names
        // differing only in case are distinct keys.
        if (filterMap.containsKey(filter.getName())) {
            throw new HierarchyFilterException("Filter: " + filter.getName() + " already exists.", 
                    142, new String[] {filter.getName()});
        }
        
        ((ServerSideFilterRmi)filter).setInternalName(getFirstAvailableInternalName());
        // The filter stays in the local map even if the delegate call fails. Its owner is set only
        // after the delegate accepted it.
        filterMap.put(filter.getName(), filter);
        
        try {
            delegate.addFilter(remoteSession, filter);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
        
        ((ServerSideFilterRmi)filter).owner = this;
    }

    /**
     * Picks the lowest positive slot not used by any current filter's internal name, so slots
     * freed by removed filters are reused. Internal names are "_FLT_" followed by a lowercase
     * hexadecimal number. For example, with "_FLT_1", "_FLT_2" and "_FLT_4" in use the result is
     * "_FLT_3", and with slots 1 to 10 in use it is "_FLT_b". Every mapped filter must already
     * have an internal name at least five characters long.
     */
    private String getFirstAvailableInternalName() {
        
        TreeSet usedSlots = new TreeSet();
        
        Iterator iter = filterMap.values().iterator();
        while(iter.hasNext()) {
            ServerSideFilterRmi filter = (ServerSideFilterRmi)iter.next();
            String internalName = filter.getInternalName();
            // Internal names without the "_FLT_" prefix, or with a suffix that is not hexadecimal,
            // take no slot.
            if (internalName.substring(0, 5).equals("_FLT_")) {
                try {
                int num = Integer.parseInt(internalName.substring(5), 16);
                    usedSlots.add(new Integer(num));
                } catch (NumberFormatException e) {
                    //Names without a hexadecimal suffix do not occupy a slot
                }
            }
        }
        
        //Now find the first slot that is free
        int available = 1;
        // The set is sorted ascending, so the walk stops at the first gap. If the lowest used slot
        // is above 1, the result is 1 at once.
        Iterator iter1 = usedSlots.iterator();
        while (iter1.hasNext()) {
            int used = ((Integer)iter1.next()).intValue();
            if (used == available) {
                available = used + 1;               
            } else {
                break;
            }          
        }
        
        return "_FLT_" + Integer.toString(available, 16).trim();
    }

    
    /**
     * Removes the specified filter from the filter processor.
     * @param filter filter object being removed
     * @throws HierarchyFilterException if the filter could not be removed.
     */
    @Override
    public void removeFilter(ServerSideFilter filter) throws HierarchyFilterException {

        // The filter is removed locally before the delegate call, so it stays removed here even if
        // that call fails.
        ServerSideFilter oldFilter = (ServerSideFilter)filterMap.remove(filter.getName());
        if (oldFilter == null) {
            throw new HierarchyFilterException(new IllegalArgumentException("Filter: " + filter.getName() + " does not exist in project and can not be removed."));
        }
              
        try {
            delegate.removeFilter(remoteSession, filter);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
        
        ((ServerSideFilterRmi)filter).owner = null;
    }

       
    /**
     * Renames the specified filter.
     * @param filter filter object being renamed
     * @param newName the new name of the filter
     * @throws HierarchyFilterException if the project already contains a filter with the new name.
     */
    @Override
    public void renameFilter(ServerSideFilter filter, java.lang.String newName) throws HierarchyFilterException {
        
        if (filter == null) {
            throw new HierarchyFilterException(new IllegalArgumentException("Method must be invoked with non-null filter"));
        }
        
        // A new name differing only in case counts as no change, and nothing is renamed.
        if (filter.getName().equalsIgnoreCase(newName)) {
            return;
        }
        
        if(!filterMap.containsKey(filter.getName())) {
            throw new HierarchyFilterException("Filter '" + filter.getName() + "' does not exist. Cannot rename it.", 142, new String[]{filter.getName()});
        }
        
        if (((ServerSideFilterRmi)filter).owner != this) {
            throw new HierarchyFilterException(new IllegalArgumentException("Filter object is not associated with this filter processor"));
        }
        
        boolean newNameExists = false;
        
        try {
            // getFilter throws when the name is absent, which here means the new name is free. A
            // null new name also counts as free.
            ServerSideFilter newNameFilter = getFilter(newName);
            if (newNameFilter != null) {
                newNameExists = true;
            }
        } catch (HierarchyFilterException e) {
            //not an error. There is no filter with the new name
        }

        if (newNameExists) {
            throw new HierarchyFilterException("Filter '" + newName + "' already exists. Cannot rename filter '" + filter.getName() + "' to '" + newName + "'.", 142, new String[]{filter.getName()});
        }
        
        ServerSideFilterRmi oldfilter = (ServerSideFilterRmi)filterMap.remove(filter.getName());
        
        // Only the exact instance added earlier under this name may be renamed.
        if (oldfilter != filter) {
            throw new HierarchyFilterException(new IllegalArgumentException("Provided filter object is not same as the one added previously with same name " + filter.getName()));
        }
        
        // The recorded last served filter follows the rename, so the next page request does not
        // see a filter switch.
        if (lastServedFilterName != null && lastServedFilterName.equalsIgnoreCase(filter.getName())) {
            setLastServedFilterName(newName);
        }
        
        oldfilter.owner = null;
        oldfilter.setName(newName);
        oldfilter.owner = this;
        filterMap.put(newName, filter);        
    }

    
    /**
     * Retrieves all the filters added to this filter processor.
     * @return an array containing the filters assigned to the filter processor, or an empty array if none are assigned
	 * @throws HierarchyFilterException if the information cannot be retrieved for this filter processor.
     */
    @Override
    public ServerSideFilter[] getFilters() throws HierarchyFilterException {
        if (filterMap == null) {
            return new ServerSideFilter[0];
        }
        // Filters come back in map order, which is ascending name order for a naturally ordered
        // TreeMap.
        return (ServerSideFilter[])filterMap.values().toArray(new ServerSideFilter[0]);
    }

    
    /**
     * Retrieves the names of all the filters defined.
     * @return an array containing the filter names, or an empty array if no filters are defined
     * @throws HierarchyFilterException when filters cannot be retrieved from the filter processor.
     */
    @Override
    public String[] getFilterNames() throws HierarchyFilterException {
        ArrayList names = new ArrayList();
        if (filterMap != null) {
            Iterator iter = filterMap.keySet().iterator();
            while (iter.hasNext()) {
                String name = (String)iter.next();
                names.add(name);
            }
        }
        return (String[])names.toArray(new String[0]);
    }

 
    /**
     * Retrieves a filter by name.
     * @param name the filter name
     * @return the ServerSideFilter, or null if the name is null
     * @throws HierarchyFilterException when no filter with the specified name exists.
     */
    @Override
    public ServerSideFilter getFilter(java.lang.String name) throws HierarchyFilterException {
        
        // A null name yields null rather than an exception. An unknown name throws with code 143.
        if (name == null) {
            return null;
        }
        ServerSideFilter theFilter = (ServerSideFilter)filterMap.get(name);
        if (theFilter == null) {
            throw new HierarchyFilterException("Filter with name: " + name + " does not exists in the project", 
                    143, new String[] {name});
        }
        return theFilter;
    }

    /*
     * Retrieves the result page for the specified filter for a given page number.
     * The sorted results are reused if they exist, otherwise they are created.
     * @param filterName the filter name
	 * @param desiredPageNumber the desired page number
     * @param retrieveRowsEnabled whether row retrieval is enabled
     * @return a FilterResult object containing the page results
     * @throws HierarchyFilterException when problems occur while preparing or reading the filter page.
     */
    @Override
    public FilterResults getFilterResultPage(String filterName, int desiredPageNumber, boolean retrieveRowsEnabled)
            throws HierarchyFilterException {
       return getFilterResultsByType(filterName, desiredPageNumber, 1, retrieveRowsEnabled, 102, true);
    }

    
    /*
     * Retrieves the result pages for the specified filter starting at a given page number.
     * The sorted results are reused if they exist, otherwise they are created.
     * @param filterName the filter name
	 * @param desiredPageNumber the desired page number
     * @param numberOfPages number of pages for read request (positive value).
     *                      If negative value is submitted then all pages need to be retrieved
     * @param retrieveRowsEnabled whether row retrieval is enabled
     * @return a FilterResult object containing the results
     * @throws HierarchyFilterException when problems occur while preparing or reading the filter page.
     */
    @Override
    public FilterResults getFilterResultPage(String filterName, int desiredPageNumber, int numberOfPages, boolean retrieveRowsEnabled)
            throws HierarchyFilterException {
       return getFilterResultsByType(filterName, desiredPageNumber, numberOfPages, retrieveRowsEnabled, 102, true);
    }
    

    /*
     * Retrieves the result page for the specified filter for a given page number.
     * @param filterName the filter name
	 * @param desiredPageNumber the desired page number
     * @param retrieveRowsEnabled whether row retrieval is enabled
     * @param requestType the refresh type deciding how the sorted results are prepared
     * @return a FilterResult object containing the page results
     * @throws HierarchyFilterException when problems occur while preparing or reading the filter page.
     */
    @Override
    public FilterResults getFilterResultPage(String filterName, int desiredPageNumber, 
            boolean retrieveRowsEnabled, int requestType) throws HierarchyFilterException {

        return getFilterResultsByType(filterName, desiredPageNumber, 1, retrieveRowsEnabled, requestType, true);
    }
    
    /*
     * Retrieves the result pages for the specified filter starting at a given page number.
     * @param filterName the filter name
	 * @param desiredPageNumber the desired page number
     * @param numberOfPages number of pages for read request (positive value).
     *                      If negative value is submitted then all pages need to be retrieved
     * @param retrieveRowsEnabled whether row retrieval is enabled
     * @param requestType the refresh type deciding how the sorted results are prepared
     * @return a FilterResult object containing the page results
     * @throws HierarchyFilterException when problems occur while preparing or reading the filter page.
     */
    @Override
    public FilterResults getFilterResultPage(String filterName, int desiredPageNumber, int numberOfPages, 
        boolean retrieveRowsEnabled, int requestType) throws HierarchyFilterException {

        return getFilterResultsByType(filterName, desiredPageNumber, numberOfPages, retrieveRowsEnabled, requestType, true);
    }
    
    /*
     * Retrieves the result pages for the specified filter starting at a given page number.
     * If a query is being run and you dont want it stored as the last served filter then set
     * persistThisFilterAsLastServed false.
     * @param filterName the filter name
	 * @param absolutePageNumber page to start the read from
     * @param numberOfPages number of pages to read (positive value).
     *                      If negative value is submitted then all pages need to be retrieved
     * @param retrieveRowsEnabled whether row retrieval is enabled
     * @param requestType the refresh type deciding how the sorted results are prepared
     * @param persistThisFilterAsLastServed false to not record this filter as the last served one
     * @return a FilterResult object containing the page results
     * @throws HierarchyFilterException when problems occur while preparing or reading the filter page.
     */
    @Override
    public FilterResults getFilterResultPage(String filterName, int desiredPageNumber, int numberOfPages, 
        boolean retrieveRowsEnabled, int requestType, boolean persistThisFilterAsLastServed) throws HierarchyFilterException {

        return getFilterResultsByType(filterName, desiredPageNumber, numberOfPages, retrieveRowsEnabled, requestType, persistThisFilterAsLastServed);
    }
    
    
    private FilterResults getFilterResultsByType(String filterName, int desiredPageNumber, 
             int numberOfPages, boolean retrieveRowsEnabled, int requestType, boolean persistThisFilterAsLastServed)
        throws HierarchyFilterException {

        // Page requests and saveFilters both lock the forecasting session, so their SAS code
        // submissions do not interleave.
        synchronized (owner.getForecastingSession()) {

            // Per the message, stage 5 is the forecasted stage, and filter results need at least
            // that.
            if (owner.getStage() < 5) {
                throw new HierarchyFilterException(new IllegalStateException("Project state below forecasted. Cannot obtain filter results."));
            }

            ServerSideFilterRmi filter = (ServerSideFilterRmi)getFilter(filterName);
            ForecastingProjectRmi projectRmi = (ForecastingProjectRmi)owner;
            boolean ovrdCodeSubmitted = false;
            double nfilterobs = -1;

            boolean sortBaseVarsPresentInSorted = false;

            // Names are compared case-insensitively. The first request with no recorded last
            // served filter never counts as a switch.
            boolean hasFilterChangedFromPreviousCall = (lastServedFilterName != null)
                    && (!filterName.equalsIgnoreCase(lastServedFilterName));

            //Let previous filter code drop its sorted dataset, if not already done
            //only if the previous filter is not marked persistent
            if (hasFilterChangedFromPreviousCall) {
                ServerSideFilterRmi oldFilter = null;
                try {
                    oldFilter = (ServerSideFilterRmi)getFilter(lastServedFilterName);
                } catch (HierarchyFilterException e) {
                    //Ignore. Not been able to retrieve the last served filter. What can be done?
                }

                // Filters marked to persist sorted results keep their sorted dataset when another
                // filter is served.
                if (oldFilter != null && (!oldFilter.isPersistSortedResults())) {
                    boolean anyErrors = false;
                    try {
                        String code = FilterCodeGenerator.getCode(102, oldFilter, projectRmi);
                        anyErrors = projectRmi.executeSASCode(code);
                        
                        projectRmi.getForecastingSession().addCode(code);
                        
                    } catch (Exception e) {
                        throw new HierarchyFilterException(e);
                    }

                    if (anyErrors) {
                        throw new HierarchyFilterException("SAS errors while removing sorted dataset for filter " + oldFilter.getName(), 11, new String[0]);
                    }
                    // mark the previous filter's sorted results as no longer present
                    oldFilter.setCodeStatus(Math.min(oldFilter.getCodeStatus(), 100));
                }
                // mark this one so that after the next filter change
                // its sorted dataset gets rebuilt
                if (!filter.isPersistSortedResults()) {
                    //but only if not marked persistent
                    filter.setCodeStatus(Math.min(filter.getCodeStatus(), 100));
                }
            }

            // Redo the entire sort if the sorted dataset is not known to exist
            if (filter.getCodeStatus() < 102) {

                //set marker to forcibly create new results
                filter.setCodeStatus(100);
                // Any code status below 102 forces a full rebuild, whatever request type was
                // passed. Status 102 is set only once a sorted dataset has been built.
                requestType = 102;
            } else if (requestType != 102) {
                // This is not a forced recreation. Check whether the sorted results
                // dataset still matches and has to be recreated.
                try {
                    if (requestType == 101
                            || lastServedFilterName == null
                            || hasFilterChangedFromPreviousCall) { //force check if SORTED results exist (can only exist for one filter at a time)

                        // The sorted dataset's row count must equal the filter's recorded count of
                        // filtered units. Any mismatch, such as the dataset having been removed,
                        // drops the status to 100 and forces a full rebuild.
                        double nobsInSortedDataset = getDelegate().getNobsForDataset(remoteSession,
                                new String[]{"_curfilt"}, "sorted", FilterCodeGenerator.getFilterLibnameStatement(filter, projectRmi));
                        // Dataset has been removed outside the FFE
                        if (nobsInSortedDataset != filter.getNumFilteredUnits()) {
                            filter.setCodeStatus(100);
                            requestType = 102;
                        }
                    }

                    // Request type 100 reuses the sorted data only if it already holds the
                    // statistic named by the project's CriterionOption setting as a system sort
                    // variable. Otherwise a full rebuild is forced.
                    if (requestType == 100) {
                        // check if existing dataset already contains the 'system' criterion var
                        Map currentSystemSortVars = filter.getSystemSortVariables();
                        ProcedureSetting criterionSetting = projectRmi.openProjectPreferences().getProcedureSettings().getProcedureSetting("CriterionOption");
                        // The key uses type 1006 and the trimmed, upper-cased criterion name, so
                        // it matches only entries stored in that same form.
                        FilterVariable fvar = new FilterVariable(1006, (criterionSetting.getValueAsString()).trim().toUpperCase());
                        if (!currentSystemSortVars.containsKey(fvar)) {
                            // no so set to regenerate sort code
                            filter.setCodeStatus(100);
                            requestType = 102;
                        }
                    }
                } catch (Exception e) {
                    throw new HierarchyFilterException(e);
                }
            }
            
            if (requestType == 102) {
                boolean prepareSorted = false;
                // A full rebuild is skipped only if nothing in the definition changed and
                // recomputing the system sort order leaves it equal to the map read just before
                // setSystemSortOrderForFilter ran.
                if (filter.isRecreateFilterResults() || filter.haveWhereClauseElementsChanged() || filter.haveUserSortVariablesChanged() ) {
                    //If there is a flag indicating filter changed or where clause elements have been modified
                    //or user has recently changed sort variables then re-create sorted results
                    prepareSorted = true;
                } else {
                    Map currentSystemSortVars = filter.getSystemSortVariables();
                    FilterCodeGenerator.setSystemSortOrderForFilter(filter, projectRmi, null);
                    if (!currentSystemSortVars.equals(filter.getSystemSortVariables())) {
                        prepareSorted = true;
                    }
                }
                if (prepareSorted) {
                    // The where clause is checked against current project settings only when a
                    // rebuild is about to happen. An invalid one stops the request with code
                    // 20480.
                    if (!filter.isWhereClauseValid(owner, true)) {
                        throw new HierarchyFilterException("For current project settings, filter " + filterName + " has invalid definition of where clause",
                                20480, new String[]{filterName});
                    }
                    // The returned flag records whether override-units code went into this build,
                    // so the page code below does not add it again.
                    ovrdCodeSubmitted = buildSortedDatasetFromScratch(filter, ovrdCodeSubmitted, true);
                    sortBaseVarsPresentInSorted = false;
                }
            } else if (requestType == 101) {
                boolean rerunSort = false;
                // Request type 101 re-sorts the existing results instead of rebuilding them, and
                // only when user or system sort variables changed.
                if (filter.haveUserSortVariablesChanged()) {
                    rerunSort = true;
                } else {
                    Map currentSystemSortVars = filter.getSystemSortVariables();
                    FilterCodeGenerator.setSystemSortOrderForFilter(filter, projectRmi, null);

                    if (!currentSystemSortVars.equals(filter.getSystemSortVariables())) {
                        rerunSort = true;
                    }
                }
                if (rerunSort) {
                    ovrdCodeSubmitted = rebuildSortedDataset(filter, ovrdCodeSubmitted);
                }
            }

            nfilterobs = filter.getNumFilteredUnits();
            // A negative count means sorted results were never prepared for this filter.
            if (nfilterobs < 0) {
                throw new HierarchyFilterException("Filtered results are not prepared " + filterName, 11, new String[0]);
            } 

            FilterResultsRmi results = null;
            // With no matching rows, an empty result is returned without contacting the server. It
            // reports page 0 of 0 and marks both directions as ended.
            if (nfilterobs == 0) {
                results = new FilterResultsRmi();
                results.setResultPages(new ArrayList());
                results.setPageNumber(0);
                results.setMaxPageNumber(0);
                results.setLastInBackwardDirection(true);
                results.setLastInForwardDirection(true);

                if (persistThisFilterAsLastServed) {
                    setLastServedFilterName(filterName);
                    setLastServedPageNumber(0);
                }

                return results;
            }


            //Page retrieval calculations

            double maxPageNumber = 1;
            double firstPageToRetrieve = 1;
            double lastPageToRetrieve = 1;
            double startObs = 0;
            double endObs = 0;
            // maxPageNumber is the ceiling of rows over page size. For example, 120 rows at 50 per
            // page gives floor 2, and because 2 * 50 < 120 it becomes 3.
            maxPageNumber = Math.floor(nfilterobs / getResultPageSize());
            if (maxPageNumber * getResultPageSize() < nfilterobs) {
                maxPageNumber++;
            }

            firstPageToRetrieve = desiredPageNumber;
            // Page numbers outside 1..maxPageNumber are clamped rather than rejected. The page
            // actually served can therefore differ from the one asked for, and the served number
            // is what gets reported and recorded.
            if (firstPageToRetrieve <= 0) {
                firstPageToRetrieve = 1;
            }
            if (firstPageToRetrieve > maxPageNumber) {
                firstPageToRetrieve = maxPageNumber;
            }

            double numberOfRequestedPages = numberOfPages;
            // Zero pages means one page. Any negative count means every page from the first served
            // page to the end.
            if (numberOfPages == 0) {
                //default is just one page
                numberOfRequestedPages = 1;
            } else if (numberOfPages < 0) {
                //negative indicates all pages
                numberOfRequestedPages = maxPageNumber;
            }
            // The observation range is 1-based and inclusive. For example, with 120 rows, 50 per
            // page, desired page 2 and two pages requested: last page is min(3, 3) = 3, startObs
            // is 51 and endObs is min(120, 150) = 120.
            lastPageToRetrieve = Math.min(firstPageToRetrieve + numberOfRequestedPages - 1, maxPageNumber);
            startObs = (firstPageToRetrieve - 1) * getResultPageSize() + 1;
            endObs = Math.min(nfilterobs, lastPageToRetrieve * getResultPageSize());
           

            try {
                //Collects the code generating the override units dataset (if needed)
                //and the code preparing the requested page
                StringBuffer prepResCode = new StringBuffer();
                Map finalDatasetVarOrder = FilterCodeGenerator.getFinalDatasetVarOrder(filter, projectRmi, displayOnlyVariables);
                
                
                // Override-units code is sent at most once per request, by whichever of the build,
                // re-sort or page step reaches it first.
                if (!ovrdCodeSubmitted) {
                    StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, projectRmi, (finalDatasetVarOrder != null) ? finalDatasetVarOrder.keySet() : null, false);
                    if (ovrdCode.length() > 0) {
                        prepResCode.append(ovrdCode);
                        ovrdCodeSubmitted = true;
                    }
                }

                // Each array is indexed by the 1-based position stored as the map value, minus
                // one.
                String[] columnNamesInOrder = new String[finalDatasetVarOrder.size()];
                Integer[] columnTypesInOrder = new Integer[finalDatasetVarOrder.size()];

                FilterVariable[] columnVariablesInOrder = new FilterVariable[finalDatasetVarOrder.size()];
                String[] columnFormatNamesInOrder = new String[finalDatasetVarOrder.size()];
                Map varsToFormat = new HashMap();
                
                fillResultColumnInformation(finalDatasetVarOrder, columnNamesInOrder, 
                    columnTypesInOrder, columnVariablesInOrder, columnFormatNamesInOrder, varsToFormat, projectRmi);

                // With numeric formatting off, the page code receives null instead of a format
                // map.
                if (!isFormatNumericColumnsInPage()) {
                    varsToFormat = null;
                }

                prepResCode.append(FilterCodeGenerator.getPrepareFilterPageCode(filter, finalDatasetVarOrder, 
                    sortBaseVarsPresentInSorted, projectRmi, startObs, endObs, varsToFormat));

                if (sortBaseVarsPresentInSorted) {
                    prepResCode.append(FilterCodeGenerator.getCode(105, filter, projectRmi));
                }

                // The delegate runs the page code. The error flag checked below comes from
                // recording that code in the forecasting session.
                results = getDelegate().retrieveFilterPage(remoteSession, prepResCode.toString(), columnNamesInOrder,
                    columnTypesInOrder, retrieveRowsEnabled, getResultPageSize(), true);

                
                boolean anyErrors = projectRmi.getForecastingSession().addCode(prepResCode.toString());

                if (anyErrors) {
                    throw new HierarchyFilterException("SAS errors while fetching result page " + firstPageToRetrieve + " for filter " + filterName, 11, new String[0]);
                }

                results.setColumnVariables(columnVariablesInOrder);
                results.setColumnFormatNames(columnFormatNamesInOrder);
                results.setByColumnInformation(projectRmi);
                results.setPageNumber(firstPageToRetrieve);
                results.setMaxPageNumber(maxPageNumber);

                // A single page is last in both directions. Otherwise the flags mark the first
                // page as the backward end and the last requested page as the forward end.
                if (firstPageToRetrieve == 1 || maxPageNumber == 1) {
                    results.setLastInBackwardDirection(true);
                } else {
                    results.setLastInBackwardDirection(false);
                }

                if (lastPageToRetrieve == maxPageNumber || maxPageNumber == 1) {
                    results.setLastInForwardDirection(true);
                } else {
                    results.setLastInForwardDirection(false);
                }
            } catch (Exception e) {
                throw new HierarchyFilterException(e);
            }

            // Requests with persistThisFilterAsLastServed false leave the recorded filter and page
            // untouched. A side query therefore does not cause the current filter's sorted dataset
            // to be dropped on the next request.
            if (persistThisFilterAsLastServed) {
                //so the next request can tell whether the filter has changed
                setLastServedFilterName(filterName);
                setLastServedPageNumber(firstPageToRetrieve);
            }

            return results;
        }
    }

    
    /**
     * Fills the four column arrays and, when numeric formatting is on, the map from variable to
     * format. Each map value must be a distinct position from 1 to the map size. A value outside
     * that range fails with an index error, and an unused position leaves nulls in the arrays.
     */
    private void fillResultColumnInformation(Map finalDatasetVarOrder, String[] columnNamesInOrder, 
            Integer[] columnTypesInOrder, FilterVariable[] columnVariablesInOrder, String[] columnFormatNamesInOrder, Map varsToFormat, ForecastingProjectRmi projectRmi) throws HierarchyFilterException {
        
            ByVariable[] byvars = projectRmi.openDataSpecification().getByVariables();
            Iterator iter = finalDatasetVarOrder.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
            
                FilterVariable fvar = (FilterVariable)entry.getKey();
                int order = ((Integer)entry.getValue()).intValue() - 1;
                columnNamesInOrder[order] = fvar.toString();//Derive the name in the output
                
                columnVariablesInOrder[order] = fvar;
                columnFormatNamesInOrder[order] = "";
                int type = fvar.getType();
                // By variables take type and format from the data-specification by variable whose
                // system name matches case-insensitively. If none matches, the column type stays
                // null.
                if (type == 1000) {
                    //By variables
                    for (int j = 0; j < byvars.length; j++) {
                        if (fvar.getName().equalsIgnoreCase(byvars[j].getSystemName())) {
                            columnTypesInOrder[order] = new Integer(byvars[j].getType());
                            String format = byvars[j].getVariableMetaData().getFormat();
                            if (format != null) {
                                columnFormatNamesInOrder[order] = format;
                            }
                            break;
                        }
                    }
                    
                } else if (type == 1001) {
                    // Type 1001 columns get type 0 whether or not formatting is on.
                    columnTypesInOrder[order] = 0;
                                    
                } else if(isFormatNumericColumnsInPage()) {
                    //Format Numeric columns
                    columnTypesInOrder[order] = 0;
                    
                    // With formatting on, every remaining column is typed 0. The format chosen
                    // here is both passed to the page code and reported to the caller.
                    String format = null;
                    if (type >= 1005 && type <= 1011) {
                        //Statistics of fit variables
                        String normalizedVarname = fvar.getName().trim().toUpperCase();
                        format = (String)StatisticsOfFit.NAMES_AND_FORMATS.get(normalizedVarname);
                    } else if (type == 1013) {
                        //Descriptive Statistics variables
                        String normalizedVarname = fvar.getName().trim().toUpperCase();
                        format = DescriptiveStatistics.getFormattingPattern(normalizedVarname);
                        
                        // START and END fall back to the time ID format when the descriptive
                        // statistics give no pattern for them.
                        if (format == null && (normalizedVarname.equals("START") || normalizedVarname.equals("END"))) {
                            //Time ID format
                            format = projectRmi.openDataSpecification().getTimeID().getFormat();
                        }
                    } else {
                        if (FilterCodeGenerator.isFilterVariableOfNumericType(fvar, projectRmi)) {
                            // Numeric columns of type 1012 use BEST., other numeric columns use
                            // NLD., and non-numeric ones get no format.
                            if (type == 1012) {
                                format = "BEST.";
                            } else {
                                format = "NLD.";
                            }
                        }
                    }
                    
                    if (format != null) {
                        varsToFormat.put(fvar, format);
                        columnFormatNamesInOrder[order] = format;
                    }
                    
                } else {
                    //No formatting
                    columnTypesInOrder[order] = FilterCodeGenerator.isFilterVariableOfNumericType(fvar, projectRmi) ? 
                            1 : 0;
                    
                    // Without formatting, START and END still report the time ID format name for
                    // their date values.
                    if (fvar.getType() == 1013) {
                        String normalizedVarname = fvar.getName().trim().toUpperCase();
                        if (normalizedVarname.equals("START") || normalizedVarname.equals("END")) {
                            //The START and END columns contain date time values
                            columnFormatNamesInOrder[order] = projectRmi.openDataSpecification().getTimeID().getFormat();
                        }
                    }
                }
        }
       
    }

    /**
     * Builds the base and sorted datasets for a filter in one remote call. The delegate returns
     * the filtered unit count first and the total series count second, both as Double. With
     * checkLogErrors false, SAS log errors are not raised and the filter is still marked as built.
     */
    private boolean buildSortedDatasetFromScratch(ServerSideFilterRmi filter, boolean ovrdCodeSubmitted, boolean checkLogErrors)
            throws HierarchyFilterException {
        
        try {

            ForecastingProjectRmi projectRmi = (ForecastingProjectRmi)owner;
            StringBuffer code = new StringBuffer();

            if (!ovrdCodeSubmitted) {
                StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, projectRmi, (filter.getUserSortVariables() != null) ? filter.getUserSortVariables().keySet() : null, true);
                if (ovrdCode.length() > 0) {
                    ovrdCodeSubmitted = true;
                    code.append(ovrdCode);
                }
            }

            code.append(FilterCodeGenerator.getPrepareBaseAndSortedCode(filter, projectRmi));
            
            List accessibleLevelNames = new ArrayList();
            HierarchyLevel[] levels = owner.openDataSpecification().getHierarchy().getHierarchyLevels();
            for (int i = 0; i < levels.length; i++) {
                if (levels[i].isAccessible()) {
                    accessibleLevelNames.add(levels[i].getLibName());
                }
            }
            // Only libraries of accessible hierarchy levels are passed.
            List filtAndTotalObs = getDelegate().prepareSortedResults(remoteSession, code.toString(), accessibleLevelNames);
            
            filter.setNumFilteredUnits(((Double)filtAndTotalObs.get(0)).doubleValue());
            setTotalNumberOfSeries(((Double)filtAndTotalObs.get(1)).doubleValue());
            
            boolean anyErrors = projectRmi.getForecastingSession().addCode(code.toString());
            if (checkLogErrors && anyErrors) {
                throw new HierarchyFilterException("SAS errors while creating sorted results for filter " + filter.getName(), 11, new String[0]);
            }           
            
            // The recreate flag is cleared and status 102 set only after the remote call
            // succeeded. A failure leaves the filter's previous state.
            filter.setRecreateFilterResults(false);
            filter.setCodeStatus(102);

            return ovrdCodeSubmitted;
        } catch (Exception e) {
            throw new HierarchyFilterException("Cannot create sorted results for filter " + filter.getName(), 11, new String[0], e);
        }
    }
    
    /**
     * Re-sorts existing filtered results, adding override-units code only if this request has not
     * sent it yet. Returns the updated flag.
     */
    private boolean rebuildSortedDataset(ServerSideFilterRmi filter, boolean ovrdCodeSubmitted) throws HierarchyFilterException {

        try {
            StringBuffer code = new StringBuffer();
            ForecastingProjectRmi projectRmi = (ForecastingProjectRmi)owner;
                       
            if (!ovrdCodeSubmitted) {
                StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, projectRmi, (filter.getUserSortVariables() != null) ? filter.getUserSortVariables().keySet() : null, false);
                if (ovrdCode.length() > 0) {
                    ovrdCodeSubmitted = true;
                    code.append(ovrdCode);
                }
            }

            code.append(FilterCodeGenerator.getPrepareResortedResultsCode(filter, projectRmi));
            boolean anyErrors = projectRmi.executeSASCode(code.toString());
            
            projectRmi.getForecastingSession().addCode(code.toString());
            if (anyErrors) {
                throw new HierarchyFilterException("SAS errors while resorting results for filter " + filter.getName(), 11, new String[0]);
            }
            
            return ovrdCodeSubmitted;
        } catch (Exception e) {
            throw new HierarchyFilterException("Cannot resort results for filter " + filter.getName(), 11, new String[0], e);
        }
    }
    
    /**
     * The delegate is created on first use through the owning project, which must be a
     * ForecastingProjectRmi.
     */
    private RemoteFilterProcessorRmi getDelegate() throws HierarchyFilterException {
        try {
            if (delegate == null) {
                delegate = ((ForecastingProjectRmi)owner).createRemoteFilterProcessorRmi();
            }
            return delegate;
        } catch (ForecastingProjectException e) {
            throw new HierarchyFilterException(e);
        }
    }

    public String getLastServedFilterName() {
        return lastServedFilterName;
    }

    private void setLastServedFilterName(String lastServedFilterName) throws HierarchyFilterException {
        this.lastServedFilterName = lastServedFilterName;
        try {
            getDelegate().setLastServedFilterName(lastServedFilterName);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }
    
    public double getLastServedPageNumber() {
        return lastServedPageNumber;
    }

    private void setLastServedPageNumber(double lastServedPageNumber) throws HierarchyFilterException {
        this.lastServedPageNumber = lastServedPageNumber;
        try {
            getDelegate().setLastServedPageNumber(lastServedPageNumber);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }

    /************************************************************************
     *************** Methods to support saving project stuff ****************
     ************************************************************************
     */

    /*
     * Submits the clean-up code for all filters, clears the filter library
     * and stores the filters and display-only variables with the delegate.
     */
    public void saveFilters() throws HierarchyFilterException {
        synchronized (owner.getForecastingSession()) {
            try {
                ForecastingProjectRmi projectRmi = (ForecastingProjectRmi)owner;
                StringBuffer code = new StringBuffer();
                Iterator iter = filterMap.values().iterator();
                
                while (iter.hasNext()) {
                    //Do the clean up on server
                    ServerSideFilterRmi filter = (ServerSideFilterRmi)iter.next();
                    if (filter == null) {
                        continue;
                    }

                    // Each filter's clean-up code (type 104) is collected, and all of it is
                    // submitted as one batch.
                    code.append(FilterCodeGenerator.getCode(104, filter, projectRmi));
                    
                    // Non-persistent filters drop to status 100 so their sorted data is rebuilt on
                    // the next request.
                    if (!filter.isPersistSortedResults()) {
                        //Need to remove the sorted dataset. As not marked as persistent
                        filter.setCodeStatus(Math.min(filter.getCodeStatus(), 100));
                    }
                    // The library clear is appended once, after the last filter, so it is issued
                    // only when at least one filter exists.
                    if (!iter.hasNext()) {
                        //try to deassign library so it can be written to
                        code.append("\nlibname ").append("_curfilt").append(" clear;\n");
                    }
                }

                // With no filters nothing is submitted, but the map and display-only variables are
                // still stored with the delegate.
                if (code.length() > 0) {
                    //There is code to remove the footprint
                    boolean anyErrors = projectRmi.executeSASCode(code.toString());
                    
                    projectRmi.getForecastingSession().addCode(code.toString());

                    if (anyErrors) {
                        throw new HierarchyFilterException("SAS errors while cleaning up filter footprint", 20483, new String[0]);
                    }
                }
                
                delegate.setFilterMap(filterMap);
                delegate.setDisplayOnlyVariables(displayOnlyVariables);
            } catch (Exception e) {
                throw new HierarchyFilterException(e);
            }
        }
    }
    

    public void setDisplayOnlyVariables(Map displayOnlyVariables) throws HierarchyFilterException {
        
        // Null is accepted and clears the setting without checks.
        if (displayOnlyVariables != null) {
            Iterator iter = displayOnlyVariables.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                
                Object var = entry.getKey();
                Object value = entry.getValue();
                
                if (!(var instanceof FilterVariable)) {
                    throw new HierarchyFilterException(new IllegalArgumentException("Argument must contain a map with only FilterVariable objects as keys."));
                }
                
                if(!((FilterVariable)var).isValid(owner, false)) {
                    throw new HierarchyFilterException(new IllegalArgumentException("Variable " + (FilterVariable)var + " is not valid"));
                }
                
                if (!(value instanceof Integer)) {
                    throw new HierarchyFilterException(new IllegalArgumentException("Argument must contain a map with only Integer objects as values."));
                }
                
                Integer intval = (Integer)value;
                
                // Values are 1-based positions bounded by the map size. For example, three entries
                // allow values 1 to 3.
                if (intval.intValue() < 1 || intval.intValue() > displayOnlyVariables.size()) {
                    throw new HierarchyFilterException(new IllegalArgumentException("The values in the map must be between 1 and " + displayOnlyVariables.size()));                    
                }
            }
        }// end if            
        
        this.displayOnlyVariables = displayOnlyVariables;
        
        try {
            getDelegate().setDisplayOnlyVariables(displayOnlyVariables);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }

    public Map getDisplayOnlyVariables() {
        return displayOnlyVariables;
    }

    
    /**
     * Adds the server side equivalents of the given client side filters.
     * @param listOfFilters list of HierarchyFilter objects of the client side
     * @throws HierarchyFilterException if a filter cannot be added
     */
    public void migrateClientSideFilterDefinitions(ArrayList listOfFilters) throws HierarchyFilterException {
        
        //The order in which the filters are added must not change
        //Otherwise, a filter may contain in its definition, names of other filters that will not be available.
        Iterator iter = listOfFilters.iterator();
        // Filters are added in list order. A client filter with no server-side equivalent is
        // skipped.
        while(iter.hasNext()) {
            HierarchyFilter clientSideFilter = (HierarchyFilter)iter.next();
            ServerSideFilter serverSideFilter = FilterTranslator.getEquivalentServerSideFilter(clientSideFilter);
            if (serverSideFilter != null) {
                addFilter(serverSideFilter);
            }
        }
    }

    
    /**
     * Marks filters as needing to be recreated, or rebuilds them, depending on the
     * lowest and highest of the new stages compared with the old stage.
     */
    public void setRecreateFilterResults(int[] newStages, int oldStage) throws HierarchyFilterException {
        
        // An empty array changes nothing.
        if (newStages.length == 0) {
            return;
        }
        
        int minNewStage = newStages[0];
        if (newStages.length == 1) {
            setRecreateFilterResults(minNewStage, oldStage);
        } else {
            // With several stages only the lowest and highest matter. The lowest is applied
            // against the old stage, then the highest against the lowest. For example, new stages
            // {6, 3} with old stage 5 first mark all filters (3 after 5), then rebuild all (6
            // after 3).
            int maxNewStage = newStages[newStages.length - 1];
            
            for (int i = 0; i < newStages.length; i++) {
                if (minNewStage > newStages[i]) {
                    minNewStage = newStages[i];
                }
                if (maxNewStage < newStages[i]) {
                    maxNewStage = newStages[i];
                }
            }
            
            setRecreateFilterResults(minNewStage, oldStage);
            if (maxNewStage != minNewStage) {
                setRecreateFilterResults(maxNewStage, minNewStage);
            }
        }
        
    }
    
    /**
     * Rules by stage, with 5 as the forecasted stage. Rerunning stage 5 marks filters for rebuild,
     * and so does moving above 5 from exactly 5. Reaching 5 or higher from below 5 rebuilds them
     * at once. Going back to stage 0 lowers every code status to 100. Rerunning or backing up to a
     * stage from 1 to 4 marks filters for rebuild, while moving forward below 5 changes nothing.
     * Reaching 6 from above 5 marks only filters that use overrides, and other moves above 5
     * change nothing.
     */
    private void setRecreateFilterResults(int newStage, int oldStage) throws HierarchyFilterException {
                
            if (newStage == 5) {
                if (oldStage >= newStage) {
                    //Stage 5 is run again
                    markAllFiltersForRebuild();
                } else {
                    //Going forward to stage 5
                    rebuildAllFilters();
                }
            } else if (newStage < 5) {
                if (newStage == 0) {
                    //Going back to the first stage
                    setAllFilterCodeStates(100);
                } else if (oldStage >= newStage) {
                    //Rerunning or backing up to a stage below 5
                    markAllFiltersForRebuild();
                }
            } else if (oldStage < 5) {
                //Going from below stage 5 to a higher stage
                rebuildAllFilters();
            } else  if (oldStage == 5) {
                markAllFiltersForRebuild();
            } else if (newStage == 6) {
                markOverrideNoteFiltersDirty(true);
            }
    }
    

       
    public void markOverrideFiltersDirty() {
        markOverrideNoteFiltersDirty(true);
    }
    
    public void markNoteFiltersDirty() {
        markOverrideNoteFiltersDirty(false);
    }
    
    /**
     * A filter is dirty when its user sort variables contain _OVERRIDE_ (or _NOTE_), or any where
     * clause element uses a variable of type 1003 (or 1004). Dirty filters are only flagged for
     * rebuild, not rebuilt.
     */
    private void markOverrideNoteFiltersDirty(boolean isOverride) {
        
        int type;
        FilterVariable filtVar;

        if (isOverride) {
            type = 1003;
            filtVar = new FilterVariable(1003, "_OVERRIDE_");
        } else {
            type = 1004;
            filtVar = new FilterVariable(1004, "_NOTE_");
        }
        
        ArrayList filters = new ArrayList();
        Iterator iter = filterMap.values().iterator();
        while(iter.hasNext()) {
            ServerSideFilterRmi filter = (ServerSideFilterRmi)iter.next();
            
            boolean dirty = false;
            
            Map sortVars = filter.getUserSortVariables();
            ArrayList elements = filter.getWhereClauseElements();
            if (sortVars != null && sortVars.containsKey(filtVar)) {
                dirty = true;
            } else if (elements != null) {
                for (int i = 0; i < elements.size(); i++) {
                    WhereClauseElement elem = (WhereClauseElement)elements.get(i);
                    if (elem.getVariable().getType() == type) {
                        dirty = true;
                        break;
                    }
                }
            }
            
            if (dirty) {
                filters.add(filter);
            }
        }
        
        markFiltersForRebuild((ServerSideFilterRmi[])filters.toArray(new ServerSideFilterRmi[0]));
    }
    
    /**
     * Only lowers statuses: a filter already below status_code keeps its value.
     */
    public void setAllFilterCodeStates(int status_code) {
        if (filterMap != null) {
            Iterator iter = filterMap.values().iterator();
            while(iter.hasNext()) {
                ServerSideFilterRmi filter = (ServerSideFilterRmi) iter.next();
                filter.setCodeStatus(Math.min(filter.getCodeStatus(), status_code));
            }
        }
    }

    private void markAllFiltersForRebuild() {
        if (filterMap != null) {
            markFiltersForRebuild((ServerSideFilterRmi[])filterMap.values().toArray(new ServerSideFilterRmi[0]));
        }
    }
    
    private void markFiltersForRebuild(ServerSideFilterRmi[] filters) {
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                filters[i].setRecreateFilterResults(true);
            }
        }
    }
    
    /**
     * Rebuilds every filter at once, clearing user sort variables first. Filters with an invalid
     * where clause lose their sort variables but are not rebuilt, and SAS log errors are not
     * raised.
     */
    private void rebuildAllFilters() throws HierarchyFilterException {
        if (filterMap != null) {
            boolean ovrdCodeSubmitted = false;
            Iterator iter = filterMap.values().iterator();
            while(iter.hasNext()) {
                ServerSideFilterRmi filter = (ServerSideFilterRmi)iter.next();
                
                //First remove all the sort variables defined by the user
                filter.setUserSortVariables(new HashMap());
                
                //Now if it has a valid where clause then rebuild the results.
                if (!filter.isWhereClauseValid(owner, true)) {
                    continue;
                }
                ovrdCodeSubmitted = buildSortedDatasetFromScratch(filter, ovrdCodeSubmitted, false);
            }
        }
    }
    
    public double getTotalNumberOfSeries() {
        return totalNumberOfSeries;
    }

    public void setTotalNumberOfSeries(double totalNumberOfSeries) throws HierarchyFilterException {
        this.totalNumberOfSeries = totalNumberOfSeries;
        try {
            getDelegate().setTotalNumberOfSeries(totalNumberOfSeries);
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
    }

    
    public boolean isFormatNumericColumnsInPage() {
        return formatNumericColumnsInPage;
    }

    public int setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage, String clientLocaleName) throws HierarchyFilterException {
        this.formatNumericColumnsInPage = formatNumericColumnsInPage;
        
        
        // The locale name is kept, trimmed and upper-cased, only when formatting is on. Otherwise
        // null is sent.
        if (formatNumericColumnsInPage && clientLocaleName != null) {
            this.resultsLocaleName = clientLocaleName.trim().toUpperCase();
        } else {
            this.resultsLocaleName = null;
        }
        int localeStatus = -1;
        
        try {
            getDelegate().setFormatNumericColumnsInPage(this.formatNumericColumnsInPage);
            // The server returns the status first and the locale name it settled on second. A
            // status of 2 is stored as -1 but returned to the caller unchanged.
            Object[] retval = getDelegate().setAndValidateResultsLocaleName(remoteSession, this.resultsLocaleName);
            localeStatus = ((Integer)retval[0]).intValue();
            this.resultsLocaleName = (String)retval[1];
            if (localeStatus == 2) {
                this.resultsLocaleStatus = -1;
            } else {
                this.resultsLocaleStatus = localeStatus;
            }
            
            owner.updateLastModifiedTime();
        } catch (Exception e) {
            throw new HierarchyFilterException(e);
        }
        
        return localeStatus;
    }

    
    public int getResultsLocaleStatus() {
        return resultsLocaleStatus;
    }

     public String getResultsLocaleName() {
        return resultsLocaleName;
    }

}
