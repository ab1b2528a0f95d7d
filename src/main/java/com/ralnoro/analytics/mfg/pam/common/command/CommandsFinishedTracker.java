package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.housekeep.command.InsertAndUpdateCommandFinishedCountsCommand;
import com.ralnoro.analytics.mfg.pam.common.housekeep.command.InsertCommandPerformanceCommand;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.dc.command.FetchReducedCommandFinishedDataCommand;
import com.ralnoro.analytics.mfg.pam.dc.command.GetPerformanceTableStatisticsCommand;
import com.ralnoro.analytics.mfg.pam.dc.command.ReducedCommandFinishedDataInterface;
import com.ralnoro.analytics.mfg.pam.dc.command.ReducedCommandPerformanceDataInterface;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandPerform;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandPerformAccumulator;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandCounts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a singleton that collects finished commands in memory into
 * finished counts and performance data, and writes the collected data to the
 * tables when asked to. <br>
 * This class is thread safe (e.g. locks have been put in place)
 */
public class CommandsFinishedTracker {

	// Monitor lock objects for this class.
	private static Object finishedCountsMemoryLockObject = new Object();
	/**
	 * Memory locks guard the in-memory maps and lists, and table locks serialize the database
	 * commands. Writers hold a memory lock only to copy data out, then take the table lock, so
	 * table work does not block registering finished commands.
	 */
	private static Object finishedCountsTableLockObject = new Object();
	private static Object performanceMemoryLockObject = new Object();
	private static Object performanceTableLockObject = new Object();

	// singleton instance
	private static CommandsFinishedTracker instance = null;

	/**
	 * A single shared, mutable Calendar, used only inside finishedCountsMemoryLockObject. It uses
	 * the default time zone, which therefore sets the hour and day of each count.
	 */
	private static final Calendar dt = new GregorianCalendar();
	/**
	 * -1 means no day has been seen yet; the first counted command sets it.
	 */
	private static int currentDayOfYear = -1;
	private static boolean switchedDayOfYear = false;

	// The counts are kept in hash maps with user as the hash key; each user's
	// counts are kept per hour of the day of the finish time. For jobs that
	// finish in the day following the day of the kept counts, a second kept
	// counts hashmap is included.
	private Map<String, UserCommandCounts> userCommandCountsDayInProgress = new HashMap<String, UserCommandCounts>();
	private Map<String, UserCommandCounts> userCommandCountsTomorrow = new HashMap<String, UserCommandCounts>();

	// Interactive performance is accumulated per command name, while each
	// finished batch job is kept individually.
	private Map<String, CommandPerformAccumulator> interactivePerformance = new HashMap<String, CommandPerformAccumulator>();
	private List<CommandPerform> batchPerformance = new ArrayList<CommandPerform>();

	/**
	 * Get hold of the singleton instance of the class.
	 * 
	 * @return the instance
	 */
	public static synchronized CommandsFinishedTracker instance() {
		if (instance == null) {
			instance = new CommandsFinishedTracker();
		}
		return (instance);
	}

	/**
	 * Internal constructor that is not visible.
	 */
	private CommandsFinishedTracker() {
	}

	/**
	 * This method accepts a command when it has finished, and registers it
	 * both in the finished counts and in the performance tracking.
	 * 
	 * @param cmd
	 *            the finished command
	 */
	public void registerFinishedCommand(CommandBase cmd) {
		// Counts are registered first, then performance. Each step swallows its own errors, so a
		// failure in one does not skip the other.
		registerCommandToFinishedCounts(cmd);
		registerCommandToPerformanceTracking(cmd);
	}

