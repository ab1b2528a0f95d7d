/*
 * Exposes a session's filter processor to remote callers by forwarding each call to
 * midtier.services.filterProcessor. Every method turns the session key into a request context and
 * passes that context, with its own arguments unchanged, to the service method of the same name.
 * It then returns the service's result. Any Throwable from the service goes through
 * processException and the result is thrown, and the context is released in a finally block
 * whether the call returned or failed. The adapter keeps no filter state of its own: create, the
 * setters, getState and destroy all act on what the service holds for the session, so any required
 * call order is left to that service.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterResultsImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFilterProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Takes the midtier field, createRequestContext, releaseRequestContext and processException from
 * RemoteServiceAdapter, and every method below uses them in the same order: create the context,
 * delegate, translate on failure, release.
 */
public class RemoteFilterProcessorServiceAdapter extends RemoteServiceAdapter implements RemoteFilterProcessorServiceInterface  {

	/**
	 * Default Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only hands the midtier context to the superclass, which keeps it as the midtier field read
	 * by every method below; any CheckedExceptionWrapper comes from that constructor.
	 */
	public RemoteFilterProcessorServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

/*-----------------------------------------------------*
 * 
 * Lifecycle 
 * 
 *-----------------------------------------------------*/	
    public void create(String sessionKey, FilterProcessorState state, String pid)
    		throws CheckedExceptionWrapper {
	    	// The context is created before the try, so if createRequestContext itself throws,
	    	// nothing is released and processException is not applied; only failures of the
	    	// delegated call are translated.
	    	MidtierRequestContext context = createRequestContext(false, sessionKey);
	        try {
	        		// Passes the FilterProcessorState and pid through untouched; the adapter does
	        		// not check either for null.
	        		midtier.services.filterProcessor.create(context, state, pid);
	        } catch (Throwable err) {
	                // Catching Throwable means errors as well as exceptions from the service reach
	                // processException; whatever it returns is thrown, and the throws clause means
	                // that must be a CheckedExceptionWrapper or an unchecked type.
	                throw processException(err);
	        } finally {
	                // Release runs after a normal return and after the rethrow alike, so a failing
	                // service call does not leave the request context held.
	                releaseRequestContext(context);
	        }
    }
    
    public void destroy(String sessionKey) 
    		throws CheckedExceptionWrapper {
		MidtierRequestContext context = createRequestContext(false, sessionKey);
		try {
				// destroy takes no other argument; the session key, carried in the context, is all
				// the service receives to decide what to tear down.
				midtier.services.filterProcessor.destroy(context);
		} catch (Throwable err) {
				throw processException(err);
		} finally {
				releaseRequestContext(context);
		}
    }   
    
