/*
 * Exposes report operations to remote callers by forwarding each call to midtier.services.report
 * under a request context bound to the caller's session. Every method follows the same order:
 * create the request context before the try block, delegate inside it, turn any Throwable into a
 * CheckedExceptionWrapper with processException, and destroy the context in finally. The context
 * is created outside the try, so a null or unknown session key fails before delegation. In that
 * case there is no context to release.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteReportServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteReportServiceAdapter extends RemoteServiceAdapter implements RemoteReportServiceInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Only stores the shared midtier context through the base class; no session is looked up until
	 * a method runs.
	 */
	public RemoteReportServiceAdapter(final MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}
	
	
	
	
    /**
     * Deploys the sample reports
     */
    public void
    deploySampleReports(
    	String sessionKey,
    	boolean overwrite
    ) throws CheckedExceptionWrapper {

    	// A null key, or a key missing from the session map, fails here as a
    	// CheckedExceptionWrapper, so the report service is never reached.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
        
    	try {
            midtier.services.report.deploySampleReports(
            	context,
                overwrite
            );
        } catch (final Throwable t) {
        	// Catching Throwable means errors as well as runtime exceptions are filtered and
        	// rewrapped before they leave, so callers get the declared CheckedExceptionWrapper.
        	throw processException(t);
        } finally { 
        	// Runs after the exception is processed or the call returns; release failures are only
        	// logged, so they cannot replace the original outcome.
        	releaseRequestContext (context);
        }
        
    } 
	
	
	
    
    /**
     * Removes the sample reports
     */
    public void
    removeSampleReports(
    	String sessionKey,
    	boolean pruneFolders
    ) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
        
    	try {
            midtier.services.report.removeSampleReports(
            	context,
                pruneFolders
            );
        } catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
        
    } 
	
	
	
    	
    /**
     * Prunes the reports tree
     */
    public void
    pruneReportsTree(
    	String sessionKey
    ) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
        
    	try {
            midtier.services.report.pruneReportsTree(context);
        } catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
        
    } 
    
	
    
    
    /**
     * Searches the reports tree
     */
    public void
    searchReportsTree (
    	String sessionKey
    ) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
        
    	try {
            midtier.services.report.searchReportsTree(context);
        } catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
        
    } 
    
    
    
    /**
     * Returns the descriptions of the known reports
     */
    public ReportDescription[] 
    getReportDescriptions(
    	String sessionKey
    ) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
        
    	try {
    		
    		// The array from the report service is returned as is; this adapter does not copy,
    		// filter or null-check it.
    		ReportDescription[] descriptions =
    			midtier.services.report.getReportDescriptions(context);
    		
			return descriptions;
			
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	// The return value is already captured when finally runs, so destroying the context
        	// does not affect the descriptions handed back.
        	releaseRequestContext (context);
        }
        
    } 
    
    
    
    
    /**
     * Returns detailed information describing a specific report
     */
    public FullReportDescription
    getFullReportDescription(
    	String sessionKey,
  		final String path
    ) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {

    		// The path is forwarded without any check here; a null or unknown path is left to the
    		// report service, and whatever it throws goes through processException.
    		FullReportDescription description =
    			midtier.services.report.getFullReportDescription(context, path);

			return description;

		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }

    } 


	
}
