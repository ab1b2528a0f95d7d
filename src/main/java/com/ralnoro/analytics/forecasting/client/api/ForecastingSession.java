package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.helper.BrowsingCache;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.logon.LoginChallengeHandler;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.swing.login.LogonPackage;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

/**
 * Represents a foundational session for connecting to the forecasting system. The details of the connection have already
 * occurred. ForecastingSessions can be closed using the {@link #close()} method.
 *
 */
public interface ForecastingSession
{

	/**
	 * Indicates if autoexec project sas code is enabled.
	 */
	boolean isProjectAutoexecCodeEnabled();

	/**
	 * Indicates if autoexec environment sas code is enabled.
	 */
	boolean isEnvironmentAutoexecCodeEnabled();

	/**
	 * Returns a designated browsing cache for this forecasting session.
	 */
	BrowsingCache createBrowsingCache();

	/**
	 * Indicates if the session is running in desktop mode.
	 */
	boolean usingDesktopMode();

	/**
	 * Returns the logon package used to create the session.
	 */
	LogonPackage getLogonPackage();

	/**
	 * Returns the WIP services used by the session.
	 */
	ServicesCache getWIPServices();

	/**
	 * Returns a remote file selector helper.
	 */
	RemoteFileSelectorHelper getRemoteFileSelectorHelper();

	/**
	 * Deploys sample reports.
	 */
	void deploySampleReports(boolean overwrite)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Removes sample reports.
	 */
	void removeSampleReports(boolean allCopies)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Prunes the reports tree.
	 */
	void pruneReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Searches the reports tree.
	 */
	void searchReportsTree()
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Returns a description of the current environment, which is the active environment in use by this ForecastingSession.
	 * 
	 * @return The description of the current environment
	 * @throws ForecastingSessionException
	 *             Thrown if the communication with the forecasting system failed for any reason.
	 */
	EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException;

	/**
	 * Returns a description of the environment with the specified name. The images are not included in the returned
	 * description.
	 * 
	 * @param name
	 *            The name of the environment for which to return a description.
	 * @return A description of the environment.
	 * @throws ForecastingSessionException
	 *             Thrown if the communication with the forecasting system failed for any reason.
	 */
	EnvironmentDescription getEnvironmentDescription(String name) throws ForecastingSessionException;

	/**
	 * Returns descriptions of all the configured environments. The images are not included in the returned descriptions.
	 * 
	 * @return An array of environment descriptions.
	 * @throws ForecastingSessionException
	 *             Thrown if the communication with the forecasting system failed for any reason.
	 */
	EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException;

	/**
	 * Set the environment that should be the current environment. The environment name passed in as a parameter must be
	 * in the set of environments defined on the system.
	 * 
	 * @param environmentName
	 *            The environment to be set as the current environment.
	 * @throws ForecastingSessionException
	 *             Thrown if the communication with the forecasting system failed for any reason.
	 */
	void setEnvironment(String environmentName) throws ForecastingSessionException;

	/**
	 * This method will set the implementation of a LoginChallengeHandler that should be used subsequent to acquiring
	 * this object. Any operation under this forecasting session can make use of a LoginChallengeHandler in the scenario
	 * that a resource is encountered where the user needs to establish a connection external to the Forecasting client
	 * Application.
	 * 
	 * @param loginChallengeHandler
	 *            The LoginChallengeHandler implementation that will perform processing in the case that a resource is
	 *            encountered that requires the need to establish an external connection.
	 * @see LoginChallengeHandler
	 */
	void setLoginChallengeHandler(LoginChallengeHandler loginChallengeHandler);

	/**
	 * Returns an array of host names defined on the server
	 * 
	 * @return An array of host names defined on the server
	 * @throws ForecastingSessionException
	 */
	String[] getHostNames() throws ForecastingSessionException;

	/**
	 * Returns an array of names of SAS libraries on a SAS Metadata Server
	 * 
	 * @return An array of names of SAS libraries on a SAS Metadata Server
	 * @throws ForecastingSessionException
	 */
	String[] getSASLibraryNames() throws ForecastingSessionException;

	/**
	 * Returns an array of names of SAS libraries on a SAS Metadata Server that can potentially be written to either
	 * implicitly indirectly by the user's actions in the Forecasting client.
	 * <p>
	 * This method returns potential names of user-defined SAS libraries into which generated content, data and datasets
	 * may be written.
	 * <p>
	 * The list of names returned by this method is not guaranteed to be complete and vary under differing environment
	 * conditions. For example, if the environment is configured to use a local filesystem WORK path, then any "WORK" SAS
	 * library name defined in the metadata server will not be included in the returned list.
	 * 
	 * @return An array of names of SAS libraries on a SAS Metadata Server
	 * @throws ForecastingSessionException
	 */
	String[] getWriteableSASLibraryNames() throws ForecastingSessionException;

