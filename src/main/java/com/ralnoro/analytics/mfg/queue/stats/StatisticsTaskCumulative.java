package com.ralnoro.analytics.mfg.queue.stats;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

/**
 * A class that allows tracking cumulative runtime statistics for a task
 * type.
 */
public class StatisticsTaskCumulative {

    private String _taskClassPath;

    // number of tasks counted
    private long _taskCount = 0;

    // aggregate time spent waiting to start execution
    private long _cumStartTime = 0;

    // aggregate time spent waiting to connect
    private long _cumConnectTime = 0;

    // aggregate time spent in post-processing
    private long _cumPostProcessTime = 0;

    // aggregate time spent in execution
    private long _cumExecuteTime = 0;

    // aggregate time spent disconnecting
    private long _cumConnectionCloseTime = 0;

    // is this tracking Task Sequences ?
    private boolean _isForTaskSequence = false;

    /**
     * Record stats for all tasks of the given class.
     * @param taskClassPath the full class path to use as a locating key
     * @param task a task of that class
     */
    public StatisticsTaskCumulative(String taskClassPath, TaskInterface task) {
        // Whether this entry counts sequences is fixed by the first task passed in.
        _taskClassPath = taskClassPath;
        if (task instanceof TaskSequence) {
            _isForTaskSequence = true;
        }
    }

    /**
     * Gets the task class this applies to
     * @return the fully qualified task class name
     */
    public String getTaskClassPath() {
        return _taskClassPath;
    }

    /**
     * Update statistics for this task type
     * @param task for which to accumulate statistics
     */
    public void addTask(TaskInterface task) {
        StatisticsTask stats = task.getStatistics();

        // Tasks that never connected are not aggregated.
        if (stats.areValid()) {
            _taskCount++;
            _cumStartTime += stats.getTaskTimeToStartExecution();
            _cumConnectTime += stats.getTaskTimeToConnect();
            _cumPostProcessTime += stats.getTaskTimeToPostProcess();
            _cumExecuteTime += stats.getTaskTimeToExecute();
            _cumConnectionCloseTime += stats.getTaskTimeToDisconnect();
        }
   }

    /**
     * Outputs to string for toString()
     */
    @Override
    public String toString() {
    	// For sequences the count shown is halved with integer division, e.g. 7 shows as 3.
    	long taskCount = _isForTaskSequence ? _taskCount / 2 : _taskCount;
        // The reference total covers only start, connect and execute. All five lines below,
        // including post-process and close connection, are given this same reference.
        long refRunTime = _cumStartTime + _cumConnectTime + _cumExecuteTime;

        StringBuffer sb = new StringBuffer();
        sb.append("  Task: ");
        sb.append(_taskClassPath);
        sb.append("(");
        sb.append(taskCount);
        sb.append(")");
        sb.append(QueueUtil.EL);

        sb.append("    Start time=");
        QueueClientUtil.outTimePercent(sb, refRunTime, _cumStartTime,
            taskCount);
        sb.append(QueueUtil.EL);

        sb.append("    Connect time=");
        QueueClientUtil.outTimePercent(sb, refRunTime, _cumConnectTime,
            taskCount);
        sb.append(QueueClientUtil.EL);

        sb.append("    Post-process time=");
        QueueClientUtil.outTimePercent(sb, refRunTime, _cumPostProcessTime,
            taskCount);
        sb.append(QueueClientUtil.EL);

        sb.append("    Execute time=");
        QueueClientUtil.outTimePercent(sb, refRunTime, _cumExecuteTime,
            taskCount);
        sb.append(QueueClientUtil.EL);
        sb.append("    Close connection time=");
        QueueClientUtil.outTimePercent(sb, refRunTime, _cumConnectionCloseTime,
            taskCount);
        sb.append(QueueClientUtil.EL);

        return sb.toString();
    }
}
