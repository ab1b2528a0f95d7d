package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDetailInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This command is run to fetch job density detail records and the corresponding
 * analysis type performance statistics.
 * 
 */
public class FetchJobDensityDetailDataCommand extends JobCommand {
	private final static String sasCodePath = "com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensityDetail.sas";
	private String analType = null;
	private String analDate = null;
	private String analTime = null;
	private List<JobDensityDetailInfo> densityDetailData = new ArrayList<JobDensityDetailInfo>();
	private List<JobDensityAnalTypeStats> analTypeStats = new ArrayList<JobDensityAnalTypeStats>();
	private int jobFilterType;


	/**
	 * Create the command
	 * 
	 * @param queueManager {@link QueueManager} that owns this command
	 * @param analType      report dropdown value
	 * @param analDate      analysis date as a year-month-day digit string
	 * @param analTime      analysis hour or null for fetching analtype-date statistics
	 * @param jobFilterType job type selection
	 * @param userLocale    locale of the requesting user; the analysis date is always formatted in English
	 */
	public FetchJobDensityDetailDataCommand(QueueManager queueManager, String analType, String analDate, String analTime,
			int jobFilterType, Locale userLocale) {
		super(queueManager, null, "QueuingSubsystem");
		Date convertedDate = QueueUtil.convertYearMonthDayDigitStringToTime(analDate);
		// The pattern gives a two-digit day, a month abbreviation and a two-digit year, such as
		// "05Mar24". The month text is always English, as SAS date literals require. The result is later placed inside a SAS
		// date literal of the form 'ddMMMyy'd.
		DateFormat fmt = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);
		this.analDate = fmt.format(convertedDate);
		this.analType = analType;
		this.analTime = analTime;
		this.jobFilterType = jobFilterType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		// These %let lines are passed to the embedded SAS program ahead of its code. analType and
		// analTime go through macroQuote. analDate goes in as a date literal. A null analTime is
		// sent as the sentinel -1, which the constructor javadoc gives as the request for
		// analtype-date statistics.
		String[] prefaceLines = new String[] { "%let analType=" + macroQuote(analType) + ";", "%let analDate='" + analDate + "'d;",
				(analTime == null) ? ("%let analTime=-1;") : ("%let analTime=" + macroQuote(analTime) + ";"),
				"%let threshval1=" + getQueueManager().getConfigurationPropertyProvider().getJobDensitySlowJobCutoff() + ";",
				"%let threshval2=" + getQueueManager().getConfigurationPropertyProvider().getJobDensityReallySlowJobCutoff() + ";",
				"%let jobFilter=" + this.jobFilterType + ";" };
                List<TaskInterface> tasks = new ArrayList<TaskInterface>();
		// Both read tasks query tables in WORK, so they follow the embedded SAS code task in this
		// list.
		tasks.add(new TaskRunEmbeddedSASCode(sasCodePath, prefaceLines));
		tasks.add(new ReadDensityDetailDataTask());
		tasks.add(new ReadJobPerformanceStatsTask());
		return tasks;
	}

	/**
	 * Wraps a value in %NRSTR so that it is kept as macro variable text.
	 */
	private static String macroQuote(String value) {
		// String.valueOf turns a null argument into the text "null", so null yields %nrstr(null)
		// rather than throwing.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("%nrstr(");
		for (char c : text.toCharArray()) {
			// Inside %nrstr, each of % ( ) ' " needs a leading % to be read as plain text. For
			// example, a(b'c becomes %nrstr(a%(b%'c).
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
				sb.append('%');
			}
			sb.append(c);
		}
		return sb.append(')').toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#postProcess(com.ralnoro.analytics.mfg.
	 * queue.jobmgmt.JobInterface)
	 */
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		// Callers rely on position: index 0 holds the detail rows and index 1 holds the analysis
		// type statistics.
		List<Object> data = new ArrayList<Object>();
		data.add(this.densityDetailData);
		data.add(this.analTypeStats);
		return data;
	}

	private class ReadDensityDetailDataTask extends TaskJdbcSql {
		public ReadDensityDetailDataTask() {
			super(null, 3);

		}

		@Override
		public String getSql() {
			return "select * from work.jobDensityDetail order by rundate";
		}

		@Override
		public void handleResultSet(ResultSet rs) {
			try {
				while (rs.next()) {
					Date runDate = getDateColumnValue(rs, "rundate");
					// The column value is treated as milliseconds. Long division drops the
					// remainder, so 2500 becomes 2 seconds.
					long runMilliSeconds = rs.getLong("runseconds");
					// A null column makes trim throw. The catch below then records the error, and
					// rows already added stay in densityDetailData.
					String userId = rs.getString("loginid").trim();
					String jobId = rs.getString("jobid").trim();
					int perform = rs.getInt("perform");
					JobDensityDetailInfo jdd = new JobDensityDetailInfo(runDate, runMilliSeconds / 1000, userId, jobId,
							perform);
					densityDetailData.add(jdd);
				}

			} catch (Exception e) {
				setExecutionError(e);
			}
		}
	}

	private class ReadJobPerformanceStatsTask extends TaskJdbcSql {
		public ReadJobPerformanceStatsTask() {
			super(null, 3);
		}

		@Override
		public String getSql() {
			return "select * from work.Analtypeperformstats";
		}

		@Override
		public void handleResultSet(ResultSet rs) {
			try {
				while (rs.next()) {
					String analType = rs.getString("subjecttype").trim();
					// This is double division, so a median of 1500 becomes 1.5 seconds.
					double referenceRuntimeMillis = rs.getDouble("median");
					long obsCount = rs.getLong("n");
					JobDensityAnalTypeStats ts = new JobDensityAnalTypeStats(analType, referenceRuntimeMillis / 1000,
							obsCount);
					analTypeStats.add(ts);
				}

			} catch (Exception e) {
				setExecutionError(e);
			}
		}
	}

}
