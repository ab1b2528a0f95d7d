/*
 * Guards and forwards each filter operation for a request to the MidtierFilterProcessor stored in
 * that request's session. Because the processor lives in session.filterProcessor, calls must go in
 * the order create, then any number of operations, then destroy. Each operation method first
 * checks whether that field is set and throws IllegalStateException when it is in the wrong state.
 * Apart from create, which also requires the project check, the methods do no work themselves:
 * every result and state change comes from the processor.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterResultsImpl;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class providing the implementation for creating, destroying and using
 * {@link MidtierFilterProcessor} objects, which encapsulate the filter state and functionality
 * kept in the request session on the midtier.
 */
public class FilterProcessorService 
        extends MidtierService 
{

    /**
     * Passes the shared midtier context to the base service; this class adds no fields, so all
     * filter state is per session rather than per service.
     */
    public FilterProcessorService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Throws when the presence of the session's processor differs from what the caller requires.
     * Boxing gives the canonical Boolean instances, so the != compares values. For example,
     * exists=true with a null field gives "does not exist", and exists=false with a set field
     * gives "already exists".
     */
    private void assertFilterProcessor(MidtierRequestContext request, boolean exists) {
        if ( (Boolean)(request.session.filterProcessor != null) != (Boolean)exists )
            throw new IllegalStateException(exists ? "Filter processor context does not exist" : 
                                                     "Filter processor context already exists");
    }

    /**
     * Requires the project check to pass and no processor to exist yet, so a second create without
     * destroy throws. If the processor's constructor throws, for example when its directory or
     * marker data set cannot be made, the session field stays null.
     */
    public void create(MidtierRequestContext request, FilterProcessorState state, String path) {
   
        assertProject(request, true);
        assertFilterProcessor(request, false);
        
        request.session.filterProcessor =
            new MidtierFilterProcessor(request, state, path);
    }

    /**
     * Only drops the session's reference. Filter directories and data sets on the server are left
     * in place, so a later create over the same path finds them again.
     */
    public void destroy(MidtierRequestContext request) {
       
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor = null;
    }

    public void removeFilter(MidtierRequestContext request, ServerSideFilter filter) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.removeFilter(request, filter);
    }
 
    public void addFilter(MidtierRequestContext request, ServerSideFilter filter) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.addFilter(request, filter);
    }

    public void renameFilter(MidtierRequestContext request, String name, String newName) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.renameFilter(request, name, newName);
    }

    /**
     * Returns the processor's two-element list, filtered count first and total series count
     * second.
     */
    public List prepareSortedResults(MidtierRequestContext request, String code, List accessibleLevelNames) {
        
        assertFilterProcessor(request, true);
        
        return request.session.filterProcessor.
            prepareSortedResults(request, code, accessibleLevelNames);
    }

    /**
     * All argument checking, locale switching and paging happen in the processor; an empty
     * FilterResultsImpl comes back when the page code reports errors.
     */
    public FilterResultsImpl retrieveFilterPage(MidtierRequestContext request, String prepareFilterPageCode,
                                                String[] columnNamesInOrder, Integer[] columnTypesInOrder, 
                                                boolean retrieveRowsEnabled, int pageSize,
                                                boolean isLevelColumnEnabled ) {
        assertFilterProcessor(request, true);
        
        return request.session.filterProcessor.retrieveFilterPage(request, prepareFilterPageCode, 
                                                                  columnNamesInOrder, columnTypesInOrder,
                                                                  retrieveRowsEnabled, pageSize,
                                                                  isLevelColumnEnabled);
    }

    public Set getSortedDatasetVars(MidtierRequestContext request, String filterLibnameStatement) {
        assertFilterProcessor(request, true);
        
        return request.session.filterProcessor.getSortedDatasetVars(request, filterLibnameStatement);
    }

    /**
     * Returns {status Integer, remembered locale name}, which the processor derives by probing the
     * server's LOCALE option.
     */
    public Object[] setAndValidateResultsLocaleName(MidtierRequestContext request, String clientLocaleName ) {
        assertFilterProcessor(request, true);
        
        return request.session.filterProcessor.setAndValidateResultsLocaleName(request, clientLocaleName); 
    }

    /**
     * The setters from here down only store values into the processor's state object, and each
     * still requires an existing processor.
     */
    public void setTotalNumberOfSeries(MidtierRequestContext request, double totalNumberOfSeries) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setTotalNumberOfSeries(totalNumberOfSeries);
    }

    public void setFormatNumericColumnsInPage(MidtierRequestContext request, boolean formatNumericColumnsInPage) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setFormatNumericColumnsInPage(formatNumericColumnsInPage);
    }

    public void setDisplayOnlyVariables(MidtierRequestContext request, Map displayOnlyVariables ) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setDisplayOnlyVariables(displayOnlyVariables);
    }

    public void setResultPageSize(MidtierRequestContext request, int pageSize) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setResultPageSize(pageSize);
    }

    public void setFilterMap(MidtierRequestContext request, Map filterMap) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setFilterMap(filterMap);
    }

    public void setLastServedFilterName(MidtierRequestContext request, String lastServedFilterName) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setLastServedFilterName(lastServedFilterName);
    }

    public void setLastServedPageNumber(MidtierRequestContext request, double lastServedPageNumber) {
        assertFilterProcessor(request, true);
        
        request.session.filterProcessor.setLastServedPageNumber(lastServedPageNumber);
    }

    /**
     * Returns the processor's live state object, so the caller sees and shares later changes made
     * through this service.
     */
    public FilterProcessorState getState(MidtierRequestContext request) {
        assertFilterProcessor(request, true);
        
        return request.session.filterProcessor.getState();
    }

}
