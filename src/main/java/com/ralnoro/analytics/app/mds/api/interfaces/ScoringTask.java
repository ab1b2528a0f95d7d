package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.List;

/**
 * Defines the interface for all scoring task objects in the repository model.
 * 
 */
public interface ScoringTask extends Folder {
	/**
	*	Close the execution results (SAS connection) that are associated with this object.
	*/
	public void closeExecutionResults();

	/**
     * Cached SG datasets instances are mapped in a hash map:
     * [output table - results dataset instance] 
     */
	public SgDataModel createResultSetDataModel(int index);

	/**
	 * This takes an index, as createResultSetDataModel does. getProductionResultSetDataModel is
	 * the matching getter, just as getResultSetDataModel is for the other pair.
	 */
	public SgDataModel createProductionResultSetDataModel(int index);
	
	/**
     * Returns the task's input table object.
     * 
     * @return the task's input table object.
     */
	public Table getInputTable();
	
	/**
     * Returns the model that the scoring task will use.
     * 
     * @return the model that the scoring task will use.
     */
	public Model getModel();

	/**
     * Returns the scoring task's model's name.
     * 
     * @return The scoring task's model's name.
     */
	public String getModelName();

	/**
     * Returns the scoring task's notes. 
     * 
     * @return The scoring task object's notes.
     */
	@Override
	public String getNotes();
	
	/**
     * Returns the scoring task's data output mappings. 
     * 
     * @return The scoring task's data output mappings.
     */
	public String getOutputDataMapEntry( Table table, Column column);

	/**
     * Returns the scoring task's output table. 
     * 
     * @return The scoring task's output table.
     */
	public Table getOutputTable();
	
	/**
     * Returns the output table for the scoring task. 
     * 
     * @return The output table for the scoring task.
     */
	public String getOutputTableName();

    /**
     * Returns the task's post code to run after the task is executed. 
     * 
     * @return The task's post code.
     */
	public String getPostCode();

    /**
     * Returns the task's pre-code to run before the task is executed.
     * 
     * @return The task's pre-code.
     */
	public String getPreCode();

	/**
	 * Returns the cached result set data model of the scoring task. 
	 */
    public SgDataModel getResultSetDataModel(int index);

    /**
     * Unlike getResultSetDataModel(int), this takes no index, so it cannot select among several
     * result sets.
     */
    public ResultsetInfo getResultSetDataModelInfo();

    public SgDataModel getProductionResultSetDataModel(int index);

    /**
     * Returns the code to execute from the SAS server. 
     * 
     * @return The code to execute from the SAS server.
     */
	public String getSASCode();

	/**
     * Returns the SAS log resulting from the execution of the scoring task.
     * 
     * @return The SAS log resulting from the execution of the scoring task.
     */
	public String getSASLog();

	/**
     * Returns the SAS output resulting from the execution of the scoring task.
     * 
     * @return The SAS output resulting from the execution of the scoring task.
     */
	public String getSASOutput();
	
	/**
     * Returns the score code for the scoring task.
     * 
     * @return The score code for the scoring task.
     */
	public String getScoreCode();

	/**
     * Returns the scoring task execution type for the scoring task; immediate or scheduled.
     * 
     * @return The scoring task execution type for the scoring task; immediate or scheduled.
     */
	public ScoringTaskType getScoringTaskType();
	/**
	 * Both getters return ScoringTaskType, but the matching setters take Object. The compiler
	 * accepts any argument there, so pass ScoringTaskType values to match what the getters return.
	 */
	public ScoringTaskType getScoringTaskExecutionType();

    /**
     * Returns the Track this Scoring Task belongs to.
     *
     * @return The Track of this ScoringTask. 
     */
    public Version getTrack();
   
    /**
     * Number of observations
     */
    public String getNumberOfObs();
    /**
     * Observation counts are Strings, not numbers. Integer.parseInt throws NumberFormatException
     * on empty or non-numeric text. Only the plain count has a setter here.
     */
    public String getNumberOfObsForTest();
    public String getNumberOfObsForProduction();
    
    /**
     * Sets the scored input table for this scoring task. 
     * 
     * @param inputTable The input table for this scoring task.
     */
	public void setInputDataSource(Table inputTable);

	/**
	 * Associates the provided model to the scoring task. 
	 * 
	 * @param model The model for the scoring task.
	 */
	public void setModel(Model model);

	/**
     * Sets the scoring task's notes.
     * 
     * @param notes The scoring task's notes.
     */
	@Override
	public void setNotes(String notes);

	/**
	 * Associates the output tables and variables with this scoring task. 
	 * 
	 * @param outputTables The output tables.
	 * @param outputVars The output variables.
	 */
	public void setOutputDataMapPair(List outputTables, List outputVars);

	/**
	 * Associates the provided table as the scoring tasks output table. 
	 * 
	 * @param outputTable The output table.
	 */
	public void setOutputTable(Table outputTable);
	
	/**
	 * Associates the provided post code for the scoring task. 
	 * 
	 * @param post Post code for the scoring task.
	 */
	public void setPostCode(String post);

	/**
	 * Associates the provided pre code for the scoring task. 
	 * 
	 * @param pre Pre code for the scoring task.
	 */
	public void setPreCode(String pre);

	/**
	 * Code to execute on the SAS server. 
	 * 
	 * @param sasCode Code to execute on the SAS server.
	 */
	public void setSASCode(String sasCode);

	/**
	 * Sets the scoring task execution type; scheduled and immediate.
	 */
	public void setScoringTaskType(Object st);
	/**
	 * This takes Object, like setScoringTaskType, so a wrong type is not caught at compile time.
	 */
	public void setScoringTaskExecutionType(Object st);

	/**
	 * Sets the scoring task execution server.
	 */
	public void setServer(String server);
	
	/**
	 * Number of observations
	 */
	public void setNumberOfObs(String obs);

	/**
	 * These are two separate error flags. A false from one says nothing about the other, so check
	 * both after execution.
	 */
	public boolean hasSASError();
	public boolean hasWorkspaceError();
	public String getDataSourceSBIP();
	public String getWorkspaceServer();
	/**
	 * This returns the MmJobDTO that the job-control methods below take as their argument.
	 */
	public MmJobDTO getScoringJobCode();

	//MMWS scoring task control methods
	public MmJobStatus executeScoringJob(MmJobDTO scoringJob);
	/**
	 * executeScoringJob and getJobStatus take the job explicitly. deleteScheduledJob and
	 * refreshSchedulingProperties take no job argument.
	 */
	public MmJobStatus getJobStatus(MmJobDTO scoringJob);
	public JobManagementServiceInterface getJobService();
	/**
	 * Scheduling needs five arguments: the job, the target folder, the scheduler server, the batch
	 * server and the trigger event. All of them come from the scheduler model types imported
	 * above.
	 */
	public MmJobStatus schedulingScoringJob(MmJobDTO scoringJob, SASFolder targetFolder, SchedulerServerInfo schedulerServer, BatchServerInfo batchServer, TriggerEventInfo event);
	public MmJobStatus deleteScheduledJob();
	public MmJobStatus refreshSchedulingProperties();
	
	//Scheduling information properties
	public String getJESJobName();
	/**
	 * All scheduling properties are returned as Strings, including the IDs and
	 * getSchedulerOccurrences. Parse them before doing any numeric use.
	 */
	public String getJESJobId();
	public String getJFJobName();
	public String getJFJobId();
	public String getJFFlowName(); 
	public String getJFFlowSASFolderPath();
	public String getJFFlowId();
	public String getSchedulerServerName();
	public String getBatchServerName();
	public String getSchedulerOccurrences();
}
