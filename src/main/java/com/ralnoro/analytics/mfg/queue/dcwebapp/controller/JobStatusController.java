package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate a list of the batch or interactive jobs in the queue
 * 
 */
public class JobStatusController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return isForBatch ? "jobStat.batchJobs.txt" : "jobStat.interactiveJobs.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            QueueManagerProxy queueMgr = getQM(request);

            // list refresh interval in seconds
            model.put("modattrViewRefreshSeconds", isForBatch ? 30 : 5);

            // get a list of the batch/interactive jobs
            List jobs = isForBatch ? queueMgr.getBatchQueueSnapshot()
                    : queueMgr.getInteractiveQueueSnapshot();
            model.put("modattrJobs", jobs);

            // get an object with a number of counts on the queue
            JobRequestQueueCounts jobQueueCounts = queueMgr.getJobQueueCounts();
            model.put("modattrRequestQueueCounts", jobQueueCounts);

            model.put("modattrViewTitleKey", getViewTitleKey());
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
