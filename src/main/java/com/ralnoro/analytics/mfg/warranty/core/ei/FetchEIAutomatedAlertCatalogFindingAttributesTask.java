/*
 * Loads, in one SQL task, the catalog attributes for a set of alerts in an automated run group. It
 * reads them through EIWorkspaceReader, using the connection the base task supplies.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class FetchEIAutomatedAlertCatalogFindingAttributesTask extends BaseSqlTask
{
	private ID _runGroupId ;
	private List _alertIds ;
	
	public FetchEIAutomatedAlertCatalogFindingAttributesTask(SessionInfo si, ID runGroupId, List alertIds)
	{
		super(si) ;
		
		_runGroupId = runGroupId ;
		_alertIds = alertIds ;
	}
	
	public String getResultName()
	{
		// FetchEIAutomatedAlertResultsListTask reads this key. It looks each alert up in the
		// returned map by its ID's internal representation.
		return "eiInternal.catalogAttributes" ;
	}
	
	protected Object doExecute(Connection dbx) throws WarrantyException
	{		
		EIWorkspaceReader eiReader = new EIWorkspaceReader(getSQLUtil(),dbx) ;
    	Map catalogAttrs = eiReader.getAutomatedCalalogAttributesForAlerts(_runGroupId, _alertIds) ;
		
		return catalogAttrs ;
	}

}