	/**
	 * Returns the names of SAS member names for the given SAS library (name) on the SAS Metadata Server.
	 * 
	 * @param sasLibrary
	 *            The name of a SAS library on the SAS Metadata Server.
	 * @return An array of names of all the members of the given SAS library
	 * @throws ForecastingSessionException
	 */
	String[] getSASMemberNames(String sasLibrary) throws ForecastingSessionException;

	/**
	 * Returns an array of short dataset descriptions for all the SAS data sets in a given SAS library on a SAS Metadata
	 * Server.
	 * 
	 * @param sasLibrary
	 *            The name of a SAS library on the SAS Metadata Server
	 * @return An array of short dataset descriptions for all the SAS data sets in a SAS library in a SAS Metadata Server
	 * @throws ForecastingSessionException
	 */
	SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(String sasLibrary)
			throws ForecastingSessionException;

	/**
	 * Returns an array of names of all the catalogs in a given SAS library on a SAS Metadata Server.
	 * 
	 * @param sasLibrary
	 *            The name of a SAS library on the SAS Metadata Server
	 * @return An array of names of all the catalogs in a given SAS library on a SAS Metadata Server.
	 * @throws ForecastingSessionException
	 */
	String[] getSASCatalogNames(String sasLibrary) throws ForecastingSessionException;

	/**
	 * Returns an array of table metadata for all SAS data sets in the supplied SAS library. This method is designed to
	 * reduce the amount of communication between the client and the server when gathering metadata for all tables in a
	 * given library.
	 * 
	 * @param libraryName
	 *            The name of a SAS library on the SAS Metadata Server.
	 * @return An array of table metadata objects for all the data sets in the supplied SAS library.
	 * @throws ForecastingSessionException
	 */
	TableMetaData[] getTableMetaData(String libraryName) throws ForecastingSessionException;

	/**
	 * Returns a table metadata object for a particular table in a SAS library.
	 * 
	 * @param libraryName
	 *            The name of a SAS library on the SAS Metadata Server.
	 * @param tableName
	 *            The name of the table in the SAS library from which the metadata is to be generated.
	 * @return A table metadata object for the given table in the SAS library.
	 * @throws ForecastingSessionException
	 */
	TableMetaData getTableMetaData(String libraryName, String tableName)
			throws ForecastingSessionException;

	/**
	 * Returns a description of the variables (columns) in a SAS library.
	 * 
	 * @param libraryName
	 *            The name of a SAS library on the SAS Metadata Server.
	 * @param tableName
	 *            The name of the member Table for which to get variable descriptions.
	 * @return The variable descriptions.
	 * @throws ForecastingSessionException
	 *             Thrown if the communication with the forecasting system failed for any reason.
	 */
	VariableMetaData[] getVariablesMetaData(String libraryName, String tableName)
			throws ForecastingSessionException;

	/**
	 * Gets a list of all existing ForecastingProject descriptions.
	 * 
	 * @return List of ForecastingProject descriptions.
	 * @throws ForecastingSessionException
	 */
	ProjectDescription[] getProjectDescriptions() throws ForecastingSessionException;

	/**
	 * Returns the {@link ProjectDescription} for the project with the given projectName.
	 * 
	 * @param projectName
	 * @throws ForecastingSessionException
	 */
	ProjectDescription getProjectDescription(String projectName)
			throws ForecastingSessionException;

	/**
	 * Opens the project for the given project name and returns its handle. Specifying null or empty string for the
	 * project name opens no project (the current project does not change).
	 * 
	 * @param projectName
	 * @return A handle to the opened project.
	 * @throws ForecastingSessionException,
	 *             ForecastingProjectException
	 */
	ForecastingProject openForecastingProject(String projectName)
			throws ForecastingSessionException, ForecastingProjectException;

	/**
	 * Opens the project for the given project name and returns its handle. Specifying null or empty string for the
	 * project name opens no project (the current project does not change). The specified project is open for read only
	 * if the read parameter is true
	 * 
	 * @param projectName
	 * @param readOnly
	 * @return A handle to the opened project.
	 * @throws ForecastingSessionException,
	 *             ForecastingProjectException
	 */
	ForecastingProject openForecastingProject(String projectName, boolean readOnly)
			throws ForecastingSessionException, ForecastingProjectException;

	/**
	 * Opens the specified project and executes the generated project autoexec SAS code if the boolean parameter is
	 * <code>true</code>. The code generation can be disabled via view project preferences.
	 * 
	 * @param projectName
	 * @param readOnly
	 * @param executeProjectAutoexecCode
	 * @return A handle to the opened project.
	 * @throws ForecastingSessionException,
	 *             ForecastingProjectException The readOnly parameter is currently unsupported, and is assumed to be
	 *             false.
	 */
	ForecastingProject openForecastingProject(String projectName, boolean readOnly,
			boolean executeProjectAutoexecCode) throws ForecastingSessionException, ForecastingProjectException;

