/*
 * Fills the server connection errors page model with the list returned by the queue manager proxy;
 * any failure comes back as a QueuingException carrying the cause.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate the contents for a list of Server Connection Errors
 * 
 */
public class ServerConnectionErrorsController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "jobStat.serverConnectionErrors.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            QueueManagerProxy queueMgr = getQM(request);

            // No request parameters are read, so every request shows the same current list.
            List serverConnectErrors = queueMgr.getServerConnectionErrors();
            model.put("modattrServerConnectErrors", serverConnectErrors);
        } catch (Exception e) {
            // Runtime exceptions are wrapped here too, so callers deal only with QueuingException.
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
