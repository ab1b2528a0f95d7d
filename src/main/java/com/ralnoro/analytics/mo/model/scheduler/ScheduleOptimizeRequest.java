package com.ralnoro.analytics.mo.model.scheduler;

import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * The data object containing the information to schedule a optimize job for a scenario or analytic score job through the 
 * scheduling service to the scheduler macro.
 */
public class ScheduleOptimizeRequest implements IScheduleJobRequest
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setType is called, in which case toString prints "null" for the job type.
	 */
	private ScheduleRequestType type;
	
	/**
	 * Defaults to 0 until set. getId returns this value, so the request is identified by its
	 * scenario.
	 */
	private int scenarioId;
	
	/**
	 * Both names default to empty, so getName yields "_" when neither has been set.
	 */
	private String projectName = "";
	
	private String scenarioName = "";
	
	private TimeEventInfo timeEvent;
	
	/**
	 * Not included in toString, so two requests that differ only in this flag log the same text.
	 */
	private boolean refreshInputData;
	
	private boolean autoPromote;
	
	private String solutionDataSetName = "";
	
	private String solutionDataSetDescription = "";

	/**
	 * This method creates an instance of a ScheduleOptimizeRequest object
	 */
	public ScheduleOptimizeRequest()
	{
		super();
	}
	
	/**
	 * This method returns the Type property value for this ScheduleOptimizeRequest object
	 * @return The Type property value for this ScheduleOptimizeRequest object
	 */
	public ScheduleRequestType getType()
	{
		return type;
	}
	
	/**
	 * This method sets the Type property value for this ScheduleOptimizeRequest object
	 * @param type The Type property value for this ScheduleOptimizeRequest object
	 */
	public void setType(ScheduleRequestType type)
	{
		this.type = type;
	}

	/**
	 * This method returns the Id property value for this ScheduleOptimizeRequest object
	 * @return The Id property value for this ScheduleOptimizeRequest object
	 */
	public int getId()
	{
		// Requests are identified by scenario id rather than by an id of their own.
		return getScenarioId();
	}

	/**
	 * This method returns the ScenarioId property value for this ScheduleOptimizeRequest object
	 * @return The ScenarioId property value for this ScheduleOptimizeRequest object
	 */
	public int getScenarioId()
	{
		return scenarioId;
	}
	
	/**
	 * This method sets the ScenarioId property value for this ScheduleOptimizeRequest object
	 * @param scenarioId The ScenarioId property value for this ScheduleOptimizeRequest object
	 */
	public void setScenarioId(int scenarioId)
	{
		this.scenarioId = scenarioId;
	}
	
	/**
	 * This method returns the Name property value for this ScheduleOptimizeRequest object
	 * @return The Name property value for this ScheduleOptimizeRequest object
	 */
	public String getName()
	{
		// Joins the two names with an underscore. For example, project "Retail" and scenario "Q1"
		// give "Retail_Q1". A null name appears as the text "null".
		return getProjectName() + "_" + getScenarioName();
	}
	
	/**
	 * This method returns the ScenarioName property value for this ScheduleOptimizeRequest object
	 * @return The ScenarioName property value for this ScheduleOptimizeRequest object
	 */
	public String getScenarioName()
	{
		return scenarioName;
	}
	
	/**
	 * This method sets the ScenarioName property value for this ScheduleOptimizeRequest object
	 * @param scenarioName The ScenarioName property value for this ScheduleOptimizeRequest object
	 */
	public void setScenarioName(String scenarioName)
	{
		this.scenarioName = scenarioName;
	}
	
	/**
	 * This method returns the ProjectName property value for this ScheduleOptimizeRequest object
	 * @return The ProjectName property value for this ScheduleOptimizeRequest object
	 */
	public String getProjectName()
	{
		return projectName;
	}
	
	/**
	 * This method sets the ProjectName property value for this ScheduleOptimizeRequest object
	 * @param projectName The ProjectName property value for this ScheduleOptimizeRequest object
	 */
	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	/**
	 * This method gets the timeEvent for this ScheduleOptimizeRequest object
	 *
	 * @return This returns the timeEvent for this ScheduleOptimizeRequest object
	 */
	public TimeEventInfo getTimeEvent()
	{
		return timeEvent;
	}
	
	
	/**
	 * This method sets the timeEvent for this ScheduleOptimizeRequest object
	 *
	 * @param timeEvent The timeEvent for this ScheduleOptimizeRequest object
	 */
	public void setTimeEvent(TimeEventInfo timeEvent)
	{
		this.timeEvent = timeEvent;
	}

	/**
	 * This method gets the autoPromote for this ScheduleOptimizeRequest object
	 *
	 * @return This returns the autoPromote for this ScheduleOptimizeRequest object
	 */
	public boolean isAutoPromote()
	{
		return autoPromote ;
	}
	
	
	/**
	 * This method sets the autoPromote for this ScheduleOptimizeRequest object
	 *
	 * @param autoPromote The autoPromote for this ScheduleOptimizeRequest object
	 */
	public void setAutoPromote(boolean autoPromote)
	{
		this.autoPromote = autoPromote;
	}



	/**
	 * This method gets the solutionDataSetName for this ScheduleOptimizeRequest object
	 *
	 * @return This returns the solutionDataSetName for this ScheduleOptimizeRequest object
	 */
	public String getSolutionDataSetName()
	{
		return solutionDataSetName;
	}
	
	
	/**
	 * This method sets the solutionDataSetName for this ScheduleOptimizeRequest object
	 *
	 * @param solutionDataSetName The solutionDataSetName for this ScheduleOptimizeRequest object
	 */
	public void setSolutionDataSetName(String solutionDataSetName)
	{
		this.solutionDataSetName = solutionDataSetName;
	}

	/**
	 * This method gets the solutionDataSetDescription for this ScheduleOptimizeRequest object
	 *
	 * @return This returns the solutionDataSetDescription for this ScheduleOptimizeRequest object
	 */
	public String getSolutionDataSetDescription()
	{
		return solutionDataSetDescription;
	}
	
	
	/**
	 * This method sets the solutionDataSetDescription for this ScheduleOptimizeRequest object
	 *
	 * @param solutionDataSetDescription The solutionDataSetDescription for this ScheduleOptimizeRequest object
	 */
	public void setSolutionDataSetDescription(String solutionDataSetDescription)
	{
		this.solutionDataSetDescription = solutionDataSetDescription;
	}


	public boolean isRefreshInputData()
	{
		return refreshInputData;
	}
	
	
	public void setRefreshInputData(boolean refreshInputData)
	{
		this.refreshInputData = refreshInputData;
	}

	/**
	 * This method returns a string representation of this ScheduleOptimizeRequest.
	 * 
	 * @return A string representation of this ScheduleOptimizeRequest.
	 */
	public String toString()
	{
		String value = "";

		// The solution data set name is logged only when autoPromote is set. The description is
		// never included.
		if(this.autoPromote)
		{
			value = "[job-type=" + type + " project-name=" + projectName +" scenario-name=" + scenarioName +
					" scenario-id=" + scenarioId + " solution-dataset-name=" + solutionDataSetName + "]";
		}
		else
		{
			value = "[job-type=" + type + " project-name=" + projectName +" scenario-name=" + scenarioName +
					" scenario-id=" + scenarioId + "]";
		}
		
		return value;
	}


	
}
