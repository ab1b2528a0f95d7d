/*
 * Reads rows from the jobattributes table of a given library and attaches each attribute to a
 * JobStatus the owning job already holds. ReadJobControlTableTask must run first in the same job,
 * because handleResultSet reads the list that task stores under "InterTaskResultName_JCTAllRows".
 * Failures are recorded with setExecutionError rather than thrown.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;

import java.sql.ResultSet;
import java.util.List;

public class ReadJobAttributesTableTask extends TaskWspsJdbcSqlJctBase {

	private String _jobControlTableLibraryName;
	/**
	 * Stays null with the two-argument constructor, so the query reads the attributes of every
	 * job.
	 */
	private String _jobId;

	public ReadJobAttributesTableTask(JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public ReadJobAttributesTableTask(JobInterface owningJob, String jobControlTableLibraryName, String jobId) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_jobId = jobId;
	}

	@Override
	public boolean getIsCleanupTask() {
		return true;
	}

	@Override
	public String getSql() {
		String sql = "select * from " + _jobControlTableLibraryName + ".jobattributes ";

		// Optionally restrict the rows to a single job

		if (_jobId != null) {
			// Single quotes are doubled, so an id written O'B becomes 'O''B' inside the SQL
			// literal.
			sql += " where jobId='" + _jobId.replace("'", "''") + "'";
		}

		sql += " order by jobid";

		return sql;
	}

	@Override
	public void handleResultSet(ResultSet resultSet) {
		try {
			List jobControlTableRows = (List) getOwningJob().getInterTaskResult("InterTaskResultName_JCTAllRows");

			// Without the list there is nowhere to attach attributes, so a missing earlier step
			// surfaces as an execution error through the catch below.
			if (jobControlTableRows == null) {
				throw new IllegalStateException(getClass().getName() + " requires a list of JobStatus objects in the inter-task results");
			}

			while (resultSet.next()) {
				String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
				String attrName = QueueUtil.getStringColumnValue(resultSet, "attrname");
				String attrValue = QueueUtil.getStringColumnValue(resultSet, "attrvalue");

				// Attach the attribute only to a job that is already in the list

				JobStatus jobStat = lookUpJobStatObject(jobId, jobControlTableRows);

				// Attributes for a job id absent from the list, such as a job skipped by
				// ReadJobControlTableTask, are dropped.
				if (jobStat != null) {
					jobStat.insertJobAttribute(attrName, attrValue);
				}
			} // end looping over result set
		} catch (Exception e) {
			setExecutionError(e);
		}
	} // end handleResultSet

	/**
	 * Linear scan that stops at the first id equal ignoring case; returns null when nothing
	 * matches.
	 */
	private JobStatus lookUpJobStatObject(String jobId, List jobControlTableRows) {
		JobStatus jobStat = null;
		for (int i = 0; jobStat == null && i < jobControlTableRows.size(); i++) {
			JobStatus testStat = (JobStatus) jobControlTableRows.get(i);

			if (testStat.getJobId().equalsIgnoreCase(jobId)) {
				jobStat = testStat;
			}
		} // end looping for all JobStat rows

		return jobStat;
	} // end lookUpJobStatObject

} // end ReadJobAttributesTableTask
