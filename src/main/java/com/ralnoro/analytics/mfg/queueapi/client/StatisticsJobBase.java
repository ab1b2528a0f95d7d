package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Statistics for one job or an aggregate of many. addJobStats folds other instances into this one,
 * and toStringFiller renders the result.
 */
public class StatisticsJobBase implements Serializable
    {
    private static final long serialVersionUID = 16448L;

    // the timestamp of job data object creation
    private long _created = System.currentTimeMillis();


    // count of errors (any errors in the SAS log)
    // in a aggregated job entry, this represents the sum of errors from all
    // jobs in the list (this differs from _jobsWithErrorsCount which is a count of
    // jobs that had at least one error)
    private long _errorCount = 0;

    // count of warnings (self-explanatory)
    private long _warningCount = 0;

    // the total time it takes to harvest (or retrieve) the log.
    // in a aggregated job entry, this represents the sum of harvest times
    // from all jobs in the list
    private long _logHarvestTime = 0;

    // the total time it takes to run the logPostProcess() method (for all tasks)
    private long _logPostProcessTime = 0;



    // the name - either the dashboard name or the aggregated name (interactive, batch)
    protected String _name = null;

    // a flag to log if a server connection was used
    protected boolean _usedServerConnection = false;

    // the total number of jobs represented by this entry
    protected long _jobCount = 0;

    // the number or jobs that have errors (are greater than 0)
    protected long _jobsWithErrorsCount = 0;

    // the number of tasks and sequences found in the this entry (including 0)
    protected long _taskCount = 0;
    protected long _taskSequenceCount = 0;

    // the total runtime (wall clock elapsed) for this entry
    protected long _totalRuntime = 0;


    // the time spent waiting to be started
    protected long _submitToStartTime = 0;


    // the time spend running the optimizer
    protected long _jobOptimizedTime = 0;


    // the time spent cleaning up and removing log and temp files
    protected long _finishToUnsubmitTime = 0;



    // the following is about individual task runtimes (within/including the optimized job block)
    // the task wait to start time
    protected long _cumTaskWaitToStart = 0;


    // the cumulative task post processing time
    protected long _cumTaskTimeToPostProcess = 0;


    // the total time (just add-em up) for each task - submit to finish (not the unsubmit)
    protected long _cumTaskTimeToExecute = 0;


    // the lifecycle run time of the Task
    protected long _cumTaskLifecycleTime = 0;


    // list by server type - count of connections
    protected long[] _cumConnectCountByServerType = new long[_serverTypeNames.length];

    // list by server type - the cumulative time
    protected long[] _cumTaskTimeToConnectByServerType = new long[_serverTypeNames.length];

    // list by server type - the cumulative time to disconnect
    protected long[] _cumTaskTimeToDisconnectByServerType = new long[_serverTypeNames.length];


    /**
     * Must be set before any instance is created, because the per-server-type arrays are sized
     * from its length at construction. A null value then throws NullPointerException. Being
     * static, it is not serialized, so a receiving JVM must set the same names in the same order.
     * Index i here pairs with index i in both count arrays.
     */
    protected static String[] _serverTypeNames = null;

    /* ******************************************
     * set the static variable array of the server type names
     *
     * @param array
     */
    public static void setServerTypeNames(String[] array)
    {
        // Stores the caller's array by reference. Replacing it with a longer one after instances
        // exist makes the loops in addJobStats and toStringFiller run past the older, shorter
        // arrays.
        _serverTypeNames = array;
    }

    /* ******************************************
     * return the static server type names array
     *
     * @return
     */
    public static String[] getServerTypeNames()
    {
        // Returns the shared static array itself, so callers that modify it change the names for
        // every instance.
        return _serverTypeNames;
    }

    
    /* ******************************************
     * method to release the count of jobs with errors
     *
     * @return
     */
    public long getJobsWithErrorsCount()
    {
        return _jobsWithErrorsCount;
    }



    /* ******************************************
     * method to release the error count
     *
     * @return
     */
    public long getErrorCount()
    {
        return _errorCount;
    }


    /* ******************************************
     * method to release the warning count
     *
     * @return
     */
    public long getWarningCount()
    {
        return _warningCount;
    }


    /* ******************************************
     * method to release the log harvest time
     *
     * @return
     */
    public long getLogHarvestTime()
    {
        return _logHarvestTime;
    }


    /* ******************************************
     * method to release the logPostProcess
     *
     * @return
     */
    public long getLogPostProcessTime()
    {
        return _logPostProcessTime;
    }


    /* ******************************************
     * method to release the name
     *
     * @return
     */
    public String getName()
    {
        return _name;
    }


    /* ******************************************
     * method to release the connection flag
     *
     * @return
     */
    public boolean getUsedServerConnection()
    {
        return _usedServerConnection;
    }


    /* ******************************************
     * method to release the total runtime for this grouping
     *
     * @return
     */
    public long getTaskTotalRuntime()
    {
        return _totalRuntime;
    }


    /* ******************************************
     * method to release the number of jobs
     *
     * @return
     */
    public long getJobCount()
    {
        return _jobCount;
    }


    /* ******************************************
     * method to release the count of tasks
     *
     * @return
     */
    public long getTaskCount()
    {
        return _taskCount;
    }


    /* ******************************************
     * method to release the count of sequence blocks
     *
     * @return
     */
    public long getTaskSequenceCount()
    {
        return _taskSequenceCount;
    }


    /* ******************************************
     * method to release the time waiting to start
     *
     * @return
     */
    public long getSubmitToStartTime()
    {
        return _submitToStartTime;
    }


    /* ******************************************
     * method to release the optimizer time
     *
     * @return
     */
    public long getJobOptimizedTime()
    {
        return _jobOptimizedTime;
    }


    /* ******************************************
     * method to release finish to unsubmit time
     *
     * @return
     */
    public long getFinishToUnsubmitTime()
    {
        return _finishToUnsubmitTime;
    }


    /* ******************************************
     * method to release the task wait to start time
     *
     * @return
     */
    public long getCumTaskWaitToStart()
    {
        return _cumTaskWaitToStart;
    }


    /* ******************************************
     * method to release the post process time
     *
     * @return
     */
    public long getCumTaskTimeToPostProcess()
    {
        return _cumTaskTimeToPostProcess;
    }


    /* ******************************************
     * method to release time to execute the Task
     *
     * @return
     */
    public long getCumTaskTimeToExecute()
    {
        return _cumTaskTimeToExecute;
    }


    /* ******************************************
     * method to release the Task life cycle time
     *
     * @return
     */
    public long getCumTaskLifecycleTime()
    {
        return _cumTaskLifecycleTime;
    }


    /* ******************************************
     * method to release the connection counts by server type
     *
     * @return
     */
    public long[] getCumTaskConnectCountByServerType()
    {
        // Returns the live array. Callers that write into it change this object's totals.
        return _cumConnectCountByServerType;
    }



    /* ******************************************
     * method to release the cumulative connection time by server type
     *
     * @return
     */
    public long[] getCumTaskTimeToConnectByServerType()
    {
        return _cumTaskTimeToConnectByServerType;
    }


    /* ******************************************
     * method to release string representation of the creation time
     *
     * @return
     */
    public String getCreated()
    {
        // Creation time is kept in epoch milliseconds and rendered with Date.toString in the
        // default time zone.
        Date created = new Date(_created);
        return created.toString();
    }


    /* ******************************************
     * method - increment the error count by 1
     */
    public void incrementErrorCount()
    {
        _errorCount++;
    }


    /* ******************************************
     * method - increment the error count by given number
     *
     * @param count
     */
    public void incrementErrorCount(long count)
    {
        // Adds whatever is given. Zero or negative counts are not rejected.
        _errorCount = _errorCount + count;
    }


    /* ******************************************
     * method - increment the warning count by 1
     */
    public void incrementWarningCount()
    {
        _warningCount++;
    }


    /* ******************************************
     * method - increment the warning count by the number provided
     *
     * @param count
     */
    public void incrementWarningCount(long count)
    {
        _warningCount = _warningCount + count;
    }


    /* ******************************************
     * method - increaset the log harvest time by the provided
     *
     * @param time
     */
    public void incrementLogHarvestTime(long time)
    {
        _logHarvestTime += time;
    }


    /* ******************************************
     * method - increaset the log post processing time the provided
     *
     * @param time
     */
    public void incrementLogPostProcessTime(long time)
    {
        _logPostProcessTime += time;
    }


    /* ******************************************
     * method - add the provided job data into this summary object
     * 
     *
     * @param jobStats
     * @param isTask - true to count the incoming object as a single job
     */
    public void addJobStats(StatisticsJobBase jobStats, boolean isTask)
    {
        // The only validation happens before any field changes, so a rejected object leaves this
        // summary untouched. jobStats must not be null. Its per-server-type arrays must be at
        // least as long as the server type names.
        if (jobStats.getTaskTotalRuntime() < 0)
            throw new IllegalArgumentException("Found negative total runtime [" + jobStats.getTaskTotalRuntime() + "]");

        // Read once and used both for the sum and for the jobs-with-errors test.
        long errorCount = jobStats.getErrorCount();

        // if the incoming object is just 1 task, then increment the counts
        // otherwise, add the count from the incoming object
        if (isTask)
        {
            // As a single task the incoming object counts as exactly one job, whatever its own job
            // count. With 4 errors it adds 1 to _jobsWithErrorsCount and 4 to _errorCount.
            _jobCount += 1;
            _jobsWithErrorsCount += errorCount > 0 ? 1 : 0;
        }
        else
        {
            // As an aggregate its own totals are added. It also takes the incoming creation time,
            // so _created ends up as that of the last aggregate merged.
            _jobCount += jobStats.getJobCount();
            _jobsWithErrorsCount += jobStats.getJobsWithErrorsCount();
        
            // set the created time to the passed in object
            _created = jobStats._created;
        }
        

        // set flag about connection
        if (jobStats.getUsedServerConnection() == true)
            _usedServerConnection = true;

        // set the cumulative task count
        _taskSequenceCount += jobStats.getTaskSequenceCount();
        // Task and sequence counts are summed whether or not isTask is set.
        _taskCount += jobStats.getTaskCount();

        // add the error count
        _errorCount += errorCount;

        // add the warning count
        _warningCount += jobStats.getWarningCount();

        // add the log harvest time
        _logHarvestTime += jobStats.getLogHarvestTime();

        // add the log post Processing time
        _logPostProcessTime += jobStats.getLogPostProcessTime();

        // add the total runtime
        _totalRuntime += jobStats.getTaskTotalRuntime();


        // add the submit to start time
        _submitToStartTime += jobStats.getSubmitToStartTime();


        // add the optimized time
        _jobOptimizedTime += jobStats.getJobOptimizedTime();


        // add the finish to unsubmit time
        _finishToUnsubmitTime += jobStats.getFinishToUnsubmitTime();

        // task wait to start
        _cumTaskWaitToStart += jobStats.getCumTaskWaitToStart();


        // add the counts and times by server type
        for (int i = 0; i < getServerTypeNames().length; i++)
        {
            // add the connect count
            _cumConnectCountByServerType[i] += jobStats.getCumTaskConnectCountByServerType()[i];

            // add the cumulative task connection time
            _cumTaskTimeToConnectByServerType[i] += jobStats.getCumTaskTimeToConnectByServerType()[i];
        }


        // add the cumulative log processing time
        _cumTaskTimeToPostProcess += jobStats.getCumTaskTimeToPostProcess();


        // add the cumulative time to execute the run
        _cumTaskTimeToExecute += jobStats.getCumTaskTimeToExecute();


        // add the Task life cycle time
        _cumTaskLifecycleTime += jobStats.getCumTaskLifecycleTime();

    }


    /* ******************************************
     * method - append a text rendering of the job and task statistics
     * to the given buffer
     *
     * @param sb
     */
    public void toStringFiller(StringBuffer sb)
    {
        // Any exception, such as a missing resource or unset server type names, is caught and
        // reported in the buffer, so toString does not throw from here. Output appended before the
        // failure stays in the buffer.
        try
        {

            // the number of jobs counted in this instance, this and the error count
            // will be manipulated if the count of jobs is 0 - the interactive can
            // represent less than 1 execution.
            long displayJobCount = (_jobCount == 0 && _taskCount > 0) ? 1 : _jobCount;
            // When no job is counted but tasks exist, the view shows 1 job and the raw error
            // count. With _jobCount 0, _taskCount 3 and _errorCount 5, it shows 1 job and 5
            // errors. With both counts 0 the displayed job count stays 0.
            long displayErrorCount = (_jobCount == 0 && _taskCount > 0) ? _errorCount : _jobsWithErrorsCount;
            // Floored at 1, so the task lines never pass a zero count.
            long displayTaskCount = _taskCount > 0 ? _taskCount : 1;

            // the reusable percent and label
            String timePercent = null;


            // Job Summary Stats
            sb.append("  ").append(RB.getStringResource("jobStat.jobCumulativeHeading.txt"));

            sb.append(QueueClientUtil.EL);
           
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.jobsProcessed.fmt.txt"), new Long(displayJobCount)));
            sb.append(QueueClientUtil.EL);
           
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.jobsWithErrors.fmt.txt"), new Long(displayErrorCount)));
            sb.append(QueueClientUtil.EL);
           
            // The runtime line passes 0 as the first argument. Every other job line passes
            // _totalRuntime there with its own part time.
            timePercent = QueueClientUtil.returnTimePercent(0, _totalRuntime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.runtime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the time waiting to be started
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _submitToStartTime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.submitToStartTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the time the job or task (dash) was optimized
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _jobOptimizedTime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.jobOptimizedTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the cumulative task time to run the code
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _cumTaskTimeToExecute, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskExecutionTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the cumulative task time that the lifecycle of running was
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _cumTaskLifecycleTime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskFullLifecycleTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);

            // the cumulative time that the logPostProcess method took to run
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _logPostProcessTime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.logPostProcessTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);

            // the time the cleanup took
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, _finishToUnsubmitTime, displayJobCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.finishToRemoveTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           
            // the time between TASKS, divided by the task count
            long betweenTaskTime = getTimeBetweenTasks();
            // Between-task time is spread over tasks, not jobs, so it uses displayTaskCount.
            timePercent = QueueClientUtil.returnTimePercent(_totalRuntime, betweenTaskTime, displayTaskCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.betweenTasksTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // Task Summary Stats
            sb.append("  ").append(RB.getStringResource("jobStat.taskCumulativeHeading.txt"));

            sb.append(QueueClientUtil.EL);
           
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskCount.fmt.txt"), new Long(_taskCount)));
            sb.append(QueueClientUtil.EL);
           
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskSequenceCount.fmt.txt"), new Long(_taskSequenceCount)));
            sb.append(QueueClientUtil.EL);
           

            // the task runtime uses the life cycle time
            timePercent = QueueClientUtil.returnTimePercent(0, _cumTaskLifecycleTime, displayTaskCount);
            // The task section uses the cumulative lifecycle time as its whole, in place of
            // _totalRuntime.
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.runtime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the task wait to start time
            timePercent = QueueClientUtil.returnTimePercent(_cumTaskLifecycleTime, _cumTaskWaitToStart, displayTaskCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.waitToStartTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the cumulative execution time
            timePercent = QueueClientUtil.returnTimePercent(_cumTaskLifecycleTime, _cumTaskTimeToExecute, displayTaskCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskExecutionTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the cumulative log harvest time
            timePercent = QueueClientUtil.returnTimePercent(_cumTaskLifecycleTime, _logHarvestTime, displayTaskCount);
            // The deeper indent nests log harvest under execution time. The value is the
            // summary-wide _logHarvestTime.
            sb.append("      ").append(MessageFormat.format(RB.getStringResource("jobStat.logHarvestTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);
           

            // the connection information
            // if there is a connection, then range through the connection counts
            // displaying the count of connections and the cumulative time
            if (_usedServerConnection)
            {
                // Shown only if at least one merged object used a server connection.
                sb.append("    ").append(RB.getStringResource("jobStat.serverConnections.fmt.txt"));
                sb.append(QueueClientUtil.EL);
               
                // by server type (connection type)
                for (int i = 0; i < _serverTypeNames.length; i++)
                {
                    // Server types with no connections are skipped. The count passed below is that
                    // type's connection count.
                    if (_cumConnectCountByServerType[i] > 0)
                    {
                        sb.append("      ");
                        sb.append(_serverTypeNames[i]);
                        sb.append("(");
                        sb.append(_cumConnectCountByServerType[i]);
                        sb.append("): ");
                        QueueClientUtil.outTimePercent(sb, _cumTaskLifecycleTime, _cumTaskTimeToConnectByServerType[i], _cumConnectCountByServerType[i]);
                        sb.append(QueueClientUtil.EL);
                    }
                }
            }


            // the cumulative log post processing time
            timePercent = QueueClientUtil.returnTimePercent(_cumTaskLifecycleTime, _cumTaskTimeToPostProcess, displayTaskCount);
            sb.append("    ").append(MessageFormat.format(RB.getStringResource("jobStat.taskPostProcessTime.fmt.txt"), timePercent));
            sb.append(QueueClientUtil.EL);

        }
        catch(Exception e)
        {
            sb.append(QueueClientUtil.EL);
            // getClass names the runtime class, so a subclass shows its own name.
            String message = MessageFormat.format("Failed during string rendition of class {0}: {1}", getClass().getName(), e.getLocalizedMessage());
            sb.append(message);
        }
    }


    /* ******************************************
     * method - return the time between tasks
     *
     * @return
     */
    public long getTimeBetweenTasks()
    {
        // Clamped at 0 because the parts are summed separately and may exceed the total. Total
        // 100, lifecycle 60, submit 10 and finish 5 give 25.
        long timeBetweenTasks = _totalRuntime - (_cumTaskLifecycleTime + _submitToStartTime + _finishToUnsubmitTime);
        return timeBetweenTasks < 0 ? 0 : timeBetweenTasks;
    }


    /* ******************************************
     * method - return the runtime spent outside the task lifecycle
     *
     * @return
     */
    public long getTimeWaiting()
    {
        // Subtracts only the lifecycle time, so it includes submit and cleanup time. Total 100
        // with lifecycle 60 gives 40, and a negative result becomes 0.
        long timeBetweenTasks = _totalRuntime - _cumTaskLifecycleTime;
        return timeBetweenTasks < 0 ? 0 : timeBetweenTasks;
    }


    /* ******************************************
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // start a string buffer
        StringBuffer sb = new StringBuffer();

        // A new buffer is built on every call, so repeated calls do not accumulate text.
        toStringFiller(sb);

        return sb.toString();
    }

}
