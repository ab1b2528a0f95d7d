/*
 * Serves remote analysis requests by handing each one off, with no fields of its own, so calls
 * need no particular order. Warranty type, analysis type and analysis option requests go to the
 * object that DynamicViewFactory returns for the caller's session. Template saving, fetching and
 * deleting, and SILK chart actions, each build a dedicated command, run it once and cast its
 * untyped result to the declared return type. Map coordinate XML is read from the shared
 * MetadataCache singleton.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.dview.DynamicViewFactory;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOptionTemplate;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SILKDataAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

public class RemoteAnalysisManagerImpl implements RemoteAnalysisManagerInterface {

	public RemoteAnalysisManagerImpl() {
	}

	@Override
	public List getWarrantyTypes(SessionInfo si) throws WarrantyException {
		// The factory is asked again on every call, keyed by the given session, rather than held
		// in a field.
		return DynamicViewFactory.getInstance(si).getWarrantyTypes();
	}

	@Override
	public List getAnalysisTypes(SessionInfo si) throws WarrantyException {
		return DynamicViewFactory.getInstance(si).getAnalysisTypes();
	}

	@Override
	public List getChildAnalysisTypes(SessionInfo si, List analTypeChain, boolean isMultiPointDrillTo) throws WarrantyException {
		// The session is passed twice: once to pick the factory instance and once as an argument
		// to the child-type lookup.
		return DynamicViewFactory.getInstance(si).getChildAnalysisTypes(si, analTypeChain, isMultiPointDrillTo);
	}

	@Override
	public InputFieldHolder getAnalysisOptions(SessionInfo si, AnalysisType analType, WarrantyType wrtyType, ID dataFilterId, boolean cacheAOXML) throws WarrantyException {
		return DynamicViewFactory.getInstance(si).getAnalysisOptions(analType, wrtyType, dataFilterId, cacheAOXML);
	}

	@Override
	public InputFieldHolder getUninitializedAnalysisOptions(SessionInfo si, WarrantyType wrtyType, AnalysisType analType) throws WarrantyException {
		// Uses the three-argument overload with a false flag and no data filter ID, unlike
		// getAnalysisOptions above, which also passes the filter ID and the cacheAOXML choice.
		return DynamicViewFactory.getInstance(si).getAnalysisOptions(analType, wrtyType, false);
	}

	@Override
	public String getAnalysisOptionsInitialization(SessionInfo si, AnalysisType analType, WarrantyType wrtyType, ID dataFilterId) throws WarrantyException {
		return DynamicViewFactory.getInstance(si).getAnalysisOptionsInitialization(analType, wrtyType, dataFilterId);
	}

	@Override
	public InputFieldHolder getDefaultAnalysisOptions(SessionInfo si, WarrantyType wrtyType, AnalysisType analType) throws WarrantyException {
		return DynamicViewFactory.getInstance(si).getDefaultAnalysisOptions(analType, wrtyType);
	}

	@Override
	public void updateAnalysisOptionDefaultValues(SessionInfo si, WarrantyType wrtyType, AnalysisType analType, List options) throws WarrantyException {
		DynamicViewFactory.getInstance(si).updateAnalysisOptionDefaultValues(wrtyType, analType, options);
	}

	@Override
	public ValidatedInputFields validateAnalysisOptionValues(SessionInfo si, List options) throws WarrantyException {
		return DynamicViewFactory.getInstance(si).validateInputFieldValues(options);
	}

	@Override
	public ID saveAnalysisOptionTemplate(SessionInfo si, AnalysisOptionTemplate template) throws WarrantyException {
		SaveAnalysisOptionTemplateCommand cmd = new SaveAnalysisOptionTemplateCommand(si, template);
		// The command's execute result is cast to ID, so a command returning any other type fails
		// here with a ClassCastException.
		return (ID)cmd.execute();
	}
	
	@Override
	public List<AnalysisOptionTemplate> getAnalysisOptionTemplates(SessionInfo si) throws WarrantyException {
		FetchAnalysisOptionTemplatesCommand cmd = new FetchAnalysisOptionTemplatesCommand(si);
		// An unchecked cast from a raw List, so element types are not checked until a caller reads
		// them.
		return (List)cmd.execute();
	}

	@Override
	public void deleteAnalysisOptionTemplates(SessionInfo si, List<ID> templateIds) throws WarrantyException {
		DeleteAnalysisOptionTemplatesCommand cmd = new DeleteAnalysisOptionTemplatesCommand(si, templateIds);
		// Any value returned by execute is discarded; failures reach the caller only as
		// WarrantyException.
		cmd.execute();
	}
	
	@Override
	public AnalysisResult runSILKModelChartAction(SessionInfo si, ID analysisId, SILKDataAction action) throws WarrantyException {
		SILKModelChartActionCommand cmd = new SILKModelChartActionCommand(si, analysisId, action);
		return (AnalysisResult)cmd.execute();
	}
	
	@Override
	public void close(SessionInfo si) {
	}
	
	@Override
	public String getMapCoordinatesDataXml(SessionInfo si, ID mapDataCacheId) throws WarrantyException {
		// Unlike the methods above, this reads the process-wide cache directly and passes the
		// session to the lookup.
		MetadataCache cache = MetadataCache.instance();
		String mapDataXml = cache.getMapCoordinatesDataXml(si, mapDataCacheId);
		return mapDataXml;
	}
}
