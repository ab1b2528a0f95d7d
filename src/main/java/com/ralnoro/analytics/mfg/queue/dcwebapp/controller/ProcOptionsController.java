/*
 * Fills the Proc Options page model with the full listing from the queue manager proxy, and wraps
 * any failure in a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate the contents for the contents of the Proc Options registry table
 * 
 */
public class ProcOptionsController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "jobStat.procOptions.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            QueueManagerProxy proxy = getQM(request);

            // list all proc options
            List procOptions = proxy.getProcOptionsListing();
            // There is no filtering or paging; the whole list from the proxy goes into the model
            // unchanged.
            model.put("modattrProcOptions", procOptions);
        } catch (Exception e) {
            // Runtime exceptions are wrapped as well, so callers deal only with QueuingException.
            throw new QueuingException("Failed to initialize the model for " + getClass().getName(),
                    e);
        }
    }
}
