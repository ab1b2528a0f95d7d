/*
 * Fetches the agent library description for one subject and campaign group from the marketing
 * automation service, with an indeterminate progress task shown meanwhile. Failures are stored
 * instead of thrown. After run returns, isSuccess tells whether getAgentLibraryDO holds the
 * service's answer or the null left by a failed call.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveAgentLibraryRunnable implements IRunnableWithProgress {
    public static final String MESSAGE = Messages.RetrieveAgentLibraryRunnable_MESSAGE_txt;

    private String subjectId = "";
    private String campaignGroupId = "";

    private SASLibraryDO agentLibraryDO;

    private Exception exception;

    public RetrieveAgentLibraryRunnable(String subjectId, String campaignGroupId) {
        this.subjectId = subjectId;
        this.campaignGroupId = campaignGroupId;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
        this.agentLibraryDO = retrieveAgentLibraryDO();
        monitor.done();
    }

    private SASLibraryDO retrieveAgentLibraryDO() {
        // Stays null when the service call throws, so a failed run leaves getAgentLibraryDO
        // returning null.
        SASLibraryDO agentLibraryDO = null;
        try {
            agentLibraryDO = ServicesManager.getInstance().getMarketingAutomationService()
                                .getAgentLibraryDO(this.subjectId, this.campaignGroupId);
        } catch (Exception e) {
            this.exception = e;
        }
        return agentLibraryDO;
    }


    public boolean isSuccess() {
        return this.exception == null;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Null until run has completed.
     */
    public SASLibraryDO getAgentLibraryDO() {
        return this.agentLibraryDO;
    }

}
