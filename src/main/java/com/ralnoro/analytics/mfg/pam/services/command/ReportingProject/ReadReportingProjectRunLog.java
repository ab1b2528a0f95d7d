/*
 * Reads the run log entries for one reporting project, filtered by a command id, on behalf of the
 * project's owner. runCommand takes the owner from the stored definition, passes the owner and the
 * filter to the log reader from LogReaderFactory, and keeps the result. getLogDetails returns null
 * until runCommand has run.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.log.LogReaderFactory;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;

import java.util.List;

public class ReadReportingProjectRunLog extends CommandBase {
	
	private String filterByCommandId;
	private String projectOwnerId;
	private String projectId;
	private List<LogDetailsByCommandId> logDetails;
	
	/**
	 * projectId is used only to look up the definition. projectOwnerId is the fallback owner when
	 * no definition is found.
	 */
	public ReadReportingProjectRunLog(String projectId, String projectOwnerId, String filterByCommandId) {
		this.filterByCommandId=filterByCommandId;
		this.projectOwnerId = projectOwnerId;
		this.projectId=projectId; 
	}

	@Override
	protected void runCommand() throws PAMException {
		// The owner stored with the definition, if found, replaces the given projectOwnerId
		
		ReportingProjectDefinition def = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().findById(projectId);
		if(def!=null)
		{
			projectOwnerId = def.getPersonOmrName();
		}
		logDetails=LogReaderFactory.getLogReader().readLogByUserFilterByCommandID(projectOwnerId, filterByCommandId);
		
	}
	
	public List<LogDetailsByCommandId> getLogDetails() {
		return logDetails;
	}

}