	/**
	 * Runs the project SAS code for the given project.
	 */
	public void runProjectCode(String projectName) throws ForecastingSessionException;

	/**
	 * Returns a handle for opened project.
	 * 
	 * @return A handle to the opened forecasting project.
	 * @throws ForecastingSessionException
	 */
	ForecastingProject getCurrentProject() throws ForecastingSessionException;

	/**
	 * Closes an open project. Doing so also closes all the data specifications as well.
	 * 
	 * @throws ForecastingSessionException
	 */
	void closeCurrentProject() throws ForecastingSessionException;

	/**
	 * Creates a new forecasting project using the supplied name.
	 * 
	 * @param forecastingProjectName
	 *            The name of the project in the forecasting system.
	 * @param forecastingProjectLocation
	 *            The location of the project in the file system of the forecasting application server.
	 * @return The created Project
	 * @throws ForecastingSessionException
	 */
	ForecastingProject createProject(String forecastingProjectName,
			String forecastingProjectLocation, String forecastingProjectDescription)
			throws ForecastingSessionException;

	/**
	 * Creates a project from the given archive.
	 * 
	 * @param forecastingProjectName
	 *            The name of the project to be created.
	 * @param archivePath
	 *            The path of the archive from which the project is to be created.
	 * @throws ForecastingProjectVersionException
	 *             if the version of archive is greater than the version of the application.
	 * @throws ForecastingSessionException
	 **/
	void createProjectFromArchive(String forecastingProjectName, String archivePath)
			throws ForecastingSessionException, ForecastingProjectVersionException;

	/**
	 * Sets the properties of the given environment.
	 * 
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 */

	void setEnvironmentProperties(String environmentName,
			String environmentWorkingPathSuffix, String message)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Creates and registers an environment with the system.
	 * 
	 * @param environmentName
	 *            The name of the environment to be saved.
	 * @param environmentWorkingPathSuffix
	 * @param environmentDescription
	 * @param environmentWorkingPathRoot
	 * @param type
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 *             if no authorization to write an environment is available.
	 */
	void createEnvironment(String environmentName, String environmentWorkingPathSuffix,
			String environmentDescription, String environmentWorkingPathRoot, String type)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * 
	 * @param environmentLocation
	 *            the location of the environment.abp (properties) file for the environment to be registered.
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException
	 *             if no authorization to write an environment is available.
	 */
	void registerEnvironment(String environmentLocation, String desc, String envWorkingDirectory,
			String roleOverride, String lwsName)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Takes the same working directory and role override that registerEnvironment accepts. A false
	 * result and a thrown ForecastingSessionException are separate outcomes, so callers have to
	 * handle both.
	 */
	boolean validateEnvironmentSettings(String envWorkingDirectory, String roleOverride)
			throws ForecastingSessionException;

	/**
	 * This returns the location of the WORK folder for the environment. Only valid when using a working folder.
	 */

	String getEnvironmentLocation() throws ForecastingSessionException;

	/**
	 * Deletes the environment with the given name. Will not take effect in the session until the session has been closed
	 * and re-opened.
	 * 
	 * @throws ForecastingAuthorizationException
	 *             if no authorization to write an environment is available.
	 * 
	 * @throws ForecastingSessionException
	 */
	void deleteEnvironment(String environmentName)throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Renames the environment. Will not take effect in the session until the session has been closed and re-opened.
	 */
	void renameEnvironment(String oldEnvironmentName,String newEnvironmentName)throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Renames the project with the given name.
	 * 
	 * @throws ForecastingSessionException
	 * @throws ForecastingAuthorizationException 
	 */
	void renameProject(String oldProjectName, String newProjectName) throws ForecastingAuthorizationException, ForecastingSessionException;
	
	/**
	 * Creates a data specification with the given name, using the given library and table names.
	 * 
	 * @param named
	 *            The name of the data specification.
	 * @param sasLibrary
	 *            The name of the libname in which the table exists.
	 * @param sasTable
	 *            The name of the member Table in the given library.
	 * @return A data specification.
	 * @throws ForecastingSessionException
	 */
	DataSpecification createDataSpecification(String named, String sasLibrary, String sasTable)
			throws ForecastingSessionException;

	/**
	 * Returns a description of the forecasting system backend workspace server.
	 *
	 */
	LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer();

