/*
 * Builds one UPDATE of the jobcontrol table for each JobSpec queued under the JCTToUpdate
 * inter-task result, setting the columns queued for that job. Those column updates sit in a second
 * inter-task result named by the job id itself, filled by putJctColumnValueToUpdate. getSql joins
 * them into the SET clause, matches the row by job id and application name, and logs a readable
 * form of the same changes as a meta message.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.jct.JCTColumnUpdateSpec;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSqlLoop;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.text.SASDateTimeFormat;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

/**
 * Updates Job Control Table Records with the column updates queued for each job
 */
public class UpdateJobControlTableRecords extends TaskJdbcSqlLoop {
	private String _jobControlTableLibraryName;

	/**
	 * Constructor
	 * 
	 * @param owningJob the job to which this task belongs
	 */
	public UpdateJobControlTableRecords(
			JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob, 3);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	/**
	 * Overridden from base class, marks this task as a cleanup task.
	 * 
	 * @return true
	 */
	public boolean getIsCleanupTask() {
		return true;
	}

	public List getLoopData() throws QueuingException {
		// May be null or empty, and the heading is logged only when at least one record will be
		// updated.
		final List loopData = (List) getInterTaskResult ("InterTaskResultName_JCTToUpdate");

		if ((loopData != null) && (loopData.size() > 0)) {
			getOwningJob().logMetaHeading (RB.getStringResource("Queue.updateJctRecordsHeading.txt"));
		}

		return loopData;
	}

	public String getSql() {
		final JobSpec recStat = (JobSpec) _loopDataItem;
		final String jobId = recStat.getJobId();
		List<JCTColumnUpdateSpec> colUpdates = null;
		try {
			// The list name is the job id string, so the updates for job 42 live under the
			// inter-task result named 42; a failure is rethrown unchecked because getSql declares
			// no checked exception.
			colUpdates = (List<JCTColumnUpdateSpec>) getInterTaskResult(jobId);
		} catch (Exception e) {
			throw new RuntimeException("Failed to retrieve loop data to form dynamic SQL", e);
		}
		StringBuffer sbColumnUpdatesMessage = new StringBuffer();
		StringBuffer sb = new StringBuffer("UPDATE " + _jobControlTableLibraryName + ".jobcontrol SET ");

		// SQL and message are built in step; for a String X and a Long 7 on columns colA and colB
		// the SET clause reads colA = 'X', colB = 7 and the message colA='X', colB=7.
		for (int colSpecIdx=0; colSpecIdx < colUpdates.size(); colSpecIdx++) {
			final JCTColumnUpdateSpec colUpdate = colUpdates.get(colSpecIdx);
			if (colSpecIdx > 0) {
				sb.append(", ");
			}
			sb.append(colUpdate.getColName()).append(" = ");
			final Object param = colUpdate.getColValue();
			// false makes a Date go in as a SAS datetime number and a text value go in escaped.
			appendDataValue(sb, param, false);

			if (colSpecIdx > 0) {
				sbColumnUpdatesMessage.append(", ");
			}
			sbColumnUpdatesMessage.append(colUpdate.getColName()).append("=");
			// true makes a Date print as a locale-formatted value and keeps text unescaped, for
			// reading only.
			appendDataValue(sbColumnUpdatesMessage, param, true);
		}
		sb.append(" WHERE ");
		sb.append("jobid").append(" = '");
		// Both jobid and appname must match, so only this application's row for the job is
		// changed.
		sb.append(escapeSqlString(recStat.getJobId()));
		sb.append("' AND ");
		sb.append("appname").append(" = '");
		sb.append(escapeSqlString(recStat.getApplicationName()));
		sb.append("'");
		
		String message = MessageFormat.format(RB.getStringResource("Queue.updateJctRecord.fmt.txt"),
				recStat.getJobId(),
				recStat.getApplicationName(),
				recStat.getJobType(),
				recStat.getSubjectId(),
				recStat.getSubjectType(),
				recStat.getRunCode(),
				sbColumnUpdatesMessage.toString());
		getOwningJob().logMetaMessage(message);

		String sql = sb.toString();
		return sql;
	}

	/**
	 * Dates become a number or a printed value depending on dateAsString, Long values are appended
	 * bare, and anything else is quoted text, except a lone dot, which is appended unquoted.
	 */
	private void appendDataValue(StringBuffer sb, Object param, boolean dateAsString) {
		if (param instanceof Date) {
			if (dateAsString) {
				sb.append(QueueClientUtil.getPrintValue((Date) param, getUserLocale()));
			} else {
				double sasDate = SASDateTimeFormat.javaDateToSASDateTime (((Date) param).getTime());
				sb.append (sasDate);
			}
		} else if (param instanceof Long) {
			sb.append(param);
		} else {
			// A null value becomes the empty string, so it is written as '' rather than failing.
			String paramValue = ((param == null) ? "" : param.toString());
			if (paramValue.equalsIgnoreCase(".")) {
				sb.append(paramValue);
			} else {
				// dateAsString is set when building the log message, which keeps the raw value
				sb.append("'").append(dateAsString ? paramValue : escapeSqlString(paramValue)).append("'");
			}
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlString(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}
	
}