	/**
	 * This method collects the counts and keeps them in memory until they are
	 * written to the table.
	 * 
	 * @param cmd
	 *            the finished command
	 */
	private void registerCommandToFinishedCounts(CommandBase cmd) {
		synchronized (finishedCountsMemoryLockObject) {
			try {
				// collect needed parameters
				boolean isInteractive = cmd.getCommandType().equalsIgnoreCase("INTERACTIVE");
				String commandUserId = cmd.getUserUniqueName();
				dt.setTimeInMillis(cmd.getCommandStatistics().getFinished());
				int commandYear = dt.get(Calendar.YEAR);
				int commandHourOfDay = dt.get(Calendar.HOUR_OF_DAY);
				int commandDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
				Map<String, UserCommandCounts> userData = null;
				// Example: with the current day 120, a command finishing on day 121 at 00:05 is
				// counted in the tomorrow map under hour 0. Any finish day other than the current
				// one goes to that map.
				if (currentDayOfYear != -1 && currentDayOfYear != commandDayOfYear) {
					// we have seen day advance, so we are in tomorrow data
					switchedDayOfYear = true;
					userData = userCommandCountsTomorrow;
				} else {
					// assume current day of year situation and just keep
					// setting the value
					currentDayOfYear = commandDayOfYear;
					userData = userCommandCountsDayInProgress;
				}
				UserCommandCounts ujc = userData.get(commandUserId);
				if (ujc == null) {
					// don't yet have this user mapped in the time of day
					ujc = new UserCommandCounts(commandUserId, commandYear, commandDayOfYear);
					userData.put(commandUserId, ujc);
				}
				ujc.incrementCount(commandHourOfDay, isInteractive);
			} catch (Exception e) {
				// ignore; failing to count a command must not disturb it
			}
		}
	}

	/**
	 * This method takes the data collected in memory and does the inserts and
	 * updates necessary to record it. If the day has advanced, tomorrow's
	 * collected data is promoted to be the day in progress.
	 * 
	 */
	public void doFinishedCommandCountsTableInsertsAndUpdates() throws PAMException {
		// read the data to process out of memory with minimum amount of memory
		// lock time
		List<UserCommandCounts> currentUserCounts = new ArrayList<UserCommandCounts>();
		synchronized (finishedCountsMemoryLockObject) {
			Iterator<String> userIds = userCommandCountsDayInProgress.keySet().iterator();
			while (userIds.hasNext()) {
				String userId = userIds.next();
				// Each entry passes through the UserCommandCounts copy constructor under the lock,
				// so the insert below works on those objects rather than on the live map entries.
				UserCommandCounts userNow = new UserCommandCounts(userCommandCountsDayInProgress.get(userId));
				currentUserCounts.add(userNow);
			}
			// The day in progress is copied out above before it is replaced, so its last counts
			// reach the table in this call.
			if (switchedDayOfYear) {
				// update day so that a calling thread does not create two
				// tomorrow's in a day and to enforce that the next count will
				// get filed into tomorrow map
				switchedDayOfYear = false;
				// The new current day comes from the clock, not from the counts in the tomorrow
				// map.
				dt.setTimeInMillis(System.currentTimeMillis());
				currentDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
				userCommandCountsDayInProgress.clear();
				userCommandCountsDayInProgress = userCommandCountsTomorrow;
				userCommandCountsTomorrow = new HashMap<String, UserCommandCounts>();
			}
		}
		// No table command runs when the day-in-progress map is empty.
		if (currentUserCounts.size() > 0) {
			// we actually have something to be inserted
			synchronized (finishedCountsTableLockObject) {
				InsertAndUpdateCommandFinishedCountsCommand cmd = new InsertAndUpdateCommandFinishedCountsCommand(
						currentUserCounts);
				cmd.execute();
			}
		}
	}

	/**
	 * This method generates a data transfer object as pulled from the finished
	 * counts table.
	 * 
	 * @param userId
	 *            the user id low bound for data return
	 * @param displayEndReference
	 *            the date where we hope the date should end if data is present
	 * @return a finished-day count data. structure that is to be returned to
	 *         the GUI/servlet level.
	 */
	public ReducedCommandFinishedDataInterface performCountsTableReduction(String userId, Date displayEndReference)
			throws PAMException {
		ReducedCommandFinishedDataInterface dataIfc = null;
		synchronized (finishedCountsTableLockObject) {
			FetchReducedCommandFinishedDataCommand reduceDataCommand = new FetchReducedCommandFinishedDataCommand(
					userId, displayEndReference);
			// The command object itself is returned as the data interface and is filled by
			// execute.
			dataIfc = reduceDataCommand;
			reduceDataCommand.execute();
		}

		return (dataIfc);
	}