	/**
	 * Returns the directory that is used as the default directory when viewing work models.
	 * 
	 * @throws ForecastingSessionException
	 */
	ModelsRepository getWorkModelsRepository() throws ForecastingSessionException;

	/**
	 * Returns the directory that is used as the default directory when viewing user models.
	 * 
	 * @throws ForecastingSessionException
	 */
	ModelsRepository getUserModelsRepository() throws ForecastingSessionException;

	/**
	 * Sets the directory that is used as the default directory when viewing work models.
	 * 
	 * @param modelsLocation
	 *            the directory to be set.
	 * @throws ForecastingSessionException
	 */
	void setWorkModelsRepository(ModelsRepository modelsLocation)
			throws ForecastingSessionException;

	/**
	 * Sets the directory that is used as the default directory when viewing user models.
	 * 
	 * @param modelsLocation
	 *            the directory to be set.
	 * @throws ForecastingSessionException
	 */
	void setUserModelsRepository(ModelsRepository modelsLocation)
			throws ForecastingSessionException;

	/**
	 * Returns the directory that is used as the default directory when viewing shared models.
	 * 
	 * @throws ForecastingSessionException
	 */
	ModelsRepository getSharedModelsRepository() throws ForecastingSessionException;

	/**
	 * Sets the directory that is used as the default directory when viewing shared models.
	 * 
	 * @param repository
	 *            the directory to be set.
	 * @throws ForecastingSessionException
	 */
	void setSharedModelsRepository(ModelsRepository repository) throws ForecastingSessionException;


	/**
	 * <p>
	 * <strong>Deletes a project from the repository.</strong>
	 * </p>
	 * 
	 * @param projectName - The name of the project in the repository.
	 * @throws ForecastingSessionException
	 */
	void deleteProject(String projectName) throws ForecastingSessionException;
	
	/**
	 * <p>Supports optional behavior. <strong>Deletes a project from the repository and optionally deletes all files in project directory from project data folder.</strong></p>
	 * 
	 * @param projectName The name of the project.
	 * @param fromFileSystem (Optional) Pass <code>true</code> to delete all files in project data folder related to the supplied project name. The folder name is excluded. Otherwise, pass <code>false</code>.
	 * @throws ForecastingSessionException if file deletion fails.
	 */
	void deleteProject(String projectName, boolean fromFileSystem) throws ForecastingSessionException;
	
	/**
	 * <p>Supports optional behavior. <strong>Deletes a project from the repository and optionally deletes all files in project directory from project data folder.</strong></p>
	 * 
	 * @param projectName The name of the project.
	 * @param fromFileSystem (Optional) Pass <code>true</code> to delete all files in project data folder related to the supplied project name. The folder name is excluded. Otherwise, pass <code>false</code>.
	 * @param checkIfDeleteLockExists (Optional) Pass <code>true</code> to check if a lock prevents project removal, and throw a <code>ForecastingSessionException</code> if it exists. Otherwise, pass <code>false</code>.
	 * @throws ForecastingSessionException if file deletion fails, a lock prevents removal of the project, or project deletion fails for any reason.
	 */
	void deleteProject(String projectName, boolean fromFileSystem, boolean checkIfDeleteLockExists) throws ForecastingSessionException;
	
	/**
	 * Removes the given project from the current registry.
	 * @param projectName name of the project to be removed.
	 * @throws ForecastingAuthorizationException, ForecastingSessionException
	 */
	void unregisterProject(String projectName, boolean deleteProjectData)throws ForecastingAuthorizationException,ForecastingSessionException;

	/**
	 * Deletes the given registered environment from the current registry.
	 * @param environmentName name of the environment to be removed.
	 * @throws ForecastingAuthorizationException, ForecastingSessionException
	 */
	void unregisterEnvironment(String environmentName)throws ForecastingAuthorizationException,ForecastingSessionException;

	/**
	 * Deletes the saved data specification with the given name.
	 * 
	 * @param named
	 *            The name of the data specification.
	 * @throws ForecastingSessionException
	 */
	void deleteDataSpecification(String named) throws ForecastingSessionException;

	/**
	 * Returns an array of descriptions of saved data specifications.
	 * 
	 * @throws ForecastingSessionException
	 */
	DataSpecificationDescription[] getDataSpecificationDescriptions()
			throws ForecastingSessionException;

	/**
	 * Opens and returns a data specification with the given name.
	 * 
	 * @param name
	 *            The name of the existing data specification.
	 * @return A data specification, if the named specification is found in the repository.
	 * @throws ForecastingSessionException
	 */
	DataSpecification openDataSpecification(String name) throws ForecastingSessionException;

	/**
	 * Closes the saved data specification with the given name, and removes it from the repository.
	 * 
	 * @param named
	 *            The name of the data specification.
	 * @throws ForecastingSessionException
	 */
	void removeDataSpecification(String named) throws ForecastingSessionException;

