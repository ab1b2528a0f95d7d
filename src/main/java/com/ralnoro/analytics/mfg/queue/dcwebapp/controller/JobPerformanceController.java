package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate the contents for a page displaying the Job Performance table from the control
 * table
 * 
 */
public class JobPerformanceController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return isForBatch ? "jobStat.jobPerform.batchPerformance.txt"
                : "jobStat.jobPerform.interactivePerformance.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            // call the qm and generate a list of the job performance details
            String batchFlag = request.getParameter("batchFlag");
            boolean forBatch = (batchFlag != null) && batchFlag.equalsIgnoreCase("Y");
            isForBatch = forBatch;

            QueueManagerProxy queueMgr = getQM(request);

            model.put("modattrIsForBatch", forBatch);

            // get the list of sub-lists for all job perform entries
            List jobPerformSubLists = queueMgr.getJobPerformTableStatistics(forBatch);
            model.put("modattrJobPerformSublists", jobPerformSubLists);
            model.put("modattrViewTitleKey", forBatch ? "jobStat.jobPerform.batchPerformance.txt"
                    : "jobStat.jobPerform.interactivePerformance.txt");
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
