/*
 * Moves an existing input data refresh job to a new time event, then records the new schedule on
 * the input data. The scheduler service reschedules the job flow first, and the schedule's
 * readable description is captured. The input data service then stores whether the schedule recurs
 * indefinitely and, if not, its last future run time. Any exception is caught and kept rather than
 * thrown, and cancellation is checked only after all of this has run.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.scheduler.TimeEventInfoUtil;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ReScheduleInputDataRefreshRunnable implements IRunnableWithProgress {

	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.ReScheduleInputDataRefreshRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
	public static final String RESCHEDULING_INPUT_DATA_REFRESH = Messages.ReScheduleInputDataRefreshRunnable_RESCHEDULING_INPUT_DATA_REFRESH_MESSAGE_txt;

	private int inputDataId;
	private String jobFlowId = "";
	private TimeEventInfo timeEventInfo;
	/**
	 * Null until the scheduler call has succeeded.
	 */
	private String scheduleDescription;

	private Exception exception;

	/**
	 * 
	 * @param inputDataId
	 * @param jobFlowId
	 * @param timeEventInfo
	 */
	public ReScheduleInputDataRefreshRunnable(int inputDataId, String jobFlowId, TimeEventInfo timeEventInfo) {
		this.inputDataId = inputDataId;
		this.jobFlowId = jobFlowId;
		this.timeEventInfo = timeEventInfo;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(ReScheduleInputDataRefreshRunnable.RESCHEDULING_INPUT_DATA_REFRESH, IProgressMonitor.UNKNOWN);

		// re-schedule the refresh
		rescheduleRefresh();

		// report progress
		monitor.done();

		// if user cancelled operation
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}

	}

	private void rescheduleRefresh() {
		try {
			
			// re-schedule the refresh
			ServicesManager.getInstance().getSchedulerService().rescheduleJob(jobFlowId, timeEventInfo);

			// get refresh schedule description
			scheduleDescription = timeEventInfo.toString(Locale.getDefault());
			
			// update the recur indefinitely flag and latest scheduled date on input data
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			boolean recurIndefinitely = TimeEventInfoUtil.isRecurIndefinitelyTimeEvent(timeEventInfo);
			Calendar lastScheduledDate = null;
			Timestamp lastScheduledTimestamp = null;
			// Only a finite schedule has a last date; an indefinitely recurring one passes a null
			// timestamp. The Timestamp is built from the calendar's epoch milliseconds.
			if (!recurIndefinitely) {
				lastScheduledDate = TimeEventInfoUtil.getLastScheduledFutureDate(timeEventInfo);
				lastScheduledTimestamp = new Timestamp(lastScheduledDate.getTimeInMillis());
			}
			inputDataService.rescheduleRefresh(inputDataId, recurIndefinitely, lastScheduledTimestamp);

			
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
		}
	}

	public boolean isSuccess() {
		return (exception == null);
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * @return a String human readable representation of the refresh schedule job
	 */
	public String getScheduleDescription() {
		return scheduleDescription;
	}

}
