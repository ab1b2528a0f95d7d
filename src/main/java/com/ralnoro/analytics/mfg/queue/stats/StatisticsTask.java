package com.ralnoro.analytics.mfg.queue.stats;

import java.text.MessageFormat;

/**
 * A class that allows tracking runtime statistics for a job task
 * <p>
 * Each stage of a task's life is stamped with the current time. Aggregate
 * calculations should only use these statistics when areValid() returns true.
 * </p>
 */
public class StatisticsTask {

    /**
     * {0} and {1} are Y/N flags for queued and completed. {2} to {5} are durations from
     * getNumDiff.
     */
    private static final String MSG_FMT = "Started: {0} Finished: {1} inWait: {2} startWait: {3} connectWait: {4} Run Time: {5}";

    // creation time
    private long _created;

    // time made available for assignment
    private long _availableForAssignment;

    // insert into execution queue time.
    private long _assignedToExecutionQueue;

    /**
     * A zero value means the stamp was never set. _connected of zero is what makes areValid false.
     */
    private long _executionStarted;
    private long _connected;

    // execution completion time
    private long _executionCompleted;

    // connection release completion time
    private long _disconnectionCompleted;

    // post-processing completion time
    private long _postProcessCompleted;

    /*
     * Constructor
     */
    public StatisticsTask() {

    }

    /**
     * States whether this task's stats can be included in aggregate calculations,
     * which is only the case once the task has connected.
     */
    public boolean areValid() {
        boolean areValid = true;
        if (_connected == 0) {
            areValid = false;
        }
        return areValid;
    }

    /**
     * Stamps the creation time in this task's statistics
     */
    public void setCreated() {
        _created = System.currentTimeMillis();
    }

    /**
     * Stamps the time this task became available for assignment
     */
    public void setAvailableForAssignment() {
        _availableForAssignment = System.currentTimeMillis();
    }

    public long getAvailableForAssignment() {
        return _availableForAssignment;
    }

    /**
     * Stamps the assignment to the executor queue
     */
    public void setAssignedToExecutionQueue() {
        _assignedToExecutionQueue = System.currentTimeMillis();
    }

    public long getAssignedToExecutionQueue() {
        return _assignedToExecutionQueue;
    }

    /**
     * Stamps the actual start of the execution time of this task's action.
     */
    public void setExecutionStarted() {
        _executionStarted = System.currentTimeMillis();
    }

    /**
     * Stamps execution start and connection time with the same timestamp.
     */
    public void setExecutionAndConnectionStarted() {
        // A shared stamp makes getTaskTimeToConnect return 0 for this task.
        _executionStarted = System.currentTimeMillis();
        _connected = _executionStarted;
    }

    /**
     * Gets the start of execution for this task's action.
     * @return the execution start timestamp
     */
    public long getExecutionStarted() {
        return _executionStarted;
    }

    /**
     * Gets the task time to start of execution for this task
     * @return the elapsed time to task start of execution
     */
    public long getTaskTimeToStartExecution() {
        // Measured from availability to insertion into the execution queue. For example, available
        // at 1000 and queued at 1250 gives 250. If either stamp is unset, the result is
        // meaningless.
        return _assignedToExecutionQueue - _availableForAssignment;
    }

    /**
     * Stamps the connection time in this task's statistics
     */
    public void setConnected() {
        _connected = System.currentTimeMillis();
    }

    public long getConnected() {
        return _connected;
    }

    /**
     * Gets the connect time for this task, from the
     * job's point of view.
     * @return the elapsed time to get a connection for this task
     *         as seen by the job.
     */
    public long getTaskTimeToConnect() {
        // Returns a negative value if execution started but connection was never stamped.
        // Aggregators only read it when areValid is true.
        return _connected - _executionStarted;
    }

