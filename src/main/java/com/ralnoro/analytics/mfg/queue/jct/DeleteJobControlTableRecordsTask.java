/*
 * Deletes rows from the jobcontrol table in the given library, running one parameterised DELETE
 * for each JobSpec in the inter-task result named "InterTaskResultName_JCTToDelete". getSql builds
 * the statement and getSqlStatementParametersSet supplies the values, so the placeholder order in
 * one must match the array order in the other. _byJobIdOnly switches both between matching on
 * jobid alone and matching on jobid, jobname, jobtype, subjectid and appname.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class DeleteJobControlTableRecordsTask extends TaskJdbcStmtLoopJctBase
{

	private String _jobControlTableLibraryName;
	/**
	 * False by default, so the two-argument constructor gives the full five-column match.
	 */
	private boolean _byJobIdOnly = false;

	public DeleteJobControlTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName)
	{
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public DeleteJobControlTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName, boolean byJobIdOnly)
	{
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
		_byJobIdOnly = byJobIdOnly;
	}

	public String getSql()
	{
		StringBuffer sb = new StringBuffer("DELETE FROM ");
		sb.append(_jobControlTableLibraryName);
		sb.append(".jobcontrol WHERE ");
		sb.append("jobid");
		sb.append(" = ?");
		// The runcode condition is written as literals, so the full form has five placeholders in
		// the order jobid, jobname, jobtype, subjectid, appname.
		if (!_byJobIdOnly)
		{
			sb.append(" AND ");
			sb.append("jobname");
			sb.append(" = ? AND ");
			sb.append("jobtype");
			sb.append(" = ? AND ");
			sb.append("subjectid");
			sb.append(" = ? AND ");
			sb.append("runcode");
			sb.append(" IN ");
			sb.append("('");
			sb.append("LATER");
			sb.append("' '");
			sb.append("FINISHED");
			sb.append("')");
			sb.append(" AND ");
			sb.append("appname");
			sb.append(" = ?");
		}
		String sql = sb.toString();
		return sql;
	}

	public List getSqlStatementParametersSet() throws QueuingException
	{
		List<Object[]> parameterSets = null;
		
		try
		{
			Object[] params = null;
			parameterSets = new ArrayList<Object[]>();
			// Each JobSpec in the ITR list of records to delete becomes one set of JDBC parameters
			List<JobSpec> recordsToDelete = (List)getInterTaskResult("InterTaskResultName_JCTToDelete");
			// A missing result leaves the loop unrun and returns an empty list; two JobSpecs give
			// two arrays.
			for (int i = 0; (recordsToDelete != null) && (i < recordsToDelete.size()); i++ )
			{
				JobSpec jobSpec = recordsToDelete.get(i);
				params = null;
				if (!_byJobIdOnly)
					params = new Object[] {
							jobSpec.getJobId(),
																jobSpec.getJobName(),
																jobSpec.getJobType(),
																jobSpec.getSubjectId(),
																jobSpec.getApplicationName()};
				else
					params = new Object[] {
							jobSpec.getJobId()};
				parameterSets.add(params);
			}
			return parameterSets;
		}
		catch (Exception e)
		{
			QueuingException qe2 = new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
			throw qe2;
		}
	}
	
}
