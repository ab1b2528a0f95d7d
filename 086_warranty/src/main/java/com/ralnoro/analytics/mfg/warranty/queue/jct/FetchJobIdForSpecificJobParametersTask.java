/*
 * Builds a select on the jobcontrol table in the given library that matches subject id,
 * application name, job name and job type. The jobid and runcode of the first matching row are
 * published as inter-task results. If no subject id is passed in, getSql takes it from the ID
 * stored under ITRNAME_ANALYSISID_FOR_REPORTID, so that result must exist before the SQL is built.
 * handleResultSet then records under "InterTaskResultName_JobIdFoundByParameters" whether a row
 * was found, except when a missing row is treated as an error.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;

import java.sql.ResultSet;

public class FetchJobIdForSpecificJobParametersTask extends TaskWspsJdbcSqlJctBase {
	public static final String ITRNAME_ANALYSISID_FOR_REPORTID = "itrAnalsisIdForReportId";
	private String _jobControlTableLibraryName;
	private String _subjectId;
	private String _appName;
	private String _jobName;
	private String _jobType;
	/**
	 * When true (the default), a missing row is simply reported as not found; when false, it
	 * becomes an execution error.
	 */
	private boolean _checkForTableRowOnly = true;
	
	public FetchJobIdForSpecificJobParametersTask(JobInterface owningJob, String jobControlTableLibraryName, String subjectId, String appName, String jobName, String jobType) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_subjectId = subjectId;
		_appName = appName;
		_jobName = jobName;
		_jobType = jobType;
	}
	
	public FetchJobIdForSpecificJobParametersTask(JobInterface owningJob, String jobControlTableLibraryName, String subjectId, String appName, String jobName, String jobType, boolean checkForTableRowOnly) {
		this(owningJob, jobControlTableLibraryName, subjectId, appName, jobName, jobType);
		_checkForTableRowOnly = checkForTableRowOnly;
	}
	
	public boolean getIsCleanupTask() {
		return true;
	}
	
	/**
	 * The subject id is looked up once and cached in _subjectId, so later calls reuse it. Any
	 * failure reading the ID, including a missing or null result, ends in IllegalStateException.
	 * For example, subject A'B in library jctlib yields "... from jctlib.jobcontrol where
	 * subjectid='A''B' and ...".
	 */
	public String getSql() {
		if(_subjectId == null) {
			try {
				ID subjectId = (ID) getInterTaskResult(ITRNAME_ANALYSISID_FOR_REPORTID);
				_subjectId = subjectId.getInternalRep();
			} catch(Exception e) {
				_subjectId = null;
			}
			if(_subjectId == null) {
				throw new IllegalStateException("Failed to retrieve subject ID from inter-task parameters");
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select ");

		sb.append("jobid").append(", ");
		sb.append("runcode");
			
		sb.append(" from ");
		sb.append(_jobControlTableLibraryName);

		sb.append(".jobcontrol where ");

		sb.append("subjectid").append("='");
		sb.append(escapeSqlLiteral(_subjectId));
		sb.append("' and ");

		sb.append("appname").append("='");
		sb.append(escapeSqlLiteral(_appName));
		sb.append("' and ");

		sb.append("jobname");
		sb.append("='");
		sb.append(escapeSqlLiteral(_jobName));
		sb.append("' and ");
		
		sb.append("jobtype").append("='");
		sb.append(escapeSqlLiteral(_jobType));
		sb.append("'");

		String sql = sb.toString();

		return sql;
	}
	
	/*
	 * Doubles single quotes so the value cannot end the quoted SQL literal
	 */
	private static String escapeSqlLiteral(String value) {
		// For example, O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}
	
	public void handleResultSet(ResultSet resultSet) {
		try {
			boolean foundJobId = false;
			// Only the first row is read; any further matching rows are ignored.
			if (resultSet.next() == true) {
				foundJobId = true;
				String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
				String runCode = QueueUtil.getStringColumnValue(resultSet, "runcode");
				getOwningJob().insertInterTaskResult("InterTaskResultName_JobIdSelectedByParameters", jobId);
				getOwningJob().insertInterTaskResult("InterTaskResultName_JobRuncodeSelectedByParameters", runCode);
			} else {
				if(false==_checkForTableRowOnly) {
					/*
					 * Inability to find would be an error in this case
					 */
					throw new WarrantyException(ErrorCode.JCT_RECORD_NOT_FOUND, new String[] { Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getValue() });
				}
			}
			// This line is not reached when a missing row is an error, because the exception skips
			// it.
			getOwningJob().insertInterTaskResult("InterTaskResultName_JobIdFoundByParameters", new Boolean(foundJobId));
		} catch(Exception e) {
			// Failures are stored on the task with setExecutionError rather than thrown to the
			// caller.
			setExecutionError(e);
		}
	}
}
