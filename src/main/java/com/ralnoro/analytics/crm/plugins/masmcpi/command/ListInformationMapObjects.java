/*
 * Builds one ExportInformationMapObjects for the information map named in args. It holds the map's
 * data patterns and subjects plus the campaign and communication definitions. When loading throws
 * a UserException, a placeholder marked bad is built instead, and the exception is rethrown unless
 * setShowException(false) was called first. Any other exception type propagates and leaves objs
 * unchanged.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.export.ExportInformationMapObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * List the objects belonging to an information map.
 */
public class ListInformationMapObjects extends ProgressCommand {

	private ExportInformationMapObjects objs = null;
	/**
	 * Starts as true, so a UserException reaches the caller unless this is switched off before the
	 * command executes.
	 */
	private boolean _showException=true;

	public ListInformationMapObjects() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		String infoMap = (String) args;
		ConsoleLog.logInfo("Getting Objects for " + infoMap);
		try {
			UrlDataPatternsDO dp = MASession.getDataPattternManager()
					.getDataPatternsForInformationMap(MASession.getSID(),
							infoMap);
			// Campaign definitions are requested for the whole session with no information map
			// argument. Communication definitions, in contrast, are requested for infoMap.
			List campaignDefinitions = MASession.getConfigManager()
					.getCampaignDefinitionsConciseInfo(MASession.getSID());
			List communicationDefinitions = MASession.getConfigManager()
					.getAllCommunicationDefinitionsConciseInfo(
							MASession.getSID(), "", infoMap);
			// The data patterns and the subjects both come from the single result dp.
			objs = new ExportInformationMapObjects(infoMap, dp
					.getDataPatterns(), dp.getSubjects(), campaignDefinitions,
					communicationDefinitions);
		}
		catch (UserException ex) {
			// The information map could not be loaded: mark it as bad
			objs = new ExportInformationMapObjects(infoMap, (List)null, new ArrayList(),
				new ArrayList(),
				new ArrayList());
				// The placeholder has null data patterns and empty lists for the rest. Because the
				// bad flag is set before the rethrow, getObjects returns this marked placeholder
				// even when the caller receives the exception.
				objs.setBad(true);
			//throw exception
			if (_showException)
				throw ex;
		}
	}
	
	/**
	 * setShowException
	 * @param showException
	 *
	 *	Whether a failure to load the information map is rethrown
	 */
	public void setShowException(boolean showException) {
		_showException = showException;		
	}

	/**
	 * Returns null until executeProgress has run, and stays null if a non-UserException aborted
	 * the first run.
	 */
	public ExportInformationMapObjects getObjects() {
		return objs;
	}

	public String getProgressMessage() {
		return SMCResources.getString("ListDomainObjects.progress.txt");
	}
}
