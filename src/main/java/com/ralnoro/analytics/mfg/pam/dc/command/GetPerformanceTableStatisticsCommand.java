/*
 * Computes per-subject-type run-time and wait-time statistics from the PAMAPP performance table,
 * using either batch or non-batch rows. runCommand resolves the temp and PAMAPP librefs and names
 * a temp table. It then runs two job-and-read pairs: a SAS job filters pam_perform and summarises
 * it into the temp table, and a ResultSetExecutor reads that table into one of the two result
 * lists. Both inner classes read the librefs and table name from the enclosing instance, so those
 * fields must be set before either job runs.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.model.dto.PerformanceStats;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * This command: 1) Extracts the performance diagnostics table from PAMAPP using PROC SQL
 * 2) Collates the stats per subject type using PROC UNIVARIATE into a temp table, which is then read back.
 */
public class GetPerformanceTableStatisticsCommand extends CommandBase implements ReducedCommandPerformanceDataInterface {
	private boolean isBatch;
	private String tempLibName;
	private String pamAppLibName;
	private String tempTableName;
	private List<PerformanceStats> runTimeCommandTypeStats = new ArrayList<PerformanceStats>();
	private List<PerformanceStats> waitTimeCommandTypeStats = new ArrayList<PerformanceStats>();

	/**
	 * @param isBatch - if true, then we apply to batch only stats, otherwise to non-batch stats
	 */
	public GetPerformanceTableStatisticsCommand(boolean isBatch) {
		this.isBatch = isBatch;
	}

	@Override
	public List<PerformanceStats> getRunTimeCommandStats() {
		return this.runTimeCommandTypeStats;
	}

	@Override
	public List<PerformanceStats> getWaitTimeCommandStats() {
		return this.waitTimeCommandTypeStats;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Determine the temp and PAMAPP library names
			this.tempLibName = this.getConfigProvider().getLibrefForName("PAM_TMPLIBREF");
			this.pamAppLibName = this.getConfigProvider().getLibrefForName("PAMAPP_LIBREF");

			StringBuffer sb = new StringBuffer();
			// The per-command uniquifier keeps concurrent runs from sharing a table; for a
			// uniquifier of 42 the name would be performStats_42.
			sb.append("performStats_").append(this.uniquifier);
			this.tempTableName = sb.toString();

			// RUN TIME
			JESExecutor commandExeRun = this.createJobExecutor();
			// Forced logging is set only on the run-time job, and the wait-time job below keeps
			// the executor's default.
			commandExeRun.setForceEnableLogging();

			RunCommandPerformanceStatsCode sasRun = new RunCommandPerformanceStatsCode(this.isBatch, false);
			commandExeRun.addTask(sasRun);

			commandExeRun.execute();

			ReadCommandPerformanceStats readRunTimeStats = (ReadCommandPerformanceStats) this.createResultSetExecutor(this, ReadCommandPerformanceStats.class);
			// The reader appends straight into this field's list, so entries accumulate rather
			// than replace if the command is run again.
			readRunTimeStats.setJobTypeStats(this.runTimeCommandTypeStats);
			readRunTimeStats.execute();

			// WAIT TIME
			JESExecutor commandExeWait = this.createJobExecutor();

			// The wait-time job writes the same temp table name, replacing the run-time summary,
			// so the run-time read must finish first.
			RunCommandPerformanceStatsCode sasWait = new RunCommandPerformanceStatsCode(this.isBatch, true);
			commandExeWait.addTask(sasWait);

			commandExeWait.execute();

			ReadCommandPerformanceStats readWaitTimeStats = (ReadCommandPerformanceStats) this.createResultSetExecutor(this, ReadCommandPerformanceStats.class);
			readWaitTimeStats.setJobTypeStats(this.waitTimeCommandTypeStats);
			readWaitTimeStats.execute();
		} catch (Exception e) {
			throw new PAMException("Failed to run performance table summary", e);
		}
	}

	/**
	 * Both the batch and the non-batch variants report the same code unit name.
	 */
	private class RunCommandPerformanceStatsCode extends JESTaskSpecSASCodeBase {
		private boolean isBatch;
		private boolean isWaitTime;

		public RunCommandPerformanceStatsCode(boolean isBatch, boolean getWaitSeconds) {
			this.isBatch = isBatch;
			this.isWaitTime = getWaitSeconds;
		}

		@Override
		public String getCodeUnitName() {
			return "BatchJobStats";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			List<String> code = new ArrayList<String>();

			code.add("proc sql;");
			code.add("create table command_perform as");

			StringBuffer sb = new StringBuffer();
			sb.append("select * from ").append(GetPerformanceTableStatisticsCommand.this.pamAppLibName).append(".pam_perform");
			code.add(sb.toString());
			code.add("where is_batch_flg eq \"" + (this.isBatch ? PAMConst.FLG_TRUE : PAMConst.FLG_FALSE) + "\"");
			// PROC UNIVARIATE's BY statement needs input sorted by subject_type_cd, and this ORDER
			// BY provides that.
			code.add("order by subject_type_cd;");

			code.add("quit;");
			code.add("");

			code.add("proc univariate data=command_perform noprint;");
			sb = new StringBuffer();
			sb.append("output out=").append(GetPerformanceTableStatisticsCommand.this.tempLibName).append(".").append(GetPerformanceTableStatisticsCommand.this.tempTableName);
			// The output column names max, min, n, stddev, mean and median are the ones
			// processResults reads back by name.
			sb.append(" MAX=max MIN=min N=n STD=stddev MEAN=mean MEDIAN=median;");
			code.add(sb.toString());
			code.add("by subject_type_cd;");
			// Each row is weighted by obs_cnt, so a row with obs_cnt 3 adds three observations to
			// N and to the mean.
			code.add("freq obs_cnt;");
			code.add("var " + (this.isWaitTime ? "wait_milliseconds_cnt" : "run_milliseconds_cnt") + ";");
			code.add("quit;");

			return code;
		}
	}

	/**
	 * Read in the collated performance data from the collation performed by
	 * RunCommandPerformanceStatsCode.
	 */
	protected class ReadCommandPerformanceStats extends ResultSetExecutor {
		/**
		 * The target list must be set through setJobTypeStats before execute; otherwise the first
		 * add in processResults throws NullPointerException.
		 */
		private List<PerformanceStats> commandTypeStats;

		public ReadCommandPerformanceStats() {
		}

		public void setJobTypeStats(List<PerformanceStats> commandTypeStats) {
			this.commandTypeStats = commandTypeStats;
		}

		@Override
		public String getSql() {
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ").append(GetPerformanceTableStatisticsCommand.this.tempLibName).append(".").append(GetPerformanceTableStatisticsCommand.this.tempTableName);
			String sql = sb.toString();
			return sql;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// The subject type is trimmed before it is stored, and a null value throws and
					// is wrapped as a PAMException.
					String subjectType = rs.getString("subject_type_cd").trim();
					long numObs = rs.getLong("N");
					long min = rs.getLong("MIN");
					long max = rs.getLong("MAX");
					// Mean, median and standard deviation are read with getLong, so any fractional
					// part is not kept.
					long mean = rs.getLong("MEAN");
					long median = rs.getLong("MEDIAN");
					long stddev = rs.getLong("STDDEV");

					PerformanceStats stats = new PerformanceStats(subjectType, numObs, min, max, mean, median, stddev);
					this.commandTypeStats.add(stats);
				}
			} catch (Exception e) {
				throw new PAMException("Failed to read statistical summary", e);
			}
		}
	}
}
