/*
 * Puts the server fatal errors registered with the QueueManager bean into the model for the fatal
 * errors page. For paths containing fatalErrorsPage.dc the base class skips its environment and
 * proxy calls and its fatal-error redirect, so this page can render while those errors exist.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Controller responsible for handling the transaction for the Fatal Errors page in the Deployment Console.
 **/
public class FatalErrorsPageController extends BaseNavigationController
{
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey()
    {
	    return "jobStat.fatalErrors.title.txt";
    }

	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
	 */
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
        try {
        	// Looked up by bean id in the context Spring supplies through setApplicationContext;
        	// the cast throws if that bean is not a QueueManager.
        	QueueManager qm = (QueueManager) this.applicationContext.getBean("QueueManager");
            List<Throwable> fatalErrors = qm.getFatalServerErrorRegistration().getServerFatalErrors();
            model.put("modelattrFatalErrorsList", fatalErrors);
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
}
