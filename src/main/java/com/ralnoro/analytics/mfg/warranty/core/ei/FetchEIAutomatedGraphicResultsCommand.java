/*
 * Queues two tasks that fetch graphic results for selected alerts of an automated run group: one
 * reads their catalog attributes, the other builds one graphics descriptor per alert from them, in
 * list order.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

public class FetchEIAutomatedGraphicResultsCommand extends BaseFetchEIGraphicResultsCommand 
{
	public FetchEIAutomatedGraphicResultsCommand(SessionInfo si, ID runGroupId, List alertIds, boolean getBaselineGraphics, boolean clone)
	{
		super(si,runGroupId,alertIds, getBaselineGraphics, clone) ;
	}

    /**
     * The attributes task must come first. The results task reads "eiInternal.catalogAttributes"
     * and, without the map, cannot resolve any alert.
     */
    protected List preprocess() throws WarrantyException 
    {  
        List tasks = new ArrayList();
        tasks.add(new FetchEIAutomatedAlertCatalogFindingAttributesTask(getSessionInfo(),_alertOrganizerId,_alertIds)) ;
        // Only this task applies the baseline and clone flags; any alert missing from the
        // attribute map fails the whole fetch.
        tasks.add(new FetchEIAutomatedAlertResultsListTask(getSessionInfo(),_alertOrganizerId,_alertIds, _getBaselineGraphics, getCloneGraphics() )) ;
        
        return tasks;
    }
}
