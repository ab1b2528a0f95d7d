package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jct.FetchJobIdForSpecificJobParametersTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to check for expected job control record --- called to implement logic for JCT handling.
 * 
 */
public class CheckForJobControlRecordCommand extends BaseCommand {
	
	private String _subjectId;
	private String _appName;
	private String _jobName;
	private String _jobType;
	private String _expectedRunCode;
	private boolean _checkForTableRowOnly;
	

	/**
	 * Command instance to search the job control table (JCT) for a parmslib job
	 * record, and check that it is in the required state.
	 *
	 * @param si -- context of parmslib call ---- system, super user, or interactive.
	 * @param subjectId -- subject selecting the job for consideration
	 * @param appName -- application name to narrow search
	 * @param jobName -- job name to narrow search
	 * @param jobType -- job type to narrow search
	 * @param expectedRunCode -- required runcode for the job
	 * @param checkForTableRowOnly -- if true, only look up the job table row and return its job id (or null).
	 *                                if false, throw the appropriate exception for a missing row or for a row in the wrong state.
	 */
	public CheckForJobControlRecordCommand(SessionInfo si, String subjectId, String appName, String jobName, String jobType, String expectedRunCode, boolean checkForTableRowOnly) {
		super(si);
		_subjectId = subjectId;
		_appName = appName;
		_jobName = jobName;
		_jobType = jobType;
		_expectedRunCode = expectedRunCode;
		_checkForTableRowOnly = checkForTableRowOnly;
	}
	

	
	@Override
	protected List preprocess() throws WarrantyException {
		List rval = new ArrayList();
		FetchJobIdForSpecificJobParametersTask checkForJctRowTask = null;
		// A single lookup task is queued, keyed by subject, application, job name and job type in
		// the PARMSL_SCHEMA schema. Its results are read back by name in postprocess.
		checkForJctRowTask = new FetchJobIdForSpecificJobParametersTask(null, Configuration.PARMSL_SCHEMA.getValue(), _subjectId, _appName, _jobName, _jobType);
		rval.add(checkForJctRowTask);
		
		return rval;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		String jobIdFound = null;
		try {
			// A null here is taken to mean no job control row matched.
			jobIdFound = (String)job.getInterTaskResult("InterTaskResultName_JobIdSelectedByParameters");
			if(_checkForTableRowOnly) {
			    // nothing else to check, just return
			}
			else {
				// See if we found the row to start the process.    Throw any errors if appropriate
				if(jobIdFound == null) {
					// The error message receives the configured sync interval in minutes, as a
					// string.
					throw new WarrantyException(ErrorCode.JCT_RECORD_NOT_FOUND, new String[]{Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getValue()});
				}
				// Reached only when a row exists. It returns normally only if the row's runcode
				// equals the expected one, ignoring case.
				throwAppropriateExceptionForTheOccasion(job);
				// else, went to the right state
			}
			// The id may be null only when _checkForTableRowOnly is true.
			return jobIdFound;
		}
		catch(WarrantyException we) {
			// allow any warranty exception to get passed up as is
			throw we;
		}
		catch (Exception e) {
			// for internal errors, wrap in a warranty exception
			throw new WarrantyException("Failed to find job control table record, or found one in wrong status", e);
		}
	}
	
	/**
	 * Runcodes are compared ignoring case. Expected LATER but found FINISHED means a reset is
	 * needed. Expected FINISHED but found LATER means the job must run first. Any other mismatch
	 * is reported as already in process. A mismatch with any other expected code is reported as an
	 * unexpected use case.
	 */
	private void throwAppropriateExceptionForTheOccasion(JobInterface job) throws WarrantyException {
		// check that the job control row is in the expected state
		try {
			// Now, fetch the runcode from job control table, for the record we found
			String runCodeFound = (String)job.getInterTaskResult("InterTaskResultName_JobRuncodeSelectedByParameters");
			if(runCodeFound == null || !(runCodeFound.equalsIgnoreCase(_expectedRunCode))) {
				if(_expectedRunCode.equalsIgnoreCase("LATER")) {
					// we needed the job to be in LATER status; if it is marked finished, it needs a reset to run again.
					
					if("FINISHED".equalsIgnoreCase(runCodeFound)) {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_NEEDS_RESET_TO_RUN_AGAIN);					
					}
					else {
						// any other runcode is taken as the analysis already being processed.
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS);
					}
				}
				else if(_expectedRunCode.equalsIgnoreCase("FINISHED")) {
					// we needed the job to be in FINISHED status; if it is still marked later, it must run before a reset.
					if("LATER".equalsIgnoreCase(runCodeFound)) {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_NEEDS_RUN_BEFORE_RESET_POSSIBLE);					
					}
					else {
						// any other runcode is taken as the analysis already being processed.
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS);
					}
				}	
				else {
					// unexpected required runcode
					throw new WarrantyException(ErrorCode.JCT_UNEXPECTED_JOB_RELEASE_USE_CASE_SEE_ADMIN);					
				}	
			}
			else { 
				// succeeded, found a job control row in the required state.  Return.
			}
		}
		catch(WarrantyException we) {
			throw we;
		}
		catch(Exception e) {
			throw new WarrantyException("Failed to throw the appropriate exception for the job control row conditions found.", e);
		}		
	}
}
