/*
 * Exposes scoring tasks held in the model repository as a remote service keyed by task id, passing
 * most calls straight to the ScoringTaskInterface object that the repository returns for that id.
 * Methods that declare ServiceException cast the repository lookup themselves; methods that
 * declare only RemoteException go through scoringTask, which rewraps other lookup failures.
 * Setters that receive TableDTO or MetadataDTO values first resolve them to physical tables or
 * repository models. createSchedule deploys a job through the injected job service and writes the
 * returned JES and JF ids into the task's scheduling properties, and deleteSchedule later reads
 * those ids back, removes the job, then blanks the same keys. setJobService must have been called
 * before any job or schedule method.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScoringTaskDelegate extends MMFolderDelegate implements
		ScoringTaskServiceInterface {

	/**
	 * Injected job service used by the job-log, deployment and schedule methods; it stays null
	 * until setJobService is called, and those methods dereference it without a check.
	 */
	private JobManagementServiceInterface jobService;

	public JobManagementServiceInterface getJobService() {
		return jobService;
	}

	public void setJobService(JobManagementServiceInterface jobService) {
		this.jobService = jobService;
	}

	/**
	 * Fetches the task on every call and casts it, so an id naming some other kind of repository
	 * object fails with ClassCastException before anything is cleared.
	 */
	public void clearInputDataMap(String id) throws RemoteException,ServiceException
	{
		((ScoringTaskInterface)getMmRepository().getObject(id)).clearInputDataMap();
	}
	
	public void clearOutputDataMap(String id) throws RemoteException,ServiceException 
	{
		((ScoringTaskInterface)getMmRepository().getObject(id)).clearOutputDataMap();
	}
	
	/**
	 * Goes through scoringTask, so a failed repository lookup reaches the caller only as a
	 * RemoteException, matching this method's throws clause.
	 */
	public String findInputDataMapEntry(String id, String key)
			throws RemoteException {
		return scoringTask(id).findInputDataMapEntry(key);
	}
		
	public String findOutputDataMapEntry(String id, String key)
			throws RemoteException {
		return scoringTask(id).findOutputDataMapEntry(key);
	}
	
	public String generatePreCodeAssignments(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).generatePreCodeAssignments();	
	}
	
	public Long getCreationDate(String id) throws RemoteException {

		return scoringTask(id).getCreationDate();
	}
	
	public String getInputDSKey(String id) throws RemoteException {
		
		return scoringTask(id).getInputDSKey();
	}
	
	public Map<String, String> getInputDSMap(String id) throws RemoteException{
		
		return scoringTask(id).getInputDSMap();		
	}

	public String getInputDSName(String id) throws RemoteException {
		
		return scoringTask(id).getInputDSName();		
	}
	
	public String getInputDSSBIP(String id) throws RemoteException {	
		String sbip =  scoringTask(id).getInputDSSBIP();
		return sbip;
	}
	
	public String getInputLibraryName(String id)
			throws RemoteException, ServiceException {
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getInputLibraryName();
	}

	public boolean isInputDSFromMetadataServer(String id)
			throws RemoteException {	
		return scoringTask(id).isInputDSFromMetadataServer();		
	}

	public String getMmModelLibStmt(String id) throws RemoteException {
		return scoringTask(id).getMmModelLibStmt();
	}

	public String getMmSourceLibRef(String id) throws RemoteException {
		return scoringTask(id).getMmSourceLibRef();
	}

	public String getMmSourceLibStmt(String id) throws RemoteException {
		return scoringTask(id).getMmSourceLibStmt();
	}
		
	public String getMmTargetLibRef(String id) throws RemoteException {
		return scoringTask(id).getMmTargetLibRef();
	}

	public String getMmTargetLibStmt(String id) throws RemoteException {
		return scoringTask(id).getMmTargetLibStmt();
	}

	public String getMmTargetSBIP(String id) throws RemoteException {
		return scoringTask(id).getMmTargetSBIP();
	}

	public MetadataDTO getModel(String id) throws RemoteException,ServiceException
	{		
		// Wraps the task's single model in a new MetadataDTO, so callers get a transfer object
		// rather than the repository model itself.
		return new MetadataDTO(((ScoringTaskInterface)getMmRepository().getObject(id)).getModel());
	}
	
	public String getModelId(String id) throws RemoteException,ServiceException {
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getModelId();
	}

	public String getModelName(String id) throws RemoteException {
		return scoringTask(id).getModelName();
	}

	public String getNotes(String id) throws RemoteException {
		return scoringTask(id).getNotes();
	}

	public String getNumberOfObs(String id) throws RemoteException {
		return scoringTask(id).getNumberOfObs();
	}
	
	public String getOutputDBTableName(String id) throws RemoteException  {			
		return scoringTask(id).getOutputDBTableName();
	}

	public String getOutputDSKey(String id) throws RemoteException {
		return scoringTask(id).getOutputDSKey();
	}

	public Map<String, String> getOutputDSMap(String id)
			throws RemoteException {
		return scoringTask(id).getOutputDSMap();		
	}

	public String getOutputDSSBIP(String id) throws RemoteException {
		String sbip =  scoringTask(id).getOutputDSSBIP();
		return sbip;
	}

	public String getOutputDSName(String id) throws RemoteException {
		return scoringTask(id).getOutputDSName();
	}
	
	public String getOutputLibraryName(String id)
			throws RemoteException,ServiceException {
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getOutputLibraryName();
	}
	
	public boolean isOutputDSFromMetadataServer(String id)
			throws RemoteException {
		return scoringTask(id).isOutputDSFromMetadataServer();
	}
	public ScoringTaskType getScoringTaskExecutionType(String id)
			throws RemoteException {
		return scoringTask(id).getScoringTaskExecutionType();
	}
	
	public ScoringTaskType getScoringTaskType(String id)
			throws RemoteException {
		return scoringTask(id).getScoringTaskType();
	}


	/**
	 * The data source string from the DTO is resolved to a physical table, and the library comes
	 * from that same table, so the two values handed to the task always belong together.
	 */
	public void setInputDS(String id,TableDTO tableDTO) throws RemoteException,ServiceException
	{
		PhysicalTableInterface table=getRemoteModelManagement().getPhysicalTableInterface(tableDTO.getDataSource());
		SASLibraryInterface library=table.getLibrary();
		((ScoringTaskInterface)getMmRepository().getObject(id)).setInputDS(library, table);		
		
	}


	/**
	 * Both lists go to the task unchanged; pairing mapFrom with mapTo by position is left to the
	 * task.
	 */
	public void setInputDataMap(String id,List<String> mapFrom, List<String> mapTo) throws RemoteException, ServiceException
	{
		((ScoringTaskInterface)getMmRepository().getObject(id)).setInputDataMap(mapFrom, mapTo);
	}
	
	public void setModel(String id,String modelId) throws RemoteException,ServiceException
	{
		// The model id is looked up in the same repository as the task; if that id names something
		// other than an analytical model, the cast throws before the task is touched.
		AnalyticalModelInterface model=(AnalyticalModelInterface)getMmRepository().getObject(modelId);		
		((ScoringTaskInterface)getMmRepository().getObject(id)).setModel(model);		
	}
	
	public void setOutputDS(String id,TableDTO tableDTO) throws RemoteException,ServiceException
	{
		PhysicalTableInterface table=getRemoteModelManagement().getPhysicalTableInterface(tableDTO.getDataSource());
		SASLibraryInterface library=table.getLibrary();
		((ScoringTaskInterface)getMmRepository().getObject(id)).setOutputDS(library, table);
	}
	
	public void setOutputDataMap(String id,List<String> mapFrom, List<String> mapTo) throws RemoteException, ServiceException
	{		
		((ScoringTaskInterface)getMmRepository().getObject(id)).setOutputDataMap(mapFrom, mapTo);
	}


	public String generateCode(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).generateCode();
	}

	public Frequency getFrequency(String id) throws RemoteException {
		return scoringTask(id).getFrequency();
	}

	public String getLastTransformedBy(String id) throws RemoteException {
		return scoringTask(id).getLastTransformedBy();
	}
	
	public Date getLastTransformedDate(String id) throws RemoteException {
		Long date=scoringTask(id).getLastTransformedDate();
		// The task stores the date as epoch milliseconds; null stays null, and a value such as 0
		// becomes the Date for the start of the epoch.
		return date==null ? null : new Date(date);
	}

	public List<String> getModelIds(String id) throws RemoteException {
		return scoringTask(id).getModelIds();
	}

	public List<String> getModelNames(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getModelNames();
	}
	
	public List<MetadataDTO> getModels(String id) throws RemoteException,ServiceException
	{
		// Each model is copied into a fresh MetadataDTO by MetadataDelegate.fillInDTO, keeping the
		// task's order; an empty model list gives an empty result.
		List<AnalyticalModelInterface> models=((ScoringTaskInterface)getMmRepository().getObject(id)).getModels();
		List<MetadataDTO> modelList=new ArrayList<MetadataDTO>();
		MetadataDTO metadataDTO;
		for(AnalyticalModelInterface obj:models)
		{	
			metadataDTO=new MetadataDTO();
			MetadataDelegate.fillInDTO(obj, metadataDTO);
			modelList.add(metadataDTO);
		}
		return modelList;
	}
	
	public String getPostCode(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getPostCode();
	}

	public String getPostCode(String id,String versionName) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getPostCode(versionName);
	}

	public String getPreCode(String id) throws RemoteException,ServiceException 
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getPreCode();
	} 
	
	public String getPreCode(String id,String versionName) throws RemoteException,ServiceException 
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getPreCode(versionName);
	}
	
	public String getSASCode(String id) throws RemoteException,ServiceException // Generated SAS code
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getSASCode();
	}

	public String getSASLog(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getSASLog();
	}
	
	public String getSASOutput(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getSASOutput();
	}
	
	public String getServerName(String id) throws RemoteException {
		return scoringTask(id).getServerName();
	}
	
	public List<String> getTransformationCode(String id) throws RemoteException,ServiceException
	{
		return ((ScoringTaskInterface)getMmRepository().getObject(id)).getTransformationCode();
	}

	public void setModels(String id,List<MetadataDTO> models) throws RemoteException,ServiceException
	{
		// Every DTO id is resolved to a repository model before the task is updated, so a failed
		// lookup or cast partway through leaves the task's models unchanged.
		List<AnalyticalModelInterface> modelList=new ArrayList<AnalyticalModelInterface>();
		for(MetadataDTO obj:models)
		{
			modelList.add((AnalyticalModelInterface)getMmRepository().getObject(obj.getId()));
		}
		
		((ScoringTaskInterface)getMmRepository().getObject(id)).setModels(modelList);

	}

	public void setPostCode(String id,String code) throws RemoteException,ServiceException
	{
		((ScoringTaskInterface)getMmRepository().getObject(id)).setPostCode(code);
	}
	
	public void setPreCode(String id,String code) throws RemoteException,ServiceException
	{
		((ScoringTaskInterface)getMmRepository().getObject(id)).setPreCode(code);
	}
	
	public Map<String,String> getSchedulingProperties(String id) throws RemoteException
	{
		ScoringTaskInterface st =  scoringTask(id);
		// An id with no repository object gives null here instead of an exception.
		if (st == null)
		{
			return null;
		}
		return st.getSchedulingProperties();
	}

	public void updateSchedulingProperties(String id, Map<String,String> props) throws RemoteException, ServiceException
	{
		ScoringTaskInterface scoring = (ScoringTaskInterface)getMmRepository().getObject(id);
		// An unknown id is silently ignored, so nothing is written and no error is raised.
		if ( scoring != null ) { scoring.updateSchedulingProperties( props ); } 
	}
	
	/**
	 * Returns true only when every column of the output table has a non-empty output mapping
	 * entry; the table is found first through the stored output key and otherwise through the
	 * library and table names.
	 */
	public boolean checkOutputTableMapping(String id) throws ServiceException,RemoteException
	{
		TableDTO tableDTO=null;
		
		//check out put table name
		String key=getOutputDSKey(id);
		// A null or empty key skips the lookup by id and goes straight to the name-based fallback.
		if(!("".equals(key)||key==null))
		{
			//get table
			MetadataInterface table = null;
			// Any failure of the lookup by id is swallowed so that the name-based lookup below can
			// still run.
			try{
				table = getRemoteModelManagement().getObjectByID(key);
			}catch (Exception err){
			}
			// An object of some other type behaves like a missing one and also leads to the
			// fallback.
			if(table!=null&&table instanceof PhysicalTableInterface)
			{
				tableDTO=new TableDTO((PhysicalTableInterface)table);
			}
		}
		if(tableDTO==null)
		{
			String libraryName=getOutputLibraryName(id);
			String tableName=getOutputDSName(id);	
			boolean isFromMetadata=isOutputDSFromMetadataServer(id);	
			// For example, library MYLIB and table SCORES give MYLIB.SCORES, and when the table
			// does not come from the metadata server this becomes MYLIB.SCORES:sas-library.
			String dataSource=libraryName+"."+tableName ;
			
			if(!isFromMetadata)
			{
				dataSource+=":sas-library";
			}
			tableDTO=new TableDTO(getRemoteModelManagement().getPhysicalTableInterface(dataSource));
			
		}
		// every column of the output table must have an output mapping entry
		Map<String, ColumnDTO> vars=tableDTO.getColumns();
		// A table with no columns passes the check and returns true.
		Iterator<?> iter=vars.keySet().iterator();
		ColumnDTO column;
		String mappingColumn;
		while(iter.hasNext())
		{
			// The lookup uses the column's own name rather than the map key, and each call
			// refetches the task from the repository; the first unmapped column ends the loop with
			// false.
			column=vars.get(iter.next());
			mappingColumn=findOutputDataMapEntry(id,column.getName());
			if(mappingColumn==null||"".equals(mappingColumn))
			return false;
		}
		return true;
	}
	
	public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException {
		// Reaches the job service through its getter while the two methods below read the field
		// directly; both see the same injected instance.
		return getJobService().deployMMScoringJobImmediateWait(jobDTO);
	}

	public JobLogInfoList getJobLogInfoByJobUUID(String taskId) throws MMServiceException {
		return jobService.getJobLogInfoByJobUUID(taskId);
	}

	public void updateJobLog(MmJobDTO jobLog) throws MMServiceException {
		jobService.updateJobLog(jobLog);		
	}

    /**
     * Gets a ScoringTaskDTO for the specified id.
     * 
     * @param id
     *            The id of the scoring task.
     * @return The ScoringTaskDTO
     */
    public ScoringTaskDTO getScoringTask(String id) throws ServiceException, RemoteException {

         // Unlike most members, this one checks for a missing task and returns null instead of
         // calling into it.
         ScoringTaskInterface scoring = ((ScoringTaskInterface)getMmRepository().getObject(id));

         ScoringTaskDTO scoringTask = null;

         if (scoring!=null)
         {         
        	 scoringTask =  new ScoringTaskDTO(scoring);         
         }

         return scoringTask;
         
    }

	public Map<String, String> createSchedule(String scoringTaskId, MmJobDTO scoringJob, String sasFolderLocation, String schedulingServerName, 
											  String batchServerName, TriggerEventInfo triggerEvent) 
											  throws RemoteException, ServiceException 
	{
		try 
		{
			// Marks the caller's job DTO as a scoring action before deployment, so the same DTO
			// object is changed as a side effect.
			scoringJob.setActionType(MMJobConstants.ACTION_TYPE_SCORING);
			MmJobStatus status = getJobService().deployMMJobScheduling(scoringJob, sasFolderLocation, schedulingServerName, batchServerName, triggerEvent);
			// The deployment status is flattened into the sixteen string properties that
			// deleteSchedule later reads back.
			Map<String, String> scheduleStatus = fillScheduleProperties(status);
			
			// Update the scoring task in metadata server
			updateSchedulingProperties(scoringTaskId, scheduleStatus);			
			
			return scheduleStatus;
		}
		catch (Exception e)
		{
			// Every failure, including the declared RemoteException and ServiceException, reaches
			// the caller as an unchecked RuntimeException that carries the original as its cause.
			throw new RuntimeException(e); 
		}
	}
	
	public void deleteSchedule(String scoringTaskId) throws RemoteException, ServiceException
	{
		// The three ids saved by createSchedule identify the JES job, the JF job and the JF flow;
		// an id with no task makes getSchedulingProperties return null, and these reads then fail.
		Map<String,String> scheduleProps = getSchedulingProperties(scoringTaskId);
		String jesJobId = scheduleProps.get("JES_JobID");
		String jfJobId = scheduleProps.get("JF_JobID");
		String jfFlowId = scheduleProps.get("JF_FlowID");
		
		try 
		{
			// If deletion fails, the stack trace is printed and only the message is kept in the
			// RemoteException; the properties are not cleared, so the ids stay on the task.
			getJobService().deleteScheduledJob(jfFlowId, jfJobId, jesJobId);
		} 
		catch (MMServiceException e) 
		{
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
		
		// Clean the scoring task properties
		Map<String,String> emptyProps = clearScheduleProperties();
		
		// The keys are overwritten with empty strings rather than removed, using the same key set
		// that createSchedule writes.
		updateSchedulingProperties(scoringTaskId, emptyProps);
	}
	
	/**
	 * Function to fill the scheduling properties for a scoring task
	 * given the MmJobStatus instance
	 * @param status The MmJobStatus returned after deploying the job over
	 * the Job Scheduler
	 * @return the scheduling properties map
	 */
	private Map<String,String> fillScheduleProperties(MmJobStatus status)
	{
		// Sixteen keys are built: six for the JES job, including its workspace server, and five
		// each for the JF job and the JF flow; deleteSchedule depends on the JES_JobID, JF_JobID
		// and JF_FlowID names.
		Map<String,String> schedulingProperties = new HashMap<String,String>();
		
		// Let's start with the JES Job properties
		MmJobInfo jobInfo = status.getJESJobInfo();
		schedulingProperties.put("JES_JobID", jobInfo.getId());
		schedulingProperties.put("JES_JobName", jobInfo.getName());
		schedulingProperties.put("JES_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JES_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JES_JobTrigger", jobInfo.getTriggerDisplay());
		schedulingProperties.put("JES_JobWorkspaceServerName", jobInfo.getServerContext());
		
		// Now with the JF Job properties :
		jobInfo = status.getJFJobInfo();
		schedulingProperties.put("JF_JobID", jobInfo.getId());
		schedulingProperties.put("JF_JobName", jobInfo.getName());
		schedulingProperties.put("JF_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_JobTrigger", jobInfo.getTriggerDisplay());
		
		// And finally with the JF Flow properties
		jobInfo = status.getJFFlowInfo();
		schedulingProperties.put("JF_FlowID", jobInfo.getId());
		schedulingProperties.put("JF_FlowName", jobInfo.getName());
		schedulingProperties.put("JF_FlowSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_FlowServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_FlowTrigger", jobInfo.getTriggerDisplay());
		
		return schedulingProperties;
	}
	
	/**
	 * The scoring task of the id, for the members that declare only RemoteException: a failure of the repository's
	 * lookup comes as a RemoteException.
	 */
	private ScoringTaskInterface scoringTask(String id) throws RemoteException {
		// A RemoteException is rethrown as it is so it is not wrapped twice; any other failure,
		// ServiceException among them, is wrapped with its message and kept as the cause.
		try {
			return (ScoringTaskInterface)getMmRepository().getObject(id);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Function to clear/delete all the schedule properties
	 * @return the Properties map with empty values
	 */
	private Map<String,String> clearScheduleProperties()
	{
		// Must list the same sixteen keys as fillScheduleProperties, each with an empty string, or
		// deleteSchedule would leave stale values behind for any key missing here.
		Map<String,String> sheduleProps = new HashMap<String, String>();
		sheduleProps.put("JES_JobID", "");
		sheduleProps.put("JES_JobName", "");
		sheduleProps.put("JES_JobSASFolderPath", "");
		sheduleProps.put("JES_JobServerName", "");
		sheduleProps.put("JES_JobTrigger", "");
		sheduleProps.put("JES_JobWorkspaceServerName", "");
		sheduleProps.put("JF_JobID", "");
		sheduleProps.put("JF_JobName", "");
		sheduleProps.put("JF_JobSASFolderPath", "");
		sheduleProps.put("JF_JobServerName", "");
		sheduleProps.put("JF_JobTrigger", "");
		sheduleProps.put("JF_FlowID", "");
		sheduleProps.put("JF_FlowName", "");
		sheduleProps.put("JF_FlowSASFolderPath", "");
		sheduleProps.put("JF_FlowServerName", "");
		sheduleProps.put("JF_FlowTrigger", "");
		
		return sheduleProps;
	}
}
