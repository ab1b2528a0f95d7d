/*
 * Reads rows from the jobcontrol table of a given library, builds a JobStatus for each and stores
 * the list on the owning job under "InterTaskResultName_JCTAllRows", where
 * ReadJobAttributesTableTask later looks up jobs by id. The query can be narrowed to one subject
 * or one job, but not both. When reading fails, the error goes to setExecutionError and the insert
 * at the end of the try is never reached, so no list is stored.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReadJobControlTableTask extends TaskWspsJdbcSqlJctBase {

	private String _jobControlTableLibraryName;
	private String _subjectId;
	/**
	 * Both filters stay null with the two-argument constructor, which selects every row with no
	 * ordering clause.
	 */
	private String _jobId;

	public ReadJobControlTableTask(JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public ReadJobControlTableTask(JobInterface owningJob, String jobControlTableLibraryName, String subjectId, String jobId) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;

		// Refusing both filters keeps getSql valid, because each filter appends its own where
		// clause and two would produce a second where.
		if (subjectId != null && jobId != null) {
			throw new IllegalArgumentException("Cannot specify both subject and job ID filters");
		}

		_subjectId = subjectId;
		_jobId = jobId;
	}

	@Override
	public boolean getIsCleanupTask() {
		return true;
	}

	@Override
	public String getSql() {
		String sql = "select * from " + _jobControlTableLibraryName + ".jobcontrol";

		if (_subjectId != null) {
			// Quotes are doubled so a value like O'B is sent as 'O''B'.
			sql += " where subjectId='" + _subjectId.replace("'", "''") + "'";
		}

		if (_jobId != null) {
			sql += " where jobId='" + _jobId.replace("'", "''") + "'";
		}

		return sql;
	}

	@Override
	public void handleResultSet(ResultSet resultSet) {
		try {
			List jobControlTableRows = new ArrayList();

			while (resultSet.next()) {
				String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
				String waitOnJobId = QueueUtil.getStringColumnValue(resultSet, "waitonjobid");
				String waitOnJobType = QueueUtil.getStringColumnValue(resultSet, "waitonjobtype");
				String jobName = QueueUtil.getStringColumnValue(resultSet, "jobname");
				String jobLabel = QueueUtil.getStringColumnValue(resultSet, "joblabel");
				String jobType = QueueUtil.getStringColumnValue(resultSet, "jobtype");
				String jobLocale = QueueUtil.getStringColumnValue(resultSet, "locale");
				String subjectId = QueueUtil.getStringColumnValue(resultSet, "subjectid");
				String subjectType = QueueUtil.getStringColumnValue(resultSet, "subjecttype");
				String appName = QueueUtil.getStringColumnValue(resultSet, "appname");
				String userId = QueueUtil.getStringColumnValue(resultSet, "loginid");

				String cancelledStr = QueueUtil.getStringColumnValue(resultSet, "cancelled");
				String errorCode = QueueUtil.getStringColumnValue(resultSet, "errorcode");
				String runCode = QueueUtil.getStringColumnValue(resultSet, "runcode");

				// Numeric columns are read as float and truncated by the cast, so a stored
				// priority of 2.9 becomes 2; waitseconds is converted the same way.
				int priority = (int) resultSet.getFloat("priority");
				Date runDateTime = QueueUtil.getDateColumnValue(resultSet, "rundate");
				Date doneDateTime = QueueUtil.getDateColumnValue(resultSet, "donedate");
				long waitSeconds = (long) resultSet.getFloat("waitseconds");

				// Skip jobs whose subject type is the new model type

				if (!subjectType.equalsIgnoreCase(EIType.NEWMODEL.getMetadataName())) {
					// The cancelled flag is true only for Y in either case; a null or any other
					// value counts as not cancelled.
					JobStatus jobStat = new JobStatus(jobId, waitOnJobId, waitOnJobType, jobName, jobLabel, jobType, jobLocale, subjectId, subjectType, appName, userId, priority, runDateTime, doneDateTime, waitSeconds, (cancelledStr != null && cancelledStr.equalsIgnoreCase("Y")), errorCode, runCode);

					jobControlTableRows.add(jobStat);
				}
			} // end looping over result set

			// The list is stored even when no row qualifies.
			getOwningJob().insertInterTaskResult("InterTaskResultName_JCTAllRows", jobControlTableRows);

		} catch (Exception e) {
			setExecutionError(e);
		}
	} // end handleResultSet

}
