package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.scheduler.IScheduledJob;
import com.ralnoro.analytics.mo.model.scheduler.ScheduledJobType;

import java.io.Serializable;

/**
 * Information about an Optimization job which has been scheduled in the scheduler.
 */
public class ScheduledOptimizationJob implements Serializable, IOptimizationJob, IScheduledJob {

  private static final long serialVersionUID = 1L;
  
  /**
   * Numeric ids default to 0 until set.
   */
  private int scenarioId;
  private int projectId;
  private int inputDataId; 
  /**
   * String fields default to empty rather than null, so getName shows empty segments for unset
   * parts. Setters store whatever they are given, null included.
   */
  private String scenarioName = "";
  private String projectName = "";
  private String inputDataName = "";
  private String inputDataDescription = "";
  private int ownerId;
  private String owner = "";
  private String jobFlowId = "";
  private boolean jobMissingInOMR;
  private String scheduleDescription = "";
  /**
   * The refresh and promote flags are stored independently; nothing here prevents both being true.
   */
  private boolean refresh;
  private boolean promote;

  /**
   * Gets the combination of the owner name, the project name, and the scenario name, 
   * which identifies the job for display purposes
   * @return The combination of the owner name, the project name, and the scenario name.
   */
  public String getName () {
    String fullName = getOwner() + "/" + getProjectName() + "/" + getScenarioName(); 
    return fullName;
  }
  
  /**
   * {@inheritDoc}
   */
  public ScheduledJobType getScheduledJobType () {
    return ScheduledJobType.OPTIMIZATION_JOB;
  }
  
  /**
   * Gets the owner of the optimization job.
   * @return The user id of the owner of the optimization job.
   */
  public String getOwner () {
    return owner;
  }

  /**
   * Sets the owner of the optimization job.
   * @param jobOwner The user id of the owner of the optimization job.
   */
  public void setOwner (String jobOwner) {
    owner = jobOwner;
  }

  /**
   * Gets the project name to specify the scenario for this job.
   * @return The project name.
   */
  public String getProjectName () {
    return projectName;
  }

  /**
   * Sets the project name to specify the scenario for this job.
   * @param name The project name.
   */
  public void setProjectName (String name) {
    this.projectName = name;
  }

  /**
   * Gets the id of the scenario included in this job.
   * @return The id of the scenario included in this job.
   */
  public int getScenarioId () {
    return scenarioId;
  }

  /**
   * Sets the id of the scenario included in this job.
   * @param scenarioID The valid id of the scenario included in this job.
   */
  public void setScenarioId (int scenarioID) {
    this.scenarioId = scenarioID;
  }

  /**
   * Gets the name of the scenario included in this job.
   * @return The name of the scenario included in this job.
   */
  public String getScenarioName () {
    return scenarioName;
  }

  /**
   * Sets the name of the scenario included in this job.
   * @param scenarioName The name of the scenario included in this job.
   */
  public void setScenarioName (String scenarioName) {
    this.scenarioName = scenarioName;
  }

  /**
   * Gets Job flow id representing this job in SMC
   * @return jobFlowId representing this job in SMC
   */
  public String getJobFlowId () {
    return jobFlowId;
  }
  
  /**
   * Sets Job flow id representing this job in SMC
   * @param jobFlowId representing this job in SMC
   */
  public void setJobFlowId (String jobFlowId) {
    this.jobFlowId = jobFlowId;
  }

  /**
   * Gets owner id that matches the owner property used by the scheduler
   * @return ownerId for this optimization job
   */
  public int getOwnerId () {
    return ownerId;
  }

  /**
   * Sets owner id that matches the owner property used by the scheduler
   * @param ownerId owner id for this optimization job
   */
  public void setOwnerId (int ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * Gets the schedule description of this job
   * @return a description of this job's schedule
   */
  public String getScheduleDescription () {
    return scheduleDescription;
  }

  /**
   * Sets the schedule description of this job
   * @param scheduleDescription a description of this job's schedule
   */
  public void setScheduleDescription (String scheduleDescription) {
    this.scheduleDescription = scheduleDescription;
  }

  /**
   * Gets the id of the project which owns the scenario included in this job
   * @return the project id of the project which owns the scenario included in this job
   */
  public int getProjectId () {
    return projectId;
  }

  /**
   * Sets the id of the project which owns the scenario included in this job
   * @param projectId the id of the project which owns the scenario included in this job
   */
  public void setProjectId (int projectId) {
    this.projectId = projectId;
  }

  /**
   * Gets whether this job involves just refreshing the scenario solution
   * @return true if this job just involves refreshing the scenario solution
   */
  public boolean isRefresh () {
    return refresh;
  }

  /**
   * Sets whether this job involves just refreshing the scenario solution
   * @param refresh true if this job just involves refreshing the scenario solution
   */
  public void setRefresh (boolean refresh) {
    this.refresh = refresh;
  }

  /**
   * Gets whether this job involves promoting the scenario
   * @return true if this job involves promoting the scenario
   */
  public boolean isPromote () {
    return promote;
  }

  /**
   * Sets whether this job involves promoting the scenario
   * @param promote true if this job involves promoting the scenario
   */
  public void setPromote (boolean promote) {
    this.promote = promote;
  }

  /**
   * Gets the id of the base data for this job
   * @return inputDataId
   */
  public int getInputDataId () {
    return inputDataId;
  }

  /**
   * Sets the id of the base data for this job
   * @param inputDataId of the base data for this job
   */
  public void setInputDataId (int inputDataId) {
    this.inputDataId = inputDataId;
  }

  /**
   * Gets name of the base data for this job
   * @return inputDataName
   */
  public String getInputDataName () {
    return inputDataName;
  }

  /**
   * Sets the name of the base data for this job
   * @param inputDataName for the base data for this job
   */
  public void setInputDataName (String inputDataName) {
    this.inputDataName = inputDataName;
  }

  /**
   * Gets description of the base data for this job
   * @return inputDataDescription
   */
  public String getInputDataDescription() {
    return inputDataDescription;
  }

  /**
   * Sets the description of the base data for this job
   * @param inputDataDescription for the base data for this job
   */
  public void setInputDataDescription (String inputDataDescription) {
    this.inputDataDescription = inputDataDescription;
  }

  /**
   * Get whether this job is inconsistent with the OMR. (The job does not exist in the OMR.)
   * @return true if this job is inconsistent with the OMR; or false otherwise.
   */
  public boolean isJobMissingInOMR () {
    return jobMissingInOMR;
  }

  /**
   * Set whether this job is inconsistent with the OMR. (The job does not exist in the OMR.)
   * @param jobMissingInOMR Whether this job is inconsistent with the OMR.
   */
  public void setJobMissingInOMR (boolean jobMissingInOMR) {
    this.jobMissingInOMR = jobMissingInOMR;
  }

}
