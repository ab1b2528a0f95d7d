/*
 * Loads the available business contexts and the default one from the marketing automation service
 * under an indeterminate progress task. Both lookups share one try block, and any exception is
 * recorded for isSuccess and getException rather than propagated out of run. The array and the
 * default become available through the getters once run returns.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveBusinessContextsRunnable implements IRunnableWithProgress {
    public static final String RETRIEVING_BUSINESS_CONTEXTS = Messages.RetrieveBusinessContextsRunnable_RETRIEVE_BUSINESS_CONTEXTS_MESSAGE_txt;

    private BusinessContext[] businessContexts;

    /**
     * Set as a side effect of retrieveBusinessContexts, not by run itself.
     */
    private BusinessContext defaultBusinessContext;

    private Exception exception;

    public RetrieveBusinessContextsRunnable() {}

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(RETRIEVING_BUSINESS_CONTEXTS, IProgressMonitor.UNKNOWN);
        this.businessContexts = retrieveBusinessContexts();
        monitor.done();
    }

    private BusinessContext[] retrieveBusinessContexts() {
        BusinessContext[] businessContexts = null;
        try {
            IMarketingAutomationService marketingAutomationService = ServicesManager.getInstance().getMarketingAutomationService();
            // The contexts are fetched first. If the default lookup then throws, the fetched array
            // is still returned and stored, but defaultBusinessContext stays null and isSuccess
            // reports false.
            businessContexts = marketingAutomationService.getAvailableBusinessContexts();
            this.defaultBusinessContext = marketingAutomationService.getDefaultBusinessContext();
        } catch (Exception e) {
            this.exception = e;
        }
        return businessContexts;
    }

    public boolean isSuccess() {
        return this.exception == null;
    }

    public Exception getException() {
        return this.exception;
    }

    public BusinessContext[] getBusinessContexts() {
        return this.businessContexts;
    }

    public BusinessContext getDefaultBusinessContext() {
        return this.defaultBusinessContext;
    }

}
