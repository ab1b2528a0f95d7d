package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;

import java.sql.ResultSet;
import java.util.HashMap;

/**
 * The plugin adapter interface used by the plugin screens to interact 
 * with the Forecasting Server system. 
 * 
 *
 */
public interface PluginAdapter {
	
	/**
	 * Gets all the environment descriptions from the Forecasting Server.
	 * 
	 * @return An array of EnvironmentDescription objects.
	 * @throws SMCPluginException
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions() throws SMCPluginException;
	
	/**
	 * Gets the environment description based on the environment name.
	 * 
	 * @param environmentName - The environment name.
	 * @return An EnvironmentDescription corresponding to the name passed.
	 * @throws SMCPluginException
	 */
	public EnvironmentDescription getEnvironmentDescription(String environmentName) throws SMCPluginException;
	
	/**
	 * Gets the project description for a given project opened in specified environment name.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @return A ProjectDescription object which corresponds to project name and environment passed.
	 * @throws SMCPluginException
	 */
	public ProjectDescription getProjectDescription(String environmentName, String projectName) throws SMCPluginException;
	
	/**
	 * Gets the list of registered projects for the specified environment.
	 * 
	 * @param environmentName - The environment name. 
	 * @return An array of ProjectDescription objects which correspond to environment passed.
	 * @throws SMCPluginException
	 */
	public ProjectDescription[] getProjectDescriptions(String environmentName) throws SMCPluginException;
	
	/**
	 * Returns the project description.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @param refresh - Boolean value to determine whether to refresh data from server or not.
	 * @return A ProjectDescription object which corresponds to project name and environment passed.
	 * @throws SMCPluginException
	 */
	public ProjectDescription getProjectDescription(String environmentName, String projectName, boolean refresh) throws SMCPluginException;
	
	/**
	 * Returns storedProcess Descriptions corresponding to a given environment.
	 * 
	 * @param environmentName - The environment name.
	 * @return An array of ReportDescription objects.
	 * @throws SMCPluginException
	 */
	public ReportDescription[] getStoredProcesses(String environmentName) throws SMCPluginException;

	/**
	 * Returns set of project names which are not registered for the specified environment.
	 * 
	 * @param environmentName - The environment name.
	 * @return An array of strings containing project names.
	 * @throws SMCPluginException
	 */
	public String[] getUnregisteredProjects(String environmentName) throws SMCPluginException;
	
	/**
	 * Returns host name for each Forecasting Server instance available in the environment. 
	 * @return An array of strings containing host names.
	 * @throws SMCPluginException
	 */
	public String[] getHostServers() throws SMCPluginException; 
	
	/**
	 * Refreshes the root node of Forecasting Server SMC plugin.
	 */
	public void refreshRootNode();
	
	/**
	 * Refreshes the project node of Forecasting Server SMC plugin.
	 */
	public void refreshProjectNode();
	
	/**
	 * Refreshes the project node corresponding to given environment.
	 * 
	 * @param environmentName - The environment name.
	 */
	public void refreshProjectNode(String environmentName);

	/**
	 * Refreshes the projects listed  and reports for an existing node array. 
	 * 
	 * @param environmentName - The environment name.
	 */
	public void refreshReportNode(String environmentName) throws SMCPluginException;

	/**
	 * Refreshes the projects listed and reports for an existing node array. 
	 * 
	 * @param environmentNames - The array of environment names.
	 */
	public void refreshEnv(String[] environmentNames);

	/**
	 * Refreshes list of environments. 
	 */
	public void refreshEnvironments() throws SMCPluginException;

	/**
	 * Refreshes list of servers. 
	 */
	public void refreshServers() throws SMCPluginException;
	
	/**
	 * Validates the given environment.
	 * 
	 * @param environmentName - The environment name.
	 */
	public void validateEnvironment(String environmentName)throws ForecastingSessionException ;
	/**
	 * Creates a new project using source environment and project name.
	 * 
	 * @param sourceEnvironment - The source environment name.
	 * @param sourceProject - The source project name.
	 * @param targetEnvironment - The target environment name.
	 * @throws ForecastingSessionException
	 */
	public void copy(String sourceEnvironment, String sourceProject,
			String targetEnvironment) throws ForecastingSessionException;
	
