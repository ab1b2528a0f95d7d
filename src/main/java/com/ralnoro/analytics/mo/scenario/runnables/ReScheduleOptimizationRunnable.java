package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.scheduler.TimeEventInfoUtil;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * IRunnableWithProgress implementation to re-schedule the refresh of a scenario's input data and re-run of the optimization at scheduled intervals.
 */
public class ReScheduleOptimizationRunnable implements IRunnableWithProgress {

	/** Displayed to user when a running operation is cancelled. */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.ReScheduleOptimizationRunnable_THE_RUNNING_OPERATION_WAS_CANCELLED_txt;

	/** Displayed to user during re-scheduling of refresh. */
	public static final String RESCHEDULING_INPUT_DATA_REFRESH
	= Messages.ReScheduleOptimizationRunnable_RESCHEDULING_INPUT_DATA_REFRESH_txt;
	
	/**
	 * Unique identifier of the scenario that is having its refresh re-scheduled.
	 */
	private int scenarioId;

	/**
	 * Reference to the Job Flow to be re-scheduled.
	 */
	private String jobFlowId = ""; //$NON-NLS-1$

	/**
	 * Describes the type and frequency of the new schedule.
	 */
	private TimeEventInfo timeEventInfo;
	
	/**
	 * String description of the new schedule, describing how often the run will be refreshed and re-optimized
	 */
	private String scheduleDescription;

	/**
	 * Contains the exception thrown during re-scheduling, will be null when scheduling succeeded 
	 */
	private Exception exception;
	
	/**
	 * Constructor stores the values needed to execute the re-schedule operation.
	 * 
	 * @param scenarioId          the scenario being re-scheduled.
	 * @param jobFlowId    		  the Job Flow Id to re-schedule.
	 * @param timeEventInfo       describes the type and frequency of the new schedule.
	 */
	public ReScheduleOptimizationRunnable(int scenarioId, String jobFlowId, TimeEventInfo timeEventInfo) {
		this.scenarioId = scenarioId;
		this.jobFlowId = jobFlowId;
		this.timeEventInfo = timeEventInfo;
	}

	/* (non-Javadoc)
	 * @see IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The task length is unknown, so the monitor shows an indeterminate bar. rescheduleRefresh
		// never throws; any failure is kept in exception, and callers read it through isSuccess
		// and getException.
		monitor.beginTask(RESCHEDULING_INPUT_DATA_REFRESH, IProgressMonitor.UNKNOWN);
		rescheduleRefresh();
		monitor.done();
		// Cancellation is checked only after rescheduleRefresh has finished. A cancelled run has
		// therefore already rescheduled the job and updated the scenario.
		if (
				//If the running operations was cancelled 
				monitor.isCanceled()) {
     		//report to the container that this IRunnableWithProgress has been cancelled so it can handle the cancellation request  
    		throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
    	}
	}
	
	/**
	 * Re-schedules the refresh of a scenario's input data.
	 * 
	 */
	private void rescheduleRefresh() {
		//**** Update Job Flow Schedule  ****//
		try {
			//Update the Workflow to reflect the new values for its Time Event Info
			ServicesManager.getInstance().getSchedulerService().rescheduleJob(jobFlowId, timeEventInfo);
			//Calculate the String description of the new schedule, describing how often the run will be refreshed and re-optimized
			scheduleDescription = timeEventInfo.toString(Locale.getDefault());
			//**** Now update the value in the DB for the Scenario being re-scheduled ****//
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// A schedule that recurs indefinitely has no last run. In that case
			// lastScheduledTimestamp stays null and is passed to the scenario service as null.
			boolean recurIndefinitely = TimeEventInfoUtil.isRecurIndefinitelyTimeEvent(timeEventInfo);
			Calendar lastScheduledDate = null;
			Timestamp lastScheduledTimestamp = null;
			if (!recurIndefinitely) {
				//If the Job will not recur indefinitely store the time stamp when the job is due to be executed for the last time
				lastScheduledDate = TimeEventInfoUtil.getLastScheduledFutureDate(timeEventInfo);
				lastScheduledTimestamp = new Timestamp(lastScheduledDate.getTimeInMillis());
			}
			// The scheduler job is rescheduled before this database update. If this call throws,
			// the job keeps its new schedule while the scenario is not updated, and the failure is
			// recorded in exception.
			scenarioService.rescheduleOptimization(scenarioId, recurIndefinitely, lastScheduledTimestamp);
		} catch (Exception e) {
			// Every exception is caught here, including runtime ones, so run() never reports
			// failure by throwing. Callers must check isSuccess.
			e.printStackTrace();
			exception = e;
		}
	    
	}
	
	/**
	 * Return true if the run() method executed successfully (i.e. no exception was encountered during the re-scheduling).
	 * @return true if re-scheduling succeeded, false if otherwise.
	 */

	public boolean isSuccess() {
		// This is also true before run() has been called, because exception starts as null.
		return exception==null;
	}
	
	/**
	 * Returns the exception object contained by this runnable as a result of unsuccessful particular run
	 * @return the exception object. May be null.
	 */
	public Exception getException() {
		return exception;
	}
	
	/**
	 * Returns a String description of the new schedule, describing how often the run will be refreshed and re-optimized
	 * @return the String description of the new schedule
	 */
	public String getScheduleDescription() {
		// Null until rescheduling reaches the toString step, and it stays null if rescheduleJob
		// threw.
		return scheduleDescription;
	}
	
}