	/**
	 * Returns generated SAS code. Can be null if no SAS code has been recorded.
	 * 
	 * returns The generated SAS code
	 * 
	 * @throws ForecastingSessionException
	 */
	String getSASCode() throws ForecastingSessionException;

	/**
	 * Adds the given code to the SAS code generated in the interactive forecasting session. If the SAS code has been
	 * disabled locally in the client, the act of adding generated code will not actually record the code generated, but
	 * the act of adding will be attempted. Therefore an exception may be thrown upon any attempt to cache generated
	 * code.
	 * 
	 * returns Whether the SAS code was actually run
	 * 
	 * @throws ForecastingSessionException
	 */
	boolean addCode(String sasCode) throws ForecastingSessionException;

	/**
	 * Clears all generated SAS code and removes it from the persistence store. If the SAS code has been disabled
	 * locally in the client, the act of clearing generated code will not actually clear the code generated, but the act
	 * of clearing will be attempted. Therefore an exception may be thrown upon any attempt to clear generated code.
	 * 
	 * @throws ForecastingSessionException
	 */
	void clearCode() throws ForecastingSessionException;

	/**
	 * Returns all the log output accumulated as a result of submitting and running SAS code.
	 * 
	 * returns the log as an OutputLineHolder.
	 * 
	 * @throws ForecastingSessionException
	 */
	OutputLineHolder getLog() throws ForecastingSessionException;

	/**
	 * Gets the last log output as a result of submitting and running SAS code. Unlike {@link #getLog()} this method will
	 * still contain the most recent log output as long as SAS code has been submitted during the current Forecasting
	 * session, and is not cleared by default.
	 * 
	 * @return the log as an OutputLineHolder or null if no log has been acquired from the server prior to this method
	 *         invocation
	 */
	OutputLineHolder getLastLog();

	/**
	 * Returns all the log output accumulated as a result of submitting and running SAS code.
	 * 
	 * @param jumpToTimeStamp
	 *            Indicates if the method should automatically set the timestamp point for future log submission requests.
	 * 
	 * returns the log as an OutputLineHolder.
	 * 
	 * @throws ForecastingSessionException
	 */
	OutputLineHolder getLog(boolean jumpToTimeStamp) throws ForecastingSessionException;

	/**
	 * Initializes the log associated with generated code. Any pre-existing log is cleared from WIP resources.
	 * 
	 * @throws ForecastingSessionException
	 */
	void clearLog() throws ForecastingSessionException;

	/**
	 * Adds the specified Listener to the session, SASCodeListener Listeners will be notified of creation and removal of
	 * non-persistent SAS Code.
	 * 
	 * @throws ForecastingSessionException
	 */
	void addSASCodeListener(SASCodeListener sasCodeListener) throws ForecastingSessionException;

	/**
	 * Removes the specified Listener from the session, SASCodeListener.
	 * 
	 * @throws ForecastingSessionException
	 */
	void removeSASCodeListener(SASCodeListener sasCodeListener) throws ForecastingSessionException;

	/**
	 * Adds the specified Listener to the session, SASLogListener Listeners will be notified of creation and removal of
	 * logs that contain various details at various levels to be exposed to the user.
	 * 
	 * @throws ForecastingSessionException
	 */
	void addSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException;

	/**
	 * Removes the specified Listener from the session, SASLogListener.
	 * 
	 * @throws ForecastingSessionException
	 */
	void removeSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException;

	/**
	 * Requires that all the specified capabilities are permitted for the currently active user.
	 */
	public void requireCapabilities(UserAction... actions) throws ForecastingException;

	/**
	 * Closes all allocated resources for a forecasting session as well as any asynchronous execution services. Invoking
	 * methods of a ForecastingSession are invalid on a closed session, and method calls made on a closed session will
	 * throw ForecastingSessionException. When a ForecastingSession ends, all of its associated forecasting jobs will
	 * also be ended.
	 * 
	 * @throws ForecastingSessionException
	 */
	void close() throws ForecastingSessionException;

	/**
	 * Indicates if a forecasting session is closed. When closed, methods of a ForecastingSession become invalid, and
	 * method calls made on a closed session will throw.
	 */
	boolean isClosed();

	/**
	 * Image content comes back as raw bytes for the given file name. This is the only byte-array
	 * result in this interface, and getEnvironmentDescription and getEnvironmentDescriptions are
	 * documented to leave images out. A caller that needs an image fetches it here.
	 */
	byte[] getImageFileContents(String fileName) throws ForecastingSessionException;

	/**
	 * Returns a raw Map, so the signature does not fix the key or value types and callers cast
	 * whatever they read. No checked exception is declared, so a communication failure cannot
	 * surface here as ForecastingSessionException.
	 */
	public Map getLocks();

