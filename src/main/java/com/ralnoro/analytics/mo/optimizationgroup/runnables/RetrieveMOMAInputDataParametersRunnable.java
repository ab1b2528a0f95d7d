/*
 * Fetches the input data parameters of one optimization group from the marketing automation
 * service under an indeterminate progress task. The service result lands in the parameters field
 * and any failure in exception, so run itself never reports errors. Callers check isSuccess after
 * the runnable completes and only then use getMOMAInputDataParameters.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveMOMAInputDataParametersRunnable implements IRunnableWithProgress {
    public static final String MESSAGE = Messages.RetrieveMOMAInputDataParametersRunnable_MESSAGE_txt;

    /**
     * The empty default is always replaced by the constructor, whose value, even null, is passed
     * straight to the service.
     */
    private String optimizationGroupId = "";

    private MOMAInputDataParameters parameters;

    private Exception exception;

    public RetrieveMOMAInputDataParametersRunnable(String optimizationGroupId) {
        this.optimizationGroupId = optimizationGroupId;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
        this.parameters = retrieveMOMAInputDataParameters();
        monitor.done();
    }

    private MOMAInputDataParameters retrieveMOMAInputDataParameters() {
        // Remains null if the service throws, so getMOMAInputDataParameters returns null on
        // failure.
        MOMAInputDataParameters parameters = null;
        try {
            IMarketingAutomationService marketingAutomationService =
                            ServicesManager.getInstance().getMarketingAutomationService();
            parameters = marketingAutomationService.getMOMAInputDataParameters(this.optimizationGroupId);
        } catch (Exception e) {
            this.exception = e;
        }
        return parameters;
    }


    public boolean isSuccess() {
        return this.exception == null;
    }

    public Exception getException() {
        return this.exception;
    }

    public MOMAInputDataParameters getMOMAInputDataParameters() {
        return this.parameters;
    }

}
