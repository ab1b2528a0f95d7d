package com.ralnoro.analytics.mfg.pam.common.housekeep.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandCounts;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Command to insert and update command finished counts.
 */

public class InsertAndUpdateCommandFinishedCountsCommand extends CommandBase {

	private List<UserCommandCounts> commandCounts = null;

	private String commandCountsTableName;
	private String sqlFinishedCommandCountsInsertTemplate;
	private String sqlFinishedCommandCountsUpdateTemplate;

	private List<UserCommandCounts> inserts = new ArrayList<UserCommandCounts>();
	private List<UserCommandCounts> updates = new ArrayList<UserCommandCounts>();

	private List<String> sasCodeForInserts;
	private List<String> sasCodeForUpdates;

	/**
	 * Constructor for this command<br>
	 * The command is initialized and prepared with the provided data.
	 * 
	 * @param commandCounts
	 *            The command finished counts per user.
	 * @throws PAMException
	 *             Thrown if there is an issue generating the necessary code for the command.
	 */
	public InsertAndUpdateCommandFinishedCountsCommand(List<UserCommandCounts> commandCounts) throws PAMException {
		this.commandCounts = commandCounts;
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
			// With no counts there is nothing to insert or update.
			if (commandCounts.isEmpty()) {
				return;
			}
			/*
			 * Determine the user statistics that currently exist in the database.
			 */
			DetermineInsertsAndUpdates rse = (DetermineInsertsAndUpdates) createResultSetExecutor(this, DetermineInsertsAndUpdates.class);

			rse.execute();

			// inserts and updates are filled by processResults during execute() and are never
			// cleared. The code lists stay null when a list is empty, and the check below depends
			// on that.
			if (inserts != null && inserts.size() > 0) {
				sasCodeForInserts = generateSasCodeFromTemplateAndData(sqlFinishedCommandCountsInsertTemplate, inserts);
			}
			if (updates != null && updates.size() > 0) {
				sasCodeForUpdates = generateSasCodeFromTemplateAndData(sqlFinishedCommandCountsUpdateTemplate, updates);
			}

			// A job is created only when there is at least one statement list. Any insert task is
			// added before any update task.
			if (sasCodeForInserts != null || sasCodeForUpdates != null) {
				JESExecutor jobExe = createJobExecutor();

				if (sasCodeForInserts != null) {
					RunSASCode runInserts = new RunSASCode("CommandsFinishedCountInserts", sasCodeForInserts);

					jobExe.addTask(runInserts);
				}

				if (sasCodeForUpdates != null) {
					RunSASCode runUpdates = new RunSASCode("CommandsFinishedCountUpdates", sasCodeForUpdates);

					jobExe.addTask(runUpdates);
				}

				jobExe.execute();
			}
		} catch (Exception e) {
			// Every failure, including runtime exceptions from result processing, is reported as a
			// single PAMException.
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
	 * Result set executor to determine Inserts and Updates for command finished counts<br>
	 * Obtains the current set of data from the database, and compares it to the counts that were provided in the
	 * constructor. If the information exists, the command count is marked for update. If the information does not exist
	 * in the database, the command count is marked for insert.
	 */
	public class DetermineInsertsAndUpdates extends ResultSetExecutor {
		private int objCount = 0;

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor#getSql()
		 */
		@Override
		protected String getSql() throws PAMException {
			// objCount is set only here, and processResults loops up to it. An empty list
			// therefore leaves it at 0, and nothing is classified as insert or update.
			objCount = commandCounts.size();

			StringBuffer sbSql = new StringBuffer();
			StringBuffer sbValues = new StringBuffer();
			if (objCount > 0) {
				// Year and day of year come from the first item only. Every count is matched
				// against that one day, so all items are expected to share it.
				UserCommandCounts ujc = commandCounts.get(0);

				int commandYear = ujc.getYear();
				int commandDayOfYear = ujc.getDayOfYear();

				String userId;
				for (int commandCountIdx = 0; commandCountIdx < objCount; commandCountIdx++) {
					ujc = commandCounts.get(commandCountIdx);
					userId = ujc.getUserId();
					if (sbValues.length() > 0) {
						sbValues.append(", ");
					}
					sbValues.append("\"");
					// double quotes inside a double-quoted SAS string are doubled
					sbValues.append(userId == null ? null : userId.replace("\"", "\"\""));
					sbValues.append("\"");
				}

				sbSql.append("select person_omr_nm from ").append(commandCountsTableName);
				sbSql.append(" where year_no=").append(commandYear);
				sbSql.append(" and day_of_year_no=").append(commandDayOfYear);
				sbSql.append(" and person_omr_nm in (").append(sbValues.toString()).append(")");

				String sql = sbSql.toString();

				return sql;
			} else {
				// Not reached from runCommand, which returns at once when there are no counts.
				sbSql.append("select person_omr_nm from ").append(commandCountsTableName);
				sbSql.append(" where year=0");
				String sql = sbSql.toString();
				return sql;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor#processResults(java.sql.ResultSet)
		 */
		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				List<String> userIds = new ArrayList<String>();
				String userId;
				while (rs.next()) {
					// Names are trimmed because SAS character columns come back padded with
					// trailing blanks. A null column value throws here and is wrapped in the
					// PAMException below.
					userId = rs.getString(1).trim();
					userIds.add(userId);
				}
				for (int commandCountIdx = 0; commandCountIdx < objCount; commandCountIdx++) {
					boolean matched = false;
					UserCommandCounts ujc = commandCounts.get(commandCountIdx);
					for (int userIdx = 0; userIdx < userIds.size(); userIdx++) {
						userId = userIds.get(userIdx);
						// Matching ignores case, so "Alice" and "ALICE" count as the same user.
						// Each count ends up in exactly one of updates or inserts.
						if (ujc.getUserId().equalsIgnoreCase(userId)) {
							matched = true;
						}
					}
					if (matched) {
						updates.add(ujc);
					} else {
						inserts.add(ujc);
					}
				}

			} catch (Exception e) {
				throw new PAMException("Failed to retrieve results for determine insert/update of command finished", e);
			}
		}
	}

	/**
	 * Generate the SAS Code based on the template, and the provided user statistics.<br>
	 * One statement is generated for every hour of the day that has interactive or batch counts.
	 * 
	 * @param template
	 *            The code template used to generate the SAS code
	 * @param items
	 *            The item counts for the users
	 * @return A list of strings used to execute the command
	 */
	private List<String> generateSasCodeFromTemplateAndData(String template, List<UserCommandCounts> items) {
		List<String> sasCode = new ArrayList<String>();

		// All statements share one proc sql block. Even when no hour has counts, the list holds
		// the opening and quit lines and is never null.
		sasCode.add("proc sql noprint;");

		for (UserCommandCounts ujc : items) {
			int[] interactiveCounts = ujc.getInteractiveCounts();
			int[] batchCounts = ujc.getBatchCounts();
			// After the first statement for a user the row exists, so later hours are updated.
			String userTemplate = template;

			// Both arrays need at least 24 entries. Index 0 maps to hour column 1, so index 23
			// maps to hr24. Hours where both counts are 0 produce no statement.
			for (int hourOfDayIdx = 0; hourOfDayIdx < 24; hourOfDayIdx++) {
				if (interactiveCounts[hourOfDayIdx] > 0 || batchCounts[hourOfDayIdx] > 0) {
					// Arguments 0 to 5 must stay in the order the templates use. For example,
					// interactive[9]=3 and batch[9]=0 give a statement for
					// interactive_cmd_hr10_cnt=3 and batch_cmd_hr10_cnt=0.
					String sql = MessageFormat.format(userTemplate, hourOfDayIdx + 1, escapeSingleQuotes(ujc.getUserId()), ujc.getYear(), ujc.getDayOfYear(), interactiveCounts[hourOfDayIdx],
							batchCounts[hourOfDayIdx]);
					sasCode.add(sql);
					userTemplate = sqlFinishedCommandCountsUpdateTemplate;
				}
			}
		}

		sasCode.add("quit;");
		return sasCode;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a single-quoted SAS string.
	 * 
	 * @param value
	 *            The text to escape, may be null
	 * @return The escaped text, or null if the value was null
	 */
	private static String escapeSingleQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Create the templates that will be used to generate the SAS Code.
	 * 
	 * @throws PAMException
	 *             Thrown if the library reference cannot be determined.
	 */
	private void createTemplates() throws PAMException {
		// The libref is resolved in the constructor, so a missing library reference fails
		// construction rather than execution.
		String pamAppLibName = getConfigProvider().getLibrefForName("PAMAPP_LIBREF");
		StringBuffer sb = new StringBuffer();
		sb.append(pamAppLibName).append(".pam_command_finished_counts");
		commandCountsTableName = sb.toString();

		sb = new StringBuffer();
		sb.append("insert into ").append(commandCountsTableName).append(" (");
		sb.append(" person_omr_nm, year_no, day_of_year_no,");

		// The # pattern formats without grouping separators, so hour 10 gives "hr10" and 1234
		// gives "1234" rather than "1,234".
		sb.append(" interactive_cmd_hr{0,number,#}_cnt,"); // hr part filled in
		sb.append(" batch_cmd_hr{0,number,#}_cnt)"); // hr part filled in

		// In MessageFormat a doubled quote produces one literal quote, so ''{1}'' becomes 'name'.
		// A single quote would instead start quoted text and stop {1} from being replaced.
		sb.append(" Values (''{1}'', {2,number,#}, {3,number,#}, {4,number,#}, {5,number,#});"); // text and numbers
																								// filled in

		sqlFinishedCommandCountsInsertTemplate = sb.toString();

		sb = new StringBuffer();
		sb.append("update ").append(commandCountsTableName).append(" set ");

		sb.append(" interactive_cmd_hr{0,number,#}_cnt = {4,number,#},"); // hr part filled in and interactive updated
		sb.append(" batch_cmd_hr{0,number,#}_cnt = {5,number,#}"); // hr part filled in and batch updated

		// The doubled quotes produce a single-quoted SAS string, and the user id placed in it has
		// its own quotes doubled.
		sb.append(" where person_omr_nm = ''{1}''"); // userId
		sb.append(" and year_no = {2,number,#}"); // year
		sb.append(" and day_of_year_no = {3,number,#};"); // day of year

		sqlFinishedCommandCountsUpdateTemplate = sb.toString();
	}
}
