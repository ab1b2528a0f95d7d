/*
 * Retrieves the campaign groups that are ready for optimization within a given business context,
 * showing a progress task while the service call runs. The untyped List from the service is
 * exposed through getCampaignGroups. Any exception is kept for getException instead of escaping
 * run.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveCampaignGroupsRunnable implements IRunnableWithProgress {
    public static final String MESSAGE = Messages.RetrieveCampaignGroupsRunnable_MESSAGE_txt;

    private String businessContext;

    private List campaignGroups;

    private Exception exception;

    public RetrieveCampaignGroupsRunnable(String businessContext) {
        this.businessContext = businessContext;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
        this.campaignGroups = retrieveCampaignGroups();
        monitor.done();
    }

    private List retrieveCampaignGroups() {
        // Starts as an empty list, so when the service throws, getCampaignGroups returns an empty
        // list rather than null. Only isSuccess tells that failure apart from a context with no
        // ready groups.
        List campaignGroups = new ArrayList();
        try {
            IMarketingAutomationService marketingAutomationService = 
                            ServicesManager.getInstance().getMarketingAutomationService();
            campaignGroups = marketingAutomationService.getCampaignGroupsReadyForOptimization(this.businessContext);
        } catch (Exception e) {
            this.exception = e;
        }
        return campaignGroups;
    }


    public boolean isSuccess() {
        return this.exception == null;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Null until run has been called.
     */
    public List getCampaignGroups() {
        return this.campaignGroups;
    }

}