	/**
	 * Creates a new project for the target environment by copying source project.
	 * 
	 * @param sourceEnvironment - The source environment name.
	 * @param sourceProject - The source project name.
	 * @param targetEnvironment - The target environment name.
	 * @throws ForecastingSessionException
	 */
	public void copyWithoutRefresh(String sourceEnvironment,
			String sourceProject, String targetEnvironment)
			throws ForecastingSessionException;
	
	/**
	 * Creates a new project for the target environment by copying source project.
	 * 
	 * @param sourceEnvironmentName - The source environment name.
	 * @param sourceProjectName - The source project name.
	 * @param environmentName - The target environment name. 
	 * @param targetProjectName - The target project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default. 
	 * @param targetLocation - The target location of the project. Empty string if use default.
	 * @param sourceVersion 
	 * @param targetVersion 
	 * @param replace - If set true, target project will overwrite any project with the same name.
	 * @throws ForecastingSessionException
	 */
	public void copy(String sourceEnvironmentName, String sourceProjectName,
			String environmentName, String targetProjectName,
			String sourceLocation, String targetLocation, String sourceVersion, String targetVersion, boolean replace)
			throws ForecastingSessionException, ForecastingProjectVersionException;

	/**
	 * Moves the source project to target environment.
	 * 
	 * @param sourceEnvironmentName - The source environment name.
	 * @param sourceProjectName - The source project name.
	 * @param environmentName - The target environment name.
	 * @param targetProjectName - The target project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default.
	 * @param targetLocation - The target location of the project. Empty string if use default.
	 * @param sourceVersion - The source project version.
	 * @param targetVersion - The target project version.
	 * @param replace - If set true, target project will overwrite any project with the same name.
	 * @throws ForecastingSessionException - 
	 * @throws ForecastingProjectVersionException
	 */
	public void move(String sourceEnvironmentName, String sourceProjectName,
			String environmentName, String targetProjectName,
			String sourceLocation, String targetLocation, String sourceVersion, String targetVersion, boolean replace)
		throws ForecastingSessionException, ForecastingProjectVersionException;
	
	/**
	 * Renames an existing project.
	 * 
	 * @param environmentName - The environment name.
	 * @param oldProjectName - The old project name.
	 * @param newProjectName - The new project name.
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 */
	public void rename(
			String environmentName, 
			String oldProjectName,
			String newProjectName)
		throws ForecastingSessionException, ForecastingAuthorizationException;
	
	/**
	 * Creates an independent copy of an existing project.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The source project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default.
	 * @param targetLocation - The target location of the project. Empty string if use default.
	 * @throws ForecastingSessionException
	 */
	public void backup(String environmentName, String projectName, String sourceLocation, String targetLocation)
		throws ForecastingSessionException;
	
	/**
	 * Restores a project from an independent copy.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The source project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default.
	 * @throws ForecastingProjectVersionException
	 * @throws ForecastingSessionException
	 */
	public void restore(String environmentName, String projectName, String sourceLocation)
	throws ForecastingProjectVersionException, ForecastingSessionException;

	/**
	 * Removes code associated with a project from the project library and
	 * writes a copy of the code to a file.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The source project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default.
	 * @param targetLocation - The target location of the project. Empty string if use default.
	 * @param replace - If set true, target project will overwrite any project with the same name.
	 * @param archiveName - Archive name.
	 * @throws ForecastingSessionException - 
	 */
	public void archive(
			String environmentName,
			String projectName,
			String sourceLocation,
			String targetLocation,
			boolean replace, String archiveName)
		throws ForecastingSessionException;
	
	/**
	 * Adds code from the file and adds it to the project library.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The source project name.
	 * @param sourceLocation - The source location of the project. Empty string if use default.
	 * @throws ForecastingSessionException
	 */
	public void unarchive(
			String environmentName,
			String projectName,
			String sourceLocation)
		throws ForecastingProjectVersionException, ForecastingSessionException;

	/**
	 * Deletes an existing project.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @throws ForecastingSessionException
	 */
	public void delete(String environmentName, String projectName)
	throws ForecastingSessionException;
	
	/**
	 * Registers an existing project.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 * @throws SMCPluginException 
	 */
	public void register(String environmentName, String projectName)
	throws ForecastingSessionException, ForecastingAuthorizationException, SMCPluginException;
	

	/**
	 * Un-registers an existing project.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 * @throws SMCPluginException 
	 */
	public void unregister(String environmentName, String projectName) 
	throws ForecastingSessionException, ForecastingAuthorizationException, SMCPluginException;
	
