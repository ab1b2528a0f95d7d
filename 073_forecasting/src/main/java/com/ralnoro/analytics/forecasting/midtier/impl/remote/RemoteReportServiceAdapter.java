/*
 * Relays report-tree operations from remote callers to midtier.services.report, with each call
 * bound to the session named by sessionKey. Every method resolves the session into a request
 * context first, delegates, converts any Throwable through processException, and releases the
 * context in finally. The context is therefore released whether the call returns or throws, and an
 * unknown session key fails before the report service is reached.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteReportServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteReportServiceAdapter extends RemoteServiceAdapter implements RemoteReportServiceInterface {
	private static final long serialVersionUID = +1L;
	
	public RemoteReportServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		super( midtier ) ;
		return ;
	}
	
	/**
	 * pruneBefore is passed through unchanged. The adapter adds no ordering of its own between
	 * pruning and deploying.
	 */
	public void deploySampleReports( String sessionKey, boolean pruneBefore ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.report.deploySampleReports( request, pruneBefore ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}

	/**
	 * Mirror of deploySampleReports, with pruneAfter forwarded as given.
	 */
	public void removeSampleReports( String sessionKey, boolean pruneAfter ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.report.removeSampleReports( request, pruneAfter ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}
	
	/**
	 * Takes only the session key. The request context is the only argument the service receives.
	 */
	public void pruneReportsTree( String sessionKey ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.report.pruneReportsTree( request ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}
	
	/**
	 * Like pruneReportsTree, nothing but the session-bound request context reaches the service.
	 */
	public void searchReportsTree( String sessionKey ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.report.searchReportsTree( request ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}

	/**
	 * Returns the service's array reference directly, whether null, empty or filled; no copy is
	 * made here.
	 */
	public ReportDescription[] getReportDescriptions( String sessionKey ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.report.getReportDescriptions( request ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	/**
	 * metadataPath is forwarded without any check here. Any failure the service raises for it
	 * comes back to the caller through processException.
	 */
	public FullReportDescription getFullReportDescription( String sessionKey, String metadataPath ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.report.getFullReportDescription( request, metadataPath ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
}
