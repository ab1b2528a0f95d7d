package com.ralnoro.analytics.mo.model.scheduler;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The data object containing scheduling information for usage by the scheduling service UX
 */
public class SchedulingInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Empty until a job flow id is set.
	 */
	private String jobFlowId ="";
	/**
	 * Null until set. The setter stores the given Timestamp itself, so later changes to that
	 * object show here.
	 */
	private Timestamp lastScheduledTimestamp;
	/**
	 * Defaults to false.
	 */
	private boolean recurIndefinitely;

	
	/**
	 * This method create an instance of the SchedulingInfo object
	 */
	public SchedulingInfo()
	{
		super();
	}

	/**
	 * This method gets the job flow identifier for the scheduled job.
	 * @return The job flow identifier
	 */
	public String getJobFlowId()
	{
		return jobFlowId;
	}

	/**
	 * This method sets the job flow identifier for the scheduled job.
	 * @param jobFlowId The job flow identifier
	 */
	public void setJobFlowId(String jobFlowId)
	{
		this.jobFlowId = jobFlowId;
	}

	/**
	 * This method gets the date/time for the last scheduled job run. 
	 *
	 * @return The date/time for the last scheduled job run. 
	 */
	public Timestamp getLastScheduledTimestamp()
	{
		return lastScheduledTimestamp;
	}
	
	
	/**
	 * This method sets the date/time for the last scheduled job run. 
	 *
	 * @param lastScheduledTimestamp The date/time for the last scheduled job run. 
	 */
	public void setLastScheduledTimestamp(Timestamp lastScheduledTimestamp)
	{
		this.lastScheduledTimestamp = lastScheduledTimestamp;
	}


	/**
	 * This method gets a boolean indicating if the scheduled job should recur indefinitely.
	 *
	 * @return A boolean indicating if the scheduled job should recur indefinitely.
	 */
	public boolean isRecurIndefinitely()
	{
		return recurIndefinitely;
	}
	
	
	/**
	 * This method sets a boolean indicating if the scheduled job should recur indefinitely.
	 *
	 * @param recurIndefinitely A boolean indicating if the scheduled job should recur indefinitely.
	 */
	public void setRecurIndefinitely(boolean recurIndefinitely)
	{
		this.recurIndefinitely = recurIndefinitely;
	}

	

}
