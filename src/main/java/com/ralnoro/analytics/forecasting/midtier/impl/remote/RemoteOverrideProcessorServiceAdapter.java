/*
 * Exposes the override processor to remote callers by forwarding each call to
 * midtier.services.overrideProcessor. Every method except setOverrideLabelMap builds its request
 * context from a session key; that one uses the createRequestContext overload taking only the
 * flag. In all methods the context is created before the try block and arguments pass through
 * unchanged. Any Throwable is converted by processException, and the finally block releases the
 * context whether the call returns or throws. The adapter holds no fields besides
 * serialVersionUID, so create, destroy and the cache methods leave any state they affect in the
 * service.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteOverrideProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;

/**
 * The midtier adapter for the override service.
 */
public class RemoteOverrideProcessorServiceAdapter extends RemoteServiceAdapter implements RemoteOverrideProcessorServiceInterface
{
	private static final long 	serialVersionUID = 1L;

	public RemoteOverrideProcessorServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper
	{
		// Only hands the MidtierContext to the superclass; no override-specific setup happens in
		// the constructor.
		super(midtier);  
	}

	public void create(String sessionKey) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Nothing beyond the request context is sent, so the whole effect of create lies in
			// the service.
			midtier.services.overrideProcessor.create(request);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void destroy(String sessionKey) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {		
			// Has the same shape as create. This adapter does not track whether create ran earlier
			// for this session key.
			midtier.services.overrideProcessor.destroy(request);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public OverrideMap setOverrides(String sessionKey, String input, Overrides overrideModel, 
	                                boolean isHierarchical, String[] labelList,
	                                String whereClause, boolean isSet, boolean isMerge, 
	                                double forecastStart, double forecastEnd) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The ten arguments after the context keep their order. The forecastStart and
			// forecastEnd doubles are passed without conversion, unlike the int
			// maxForecastObsTimeID that other methods take. The OverrideMap is returned directly.
			return midtier.services.overrideProcessor.setOverrides(request, input, overrideModel, isHierarchical, labelList, 
			                                                whereClause, isSet, isMerge, forecastStart, forecastEnd);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	
	public Overrides getOverrides(String sessionKey, String inputData, int maxForecastObsTimeID, String whereStr, boolean includeFit) 
	                                      throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The where string and includeFit are forwarded as given, and the Overrides result
			// comes back from the service untouched.
			return midtier.services.overrideProcessor.getOverrides(request, inputData, maxForecastObsTimeID, whereStr, includeFit);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public boolean doesOverrideDatasetExist(String sessionKey, String inputData, int maxForecastObsTimeID) 
	                                                throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Takes the same inputData and maxForecastObsTimeID pair as getOverrides and
			// deleteOverrides. The boolean is the service's answer alone.
			return midtier.services.overrideProcessor.doesOverrideDatasetExist(request, inputData, maxForecastObsTimeID);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void deleteOverrides(String sessionKey, String inputData, int maxForecastObsTimeID, String ovrdLibvar, int action) 
	                                                                                                  throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The action is an int forwarded without a range check, so its accepted values are
			// decided only by the service.
			midtier.services.overrideProcessor.deleteOverrides(request, inputData, maxForecastObsTimeID, ovrdLibvar, action);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	
	public void cacheTimeIdVarName(String sessionKey, String timeIdVarName) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Returns nothing. The adapter has no field to hold timeIdVarName, so any caching is
			// done by the service.
			midtier.services.overrideProcessor.cacheTimeIdVarName(request, timeIdVarName);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void cacheByVarNamesTypesFormats(String sessionKey, String inputData, ByVariable[] byVars)
	                                        throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Like cacheTimeIdVarName, this stores nothing locally; inputData and the ByVariable
			// array go to the service as received.
			midtier.services.overrideProcessor.cacheByVarNamesTypesFormats(request, inputData, byVars);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public boolean isNodesumPresent(String sessionKey, String inputData) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The inputData is forwarded unchanged, and the presence check is made entirely by the
			// service.
			return midtier.services.overrideProcessor.isNodesumPresent(request, inputData);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public boolean isOverridesConflictPresent(String sessionKey, String inputData, String info, int isAtLowestLevel)
	                                                                            throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The isAtLowestLevel argument is an int rather than a boolean and is forwarded
			// without conversion, as in the other conflict methods.
			return midtier.services.overrideProcessor.isOverridesConflictPresent(request, inputData, info, isAtLowestLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}

	public String[] retrieveOverrideConflictLevels(String sessionKey, String inputData, int isAtLowestLevel)
	                                                                     throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The String array is returned directly. An empty or null result is whatever the
			// service produced.
			return midtier.services.overrideProcessor.retrieveOverrideConflictLevels(request, inputData, isAtLowestLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public List<OverrideConflictRoot> getOverrideConflictRoots(String sessionKey, String inputData, int isAtLowestLevel)
	                                                                            throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The list of conflict roots comes straight from the service, and this adapter neither
			// copies nor filters it.
			return midtier.services.overrideProcessor.getOverrideConflictRoots(request, inputData, isAtLowestLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public List<OverrideConflictPoint> getLevelOverrides(String sessionKey, String inputData, int isAtLowestLevel)
																throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The same inputData and isAtLowestLevel pair as the other conflict methods yields the
			// service's list of conflict points, returned unchanged.
			return midtier.services.overrideProcessor.getLevelOverrides(request, inputData, isAtLowestLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public List<ReconciliationFailurePoint> retrieveReconFailures(String sessionKey, String ovrdReconLimitsDS, 
	                                                              int isLevel) throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The ovrdReconLimitsDS name and the int isLevel flag are forwarded as given, and the
			// failure list is returned as received.
			return midtier.services.overrideProcessor.retrieveReconFailures(request, ovrdReconLimitsDS, isLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public boolean isReconFailurePresent(String sessionKey, String[] loadlist, int nLoadDS, int isLevel) 
	                                              throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The nLoadDS count is passed separately from loadlist, and the adapter does not check
			// it against loadlist.length.
			return midtier.services.overrideProcessor.isReconFailurePresent(request, loadlist, nLoadDS, isLevel);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void setOverrideLabelMap(Map ovrdLabelMap) throws CheckedExceptionWrapper
	{
		// This is the only method without a session key, so it uses the one-argument
		// createRequestContext overload. The raw Map is forwarded untyped.
		MidtierRequestContext request = createRequestContext(false);
		
		try {
			midtier.services.overrideProcessor.setOverrideLabelMap(request, ovrdLabelMap);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			// The context is released in the finally block just as in the session-keyed methods,
			// so it is freed even if setOverrideLabelMap throws.
			releaseRequestContext(request);
		}
	}
}
