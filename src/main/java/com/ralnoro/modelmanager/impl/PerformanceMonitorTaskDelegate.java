/*
 * Serves the performance-monitoring task of a single project or a project group. It reads a
 * monitor folder's stored settings into a PerformanceMonitorTaskDTO for the editor, writes edited
 * settings back through persistAttributes, and turns them into a SAS program with
 * generatePerformanceMonitorTaskCode. That method fills the PerformanceMonitor.sas template loaded
 * from the application server with macro variables, score code, contact rows and data-source
 * lines. createJob stores the program on the folder as a versioned text file and wraps it in an
 * MmJobDTO, which is then either run at once and waited on, or handed to the job service for
 * scheduling, with the schedule identifiers saved back as folder properties. The injected
 * executor, configuration, projectService and jobService must be set before any path that uses
 * them, and group methods repeat the per-project steps for each sub-project after copying the
 * shared settings down.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupMissingMap;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.manager.RB;
import com.ralnoro.modelmanager.util.JobUtil;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Repository access comes from MMFolderDelegate through getMmRepository and
 * getRemoteModelManagement. Most public methods here turn any checked failure into a
 * RuntimeException that carries the original as its cause.
 */
public class PerformanceMonitorTaskDelegate extends MMFolderDelegate implements PerformanceMonitorTaskServiceInterface {

	/**
	 * executePerformanceMonitorTask searches the job log for this text when SAS reported an error,
	 * to tell whether the monitoring step itself finished before the error occurred.
	 */
	private static final String TASK_EXEC_OK_FLAG = "performance monitor execution completed successfully";

	/**
	 * Supplies the data-step logon statements that are prepended to generated code, and runs the
	 * baseline program in getDataInfo.
	 */
	private Executor executor;
	
	/**
	 * Source of the sampling seed and sizes, the temp-table flag, the dashboard work directory and
	 * the HP performance statement written into generated code.
	 */
	private Configuration configuration;
	
	/**
	 * Supplies project startup code and the champion and challenger model lists shown in the
	 * editor.
	 */
	private ProjectServiceInterface projectService;

	/**
	 * Used for server name lists, immediate deployment, scheduling, log updates and deletion of
	 * scheduled jobs.
	 */
	private JobManagementServiceInterface jobService;

