/*
 * Asks the scheduler service to schedule a refresh job for one input data entry at the given time
 * event, and records the returned job flow id on that entry. run opens an indeterminate task,
 * calls scheduleRefresh, closes the task and then throws InterruptedException if the monitor was
 * cancelled. Any exception from building or sending the request is printed and kept, so callers
 * check isSuccess and getException rather than catching it.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleRefreshRequest;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleRequestType;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A Long running task that will Schedule the Refresh of the specified InputData entry.
 */
public class ScheduleInputDataRefreshRunnable implements IRunnableWithProgress {

    public static final String THE_RUNNING_OPERATION_WAS_CANCELLED =
            Messages.ScheduleInputDataRefreshRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
    public static final String SCHEDULING_INPUT_DATA_REFRESH =
            Messages.ScheduleInputDataRefreshRunnable_SCHEDULING_INPUT_DATA_REFRESH_MESSAGE_txt;

    private InputData inputData;
    private TimeEventInfo timeEventInfo;
    private Exception exception;

    public ScheduleInputDataRefreshRunnable(InputData inputData, TimeEventInfo timeEventInfo) {
        this.inputData = inputData;
        this.timeEventInfo = timeEventInfo;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(SCHEDULING_INPUT_DATA_REFRESH, IProgressMonitor.UNKNOWN);

        scheduleRefresh();

        monitor.done();

        // Cancellation is checked only after scheduling has finished, so the job may already be
        // scheduled when InterruptedException is thrown.
        if (monitor.isCanceled()) {
            throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
        }
    }

    private void scheduleRefresh() {

        try {
            String businessContext =
                    Session.getInstance().isDisplayMOMAFunctionality() ? Session.getInstance().getBusinessContext()
                            .getName() : ""; //$NON-NLS-1$
            ScheduleRefreshRequest request = new ScheduleRefreshRequest();
            request.setType(ScheduleRequestType.REFRESH);
            request.setInputDataId(inputData.getId());
            request.setInputDataName(inputData.getName());
            request.setTimeEvent(timeEventInfo);

            String jobFlowId = ServicesManager.getInstance().getSchedulerService().scheduleJob(request);
            // An empty id leaves the entry's existing job flow id untouched. Otherwise the entry
            // passed to the constructor is modified, so the caller sees the new id on its own
            // object.
            if (!StringUtil.isEmpty(jobFlowId)) {
                inputData.setJobFlowId(jobFlowId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.exception = e;
        }
    }

    public boolean isSuccess() {
        return this.exception == null;
    }

    /**
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

}