	/**
	 * Declares plain Exception, the broadest checked type. A catch for it also takes in
	 * ForecastingSessionException and ForecastingAuthorizationException. The repository is picked
	 * by user name and login flavor, unlike the no-argument work, user and shared repository
	 * getters.
	 */
	public ModelsRepository getModelsRepository(String userName, String loginFlavor)
			throws Exception;

	/**
	 * Returns descriptions only. A full Report is fetched separately by name through getReport, so
	 * each full report costs its own call that can fail on its own.
	 */
	ReportDescription[] getReports() throws ForecastingSessionException;

	/**
	 * The argument is a report name. Any failure, including a name that cannot be resolved, can
	 * only surface as ForecastingSessionException, the single checked exception declared.
	 */
	Report getReport(String reportName) throws ForecastingSessionException;


	/**
	 * getArchives and getArchive are documented relative to this method, so a change to its
	 * contract carries over to them. restoreForecastingArchive takes the same projectLocation and
	 * isCurrentProject pair, and callers pass consistent values to both.
	 */
	public ArchiveDescription[] getProjectArchives(String projectLocation, boolean isCurrentProject) throws ForecastingSessionException;

	/**
	 * Similar to
	 * {@link ForecastingSession#getProjectArchives(String, boolean) getProjectArchives(String, boolean)} except that it
	 * returns available archives in the current forecasting version.
	 * 
	 * @param projectLocation
	 * @param withRunQualification
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription[] getArchives(String projectLocation, boolean withRunQualification)
			throws ForecastingSessionException;

	/**
	 * Similar to
	 * {@link #getProjectArchives(String, boolean) getProjectArchives(String, boolean)}. It gets the description
	 * of the specified archive (that is expected to exist for the specified forecasting version).
	 * 
	 * @param archiveLocation
	 * @param withRunQualification
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription getArchive(String archiveLocation, boolean withRunQualification)
			throws ForecastingSessionException;

	/**
	 * Declared separately from getEnvironmentLocation, whose result is documented as valid only
	 * when a working folder is used. deleteEnvironmentWorkFile also takes a path and is documented
	 * to do nothing when there is no WORK directory.
	 */
	public String getEnvironmentWorkPath() throws ForecastingSessionException;

	/** Doesn't do anything if there is no WORK directory */
	public void deleteEnvironmentWorkFile(String path) throws ForecastingSessionException;

	/**
	 * Creates an archive for the project with the given metadataId.
	 * 
	 * @param metadataId
	 *            The identity of the project for which the archive is to be created on the server.
	 * @param argDesc
	 *            description of the archive
	 * @param argRemotePath
	 *            location of the archive
	 * @param argOverWriteIfExists
	 *            overWriteIfExists flag
	 * @param label
	 *            label
	 * @throws ForecastingSessionException
	 */
	long createArchive(String metadataId, String argDesc, String argRemotePath,
			boolean argOverWriteIfExists, String label) throws ForecastingSessionException;


	/**
	 * Copies an existing project to a new one with the specified name.
	 * @param sourceProjectNameSEE
	 * @param newProjectNameSEE
	 * @throws ForecastingSessionException
	 */
	void copyProject(String sourceProjectNameSEE, String newProjectNameSEE)throws ForecastingSessionException;
	
	/**
	 * The archive is identified by environment name, version and creator, not by the location used
	 * by getArchive and restoreForecastingArchive. The boolean result is separate from the
	 * declared exception, so callers check both.
	 */
	public boolean deleteArchive(String argEnvironmentName, String argVersion,
			String argCreatedBy) throws ForecastingSessionException;

	/**
	 * Like createProjectFromArchive, this can throw ForecastingProjectVersionException, which that
	 * method documents for an archive newer than the application. Unlike that method, it returns
	 * the restored project handle instead of void.
	 */
	ForecastingProject restoreForecastingArchive(String archiveLocation, String projectLocation,
			boolean isCurrentProject) throws ForecastingSessionException, ForecastingProjectVersionException;

	/**
	 * Adds a Listener to the ForecastingSesion which will be notified if a Project Status has changed.
	 * 
	 * @param listener
	 *            adding state change listener
	 */
	public void addProjectStatusChangeListener(ChangeListener listener);


	/**
	 * Preferences are obtained through the session, so this call can fail with
	 * ForecastingSessionException. The static Preferences.userRoot() of the JDK declares no such
	 * exception.
	 */
	Preferences getPreferencesUserRoot() throws ForecastingSessionException;

	/**
	 * Returns a raw, concrete HashMap. The signature fixes neither its key and value types nor
	 * whether changes made to it reach the session.
	 */
	HashMap getSessionProperties() throws ForecastingSessionException;