	/**
	 * This method is called when a new job finishes; the job may be a batch
	 * that is added to the list or an interactive SQL job that will run through
	 * a performance hash map collector.
	 * 
	 * @param cmd
	 *            the command that has finished execution.
	 */
	private void registerCommandToPerformanceTracking(CommandBase cmd) {
		synchronized (performanceMemoryLockObject) {
			try {
				// Interactive rows are merged per command name without user or job id, while batch
				// keeps one row per job.
				boolean isInteractive = cmd.getCommandType().equalsIgnoreCase("INTERACTIVE");
				if (isInteractive) {
					// interactive SQL command
					String cmdName = cmd.getCommandGenericName();
					CommandPerformAccumulator performAccum = interactivePerformance.get(cmdName);
					if (performAccum == null) {
						// The first finish for a name seeds the accumulator with a count of 1 and
						// its submit date; later finishes only add runtime and submit-to-start
						// time.
						CommandPerformAccumulator cmdPerform = new CommandPerformAccumulator(cmd.getJobType(),
								PAMConst.FLG_FALSE, cmd.getCommandGenericName(), cmd.getSubjectType(),
								new Date(cmd.getCommandStatistics().getSubmitted()), 1L, cmd.getCommandStatistics()
										.getTotalRuntime(), cmd.getCommandStatistics().getSubmitToStartTime());
						interactivePerformance.put(cmdName, cmdPerform);
					} else {
						performAccum.add(cmd.getCommandStatistics().getTotalRuntime(), cmd.getCommandStatistics()
								.getSubmitToStartTime());
					}
				} else {
					// batch job command
					CommandPerform cmdPerform = new CommandPerform(cmd.getJobId(), cmd.getJobType(),
							PAMConst.FLG_TRUE, cmd.getCommandGenericName(), cmd.getSubjectId(), cmd.getSubjectType(),
							cmd.getUserUniqueName(), new Date(cmd.getCommandStatistics().getSubmitted()), 1L, cmd
									.getCommandStatistics().getTotalRuntime(), cmd.getCommandStatistics()
									.getSubmitToStartTime());
					batchPerformance.add(cmdPerform);
				}
			} catch (Exception e) {
				// ignore; failing to track performance must not disturb the command
			}
		}
	}

	/**
	 * This method takes the performance data collected in memory and does the
	 * inserts necessary to record it.
	 * 
	 */
	public void doCommandPerformanceTableInserts() throws PAMException {
		// gather the data from the two in memory collections
		List<CommandPerform> items = new ArrayList<CommandPerform>();
		// key in lock to keep memory consistent, then switch object to insertion procedure
		synchronized (performanceMemoryLockObject) {
			// batch job data entries
			items.addAll(batchPerformance);
			// interactive data entries
			Iterator<String> keys = interactivePerformance.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				CommandPerformAccumulator interactPerform = interactivePerformance.get(key);
				items.add(interactPerform);
			}
			// clean up the in memory collections
			interactivePerformance.clear();
			batchPerformance.clear();
		}
		// do the item inserts of rows from memory
		synchronized (performanceTableLockObject) {
			// Runs even when items is empty.
			InsertCommandPerformanceCommand cmd = new InsertCommandPerformanceCommand(items);
			cmd.execute();
		}
	}

	/**
	 * This method generates a data transfer object as pulled from the
	 * performance table.
	 * 
	 * @param isForBatch
	 *            is request for batch job or interactive.
	 * @return a performance timings data structure that is to be returned to
	 *         supply the necessary data from recent time range.
	 */
	public ReducedCommandPerformanceDataInterface performCommandPerformanceTableReduction(boolean isForBatch)
			throws PAMException {
		ReducedCommandPerformanceDataInterface dataIfc = null;
		synchronized (performanceTableLockObject) {
			GetPerformanceTableStatisticsCommand cmd = new GetPerformanceTableStatisticsCommand(isForBatch);
			dataIfc = cmd;
			cmd.execute();
		}
		return (dataIfc);
	}

}