	/**
	 * Gets the project properties of a project in an environment.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @return A ProjectDescription object.
	 * @throws ForecastingSessionException
	 */
	public ProjectDescription properties(String environmentName, String projectName) 
	throws ForecastingSessionException;
	
	/**
	 * Updates the owner and description of a given project.
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @param description - The description.
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingProjectException
	 */
	public void updateOwnerAndDescription(String environmentName, 
			String projectName, String description)
			throws ForecastingSessionException, ForecastingAuthorizationException, ForecastingProjectException ;
	
	/**
	 * Gets the current session.
	 * 
	 * @return A ForecastingSession object.
	 */
	public ForecastingSession getSession();
	
	/**
	 * Sets the session.
	 * 
	 * @param session - A ForecastingSession object.
	 */
	public void setSession(ForecastingSession session);
	
	/**
	 * Updates the project properties
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @param description - The description.
	 * @param lock - Whether lock is ON or OFF
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingProjectException
	 * @throws ForecastingSessionException
	 */
	public void updateProjectProperties(String environmentName, String projectName, String description, boolean lock) 
	throws ForecastingSessionException, ForecastingAuthorizationException, ForecastingProjectException; 
	
	/**
	 * Updates the access settings of a given project.  
	 * 
	 * @param environmentName - The environment name.
	 * @param projectName - The project name.
	 * @param category - The category name.
	 * @param status - The status of the project.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 * @throws ForecastingProjectException
	 */
	public void updateAccessSettings(
			String environmentName,
			String projectName, String category, boolean status)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, ForecastingProjectException
			;
	
	/**
	 * Purges all contents of the environment.
	 * 
	 * @param environmentName - The environment name.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void purgeContents(String environmentName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, SMCPluginException;
	
	/**
	 * Way of registering all unregistered projects
	 * 
	 * @param environmentName - the environment name.
	 * @param ignoreFilter - Boolean value for the filter.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void registerAll(String environmentName, boolean ignoreFilter)
		throws ForecastingAuthorizationException, ForecastingSessionException;
	/**
	 * Way of creating a new environment
	 * 
	 * @param session - The Forecasting Server session.
	 * @param environmentName - The environment name.
	 * @param host - The host name.
	 * @param port - The port number.
	 * @param user - The username.
	 * @param password - The password.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void createEnvironment(
			ForecastingSession session,
			String environmentName,
			String host,
			String port,
			String user,
			String password)
		throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Way of deleting an existing environment
	 * 
	 * @param environmentName - The environment name.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void deleteEnvironment(String environmentName)
		throws ForecastingAuthorizationException, ForecastingSessionException;
	
	/**
	 * To register an existing environment
	 * 
	 * @param session
	 * @param environmentName
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void registerEnvironment(
			ForecastingSession session,
			String environmentName,
			String host,
			String port,
			String user,
			String password)
		throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * To unregister an existing environment
	 * 
	 * @param environmentName The environment name.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void unregisterEnvironment(String environmentName)
		throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * To rename an existing environment
	 * 
	 * @param session 
	 * @param oldEnvironmentName:  old environment name to be renamed 
	 * @param newEnvironmentName: new environment name
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void renameEnvironment(ForecastingSession session, String oldEnvironmentName, String newEnvironmentName)
		    throws ForecastingAuthorizationException, ForecastingSessionException;
	
	/**
	 * To set connection properties contained in an environment.
	 * 
	 * @param environmentName - The environment name.
	 * @param host - The host name.
	 * @param port - The port number.
	 * @param user - The user name.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void setEnvironmentProperties(String environmentName, String host,
			String port, String user) throws ForecastingAuthorizationException,
			ForecastingSessionException;

	/**
	 * To deploy the sample reports into the corresponding environment directory.
	 * @param environmentName - The environment name.
	 * @param replace - Whether the reports should be replaced if they already exist in the environment.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void deploySampleReports(String environmentName, boolean replace)
	throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException;
	
	/**
	 * To remove the sample reports from a particular environment.
	 * @param environmentName
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void removeSampleReports(String environmentName, boolean verifyAllExist)
	throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException;
	/**
	 * To prune the empty folders
	 * @param environmentName - The environment name.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void pruneReportsTree(String environmentName) 
	throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException;

	/**
	 * To search the reports tree for a particular name.
	 * @param pattern - The pattern which is searched for.
	 * @throws ForecastingAuthorizationException
	 * @throws ForecastingSessionException
	 */
	public void searchReportsTree(String pattern) 
	throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException;
	