	/**
	 * The AccessLevel argument is the same type that getSASDataSetAccessLevel,
	 * getSASCatalogAccessLevel and getSASLibraryAccessLevel return. A value read from those
	 * methods can be passed here unchanged.
	 */
	public String[] getEventRepositoryNames(String name, AccessLevel level)
			throws ForecastingSessionException;

	/**
	 * Adds code, in order to enable logging of persistent SAS SQL statements.
	 */
	public void setPersistentLoggingEnabled(boolean isEnabled) throws ForecastingSessionException;

	/**
	 * Indicates if persistent logging is enabled for this session.
	 */
	public boolean isPersistentLoggingEnabled();
	
	/**
	 * The plural form takes a library name and returns a single String. Any splitting of that
	 * result into separate options is left to the caller.
	 */
	public String getSASOptions(String libname) throws ForecastingSessionException;

	/**
	 * The singular form looks up one option by key and returns its value as a String.
	 */
	public String getSASOption(String key) throws ForecastingSessionException;

	/**
	 * This is the only option setter here that takes a String. The setters that follow take a
	 * boolean.
	 */
	public void setINTERVALDSOption(String value) throws ForecastingSessionException;

	/**
	 * Each boolean option setter below can throw ForecastingSessionException, so a failed toggle
	 * shows up as an exception and not as a silent no-op.
	 */
	public void setMPRINTOption(boolean value) throws ForecastingSessionException;

	/**
	 * Boolean toggle for MACROGEN. It follows the same failure rule as the other option setters.
	 */
	public void setMACROGENOption(boolean value) throws ForecastingSessionException;

	/**
	 * Boolean toggle for SYMBOLGEN. It follows the same failure rule as the other option setters.
	 */
	public void setSYMBOLGENOption(boolean value) throws ForecastingSessionException;

	public void setMSGLEVEL_I_Option(boolean value) throws ForecastingSessionException;

	/**
	 * Boolean toggle for SOURCE2. It follows the same failure rule as the other option setters.
	 */
	public void setSOURCE2Option(boolean value) throws ForecastingSessionException;

	/**
	 * Boolean toggle for SASTRACE. It follows the same failure rule as the other option setters.
	 */
	public void setSASTRACEOption(boolean value) throws ForecastingSessionException;

	/**
	 * Declared next to the SAS option setters, but the name carries no SAS option. It can fail
	 * with ForecastingSessionException like the setters around it.
	 */
	public void setAddJDBCStatementToLog(boolean enabled) throws ForecastingSessionException;

	/**
	 * Returns a single String. Any parsing into separate entries is left to the caller, as with
	 * getSASOptionsCATNAMES and getSASOptionsFILENAMES.
	 */
	public String getSASOptionsLIBNAMES() throws ForecastingSessionException;

	/**
	 * Same single-String shape as getSASOptionsLIBNAMES.
	 */
	public String getSASOptionsCATNAMES() throws ForecastingSessionException;

	/**
	 * Same single-String shape as getSASOptionsLIBNAMES.
	 */
	public String getSASOptionsFILENAMES() throws ForecastingSessionException;

	/**
	 * The project is identified by location, not by the name that renameProject, deleteProject and
	 * unregisterProject take. Callers holding only a name have to resolve its location first.
	 */
	public void setProjectOwner(String projectLocation, String projectOwnerId)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/** May return null. */
	public String[] getUnregisteredProjects() throws ForecastingSessionException;

	/** Deletes all the unregistered archives and projects */
	public void purgeUnregisteredContent()
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Takes a directory, whereas unregisterProject takes a project name. The two calls are
	 * therefore not symmetric in their arguments.
	 */
	public void registerProject(String directory)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/** Register all the unregistered contents. */
	public void registerAllProjects(boolean onlyRegisterProjects)
			throws ForecastingAuthorizationException, ForecastingSessionException;

	/**
	 * Mutable UserDescription may be null during session shutdown.
	 */
	public UserContext getUserDescription();

	/**
	 * Mutable MidTierDescription
	 */
	public MidtierDescription getMidtierDescription();

	/**
	 * No checked exception is declared, so this getter cannot report a communication failure
	 * through ForecastingSessionException.
	 */
	String getSessionKey();

	/**
	 * Gets a SQL ResultSet based on any valid SQL.
	 * 
	 * @param sql
	 *            valid sql
	 * @param useDataSpecEngine
	 *            using the spec engine?
	 * @return the SQL result
	 * @throws ForecastingSessionException
	 */
	public ResultSet executeRemoteQuery(String sql, boolean useDataSpecEngine) throws ForecastingSessionException;

