/*
 * Deletes job control table rows for the jobs stored under the inter-task result
 * "InterTaskResultName_JCTToDelete". getSql builds one parameterized DELETE, and
 * getSqlStatementParametersSet builds one parameter array per JobSpec. Both read the same
 * _byJobIdOnly flag, so the number of placeholders and the array length always agree.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class DeleteJobControlTableRecordsTask extends TaskWspsJdbcStmtLoopJctBase {
	
	
	private	String			_jobControlTableLibraryName;
	
	/**
	 * When true, rows match on jobid alone. The two-argument constructor sets it to false.
	 */
	private boolean			_byJobIdOnly;

	/**
	 * Constructor for setting up a single delete task.
	 * 
	 * @param owningJob JobInterface
	 * @param jobControlTableLibraryName String
	 */
	public DeleteJobControlTableRecordsTask(
			JobInterface owningJob,
			String jobControlTableLibraryName) {

		super(owningJob);
		
		_jobControlTableLibraryName = jobControlTableLibraryName;
		
		_byJobIdOnly = false;
		
	}

	public DeleteJobControlTableRecordsTask(
			JobInterface owningJob,
			String jobControlTableLibraryName,
			boolean byJobIdOnly) {

		super(owningJob);
		
		_jobControlTableLibraryName = jobControlTableLibraryName;
		
		_byJobIdOnly = byJobIdOnly;
		
	}

	@Override
	public String getSql() {
		
		StringBuffer sb = new StringBuffer(
				"DELETE FROM "
				);
		// The library name is pasted into the SQL text and only values are bound. For example,
		// "jctlib" gives "DELETE FROM jctlib.jobcontrol WHERE jobid = ?".
		sb.append(_jobControlTableLibraryName).append(".jobcontrol WHERE ");
			sb.append("jobid").append(" = ?");
			// The run codes are literals, so the full form has five placeholders: jobid, jobname,
			// jobtype, subjectid and appname.
			if (!_byJobIdOnly) {
				sb.append(
						" AND "
					).append("jobname").append(" = ? AND ")
					.append("jobtype").append(" = ? AND ")
					.append("subjectid").append(" = ? AND ")
					.append("runcode").append(" IN ('")
					.append("LATER").append("' '")
					.append("FINISHED").append("') AND ")
					.append("appname").append(" = ?")
					;
			}
		
		String sql = sb.toString();
		
		return sql;
	}



	@Override
	public List getSqlStatementParametersSet() throws QueuingException {
		
		List parameterSets = null;
		
		try {
			parameterSets = new ArrayList();
			List recordsToDelete = (List)getInterTaskResult(
					"InterTaskResultName_JCTToDelete");
			
			// A null inter-task result gives an empty list rather than null.
			for (int i = 0; recordsToDelete != null && i < recordsToDelete.size(); i++) {
				JobSpec jobSpec = (JobSpec)recordsToDelete.get(i);
				
				Object[] params = null;
				// The value order must match the placeholder order in getSql, or values bind to
				// the wrong columns.
				if (!_byJobIdOnly) {
					params = new Object[] {
							jobSpec.getJobId(),
							jobSpec.getJobName(),
							jobSpec.getJobType(),
							jobSpec.getSubjectId(),
							jobSpec.getApplicationName()
					};
				}
				else {
					params = new Object[] {
							jobSpec.getJobId()
					};
				}
				
				parameterSets.add(params);
				
			}
		}
		catch (Exception ex) {
			throw new QueuingException(
					"Failed to retrieve/create parameter sets for JCT inserts",
					ex
					);
		}
		
		return parameterSets;
	}

}
