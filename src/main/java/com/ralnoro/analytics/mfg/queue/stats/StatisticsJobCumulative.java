package com.ralnoro.analytics.mfg.queue.stats;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * A class that tracks cumulative job statistics for a collection of jobs.
 */
public class StatisticsJobCumulative extends StatisticsJob {

    private static final long serialVersionUID = 16448L;

    /**
     * Constructor
     * @param name the name for this collection
     */
    public StatisticsJobCumulative(String name) {
        super(name);
        // The collection starts with no jobs counted.
        _jobCount = 0;
    }

    /**
     * Adds stats for a job to this collection.
     * @param job the job with information to add
     */
    public void addJob(JobInterface job) throws QueuingException {
        // Merges the job's own accumulated stats. The tasks are not walked again here.
        StatisticsJob jobStats = job.getStatistics();
        addJobStats(jobStats, true);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("*** Cumulative runtime summary for ["  + _name + "]");
        sb.append(QueueUtil.EL);
        toStringFiller(sb);
        return sb.toString();
    }
}
