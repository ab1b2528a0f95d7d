package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.scheduler.IScheduledJob;
import com.ralnoro.analytics.mo.model.scheduler.ScheduledJobType;

import java.io.Serializable;

/**
 * This class represents a scheduled refresh input data job.
 * 
 *  
 */
public class ScheduledRefreshInputDataJob implements Serializable, IScheduledJob
{
    /**
     * While a scheduled optimization job is attached, the input data getters return its values and
     * ignore this object's own fields. The setters still write the own fields, which only show
     * again once the job is detached.
     */
    private static final long serialVersionUID = 1L;

    private int inputDataId;
    private String inputDataName = "";
    private String inputDataDescription = "";
    private String jobFlowId = "";
    private String scheduleDescription = "";
    private ScheduledOptimizationJob scheduledOptimizationJob;
    private boolean jobMissingInOMR;
    
    
    /**
     * This method returns the name attribute for an Input Data Refresh job.
     * 
     * @return the name.
     */
    public String getName()
    {
    	// Always returns the own inputDataName, even when getInputDataName delegates to the
    	// attached optimization job.
    	return inputDataName;
    }
    
    public ScheduledJobType getScheduledJobType()
    {
    	return ScheduledJobType.REFRESH_JOB;
    }
    
    /**
     * @return the inputDataDescription
     */
    public String getInputDataDescription()
    {
    	return isIncludedInScheduledOptimization() ? getScheduledOptimizationJob().getInputDataDescription() :
    												 inputDataDescription;
    }

    /**
     * @param inputDataDescription the inputDataDescription to set
     */
    public void setInputDataDescription(String inputDataDescription)
    {
    	this.inputDataDescription = inputDataDescription;
    }

    /**
     * @return the inputDataId
     */
    public int getInputDataId()
    {
    	return isIncludedInScheduledOptimization() ? getScheduledOptimizationJob().getInputDataId() : inputDataId;
    }

    /**
     * @param inputDataId the inputDataId to set
     */
    public void setInputDataId(int inputDataId)
    {
    	this.inputDataId = inputDataId;
    }

    /**
     * @return the inputDataName
     */
    public String getInputDataName()
    {
    	return isIncludedInScheduledOptimization() ? getScheduledOptimizationJob().getInputDataName() : inputDataName;
    }

    /**
     * @param inputDataName the inputDataName to set
     */
    public void setInputDataName(String inputDataName)
    {
    	this.inputDataName = inputDataName;
    }

    /**
     * @return the jobFlowId
     */
    public String getJobFlowId()
    {
    	return isIncludedInScheduledOptimization() ? getScheduledOptimizationJob().getJobFlowId() : jobFlowId;
    }

    /**
     * @param jobFlowId the jobFlowId to set
     */
    public void setJobFlowId(String jobFlowId)
    {
    	this.jobFlowId = jobFlowId;
    }

    /**
     * @return the scheduleDescription
     */
    public String getScheduleDescription()
    {
    	return isIncludedInScheduledOptimization() ? getScheduledOptimizationJob().getScheduleDescription() :
    												 scheduleDescription;
    }

    /**
     * @param scheduleDescription the scheduleDescription to set
     */
    public void setScheduleDescription(String scheduleDescription)
    {
    	this.scheduleDescription = scheduleDescription;
    }

    /**
     * @return the scheduledOptimizationJob
     */
    public ScheduledOptimizationJob getScheduledOptimizationJob()
    {
    	return scheduledOptimizationJob;
    }

    /**
     * @param scheduledOptimizationJob the scheduledOptimizationJob to set
     */
    public void setScheduledOptimizationJob(ScheduledOptimizationJob scheduledOptimizationJob)
    {
    	this.scheduledOptimizationJob = scheduledOptimizationJob;
    }
    
    public boolean isIncludedInScheduledOptimization()
    {
    	// A job counts as part of a scheduled optimization exactly when scheduledOptimizationJob
    	// is non-null; detaching means setting it to null.
    	return (scheduledOptimizationJob != null);
    }
    
	public String getOwner()
	{
		// Owner, project and scenario come only from the attached optimization job and are empty
		// strings without one.
		return scheduledOptimizationJob != null ? scheduledOptimizationJob.getOwner() : "";
	}

	public String getProjectName()
	{
		return scheduledOptimizationJob != null ? scheduledOptimizationJob.getProjectName() : "";
	}
	
	public String getScenarioName()
	{
		return scheduledOptimizationJob != null ? scheduledOptimizationJob.getScenarioName() : "";
	}
	
	/**
	 * Only stored and returned here; no other getter in this class reads it.
	 */
	public boolean isJobMissingInOMR()
	{
	    return jobMissingInOMR;
	}
	
	public void setJobMissingInOMR(boolean jobMissingInOMR)
	{
	    this.jobMissingInOMR = jobMissingInOMR;
	}
}