    /**
     * Gets the cumulative time this task has been waiting. If execution has not
     * started yet, the wait is measured up to the current time.
     * @return the cumulative time the task was 'Queue waiting'.
     */
    public long getCumWaitTime() {
        // Three cases: never available gives 0; available but not started gives a live value up to
        // now; started gives a fixed value. For example, available at 5000 and started at 5300
        // gives 300.
        return _availableForAssignment == 0
            ? 0L : (_executionStarted == 0
            ? System.currentTimeMillis() - _availableForAssignment
            : _executionStarted - _availableForAssignment);
    }

    /**
     * Stamps the completion of post-processing in this task's statistics.
     */
    public void setPostProcessingCompleted() {
        _postProcessCompleted = System.currentTimeMillis();
    }

    public long getPostProcessingCompleted() {
        return _postProcessCompleted;
    }

    /**
     * Stamps the completion of execution for this task's action.
     */
    public void setExecutionCompleted() {
        _executionCompleted = System.currentTimeMillis();
    }

    public long getExecutionCompleted() {
        return _executionCompleted;
    }

    /**
     * Stamps the release of connections for this task's action.
     */
    public void setDisconnectCompleted() {
        _disconnectionCompleted = System.currentTimeMillis();
    }

    public long getDisconnectCompleted() {
        return _disconnectionCompleted;
    }

    /**
     * Gets the task time to disconnect the connection to the server
     * @return the elapsed time for the task to disconnect a connection, never negative
     */
    public long getTaskTimeToDisconnect() {
        // Clamped at zero. An unset disconnect stamp, or one earlier than execution completion,
        // reports 0 instead of a negative time.
        long returnValue = _disconnectionCompleted - _executionCompleted;
        return returnValue >= 0 ? returnValue : 0L;
    }

    /**
     * Gets the task time to postprocess
     * @return the elapsed time from execution completion to post-processing completion
     */
    public long getTaskTimeToPostProcess() {
        // Not clamped. If post-processing was never stamped, this is negative.
        return _postProcessCompleted - _executionCompleted;
    }
    /**
     * Gets the task time (time spent inside action execution) for the task
     * @return the elapsed time for the task to finish executing
     */
    public long getTaskTimeToExecute() {
        return _executionCompleted - _executionStarted;
    }

    /**
     * Gets the total time for the task
     * @return the elapsed time from availability to post-processing completion
     */
    public long getTaskLifecycleTime() {
        // Spans the whole life from availability. Negative if post-processing never completed.
        return _postProcessCompleted - _availableForAssignment;
    }

    /**
     * States whether this task was assigned to the execution queue.
     * @return true if this task was assigned to the execution queue
     */
    public boolean getIsInsertedIntoExecutionQueue() {
        return _assignedToExecutionQueue != 0;
    }

    /**
     * States whether this task is in a completed state.
     * @return true if this task is completed, false if not
     */
    public boolean getIsCompleted() {
        return _executionCompleted != 0;
    }

    @Override
    public String toString() {
        // Each duration shows "*" unless both of its stamps are set.
        String message = MessageFormat.format(MSG_FMT
            , _assignedToExecutionQueue > 0 ? "Y" : "N"
            , _executionCompleted > 0 ? "Y" : "N"
            , getNumDiff(_availableForAssignment, _created)
            , getNumDiff(_executionStarted, _availableForAssignment)
            , getNumDiff(_connected, _executionStarted)
            , getNumDiff(_executionCompleted, _executionStarted));
        return message;
    }

    /**
     * returns string of time difference
     */
    private String getNumDiff(long num1, long num2) {
        String returnValue = "*";
        if (num1 > 0 && num2 > 0) {
            long diff = num1 - num2;
            // Above one second, whole seconds truncated: 1999 gives "1s", while exactly 1000 gives
            // "1000ms". Negative differences print in ms.
            if (diff > 1000L) {
                returnValue = diff / 1000L + "s";
            } else {
                returnValue = diff + "ms";
            }
        }
        return returnValue;
    }
}
