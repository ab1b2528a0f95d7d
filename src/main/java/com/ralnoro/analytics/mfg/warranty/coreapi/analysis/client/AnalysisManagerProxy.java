/*
 * Client-side front for analysis management. Each public method forwards its arguments, plus the
 * session held by the Proxy base, to the remote delegate cast to RemoteAnalysisManagerInterface,
 * and returns its answer unchanged. Two methods add local work: getAnalysisOptions unpacks an
 * Analysis into the values the delegate needs, and initializeInputFieldHolder fetches
 * initialization xml and then loads the analysis's input fields into a holder the caller supplies.
 * doClose tells the delegate to close the session and then drops the reference.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

public final class AnalysisManagerProxy extends Proxy {

	public AnalysisManagerProxy(SessionInfo sessionInfo) throws WarrantyException {
		super(sessionInfo);
	}
	
	public AnalysisManagerProxy(SessionInfo sessionInfo, RemoteAnalysisManagerInterface remoteDelegate) throws WarrantyException {
		super(sessionInfo, remoteDelegate);
	}
		
	public void updateAnalysisOptionDefaultValues(WarrantyType wrtyType, AnalysisType analType, List options)
		throws WarrantyException, WarrantyException {
		swaDelegate().updateAnalysisOptionDefaultValues(_sessionInfo, wrtyType, analType, options);
	}
	
	public List getWarrantyTypes() throws WarrantyException {
		return swaDelegate().getWarrantyTypes(_sessionInfo);
	}

	public List getAnalysisTypes() throws WarrantyException {
		return swaDelegate().getAnalysisTypes(_sessionInfo);
	}

	public List getChildAnalysisTypes(List analTypeChain, boolean isMultiPointDrillTo) throws WarrantyException, WarrantyException {
		return swaDelegate().getChildAnalysisTypes(_sessionInfo, analTypeChain, isMultiPointDrillTo);
	}

	public InputFieldHolder getAnalysisOptions(Analysis analysis) throws WarrantyException {
		// Only the analysis type, warranty type, data filter id and cache flag are sent, and the
		// analysis's saved input fields play no part. A null analysis fails before any remote call
		// is made.
		return swaDelegate().getAnalysisOptions(_sessionInfo, analysis.getAnalysisType(), analysis.getWarrantyType(), 
				analysis.getDataFilterId(), analysis.isNeedToCacheAOXML());
	}

	public InputFieldHolder getUninitializedAnalysisOptions(WarrantyType wrtyType, AnalysisType analType) throws WarrantyException {
		return swaDelegate().getUninitializedAnalysisOptions(_sessionInfo, wrtyType, analType);
	}
	
	public void initializeInputFieldHolder(InputFieldHolder holder, Analysis analysis) throws WarrantyException {
		// A null or empty xml leaves the holder untouched, including its members. Otherwise the
		// holder is first initialized from the xml and only then given the analysis's input
		// fields, so the fields are set on a holder already built from that xml.
		String xml = swaDelegate().getAnalysisOptionsInitialization(_sessionInfo, analysis.getAnalysisType(), analysis.getWarrantyType(), analysis.getDataFilterId());
		
		if (xml != null && xml.length() > 0) {
			holder.initialize(xml);
			holder.setMembers(analysis.getInputFields());
		}
	}
	
	public InputFieldHolder getDefaultAnalysisOptions(WarrantyType wrtyType, AnalysisType analType) throws WarrantyException {
		return swaDelegate().getDefaultAnalysisOptions(_sessionInfo, wrtyType, analType);
	}

	public ValidatedInputFields validateAnalysisOptionValues(List options) throws WarrantyException {
		return swaDelegate().validateAnalysisOptionValues(_sessionInfo, options);
	}

	public ID saveAnalysisOptionTemplate(AnalysisOptionTemplate template) throws WarrantyException {
		return swaDelegate().saveAnalysisOptionTemplate(getSessionInfo(), template);
	}

	public List<AnalysisOptionTemplate> getAnalysisOptionTemplates() throws WarrantyException {
		return swaDelegate().getAnalysisOptionTemplates(getSessionInfo());
	}

	public void deleteAnalysisOptionTemplates(List<ID> templateIds) throws WarrantyException {
		swaDelegate().deleteAnalysisOptionTemplates(getSessionInfo(), templateIds);
	}
	
	public AnalysisResult runSILKModelChartAction(ID analysisId, SILKDataAction action) throws WarrantyException {
		return swaDelegate().runSILKModelChartAction(getSessionInfo(), analysisId, action);
	}
	
	public String getMapCoordinatesDataXml(ID mapDataCacheId) throws WarrantyException {
		return swaDelegate().getMapCoordinatesDataXml(getSessionInfo(), mapDataCacheId);
	}
	
	protected void doClose() {
		try {
			// The delegate reference is cleared only after close succeeds. Any Exception is
			// printed and swallowed, so a failed close leaves the delegate set and doClose itself
			// does not rethrow it.
			RemoteAnalysisManagerInterface proxy = swaDelegate();
			if (proxy != null) proxy.close(_sessionInfo);
			setRemoteDelegate(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Casts whatever the base holds, so a delegate of another type throws ClassCastException on
	 * first use.
	 */
	private RemoteAnalysisManagerInterface swaDelegate() {
		return (RemoteAnalysisManagerInterface)getRemoteDelegate();
	}
}
