package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Command for retrieving table statistics for a single job.
 */
public class GetJobPerformTableStatisticsCommand extends BaseCommand
{
    // input params
    private boolean _isBatch = false;


    /**
     * isBatch is passed unchanged to both run tasks.
     */
    public GetJobPerformTableStatisticsCommand(SessionInfo si, boolean isBatch)
    {
        super(si);

        _isBatch = isBatch;
    }


    /**
     * Two run/read pairs, the regular run first and then the stats-only run; each read task must
     * follow its own run task.
     */
    protected List preprocess()
        throws WarrantyException
    {
        ArrayList tasks = new ArrayList(1);

        // first, do a regular job
        tasks.add(new BatchStatsRunTask(null, _isBatch, false));
        tasks.add(new BatchStatsReadTask(null));

        // then, a statsonly job
        tasks.add(new BatchStatsRunTask(null, _isBatch, true));
        tasks.add(new BatchStatsReadTask(null));

        return tasks;
    }


    /**
     * Returns whatever the read tasks left under "jobTypeBatchStats"; any failure fetching it is
     * wrapped in a WarrantyException.
     */
    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        Object jobSpecs = null;

        try
        {
            // fetch the batch statistics gathered by the read tasks
            jobSpecs = job.getInterTaskResult("jobTypeBatchStats");
        }
        catch(Exception e)
        {
            throw new WarrantyException(e);
        }
        return jobSpecs;
    }
}
