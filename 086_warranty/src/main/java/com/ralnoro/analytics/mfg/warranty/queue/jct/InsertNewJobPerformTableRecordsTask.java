/*
 * Inserts one jobperform row for each JobPerform stored under
 * "InterTaskResultName_JobPerformToAdd". getSql lists ten columns, and
 * getSqlStatementParametersSet builds arrays in that same positional order.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.List;

public class InsertNewJobPerformTableRecordsTask extends TaskWspsJdbcStmtLoopJctBase {
	private String _jobControlTableLibraryName;

	public InsertNewJobPerformTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public String getSql() {
		StringBuffer sb = new StringBuffer("INSERT INTO " + _jobControlTableLibraryName + ".jobperform (");

		sb.append("appname").append(", ");
		sb.append("jobname").append(", ");
		sb.append("subjectid").append(", ");
		sb.append("subjecttype").append(", ");		
		sb.append("loginid").append(", ");		
		sb.append("isbatch").append(", ");
		sb.append("rundate").append(", ");
		sb.append("runseconds").append(", ");
		sb.append("waitseconds").append(", ");
		sb.append("errorcode").append(") ");
		
		sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?)");
		
		String sql = sb.toString();
		
		return sql;
	}

	public List getSqlStatementParametersSet() throws QueuingException {
		List parameterSets = null;
		try {
			parameterSets = new ArrayList();
			List recordsToAdd = (List)getInterTaskResult("InterTaskResultName_JobPerformToAdd");
			// A null list yields an empty parameter set, so nothing is inserted.
			for(int recordIdx = 0; recordsToAdd != null && recordIdx < recordsToAdd.size(); recordIdx++) {
				JobPerform jobPerform = (JobPerform)recordsToAdd.get(recordIdx);

				// The batch flag is stored as "Y" or "N". The run date is converted by
				// SASDateTimeFormat into a Double. A null run date throws, failing the whole set
				// as a QueuingException. Run and wait seconds are narrowed to int, so values above
				// Integer.MAX_VALUE wrap.
				Object[] params = { 	
						jobPerform.getAppName(), 
						jobPerform.getJobName(),
						jobPerform.getSubjectId(), 
						jobPerform.getSubjectType(), 
						jobPerform.getUserUniqueName(), 
						jobPerform.getIsBatch() ? "Y" : "N",
						new Double(SASDateTimeFormat.javaDateToSASDateTime(jobPerform.getRunDate().getTime())),
						new Integer((int)jobPerform.getRunSeconds()),
						new Integer((int)jobPerform.getWaitSeconds()),
						jobPerform.getErrorCode()
				};
				parameterSets.add(params);
			}
			return parameterSets;
		} catch(Exception e) {
			throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
		}
	}
}
