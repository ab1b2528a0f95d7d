package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandRequestQueueCounts;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandStatus;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsCommandAccumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class manages the queues of job processing.
 * <br>class is thread safe (e.g. locks have been put in place)
 */
public class CommandQueueManager {
    
    /**
     * False until initialize and again after deinitialize; while false, the status queries add
     * nothing to the caller's lists.
     */
    private boolean initialized = false;
    
    // the counts of command requests
    private CommandRequestQueueCounts requestQueueCounts = new CommandRequestQueueCounts();
    
    // four CommandQueues for processing; each determines which of its commands wait and which run
    private CommandQueue nonWorkspaceServerInteractiveCommands;
    /**
     * A command's queue is chosen by two things: whether it is a WorkspaceServer user, and whether
     * its type is INTERACTIVE or anything else.
     */
    private CommandQueue nonWorkspaceServerBatchCommands;
    private CommandQueue workspaceServerInteractiveCommands;
    private CommandQueue workspaceServerBatchCommands;

    /**
     * Must be set before initialize. Each queue keeps this reference and reads its limits from it
     * on every capacity check rather than copying them once.
     */
    private ConfigProvider configProvider;
    
    // statistics are gathered into running totals
    private Object lockStatsTracking = new Object();
    /**
     * Running totals since the last snapshot. cacheStatistics replaces these objects rather than
     * resetting them, so an accumulator already returned stops growing once it becomes a snapshot.
     */
    private StatisticsCommandAccumulator interactiveCommandTimings = new StatisticsCommandAccumulator();
    private StatisticsCommandAccumulator batchCommandStatistics = new StatisticsCommandAccumulator();
    // snapshots of the totals as kept in a list
    private List<StatisticsCommandAccumulator> previousInteractiveCommandStatistics = new ArrayList<StatisticsCommandAccumulator>();
    /**
     * Each cacheStatistics call adds one entry to each list, so the same index means the same
     * window in both. Entries are only ever added here.
     */
    private List<StatisticsCommandAccumulator> previousBatchCommandStatistics = new ArrayList<StatisticsCommandAccumulator>();
    
    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }
    
    /**
     * Set up the class with the command queues that manage who runs and who waits.
     */
    public void initialize() {
        // create the four queues
        this.nonWorkspaceServerInteractiveCommands = new CommandQueue(this.configProvider, false, false);
        // Each batch queue starts a releaser thread when it is constructed, so initialize starts
        // two threads; deinitialize stops them.
        nonWorkspaceServerBatchCommands = new CommandQueue(configProvider, true, false);
        workspaceServerInteractiveCommands = new CommandQueue(configProvider, false, true);
        workspaceServerBatchCommands = new CommandQueue(configProvider, true, true);
        initialized = true;
    }
    
    /**
     * Precondition: initialize has run, because the queues are dereferenced without a check.
     */
    public void deinitialize() {
        initialized = false;
        nonWorkspaceServerInteractiveCommands.deinitialize();
        nonWorkspaceServerBatchCommands.deinitialize();
        workspaceServerInteractiveCommands.deinitialize();
        workspaceServerBatchCommands.deinitialize();
    }
    
    
    /**
     * Get the current count of snapshots in the stats monitoring.
     * 
     * @return a count of how many snapshots exist in time series.
     */
    public int getStatisticsSnapshotCount() {
        synchronized (lockStatsTracking) {
            // The interactive list's size is used, since both lists grow together.
            return (previousInteractiveCommandStatistics.size());
        }
    }
    
    /**
     * Get the interval return in minutes.
     * 
     * @return minutes in snapshot interval
     */
    public int getStatisticsSnapshotIntervalMinutes() {
        return(configProvider.getStatisticsSnapshotIntervalMinutes());
    }
    
    /**
     * Initiate a snapshot capture from the stats monitoring.
     */
    public void cacheStatistics() {
        // The swap happens under the stats lock so no accumulation lands between taking the
        // snapshot and installing the fresh totals.
        synchronized (lockStatsTracking) {
            // move running totals into cached values
            previousInteractiveCommandStatistics.add(interactiveCommandTimings);
            interactiveCommandTimings = new StatisticsCommandAccumulator();
            previousBatchCommandStatistics.add(batchCommandStatistics);
            batchCommandStatistics = new StatisticsCommandAccumulator();
        }
    }
    
    /**
     * Add the statistics of a finished command to the running totals.
     * 
     * @param command
     *            the finished command.
     */
    public void accumulateStatistics(CommandBase command) {
        // Any type other than INTERACTIVE, ignoring case, is counted as batch.
        if (command.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
            // write command statistics for an interactive command
            // synchronize protects against two accumulation requests
            // overlapping and the object corruption that could
            // happen as a result
            synchronized (lockStatsTracking) {
                interactiveCommandTimings.accumulateStatistics(command.getCommandStatistics());
            }
        } else {
            // write command statistics for a batch command of some sort
            // synchronize protects against two accumulation requests
            // overlapping and the object corruption that could
            // happen as a result
            synchronized (lockStatsTracking) {
                batchCommandStatistics.accumulateStatistics(command.getCommandStatistics());
            }
        }
    }
    
    /**
     * @return an accumulator representing the interactive command timings
     *   gathered since the last snapshot.
     */
    public StatisticsCommandAccumulator getCumulativeInteractiveStatistics() throws PAMException {
        synchronized (lockStatsTracking) {
            // This returns the live object, not a copy. The lock covers only reading the
            // reference, so later accumulation shows through in it.
            return (interactiveCommandTimings);
        }
    }
    
    /**
     * For a window index beyond the existing snapshots, the live running totals
     * are delivered.
     * 
     * @param windowIdx
     *            index of the snapshot window.
     * @return an accumulator representing the snapshot command timings
     *   for pre-determined interval
     */
    public StatisticsCommandAccumulator getSnapshotInteractiveStatistics(int windowIdx) throws PAMException {
        synchronized (lockStatsTracking) {
        	StatisticsCommandAccumulator returnValue = null;
            if (windowIdx >= previousBatchCommandStatistics.size()) {
                returnValue = getCumulativeInteractiveStatistics();
            } else {
                // Index 0 is the oldest snapshot window. A negative index throws from List.get.
                returnValue = previousInteractiveCommandStatistics.get(windowIdx);
            }
            return (returnValue);
        }
    }

    /**
     * @return an accumulator representing the batch command timings
     *   gathered since the last snapshot.
     */
    public StatisticsCommandAccumulator getCumulativeBatchStatistics() throws PAMException {
        synchronized (lockStatsTracking) {
            return (batchCommandStatistics);
        }
    }
    
    /**
     * For a window index beyond the existing snapshots, the live running totals
     * are delivered.
     * 
     * @param windowIdx
     *            index of the snapshot window.
     * @return an accumulator representing the snapshot command timings
     *   for pre-determined interval
     */
    public StatisticsCommandAccumulator getSnapshotBatchStatistics(int windowIdx) throws PAMException {
        synchronized (lockStatsTracking) {
        	StatisticsCommandAccumulator returnValue = null;
            // Any index at or past the snapshot count gives the live totals; for example, index 3
            // with 3 snapshots.
            if (windowIdx >= previousBatchCommandStatistics.size()) {
                // Calling this locked getter while already holding lockStatsTracking works because
                // Java monitors are reentrant.
                returnValue = getCumulativeBatchStatistics();
            } else {
                returnValue = previousBatchCommandStatistics.get(windowIdx);
            }
            return (returnValue);
        }
    }

    /**
     * This method is how a command is submitted to the queue to be run.
     * 
     * @param cmd
     *            the command being submitted.
     */
    public void submitCommand(CommandBase cmd) {
        // if the user is not a WorkspaceServer user, this submission does not need protection from capacity wait requirements
        if (!cmd.isWorkspaceServerUser()) {
            // Any type other than INTERACTIVE, ignoring case, goes to a batch queue. Once commands
            // wait there, only BATCHHEAVY or BATCHSTANDARD ones are released.
            if (cmd.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
                // interactive sql (non-WorkspaceServer)
                nonWorkspaceServerInteractiveCommands.submit(cmd);
            } else {
                // batch job (non-WorkspaceServer)
                nonWorkspaceServerBatchCommands.submit(cmd);
            }
        } else {
            // this was a WorkspaceServer user; the queue applies the capacity limits
            if (cmd.getCommandType().equalsIgnoreCase("INTERACTIVE")) {
                // interactive sql (WorkspaceServer user)
                workspaceServerInteractiveCommands.submit(cmd);
            } else {
                // batch job (WorkspaceServer user)
                workspaceServerBatchCommands.submit(cmd);
            }
        }
    }

    /**
     * Return a list of interactive SQL command status objects that represent the waiting and/or running commands.
     * 
     * @param waitCommands
     *            the list of waiting commands that gets updated.
     * @param runCommands
     *            the list of running commands that gets updated.
     */
    public void getInteractiveCommands(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
        if (initialized) {
            // Both queues append into the same lists, non-WorkspaceServer entries first. Each
            // queue is read under its own lock, so the two parts are not one snapshot.
            nonWorkspaceServerInteractiveCommands.getCommandStati(waitCommands, runCommands);
            workspaceServerInteractiveCommands.getCommandStati(waitCommands, runCommands);
        }
    }

    /**
     * Return a list of batch job command status objects that represent the waiting and/or running commands.
     * 
     * @param waitCommands
     *            the list of waiting commands that gets updated.
     * @param runCommands
     *            the list of running commands that gets updated.
     */
    public void getBatchCommands(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
        if (initialized) {
            nonWorkspaceServerBatchCommands.getCommandStati(waitCommands, runCommands);
            workspaceServerBatchCommands.getCommandStati(waitCommands, runCommands);
        }
    }

    /**
     * Get a list of log file abstractions for the log display panel on admin GUI.
     * 
     * @param uam
     *            user attributes manager representing the current set of authorizations.
     * @param nameFilter
     *            a filter for a search starting string (either command name or user name).
     * @param nameFilterMatch
     *            not used; the filter is not applied as an exact match
     * @return a list of log files matching filter for display on the GUI admin panel.
     */
    public List<LogFileInfo> getListAllCommandLogFiles(UserAttributesManager uam, String nameFilter, boolean nameFilterMatch) throws PAMException {
        // nameFilterMatch is ignored here and false is always passed. The by-user variant differs
        // only by passing true as the fourth argument.
        Locale locale = I18NUtil.getLocale();
        Map<String,String> userDirectoryMappings = uam.getDirectoryNameToUserMappings();
        List<LogFileInfo> logs = CommandLogUtil.getAllLogFiles(userDirectoryMappings, nameFilter, false, false, locale);
        return (logs);
    }

    /**
     * Get a list of log file abstractions for the log display panel on admin GUI,
     * enumerated by user.
     * 
     * @param uam
     *            user attributes manager representing the current set of authorizations.
     * @param nameFilter
     *            a filter for a search starting string (either command name or user name).
     * @param nameFilterMatch
     *            not used; the filter is not applied as an exact match
     * @return a list of log files matching filter for display on the GUI admin panel.
     */
    public List<LogFileInfo> getListByUserCommandLogFiles(UserAttributesManager uam, String nameFilter, boolean nameFilterMatch) throws PAMException {
        Locale locale = I18NUtil.getLocale();
        Map<String,String> userDirectoryMappings = uam.getDirectoryNameToUserMappings();
        List<LogFileInfo> logs = CommandLogUtil.getAllLogFiles(userDirectoryMappings, nameFilter, false, true, locale);
        return (logs);
    }

    /**
     * Get a list of log file abstractions for the log folder error listing panel on admin GUI,
     * read from the command log error index.
     * 
     * @param nameFilter
     *            a filter for a search starting string (either command name or user name).
     * @param nameFilterMatch
     *            not used; the filter is not applied as an exact match
     * @return a list of log files matching filter for display on the GUI admin panel.
     */
    public List<LogFileInfo> getListErrorCommandLogFiles(String nameFilter, boolean nameFilterMatch) throws PAMException {
        // Always passes false for the match flag, whatever nameFilterMatch holds.
        List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(nameFilter, false);
        return (logs);
    }

    /**
     * Get a list of log file abstractions for the log folder error listing panel on admin GUI.
     * This particular log folder listing does not allow searching and is filtered by whether to show
     * the batch jobs on the listing.
     * 
     * @param isInteractive
     *            indicate whether to return just interactive SQL command log tail files or just batch job files.
     * @return a list of log files matching filter for display on the GUI admin panel.
     */
    public List<LogFileInfo> getListErrorCommandLogFiles(boolean isInteractive) throws PAMException {
        List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(isInteractive);
        return (logs);
    }

    /**
     * Get a list of log file abstractions for the log folder error listing panel on admin GUI,
     * read from the command log error index and filtered by name.
     * 
     * @param nameFilter
     *            a filter for a search starting string (either command name or user name).
     * @param nameFilterMatch
     *            indication that nameFilter should match exactly or start only
     * @return a list of log files matching filter for display on the GUI admin panel.
     */
    public List<LogFileInfo> getListErrorByUserCommandLogFiles(String nameFilter, boolean nameFilterMatch) throws PAMException {
        // Unlike getListErrorCommandLogFiles(String, boolean), this passes the match flag through.
        List<LogFileInfo> logs = CommandLogUtil.readCommandLogErrorIndex(nameFilter, nameFilterMatch);
        return (logs);
    }

    /**
     * This method returns a copy of the command request queue counts.
     * 
     * @return a command request queue counts DTO representing how much is in the queues.
     */
    public CommandRequestQueueCounts getJobQueueCounts() {
        // The copy is taken while holding the counts object's own monitor.
        synchronized (requestQueueCounts) {
            // return a copy such that the actual object not changed...avoid lock coordination in users
            return(new CommandRequestQueueCounts(requestQueueCounts));
        }
    }

}
