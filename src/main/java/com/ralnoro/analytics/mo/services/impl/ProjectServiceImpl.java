package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.db.IDBMetadata;
import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.db.IProjectInputDataTablesDB;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.project.CopyProjectResult;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.CreateProjectResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessExecutionStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.ProjectStoredProcess;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Project service implementation.
 */
public class ProjectServiceImpl implements IProjectService {
    /**
     * Every collaborator is set through the setters below and used without null checks. Each
     * public operation borrows a pooled workspace connection and hands it to
     * workspaceConnectionFactory.close in a finally block. That includes the case where borrowing
     * failed and the variable is still null.
     */
    private SessionServiceInterface sessionService;
    private IInputDataService inputDataService;
    private IScenarioService scenarioService;
    private IMetadataServer metadataServer;
    private IDBMetadata dbMetadata;
    private DBQueryManager dbQueryManager;
    private ProjectStoredProcess projectStoredProcess;
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    private Configuration configuration;
    private IInputDataDB inputDataDB;
    private IProjectInputDataTablesDB projectInputDataTablesDB;
    private IMarketingAutomationService marketingAutomationService;
    private TasksInProgressMonitor tasksInProgressMonitor;

    /**
     * @return the sessionService
     */
    public SessionServiceInterface getSessionService() {
        return sessionService;
    }

    /**
     * @param sessionService the sessionService to set
     */
    public void setSessionService(SessionServiceInterface sessionService) {
        this.sessionService = sessionService;
    }

    /**
     * @return the inputDataService
     */
    public IInputDataService getInputDataService() {
        return inputDataService;
    }

    /**
     * @param inputDataService the inputDataService to set
     */
    public void setInputDataService(IInputDataService inputDataService) {
        this.inputDataService = inputDataService;
    }

    /**
     * @return the scenarioService
     */
    public IScenarioService getScenarioService() {
        return scenarioService;
    }

    /**
     * @param scenarioService the scenarioService to set
     */
    public void setScenarioService(IScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    /**
     * @return the dbMetadata
     */
    public IDBMetadata getDbMetadata() {
        return dbMetadata;
    }

    /**
     * @param dbMetadata the dbMetadata to set
     */
    public void setDbMetadata(IDBMetadata dbMetadata) {
        this.dbMetadata = dbMetadata;
    }

    /**
     * @return the metadataServer
     */
    public IMetadataServer getMetadataServer() {
        return metadataServer;
    }

    /**
     * @param metadataServer the metadataServer to set
     */
    public void setMetadataServer(IMetadataServer metadataServer) {
        this.metadataServer = metadataServer;
    }

    /**
     * @return the dbQueryManager
     */
    public DBQueryManager getDbQueryManager() {
        return dbQueryManager;
    }

    /**
     * @param dbQueryManager the dbQueryManager to set
     */
    public void setDbQueryManager(DBQueryManager dbQueryManager) {
        this.dbQueryManager = dbQueryManager;
    }
    
    /**
     * @return the projectStoredProcess
     */
    public ProjectStoredProcess getProjectStoredProcess() {
        return projectStoredProcess;
    }

    /**
     * @param projectStoredProcess the projectStoredProcess to set
     */
    public void setProjectStoredProcess(ProjectStoredProcess projectStoredProcess) {
        this.projectStoredProcess = projectStoredProcess;
    }

    /**
     * @return the workspaceConnectionFactory
     */
    public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
        return workspaceConnectionFactory;
    }