	/**
	 * Gets the access level for a library or table.
	 * 
	 * @param library
	 *            Library name.
	 * @param table
	 *            Table name.
	 * @return The access level.
	 * @throws ForecastingSessionException
	 *             In the event of an error.
	 */
	public AccessLevel getSASDataSetAccessLevel(String library, String table)
			throws ForecastingSessionException;

	/**
	 * Same library-and-table parameter shape as getSASDataSetAccessLevel. It returns the same
	 * AccessLevel type.
	 */
	public AccessLevel getSASCatalogAccessLevel(String library, String table)
			throws ForecastingSessionException;



	/**
	 * Gets the access level for a library.
	 * 
	 * @param library
	 *            Library name.
	 * @return The access level.
	 * @throws ForecastingSessionException
	 *             In the event of an error.
	 */
	public AccessLevel getSASLibraryAccessLevel(String library)
			throws ForecastingSessionException;

	/**
	 * Gets the next interrupt ID.
	 * 
	 * @return The next interrupt ID.
	 */
	public String nextInterruptID();

	/**
	 * Signals an interrupt on the server for this session.
	 * 
	 * @return Signals successfully interrupted if true.
	 * @throws ForecastingSessionException
	 */
	public boolean interrupt(String interruptID) throws ForecastingSessionException;

	/**
	 * @return The environment start SAS code
	 * @throws ForecastingSessionException
	 */
	public String getEnvironmentStartSASCode() throws ForecastingSessionException;

	/**
	 * @return The environment exit SAS code
	 * @throws ForecastingSessionException
	 */
	public String getEnvironmentExitSASCode() throws ForecastingSessionException;


	/**
	 * This is the only cached getter among the environment start and exit code methods. It still
	 * declares ForecastingSessionException, like the getter without a cache.
	 */
	public String getCachedEnvironmentExitSASCode() throws ForecastingSessionException;

	/**
	 * Sets the environment start SAS code.
	 * 
	 * @throws ForecastingSessionException
	 */
	public void setEnvironmentStartSASCode(String code) throws ForecastingSessionException;

	/**
	 * 
	 * @param code
	 * @param wasOverright
	 * @throws ForecastingSessionException
	 */
	public void setEnvironmentExitSASCode(String code, boolean wasOverright) throws ForecastingSessionException;

	/**
	 * 
	 * @param pushIntoSession
	 * @param andCompleteRebuild
	 * @throws ForecastingSessionException
	 */ 
	public void refreshEnvironmentConfiguration(boolean pushIntoSession, boolean andCompleteRebuild)
			throws ForecastingSessionException;

	/**
	 * Returns a general Collection, so the signature promises neither order nor uniqueness of the
	 * library descriptions.
	 */
	Collection<LibraryDescription> getLibraries() throws ForecastingSessionException;

	/**
	 * Returns an EnumSet, which iterates in the declaration order of
	 * LibraryDescription.DefinitionSource. An empty set is a valid result and means no library
	 * type is usable.
	 */
	EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes() throws ForecastingSessionException;

	/**
	 * 
	 * @return names of the environment libraries that will have SAS libnames asserted during session establishment
	 * @throws ForecastingSessionException
	 */
	Set<String> getEagerLibraries() throws ForecastingSessionException;

	/**
	 * 
	 * @param libraries names of the environment libraries for assertion during session establishment
	 * @throws ForecastingSessionException
	 */
	void setEagerLibraries(Set<String> libraries) throws ForecastingSessionException;

	/**
	 * 
	 * @param libraryName
	 * @param description
	 * @param readOnly
	 * @throws ForecastingSessionException
	 */
	void createEnvironmentLibrary(String libraryName, String description, boolean readOnly)
			throws ForecastingSessionException;

	/**
	 * 
	 * @param name
	 * @param description
	 * @param definition
	 * @param autoAssign
	 * @throws ForecastingSessionException
	 */
	void updateEnvironmentLibrary(String name, String description, String definition, Boolean autoAssign)throws ForecastingSessionException;

	/**
	 * 
	 * @param name
	 * @throws ForecastingSessionException
	 */
	void deleteEnvironmentLibrary(String name)throws ForecastingSessionException;

	/**
	 * @return The license level of the session.
	 */
	LicenseLevel getLicenseLevel();

	/**
	 * 
	 * @param libraryName
	 * @param tableName
	 * @param variables
	 * @param isMultiDepth
	 * @throws ForecastingSessionException
	 */
	long getUnitCount(String libraryName, String tableName, String[] variables, boolean isMultiDepth)
			throws ForecastingSessionException;

	/**
	 * Return a custom intervals manager object that can be used to interact with
	 * the custom intervals repository
	 * 
	 * @return a custom intervals repository manager
	 */
	public CustomIntervalsCollection getCustomIntervalsCollection();
}
