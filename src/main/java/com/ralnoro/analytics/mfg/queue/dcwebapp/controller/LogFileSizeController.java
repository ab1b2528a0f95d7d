/*
 * Fills the model for the log file disk space page with the per-directory size list from the queue
 * manager, and rethrows any failure as a QueuingException with the cause attached.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate the contents for Log File Disk Space page
 * 
 */
public class LogFileSizeController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "jobStat.logFileView.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            // The proxy is looked up for each request through getQM.
            QueueManagerProxy queueMgr = getQM(request);
            
            // get the list of user info
            List userLogInfo = queueMgr.getLogFileSizeForTopLevelDirectories();
            // The list is stored exactly as returned; no request parameter changes what is listed.
            model.put("modattrUserLogInfo", userLogInfo);
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
