/*
 * Fills the model for the execution queue status view with a refresh interval and three values
 * read from the request's queue manager proxy: job queue counts, available tasks per logical
 * server and execution queue items. The base controller calls initializeModel only after its
 * access and fatal-error checks pass and the common attributes are in the model.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Controller responsible for handling the transaction for the Execution Queue Status page in the Deployment Console.
 **/
public class ExecutionQueueStatusController extends BaseNavigationController
{
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey()
    {
	    return "jobStat.executionQueueStatus.txt";
    }

	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
	 */
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
        // All three proxy calls share one try, so a failure in any of them stops the whole model
        // from being built.
        try {
	        // refresh the view every 5 seconds
	        model.put("modattrViewRefreshSeconds", 5);
        
            QueueManagerProxy queueMgr = getQM(request);
            JobRequestQueueCounts jobInfo = queueMgr.getJobQueueCounts();
            model.put("modattrJobInfo", jobInfo);
            
            List availableTasksPerLogicalServer = queueMgr.getAvailableTasksByServerType();
            model.put("modattrTasksPerLogicalServer", availableTasksPerLogicalServer);
            
            List executionQueueItems = queueMgr.getExecutionQueueInformation();
            model.put("modattrExecQueueItems", executionQueueItems);
        } catch (Exception e) {
            // Any failure becomes a QueuingException naming the concrete class; the base
            // controller then wraps it in a RuntimeException.
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
}
