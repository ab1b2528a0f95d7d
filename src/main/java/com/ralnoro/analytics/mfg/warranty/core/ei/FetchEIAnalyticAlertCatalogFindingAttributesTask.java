/*
 * Reads a map of catalog attributes for the listed alerts of one report over the task's SQL
 * connection and returns it under a fixed result name, where the graphics results task later
 * fetches it.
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

/**
 * Reads catalog attributes for the given alerts of one report.
 */
public class FetchEIAnalyticAlertCatalogFindingAttributesTask extends BaseSqlTask {
	
	private ID _reportId;
	private List _alertIds;
	/**
	 * Passed unchanged to the reader, which may select baseline attributes with it.
	 */
	private boolean _getBaselineGraphics;
	
	public FetchEIAnalyticAlertCatalogFindingAttributesTask(SessionInfo si,ID reportId,
			List alertIds,boolean getBaselineGraphics) {
		super(si);
		_reportId = reportId;
		_alertIds = alertIds;
		_getBaselineGraphics = getBaselineGraphics;
	}
	
	@Override
	public String getResultName() {
		// Must match the key the results-list task passes to getInterTaskResult, or that task
		// finds no map and fails.
		return "eiInternal.catalogAttributes";
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException{
		// Created on each execution, bound to the connection handed in.
		EIWorkspaceReader eiReader = new EIWorkspaceReader(getSQLUtil(), dbx);
		// The consumer looks up entries by the alert id's internal string and casts them to
		// EICatalogAttributes.
		Map catalogAttrs = eiReader.getAnalyticCalalogAttributesForAlerts(_reportId,_alertIds,_getBaselineGraphics);
        return catalogAttrs;
	}	
	

}
