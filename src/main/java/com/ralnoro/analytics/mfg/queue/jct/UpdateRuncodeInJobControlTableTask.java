/*
 * Builds a single UPDATE that moves job control rows from the current runcode to the final runcode
 * for a set of job ids. The ids come from the constructor or, if those were null, from the
 * jobIdToUpdateRuncode inter-task result. As a TaskWspsJdbcSqlJctBase it is a cleanup task whose
 * failures are also written to the job's meta messages, and handleUpdateCount keeps the first row
 * count under jctRecordUpdateCount.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

/**
 * Updates the runcode of Job Control Table Records from the current to the final runcode
 */
public class UpdateRuncodeInJobControlTableTask extends TaskWspsJdbcSqlJctBase {
	public static final String ITCPARAMNAME_JOB_ID_TO_UPDATE_RUNCODE = "jobIdToUpdateRuncode";
	public static final String ITCPARAMNAME_JCT_RECORD_UPDATE_COUNT = "jctRecordUpdateCount";
	/**
	 * Placed verbatim inside IN (...), so it must already be in SQL list form, for example
	 * 'A','B'.
	 */
	private String _jobIds;
	private String _jobControlTableLibraryName;
	private String _currentRuncode;
	private String _finalRuncode;

	/**
	 * Constructor
	 * 
	 * @param owningJob the job to which this task belongs
	 */
	public UpdateRuncodeInJobControlTableTask(JobInterface owningJob, String jobIds, String jobControlTableLibraryName,
			String currentRuncode, String finalRuncode) {
		super(owningJob);
		_jobIds = jobIds;
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_currentRuncode = currentRuncode;
		_finalRuncode = finalRuncode;
	}

	public String getSql() {
		if (_jobIds == null) {
			try {
				// Stored back into _jobIds, so later calls reuse the fetched ids.
				_jobIds = (String) getInterTaskResult(ITCPARAMNAME_JOB_ID_TO_UPDATE_RUNCODE);
			} catch (Exception e) {
				throw new RuntimeException("Failed to retrieve job ID from inter-task results", e);
			}
		}

		if (_jobIds == null) {
			// Reached when neither the constructor nor the inter-task results gave any ids.
			throw new IllegalArgumentException("Failed to find job ID for JCT record to update runcode");
		}
		
		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE ");
		sb.append(_jobControlTableLibraryName);
		sb.append(".JobControl set ");
		sb.append("runcode").append(" = '");
		sb.append(escapeSqlString(_finalRuncode));
		sb.append("' WHERE ");
		sb.append("jobid").append(" in (");
		sb.append(_jobIds).append(") AND ");
		// Matching the current runcode leaves rows already at another runcode untouched.
		sb.append("runcode").append(" = '");
		sb.append(escapeSqlString(_currentRuncode));
		sb.append("'");

		String sql = sb.toString();
		return sql;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlString(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}

	public void handleUpdateCount (int resultCount, int tryCount) {
		try {
			// Don't overwrite an existing record update count
			if (getInterTaskResult(ITCPARAMNAME_JCT_RECORD_UPDATE_COUNT) == null) {
				insertInterTaskResult (ITCPARAMNAME_JCT_RECORD_UPDATE_COUNT, new Integer(resultCount));
			}
		} catch (Exception e) {
			// Routes the failure through the base class, which also logs it to the job's meta
			// messages.
			setExecutionError(e);
		}
	}
}
