/*
 * A JDBC task that builds an UPDATE statement setting subjectid on one jobid row of the jobcontrol
 * table in the given library. A job ID or subject ID that is not passed to the constructor is read
 * from inter-task results left by earlier tasks. After the task runs, cleanUp copies the new
 * subject ID into the in-memory job with that ID, if the job manager finds one.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

public class UpdateJobControlTableRecordSubjectIdTask extends TaskJdbcSql {
	private String _jobControlTableLibraryName;
	private String _jobId;
	private String _itrNameForNewSubjectId;
	private String _newSubjectId;
	
	public UpdateJobControlTableRecordSubjectIdTask(JobInterface owningJob, String jobControlTableLibraryName, String jobId, String newSubjectId, String itrNameForNewSubjectId) {
		super(owningJob, 3);
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_jobId = jobId;
		_newSubjectId = newSubjectId;
		_itrNameForNewSubjectId = itrNameForNewSubjectId;
	}

	/**
	 * Resolved values are written back into the fields, so later calls and cleanUp reuse them.
	 * Either value still null after lookup ends with an IllegalStateException.
	 */
	public String getSql(){
		try{
			if (_jobId == null){
				// The job ID comes from a fixed result name, while the subject ID uses the name
				// passed to the constructor.
				_jobId = (String)getInterTaskResult("InterTaskResultName_JobIdSelectedByParameters");
			}
			if (_jobId == null){
				throw new IllegalStateException("Null jobId value in inter-task results");
			}
			if (_newSubjectId == null){
				_newSubjectId = (String)getInterTaskResult(_itrNameForNewSubjectId);
			}
			if (_newSubjectId == null){
				throw new IllegalStateException("Null newSubjectId value in inter-task results");
			}
		}catch (Exception e){
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			String message = rootCause.getLocalizedMessage();
			if (message == null){
				message = rootCause.getClass().getName();
			}
			// Every failure, including the null checks above, is rethrown as an
			// IllegalStateException carrying the root cause's message; the jobId in that message
			// may read null.
			throw new IllegalStateException("Failed to retrieve new subject ID for JCT record update for jobId=" + _jobId + " for reason: " + message);
		}
		
		// quoted literal values have embedded single quotes doubled
		StringBuffer sb = new StringBuffer("UPDATE ");
		sb.append(_jobControlTableLibraryName).append(".jobcontrol SET ");
		// Example: subject O'Brien becomes 'O''Brien' in the statement.
		sb.append("subjectid").append(" = '").append(_newSubjectId.replace("'", "''"));
		sb.append("' WHERE ");
		sb.append("jobid").append(" = '").append(_jobId.replace("'", "''")).append("'");
		
		String sql = sb.toString();
		return sql;
	}
	
	/**
	 * The superclass cleanup runs first. Failures in the in-memory update are only logged, and the
	 * cast requires the owning job to be a Job.
	 */
	public void cleanUp() throws QueuingException {
		super.cleanUp();
		
		// Update in-memory Job object if found
		try{
			Job jobObject = (Job)getOwningJob();
			// Uses _jobId as it stands after getSql, which may be the value resolved from
			// inter-task results.
			JobInterface jobToUpdate = jobObject.getJobManager().findJobByJobId(_jobId);
			if (jobToUpdate != null){
				jobToUpdate.setSubjectId(_newSubjectId);
			}
		}catch (Exception e){
			_logger.error("Failed to update in-memory Job object with new subject ID", e);
		}
	}
	
}
