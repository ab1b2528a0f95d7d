package com.ralnoro.analytics.mfg.pam.common.housekeep.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandPerform;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Command to insert command performance records.
 */

public class InsertCommandPerformanceCommand extends CommandBase {

	private List<CommandPerform> performItems = null;

	private String commandPerformTableName;

	private String sqlFinishedCommandCountsInsertTemplate;

	private List<String> sasCodeForInserts;

	/**
	 * Constructor for this command<br>
	 * The command is initialized and prepared with the provided data.
	 * 
	 * @param performItems
	 *            The performance items for commands.
	 * @throws PAMException
	 *             Thrown if there is an issue generating the necessary code for the command.
	 */
	public InsertCommandPerformanceCommand(List<CommandPerform> performItems) throws PAMException {
		this.performItems = performItems;
		createTemplates();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand()
	 */
	@Override
	protected void runCommand() throws PAMException {
		try {
			// With a null or empty list, the code stays null and no job runs.
			if (performItems != null && performItems.size() > 0) {
				sasCodeForInserts = generateSasCodeFromTemplateAndData(sqlFinishedCommandCountsInsertTemplate, performItems);
			}

			if (sasCodeForInserts != null) {
				JESExecutor jobExe = createJobExecutor();

				RunSASCode runInserts = new RunSASCode("CommandsFinishedCountInserts", sasCodeForInserts);

				jobExe.addTask(runInserts);

				jobExe.execute();
			}
		} catch (Exception e) {
			throw new PAMException("Failed to insert/update finished command counts", e);
		}
	}

	/**
	 * Task to run SAS code.
	 */
	private class RunSASCode extends JESTaskSpecSASCodeBase {
		private String codeUnitName;
		private List<String> sasCode;

		/**
		 * Constructor to create the task to run the SAS Code<br>
		 * Sets the name of the code unit and the SAS code to execute.
		 * 
		 * @param codeUnitName
		 *            The name of the code unit.
		 * @param sasCode
		 *            The SAS code that will execute the command.
		 */
		RunSASCode(String codeUnitName, List<String> sasCode) {
			this.codeUnitName = codeUnitName;
			this.sasCode = sasCode;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase#getCodeUnitName()
		 */
		@Override
		public String getCodeUnitName() {
			return codeUnitName;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase#getSASCode()
		 */
		@Override
		protected List<String> getSASCode() throws PAMException {
			return sasCode;
		}
	}

	/**
	 * Generate the SAS Code based on the template, and the provided performance items.<br>
	 * Run and wait times are averaged over the observation count when it is positive.
	 * 
	 * @param template
	 *            The code template used to generate the SAS code
	 * @param items
	 *            The command performance items
	 * @return A list of strings used to execute the command
	 */
	private List<String> generateSasCodeFromTemplateAndData(String template, List<CommandPerform> items) {
		Calendar c = new GregorianCalendar();

		List<String> sasCode = new ArrayList<String>();

		sasCode.add("proc sql noprint;");

		for (CommandPerform cp : items) {
			c.setTime(cp.getRunDttm());
			String runDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());

			long runTime = cp.getRunTime();
			long waitTime = cp.getWaitTime();
			long observationCount = cp.getObsCount();
			// Integer division truncates the average; for example, a run time of 1000 over 3
			// observations gives 333. A zero or negative count leaves the totals unchanged.
			if (observationCount > 0) {
				runTime = runTime / observationCount;
				waitTime = waitTime / observationCount;
			}

			// Arguments 0 to 10 must stay in the column order of the template. Only the text
			// values are quote-escaped.
			String sql = MessageFormat.format(template, escapeSingleQuotes(cp.getJobId()), escapeSingleQuotes(cp.getIsBatchFlg()), escapeSingleQuotes(cp.getJobName()),
					escapeSingleQuotes(cp.getJobTypeCode()), escapeSingleQuotes(cp.getSubjectId()), escapeSingleQuotes(cp.getSubjectTypeCode()),
					escapeSingleQuotes(cp.getPersonOmrName()), runDateTime, observationCount, runTime, waitTime);

			sasCode.add(sql);
		}

		sasCode.add("quit;");
		return sasCode;
	}

	/**
	 * Doubles single quotes in text values so they can be placed inside a single-quoted SAS string. Other values are
	 * returned unchanged.
	 * 
	 * @param value
	 *            The value to escape, may be null
	 * @return The escaped text, or the value itself if it is not text
	 */
	private static Object escapeSingleQuotes(Object value) {
		// Non-text values such as numbers pass through unchanged, so MessageFormat can still apply
		// the number pattern to them.
		return value instanceof String ? ((String) value).replace("'", "''") : value;
	}

	/**
	 * Create the templates that will be used to generate the SAS Code.
	 * 
	 * @throws PAMException
	 *             Thrown if the library reference cannot be determined.
	 */
	private void createTemplates() throws PAMException {
		String pamAppLibName = getConfigProvider().getLibrefForName("PAMAPP_LIBREF");
		StringBuffer sb = new StringBuffer();
		sb.append(pamAppLibName).append(".pam_perform");
		commandPerformTableName = sb.toString();

		// job_id, is_batch_flg, job_nm, job_type_cd, subject_id, subject_type_cd, person_omr_nm, run_dttm, obs_cnt,
		// run_milliseconds_cnt, wait_milliseconds_cnt

		sb = new StringBuffer();
		sb.append("insert into ").append(commandPerformTableName).append(" (");
		sb.append(" job_id, is_batch_flg, job_nm, job_type_cd, subject_id, subject_type_cd, ");
		sb.append(" person_omr_nm, run_dttm, obs_cnt, run_milliseconds_cnt, wait_milliseconds_cnt)");

		// Each doubled quote becomes one literal quote in the output, so every text value is
		// written as a single-quoted SAS string.
		sb.append(" Values (''{0}'', ''{1}'', ''{2}'', ''{3}'', ''{4}'', ''{5}'', ''{6}'', "); // text filled in
		// ''{7}''dt produces a SAS datetime literal such as 'value'dt. The # pattern keeps the
		// numbers free of grouping separators.
		sb.append(" ''{7}''dt, {8,number,#}, {9,number,#}, {10,number,#});"); // the date/time and numbers filled in

		sqlFinishedCommandCountsInsertTemplate = sb.toString();
	}
}
