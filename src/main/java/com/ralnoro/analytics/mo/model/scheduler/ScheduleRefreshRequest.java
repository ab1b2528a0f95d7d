package com.ralnoro.analytics.mo.model.scheduler;

import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * The data object containing the information to schedule a refresh job for an input data through the 
 * scheduling service to the scheduler macro.
 */
public class ScheduleRefreshRequest implements IScheduleJobRequest
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setType is called, in which case toString prints "null" for the job type.
	 */
	private ScheduleRequestType type;
	
	/**
	 * Defaults to 0. getId returns this value, so the request is identified by its input data.
	 */
	private int inputDataId;
	
	/**
	 * Defaults to empty, so getName returns "" until a name is set.
	 */
	private String inputDataName = "";
	
	private TimeEventInfo timeEvent;
	

	/**
	 * This method creates an instance of a ScheduleRefreshRequest object
	 */
	public ScheduleRefreshRequest()
	{
		super();
	}

	/**
	 * This method returns the Type property value for this ScheduleRefreshRequest object
	 * @return The Type property value for this ScheduleRefreshRequest object
	 */
	public ScheduleRequestType getType()
	{
		return type;
	}
	
	/**
	 * This method sets the Type property value for this ScheduleRefreshRequest object
	 * @param type The Type property value for this ScheduleRefreshRequest object
	 */
	public void setType(ScheduleRequestType type)
	{
		this.type = type;
	}
	
	/**
	 * This method returns the Id property value for this ScheduleRefreshRequest object
	 * @return The Id property value for this ScheduleRefreshRequest object
	 */
	public int getId()
	{
		return getInputDataId();
	}
	
	/**
	 * This method returns the InputDataId property value for this ScheduleRefreshRequest object
	 * @return The InputDataId property value for this ScheduleRefreshRequest object
	 */
	public int getInputDataId()
	{
		return inputDataId;
	}
	
	/**
	 * This method sets the InputDataId property value for this ScheduleRefreshRequest object
	 * @param inputDataId The InputDataId property value for this ScheduleRefreshRequest object
	 */
	public void setInputDataId(int inputDataId)
	{
		this.inputDataId = inputDataId;
	}

	/**
	 * This method returns the Name property value for this ScheduleRefreshRequest object
	 * @return The Name property value for this ScheduleRefreshRequest object
	 */
	public String getName()
	{
		// Unlike the optimize request, the name is the input data name alone, with no project
		// prefix.
		return getInputDataName();
	}
	
	/**
	 * This method returns the InputDataName property value for this ScheduleRefreshRequest object
	 * @return The InputDataName property value for this ScheduleRefreshRequest object
	 */
	public String getInputDataName()
	{
		return inputDataName;
	}
	
	/**
	 * This method sets the InputDataName property value for this ScheduleRefreshRequest object
	 * @param inputDataName The InputDataName property value for this ScheduleRefreshRequest object
	 */
	public void setInputDataName(String inputDataName)
	{
		this.inputDataName = inputDataName;
	}

	/**
	 * This method gets the timeEvent for this ScheduleRefreshRequest object
	 *
	 * @return This returns the timeEvent for this ScheduleRefreshRequest object
	 */
	public TimeEventInfo getTimeEvent()
	{
		return timeEvent;
	}
	
	
	/**
	 * This method sets the timeEvent for this ScheduleRefreshRequest object
	 *
	 * @param timeEvent The timeEvent for this ScheduleRefreshRequest object
	 */
	public void setTimeEvent(TimeEventInfo timeEvent)
	{
		this.timeEvent = timeEvent;
	}
	
	/**
	 * This method returns a string representation of this ScheduleRefreshRequest.
	 * 
	 * @return A string representation of this ScheduleRefreshRequest.
	 */
	public String toString()
	{
		// For example, id 7 named "cust" with type REFRESH gives "[job-type=refresh
		// input-data-name=cust input-data-id=7]".
		String value = "[job-type=" + type + " input-data-name=" + inputDataName +" input-data-id=" + inputDataId + "]";
		return value;
	}
}
