/*
 * Produces the final list of graphic descriptors for automated alerts. Each requested alert ID is
 * paired with its analysis result, in the same order as the given IDs.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses the catalog attributes fetched by a previous task and
 * retrieves one analysis result per alert in a loop.
 */
public class FetchEIAutomatedAlertResultsListTask extends BaseEISASCatalogTask 
{
	private List _alertIds ;
	private boolean _getBaselineGraphics ;
	
	public FetchEIAutomatedAlertResultsListTask(SessionInfo si, ID alertOrganizerId, List alertIds, boolean getBaselineGraphics, boolean clone)
	{
		super(si,alertOrganizerId, clone) ;
		_alertIds = alertIds ;
		_getBaselineGraphics = getBaselineGraphics ;
	}
	
	public String getResultName()
	{
		// This is the key under which the returned descriptor list is published.
		return "eiInternal.finalGraphicResults" ;
	}
	
	protected Object doExecute() throws WarrantyException
	{
		List results  = new ArrayList() ;
		try 
		{
			// The map is produced under this key by
			// FetchEIAutomatedAlertCatalogFindingAttributesTask, which must have run earlier in
			// the same job.
			Map attributes = (Map) getInterTaskResult("eiInternal.catalogAttributes") ;

			// With an empty alert list, nothing is looked up and an empty list is returned.
			for (int alertIdx=0; alertIdx < _alertIds.size(); alertIdx++)
			{
				ID alertId = (ID) _alertIds.get(alertIdx) ;
				String alertIdStr = alertId.getInternalRep() ;
				EICatalogAttributes catAttrs = (EICatalogAttributes) attributes.get(alertIdStr) ;
				if (catAttrs == null)
				{
					// The outer handler catches this exception and rewraps it, so one alert
					// without attributes fails the whole list.
					throw new IllegalStateException("Failed to find catalog attributes for alert=" + alertId) ;
				}
				else
				{
					// The baseline flag is set on the attributes object from the map itself before
					// that object is passed to getAnalysisResult.
					catAttrs.setGetBaseline(_getBaselineGraphics) ;
					AnalysisResult result = null ;
					try
					{
						result = getAnalysisResult(EIType.AUTOMATED, _alertOrganizerId, alertId, catAttrs) ;						
					}
					catch (Exception e)
					{
						// A per-alert failure ends up nested inside the outer WarrantyException as
						// well.
						throw new WarrantyException("Failed to get analysis results for alert [" + alertId.getInternalRep() + "]",e) ;
					}
					
					results.add(new EIAlertGraphicsDescriptor(alertId, result)) ;					
				}
			}
			
			return results ;
		} 
		catch (Exception e)
		{
			throw new WarrantyException("Failed to execute results retrieval task for Emerging Issues",e) ;
		}
	}

}
