/*
 * Retrieves the subject-level customer attributes for one subject and campaign group through the
 * marketing automation service while a progress task is shown. The result and any exception are
 * kept in fields and read after run through the getters. Errors never leave run.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveSubjectLevelCustomerAttributesRunnable implements IRunnableWithProgress {
    public static final String MESSAGE = Messages.RetrieveOptimizationGroupCustomerAttributesRunnable_MESSAGE_txt;

    private String subjectId = "";
    private String campaignGroupId = "";

    private List customerAttributes;

    private Exception exception;

    public RetrieveSubjectLevelCustomerAttributesRunnable(String subjectId, String campaignGroupId) {
        this.subjectId = subjectId;
        this.campaignGroupId = campaignGroupId;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
        this.customerAttributes = retrieveCustomerAttributes();
        monitor.done();
    }

    private List retrieveCustomerAttributes() {
        // Initialised empty, so a failed call leaves getCustomerAttributes returning an empty
        // list. Only isSuccess distinguishes that from a subject with no attributes.
        List customerAttributes = new ArrayList();
        try {
            customerAttributes = ServicesManager.getInstance().getMarketingAutomationService()
                                .getSubjectLevelCustomerAttributes(this.subjectId, this.campaignGroupId);
        } catch (Exception e) {
            this.exception = e;
        }
        return customerAttributes;
    }


    public boolean isSuccess() {
        return this.exception == null;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Returns the list exactly as the service produced it, or null before run.
     */
    public List getCustomerAttributes() {
        return this.customerAttributes;
    }

}
