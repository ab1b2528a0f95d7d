/*
 * Exposes the ODS service remotely. Both methods pass a context built from the session key,
 * together with the sas_code string, to midtier.services.ods and return its byte result.
 * Exceptions go through processException, and the context is released in a finally block.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteODSServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * The midtier adapter for the ODS service.
 */
public class RemoteODSServiceAdapter extends RemoteServiceAdapter implements RemoteODSServiceInterface
{
	private static final long 	serialVersionUID = 1L;

	/**
	 * Constructor for the RemoteODSServiceAdapter.
	 * @param midtier the MidtierContext to use for this service
	 * @throws CheckedExceptionWrapper
	 */
	public RemoteODSServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper 
	{
		super(midtier);
	}

	
	public byte[][] getODSXML(String sessionKey, String sas_code) 
			throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Returns a two-dimensional byte array, one level deeper than the single array from
			// getODSHTML. Neither array is copied or altered here.
			return midtier.services.ods.getODSXML(request, sas_code);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}	
	}

	
	public byte[] getODSHTML(String sessionKey, String sas_code) 
			throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Same request handling as getODSXML: the sas_code is forwarded unchanged and the byte
			// array is returned as received.
			return midtier.services.ods.getODSHTML(request, sas_code);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
}