    /**
     * @param workspaceConnectionFactory the workspaceConnectionFactory to set
     */
    public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
        this.workspaceConnectionFactory = workspaceConnectionFactory;
    }

    /**
     * @return the configuration
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * @param configuration the configuration to set
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * @return the inputDataDB
     */
    public IInputDataDB getInputDataDB() {
        return inputDataDB;
    }

    /**
     * @param inputDataDB the inputDataDB to set
     */
    public void setInputDataDB(IInputDataDB inputDataDB) {
        this.inputDataDB = inputDataDB;
    }

    /**
     * @return the projectInputDataTablesDB
     */
    public IProjectInputDataTablesDB getProjectInputDataTablesDB() {
        return projectInputDataTablesDB;
    }

    /**
     * @param projectInputDataTablesDB the projectInputDataTablesDB to set
     */
    public void setProjectInputDataTablesDB(IProjectInputDataTablesDB projectInputDataTablesDB) {
        this.projectInputDataTablesDB = projectInputDataTablesDB;
    }
    
    /**
     * @return the marketingAutomationService
     */
    public IMarketingAutomationService getMarketingAutomationService() {
        return marketingAutomationService;
    }
    
    /**
     * @param marketingAutomationService the marketingAutomationService to set
     */
    public void setMarketingAutomationService(IMarketingAutomationService marketingAutomationService) {
        this.marketingAutomationService = marketingAutomationService;
    }
    
    /**
     * @return the tasksInProgressMonitor
     */
    public TasksInProgressMonitor getTasksInProgressMonitor() {
        return tasksInProgressMonitor;
    }
    
    /**
     * @param userTasksInProgressUsingInputDataMonitor the tasksInProgressMonitor to set
     */
    public void setTasksInProgressMonitor(TasksInProgressMonitor userTasksInProgressUsingInputDataMonitor) {
        this.tasksInProgressMonitor = userTasksInProgressUsingInputDataMonitor;
    }

    /**
     * See IProjectService interface.
     */
    public CreateProjectResult createProject(
    		Project project,
    		String businessContext) throws MOException {
    	
        CreateProjectResult result = new CreateProjectResult();
        WorkspaceConnection workspaceConnection = null;
        boolean acquiredReadLock = false;

        try {
            // The read lock on this user's input data is held for the whole create. A refused lock
            // ends the call with RefreshInProgressException. The flag is set before anything else
            // in the try, so the finally block releases the lock only when it was actually taken.
            acquiredReadLock = tasksInProgressMonitor.getReadLock(project.getInputDataId(), project.getUserId());
            // The connection is borrowed even when the lock was refused, because the input data
            // name for the exception is read through it.
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();

            if (acquiredReadLock == false) {
                String inputDataName = dbQueryManager.getInputDataName(sqlConnection, project.getInputDataId());
                throw new RefreshInProgressException(inputDataName);
            }
            
            // Stays false unless a check below proves the name unique, so a failed check skips the
            // create.
            boolean nameUnique = false;
            
            // Each isNameUnique call borrows a second pooled connection of its own while this
            // method still holds one.
            if (StringUtil.isEmpty(businessContext) == false) {
                // If business context is specified, first check to see if name exists for business context.
                nameUnique = isNameUnique(project.getName(), project.getUserId(), businessContext);
                // A name already taken in this business context stops here. nameUnique stays
                // false, so the general check below is skipped and this message is the one
                // returned.
                if (nameUnique == false) {
                    result.setErrorMessage(Messages.getInstance().getValue("NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT_txt"));
                }
            }
            
            
            // Runs when there is no business context, or when the context check passed. Its result
            // replaces nameUnique, so both checks must pass before anything is created.
            if ((StringUtil.isEmpty(businessContext) == true) ||
                (StringUtil.isEmpty(businessContext) == false) && (nameUnique == true)) {
                // Either no business context is specified or business context is specified and name is unique for business context.
                // Now check to see if the name already exists.
                nameUnique = isNameUnique(project.getName(), project.getUserId());

                if (nameUnique == false) {
                    result.setErrorMessage(Messages.getInstance().getValue("NAME_ALREADY_EXISTS_txt"));
                }
            }
            
            // A non-unique name returns a result with only the error message and no new project.
            // From the stored process only the new id is used, and the project is re-read from the
            // database by that id.
            if (nameUnique == true) {
                StoredProcessReturnValue returnValue = projectStoredProcess.createProject(workspaceConnection, project);
                int newProjectId = returnValue.getId();
                Project newProject = dbQueryManager.getProject(sqlConnection, newProjectId);
                result.setNewProject(newProject);
            }
        }
        finally {
            if (acquiredReadLock == true) {
                tasksInProgressMonitor.releaseReadLock(project.getInputDataId(), project.getUserId());
            }
            
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return result;
    }

    /**
     * See IProjectService interface.
     */
    public void renameProject(Project project, String newName, String newDescription) throws MOException {
    	WorkspaceConnection workspaceConnection = null;
        boolean acquiredReadLock = false;
    	
    	try {
            // The lock is held across both the marketing automation update and the stored process
            // rename, and released in finally only if it was taken.
            acquiredReadLock = tasksInProgressMonitor.getReadLock(project.getInputDataId(), project.getUserId());
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

            // Only the refusal path reads the SQL connection, to name the input data in the
            // exception.
            if (acquiredReadLock == false) {
                Connection sqlConnection = workspaceConnection.getSQLConnection();
                String inputDataName = dbQueryManager.getInputDataName(sqlConnection, project.getInputDataId());
                throw new RefreshInProgressException(inputDataName);
            }

            Scenario preferredScenario = project.getPreferredScenario();
            // Only a project with a preferred scenario involves the marketing automation service,
            // and that update runs before the stored process rename.
            if (preferredScenario != null) {
                marketingAutomationService.updatePreferredScenarioProjectName(preferredScenario, newName, newDescription);
            }

            projectStoredProcess.renameProject(workspaceConnection, project.getId(), newName, newDescription);
    	}
		finally {
            if (acquiredReadLock == true) {
                tasksInProgressMonitor.releaseReadLock(project.getInputDataId(), project.getUserId());
            }

            workspaceConnectionFactory.close(workspaceConnection);
		}
    }

    /**
     * See IProjectService interface.
     */
    public StoredProcessReturnValueDO deleteProjects(List projects) throws MOException {
        StoredProcessReturnValueDO returnValueDO = null;
        WorkspaceConnection workspaceConnection = null;
        // One flag per project, at the same index as in the list, so the finally block releases
        // exactly the locks that were taken. Locks are taken in list order and the loop stops at
        // the first refusal, leaving that flag and every later one false. An empty list takes no
        // locks and goes straight to the delete branch with no scenarios.
        boolean[] acquiredReadLocks = new boolean[projects.size()];
        boolean acquiredAllLocks = true;
        Project noReadLockAcquiredForProject = null;

        try {
            List scenarios = new ArrayList();

            for (int i = 0; i < projects.size(); i++) {
                Project project = (Project) projects.get(i);

                acquiredReadLocks[i] = tasksInProgressMonitor.getReadLock(project.getInputDataId(), project.getUserId());

                if (acquiredReadLocks[i] == false) {
                    acquiredAllLocks = false;
                    noReadLockAcquiredForProject = project;
                    break;
                }

                // Scenarios are gathered only from projects whose lock is held; when the loop
                // completes, that is every project.
                scenarios.addAll(project.getScenarios());
            }

            // The connection is borrowed even after a refused lock, because the refusal path reads
            // the input data name through it for the exception.
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

            if (acquiredAllLocks == true) {
                // We have read locks for all projects, so go ahead and delete the projects.  Cancel any scheduled optimization
                // jobs for the scenarios first.
                scenarioService.cancelOptimizationJobSchedule(scenarios);
                // Both calls run before the delete, while every read lock is still held, so
                // scheduled and running optimizations of these scenarios are ended before their
                // projects are removed.
                scenarioService.stopOptimization(scenarios);

                StoredProcessReturnValue returnValue = projectStoredProcess.deleteProjects(workspaceConnection, projects);
                returnValueDO = new StoredProcessReturnValueDO();

                // If the stored process reports neither success nor error, the returned object
                // carries no execution status. The method never returns null, since the only path
                // that leaves returnValueDO unset throws.
                if (returnValue.isSuccess() == true) {
                    returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
                }
                else if (returnValue.isError() == true) {
                    returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
                    returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
                }
            }
            else {
                // A task is in progress for one of the input data in a project that is to be deleted.  No cleanup
                // is needed here because we did not get read locks for all projects and thus no optimization or scheduled
        	    // optimization jobs were stopped, since this is the first thing that is done when all read locks are
                // obtained.
                Connection sqlConnection = workspaceConnection.getSQLConnection();
                String inputDataName = dbQueryManager.getInputDataName(sqlConnection, noReadLockAcquiredForProject.getInputDataId());
                throw new RefreshInProgressException(inputDataName);
            }
        }
        finally {
            for (int i = 0; i < projects.size(); i++) {
                Project project = (Project) projects.get(i);

                if (acquiredReadLocks[i] == true) {
                    tasksInProgressMonitor.releaseReadLock(project.getInputDataId(), project.getUserId());
                }
            }

            workspaceConnectionFactory.close(workspaceConnection);
        }

        return returnValueDO;
    }

    /**
     * See IProjectService interface.
     */
    public CopyProjectResult copyProject(
    	int projectId,
    	int inputDataId, 
    	int userId, 
    	String newName,
    	String newDescription) throws MOException {
    	
        CopyProjectResult result = new CopyProjectResult();
        WorkspaceConnection workspaceConnection = null;
        boolean acquiredReadLock = false;
        
        try {
            // The lock is taken on the inputDataId argument, not on one read from the project, so
            // callers must pass the input data of the project being copied.
            acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, userId);
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            if (acquiredReadLock == false) {
                String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
                throw new RefreshInProgressException(inputDataName);
            }
            
            // Checked on this method's own connection and without a business context. When false,
            // nothing is copied and the result carries nameUnique false with no error message.
            boolean nameUnique = dbQueryManager.isProjectNameUnique(sqlConnection, newName, userId);
            result.setNameUnique(nameUnique);
            
            if (nameUnique == true) {
                StoredProcessReturnValue returnValue = projectStoredProcess.copyProject(workspaceConnection, projectId, userId, newName, newDescription);
                
                // If the stored process reports neither success nor error, the result holds
                // neither a new project nor an error message.
                if (returnValue.isSuccess() == true) {
                    int newProjectId = returnValue.getId();
                    Project newProject = dbQueryManager.getProject(sqlConnection, newProjectId);
                    result.setNewProject(newProject);
                }
                else if (returnValue.isError() == true) {
                    String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", returnValue.getStoredProcessName());
                    result.setErrorMessage(errorMessage);
                }
            }
        }
        finally {
            if (acquiredReadLock == true) {
                tasksInProgressMonitor.releaseReadLock(inputDataId, userId);
            }

            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return result;
    }
 
    /**
     * See IProjectService interface.
     */
    public ArrayList getUserProjectsAndScenarios() throws MOException {
        
        WorkspaceConnection workspaceConnection = null;
        ArrayList projects = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            User user = ServicesContextUtil.getUser(sessionService);
            int userId = user.getUserId();
            
            projects = dbQueryManager.getUserProjectsList(sqlConnection, userId);
            updateProjectInputDataLibrarMissingStatus(sqlConnection, projects);
        }
        catch (RemoteException e) {
            throw new MOException(e.getMessage());
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }

    /**
     * See IProjectService interface.
     */
    public ArrayList getAllProjectsAndScenarios() throws MOException {
        
        WorkspaceConnection workspaceConnection = null;
        ArrayList projects = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            User user = ServicesContextUtil.getUser(sessionService);
            int userId = user.getUserId();
            
            // Before getting the list of projects, update the status of scenarios whose scheduled
            // optimization jobs have been cancelled in SMC.
            scenarioService.updateScenarioStatusForScheduledJobsCanceledInSMC();
            
            // If not integrated with MA, no need to check optimization group association,
            // simply retrieve projects list by user id.
            if (configuration.isIntegratedWithMarketingAutomation() == true) {
                // The not-integrated branch and the authenticated branch run the same query. Only
                // an integrated user who is not authenticated gets the narrower list.
                if (user.isAuthenticatedWithMA() == true) {
                    // User is authenticated with Marketing Automation.  Fetch list of project
                    // and associated shared projects.
                    projects = dbQueryManager.getUserProjectsAndSharedProjectsList(sqlConnection, userId);
                }
                else {
                    // User is not authenticated with Marketing Automation.  Fetch only projects
                    // and associated shared projects that are not associated with optimization groups.
                    projects = dbQueryManager.getUserProjectsAndSharedProjectsNotAssociatedWithOptimizationGroupsList(sqlConnection, userId);
                }
            }
            else {
                // Integration with Marketing Automation is not active.  Get a list of all user-owned
                // and shared projects based on user id only.
                projects = dbQueryManager.getUserProjectsAndSharedProjectsList(sqlConnection, userId);
            }
            
            updateProjectInputDataLibrarMissingStatus(sqlConnection, projects);
        }
        catch (RemoteException e) {
            throw new MOException(e.getMessage());
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }

    /**
     * See IProjectService interface.
     */
    public ArrayList getAllProjectsAndScenariosWithInputDataId(int inputDataId) throws MOException {
        WorkspaceConnection workspaceConnection = null;
        ArrayList projects = null;

        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();

            projects = dbQueryManager.getAllProjectsWithInputDataId(sqlConnection, inputDataId);
            updateProjectInputDataLibrarMissingStatus(sqlConnection, projects);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return projects;
    }

    /**
     * Method used to update the projectInputDataLibraryMissing in the project objects passed 
     * in as parameters.  The caller passes in a list of project objects.  After that, this
     * method compares the input data library metadata id for each project with the list of
     * project input data library metadata ids defined in metadata.
     * 
     * @param sqlConnection  Database connection
     * @param projects       List of objects of type Project (see Project)
     * @throws MOException
     */
    private void updateProjectInputDataLibrarMissingStatus(Connection sqlConnection, List projects) throws MOException {
        // Libraries are fetched once for all projects, then each project is matched by a linear
        // scan. For example, 20 projects against 5 libraries means at most 100 comparisons. Flags
        // are set on the passed Project objects in place, and the library lookup runs even for an
        // empty project list.
        List projectInputDataLibrariesDO = getProjectInputDataSASLibrariesDO(sqlConnection);

        for (int i = 0; i < projects.size(); i++) {
            Project project = (Project) projects.get(i);
            boolean missing = isLibraryWithMetadataIdMissing(projectInputDataLibrariesDO, project.getInputDataLibraryMetadataId());
            project.setInputDataLibraryMissing(missing);
        }
    }

    /**
     * Method used to get a list SAS library metadata objects for the project input data.  If there
     * aren't any project input data libraries defined, then an empty list will be returned.
     * 
     * @param sqlConnection  Database connection
     * @throws MOException
     */
    private List getProjectInputDataSASLibrariesDO(Connection sqlConnection) throws MOException {
        List librariesDO = null;
        List libraryMetadataIdList = dbQueryManager.getProjectInputDataLibraryMetadataIdList(sqlConnection);
        
        // With no ids the metadata server is not called. The empty list then flags every project
        // as missing.
        if (libraryMetadataIdList.isEmpty() == true) {
            librariesDO = new ArrayList();
        }
        else {
            // Only the metadata id of each returned library is read in this class.
            boolean fullyPopulated = false;
            librariesDO = metadataServer.getSASLibrariesWithMetadataId(libraryMetadataIdList, fullyPopulated);
        }
        
        return librariesDO;
    }
    
    /**
     * Method used to run through a list of libraries defined in metadata and to compare
     * their metadata ids with the specified library metadata id.  If one of the library
     * metadata ids in the list matches, the library is in metadata and false is returned.
     * If no metadata id matches, true is returned.
     * 
     * @param librariesDO         List of defined project input data libraries
     * @param metadataId
     */
    private boolean isLibraryWithMetadataIdMissing(List librariesDO, String metadataId) {
        boolean missing = true;

        for (int i = 0; i < librariesDO.size(); i++) {
            SASLibraryDO libraryDO = (SASLibraryDO) librariesDO.get(i);

            // equals is called on the library's id, so a null project id yields missing rather
            // than an exception, while every library id must be non-null.
            if (libraryDO.getMetadataId().equals(metadataId) == true) {
                missing = false;
                break;
            }
        }

        return missing;
    }

    /**
     * See IProjectService interface.
     */
    public Project getProject(int projectId) throws MOException {
        Project project = null;
        WorkspaceConnection workspaceConnection = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            project = dbQueryManager.getProject(sqlConnection, projectId);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return project;
    }    
    
    /**
     * See IProjectService interface.
     */
    public ArrayList getProjectsWithUserId(int userId) throws MOException {
        ArrayList projects = null;
        WorkspaceConnection workspaceConnection = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            projects = dbQueryManager.getProjectsWithUserId(sqlConnection, userId);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }
    
    /**
     * See IProjectService interface.
     */
    public ArrayList getProjectsWithUserAndInputId(int userId, int inputId) throws MOException {
        ArrayList projects = null;
        WorkspaceConnection workspaceConnection = null;

        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            projects = dbQueryManager.getProjectsWithUserAndInputId(sqlConnection, userId, inputId);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return projects;
    }

    /**
     * See IProjectService interface.
     */
    public ArrayList getUserProjectsAndScenarios(String businessContext) throws MOException {
        
        WorkspaceConnection workspaceConnection = null;
        ArrayList projects = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            User user = ServicesContextUtil.getUser(sessionService);
            int userId = user.getUserId();
            
            projects = dbQueryManager.getUserProjectsList(sqlConnection, userId);
            updateProjectInputDataLibrarMissingStatus(sqlConnection, projects);
            // Missing-library flags are set before filtering, so the lookup also covers projects
            // the filter then drops.
            filterProjectsBasedOnBusinessContext(sqlConnection, projects, businessContext);
        }
        catch (RemoteException e) {
            throw new MOException(e.getMessage());
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }

    /**
     * See IProjectService interface.
     */
    public ArrayList getAllProjectsAndScenarios(String businessContext) throws MOException {
        
        WorkspaceConnection workspaceConnection = null;
        ArrayList projects = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            User user = ServicesContextUtil.getUser(sessionService);
            int userId = user.getUserId();
            
            // Query the scheduled optimization jobs for the business context before getting the list of projects.
            scenarioService.getAllScheduledOptimizationJobs(businessContext);
            // Unlike the overload without a business context, this one neither updates scenario
            // statuses for cancelled jobs nor narrows the list by marketing automation
            // authentication.
            projects = dbQueryManager.getUserProjectsAndSharedProjectsList(sqlConnection, userId);

            updateProjectInputDataLibrarMissingStatus(sqlConnection, projects);
            filterProjectsBasedOnBusinessContext(sqlConnection, projects, businessContext);
        }
        catch (RemoteException e) {
            throw new MOException(e.getMessage());
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }
    
    /**
     * See IProjectService interface.
     */
    public ArrayList getProjectsWithUserId(int userId, String businessContext) throws MOException {
        ArrayList projects = null;
        WorkspaceConnection workspaceConnection = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            projects = dbQueryManager.getProjectsWithUserId(sqlConnection, userId);
            filterProjectsBasedOnBusinessContext(sqlConnection, projects, businessContext);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return projects;
    }

    /**
     * Method used to filter out projects to match the business context (optimization group) that was
     * provided.  MOMA projects that do not belong to the optimization group will be removed from the
     * project list.
     * 
     * @param sqlConnection     Database connection 
     * @param projects          List of projects
     * @param businessContext   Optimization group id
     * @throws MOException
     */
    private void filterProjectsBasedOnBusinessContext(Connection sqlConnection, List projects, String businessContext) throws MOException {
        List libraryMetadataIdList = null;
        
        libraryMetadataIdList = inputDataDB.getOptimizationGroupLibraryMetadataIdList(sqlConnection, businessContext);

        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            Project project = (Project) iterator.next();
            
            // Only MOMA-created projects can be dropped; all others stay whatever the business
            // context.
            if (project.isInputDataCreatedUsingMOMA() == true) {
                // If the library metadata id associated with the project input data does not belong to the
                // list of libraries for the optimization group, it's not part of the optimization group.
                String projectInputDataLibraryMetadataId = project.getInputDataLibraryMetadataId();
                
                if (isValueInList(projectInputDataLibraryMetadataId, libraryMetadataIdList) == false) {
                    // Iterator.remove drops the element without a ConcurrentModificationException.
                    // The caller's list is changed in place.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Method used to check if the specified value is in the list of values.  True is
     * returned if the value was found in the list, else false.
     * 
     * @param value
     * @param values
     */
    private boolean isValueInList(String value, List values) {
        boolean found = false;

        for (int i = 0; i < values.size(); i++) {
            String temp = (String) values.get(i);

            // value must be non-null; null entries in values simply do not match.
            if (value.equals(temp) == true) {
                found = true;
                break;
            }
        }

        return found;
    }
    
    /**
     * Method used to get the CampaignGroup object associated with the specified id.  If the
     * campaign group id is not found, null will be returned.
     * 
     * @param campaignGroups      List of campaign group objects of type CampaignGroup
     * @param campaignGroupId
     */
    private CampaignGroup getCampaignGroup(List campaignGroups, String campaignGroupId) {
        CampaignGroup campaignGroup = null;

        for (int i = 0; i < campaignGroups.size(); i++) {
            CampaignGroup temp = (CampaignGroup) campaignGroups.get(i);

            if (temp.getId().equals(campaignGroupId) == true) {
                campaignGroup = temp;
                break;
            }
        }

        return campaignGroup;
    }

    /**
     * See IProjectService interface.
     * 
     */
    public boolean isNameUnique(String projectName, int userId) throws MOException {
        boolean unique = false;
        WorkspaceConnection workspaceConnection = null;

        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            unique = dbQueryManager.isProjectNameUnique(sqlConnection, projectName, userId);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return unique;
    }
    
    /**
     * See IProjectService interface.
     * 
     */
    public boolean isNameUnique(String projectName, int userId, String businessContext) throws MOException {
        boolean unique = false;
        WorkspaceConnection workspaceConnection = null;

        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            unique = dbQueryManager.isProjectNameUnique(sqlConnection, projectName, userId, businessContext);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return unique;
    }
    
    /**
     * See IProjectService interface.
     * 
     */
    public InputDataTables getProjectInputDataTables(int inputDataId) throws MOException {
        InputDataTables inputDataTables = null;
        WorkspaceConnection workspaceConnection = null;
        
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection connection = workspaceConnection.getSQLConnection();
            inputDataTables = getProjectInputDataTables(connection, inputDataId);
        }
        catch (Exception e) {
            // Every exception here, MOException and runtime ones included, is wrapped in a new
            // MOException.
            throw new MOException(e);
        }
        finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return inputDataTables;
    }
    
    private InputDataTables getProjectInputDataTables(Connection connection, int inputDataId) throws MOException {
        // Reused for each project-side table; each value is stored in inputDataTables before the
        // next query replaces it.
        DBTable table;
        InputDataTables inputDataTables = new InputDataTables();
        
        // Get the input data object from metadata.
        InputData inputData = inputDataService.getInputData(inputDataId);
        String libraryMetadataId = inputData.getLibraryDO().getMetadataId();
        // This row cap is passed to getTable for the customer and contact history tables only. The
        // control and communication history tables use the overload without it.
        int maxRows = 100;
        
        // Get customer table from input data
        String customerTableName = inputData.getCustomerTableDO().getPhysicalName();
        DBTable customerTable = inputDataService.getTable(libraryMetadataId, customerTableName, maxRows);
        // Each table's name is reset to the physical name from the input data, whatever the fetch
        // set.
        customerTable.setTableName(inputData.getCustomerTableDO().getPhysicalName());
        inputDataTables.setCustomerTable(customerTable);
        
        // Get the number of customers in the customer table from input data
        int numberCustomers = dbQueryManager.getNumberOfCustomersInInputData(connection, inputDataId);
        // The count comes from a separate query, not from the capped sample. For example, a
        // 50,000-row customer table gives 50,000 here, while customerTable is read with a cap of
        // 100.
        inputDataTables.setNumberCustomers(numberCustomers);
        
        ArrayList customerAttributesDBColumns = createDBColumnsFromColumnsDO(inputData.getCustomerAttributesColumnsDO());
        inputDataTables.setCustomerAttributesDBColumns(customerAttributesDBColumns);
        
        // Get control table from input data
        String controlTableName = inputData.getControlTableDO().getPhysicalName();
        DBTable controlTable = inputDataService.getTable(libraryMetadataId, controlTableName);
        controlTable.setTableName(inputData.getControlTableDO().getPhysicalName());
        inputDataTables.setControlTable(controlTable);
        
        // Get campaigns, communications and channels from project.
        table = projectInputDataTablesDB.getCampaignsTable(connection, inputDataId);
        // Campaign and communication tables are read unconditionally, so the input data must
        // define both. The tables after this are optional and stay unset when absent.
        table.setTableName(inputData.getCampaignTableDO().getPhysicalName());
        inputDataTables.setCampaignTable(table);
        
        table = projectInputDataTablesDB.getCommunicationsTable(connection, inputDataId);
        table.setTableName(inputData.getCommunicationTableDO().getPhysicalName());
        inputDataTables.setCommunicationTable(table);

        if (inputData.getChannelTableDO() != null) {
            table = projectInputDataTablesDB.getChannelsTable(connection, inputDataId);
            table.setTableName(inputData.getChannelTableDO().getPhysicalName());
            inputDataTables.setChannelTable(table);
        }
        
        if (inputData.getTimePeriodTableDO() != null) {
            table = projectInputDataTablesDB.getTimePeriods(connection, inputDataId);
            table.setTableName(inputData.getTimePeriodTableDO().getPhysicalName());
            inputDataTables.setTimePeriodTable(table);
        }
        
        if (inputData.getAgentTableDO() != null) {
            // Input data with an agent table must also define the agent id column, whose physical
            // name is passed to the agent query.
            String agentColumnNameInInputData = inputData.getAgentIdColumnDO().getPhysicalName();
            table = projectInputDataTablesDB.getAgents(connection, inputDataId, agentColumnNameInInputData);
            table.setTableName(inputData.getAgentTableDO().getPhysicalName());
            inputDataTables.setAgentTable(table);
        }
        
        if (inputData.getConstraintTableDO() != null) {
            table = projectInputDataTablesDB.getConstraints(connection, inputDataId);
            table.setTableName(inputData.getConstraintTableDO().getPhysicalName());
            inputDataTables.setConstraintTable(table);
        }

        if (inputData.getContactPolicyTableDO() != null) {
            table = projectInputDataTablesDB.getContactPolicies(connection, inputDataId);
            table.setTableName(inputData.getContactPolicyTableDO().getPhysicalName());
            inputDataTables.setContactPolicyTable(table);
        }

        if (inputData.getContactHistoryTableDO() != null) {
            String contactHistoryTableName = inputData.getContactHistoryTableDO().getPhysicalName();
            DBTable contactHistoryTable = inputDataService.getTable(libraryMetadataId, contactHistoryTableName, maxRows);
            contactHistoryTable.setTableName(inputData.getContactHistoryTableDO().getPhysicalName());
            inputDataTables.setContactHistoryTable(contactHistoryTable);

            // Get the number of rows in the contact history table from input data
            int numberHistoricalContacts = dbQueryManager.getNumberOfHistoricalContactsInInputData(connection, inputDataId);
            // Counted only when a contact history table exists; otherwise no count is set.
            inputDataTables.setNumberHistoricalContacts(numberHistoricalContacts);
        }
        
        if (inputData.getCommunicationHistoryTableDO() != null) {
            String communicationHistoryTableName = inputData.getCommunicationHistoryTableDO().getPhysicalName();
            DBTable communicationHistoryTable = inputDataService.getTable(libraryMetadataId, communicationHistoryTableName);
            communicationHistoryTable.setTableName(inputData.getCommunicationHistoryTableDO().getPhysicalName());
            inputDataTables.setCommunicationHistoryTable(communicationHistoryTable);
        }
        
        return inputDataTables;
    }
    
    /**
     * Method used to create the list of DBColumn instances from the list of input data ColumnDO instances.
     * Note that the column type is always set to STRING.
     * 
     * @param columnsDO
     */
    private ArrayList createDBColumnsFromColumnsDO(ArrayList columnsDO) {
        ArrayList dbColumns = new ArrayList();

        for (int i = 0; i < columnsDO.size(); i++) {
            ColumnDO columnDO = (ColumnDO) columnsDO.get(i);
            // The order of columnsDO is kept, and an empty list gives an empty result.
            dbColumns.add(new DBColumn(columnDO.getPhysicalName(), DBColumnType.STRING));
        }

        return dbColumns;
    }
}
