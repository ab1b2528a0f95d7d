package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will query the registry for job detail information and refresh it
 * 
 */
public class ShowJobDetailsController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "jobStat.jobTasks.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            QueueManagerProxy queueMgr = getQM(request);
            
            // get the job Id that we are looking up  
            String jobId = request.getParameter("jobId");
            JobStatus jobStat = queueMgr.getJobSnapshot(jobId);
            if (jobStat != null) {
                model.put("modattrJobInfo", jobStat);

                // list refresh interval in seconds
                model.put("modattrViewRefreshSeconds", 5);
            }
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