	/**
	 * The id names a monitor folder, and the work is dispatched on the exact, case-sensitive type
	 * string of its parent: "Project" or "projectgroup". Any other parent type yields a new, empty
	 * DTO. The group variant can return null when the group has no sub-projects. Every failure, a
	 * precondition failure included, reaches the caller wrapped in RuntimeException.
	 */
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String id) throws PreconditionNotMeetException {
			
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
		try{
			PerformanceMonitorInterface performanceFolder  =  (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
			FolderInterface selectedFolder = performanceFolder.getParent();
			if (selectedFolder.getType().equals("Project")){
				// The parent's path URL doubles as its repository id, so the lookup is repeated
				// inside the delegated method.
				rtnVal =  this.getPerformanceMonitorTaskDTOByProjectId(selectedFolder.getPathUrl().toString());
			} else if (selectedFolder.getType().equals("projectgroup")){
				rtnVal =  this.getPerformanceMonitorTaskDTOByProjectGroupId(selectedFolder.getPathUrl().toString());
			}
			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}


	/**
	 * handleMigration runs first, so a legacy program file is converted into folder attributes
	 * before any attribute is read. Each project variable is then paired with a selected flag, the
	 * saved condition and data-source settings are copied over, and a default model and model list
	 * are filled in when the default scoring version has a champion.
	 */
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectId(String id) {
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
		try{
			ProjectInterface project = (ProjectInterface)this.getMmRepository().getObject(id);
			PerformanceMonitorInterface performanceFolder  = project.getPerformanceMonitorFolder();
			// Without this step, a folder saved in the older format would show no selected
			// variables, because its settings lived only inside the program text.
			handleMigration(performanceFolder);
			
			List<String> taskInputVariables = performanceFolder.getInputVariableNames();
			List<String> taskOutputVariables = performanceFolder.getOutputVariableNames();
			
			// The LinkedHashMap keeps the project's variable order. Names are matched
			// case-sensitively, and saved names that the project no longer has are silently
			// dropped. For example, project inputs [A, B, C] with saved names [C, A] give {A=true,
			// B=false, C=true} and inputVariablesInUse [A, C], in project order.
			Map<Variable,Boolean> inputVariables = new LinkedHashMap<Variable, Boolean>();
			for (Variable inputVariable : project.getProjectInputVars()) {
				boolean selected = false;
				for (String inputVariableInUse : taskInputVariables) {
					if (inputVariable.getName().equals(inputVariableInUse)) {
						selected = true;
						rtnVal.inputVariablesInUse.add(inputVariable.getName());
						break;
					}
				}
				inputVariables.put(inputVariable, selected);
			}
			rtnVal.projectInputVariables =inputVariables;
			
			// Same pairing for output variables, filling outputVariablesInUse in the project's
			// output order.
			Map<Variable,Boolean> outputVariables = new LinkedHashMap<Variable, Boolean>();
			for (Variable outputVariable : project.getProjectOutputVars()) {
				boolean selected = false;
				for (String outputVariableInUse : taskOutputVariables) {
					if (outputVariable.getName().equals(outputVariableInUse)) {
						selected = true;
						rtnVal.outputVariablesInUse.add(outputVariable.getName());
						break;
					}
				}
				outputVariables.put(outputVariable, selected);
			}
			rtnVal.projectOutputVariables =  outputVariables;
			
			//for save default performance condition
			if(performanceFolder.getCharacteristicAlertCondition() == null 
					|| "".equals(performanceFolder.getCharacteristicAlertCondition())){
				// Only the characteristic alert is tested, as the marker for whether any
				// conditions were ever set. When it is blank, the folder initializes its condition
				// properties, so that the six condition reads below return those values.
				performanceFolder.initializeConditionProperties();
			}
			
			rtnVal.characteristicAlertCondition = performanceFolder.getCharacteristicAlertCondition();
			rtnVal.characteristicWarningCondition = performanceFolder.getCharacteristicWarningCondition();
			rtnVal.stabilityAlertCondition = performanceFolder.getStabilityAlertCondition();
			rtnVal.stabilityWarningCondition = performanceFolder.getStabilityWarningCondition();
			rtnVal.assessmentAlertCondition = performanceFolder.getAssessmentAlertCondition();
			rtnVal.assessmentWarningCondition = performanceFolder.getAssessmentWarningCondition();
			rtnVal.dataSource = performanceFolder.getDataSource();
			rtnVal.dataCollectionDate = performanceFolder.getDataCollectionDate();
			rtnVal.dateLabel = performanceFolder.getDateLabel();
			// getDatasourceList never returns null. It falls back to a one-entry list built from
			// the single data-source fields when no list is stored.
			rtnVal.dsList = this.getDatasourceList(performanceFolder);
			rtnVal.runScoringFlag = performanceFolder.getRunScoringFlag();
			rtnVal.contacts = performanceFolder.getContacts();
			rtnVal.modelUUID = performanceFolder.getModelUUID(); 
			rtnVal.workspaceServer = performanceFolder.getWorkspaceServer();
			// Without a champion in the default scoring version, models keeps the DTO's default,
			// and modelUUID stays whatever the folder stored, which may be empty.
			if(project.getDefaultScoringVersion() != null && project.getDefaultScoringVersion().getChampionModel() != null) {				
				// make sure there is a model UUID that will appear as default selection in dropdown
				if (rtnVal.modelUUID == null || "".equals(rtnVal.modelUUID)) {
					//modelUUID is empty, get defaults champion, prefer default scoring project
					rtnVal.modelUUID = project.getDefaultScoringVersion().getChampionModel().getGUID();
				} 
				//get all champion and challenger models
				rtnVal.models = projectService.getAllChampionAndChallengerModelList(project.getPathUrl().toString(), true, true);
			}
			
			// These six fields are set only on the single-project path. The group path leaves
			// them, and also modelUUID and workspaceServer, at the DTO defaults.
			rtnVal.isHPUsed =  performanceFolder.isHPUsed();
			rtnVal.isFirstTimeDefine = performanceFolder.isFirstTimeDefine();
			rtnVal.dataSourceType = performanceFolder.getDataSourceType();
			rtnVal.library = performanceFolder.getLibrary();
			rtnVal.prefixToRemove = performanceFolder.getPrefixToRemove();
			rtnVal.isDashboardAuto = performanceFolder.isDashboardAuto();
			
			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Unlike the project path, this one does not run handleMigration. The input variables are the
	 * union over all Project subfolders, de-duplicated by name ignoring case. The outputs come
	 * from the group itself. The per-project champion UUIDs go into modelUUIDs, keyed by project
	 * path URL, which createJob and the group save and execute methods later read.
	 */
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectGroupId(
			String id) throws PreconditionNotMeetException {
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
		try{
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)this.getMmRepository().getObject(id);

			rtnVal.modelFunction = projectGroup.getModelFunction();
			//get the sub-projects from the project group 
			List<ProjectInterface> projects = getProjectsList(projectGroup);
			// Callers receive null here, not an empty DTO.
			if(projects == null || projects.size() == 0){
				return null;
			}
			
			
			// Throws ServiceException, wrapped below, when the group has no folder of type
			// PerformanceMonitor.
			PerformanceMonitorInterface performanceFolder  = this.getMonitorFolder(projectGroup );
			List<String> taskInputVariables = performanceFolder.getInputVariableNames();
			List<String> taskOutputVariables = performanceFolder.getOutputVariableNames();

			Map<Variable,Boolean> inputVariables = new LinkedHashMap<Variable, Boolean>();
			Map<Variable,Boolean> outputVariables = new LinkedHashMap<Variable, Boolean>();
			
			// Reset for each variable, so a true value from a previous variable never carries
			// over.
			boolean selected = false; 
			
			Variable[] projectInputVariables = null;
			
			Set<Variable> allProjectInputVariableSet = new HashSet<Variable>();
			
			for(ProjectInterface project : projects){
				projectInputVariables = project.getProjectInputVars();
				for (Variable inputVariable : projectInputVariables) {
					selected = false;
					// De-duplication ignores case, but selection below matches exact case. If
					// project 1 has Age and project 2 has AGE, only project 1's Variable is kept,
					// and it counts as selected only when the saved name is exactly "Age".
					if(isNotDuplicateProjectInputVariable(inputVariable, allProjectInputVariableSet)){
						allProjectInputVariableSet.add(inputVariable);
						for (String inputVariableInUse : taskInputVariables) {
							if (inputVariable.getName().equals(inputVariableInUse)) {
								selected = true;
								rtnVal.inputVariablesInUse.add(inputVariable.getName());
								break;
							}
						}
						inputVariables.put(inputVariable, selected);						
					}
				}
			}

			// Outputs are taken from the group's own variable list, not merged from the
			// sub-projects.
			for (Variable outputVariable : projectGroup.getProjectOutputVars()) {
				selected = false;
				for (String outputVariableInUse : taskOutputVariables) {
					if (outputVariable.getName().equals(outputVariableInUse)) {
						selected = true;
						rtnVal.outputVariablesInUse.add(outputVariable.getName());
						break;
					}
				}
				outputVariables.put(outputVariable, selected);
			}

			// Only projects with a default scoring version contribute a model and a modelUUIDs
			// entry. A single project without one turns allProjectsWithChampionSet false, and that
			// project then has no key in modelUUIDs.
			rtnVal.models = new ArrayList<PublishModelToDatabaseDTO>();
			for(ProjectInterface project : projects){
				if (project.getDefaultScoringVersion() == null){
					rtnVal.allProjectsWithChampionSet = false;
				} else 
				{
					rtnVal.models.add(projectService.getChampionModel(project.getPathUrl().toString(), true));
					rtnVal.modelUUIDs.put(project.getPathUrl().toString(), project.getDefaultScoringVersion().getChampionModel().getGUID());
				}
			}
			
			rtnVal.projectInputVariables =  inputVariables;
			rtnVal.projectOutputVariables = outputVariables;

			//for save default performance condition
			if(performanceFolder.getCharacteristicAlertCondition() == null 
					|| "".equals(performanceFolder.getCharacteristicAlertCondition())){
				performanceFolder.initializeConditionProperties();
			}

			//get common properties 
			rtnVal.targetLevel = getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetLevel");
			rtnVal.targetVariable = getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetVar");
			rtnVal.targetEventValue = getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetEvent");
			rtnVal.outputProbVariable = getProjectGroupLevelPropertyBySubprojects(projects, "EventProbabilityRole");
			rtnVal.outputPredictionVariable = getProjectGroupLevelPropertyBySubprojects(projects, "PredictionRole");
			
			rtnVal.characteristicAlertCondition = performanceFolder.getCharacteristicAlertCondition();
			rtnVal.characteristicWarningCondition = performanceFolder.getCharacteristicWarningCondition();
			rtnVal.stabilityAlertCondition = performanceFolder.getStabilityAlertCondition();
			rtnVal.stabilityWarningCondition = performanceFolder.getStabilityWarningCondition();
			rtnVal.assessmentAlertCondition = performanceFolder.getAssessmentAlertCondition();
			rtnVal.assessmentWarningCondition = performanceFolder.getAssessmentWarningCondition();
			rtnVal.dataSource = performanceFolder.getDataSource();
			rtnVal.dataCollectionDate = performanceFolder.getDataCollectionDate(); 
			rtnVal.dateLabel = performanceFolder.getDateLabel();
			rtnVal.runScoringFlag = performanceFolder.getRunScoringFlag();
			rtnVal.dsList = getDatasourceList(performanceFolder);
			rtnVal.contacts = performanceFolder.getContacts();
			rtnVal.isHPUsed =  performanceFolder.isHPUsed();

			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Names of the server contexts known to the job service. MMServiceException is rethrown as
	 * ServiceException. The next two methods follow the same pattern for scheduling and batch
	 * servers.
	 */
	public List<String> getApplicationServerList() throws RemoteException, ServiceException {
		List<String> nameList = null;
		try {
			StringList names = getJobService().getServerContextNames();
			nameList = names.getItem();
		} catch (MMServiceException ex) {
			throw new ServiceException(ex);
		}
		
		return nameList;
	}

	/**
	 * Scheduling server names from the job service, with the same exception mapping.
	 */
	public List<String> getSchedulingServerNames() throws RemoteException, ServiceException {
		List<String> nameList = null;
		try {
			StringList names = getJobService().getSchedulingServerNames();
			nameList = names.getItem();			
		} catch (MMServiceException ex) {
			throw new ServiceException(ex);
		}
		
		return nameList;
	}

	/**
	 * Batch server names from the job service, with the same exception mapping.
	 */
	public List<String> getBatchServerNames() throws RemoteException, ServiceException {
		List<String> nameList = null;
		try {
			StringList names = getJobService().getBatchServerNames();
			nameList = names.getItem();			
		} catch (MMServiceException ex) {
			throw new ServiceException(ex);
		}
		
		return nameList;
	}

	/**
	 * Linear scan by name ignoring case. An empty set yields true. Because the caller checks every
	 * variable against a growing set, the total cost grows with the square of the variable count.
	 */
	private boolean isNotDuplicateProjectInputVariable(Variable variable, Set<Variable> allProjectInputVariableSet ) {
		boolean isNotDuplicate = true;
		
		String variableName = variable.getName();
		for (Variable variableInSet:allProjectInputVariableSet) {
			if (variableName.equalsIgnoreCase(variableInSet.getName())) {
				isNotDuplicate = false;
				break;
			} 
		}
		return isNotDuplicate;
	}
	

	/**
	 * A HashSet, so the group save and execute loops visit sub-projects in no fixed order. Use
	 * getProjectsList when subfolder order matters.
	 */
	private Set<ProjectInterface> getProjects(ProjectGroupInterface projectGroup) throws ServiceException, RemoteException{
		Set<ProjectInterface> projects = new HashSet<ProjectInterface>();

		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			if (folder.getType().equals("Project")){
				projects.add((ProjectInterface)folder);
			}
		}

		return projects;
	}

	/**
	 * Same filter as getProjects, but it keeps subfolder order.
	 * getProjectGroupLevelPropertyBySubprojects takes the first element's spelling as the group
	 * value.
	 */
	private List<ProjectInterface> getProjectsList(ProjectGroupInterface projectGroup) throws ServiceException, RemoteException{
		List<ProjectInterface> projects = new ArrayList<ProjectInterface>();

		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			if (folder.getType().equals("Project")){
				projects.add((ProjectInterface)folder);
			}
		}

		return projects;
	}

	/**
	 * Scans every subfolder, so when several have type PerformanceMonitor, the last one listed is
	 * returned.
	 */
	private PerformanceMonitorInterface getMonitorFolder(ProjectGroupInterface projectGroup) throws RemoteException, ServiceException{
		PerformanceMonitorInterface rtnVal = null;
		List<FolderInterface> subfolders =projectGroup.getSubfolders();
		for(FolderInterface f : subfolders){
			if(f.getType().equals("PerformanceMonitor")){
				rtnVal = (PerformanceMonitorInterface) f;
			}
		}
		if(rtnVal == null){
			// a project group gets its performance monitor folder when it is made; the repository makes none later
			throw new ServiceException("The project group has no performance monitor folder.");
		}
		return rtnVal;
	}
	
	/**
	 * A non-empty stored list wins. Otherwise a one-entry list is built from the single data
	 * source, collection date and label, or an empty list is returned when no data source is set.
	 */
	private List<PMDataSourceVO> getDatasourceList(PerformanceMonitorInterface performanceFolder) throws RemoteException, ServiceException{
		List<PMDataSourceVO> r = performanceFolder.getDataSources();
		if (r != null && r.size() != 0) {
			return r;
		}
		
		r = new ArrayList<PMDataSourceVO>();
		String ds = performanceFolder.getDataSource();
		if (ds != null && ! ds.equals("")) {
			PMDataSourceVO vo = new PMDataSourceVO();
			vo.dataSource = ds;
			vo.collectionDate = performanceFolder.getDataCollectionDate();
			vo.reportLabel = performanceFolder.getDateLabel();
			r.add(vo);
		}
		
		return r;
	}

	/**
	 * The id is a monitor folder whose parent is cast to ProjectInterface, so a group's folder
	 * fails here and is wrapped. Settings are persisted first, and then the program is regenerated
	 * and stored, so the stored file always reflects the settings just saved.
	 */
	public void savePerformanceMonitorTask(String id, PerformanceMonitorTaskDTO taskDto) throws PreconditionNotMeetException {
		try{
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
			ProjectInterface project = (ProjectInterface)performanceFolder.getParent();

			// The last list entry becomes the single data source. For example, with dsList [X, Y],
			// dataSource, dataCollectionDate and dateLabel take Y's values, so the single-source
			// fields and the list agree before persisting.
			if (taskDto.dsList != null && taskDto.dsList.size() > 0) {
				PMDataSourceVO vo = taskDto.dsList.get(taskDto.dsList.size() - 1);
				taskDto.dataSource = vo.dataSource;
				taskDto.dataCollectionDate = vo.collectionDate;
				taskDto.dateLabel = vo.reportLabel;
			}
			
			persistAttributes(performanceFolder, taskDto);
			
			// The stored file gets the logon statement built with false, as createJob also writes
			// it, while the job it later runs carries the variant built with true.
			String urlRegistry = executor.getDataStepLogonStatment(false);
			String code = urlRegistry + generatePerformanceMonitorTaskCode(project, taskDto, false); 
			// Written under the fixed name PerformanceMonitor.sas, which createJob and
			// handleMigration also use on this folder.
			performanceFolder.addTextFile(new ReaderAdapter(new StringReader(code)), "PerformanceMonitor.sas", true);

		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a job without running it. createPerformanceScheduler uses it. The DTO is reread from
	 * the repository, so settings not yet saved are not used. Any Throwable, a precondition
	 * failure included, is wrapped in RuntimeException.
	 */
	public MmJobDTO getJob(String taskId) {
		try {
			PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)this.getMmRepository().getObject(taskId);
			ProjectInterface project = (ProjectInterface)pmi.getParent();

			PerformanceMonitorTaskDTO taskDto = this.getPerformanceMonitorTaskDTO(taskId);
			
			// check for static data source type
			if ((taskDto.dataSource == null || taskDto.dataSource.length() < 1) 
				 && taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE) {
				throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
			}
			
			//validation
			this.validation(project, taskDto);

			String sasCode = this.generatePerformanceMonitorTaskCode(project, taskDto, false);

			return createJob(project, pmi, taskDto, sasCode);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	/**
	 * Writes the generated code to the folder and builds the job from the file just written. The
	 * code version is the last entry of that file's previous-version names, so the job points at
	 * this write. The job's own code uses the true logon variant, while the file keeps the false
	 * variant.
	 */
	private MmJobDTO createJob(ProjectInterface project, PerformanceMonitorInterface pmi,
			PerformanceMonitorTaskDTO taskDto, String sasCode) throws RemoteException, ServiceException {
		
		this.getRemoteModelManagement().getUserSessionFactory().getLocalUser();
		String urlRegistry = executor.getDataStepLogonStatment(true);
		String urlRegistry2 = executor.getDataStepLogonStatment(false);
		ContentInterface codeCont = pmi.addTextFile(
				new ReaderAdapter(new StringReader(urlRegistry2 + sasCode)), "PerformanceMonitor.sas", true);
		
		// get(size - 1) throws when the version list is empty, so the write above must leave at
		// least one version name.
		List versionNames = codeCont.getPreviousVersionNames();
		MmJobDTO job = new MmJobDTO();
		job.setCodeLocation(codeCont.getPathUrl().getAbsolutePath());
		job.setCodeVersion("" + versionNames.get(versionNames.size() - 1));

		String code = urlRegistry + sasCode;
		job.getSASCodes().add(code);
		job.setJobName(pmi.getName());
		job.setJobUuid(pmi.getGUID());
		job.setWorkspaceServer(pmi.getWorkspaceServer());
		job.setProjectName(project.getName());
		job.setProjectUuid(project.getGUID());
		
		// Single-project runs carry modelUUID. For group runs it may be null, and then the UUID
		// stored for this project's path URL in modelUUIDs is used.
		String uuid = taskDto.modelUUID;
		if (uuid == null) {
			uuid =  taskDto.modelUUIDs.get(project.getPathUrl().toString());
		}
		AnalyticalModelInterface model = (AnalyticalModelInterface)
				getMmRepository().getObjectByUUID(uuid);
		// Version name and id are taken from the version that contains the chosen model, not from
		// the default scoring version.
		VersionInterface version = model.findParentVersion();
		job.setVersionName(version.getName());
		job.setVersionUuid(version.getGUID());
		job.setWebDavID(pmi.getPathUrl().toString());
		job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(pmi.getEntityKey()));
		return job;
	}
	
	@Override
	public MmJobDTO updateJobLog(String log, String taskId) throws RemoteException, ServiceException {
		PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)this.getMmRepository().getObject(taskId);
		MmJobDTO job = new MmJobDTO();
		ContentInterface logCI = pmi.addTextFile(
			new ReaderAdapter(new StringReader(log)), "PerformanceMonitor.log", true);
		job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
		java.util.List logVersions = logCI.getPreviousVersionNames();
		job.setLogVersion("" + logVersions.get(logVersions.size() - 1));
		job.setWebDavID(taskId);
		job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(pmi.getEntityKey()));

		return job;
	}

	/**
	 * Runs the task synchronously: it validates, generates code, creates the job and blocks in
	 * deployMMScoringJobImmediateWait until a status returns. The returned PMExecutionLog holds
	 * the job log and the error flags worked out below.
	 */
	public PMExecutionLog executePerformanceMonitorTask(String id) {
		try{
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
			ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
			PerformanceMonitorTaskDTO taskDto = this.getPerformanceMonitorTaskDTO(id);

			// validation
			this.validation(project, taskDto);

			String sasCode = this.generatePerformanceMonitorTaskCode(project, taskDto, false);

			MmJobDTO job = createJob(project, performanceFolder, taskDto, sasCode);
			job.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);

			MmJobStatus jobStatus = this.jobService.deployMMScoringJobImmediateWait(job);
 
			// Log and listing files are stored, and the job service is told about them, only for a
			// Completed status, compared ignoring case. For any other status nothing is stored,
			// but the flags below are still computed.
			if("Completed".equalsIgnoreCase(jobStatus.getJobStatus())){
				//store the log.
				ContentInterface logCI = performanceFolder.addTextFile(
					new ReaderAdapter(new StringReader(JobUtil.getLog(jobStatus))), "PerformanceMonitor.log", true);
				job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
				java.util.List logVersions = logCI.getPreviousVersionNames();
				job.setLogVersion("" + logVersions.get(logVersions.size() - 1));

				//store the result.
				ContentInterface resultCI = performanceFolder.addTextFile(
					new ReaderAdapter(new StringReader(JobUtil.getResult(jobStatus))), "PerformanceMonitor.lst", true);
				job.setOutputLocation(resultCI.getPathUrl().getAbsolutePath());
				java.util.List resultVersions = resultCI.getPreviousVersionNames();
				job.setOutputVersion("" + resultVersions.get(resultVersions.size() - 1));

				//update the job
				JobUtil.updateJobWithExecStatus(job, jobStatus);
				jobService.updateJobLog(job);
			}

			// When SAS reported an error and the log lacks TASK_EXEC_OK_FLAG, perfError is set. If
			// perfError is still false after that, the error is attributed to the dashboard step.
			// For example, an error with the flag present sets dashboardError, provided the
			// constructor left perfError false.
			boolean hasSASError = JobUtil.hasSASError(jobStatus);
			String log = JobUtil.getLog(jobStatus);
			PMExecutionLog result = new PMExecutionLog(log, hasSASError, hasSASError);
			if (hasSASError) {
				int taskFlag = log.indexOf(TASK_EXEC_OK_FLAG);
				// if task does not execute
				if (taskFlag < 0) {
					result.perfError = true;  
				}
				// when perf task succeeds, but dashboard fails
				if (result.perfError == false) {
					result.dashboardError = true;
				}
			}
			return result;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies group settings to the group's folder, then to each sub-project. Unlike the execute
	 * variant, it does not set the target fields on the group itself.
	 */
	public void savePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto) {		
		try{
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)this.getMmRepository().getObject(projGroupId);
			PerformanceMonitorInterface projectGroupPerformanceFolder = this.getMonitorFolder(projectGroup);
			
			//update performance task information under the project group
			this.persistAttributes(projectGroupPerformanceFolder, taskDto);

			//save the target attributes from the performance task to each sub-project
			Set<ProjectInterface> projects = getProjects(projectGroup);
			for(ProjectInterface project : projects){
				// Blank or whitespace-only values leave the project's own attribute alone. For
				// example, a targetLevel of " " trims to length 0 and is skipped, so only shared
				// values typed into the group form overwrite sub-projects.
				if (taskDto.targetLevel != null && taskDto.targetLevel.trim().length() > 0) {
					project.setMMAttribute("ClassTargetLevel", taskDto.targetLevel);
				}
				if (taskDto.targetVariable != null && taskDto.targetVariable.trim().length() > 0) {
					project.setMMAttribute("ClassTargetVar", taskDto.targetVariable);
				}
				if (taskDto.targetEventValue != null && taskDto.targetEventValue.trim().length() > 0) {
					project.setMMAttribute("ClassTargetEvent", taskDto.targetEventValue);
				}
				if (taskDto.outputProbVariable != null && taskDto.outputProbVariable.trim().length() > 0) {
					project.setMMAttribute("EventProbabilityRole", taskDto.outputProbVariable);
				}
				if (taskDto.outputPredictionVariable != null && taskDto.outputPredictionVariable.trim().length() > 0) {
					project.setMMAttribute("PredictionRole", taskDto.outputPredictionVariable);
				}
				// update then refresh, the same pair persistAttributes uses after its writes.
				project.update();
				project.refresh();

				// save individual subprojects' performance folders;
				this.persistAttributesToProjectFromProjectGroup(project, taskDto);
				// check that a static data source is defined
				if ((taskDto.dataSource == null || taskDto.dataSource.length() < 1) 
					 && taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE) {
					// The check runs inside the loop, after this project's attributes and folder
					// have been saved, so a throw stops the loop and keeps the writes already
					// made.
					throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * For each sub-project, the shared settings are copied down and the project's own DTO is
	 * reread. The code is generated with forProjectGroup set, so the champion model and the
	 * segment filter are used, and the job is run and waited on. The caller's models list is
	 * returned with a status set on each model that was run.
	 */
	public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto) {		
		try{
			
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)this.getMmRepository().getObject(projGroupId);
			PerformanceMonitorInterface projectGroupPerformanceFolder = this.getMonitorFolder(projectGroup);

			//update performance task information under the project group
			this.persistAttributes(projectGroupPerformanceFolder, taskDto);

			//save the common target attributes from the performance task to project group 
			projectGroup.setTargetLevel(taskDto.targetLevel);
			projectGroup.setTargetVariable(taskDto.targetVariable);
			projectGroup.setTargetEventValue(taskDto.targetEventValue);
			projectGroup.setOutputProbVariable(taskDto.outputProbVariable);
			projectGroup.setOutputPredictionVariable(taskDto.outputPredictionVariable);
			
			//save the target attributes from the performance task to each sub-project
			Set<ProjectInterface> projects = getProjects(projectGroup);
			for(ProjectInterface project : projects){
				if (taskDto.targetLevel != null && taskDto.targetLevel.trim().length() > 0) {
					project.setMMAttribute("ClassTargetLevel", taskDto.targetLevel);
				}
				if (taskDto.targetVariable != null && taskDto.targetVariable.trim().length() > 0) {
					project.setMMAttribute("ClassTargetVar", taskDto.targetVariable);
				}
				if (taskDto.targetEventValue != null && taskDto.targetEventValue.trim().length() > 0) {
					project.setMMAttribute("ClassTargetEvent", taskDto.targetEventValue);
				}
				if (taskDto.outputProbVariable != null && taskDto.outputProbVariable.trim().length() > 0) {
					project.setMMAttribute("EventProbabilityRole", taskDto.outputProbVariable);
				}
				if (taskDto.outputPredictionVariable != null && taskDto.outputPredictionVariable.trim().length() > 0) {
					project.setMMAttribute("PredictionRole", taskDto.outputPredictionVariable);
				}
				project.update();
				project.refresh();
				
				// save individual subprojects' performance folders;
				PerformanceMonitorInterface performanceFolder = project.getPerformanceMonitorFolder();
				this.persistAttributesToProjectFromProjectGroup(project, taskDto);
				if ((taskDto.dataSource == null || taskDto.dataSource.length() < 1) 
					 && taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE) {
					throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
				}
				// Rereading through the project path runs handleMigration and picks up the
				// attributes just saved, including this project's modelUUID taken from the group's
				// modelUUIDs.
				PerformanceMonitorTaskDTO projTaskDto = this.getPerformanceMonitorTaskDTOByProjectId(project.getPathUrl().toString());

				// Generation with true replaces this project DTO's dsList with one entry built
				// from its single data-source fields.
				String sasCode = this.generatePerformanceMonitorTaskCode(project, projTaskDto, true);

				MmJobDTO job = createJob(project, performanceFolder, projTaskDto, sasCode);
				job.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);

				MmJobStatus jobStatus = this.jobService.deployMMScoringJobImmediateWait(job);

				if("Completed".equalsIgnoreCase(jobStatus.getJobStatus())){
					//store the log.
					ContentInterface logCI = performanceFolder.addTextFile(
						new ReaderAdapter(new StringReader(JobUtil.getLog(jobStatus))), "PerformanceMonitor.log", true);
					job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
					java.util.List logVersions = logCI.getPreviousVersionNames();
					job.setLogVersion("" + logVersions.get(logVersions.size() - 1));

					// Group runs store no listing file, so the output fields get this literal
					// instead of a location and version.
					job.setOutputLocation("MM_JOB_NA");
					job.setOutputVersion("MM_JOB_NA");
					//update the job
					JobUtil.updateJobWithExecStatus(job, jobStatus);
					jobService.updateJobLog(job);
				}

				// Only the model whose UUID equals this project's modelUUIDs entry is marked. A
				// project absent from modelUUIDs yields null, matches nothing, and leaves every
				// status unchanged.
				boolean hasSASError = JobUtil.hasSASError(jobStatus);
				for (PublishModelToDatabaseDTO model: taskDto.models){
					if (model.getModelUUID().equals(taskDto.modelUUIDs.get(project.getPathUrl().toString()))){
						if(hasSASError){
							model.setStatus("FAILD");
						} else{
							model.setStatus("Completed");
						}
						break;
					}
				}
			}

			return taskDto.models;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}


	/**
	 * Returns an empty string when the table named by dataSource has the target variable and every
	 * in-use input. Otherwise it returns one formatted message per problem, each followed by a
	 * line separator. Column names are compared ignoring case.
	 */
	public String validateDataSourceCondition(String id, PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException {
		boolean existtargetVariable = false;
		String message = "";
		String noExistInputVariable = null;

		PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
		ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
		Map<String, Object> projectProperties = project.getProperties();
		String targetVar = (String)projectProperties.get("ClassTargetVar");


		List<String> inputVariableInUse = taskDto.inputVariablesInUse;

		PhysicalTableInterface physicalTable = this.getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
		List<ColumnInterface> columms = physicalTable.getColumns();
		Iterator<ColumnInterface> iterator = columms.iterator();
		List<String> columnNames = new ArrayList<String>();
		ColumnInterface column = null;
		String columnName = null;
		while(iterator.hasNext()){
			column = iterator.next();
			columnName = column.getName();
			columnNames.add(columnName);
		}
		// Prediction projects pass the target check without looking at columns. A function other
		// than prediction or classification always fails it.
		if("prediction".equals(project.getModelFunction())){
			existtargetVariable = true;
		}else if("classification".equals(project.getModelFunction())){
			Iterator<String> columnNamesIterator = columnNames.iterator();
			while(columnNamesIterator.hasNext()){
				columnName = columnNamesIterator.next();
				if(targetVar.equalsIgnoreCase(columnName)){
					existtargetVariable = true;
					break;
				}
			}
		}

		String inputVariableName = null;
		StringBuffer buffer = new StringBuffer();
		boolean exist = false;
		int index = 0;
		int size = columnNames.size();
		int inputSize = inputVariableInUse.size();
		int noExistInputNumber = 0;
		// Each missing input is added to the list. For example, inputs [A, B, C] against columns
		// [a, c] report only B.
		for(int number = 0; number < inputSize; number++){
			inputVariableName = inputVariableInUse.get(number);
			index = 0;
			exist = false;

			for(;index < size; index++){
				columnName = columnNames.get(index);
				if(inputVariableName.equalsIgnoreCase(columnName)){
					exist = true;
					break;
				}
			}
			if(!exist){
				noExistInputNumber++;
				buffer.append(inputVariableName);
				// The separator is skipped only after the last input overall. With inputs [A, B],
				// where A is missing and B exists, the list is A followed by a trailing separator.
				if(number != inputSize - 1){
					buffer.append(System.getProperty("line.separator"));
				}
			}
		}
		noExistInputVariable = buffer.toString();
		
		
		if(!existtargetVariable){
			message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"), targetVar)
					 + System.getProperty("line.separator");
		}
		if(noExistInputNumber > 0){
			// With two or more missing names, two leading separators put the list on its own lines
			// below the message text.
			if(noExistInputNumber > 1){
				noExistInputVariable = System.getProperty("line.separator") + System.getProperty("line.separator") + noExistInputVariable;
			}
			message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.project.input.variable.error.fmt.txt"), noExistInputVariable)
					 + System.getProperty("line.separator");
		}
		return message;
	}

	/**
	 * A target variable set on the DTO is checked once against the table's columns. Otherwise each
	 * sub-project's ClassTargetVar is checked, with one message per failing project. Input
	 * variables are not checked on this path.
	 */
	public String validateDataSourceConditionForGroupProject(String projGroupId, PerformanceMonitorTaskDTO taskDto)
			throws RemoteException, ServiceException {
		boolean existtargetVariable = false;
		String message = "";
		String noExistInputVariable = null;

		ProjectGroupInterface projectGroup = (ProjectGroupInterface)this.getMmRepository().getObject(projGroupId);
		Set<ProjectInterface> projects = getProjects(projectGroup);

		PhysicalTableInterface physicalTable = this.getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
		List<ColumnInterface> columms = physicalTable.getColumns();
		Iterator<ColumnInterface> iterator = columms.iterator();
		List<String> columnNames = new ArrayList<String>();
		ColumnInterface column = null;
		String columnName = null;
		while(iterator.hasNext()){
			column = iterator.next();
			columnName = column.getName();
			columnNames.add(columnName);
		}

		if (taskDto.targetVariable != null && !"".equals(taskDto.targetVariable)) {
			String targetVar = taskDto.targetVariable;
			Iterator<String> columnNamesIterator = columnNames.iterator();
			while(columnNamesIterator.hasNext()){
				columnName = columnNamesIterator.next();
				if(targetVar.equalsIgnoreCase(columnName)){
					existtargetVariable = true;
					break;
				}
			}
			
			if(!existtargetVariable){
				message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"), targetVar)
						 + System.getProperty("line.separator");
			}
		} else {
			for(ProjectInterface project : projects){
				
				Map<String, Object> projectProperties = project.getProperties();
				String  targetVar = (String)projectProperties.get("ClassTargetVar");
				existtargetVariable = false;
				
				if("prediction".equals(project.getModelFunction())){
					existtargetVariable = true;
				}else if("classification".equals(project.getModelFunction())){
					Iterator<String> columnNamesIterator = columnNames.iterator();
					while(columnNamesIterator.hasNext()){
						columnName = columnNamesIterator.next();
						if(targetVar.equalsIgnoreCase(columnName)){
							existtargetVariable = true;
							break;
						}
					}
				}
				
				if(!existtargetVariable){
					message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"), targetVar)
							 + System.getProperty("line.separator");
				}
			}
		}
		return message;
	}
	
	/**
	 * Persist the attributes from the performance task of group project to each sub-project. 
	 * Warning: NO SAS code (sas file, score code etc) promulgation.
	 */
	private void persistAttributesToProjectFromProjectGroup(ProjectInterface project,
			PerformanceMonitorTaskDTO taskDto) {
		// Keeps only the in-use names this sub-project actually has, by exact case. A name listed
		// twice in the DTO is added twice. workspaceServer, dataSourceType, library,
		// prefixToRemove and isDashboardAuto are not copied, so each sub-project keeps its own
		// values for these.
		List<String> projectInputVariablesInUse = new ArrayList<String>();
		List<String> projectOutputVariablesInUse = new ArrayList<String>();
		
		try {
			PerformanceMonitorInterface performanceFolder =  project.getPerformanceMonitorFolder();

			for (Variable inputVariable : project.getProjectInputVars()) {
				for (String inputVariableInUse : taskDto.inputVariablesInUse) {
					if (inputVariable.getName().equals(inputVariableInUse)) {
						projectInputVariablesInUse.add(inputVariableInUse);
					}
				}
			}
			for (Variable outputVariable : project.getProjectOutputVars()) {
				for (String outputVariableInUse : taskDto.outputVariablesInUse) {
					if (outputVariable.getName().equals(outputVariableInUse)) {
						projectOutputVariablesInUse.add(outputVariableInUse);
					}
				}
			}
			
			// override the attributes
			if (taskDto.overrideAttributes) {
				performanceFolder.setCharacteristicAlertCondition(taskDto.characteristicAlertCondition);
				performanceFolder.setCharacteristicWarningCondition(taskDto.characteristicWarningCondition);
				performanceFolder.setStabilityAlertCondition(taskDto.stabilityAlertCondition);
				performanceFolder.setStabilityWarningCondition(taskDto.stabilityWarningCondition);
				performanceFolder.setAssessmentAlertCondition(taskDto.assessmentAlertCondition);
				performanceFolder.setAssessmentWarningCondition(taskDto.assessmentWarningCondition);
			}
			
			performanceFolder.setInputVariableNames(projectInputVariablesInUse);
			performanceFolder.setOutputVariableNames(projectOutputVariablesInUse);
			performanceFolder.setDataSource(taskDto.dataSource);
			performanceFolder.setDataCollectionDate(taskDto.dataCollectionDate);
			performanceFolder.setDateLabel(taskDto.dateLabel);
			performanceFolder.setDataSources(taskDto.dsList);
			performanceFolder.setRunScoringFlag(taskDto.runScoringFlag);
			performanceFolder.setContacts(taskDto.contacts);
			// Null when the project has no entry in modelUUIDs, that is, when it had no default
			// scoring version when the group DTO was built.
			performanceFolder.setModelUUID(taskDto.modelUUIDs.get(project.getPathUrl().toString()));
			performanceFolder.setIsHPUsed(taskDto.isHPUsed);
			
			performanceFolder.update();
			performanceFolder.refresh();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A group id is checked with the group rules, and a monitor folder id with the project rules,
	 * including validation of the project's settings. Any other object type passes without checks.
	 * Precondition failures are rethrown as they are, and other failures are wrapped.
	 */
	public void checkPrecondition(String id)  throws PreconditionNotMeetException{
		try{
			MetadataInterface mi = this.getMmRepository().getObject(id);
			if(mi instanceof ProjectGroupInterface){
				this.checkGroupPrecondition((ProjectGroupInterface)mi);
			}else if(mi instanceof PerformanceMonitorInterface){
				PerformanceMonitorInterface performanceFolder  =  (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
				FolderInterface selectedFolder = performanceFolder.getParent();
				// The parent is fetched again by path and cast to ProjectInterface, so this branch
				// expects a project's folder.
				ProjectInterface project  =  (ProjectInterface)this.getMmRepository().getObject(selectedFolder.getPathUrl().toString());
				this.checkPrecondition(project, true);
			}
		}catch(PreconditionNotMeetException pe){
			throw pe;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * The group's function must be classification or prediction, ignoring case. Then each Project
	 * subfolder is checked in order, and the first one with problems throws a message that can
	 * combine a missing champion and a not-applicable function.
	 */
	private void checkGroupPrecondition(ProjectGroupInterface projectGroup) throws RemoteException, ServiceException, PreconditionNotMeetException{
		String function = projectGroup.getModelFunction();
		
		if(! (function.equalsIgnoreCase("classification") || function.equalsIgnoreCase("prediction"))){
			throw new PreconditionNotMeetException(RB.getStringResource("PerformanceTask.group.not.applicable.txt"));
		}
		
		List<FolderInterface> subfolders =projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			ProjectInterface project = null;
			if (folder.getType().equals("Project")){
				project = (ProjectInterface)folder;
				String msg = "";
				AnalyticalModelInterface model = project.getChampionModel();
				if(model == null){
					msg += RB.getStringResource("ProjectGroup.PerformanceForm.msg.pls.set.champion.model.txt")+ " ";
				}
				try {
					Map<String, Object> projectProperties = project.getProperties();
					String targetLevel = (String)projectProperties.get("ClassTargetLevel");
					// A blank or missing target level counts as both binary and interval. For
					// example, Function "prediction" with an empty level passes, while Function
					// "prediction" with level "binary" is reported as not applicable.
					boolean isBinary = (targetLevel == null || targetLevel.equals("") || "binary".equalsIgnoreCase(targetLevel));
					boolean isInterval = (targetLevel == null || targetLevel.equals("") || "interval".equalsIgnoreCase(targetLevel));
					
					String func = (String)projectProperties.get("Function");
					if ("classification".equalsIgnoreCase(func) && isBinary) {
					} else if ("prediction".equalsIgnoreCase(func) && isInterval) {
					} else  {
						msg += RB.getStringResource("PerformanceTask.group.not.applicable.txt");
					}
				}catch(Exception e) {
					throw new RuntimeException(e);		
				}
				if(!"".equals(msg)){
					throw new PreconditionNotMeetException(msg);
				}
			}
		}
	}

	
	private void checkProjectPrecondition(ProjectInterface project) throws PreconditionNotMeetException{
		String msg = "";
		try {
			AnalyticalModelInterface model = project.getChampionModel();
			if(model == null){
				msg += RB.getStringResource("ProjectGroup.PerformanceForm.msg.pls.set.champion.model.txt");
			}
		}catch(Exception e) {
			throw new RuntimeException(e);					
		}
		if(!"".equals(msg)){
			throw new PreconditionNotMeetException(msg);
		}
	}
		
	
	
	/**
	 * Collects every problem into one message. A missing champion is always checked. With
	 * validateProject set, the Function property, the target level and the model function must
	 * together fall into the binary classification case or the interval prediction case. Each case
	 * then requires its own role variables.
	 */
	private void checkPrecondition(ProjectInterface project, boolean validateProject) throws PreconditionNotMeetException{
		String msg = "";
		try {
			AnalyticalModelInterface model = project.getChampionModel();
			if(model == null){
				msg += RB.getStringResource("PerformanceForm.msg.pls.set.champion.model.txt")+ " ";
			}
			
			if (validateProject) {
				String modelFunc = project.getModelFunction();
				Map<String, Object> projectProperties = project.getProperties();
				String  targetLevel = (String)projectProperties.get("ClassTargetLevel");
				String func = (String)projectProperties.get("Function");
				// A blank target level fails here, unlike in the group check. For example,
				// Function "any" with level "binary" and model function "classification" needs the
				// event probability variable, the target variable and the target event.
				if (("classification".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "binary".equalsIgnoreCase(targetLevel) 
						&& "classification".equalsIgnoreCase(modelFunc)) {
					// toString is used because this property's stored value is not cast to String
					// the way the others are.
					String eventProbVar = projectProperties.get("EventProbabilityRole") == null ? null : projectProperties.get("EventProbabilityRole").toString();
					String targetEvent = (String)projectProperties.get("ClassTargetEvent");
					String targetVar = (String)projectProperties.get("ClassTargetVar");
					if (eventProbVar == null || eventProbVar.equals("")) {
						msg += RB.getStringResource("PerformanceForm.msg.pls.input.event.probability.variable.txt") + System.getProperty("line.separator");
					}
					if (targetVar == null || targetVar.equals("")) {
						msg += RB.getStringResource("PerformanceForm.msg.pls.input.target.variable.txt") + System.getProperty("line.separator");
					}
					if (targetEvent == null || targetEvent.equals("")) {
						msg += RB.getStringResource("PerformanceForm.msg.pls.input.target.event.txt") + System.getProperty("line.separator");
					}
				} else if (("prediction".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "interval".equalsIgnoreCase(targetLevel)
						&& "prediction".equalsIgnoreCase(modelFunc)) {
					// In the interval case, only the prediction role is required.
					String predictedVar = project.getPredictionRole();
					if (predictedVar == null || predictedVar.equals("")) {
						msg += RB.getStringResource("PerformanceForm.msg.pls.input.predicted.variable.txt") + System.getProperty("line.separator");
					}
				} else  {
					msg += RB.getStringResource("PerformanceTask.not.applicable.txt");
				}
			}
		}catch(Exception e) {
			throw new RuntimeException(e);					
		}
		if(!"".equals(msg)){
			throw new PreconditionNotMeetException(msg);
		}
	}	

	/**
	 * An empty data source fails only for the static source type. The chosen modelUUID must then
	 * be the champion's GUID or appear among the challengers. For example, with no challenger list
	 * and modelUUID equal to the champion GUID, the check passes.
	 */
	private void validation(ProjectInterface project, PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException {
		//check if contains dataSource
		if(taskDto.dataSource == null || taskDto.dataSource.length() < 1) {
			if (taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE) {
				throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
			}
		}

		//check if contains a model
		List<String> challengers = project.getChallengerModels();
		String championModelID = project.getChampionModel().getGUID();
		if( (challengers != null && !challengers.contains(taskDto.modelUUID) && !taskDto.modelUUID.equals(championModelID)) ||
			(challengers == null && !taskDto.modelUUID.equals(championModelID))) {
			throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.model.not.qualified.txt"));
		}
	}

	/**
	 * Writes every setting the folder keeps from the DTO, then calls update and refresh.
	 * handleMigration passes a DTO that is only partly filled, so the fields it leaves unset are
	 * written with the DTO's default values.
	 */
	private void persistAttributes(PerformanceMonitorInterface performanceFolder,
			PerformanceMonitorTaskDTO taskDto) {
		try {
			performanceFolder.setInputVariableNames(taskDto.inputVariablesInUse);
			performanceFolder.setOutputVariableNames(taskDto.outputVariablesInUse);
			performanceFolder.setCharacteristicAlertCondition(taskDto.characteristicAlertCondition);
			performanceFolder.setCharacteristicWarningCondition(taskDto.characteristicWarningCondition);
			performanceFolder.setStabilityAlertCondition(taskDto.stabilityAlertCondition);
			performanceFolder.setStabilityWarningCondition(taskDto.stabilityWarningCondition);
			performanceFolder.setAssessmentAlertCondition(taskDto.assessmentAlertCondition);
			performanceFolder.setAssessmentWarningCondition(taskDto.assessmentWarningCondition);
			performanceFolder.setDataSource(taskDto.dataSource);
			performanceFolder.setDataCollectionDate(taskDto.dataCollectionDate);
			performanceFolder.setDateLabel(taskDto.dateLabel);
			performanceFolder.setDataSources(taskDto.dsList);
			performanceFolder.setRunScoringFlag(taskDto.runScoringFlag);
			performanceFolder.setContacts(taskDto.contacts);
			performanceFolder.setModelUUID(taskDto.modelUUID);
			performanceFolder.setIsHPUsed(taskDto.isHPUsed);
			performanceFolder.setWorkspaceServer(taskDto.workspaceServer);
			performanceFolder.setDataSourceType(taskDto.dataSourceType);
			performanceFolder.setLibrary(taskDto.library);
			performanceFolder.setPrefixToRemove(taskDto.prefixToRemove);
			performanceFolder.setIsDashboardAuto(taskDto.isDashboardAuto);
			performanceFolder.update();
			performanceFolder.refresh();

		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Matches the library by exact name. It returns null when no library matches, and the code
	 * generator calls methods on the result directly.
	 */
	private SASLibraryInterface getLibraryByTask(PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException {
		SASLibraryInterface[] libs = this.getRemoteModelManagement().getSASLibraries();
		for (SASLibraryInterface lib: libs) {
			if (lib.getName().equals(taskDto.library)) {
				return lib;
			}
		}
		return null;
	}
	
	/**
	 * forProjectGroup selects the project's champion model instead of the DTO's modelUUID, and
	 * adds the segment filter. Fixed macro settings are appended first, and the template is filled
	 * last. MessageFormat replaces the template's {0} to {4} with library statements, segment
	 * filter, contact step, score code and data lines, in that order, and treats the template's
	 * single quotes and braces as format syntax.
	 */
	private String generatePerformanceMonitorTaskCode(ProjectInterface project, PerformanceMonitorTaskDTO taskDto, Boolean forProjectGroup){
		try{
			String enter = System.getProperty("line.separator");
			Map<String, Object> projectProperties = project.getProperties();
			AnalyticalModelInterface model = null;
			if (forProjectGroup)
			{
				model = project.getChampionModel();
			} else {
				model = (AnalyticalModelInterface)
						getMmRepository().getObjectByUUID(taskDto.modelUUID);

			}
			VersionInterface version = model.findParentVersion();
			String keepVariableString = "";
			String dropVariableString = "";

			// Outputs become _MM_KeepVars and inputs become _MM_CAKeepVars, each as a
			// space-separated list. For example, inputs [AGE, INCOME] give "AGE INCOME".
			for(String variable : taskDto.outputVariablesInUse) {
				keepVariableString += " " + variable;
			}

			for(String variable : taskDto.inputVariablesInUse) {
				dropVariableString += " " + variable;
			}

			keepVariableString = keepVariableString.trim();
			dropVariableString = dropVariableString.trim();

			String target = "";
			if(projectProperties.get("ClassTargetVar") != null) {
				target = projectProperties.get("ClassTargetVar").toString();
			}

			// Missing roles become empty strings, so the %let lines below assign empty values and
			// never the text null.
			String eventProbVar = project.getMMAttribute("EventProbabilityRole") == null ? "" 
					: project.getMMAttribute("EventProbabilityRole");
			String predictedVar = project.getPredictionRole() == null ? "" 
					: project.getPredictionRole();

			String startupCode = projectService.getStartupCode(project.getPathUrl().toString());

			StringBuilder sb = new StringBuilder();
			//start up code
			sb.append(startupCode).append(enter);
			// Dynamic sources need the libref statement of the library named in the DTO before the
			// template's data steps run.
			if (taskDto.dataSourceType == Constants.DataSourceType.DYNAMIC_DATA_SOURCE) {
				sb.append(getLibraryByTask(taskDto).generateLibref());
			}
			// %nrstr also masks & and %, so paths and URLs that contain them are not resolved as
			// macro references. %str is used for names and ids.
			sb.append("%let _MM_ProjectPath = %nrstr(" + project.getMMPath() + ");" + enter)
			.append("%let _MM_ProjectURLPath = %nrstr(" + project.getReadableUrl() + ");" + enter)
			.append("%let _MM_ProjectUUID = " + project.getGUID() + ";" + enter)
			.append("%let _MM_VersionName =  %str(" + version.getName() + ");" + enter)
			.append("%let _MM_ModelName =  %str(" + model.getName() + ");" + enter)
			.append(forProjectGroup ? "%let _MM_ModelID =  %str(" + model.getGUID() + ");"	+ enter 
											: "%let _MM_ModelID =  %str(" + taskDto.modelUUID + ");" + enter)
			.append("%let _MM_Url = %nrstr(" + model.getReadableUrl() + ");" + enter)
			.append("%let _MM_ScoreCodeType = %str(" + model.getScoreCodeType() + ");" + enter + enter)
			.append("%let _MM_ResultURLPath = %nrstr(" + project.getDefaultScoringVersion().getReadableUrl()+ "/Resources);" + enter + enter);

			if (taskDto.dataSourceType == Constants.DataSourceType.DYNAMIC_DATA_SOURCE) {
				sb.append("%let _MM_Auto_Perf_Lib = " + getLibraryByTask(taskDto).getLibref() + ";" + enter);
			} else {
				sb.append("%let _MM_Auto_Perf_Lib = ;" + enter);
			}
			if (taskDto.isDashboardAuto) {
				sb.append("%let _MM_Run_Dashboard = Y;" + enter);
			} else {
				sb.append("%let _MM_Run_Dashboard = N;" + enter);				
			}
			// The value is inserted as it is, so a null prefix appears as the text null in the
			// generated program.
			sb.append("%let _MM_Prefix2Remove = " + taskDto.prefixToRemove + ";" + enter);
			sb.append(Utility.getWebdavLibStatement(model, "SMMMODEL", false, false) + enter + enter);
			// &_MM_User and &_MM_Password are resolved only when the program runs.
			sb.append("libname mm_mart base \"&_MM_ResultURLPath\" webdav user=\"&_MM_User\" pass=\"&_MM_Password\" $mixed_case=yes;" + enter)
			.append("%let _MM_EventProbVar=" + eventProbVar + ";" + enter)
			.append("%let _MM_TargetVar=" + target + ";" + enter)
			.append("%let _MM_TargetLevel=" + projectProperties.get("ClassTargetLevel") + ";" + enter)
			.append("%let _MM_PredictedVar=" + predictedVar + ";" + enter)
			.append("%let _MM_TargetEvent=" + (projectProperties.get("ClassTargetEvent") == null ? "" : projectProperties.get("ClassTargetEvent")) + ";" + enter)
			.append("%let _MM_KeepVars=" + keepVariableString + ";" + enter)
			.append("%let _MM_CAKeepVars=" + dropVariableString + ";" + enter + enter)

			.append("%let _MM_CharacteristicAlert = %nrstr(" + taskDto.characteristicAlertCondition + ");" + enter)
			.append("%let _MM_CharacteristicWarning = %nrstr(" + taskDto.characteristicWarningCondition + ");" + enter)
			.append("%let _MM_StabilityAlert = %nrstr(" + taskDto.stabilityAlertCondition + ");" + enter)
			.append("%let _MM_StabilityWarning = %nrstr(" + taskDto.stabilityWarningCondition + ");" + enter)
			.append("%let _MM_ModelAssessmentAlert = %nrstr(" + taskDto.assessmentAlertCondition + ");" + enter)
			.append("%let _MM_ModelAssessmentWarning = %nrstr(" + taskDto.assessmentWarningCondition + ");" + enter + enter)               

			.append("%let _MM_Trace = ON;" + enter + enter)

			.append("%let _mm_clean_data = N;" + enter)
			.append("%let _MM_SampleSeed = " + configuration.getReportInfoDTO().getReportRandomSeed() + ";" + enter)
			.append("%let _MM_SampleSize = " + configuration.getReportInfoDTO().getReportSampleSizeChar() + ";" + enter)
			.append("%let _MM_SaveSampleDataInDB = " + 
				(configuration.getReportInfoDTO().isPersistTempTables() ? "1" : "0") + ";" + enter);
			// The interval sample size is added only for prediction projects.
			if("prediction".equals(project.getModelFunction())){
				sb.append("%let _MM_SampleSize_Interval = " + configuration.getReportInfoDTO().getReportSampleSize() + ";" + enter);
			}

			// The HP flag is 1 when HP is used and 0 otherwise. The model flag is 0 for the
			// champion and 1 for any other model.
			sb.append("%let _mm_hpds2_flg = " + (taskDto.isHPUsed ? 1 : 0) + ";" + enter)
			.append("%let _MM_ModelFlag =" + (model.isChampion() ? "0" : "1") + ";" + enter)
			.append("%let _mm_max_bins = 10;" + enter)
			//dashboard
			.append("%global _mm_dashboard_dir;" + enter)
			.append("%let _mm_dashboard_dir = " + configuration.getDashboardWorkDir() + ";" + enter + enter)
			.append("/* Only HTML is supported in Model Manager 2.3 */" + enter)
			.append("%let _mm_report_format = html;" + enter)
			.append("/* style can be set as: Seaside,Meadow,Sketch,Harvest */" + enter)
			.append("%let _mm_report_style = Seaside;" + enter + enter)
			.append("/* _mm_force_run_dash_data can be set as: Y, N */" + enter)
			.append("/* Y means updating all reports and data tables */" + enter)

			.append("%global _mm_sas_locale;" + enter)
			.append("%let _mm_sas_locale = en_US;" + enter);
			if (taskDto.isHPUsed) {
				sb.append(configuration.getHPPerformanceStmt()).append(enter);
			}
			
			// Library statements are built from dsList before the group branch below replaces it.
			// In group runs, the librefs therefore come from the stored list, while the data lines
			// come from the single replacement entry.
			String libRefs = this.getDSLibnames(taskDto.dsList);
			String scoreCode = this.getScoreCode(model, taskDto, model.getModelProjectVarMap());
			String mailString = this.getContactsCode(taskDto.contacts);
			// for project group, data source info will be saved to a temp pmdatasource
			// object that will be used by performance code generation
			if (forProjectGroup) {
				// Clears and refills the list of the DTO passed in, so the caller sees the
				// one-entry list afterwards.
				taskDto.dsList.clear();
				PMDataSourceVO vo = new PMDataSourceVO();
				vo.dataSource = taskDto.dataSource;
				vo.reportLabel = taskDto.dateLabel;
				vo.collectionDate = taskDto.dataCollectionDate;
				taskDto.dsList.add(vo);
			}
			
			String dataSources = this.genDSDatalines(taskDto.dsList);
			String segFilter = "";
			if (forProjectGroup) {
				// Semicolons become " and ", so a condition such as "REGION='E';AGE>30" becomes
				// "REGION='E' and AGE>30". A condition whose first semicolon is at position 0 is
				// left unchanged, because indexOf must return more than 0.
				String condition = project.getSegmentCondition() ;
				if (condition.indexOf(';') > 0) {
					condition = condition.replace(";", " and ");
				}
				segFilter = "%let _mm_seg_filter=%nrstr(" + condition + ");";
			} else { 
				segFilter = "%let _mm_seg_filter=%nrstr();";
			}

			// The template is loaded from the application server on each call.
			String pmTempl = this.getRemoteModelManagement().loadFileFromAP("PerformanceMonitor.sas");
			sb.append( MessageFormat.format(pmTempl, 
					libRefs,
					segFilter,
					mailString,
					scoreCode,
					dataSources ));
			
			return sb.toString();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * In order to be compatible with the old management data structure
	 * 
	 * @param pmFolder
	 */
	private void handleMigration(PerformanceMonitorInterface pmFolder){
		// Legacy files separate the items of a list with this single character.
		String delimiter = String.valueOf((char)3);

		try{
			// Only the child named PerformanceMonitor.sas is read. It counts as legacy when it
			// contains "customer drop variables". Each value is the text after its marker, up to
			// the next "\n". A missing marker makes indexOf return -1, and the substring call then
			// throws, which is wrapped.
			List<MetadataInterface> children = pmFolder.getChildren();
			for(MetadataInterface metadata : children){
				if("PerformanceMonitor.sas".equals(metadata.getName())){
					MMContentInterface content = (MMContentInterface)metadata;
					String code = content.getContentAsString();
					if(code.contains("customer drop variables")){
						PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
						
						////// start fill the dto.
						String dropFlag = "customer drop variables: ";
						String dropStr = code.substring(code.indexOf(dropFlag));
						// The "\n" search runs on the text after the marker, so a value ends at
						// its own line break.
						dropStr = dropStr.substring(dropFlag.length(), dropStr.indexOf("\n"));
						String[] inputArray = dropStr.split(delimiter);
						for(int i = 0; i < inputArray.length; i++){
							dto.inputVariablesInUse.add(inputArray[i]);
						}
						String keepFlag = "customer keep variables: ";
						String keepStr = code.substring(code.indexOf(keepFlag));
						keepStr = keepStr.substring(keepFlag.length(), keepStr.indexOf("\n"));
						String[] outputArray = keepStr.split(delimiter);
						for(int i = 0; i < outputArray.length; i++){
							dto.outputVariablesInUse.add(outputArray[i]);
						}
						String dateTimeFlag = "customer date time: ";
						String dateTime = code.substring(code.indexOf(dateTimeFlag));
						dateTime = dateTime.substring(dateTimeFlag.length(), dateTime.indexOf("\n"));
						SimpleDateFormat loadSDF = new SimpleDateFormat("ddMMyyyy");
						// The legacy date has day, month and four-digit year with no separators.
						// An unparsable value throws ParseException, which is wrapped.
						dto.dataCollectionDate = loadSDF.parse(dateTime);
						String dateLabelFlag = "customer date label: ";
						String dateLabel = code.substring(code.indexOf(dateLabelFlag));
						dto.dateLabel = dateLabel.substring(dateLabelFlag.length(), dateLabel.indexOf("\n"));
						String dsFlag = "customer report datasrc: ";
						String responseDS = code.substring(code.indexOf(dsFlag));
						dto.dataSource = responseDS.substring(dsFlag.length(), responseDS.indexOf("\n"));
						PMDataSourceVO dsVO = new PMDataSourceVO();
						dsVO.dataSource = dto.dataSource;
						dsVO.collectionDate = dto.dataCollectionDate;
						dsVO.reportLabel = dto.dateLabel;
						dto.dsList = new ArrayList<PMDataSourceVO>();
						dto.dsList.add(dsVO);
						String contactFlag = "customer contact variables: ";
						String contactStr = code.substring(code.indexOf(contactFlag));
						contactStr = contactStr.substring(contactFlag.length(), contactStr.indexOf("\n"));
						String[] contactArray = contactStr.split(delimiter);
						ContactVO contact = new ContactVO();
						// Contact fields come in threes: email, alert flag, then job-status flag,
						// where only "Y" counts as true. A contact is added only when its third
						// field is read, so an incomplete trailing group is dropped.
						for (int i = 0; i < contactArray.length; i++) {
							if (i % 3 == 0 ) contact.email = contactArray[i];
							if (i % 3 == 1 ) contact.sendAlert = ("Y".equals(contactArray[i]) ? true : false);
							if (i % 3 == 2 ) {
								contact.sendJobStatus = ("Y".equals(contactArray[i]) ? true : false);
								dto.contacts.add(contact);
								contact = new ContactVO();
							}
						}
						String charFlag = "customer CharAlert: ";
						String charAlert = code.substring(code.indexOf(charFlag));
						charAlert = charAlert.substring(charFlag.length(), charAlert.indexOf("\n"));
						dto.characteristicAlertCondition = charAlert;
						
						String charWFlag = "customer CharWarning: ";
						String charWarning = code.substring(code.indexOf(charWFlag));
						charWarning = charWarning.substring(charWFlag.length(), charWarning.indexOf("\n"));
						dto.characteristicWarningCondition = charWarning;

						String stabFlag = "customer StabAlert: ";
						String  stabAlert = code.substring(code.indexOf(stabFlag));
						stabAlert = stabAlert.substring(stabFlag.length(), stabAlert.indexOf("\n"));
						dto.stabilityAlertCondition = stabAlert;
						
						String stabWFlag = "customer StabWarning: ";
						String stabWarning = code.substring(code.indexOf(stabWFlag));
						stabWarning = stabWarning.substring(stabWFlag.length(), stabWarning.indexOf("\n"));
						dto.stabilityWarningCondition = stabWarning;

						String maFlag = "customer MAAlert: ";
						String maAlert = code.substring(code.indexOf(maFlag));
						maAlert = maAlert.substring(maFlag.length(), maAlert.indexOf("\n"));
						dto.assessmentAlertCondition = maAlert;
						
						String maWFlag = "customer MAWarning: ";
						String maWarning = code.substring(code.indexOf(maWFlag));
						maWarning = maWarning.substring(maWFlag.length(), maWarning.indexOf("\n"));
						dto.assessmentWarningCondition = maWarning;
						
						// Legacy tasks always ran the score code, so migrated tasks keep scoring
						// on.
						dto.runScoringFlag = true;
						
						// The legacy file itself is not rewritten here. This conversion repeats on
						// each read until a save or a job run replaces PerformanceMonitor.sas.
						this.persistAttributes(pmFolder, dto);
					}else{
						//do nothing since the sas file have no customer drop variables. This is new version.
						break;
					}
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * The generated scoring code will be copied to performance monitor.
	 * 
	 * @param model
	 * @param taskDto
	 * @param varMap
	 */
	private String getScoreCode(AnalyticalModelInterface model, PerformanceMonitorTaskDTO taskDto, Map<String, String> varMap) throws RemoteException, ServiceException{
		// Returns an empty string unless runScoringFlag is set. Otherwise the model's score.sas,
		// plus EMPublishScore.sas for Scorecard models, is placed between start and end marker
		// comments. The scored output goes to work.mm_scored, and the post code then points the
		// report data at it.
		String scoreCode = "";
		String enter  = System.getProperty("line.separator");
		if(taskDto.runScoringFlag){
			String scorePreCode = "%let _MM_InputDS = &_MM_ReportDatasrc;" + enter + "%let _MM_OutputDS = work.mm_scored;" + enter + enter;
			String scorePostCode =  getScorePostcode(varMap);
			String scoreFileContent = ((MMContentInterface)model.getItem("score.sas")).getContentAsString();
			String emPublishScore = "";
			if ("Scorecard".equalsIgnoreCase(model.getModelAlgorithm())){
				emPublishScore = ((MMContentInterface)model.getItem("EMPublishScore.sas")).getContentAsString();
				if (emPublishScore == null) {
					emPublishScore = "";
				}
			}
			scoreCode = scorePreCode + "/*--------Score code starts----------*/" + enter;
			// Data Step code is wrapped in a data and set step reading &_MM_InputDS. SAS Program
			// code is used as it is. Any other type leaves only the markers and the post code.
			if("Data Step".equals(model.getScoreCodeType())){
				scoreCode =  scoreCode + "data &_MM_OutputDS;" + enter + "   set &_MM_InputDS;" + enter
						+ scoreFileContent + enter + emPublishScore + enter
						+ "run;" + enter;
			}else if("SAS Program".equals(model.getScoreCodeType())){
				scoreCode = scoreCode + scoreFileContent + emPublishScore + enter;
			}
			scoreCode = scoreCode + "/*--------Score code ends----------*/" + enter + enter + scorePostCode;
		}

		return scoreCode;
	}
	
	/**
	 * Points the report data at the scored table and splits the table name at the dot into library
	 * and member. A rename step is added only when some map value differs from its key ignoring
	 * case. Columns named by the value then take the key's name. For example, {Age=P_AGE} gives
	 * "rename P_AGE=Age".
	 */
	private String getScorePostcode(Map<String, String> varMap){
		String enter  = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("%let _MM_ReportDatasrc = &_MM_OutputDS;").append(enter);
		sb.append("%let _MM_OutputData=%substr(&_MM_OutputDS,%index(&_MM_OutputDS, .)+1);").append(enter);
		sb.append("%let _MM_OutLib=%substr(&_MM_OutputDS,1,%index(&_MM_OutputDS, .)-1);").append(enter);
		Set<String> keys = varMap.keySet();
		boolean skipProc = true;
		for (String key : keys) {
			if (!varMap.get(key).equalsIgnoreCase(key)) {
				skipProc = false;
				break;
			}
		}
		if (!skipProc) {
			sb.append("proc datasets library=&_MM_OutLib;").append(enter);
			sb.append("    modify &_MM_OutputData;").append(enter);
			sb.append("    rename");
			for (String key : keys) {
				if (!varMap.get(key).equalsIgnoreCase(key)) {
					sb.append(" ").append(varMap.get(key)).append("=").append(key);
				}
			}
			sb.append(";").append(enter);
			sb.append("run;").append(enter);
			sb.append("quit;").append(enter);
		}

		return sb.toString();
	}

	/**
	 * No contacts still yields an emailaddr step with the same columns and zero rows, so the
	 * template's use of that table stays the same. Each contact becomes one output row with Y or N
	 * flags.
	 */
	private String getContactsCode(List<ContactVO> contacts){
		if(contacts == null || contacts.size() == 0){
			return "data emailaddr;\n length address $50 sendAlertWarning sendJobStatus $1;\nrun; \n";
		}
		String enter  = System.getProperty("line.separator");
		StringBuilder mailStringBuilder = new StringBuilder();
		mailStringBuilder.append("data emailaddr;" + enter)
		.append("            length address $50 sendAlertWarning sendJobStatus $1;" + enter);

		for(ContactVO contact : contacts){
			mailStringBuilder.append("            address = \"" + contact.email + "\";" + enter);
			String sendAlertString = contact.sendAlert ? "Y" : "N";
			mailStringBuilder.append("            sendAlertWarning = \"" + sendAlertString + "\";" + enter );
			String sendJobStatusString = contact.sendJobStatus ? "Y" : "N";
			mailStringBuilder.append("            sendJobStatus = \"" + sendJobStatusString + "\";" + enter );
			mailStringBuilder.append("            output;" + enter + enter);
		}
		mailStringBuilder.append("        run;");
		return mailStringBuilder.toString();
	}
	
	/**
	 * Distinct libref statements for the tables in the list, in first-seen order, each followed by
	 * "\n". An empty or null list gives "".
	 */
	private String getDSLibnames(List<PMDataSourceVO> dsList) throws RemoteException, ServiceException {
		if (dsList == null || dsList.size() == 0) {
			return "";
		}
		
		List<String> libnames = new ArrayList<String>();
		for (PMDataSourceVO vo : dsList) {
			PhysicalTableInterface table = this.getRemoteModelManagement().getPhysicalTableInterface(vo.dataSource);
			String s = table.getLibrary().generateLibref();
			if (! libnames.contains(s)) {
				libnames.add(s);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		for (String s : libnames) {
			sb.append(s).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * One line per source in the form libref.table^datetime^label. The datetime is formatted with
	 * US month abbreviations, as in ddMMMyyyy:HH:mm:ss.
	 */
	private String genDSDatalines(List<PMDataSourceVO> dsList) {
		if (dsList == null || dsList.size() == 0) {
			return "";
		}

		 StringBuilder sb = new StringBuilder();
		 SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);
		 try {
			 for (PMDataSourceVO ds : dsList) {
				 PhysicalTableInterface table = this.getRemoteModelManagement().getPhysicalTableInterface(ds.dataSource);
				 sb.append(table.getLibrary().getLibref() + "." + table.getName()).append("^")
				 		.append(sdf.format(ds.collectionDate)).append("^")
				 			.append(ds.reportLabel).append("\n");
			 }
		 } catch(Exception e){
			 throw new RuntimeException(e);
		 }
		 
		 // Removes the "\n" after the last line. The empty-list return above keeps this from
		 // running on an empty builder.
		 sb.setLength(sb.length() - 1);
		 return sb.toString(); 
	}

	/**
	 * Runs the PMBaseline.sas template with the Resources path and the space-separated model
	 * UUIDs. It then reads "<uuid>_base=", "_periods=" and "_labels=" lines from the SAS log. A
	 * SAS error gives an empty map, and otherwise every requested UUID gets an entry, filled only
	 * when its baseline parses.
	 */
	public Map<String, PMDataDTO> getDataInfo(String id, List<String> modelUUID) throws RemoteException, ServiceException{
		Map<String, PMDataDTO> dataMap = new HashMap<String, PMDataDTO>();
		if(modelUUID == null || modelUUID.size() == 0){
			return dataMap;
		}

		PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
		ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
		
		String resURL =  project.getDefaultScoringVersion().getReadableUrl() + "/Resources";

		//convert to SAS code
		String codeTempl = this.getRemoteModelManagement().loadFileFromAP("PMBaseline.sas");
		StringBuilder sb = new StringBuilder();
		for(String uuid : modelUUID){
			sb.append(uuid).append(" ");
		}
		String sasCode = MessageFormat.format(codeTempl, resURL, sb.toString().trim()); 

		ExecutionResultsImpl result = this.getExecutor().execute(sasCode, false);
		if(! result.hasSASError()){
			String pattern = "yyyy-MM-dd'T'HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			
			String log = result.getSASLog();
			// The pattern has 21 characters, but the two quotes around T print nothing, so a
			// formatted value has 19 characters.
			int len = pattern.length() - 2;
			for(String uuid : modelUUID){
				PMDataDTO pmData = dataMap.get(uuid);
				if(pmData == null){
					pmData =  new PMDataDTO();
					dataMap.put(uuid, pmData);
				}
				String baselineStr =  Utility.getStringValue(log, uuid + "_base=", "\n");
				if(baselineStr != null && baselineStr.length() == len ){
					String periodsStr = Utility.getStringValue(log, uuid + "_periods=", "\n");
					String labelsStr = Utility.getStringValue(log, uuid + "_labels=", "\n");
					try{
						pmData.baseLine = sdf.parse(baselineStr);
						// The whole periods line must be longer than 19 characters, so a single
						// period of exactly 19 is skipped. Each 19-character item keeps only its
						// first 10 characters, the date part.
						if(periodsStr != null && periodsStr.length() > len){
							String[] periods = periodsStr.split(",");
							for(String s : periods){
								if(s.length() == len){
									pmData.periods.add(s.substring(0, ("yyyy-MM-dd").length()));
								}
							}
						}
						if(labelsStr != null && labelsStr.length() > 0){
							String[] labels = labelsStr.split(",");
							for(String s : labels){
								pmData.labels.add(s.trim());
							}
						}
					}catch(ParseException e){
					}
				}
			}
		}

		return dataMap;

	}
	
	@SuppressWarnings("unused")
	private void searchMissValueMapInProjectsList(List<ProjectInterface> projects, ProjectGroupMissingMap map, String projectProperty) {
		String temp = null;
		try {
			for (Iterator<ProjectInterface> projectIterator = projects.iterator(); projectIterator.hasNext();) {
				ProjectInterface project = projectIterator.next();
				temp = project.getMMAttribute(projectProperty);
				if (null != temp && !temp.isEmpty()) {
					if(!temp.equalsIgnoreCase(map.projectProperty)) {
						map.isMissing = true;
						if(map.projectProperty.isEmpty()) { //first time set property for the whole group
							map.projectProperty = temp;
						}
						break;
					}
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Validate.notEmpty throws IllegalArgumentException, wrapped below, on a null or empty list.
	 * For example, ["binary", "BINARY"] gives "binary" in the first project's spelling, while
	 * ["binary", ""] gives "".
	 */
	private String getProjectGroupLevelPropertyBySubprojects(final List<ProjectInterface> projects, final String propertyName) {
		try {
			Validate.notEmpty(projects);
			final String holder = projects.get(0).getMMAttribute(propertyName);
			for (final ProjectInterface project : projects) {
				final String p = project.getMMAttribute(propertyName);
				if(null == p || p.isEmpty() || !p.equalsIgnoreCase(holder)) {
					return "";
				}
			}
			return holder;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}
	
	/**
	 * RemoteException passes through unchanged. Any other failure is rethrown as RemoteException
	 * with the original as its cause.
	 */
	public Map<String,String> getScheduleProperties(String id) throws RemoteException {
		try {
			PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);
			return pmi.getScheduleProperties();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// the repository's lookup failure, as the only exception this member declares
			throw new RemoteException(e.getMessage(), e);
		}
	}
	
	/**
	 * Does nothing when the lookup returns null.
	 */
	public void updateScheduleProperties(String id, Map<String,String> props) throws RemoteException, ServiceException {
		PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)this.getMmRepository().getObject(id);		
		if (null != pmi) {
			pmi.updateScheduleProperties(props);
		}
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

	public void setConfiguration(Configuration configuration) 
	{
		this.configuration = configuration;
	}

	public ProjectServiceInterface getProjectService() 
	{
		return projectService;
	}

	public void setProjectService(ProjectServiceInterface projectService) 
	{
		this.projectService = projectService;
	}

	public JobManagementServiceInterface getJobService() {
		return jobService;
	}

	public void setJobService(JobManagementServiceInterface jobService) {
		this.jobService = jobService;
	}

	/**
	 * getJob validates the task and writes the program before anything is scheduled, and it fails
	 * with RuntimeException first if a precondition is not met. The schedule identifiers are
	 * stored on the folder only after deployMMJobScheduling returns.
	 */
	public Map<String, String> createPerformanceScheduler(String performanceFolderId,
			String sasFolderLocation, String schedulingServerName, String batchServerName,
			TriggerEventInfo triggerEvent) throws RemoteException, ServiceException {
		
		MmJobDTO mmJob = this.getJob(performanceFolderId);		
		mmJob.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);
		
		try {
			MmJobStatus status = this.getJobService().deployMMJobScheduling(mmJob, sasFolderLocation, schedulingServerName, batchServerName, triggerEvent);
			System.out.println("create scheduler status : " + status.getJobStatus());

			// store the schedule details on the performance folder
			Map<String,String> scheduleStatus = fillScheduleProperties(status);
			updateScheduleProperties(performanceFolderId, scheduleStatus);
			return scheduleStatus;
			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public void deletePerformanceSchedule(String performanceFolderId) throws RemoteException, ServiceException {
		Map<String,String> scheduleProps = this.getScheduleProperties(performanceFolderId);
		// These keys are the ones fillScheduleProperties wrote. Without a schedule the values are
		// null, and they are passed on as they are.
		String jesJobId = scheduleProps.get("JES_JobID");
		String jfJobId = scheduleProps.get("JF_JobID");
		String jfFlowId = scheduleProps.get("JF_FlowID");
		
		try {
			// If deletion fails, the stored identifiers are kept and a RemoteException is thrown.
			getJobService().deleteScheduledJob(jfFlowId, jfJobId, jesJobId);
		} catch (MMServiceException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
		
		Map<String,String> emptyProps = clearScheduleProperties();
		updateScheduleProperties(performanceFolderId, emptyProps);
	}

	/**
	 * Sixteen keys: six from the JES job, which alone adds the workspace server, five from the
	 * flow's job, and five from the flow.
	 */
	private Map<String, String> fillScheduleProperties(MmJobStatus status) {
		Map<String, String> schedulingProperties = new HashMap<String, String>();
		
		MmJobInfo jobInfo = status.getJESJobInfo();
		schedulingProperties.put("JES_JobID", jobInfo.getId());
		schedulingProperties.put("JES_JobName", jobInfo.getName());
		schedulingProperties.put("JES_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JES_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JES_JobTrigger", jobInfo.getTriggerDisplay());
		schedulingProperties.put("JES_JobWorkspaceServerName", jobInfo.getServerContext());

		jobInfo = status.getJFJobInfo();
		schedulingProperties.put("JF_JobID", jobInfo.getId());
		schedulingProperties.put("JF_JobName", jobInfo.getName());
		schedulingProperties.put("JF_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_JobTrigger", jobInfo.getTriggerDisplay());

		jobInfo = status.getJFFlowInfo();
		schedulingProperties.put("JF_FlowID", jobInfo.getId());
		schedulingProperties.put("JF_FlowName", jobInfo.getName());
		schedulingProperties.put("JF_FlowSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_FlowServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_FlowTrigger", jobInfo.getTriggerDisplay());
		
		return schedulingProperties;
	}

	/**
	 * Sets the same sixteen keys as fillScheduleProperties to empty strings, so every stored
	 * schedule value is overwritten.
	 */
	private Map<String, String> clearScheduleProperties() {
		Map<String, String> sheduleProps = new HashMap<String, String>();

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
