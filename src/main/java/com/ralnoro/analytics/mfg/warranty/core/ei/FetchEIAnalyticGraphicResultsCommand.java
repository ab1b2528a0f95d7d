/*
 * Fetches graphic results for analytical emerging-issue alerts. It queues two tasks built from the
 * organizer ID, alert IDs and baseline flag that the base command holds.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

public class FetchEIAnalyticGraphicResultsCommand extends BaseFetchEIGraphicResultsCommand 
{
	public FetchEIAnalyticGraphicResultsCommand(SessionInfo si, ID alertOrganizerId, List alertIds, boolean getBaselineGraphics, boolean clone)
	{
		super(si,alertOrganizerId,alertIds,getBaselineGraphics, clone) ;
	}

    protected List preprocess() throws WarrantyException 
    {  
        List tasks = new ArrayList();
        // The catalog finding attributes task is listed before the results list task. Only the
        // results task also receives the clone flag.
        tasks.add(new FetchEIAnalyticAlertCatalogFindingAttributesTask(getSessionInfo(),_alertOrganizerId,_alertIds, _getBaselineGraphics)) ;
        tasks.add(new FetchEIAnalyticAlertResultsListTask(getSessionInfo(),_alertOrganizerId,_alertIds, _getBaselineGraphics, getCloneGraphics())) ;
        
        return tasks;
    }  
    
}
