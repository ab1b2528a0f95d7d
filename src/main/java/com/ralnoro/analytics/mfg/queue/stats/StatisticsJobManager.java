package com.ralnoro.analytics.mfg.queue.stats;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A class that tracks job manager statistics, for jobs and for task types,
 * split into interactive and batch.
 */
public class StatisticsJobManager {

    private static Logger _logger = Logger.getLogger(StatisticsJobManager.class.getName());

    /**
     * Map that groups statistics for task types
     */
    private Map<String, StatisticsTaskCumulative> _tasksByTypeInteractiveStats
        = new HashMap<String, StatisticsTaskCumulative>();
    private Map<String, StatisticsTaskCumulative> _tasksByTypeBatchStats
        = new HashMap<String, StatisticsTaskCumulative>();

    /**
     * Display names come from the resource bundle when this object is constructed.
     */
    private StatisticsJobCumulative _jobManagerCumulativeInteractiveStats
        = new StatisticsJobCumulative(RB.getStringResource("Queue.allInteractiveJobsStatsName.txt"));
    private StatisticsJobCumulative _jobManagerCumulativeBatchStats
        = new StatisticsJobCumulative(RB.getStringResource("Queue.allBatchJobsStatsName.txt"));

    // when did these stats snapshot start?
    private long _snapshotStartTime;

    // have these stats been persisted to disk?
    private boolean _isPersisted = false;

    /**
     * Constructor
     */
    public StatisticsJobManager() throws QueuingException {
        // set snapshot start time in currentMillis
        _snapshotStartTime = System.currentTimeMillis();
    }

    /**
     * Toggles the Is Persisted field
     * @param set true if persisted
     */
    public void setIsPersisted(boolean set) {
        _isPersisted = set;
    }

    /**
     * Gets the Is Persisted field
     * @return true if persisted
     */
    public boolean getIsPersisted() {
        return _isPersisted;
    }

    public long getSnapshotStartTime() {
        return _snapshotStartTime;
    }

    public void addJobToAccumulations(JobInterface job) {
        // Failures are logged and swallowed, so one job with bad stats does not stop the caller.
        try {
            if (job.getIsInteractive()) {
            	_jobManagerCumulativeInteractiveStats.addJob(job);
            } else {
            	_jobManagerCumulativeBatchStats.addJob(job);
            }
        } catch (Exception e) {
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            String cause = rootCause.getLocalizedMessage();
            // Some exceptions carry no message, so the class name is logged instead.
            if (cause == null) {
                cause = rootCause.getClass().getName();
            }
            _logger.error("Failed to record statistics for job: " + cause);
            e.printStackTrace();
        }
    }

    public StatisticsJobCumulative getCumulativeInteractiveStats() {
        return _jobManagerCumulativeInteractiveStats;
    }

    public StatisticsJobCumulative getCumulativeBatchStats() {
        return _jobManagerCumulativeBatchStats;
    }

    /**
     * Adds a task's statistics to the cumulative statistics for its task class
     */
    public void addTaskAccumulations(TaskInterface task) {
        Map<String, StatisticsTaskCumulative> taskMap = null;
        // The owning job must be non-null. Unlike addJobToAccumulations, nothing here catches the
        // resulting exception.
        if (task.getOwningJob().getIsInteractive()) {
            taskMap = _tasksByTypeInteractiveStats;
        } else {
            taskMap = _tasksByTypeBatchStats; 
        }
        // Uses the runtime class, so each subclass gets its own entry. The first task seen for a
        // key decides whether that entry is treated as a sequence.
        String key = task.getClass().getName();
        // Get-then-put is not atomic, so concurrent callers need outside synchronization to avoid
        // losing an entry.
        StatisticsTaskCumulative cumTaskStats = taskMap.get(key);
        if (cumTaskStats == null) {
            cumTaskStats = new StatisticsTaskCumulative(key, task);
            taskMap.put(key, cumTaskStats);
        }
        cumTaskStats.addTask(task);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("*** Runtime summary for Job Manager");
        sb.append(QueueUtil.EL);

        // Fixed section order: interactive jobs, batch jobs, interactive tasks, batch tasks.
        sb.append("Interactive Jobs");
        sb.append(QueueUtil.EL);
        _jobManagerCumulativeInteractiveStats.toStringFiller(sb);
        sb.append(QueueUtil.EL);
        sb.append("Batch Jobs");
        sb.append(QueueUtil.EL);
        _jobManagerCumulativeBatchStats.toStringFiller(sb);
        sb.append(QueueUtil.EL);
        sb.append("Interactive Tasks");
        sb.append(QueueUtil.EL);
        addTaskTimingsFromMap(sb, _tasksByTypeInteractiveStats);
        sb.append(QueueUtil.EL);
        sb.append("Batch Tasks");
        sb.append(QueueUtil.EL);
        addTaskTimingsFromMap(sb, _tasksByTypeBatchStats);
        return sb.toString();
    }

    /**
     * Common method to add up a task statistics and format the string
     * @param sb the string buffer to add to
     * @param taskMap the task class name / stats map to use
     */
    private void addTaskTimingsFromMap(StringBuffer sb, Map<String, StatisticsTaskCumulative> taskMap) {

        Collection<StatisticsTaskCumulative> taskStatsCollection = taskMap.values();
        // Sorts a copy so the map itself is untouched. Ordering is by class name through a
        // comparator with a null locale.
        List<StatisticsTaskCumulative> taskStats = new ArrayList<StatisticsTaskCumulative>();
        taskStats.addAll(taskStatsCollection);
        Collections.sort(taskStats, new StatisticsTaskCumulativeComparator(null));
        // An empty map still prints a line, so the section is never blank.
        if (taskStats.size() == 0) {
            sb.append("No statistics available");
            sb.append(QueueUtil.EL);
        } else {
            for (int i=0; i < taskStats.size(); i++) {
                StatisticsTaskCumulative stats = taskStats.get(i);
                String str = stats.toString();
                sb.append(str);
                sb.append(QueueUtil.EL);
            }
        }
    }
}
