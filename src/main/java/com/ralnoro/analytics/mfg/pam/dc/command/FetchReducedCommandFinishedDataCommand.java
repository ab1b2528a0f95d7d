/*
 * Runs a server-side driver program that reduces command-finished counts into three uniquely named
 * temporary tables, then reads them back. runCommand executes the job with the table names and an
 * optional user filter, reads the overall table into graphData and the per-user table into
 * tableData, each limited to a window of days ending at displayEndDateReference, and finally reads
 * the earliest year and day into minYear and minDayOfYear. The getters are only meaningful after
 * runCommand has completed, and any failure is wrapped in a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFinishedInfo;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FetchReducedCommandFinishedDataCommand extends CommandBase implements ReducedCommandFinishedDataInterface {
	// params
	private static final String STPPARAMNAME_FILTER_USER_ID = "p_filter_user_id";
	private static final String STPPARAMNAME_REDUCE_DATA_TABLE_NAME = "p_reduced_data_table_nm";
	private static final String STPPARAMNAME_REDUCED_DATA_BY_USER_TABLE_NAME = "p_reduced_data_by_user_table_nm";
	private static final String STPPARAMNAME_MIN_VALUES_TABLE_NAME = "p_min_values_table_nm";

	// param values
	private String filterUserId;
	/**
	 * Last day of the display window; the window reaches back from it by the configured
	 * observation maximum.
	 */
	private Date displayEndDateReference;

	// local vars
	private String tempLibName;
	private String reducedDataTableName;
	private String reducedDataByUserTableName;
	private String minValuesTableName;
	/**
	 * These stay 0 unless the min-values table returns a row; with several rows the last one wins.
	 */
	private int minYear;
	private int minDayOfYear;
	/**
	 * Both lists start empty and are filled in place by ReadCommandFinishedDataOverall, which
	 * receives these same list objects.
	 */
	private List<CommandFinishedInfo> graphData = new ArrayList<CommandFinishedInfo>();
	private List<CommandFinishedInfo> tableData = new ArrayList<CommandFinishedInfo>();

	public FetchReducedCommandFinishedDataCommand(String filterUserId, Date displayEndDateReference) throws PAMException {
		this.filterUserId = filterUserId;
		this.displayEndDateReference = displayEndDateReference;

		tempLibName = getConfigProvider().getLibrefForName("PAM_TMPLIBREF");
		// Each name joins the library looked up for PAM_TMPLIBREF, a fixed prefix and the
		// inherited uniquifier, e.g. the library, then ".reduced_data_", then the uniquifier.
		reducedDataTableName = tempLibName+".reduced_data_"+uniquifier;
		reducedDataByUserTableName = tempLibName+".reduced_data_by_user_"+uniquifier;
		minValuesTableName = tempLibName+".min_values_"+uniquifier;
	}

	public int getMinYear() {
		return minYear;
	}

	public int getMinDayOfYear() {
		return minDayOfYear;
	}

	public List<CommandFinishedInfo> getGraphData() {
		return graphData;
	}

	public List<CommandFinishedInfo> getTableData() {
		return tableData;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// execute STP
			JESExecutor jobExe = createJobExecutor();
			jobExe.setForceEnableLogging();
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_reduce_command_finished_data");
			// A null user filter is sent as an empty string.
			driverProgramTask.addParameter(new JESParameter(STPPARAMNAME_FILTER_USER_ID, filterUserId == null ? "" : filterUserId));
			driverProgramTask.addParameter(new JESParameter(STPPARAMNAME_REDUCE_DATA_TABLE_NAME, reducedDataTableName));
			driverProgramTask.addParameter(new JESParameter(STPPARAMNAME_REDUCED_DATA_BY_USER_TABLE_NAME, reducedDataByUserTableName));
			driverProgramTask.addParameter(new JESParameter(STPPARAMNAME_MIN_VALUES_TABLE_NAME, minValuesTableName));
			jobExe.addTask(driverProgramTask);

			// The reads below query the tables this job writes, so it must finish first.
			jobExe.execute();

			// read data
			ReadCommandFinishedDataOverall readSummary = (ReadCommandFinishedDataOverall) createResultSetExecutor(this,ReadCommandFinishedDataOverall.class);
			// One reader is reused for both tables; every setter is called again before the second
			// execute so no graph settings carry over.
			readSummary.setTableName(reducedDataTableName);
			readSummary.setReadData(graphData);
			readSummary.setUserObservationHistoryMax(getConfigProvider().getReducedCommandFinishedStatsGraphObservationMax());
			// Without user ids every graph row is labelled "ALL"; the per-user read below takes
			// the trimmed person_omr_nm instead.
			readSummary.setReadUserId(false);
			readSummary.execute();

			readSummary.setTableName(reducedDataByUserTableName);
			readSummary.setReadData(tableData);
			readSummary.setUserObservationHistoryMax(getConfigProvider().getReducedCommandFinishedStatsTableObservationMax());
			readSummary.setReadUserId(true);
			readSummary.execute();

			// read min values
			ReadMinExistingValues readMinValues = (ReadMinExistingValues) createResultSetExecutor(this,ReadMinExistingValues.class);
			readMinValues.execute();
		} catch(Exception e) {
			throw new PAMException("Failed to fetch reduced command finished counts data", e);
		}
	}

	/**
	 * Reads a reduced table into the supplied list, keeping only rows whose year and day of year
	 * fall inside the window and appending rather than replacing.
	 */
	public class ReadCommandFinishedDataOverall extends ResultSetExecutor {
		private String tableName;
		private List<CommandFinishedInfo> readData;
		private int userObservationHistoryMax;
		private boolean readUserId;

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
		public void setReadData(List<CommandFinishedInfo> readData) {
			this.readData = readData;
		}
		public void setUserObservationHistoryMax(int userObservationHistoryMax) {
			this.userObservationHistoryMax = userObservationHistoryMax;
		}
		public void setReadUserId(boolean set) {
			this.readUserId = set;
		}

		@Override
		protected String getSql() throws PAMException {
			return "select * from " + tableName;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				// determine start year/day
				Calendar displayEndDate = new GregorianCalendar();
				displayEndDate.setTime(displayEndDateReference);
				int endYear = displayEndDate.get(Calendar.YEAR);
				int endDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
				// Start is end minus (max-1) days, stepped one day at a time so year boundaries
				// roll over: max 7 with end on day 10 gives start day 4 of the same year, while
				// end on day 3 reaches day 362 of a 365-day previous year. A max of 1 or less
				// leaves start equal to end.
				for(int i = 0; i < userObservationHistoryMax-1; i++)
					displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
				int startYear = displayEndDate.get(Calendar.YEAR);
				int startDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

				// read counts
				while(rs.next()) {
					String userId = readUserId ? rs.getString("person_omr_nm").trim() : "ALL";
					int year = rs.getInt("year_no");
					int dayOfYear = rs.getInt("day_of_year_no");

					// determine if data point must be shown in graph
					boolean withinLowBound = year > startYear || (year == startYear && dayOfYear >= startDayOfYear);
					boolean withinHighBound = year < endYear || (year == endYear && dayOfYear <= endDayOfYear);
					if(withinLowBound && withinHighBound) {
						int interactiveCount = rs.getInt("cum_interactive_cmd_cnt");
						int batchCount = rs.getInt("cum_batch_cmd_cnt");
	
						CommandFinishedInfo ts = new CommandFinishedInfo(userId, year, dayOfYear, interactiveCount, batchCount);
						readData.add(ts);
					}
				}
			} catch (Exception e) {
				throw new PAMException("Failed to read reduced command count information", e);
			}
		}
	}

	/**
	 * Writes directly into the outer command's minYear and minDayOfYear fields.
	 */
	public class ReadMinExistingValues extends ResultSetExecutor {
		@Override
		public String getSql() {
			return "select * from " + minValuesTableName;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				// Each row overwrites the previous values, so only the last row's values remain.
				while (rs.next()) {
					minYear = rs.getInt("min_year_no");
					minDayOfYear = rs.getInt("min_day_of_year_no");
				}
			} catch (Exception e) {
				throw new PAMException("Failed to read minimum values");
			}
		}
	}
}
