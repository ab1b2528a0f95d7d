/*
 * Wraps one scheduler lookup as an IRunnableTask. execute fetches the TimeEventInfo for the job
 * flow id passed to the constructor, using the shared ServicesManager, and keeps either that
 * result or the thrown exception. Afterwards, callers check taskExecuted, stopExecution and
 * getErrorMessage to tell success from failure, and read the schedule through getTimeEventInfo.
 */
package com.ralnoro.analytics.mo.scheduler;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.runnables.IRunnableTask;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.scheduler.model.TimeEventInfo;

public class RetrieveScheduleInformationRunnableTask  implements IRunnableTask {
	
	private static final String RETRIEVING_SCHEDULE_INFORMATION = Messages.RetrieveScheduleRunnable_RETRIEVE_SCHEDULE_RUNNABLE_PROGRESS_MESSAGE_txt; 

	private String jobFlowId;
	private boolean taskExecuted;
	private Exception exception;
	private TimeEventInfo timeEventInfo;
	
	
	public RetrieveScheduleInformationRunnableTask(String jobFlowId)
	{
		this.jobFlowId = jobFlowId;
	}

	public String getProgressMessage() 
	{
		return RETRIEVING_SCHEDULE_INFORMATION;
	}

	public void execute() 
	{
		try
		{
			// Reset before each run so that a run which throws leaves the flag false.
			taskExecuted = false;

			timeEventInfo = ServicesManager.getInstance().getSchedulerService().getSchedule(jobFlowId);

			// Only set taskExecuted to true, if the task was able to run all the
			// way to the end.
			taskExecuted = true;
		}
		catch(Exception e)
		{
			// Any exception is caught and kept rather than rethrown, so failure is reported only
			// through stopExecution and getErrorMessage.
			exception = e;
		}
	}
	
	public boolean stopExecution() 
	{ 
		return (exception != null); 
	} 

	
	public boolean taskExecuted() 
	{ 
		return taskExecuted; 
	}
	
	public String getErrorMessage()
	{
		// Empty string when no run has failed, so callers never get null here.
		return ((exception != null) ?  exception.getMessage() : "");
	}

	public TimeEventInfo getTimeEventInfo()
	{
		return timeEventInfo;
	}
}