	/**
	 * Deletes an existing archive.
	 * 
	 * @param environmentName
	 * @param projectName
	 * @param sourceLocation
	 * @param archiveName
	 * @return
	 * @throws ForecastingSessionException 
	 */
	public boolean deleteArchive(String environmentName, String projectName, String sourceLocation, String archiveName)
			throws ForecastingSessionException;

	/**
	 * To get all the archives of an existing project
	 * @param environmentName
	 * @param projectName
	 * @param refresh
	 * @return
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription[] getArchives(String environmentName,
			String projectName, boolean refresh)
			throws ForecastingSessionException;

	/**
	 * To get the archive belonging to an existing environment, project and refresh
	 * @param dataSource
	 * @param projectName
	 * @param refresh
	 * @return
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription getArchive(String dataSource,
			String projectName, boolean refresh)
			throws ForecastingSessionException;

	/**
	 * Execute a remote query on an existing environment and query string. Returns the resultset
	 * @param environmentName
	 * @param remoteQueryString
	 * @param refreshEnvironment
	 * @return
	 * @throws ForecastingSessionException
	 */
	public ResultSet executeRemoteQuery(String environmentName, String remoteQueryString,
			boolean refreshEnvironment) throws ForecastingSessionException;

	/**
	 * Get the metadata for an existing environment, project and source
	 * @param environmentName
	 * @param projectName
	 * @param source
	 * @return
	 * @throws ForecastingSessionException
	 */
	public TableMetaData getTableMetaData(String environmentName, String projectName,
			String source) throws ForecastingSessionException;
	
	/**
	 * Gets the properties of an existing project in an environment
	 * @param environmentName
	 * @param projectName
	 * @return
	 * @throws SMCPluginException
	 * 
	 */
	public HashMap<String, String> getProjectProperties(
			String environmentName, String projectName)
			throws SMCPluginException;
	
	/**
	 * To get the properties of the root node
	 * @return
	 * @throws ForecastingSessionException
	 */
	public HashMap<String, String> getRootNodeProperties() throws ForecastingSessionException;
	
	/**
	 * Way of triggering a re-forecast variable selection of an existing project 
	 * 
	 * @param environmentName The environment name.
	 * @param projectName - The project name.
	 * @param promptInputValues - The input variables.
	 * @param promptAuxValues - The auxiliary variables
	 * @param promptAdjValues - The adjusted variables
	 * @param promptReforecast - The reforecasted variables
	 * @param stopOnError - Whether the reforecast is stop on error
	 * @throws ForecastingException
	 */
	public void reforecastProject(String environmentName, String projectName, boolean promptInputValues, 
			boolean promptAuxValues, boolean promptAdjValues, boolean promptReforecast, boolean stopOnError) 
	throws ForecastingException;

	 /*
	 * Way of reconnecting environments. 
	 */
	public void reconnect();
	
    /**
     * Method to disconnect all the registered environments in the SMC plugin.
     */
	public void disconnect();

	/**
	 * Declares no checked exceptions, so callers need not catch anything from it.
	 */
	public void cleanup();

	/**
	 * Method which checks if an environment is in use. 
	 * 
	 * @param environmentName
	 * @return
	 * @throws ForecastingSessionException 
	 */
	public boolean checkIfEnvInUse(String environmentName)
			throws ForecastingSessionException;


    /**
     * Way of getting the missing input values of a project during reforecasting   
     * 
     * @param environmentName - The environment name.
     * @param projectName - The project name.
     * @throws ForecastingException - 
     * @return missingVariables[] - The missingVariables
     */
    public String[] getMissingInputs(String environmentName, String projectName) throws ForecastingException ;
    
    /**
     * Way of getting the missing auxiliary values of a project during reforecasting 
     * @param environmentName - The environment name.
     * @param projectName - The project name. 
     * @throws ForecastingException - 
     * @return missingVariables[] - The missingVariables
     */
    public String[] getMissingAuxiliaryVariables(String environmentName, String projectName)
	    throws ForecastingException;
    

    /**
     * Way of getting the missing adjusted values of a project during reforecasting 
     * @param environmentName - The environment name.
     * @param projectName - The project name
     * @return missingVariables[] - The missingVariables
     * @throws ForecastingException - 
     */
    public String[] getMissingAdjustmentVariables(String environmentName, String projectName) throws ForecastingException;
}
