/*
 * Asks the marketing automation service to cancel the pending create or refresh process of one
 * input data item, while an indeterminate progress task shows a matching message. Exceptions from
 * the service are captured rather than thrown out of run, so callers execute the runnable and then
 * read isSuccess, isCanceled and getException to learn the outcome.
 */
package com.ralnoro.analytics.mo.optimizationgroup.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CancelOptimizationGroupActionRunnable implements IRunnableWithProgress {
    public static final String CANCELING_CREATE_MESSAGE = Messages.CancelOptimizationGroupActionRunnable_CREATE_MESSAGE_txt;
    public static final String CANCELING_REFRESH_MESSAGE = Messages.CancelOptimizationGroupActionRunnable_REFRESH_MESSAGE_txt;

    private InputData inputData;

    private Exception exception;

    private boolean canceled;

    public CancelOptimizationGroupActionRunnable(InputData inputData) {
        this.inputData = inputData;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // A submitted status selects the create wording; any other status, such as refreshing,
        // gets the refresh wording.
        String message = inputData.getStatus().isSubmitted() ? CANCELING_CREATE_MESSAGE : CANCELING_REFRESH_MESSAGE;
        monitor.beginTask(message, IProgressMonitor.UNKNOWN);
        cancelProcess();
        monitor.done();
    }

    private void cancelProcess() {
        try {
            // The service's boolean answer is stored as given; it stays false when the call
            // throws, so isCanceled is meaningful only when isSuccess is true.
            canceled = ServicesManager.getInstance().getMarketingAutomationService()
                                .cancelOptimizationGroupProcess(inputData.getOptimizationGroupId());
        } catch (Exception e) {
            this.exception = e;
        }
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isCanceled() {
        return canceled;
    }
    
    public Exception getException() {
        return this.exception;
    }

}
