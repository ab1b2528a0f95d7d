package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobFinishedInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This command is responsible for fetching reduced number of job finished data (rather
 * than running the download procedure on the full batch job history). The fetched data
 * is bound to lists of JobFinishedInfo. This command returns 2 sets of data:
 * List 1 - Contains aggregated job finishes per day information for ALL users
 * (use this to populate upper graphical chart)
 * List 2 - Contains aggregated job finishes per day, per user information
 * (use this to populate lower tabular list)
 *  
 * 
 */
public class FetchReducedJobFinishedDataCommand extends JobCommand {
	private String filterUserId;
	private Date displayEndDateReference;
	/**
	 * minYear and minDayOfYear are set only by ReadMinExistingValuesTask. They stay 0 if
	 * work.MinValues has no rows.
	 */
	private int minYear;
	private int minDayOfYear;
	
	private final static String sasCodePath = "com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/ReduceJobFinishedData.sas";
	private List<JobFinishedInfo> graphData = new ArrayList<JobFinishedInfo>();
	private List<JobFinishedInfo> tableData = new ArrayList<JobFinishedInfo>();
	/**
	 * This constructor is used to create the command
	 * 
	 * @param queueManager  {@link QueueManager} that owns  the job
	 */
	public FetchReducedJobFinishedDataCommand(QueueManager queueManager) {
		// This constructor leaves filterUserId and displayEndDateReference null.
		// Calendar.setTime(null) throws in ReadJobFinishedDataTask, so the read tasks record an
		// execution error unless the reference date is set.
		super(queueManager, null, "QueuingSubsystem");
	}

	/**
	 * This constructor is used to create the command with parameters
	 * @param filterUserId
	 * @param displayEndDateReference 
	 */
	public FetchReducedJobFinishedDataCommand(String filterUserId, Date displayEndDateReference) {
		// The queue manager comes from AppCon instead of being supplied by the caller.
		this(AppCon.getQueueManager());
		this.filterUserId = filterUserId;
		this.displayEndDateReference = displayEndDateReference;
	}
	
	public int getMinYear() {
		return this.minYear;
	}
	
	public int getMinDayOfYear() {
		return this.minDayOfYear;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		// A null filterUserId produces "%let filterUserId=;", an empty macro variable. Only
		// non-null values go through macroQuote, which has no null guard of its own.
		String[] prefaceLines = new String[] { "%let filterUserId=" + ((filterUserId != null) ? macroQuote(filterUserId) + ";" : ";")};
		List<TaskInterface> tasks = new ArrayList<TaskInterface>(); 
		tasks.add(new TaskRunEmbeddedSASCode(sasCodePath, prefaceLines));
		// read reduced aggregated data for ALL users (used for graph)
		tasks.add(new ReadJobFinishedDataTask("SummarizedData",graphData, false /* not by user */, this.getQueueManager().getConfigurationPropertyProvider().getReducedJobFinishedStatsGraphObservationMax()));
		// The task order is graph read, then minimum values, then table read. All three read WORK
		// tables, so they follow the SAS code task.
		tasks.add(new ReadMinExistingValuesTask());
		// read reduced aggregated data by user (used for table)
		tasks.add(new ReadJobFinishedDataTask("SummarizedDataByUser",tableData, true /* by user */, this.getQueueManager().getConfigurationPropertyProvider().getReducedJobFinishedStatsTableObservationMax()));
		return tasks;
	}

	/**
	 * Wraps a value in %NRSTR so that it is kept as macro variable text.
	 */
	private static String macroQuote(String value) {
		StringBuilder sb = new StringBuilder("%nrstr(");
		for (char c : value.toCharArray()) {
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
				sb.append('%');
			}
			sb.append(c);
		}
		return sb.append(')').toString();
	}
	
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		// Index 0 is the per-day data for ALL users (the graph), and index 1 is the per-day,
		// per-user data (the table).
		List<Object> jobFinishedData = new ArrayList<Object>();
		try {
			jobFinishedData.add(graphData);
			jobFinishedData.add(tableData);
			return jobFinishedData;
		} catch (Exception e) {
			throw new QueuingException("Failed to retrieve reduced job finished data", e);
		}
	}

	
	private class ReadMinExistingValuesTask extends TaskJdbcSql {
		public ReadMinExistingValuesTask() {
			super(null, 3);

		}

		@Override
		public String getSql() {
			return "select * from work.MinValues";
		}

		@Override
		public void handleResultSet(ResultSet rs) {
			try {
				while (rs.next()) {
					// Each row overwrites the previous values, so the last row wins.
					minYear = rs.getInt("minYear");
					minDayOfYear = rs.getInt("minDayOfYear");
				}
			} catch (Exception e) {
				setExecutionError(e);
			}
		}
	}
	
	private class ReadJobFinishedDataTask extends TaskJdbcSql {
		private String tableName;
		private List<JobFinishedInfo> readData;
		private boolean readUserId;
		private int userObservationHistoryMax;
		
		public ReadJobFinishedDataTask(String tableName, List<JobFinishedInfo> readData, boolean readUserId, int obsHistoryMax) {
			super(null, 3);
			this.tableName = tableName;
			this.readData = readData;
			this.readUserId = readUserId;
			this.userObservationHistoryMax = obsHistoryMax;
		}
		
		@Override
		public String getSql() {
			return "select * from work." + tableName;
		}

		@Override
		public void handleResultSet(ResultSet rs) {
			try {
				// HANDLE COMPUTATION FOR THE EARLIEST DATA TO READ from JOB_FINISHED records...
				Calendar displayEndDate = new GregorianCalendar();
				displayEndDate.setTime(displayEndDateReference);
				int endYear = displayEndDate.get(Calendar.YEAR);
				int endDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
				
				// The start moves back obsHistoryMax-1 days, so the inclusive window spans
				// obsHistoryMax days. For example, a max of 7 ending on day-of-year 10 gives days
				// 4 to 10, and Calendar handles the step into the previous year. A max of 1 or
				// less keeps only the end day.
				for (int i = 0; i < userObservationHistoryMax-1; i++) {
					displayEndDate.add(Calendar.DAY_OF_YEAR, - 1);
				}
				
				int startYear = displayEndDate.get(Calendar.YEAR);
				int startDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
				
				while (rs.next()) {
					// The summary table for all users has no userId column read, so its rows are
					// labelled "ALL".
					String userId = readUserId ? rs.getString("userId").trim() : "ALL";
					int year = rs.getInt("year");
					int dayOfYear = rs.getInt("dayOfYear");

					// FILTER OUT SOME DATA THAT ISN'T WITHIN RANGE
					
					boolean withinLowBound = (year > startYear) || (year == startYear && dayOfYear >= startDayOfYear);
					boolean withinHighBound = (year < endYear) || (year == endYear && dayOfYear <= endDayOfYear);

					// This is a (year, dayOfYear) comparison with both ends inclusive. Rows
					// outside the window are dropped without notice.
					if (withinLowBound && withinHighBound) {
						int interactiveCount = rs.getInt("interactiveJobCt");
						int batchCount = rs.getInt("batchJobCt");
						JobFinishedInfo ts = new JobFinishedInfo(userId, year, dayOfYear, interactiveCount, batchCount);
						readData.add(ts);
					}
				}
			} catch (Exception e) {
				setExecutionError(e);
			}
		}
	}
}
