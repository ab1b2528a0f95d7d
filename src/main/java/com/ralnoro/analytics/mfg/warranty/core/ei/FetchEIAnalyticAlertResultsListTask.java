/*
 * Builds the graphics result list for a set of analytical EI alerts. For each alert id, in list
 * order, it looks up the alert's EICatalogAttributes in the "eiInternal.catalogAttributes" map,
 * keyed by the id's internal representation. It then fetches an ANALYTICAL result through
 * getAnalysisResult from BaseEISASCatalogTask and wraps it with the id in an
 * EIAlertGraphicsDescriptor. getCatalogEntryName supplies the meta XML entry name used for the
 * lookup, chosen by the baseline flag and attribute type.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FetchEIAnalyticAlertResultsListTask extends BaseEISASCatalogTask {
	
	/**
	 * Elements are cast to ID; a null list fails on size() and is reported through the outer
	 * catch.
	 */
	private List _alertIds;
	private boolean _getBaselineGraphics;
	
	public FetchEIAnalyticAlertResultsListTask(SessionInfo si,ID alertOrganizerId,
			List alertIds,boolean getBaselineGraphics,boolean clone) {
		super(si,alertOrganizerId,clone);
		_alertIds = alertIds;
		_getBaselineGraphics = getBaselineGraphics;
	}

	@Override
	public String getResultName() {
		return "eiInternal.finalGraphicResults";
	}

	@Override
	protected Object doExecute() throws WarrantyException{
		List results = new ArrayList();
		try {			
			// A missing map fails on the first get and surfaces, like every other failure here, as
			// a WarrantyException from the outer catch.
			Map catalogAttrsMap = (Map)getInterTaskResult("eiInternal.catalogAttributes");			
	        for (int alertIdx=0;alertIdx<_alertIds.size();alertIdx++) {
	        	ID alertId = (ID)_alertIds.get(alertIdx);
	        	String alertIdStr = alertId.getInternalRep();
	        	EICatalogAttributes catAttrs = (EICatalogAttributes)catalogAttrsMap.get(alertIdStr);
	        	// One alert without attributes aborts the whole list; no partial results are
	        	// returned.
	        	if (catAttrs != null) {
	        		AnalysisResult result = null;
	        		try {
	        			result = getAnalysisResult(EIType.ANALYTICAL,_alertOrganizerId,alertId,catAttrs);
	        		}
					catch (Exception e) {
						// Names the failing alert; the outer catch wraps this exception again.
						throw new WarrantyException("Failed to get analysis results for alert ["+alertId.getInternalRep()+"]",e);							
					}
					results.add(new EIAlertGraphicsDescriptor(alertId,result));
	        	} else {
	        		throw new IllegalArgumentException("Failed to find catalog attributes for alert "+alertIdStr);
	        	}
	        }
	        return results;

		} catch (Exception e) {
			throw new WarrantyException("Failed to execute results retrieval task for Emerging Issues",e);
		}
	}
	
	@Override
	protected String getCatalogEntryName(EICatalogAttributes catAttrs) {
		String metaFileName = null;		
		// The baseline flag overrides the attribute type for every alert, so the type is not
		// checked on this path.
		if (_getBaselineGraphics) {
			metaFileName = "baseline_"+catAttrs.getUniqueDefinedEntity()+Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();			
		} else {
			String attrType = catAttrs.getAttributeType();
			// Matching ignores case. For example, entity "X" with type "claimperiod" becomes
			// "model_a_X" plus the configured suffix, while "ProductionPeriod" becomes
			// "eimatrix_X" plus the suffix.
			if (attrType.equalsIgnoreCase("ProductionPeriod")) {
				metaFileName = "eimatrix_"+catAttrs.getUniqueDefinedEntity()+Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
			} else if (attrType.equalsIgnoreCase("ClaimPeriod")) {
				metaFileName = "model_a_"+catAttrs.getUniqueDefinedEntity()+Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
			} else {
				// Any other type, including an empty string, stops the lookup; a null type fails
				// earlier, on the equalsIgnoreCase call.
				throw new IllegalStateException("Found invalid Emerging Issues attribute type ["+attrType+"]");				
			}
		}
		return metaFileName;
	}
	

}
