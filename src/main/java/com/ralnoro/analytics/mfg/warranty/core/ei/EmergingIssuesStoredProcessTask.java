/*
 * Runs the SAS driver stored process whose path comes from Configuration for Emerging Issues jobs.
 * Just before it runs, it publishes one inter-task result per stored-process parameter: a fixed
 * module value, the job's DataSourceId and DataSourceGroupId attributes, and the job's subject
 * type as the EI type. Afterwards it removes those four results again.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public class EmergingIssuesStoredProcessTask extends TaskStoredProcess {

	private static final String PARAM_MODULE = "S_MODULE";
	private static final String PARAM_DATASOURCEID = "S_DATASOURCEID";
	private static final String PARAM_DATASOURCEGROUPID = "S_DATASOURCEGROUPID";
	private static final String PARAM_EITYPE = "S_EITYPE";
	private static final String PARAMVALUE_ANALYSIS_DRIVER_PARENT_MODULE = "ANLDRIVER_EI";
	
	/**
	 * Each name here has an inter-task result of the same name inserted in
	 * defineJustInTimeInterTaskResults; a parameter added here needs a matching insert and remove.
	 */
	private static final String[] STP_PARAM_NAMES = {PARAM_MODULE,PARAM_DATASOURCEID,PARAM_DATASOURCEGROUPID,PARAM_EITYPE};

	public EmergingIssuesStoredProcessTask(JobInterface owningJob) throws QueuingException {
		super(owningJob,Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),STP_PARAM_NAMES,true,true);
	}
	
	@Override
	public boolean treatSASLogErrorsAsFatalToJob() {
		return false;
	}
	
	@Override
	public void defineJustInTimeInterTaskResults() throws QueuingException {
		insertInterTaskResult(PARAM_MODULE, PARAMVALUE_ANALYSIS_DRIVER_PARENT_MODULE);
		insertInterTaskResult(PARAM_DATASOURCEID,getOwningJob().getJobAttribute("DataSourceId"));
		insertInterTaskResult(PARAM_DATASOURCEGROUPID,getOwningJob().getJobAttribute("DataSourceGroupId"));
		insertInterTaskResult(PARAM_EITYPE,getOwningJob().getSubjectType());
	}

	@Override
	public void removeJustAfterTimeInterTaskResults() {
		// Any exception during removal is caught and logged without its details, so this cleanup
		// never throws; a failure part-way leaves the remaining results in place.
		try {
			removeInterTaskResult(PARAM_MODULE);
			removeInterTaskResult(PARAM_DATASOURCEID);
			removeInterTaskResult(PARAM_DATASOURCEGROUPID);
			removeInterTaskResult(PARAM_EITYPE);
		} catch(Exception e) {
		    _logger.error("Failed to remove intertask results in "+getClass().getName());
		}
	}
}