	/**
	 * Calls the filter processor's removeFilter method.
	 * @param filter the filter to remove
	 * @throws CheckedExceptionWrapper
	 */
	public void removeFilter(String sessionKey, ServerSideFilter filter) 
			throws CheckedExceptionWrapper {
			
		MidtierRequestContext context = createRequestContext(false, sessionKey);
		try {
				// The ServerSideFilter is forwarded as given; the adapter does not check whether
				// the session already has it.
				midtier.services.filterProcessor.removeFilter(context, filter);
		} catch (Throwable err) {
				throw processException(err);
		} finally {
				releaseRequestContext(context);
		}
	}   

    
	/**
	 * Calls the filter processor's addFilter method.
	 * @param filter the filter to add
	 */	
	public void addFilter(String sessionKey, ServerSideFilter filter)
	    throws CheckedExceptionWrapper {		
		MidtierRequestContext context = createRequestContext(false, sessionKey);
		try {
			midtier.services.filterProcessor.addFilter(context, filter);
		}catch (Throwable err) {
			throw processException(err);
		}finally{
			releaseRequestContext(context);
		}
	}

	
	/**
	 * Calls the filter processor's renameFilter method.
	 * @param filterName name of the filter
	 * @param newFilterName new name of the filter
	 * @throws CheckedExceptionWrapper 
	 */
	public void renameFilter(String sessionKey, String filterName, String newFilterName)
			throws CheckedExceptionWrapper {

		MidtierRequestContext context = createRequestContext(false, sessionKey);
		try {
			// Both names are passed verbatim; the adapter checks neither that the old name exists
			// nor that the new one is free.
			midtier.services.filterProcessor.renameFilter(context, filterName, newFilterName);
		}catch (Throwable err) {
			throw processException(err);
		}finally{
			releaseRequestContext(context);
		}
	}
	
	
	/**
	 * Calls the filter processor's prepareSortedResults method.
	 * @throws CheckedExceptionWrapper 
	 */
	public List prepareSortedResults(String sessionKey, String sortedDatasetName, List libnameStatements)	
		throws CheckedExceptionWrapper {	
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				// The return sits inside the try, so the List is obtained first and the finally
				// block then releases the context before the caller receives it.
				return midtier.services.filterProcessor.prepareSortedResults(context, sortedDatasetName, libnameStatements);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}
	}


	/**
	 * Calls the filter processor's retrieveFilterPage method.
	 * @throws CheckedExceptionWrapper 
	 */
	public FilterResultsImpl retrieveFilterPage(String sessionKey, String preparesSortedResultsCode, String[] requestedVariablesInOrder, 
		Integer[] variableSASTypesInOrder, boolean isSelected, int noOfObsToBeRetrieved, boolean retrieveIdBy)
		throws CheckedExceptionWrapper {	
		
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				// The variable-name and type arrays are forwarded separately with no check here
				// that their lengths agree; the observation count and both flags are forwarded
				// unchanged as well.
				return midtier.services.filterProcessor.retrieveFilterPage(context, 
							preparesSortedResultsCode, requestedVariablesInOrder, variableSASTypesInOrder, isSelected, noOfObsToBeRetrieved, retrieveIdBy);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}
	}


	/**
	 * Calls the filter processor's getSortedDatasetVars method.
	 * @throws CheckedExceptionWrapper 
	 */	
	public Set getSortedDatasetVars(String sessionKey, String filterLibnameStmt)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				return midtier.services.filterProcessor.getSortedDatasetVars(context, filterLibnameStmt);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}
	}
	

	/**
	 * Calls the filter processor's setAndValidateResultsLocaleName method.
	 * @throws CheckedExceptionWrapper 
	 */	
	public Object[] setAndValidateResultsLocaleName(String sessionKey, String clientLocaleName)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				// The Object[] is returned as the service built it; the adapter interprets neither
				// its length nor its element types.
				return midtier.services.filterProcessor.setAndValidateResultsLocaleName(context, clientLocaleName);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}
	}



	/**
	 * Calls the filter processor's setTotalNumberOfSeries method.
	 * @param totalNoOfSeries the total number of series
	 * @throws CheckedExceptionWrapper 
	 */
	public void setTotalNumberOfSeries(String sessionKey, double totalNoOfSeries)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				// The series total travels as a double rather than an integer type and is
				// forwarded without any range check at this layer.
				midtier.services.filterProcessor.setTotalNumberOfSeries(context,totalNoOfSeries);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}
	}

	
	/**
	 * Calls the filter processor's setFormatNumericColumnsInPage method.
	 * @throws CheckedExceptionWrapper 
	 */
	public void setFormatNumericColumnsInPage(String sessionKey, boolean shouldFormatNumericColumnsInPage)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					midtier.services.filterProcessor.setFormatNumericColumnsInPage(context, shouldFormatNumericColumnsInPage);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}
	}

	
	
	/**
	 * Calls the filter processor's setDisplayOnlyVariables method
	 * @param displayOnlyVariables a Map of display only variables
	 * @throws CheckedExceptionWrapper 
	 */
	public void setDisplayOnlyVariables(String sessionKey, Map displayOnlyVariables)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					// The untyped Map is handed on without a copy or validation, so the service
					// receives the very map object this method was given.
					midtier.services.filterProcessor.setDisplayOnlyVariables(context, displayOnlyVariables);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}
	}

	/**
	 * Calls the filter processor's setResultPageSize method
	 * @param pageSize the paging size
	 * @throws CheckedExceptionWrapper 
	 */
	public void setResultPageSize(String sessionKey, int pageSize)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					// pageSize is passed as-is; zero or negative values are not rejected at this
					// layer.
					midtier.services.filterProcessor.setResultPageSize(context, pageSize);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}
	}


	/**
	 * Calls the filter processor's setFilterMap method
	 * @param filterNameToFilterMap the filters keyed by name
	 * @throws CheckedExceptionWrapper 
	 */
	public void setFilterMap(String sessionKey, Map filterNameToFilterMap)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					// Like the display-only map above, the name-to-filter map is forwarded without
					// copying or checking its keys against the filters.
					midtier.services.filterProcessor.setFilterMap(context, filterNameToFilterMap);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}	
	}

	/**
	 * Calls the filter processor's setLastServedFilterName method
	 * @param lastServedFilteredExplorerName name of the last served filter
	 * @throws CheckedExceptionWrapper 
	 */
	public void setLastServedFilterName(String sessionKey, String lastServedFilteredExplorerName)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					midtier.services.filterProcessor.setLastServedFilterName(context, lastServedFilteredExplorerName);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}
	}
	

	/**
	 * Calls the filter processor's setLastServedPageNumber method
	 * @param lastServedPageNumber number of the last served page
	 * @throws CheckedExceptionWrapper 
	 */
	public void setLastServedPageNumber(String sessionKey, double lastServedPageNumber)
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					// The page number is a double like the series total above and reaches the
					// service unchanged.
					midtier.services.filterProcessor.setLastServedPageNumber(context, lastServedPageNumber);
			}catch (Throwable err) {
					throw processException(err);
			}finally{
					releaseRequestContext(context);
			}
	}


	public FilterProcessorState getState(String sessionKey)
		throws CheckedExceptionWrapper {

			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
				// Returns whatever FilterProcessorState the service reports for this session; it
				// is the same type that create accepts.
				return midtier.services.filterProcessor.getState(context);
			}catch (Throwable err) {
				throw processException(err);
			}finally{
				releaseRequestContext(context);
			}	
	}

}
