/*
 * Answers dashboard refresh calls with counts and summary values. These are errored command logs
 * split by kind, cached table-metadata errors, total command log size, the last cache reset date
 * and the subject metadata items. The commandQueueManager must be set before use, since the error
 * log list comes from it. Unlike the other controllers here, exceptions are not wrapped and
 * propagate as thrown.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to respond to AJAX calls to refresh the dashboard.
 */
public class RefreshAJAXDashboardController extends BaseNavigationController 
{

	/**
	 * Injected through the setter; initializeModel uses it without a null check.
	 */
	private CommandQueueManager commandQueueManager;

	public void setCommandQueueManager(CommandQueueManager commandQueueManager) {
		this.commandQueueManager = commandQueueManager;
	}

	@Override
	protected String getViewTitleKey() 
	{
		return "";
	}

	@Override
	protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
	{
		int interactiveErrorLogCount = 0;
		int batchErrorLogCount = 0;

		// list all the types of errors
		
		// get the configuration errors
		int configurationErrorCount = PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadataErrors().size();

		// get the errored command log files and count them per kind
		List<LogFileInfo> commandLogFiles = commandQueueManager.getListErrorCommandLogFiles(null,false);
		
		// Each errored log counts as interactive or otherwise as batch, so the two counts always
		// add up to the list size.
		for(LogFileInfo lfi : commandLogFiles){
			if(lfi.isInteractive()){
				interactiveErrorLogCount++;
			}
			else{
				batchErrorLogCount++;
			}
		}

		// get the total size of files
		long logFileSize = CommandLogUtil.getLogFileSize();

		// Counts are boxed explicitly before they go into the model.
		model.put("interactiveErrorCount", new Integer(interactiveErrorLogCount));
		model.put("batchErrorCount", new Integer(batchErrorLogCount));
		model.put("configurationErrorCount", new Integer(configurationErrorCount));
		model.put("logFileSize",new Long(logFileSize));

		// cacheItems is always an empty list from this controller.
		model.put("cacheItems",new ArrayList<String>());
		model.put("modelattrCacheRefreshDate", PAMSpringBeanLocator.getCacheHolder().getDateCacheLastReset());

		// populate the fact metadata items
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<SubjectMetaItem> factMetadataItems = tmm.getSubjectMetaItems();
		model.put("modelattrFactMetadataItems", factMetadataItems);
	}

}
