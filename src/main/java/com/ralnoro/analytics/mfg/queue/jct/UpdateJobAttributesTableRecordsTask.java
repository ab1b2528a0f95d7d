/*
 * Builds one UPDATE of the jobattributes table in the configured library for each attribute change
 * queued under the JobAttrUpdates inter-task result by generateJobAttributeChanges. getLoopData
 * returns that list, and getSql turns the current _loopDataItem into a statement and logs a meta
 * message describing it.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSqlLoop;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.List;

/**
 * Updates the attribute values of job attribute table records
 */
public class UpdateJobAttributesTableRecordsTask extends TaskJdbcSqlLoop {
	private String _jobControlTableLibraryName;

	/**
	 * Constructor
	 * 
	 * @param owningJob the job to which this task belongs
	 */
	public UpdateJobAttributesTableRecordsTask(
			JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob, 3);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public List getLoopData() throws QueuingException {
		// The list is absent or empty when no attribute differed, and the heading is logged only
		// when there is at least one update.
		final List loopData = (List) getInterTaskResult ("InterTaskResultName_JobAttrUpdates");

		if ((loopData != null) && (loopData.size() > 0)) {
			getOwningJob().logMetaHeading (RB.getStringResource("Queue.updateJobAttrRecordsHeading.txt"));
		}

		return loopData;
	}

	public String getSql() {
		// Items are always UpdateJobAttributeSpec objects, since that is the only type
		// generateJobAttributeChanges puts in this list.
		final UpdateJobAttributeSpec spec = (UpdateJobAttributeSpec) _loopDataItem;
		StringBuffer sb = new StringBuffer("UPDATE " + _jobControlTableLibraryName + ".jobattributes SET ");

		sb.append("attrvalue").append(" = '");
		// Example: a value of O'Neil is written as 'O''Neil', so its quote does not end the
		// literal.
		sb.append(escapeSqlString(spec.getAttrValue())).append("' WHERE ");
		sb.append("jobid").append(" = '");
		sb.append(escapeSqlString(spec.getJobId())).append("' AND ");
		sb.append("attrname").append(" = '");
		sb.append(escapeSqlString(spec.getAttrName())).append("'");
		
		// The meta message shows the raw values, not the escaped ones used in the SQL.
		String message = MessageFormat.format(RB.getStringResource("Queue.updateJobAttrRecord.fmt.txt"),
				spec.getJobId(), spec.getAttrName(), spec.getAttrValue());
		getOwningJob().logMetaMessage(message);

		String sql = sb.toString();
		return sql;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlString(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}

}
