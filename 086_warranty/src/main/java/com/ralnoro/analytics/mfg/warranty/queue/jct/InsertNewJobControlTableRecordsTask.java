/*
 * Inserts one jobcontrol row per job spec queued under "InterTaskResultName_JCTToAdd", the same
 * list the attributes insert reads. Each spec becomes a fourteen-value array matching the
 * statement's fourteen placeholders, with cancelled set to "N" and priority taken from the
 * constructor.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class InsertNewJobControlTableRecordsTask extends TaskWspsJdbcStmtLoopJctBase {
	private String _jobControlTableLibraryName;
	/**
	 * This priority is written unchanged into every row this task inserts.
	 */
	private int _priority;

	public InsertNewJobControlTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName, int priority) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_priority = priority;
	}

	public String getSql() {
		// The column order here must match the order of values built in
		// getSqlStatementParametersSet, since the values are bound by position.
		StringBuffer sb = new StringBuffer("INSERT INTO " + _jobControlTableLibraryName + ".jobcontrol (");

		sb.append("jobid").append(", ");
		sb.append("waitonjobid").append(", ");
		sb.append("waitonjobtype").append(", ");
		sb.append("jobname").append(", ");
		sb.append("joblabel").append(", ");
		sb.append("jobtype").append(", ");
		sb.append("locale").append(", ");
		sb.append("subjectid").append(", ");
		sb.append("subjecttype").append(", ");
		sb.append("appname").append(", ");
		sb.append("loginid").append(", ");
		sb.append("cancelled").append(", ");
		sb.append("runcode").append(", ");
		sb.append("priority").append(") ");
		
		sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		
		String sql = sb.toString();
		
		return sql;
	}

	public List getSqlStatementParametersSet() throws QueuingException {
		List parameterSets = null;
		try {
			parameterSets = new ArrayList();
			List recordsToAdd = (List)getInterTaskResult("InterTaskResultName_JCTToAdd");
			for(int i = 0; recordsToAdd != null && i < recordsToAdd.size(); i++) {
				JobSpec jobSpec = (JobSpec)recordsToAdd.get(i);

				// The user id goes into the loginid column. New rows always start uncancelled.
				Object[] params = { 	
						jobSpec.getJobId(), 
						jobSpec.getWaitOnJobId(),
						jobSpec.getWaitOnJobType(),
						jobSpec.getJobName(), 
						jobSpec.getJobLabel(), 
						jobSpec.getJobType(), 
						jobSpec.getJobLocale(),
						jobSpec.getSubjectId(),
						jobSpec.getSubjectType(),
						jobSpec.getApplicationName(),
						jobSpec.getUserId(),
						"N",
						jobSpec.getRunCode(),
						new Integer(_priority),
				};
				parameterSets.add(params);
			}
			return parameterSets;
		} catch(Exception e) {
			throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
		}
	}
}
