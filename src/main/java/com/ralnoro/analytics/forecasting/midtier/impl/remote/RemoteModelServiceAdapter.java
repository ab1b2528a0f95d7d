/*
 * Exposes the model service to remote callers by forwarding each call to midtier.services.model.
 * Every method follows the same sequence. It builds a request context from the session key and
 * passes that context, with the other arguments unchanged, to the service. Any Throwable goes
 * through the inherited processException, and a finally block releases the context whether the
 * call returns or throws. The adapter keeps no state of its own, so calls need no particular order
 * here.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteModelServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * The midtier adapter for the model service.
 */
public class RemoteModelServiceAdapter extends RemoteServiceAdapter implements RemoteModelServiceInterface
{
	private static final long 	serialVersionUID = 1L;

	/**
	 * Constructor for the RemoteModelServiceAdapter.
	 * @param midtier the MidtierContext to use for this service
	 * @throws CheckedExceptionWrapper
	 */
	public RemoteModelServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper 
	{
		// The superclass holds the MidtierContext in the midtier field, and every method here
		// reads that field to reach the model service.
		super(midtier);
	}

	public FittedModelList getFittedModelList(String sessionKey, String lib_dset_bper, String lib_dset_sof, String lib_dset_stat, String lib_dset_levstat, String lib_dset_levfor, String lib_dset_levover, String lib_dset_levsof) 
																								throws CheckedExceptionWrapper 
	{
		// The context is created before the try block. If creating it throws, nothing is released
		// and that failure propagates as it is.
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try 
		{
			return midtier.services.model.getFittedModelList(request, lib_dset_bper, lib_dset_sof, lib_dset_stat, lib_dset_levstat, lib_dset_levfor, lib_dset_levover, lib_dset_levsof);
		}
		catch (Throwable t) 
		{
			// Catching Throwable sends errors as well as exceptions through processException. The
			// method declares only CheckedExceptionWrapper, so what processException returns must
			// be that type or an unchecked throwable.
			throw processException(t);
		}
		finally 
		{
			// The finally block runs after a return and after a throw alike, so each context
			// created above is released once per call.
			releaseRequestContext(request);
		}
	}
	
	public FittedModelImpl getNonBaselineFittedModel(String sessionKey, String lib_dset_bper_m, String lib_dset_bperfor_m, String lib_dset_sof_m, String lib_dset_sof_var, String lib_dset_levstat) 
																								throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The five dataset-name strings are forwarded in the same order they arrive, and the
			// FittedModelImpl comes back without any change.
			return midtier.services.model.getNonBaselineFittedModel(request, lib_dset_bper_m, lib_dset_bperfor_m, lib_dset_sof_m, lib_dset_sof_var, lib_dset_levstat);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public ForecastModel getModelNamed(String sessionKey, CatalogEntry catalogEntry) 
			throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The CatalogEntry is passed straight through. The ForecastModel returned is the
			// service's own object.
			return midtier.services.model.getModelNamed(request, catalogEntry);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public String getXmlStringForModelNamed(String sessionKey, CatalogEntry catalogEntry) 
			throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Takes the same catalog entry as getModelNamed but returns the service's String
			// result instead of a ForecastModel.
			return midtier.services.model.getXmlStringForModelNamed(request, catalogEntry);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}		
	}
	
	public String getUniqueName(String sessionKey, String path, String prefix) 
			throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The path and prefix are forwarded as given. The returned String comes solely from
			// the service.
			return midtier.services.model.getUniqueName(request, path, prefix);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public String[] copyModelRepository(String sessionKey, String prefix, String repository, String selectWhereClause) 
			throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The prefix, repository and selectWhereClause are handed over as plain text, and the
			// String array is returned directly from the service.
			return midtier.services.model.copyModelRepository(request, prefix, repository, selectWhereClause);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
}
