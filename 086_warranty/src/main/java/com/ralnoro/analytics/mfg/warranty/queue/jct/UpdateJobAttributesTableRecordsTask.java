/*
 * Runs one SQL UPDATE per queued attribute change, setting attrvalue in the jobattributes table of
 * the configured library for the row that matches both jobid and attrname. getLoopData supplies
 * the list stored under "InterTaskResultName_JobAttrUpdates", and getSql builds the statement for
 * the current _loopDataItem.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSqlLoop;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.List;

/**
 * Do updates to records in Job Control Tables.
 */
public class UpdateJobAttributesTableRecordsTask extends TaskJdbcSqlLoop {
	/**
	 * Name of the library into which the JCT has been configured.
	 */
	private String _jobControlTableLibraryName;
	
	public UpdateJobAttributesTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob, 3);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	@Override
	public List getLoopData() 
	throws QueuingException {
		List loopData = (List)getInterTaskResult("InterTaskResultName_JobAttrUpdates");
		// The heading is logged only when at least one update is queued; a missing list is
		// returned as null.
		if (loopData != null && loopData.size() > 0) {
			getOwningJob().logMetaHeading(RB.getStringResource("Queue.updateJobAttrRecordsHeading.txt"));
		}
		
		return loopData;
	}

	@Override
	public String getSql() {
		// Every loop item must be an UpdateJobAttributeSpec, or this cast throws.
		UpdateJobAttributeSpec spec = (UpdateJobAttributeSpec)_loopDataItem;
		
		StringBuffer sb = new StringBuffer("UPDATE " + _jobControlTableLibraryName + ".jobattributes SET ");
		
		sb.append("attrvalue").append(" = '");
		// Values are escaped before quoting, so a value of O'Neil is written as 'O''Neil'.
		sb.append(escapeSqlLiteral(spec.getAttrValue())).append("' WHERE ");
		
		sb.append("jobid").append(" = '") ;
		sb.append(escapeSqlLiteral(spec.getJobId())).append("' AND ");

		sb.append("attrname").append(" = '") ;
		sb.append(escapeSqlLiteral(spec.getAttrName())).append("'");
		
		// The logged message shows the unescaped values.
		String message = MessageFormat.format(RB.getStringResource("Queue.updateJobAttrRecord.fmt.txt"), spec.getJobId(), spec.getAttrName(), spec.getAttrValue());
		getOwningJob().logMetaMessage(message);
		
		String sql = sb.toString();
		return sql;
	}

	/**
	 * Double any single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// A null value is returned as null rather than escaped.
		return value == null ? null : value.replace("'", "''");
	}

}
