package com.ralnoro.analytics.mfg.queue.stats;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

/**
 * A class that tracks job statistics.
 */
public class StatisticsJob extends StatisticsJobBase {

    /**
     * Changing this breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 16448L;

    protected StatisticsJob() {
    }

    /**
     * Constructor to set job Name
     * @param name job name
     */
    public StatisticsJob(String name) {
        _name = name;
    }

    /**
     * Sets job name
     * @param name job name
     */
    public void setJobName(String name) {
        _name = name;
    }

    /**
     * Sets total time for the job
     * @param runtime the total job time
     */
    public void setTotalRuntime(long runtime) {
        _totalRuntime = runtime;
    }

    /**
     * Sets time from job submission until start of execution
     * @param submitToStartTime the time from job submission till start
     */
    public void setSubmitToStartTime(long submitToStartTime) {
        _submitToStartTime = submitToStartTime;
    }

    /**
     * Sets time spent in the job optimization logic.
     * @param jobOptimizedTime JobOptimizerTimespan
     */
    public void setJobOptimizedTime(long jobOptimizedTime) {
        _jobOptimizedTime = jobOptimizedTime;
    }

    /**
     * Sets time from job finish until removal
     * @param finishToUnsubmitTime the time from job finish to removal
     */
    public void setFinishToUnsubmitTime(long finishToUnsubmitTime) {
        _finishToUnsubmitTime = finishToUnsubmitTime;
    }

    /**
     * Called when a task requests a connection for this job
     * @param serverType the 1-based server type
     */
    public void bumpConnectionCount(int serverType) {
        _usedServerConnection = true;
        _cumConnectCountByServerType[serverType-1] += 1;
    }

    /**
     * Record the run stats of a Task to the job's stats. Only completed
     * tasks, or task sequences that have started, are counted.
     */
    public void addTaskInfo(TaskInterface task) throws QueuingException {
        // A completed sequence adds its first-run stats here and its own stats at line 332, so two
        // stat sets go in while _taskCount rises by one. A sequence that has started but not
        // completed adds only its own stats. A plain task counts only once completed.
        try {
            int serverType = task.getServerType();
            boolean hasCompletedStats = false;
            if (task instanceof TaskSequence) {
                TaskSequence taskSequence = (TaskSequence)task;
                if (taskSequence.isCompleted()) {
                    StatisticsTask firstRunStats = taskSequence.getFirstRunStats();
                    addTaskStats(firstRunStats, serverType);
                    hasCompletedStats = true;
                } else if (taskSequence.isStarted()){
                    hasCompletedStats = true;
                }
                if (hasCompletedStats) {
                    _taskSequenceCount++;
                }
            } else {
                if (task.isCompleted()) {
                    hasCompletedStats = true;
                }
            }
            if (hasCompletedStats) {
                _taskCount++;
                StatisticsTask stats = task.getStatistics();
                addTaskStats(stats, serverType);
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to add task to job statistics: " + task +
            	" of job " + task.getOwningJob());
        }
    }

    /**
     * Add run stats for a task to the job's stats.
     * @param stats the Task's stats
     * @param serverType the Task's server type
     */
    private void addTaskStats(StatisticsTask stats, int serverType) {
        // Stats that never connected add no times, but the counters in addTaskInfo have already
        // been incremented for them.
        if (stats.areValid()) {
            _cumTaskWaitToStart += stats.getTaskTimeToStartExecution();
            _cumTaskTimeToExecute += stats.getTaskTimeToExecute();
            _cumTaskTimeToConnectByServerType[serverType-1] += stats.getTaskTimeToConnect();
            _cumTaskTimeToDisconnectByServerType[serverType-1] += stats.getTaskTimeToDisconnect();
            _cumTaskTimeToPostProcess += stats.getTaskTimeToPostProcess();
            _cumTaskLifecycleTime += stats.getTaskLifecycleTime();
        }
    }
    
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("*** Runtime summary for job [" + _name + "]");
		sb.append(QueueUtil.EL);
		toStringFiller(sb);
		return sb.toString();
	}
}
