/*
 * Forwards hierarchy queries for a session to midtier.services.hierarchy. Each method builds a
 * request context from the session key and passes it, with its arguments unchanged, to the service
 * method of the same name. Any Throwable is translated through processException, and the context
 * is released in a finally block, so it is freed after both success and failure.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteHierarchyServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.ArrayList;

public class RemoteHierarchyServiceAdapter extends RemoteServiceAdapter implements RemoteHierarchyServiceInterface {

	/**
	 * Default Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only passes midtier to the superclass, which supplies the midtier field and the
	 * request-context helpers used below.
	 */
	public RemoteHierarchyServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

	 public HierarchyFilter[] getUnitKeyFilters(String sessionKey, String[] unitKeyFilterQueries, ByVariable[] byMetaArray) 
	 		throws CheckedExceptionWrapper {	
		 	// Created outside the try, so a failure here propagates untranslated and there is no
		 	// context to release.
		 	MidtierRequestContext context = createRequestContext(false, sessionKey);
		 	try {
		  		// The query strings and byMetaArray are forwarded as separate arrays; nothing here
		  		// checks that they line up or are non-null.
		  		return midtier.services.hierarchy.getUnitKeyFilters(context, unitKeyFilterQueries, byMetaArray);
		  	}catch(Throwable t){
		  		throw processException(t);
		  	}finally{
		  		releaseRequestContext(context);
		  	}
	  	}
 	  
	 
	 public DescriptiveStatistics getDescriptiveStatistics(String sessionKey, String descriptiveStatisticsQuery) 
			 throws CheckedExceptionWrapper {
		 	MidtierRequestContext context = createRequestContext(false, sessionKey);
		 	try {
		 		return midtier.services.hierarchy.getDescriptiveStatistics(context, descriptiveStatisticsQuery);
		 	}catch(Throwable t){
		 		throw processException(t);
		 	}finally{
		 		releaseRequestContext(context);
		 	}
  	}
 	 		 
/**
 * Passes the queries for all levels to the hierarchy service and
 * returns its list of unit key maps.
 * @param queryList the queries for all levels
 * @return the ArrayList of Maps
 * @throws CheckedExceptionWrapper
 */
	 public ArrayList getUnitKeyMSLMaps(String sessionKey, int[] hasSummaryArray, ArrayList queryList) 
	 		throws CheckedExceptionWrapper {	
		 	MidtierRequestContext context = createRequestContext(false, sessionKey);
		 	try {
		 		// hasSummaryArray and queryList go through unchanged; the raw ArrayList result is
		 		// returned, and the finally block then releases the context.
		 		return midtier.services.hierarchy.getUnitKeyMSLMaps(context, hasSummaryArray, queryList);
		 	}catch(Throwable t){
		 		throw processException(t);
		 	}finally{
	 			releaseRequestContext(context);
		 	}		
	 }
	 
	 public void createHierarchyStructure(String sessionKey, String[] byVariableNames) 
		throws CheckedExceptionWrapper {
			MidtierRequestContext context = createRequestContext(false, sessionKey);
			try {
					// Returns nothing, so a caller learns of success only from the absence of an
					// exception.
					midtier.services.hierarchy.createHierarchyStructure(context, byVariableNames);
		 	}catch(Throwable t){
		 		throw processException(t);
		 	}finally{
	 			releaseRequestContext(context);
		 	}	
	 }


}
