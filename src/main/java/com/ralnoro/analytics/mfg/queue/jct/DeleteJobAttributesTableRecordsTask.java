package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcStmt;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

/**
 * Delete the job attributes records that have no matching job control record, as a separate "management" task.
 * Typically this can be used to keep the jobattributes in sync with the jobcontrol table.
 */
public class DeleteJobAttributesTableRecordsTask extends TaskJdbcStmt
{
	private String _jobControlTableLibraryName;

	public DeleteJobAttributesTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName)
	{
		super(owningJob, 3);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public String getSql()
	{
		// The library name is inserted verbatim. With "jct" the statement is "DELETE FROM
		// jct.jobattributes WHERE jobid NOT IN (SELECT jobid FROM jct.jobcontrol)".
		StringBuffer sb = new StringBuffer("DELETE FROM ");
		sb.append(_jobControlTableLibraryName);
		sb.append(".jobattributes WHERE ");
		sb.append("jobid");
		sb.append(" NOT IN (SELECT ");
		sb.append("jobid");
		sb.append(" FROM ");
		sb.append(_jobControlTableLibraryName);
		sb.append(".jobcontrol)");
		String sql = sb.toString();
		
		return sql;
	}
}
