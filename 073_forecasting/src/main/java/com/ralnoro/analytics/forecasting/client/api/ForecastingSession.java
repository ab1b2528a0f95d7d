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
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.util.wip.WIPServices;
import com.ralnoro.swing.login.LogonPackage;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

/**
 * Forecasting Session. This object is an interface to the file system and user
 * defined library servers, which are associated with the forecasting metadata
 * library that is specified at logon.
 * <p>
 * Actions on the file system and other metadata server objects will be taken
 * with the authority of the credentials used to logon. The permissions for that
 * user are resolved in the usual rules; the most restrictive role associated
 * with a class of objects wins.
 * </p>
 * 
 * 
 */
public interface ForecastingSession {

  /**
   * returns whether the specified project has auto exec code enabled
   * 
   * @return whether auto exec code is enabled
   */
  public boolean isProjectAutoexecCodeEnabled();

  /**
   * create the browsing cache, which is used to remember state of the tree
   * globally across all tree based file selectors
   * 
   * @return browsing cache
   */
  public BrowsingCache createBrowsingCache();

  /**
   * return the main object that handles with modifying a session
   * 
   * @return logon package
   */
  public LogonPackage getLogonPackage();

  /**
   * access to some legacy calls to communicate indirectly with the remote
   * server process.
   * 
   * @return legacy WIPServices bridge object
   */
  public WIPServices getWIPServices();

  /**
   * returns a remote file selector helper, usable for selecting a file in the
   * sasfs or for loading files from the sasfs
   * 
   * @return remote file selector helper object
   */
  public RemoteFileSelectorHelper getRemoteFileSelectorHelper();

  /**
   * deploy the sample report sas content to the reports tree
   * 
   * @param forceOverwrite
   *          whether to overwrite or leave existing content as is
   * @throws ForecastingAuthorizationException
   *           if authorization to deploy sample reports is lacking
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void deploySampleReports(boolean forceOverwrite) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * remove the sample report sas content from the reports tree
   * 
   * @param forceOverwrite
   *          whether to force deletion overwriting any modifications manually
   *          made to the content
   * @throws ForecastingAuthorizationException
   *           if authorization to remove sample reports is lacking
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void removeSampleReports(boolean forceOverwrite) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * Recursively walk the reports tree, removing content that is not accessible
   * to the currently logged on user session.
   * 
   * @throws ForecastingAuthorizationException
   *           if authorization to prune the reports tree is lacking
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void pruneReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Perform a thorough search of the content of the reports tree.
   * 
   * @throws ForecastingAuthorizationException
   *           if authorization to search the reports tree is lacking
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void searchReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Returns the current environment associated with the logged on user,
   * returning the description or null if there is no loaded environment.
   * 
   * @return the current environment or null if there is none
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException;

  /**
   * Returns the collection of all currently registered environments.
   * 
   * @return a array of environment descriptions for all environments
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException;

  /**
   * Sets the current environment for the logged on user for future operations
   * on the sasfs
   * 
   * @param name
   *          name of the environment to make current
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setEnvironment(String name) throws ForecastingSessionException;

  /**
   * Sets the login challenge handler to handle requests from the API to process
   * challenge events during logon.
   * 
   * @param loginChallengeHandler
   *          strategy pattern handler for login challenge requests
   */
  public void setLoginChallengeHandler(LoginChallengeHandler loginChallengeHandler);

  /**
   * Returns an array of all known host names.
   * 
   * @return an array of host names or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getHostNames() throws ForecastingSessionException;

  /**
   * Returns an array of all known SAS library names.
   * 
   * @return an array of sas data library names or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getSASLibraryNames() throws ForecastingSessionException;

  /**
   * Returns an array of writeable sas data library names that are known by the
   * current session.
   * 
   * @return an array of sas data library names that are writeable or null if
   *         none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getWriteableSASLibraryNames() throws ForecastingSessionException;

  /**
   * Returns an array of sas member names for the specified library name.
   * 
   * @param libraryName
   *          name of the sas library to scan for member names
   * @return an array of sas member names or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getSASMemberNames(String libraryName) throws ForecastingSessionException;

  /**
   * Returns the short descriptions of sas data sets in the library (datasets
   * that do not require a full evaluation in order to provide descriptions for)
   * 
   * 
   * @param libraryName
   *          name of the sas library to scan for member names
   * @return an array of sas data set descriptions or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(String libraryName)
      throws ForecastingSessionException;

  /**
   * Returns an array of sas catalog names for the specified library name.
   * 
   * @param libraryName
   *          name of the sas library to scan for catalog names
   * @return an array of sas catalog names or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getSASCatalogNames(String libraryName) throws ForecastingSessionException;

  /**
   * Returns an array of sas table metadata for the specified library name.
   * 
   * @param libraryName
   *          name of the sas library to scan for meta data
   * 
   * @return an array of sas table meta data or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public TableMetaData[] getTableMetaData(String libraryName) throws ForecastingSessionException;

  /**
   * Returns metadata for the specified table in the specified library name.
   * 
   * @param libraryName
   *          name of the sas library to scan
   * @param tableName
   *          name of the sas table to scan for meta data
   * 
   * @return the sas table meta data or null if the table is not found
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public TableMetaData getTableMetaData(String libraryName, String tableName) throws ForecastingSessionException;

  /**
   * Returns metadata for the variables in the specified table in the specified
   * library name.
   * 
   * @param libraryName
   *          name of the sas library to scan
   * @param tableName
   *          name of the sas table to scan for meta data
   * 
   * @return an array of sas variable meta data or null if the variables are
   *         not found
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public VariableMetaData[] getVariablesMetaData(String libraryName, String tableName)
      throws ForecastingSessionException;

  /**
   * Returns an array of Forecasting project descriptions in the specified
   * folder.
   * 
   * @param path
   *          the path of the folder to scan for project descriptions
   * @return an array of project descriptions
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   */
  public ProjectDescription[] getProjectDescriptions(String path) throws ForecastingSessionException;

  /**
   * Returns a project description from the specified folder by name.
   * 
   * @param path
   *          full sasfs path to project directory
   * @param name
   *          name of the project to return
   * @return a project description the project or null if there is none
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ProjectDescription getProjectDescription(String path, String name) throws ForecastingSessionException;

  /**
   * Open a specific forecasting project with the specified sasfs path name.
   * 
   * @param path
   *          the sasfs path name of the forecasting project that is to be
   *          loaded into the session.
   * @return the forecasting project object
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   * @throws ForecastingProjectException
   *           if the path does not represent a project
   */
  public ForecastingProject openForecastingProject(String path) throws ForecastingSessionException,
      ForecastingProjectException;

  /**
   * Open a specific forecasting project with the specified sasfs path name.
   * 
   * @param path
   *          the sasfs path name of the forecasting project that is to be
   *          loaded into the session
   * @param concurrentOpen
   *          whether to allow a concurrent open with another logon
   * @return the forecasting project object
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   * @throws ForecastingProjectException
   *           if the path does not represent a project
   */
  public ForecastingProject openForecastingProject(String path, boolean concurrentOpen)
      throws ForecastingSessionException, ForecastingProjectException;

  /**
   * Open a specific forecasting project with the specified sasfs path name.
   * 
   * @param path
   *          the sasfs path name of the forecasting project that is to be
   *          loaded into the session
   * @param concurrentOpen
   *          whether to allow a concurrent open with another logon
   * @param registerLock
   *          whether to register a file lock if opened concurrently
   * @return the forecasting project object
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   * @throws ForecastingProjectException
   *           if the path does not represent a project
   */
  public ForecastingProject openForecastingProject(String path, boolean concurrentOpen, boolean registerLock)
      throws ForecastingSessionException, ForecastingProjectException;

  /**
   * Run the specified code in the context of the project.
   * 
   * 
   * @param code
   *          the code to submit
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void runProjectCode(String code) throws ForecastingSessionException;

  /**
   * Returns the current forecasting project associated with this session,
   * returning the object or null if there is no project loaded.
   * 
   * @return the current project or null if there is none
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ForecastingProject getCurrentProject() throws ForecastingSessionException;

  /**
   * Close the current project if one is open, freeing resources.
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void closeCurrentProject() throws ForecastingSessionException;

  /**
   * Create the specified project. The project is not opened upon creation.
   * 
   * @param path
   *          the path the project will be created in
   * @param name
   *          the name of the project to create
   * @param description
   *          short description of the project
   * @return specified forecasting project object
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   */
  ForecastingProject createProject(String path, String name, String description) throws ForecastingSessionException;

  /**
   * Create a project from an archive. The created project is not opened upon
   * creation.
   * 
   * @param path
   *          the path the project will be created in
   * @param archivepath
   *          the archive that the project content is going to be restored from
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * @throws ForecastingProjectVersionException
   *           if the version of archive is greater in major than version than
   *           current software
   */
  public void createProjectFromArchive(String path, String archivepath) throws ForecastingSessionException,
      ForecastingProjectVersionException;

  /**
   * Modify the environments properties.
   * 
   * @param description
   *          short description of the environment
   * @param healthplusserver
   *          name of health plus server
   * @param path
   *          sasfs path of the environment metadata
   * 
   * @throws ForecastingAuthorizationException
   *           if the current logged on user does not have authorization to
   *           modify the environment properties
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  void setEnvironmentProperties(String description, String healthplusserver, String path)
      throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Create an environment.
   * 
   * @param name
   *          name of the environment to describe
   * @param description
   *          short description of the environment
   * @param healthplusserver
   *          name of health plus server
   * @param creator
   *          user id of user creating the environment
   * @param path
   *          sasfs path to where the environment metadata is to live
   * 
   * @throws ForecastingAuthorizationException
   *           if the current logged on user does not have authorization to
   *           create the environment
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void createEnvironment(String name, String description, String healthplusserver, String creator, String path)
      throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Gets the sasfs path for the current environment.
   * 
   * @return the sasfs path to the environment or null
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  String getEnvironmentLocation() throws ForecastingSessionException;

  /**
   * Create a new empty data specification. If options (like a session table
   * option) are expected to be applied, must use create spec, then create a
   * connection, then save spec.
   * 
   * @param name
   *          name of the data specification
   * @param description
   *          short description of the data
   * @param table
   *          qualified table name
   * @return data specification
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   *           or if the project description is invalid or etc.
   */
  DataSpecification createDataSpecification(String name, String description, String table)
      throws ForecastingSessionException;

  /**
   * Get the current logical workspace server
   * 
   * @return current logical workspace server
   */
  public LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer();

  /**
   * Gets the models repository for the current logged on context, this is where
   * temporary models or models the user is working on should be stored.
   * 
   * @return the work models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ModelsRepository getWorkModelsRepository() throws ForecastingSessionException;

  /**
   * Sets the models repository for the current logged on context, this is where
   * temporary models or models the user is working on should be stored.
   * 
   * @param modelsRepository
   *          the work models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setWorkModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException;

  /**
   * Gets the user models repository for the current logged on context. This is
   * the location services that allows access to models that are unpublished
   * (released to a shared repository) but that the session researcher has
   * access to.
   * 
   * @return the user models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ModelsRepository getUserModelsRepository() throws ForecastingSessionException;

  /**
   * Sets the user models repository for the current logged on context. This is
   * the location services that allows access to models that are unpublished
   * (released to a shared repository) but that the session researcher has
   * access to.
   * 
   * @param modelsRepository
   *          the user models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setUserModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException;

  /**
   * Gets the shared models repository for the current logged on context, this
   * is where models are published for searching and sharing purposes.
   * 
   * @return the shared models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ModelsRepository getSharedModelsRepository() throws ForecastingSessionException;

  /**
   * Sets the shared models repository for the current logged on context, this
   * is where models are published for searching and sharing purposes.
   * 
   * @param modelsRepository
   *          the shared models repository
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setSharedModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException;

  /**
   * Returns the name of the mid tier server associated with the logged on
   * session.
   * 
   * @return The mid tier server name the calls will be directed at.
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getMidTierServerName() throws ForecastingSessionException;

  /**
   * Returns the name of the metadata server associated with the logged on
   * session.
   * 
   * @return The metadata server name the calls will be directed at.
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getMetadataServerName() throws ForecastingSessionException;

  /**
   * delete the specified project
   * 
   * @param path
   *          the path of the project to delete
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  void deleteProject(String path) throws ForecastingSessionException;

  /**
   * delete the project, optionally choosing whether to delete all the contents
   * of the project as well
   * 
   * @param path
   *          the path of the project to delete
   * @param deleteContent
   *          whether to delete all known project content
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  void deleteProject(String path, boolean deleteContent) throws ForecastingSessionException;

  /**
   * delete the project, optionally choosing whether to delete all the contents
   * of the project as well and whether to force deleting the content if a user
   * is concurrently working on the project
   * 
   * @param path
   *          the path of the project to delete
   * @param deleteContent
   *          whether to delete all known project content
   * @param overrideLock
   *          whether to force the delete, even if another user is concurrently
   *          using the project
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  void deleteProject(String path, boolean deleteContent, boolean overrideLock) throws ForecastingSessionException;

  /**
   * Unregister a project from the metadata server.
   * 
   * @param path
   *          path of the project to unregister
   * @param force
   *          whether to force unregistration
   * 
   * @throws ForecastingAuthorizationException
   * @throws ForecastingSessionException
   */
  public void unregisterProject(String path, boolean force) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * Unregister an environment from the metadata server.
   * 
   * @param name
   *          name of the environment to unregister
   * 
   * @throws ForecastingAuthorizationException
   * @throws ForecastingSessionException
   */
  public void unregisterEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Delete a data specification.
   * 
   * @param path
   *          sasfs path to data specification
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void deleteDataSpecification(String path) throws ForecastingSessionException;

  /**
   * Returns an array of data specifications in the data folder.
   * 
   * @param path
   *          sasfs path to data specifications
   * @return an array of data sets or null if none available
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  DataSpecificationDescription[] getDataSpecificationDescriptions(String path) throws ForecastingSessionException;

  /**
   * Open a data specification.
   * 
   * @param path
   *          the repository path to the saved data description
   * @return the data description represented by the long name
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  DataSpecification openDataSpecification(String path) throws ForecastingSessionException;

  /**
   * Remove the data specification from the workspace session.
   * 
   * @param path
   *          the repository path to the saved data description
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void removeDataSpecification(String path) throws ForecastingSessionException;

  /**
   * Returns the SAS code currently recorded for this workspace session
   * 
   * @return The SAS code for this session as a string.
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public String getSASCode() throws ForecastingSessionException;

  /**
   * Add a block of SAS code to the recorded SAS code for this interface
   * session.
   * 
   * @param code
   *          The SAS code to be added
   * @return true if the code was added successfully, false otherwise
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public boolean addCode(String code) throws ForecastingSessionException;

  /**
   * Clear out the SAS code that has been accumulated for this interface
   * session.
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void clearCode() throws ForecastingSessionException;

  /**
   * Get the current log
   * 
   * @return recorded log
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public OutputLineHolder getLog() throws ForecastingSessionException;

  /**
   * Get the last line of the log
   * 
   * @return last line of the log
   * 
   */
  public OutputLineHolder getLastLog();

  /**
   * Get the log, optionally returning all log done in the session
   * 
   * @param getAll
   *          whether to get all the log done in the session, which will use a
   *          lot of memory
   * @return recorded log
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public OutputLineHolder getLog(boolean getAll) throws ForecastingSessionException;

  /**
   * Reset the log
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void clearLog() throws ForecastingSessionException;

  /**
   * Add a SAS code listener to receive the SAS code accumulated by this
   * workspace interface for the current session.
   * 
   * @param listener
   *          A listener that implements the SASCodeListener interface
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void addSASCodeListener(SASCodeListener listener) throws ForecastingSessionException;

  /**
   * Remove a SAS code listener.
   * 
   * @param listener
   *          The listener to be removed.
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void removeSASCodeListener(SASCodeListener listener) throws ForecastingSessionException;

  /**
   * Add a SAS log listener to receive the SAS log accumulated by this workspace
   * interface for the current session.
   * 
   * @param listener
   *          A listener that implements the SASLogListener interface
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void addSASLogListener(SASLogListener listener) throws ForecastingSessionException;

  /**
   * Remove a SAS log listener.
   * 
   * @param listener
   *          The listener to be removed.
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void removeSASLogListener(SASLogListener listener) throws ForecastingSessionException;

  /**
   * require the specified actions to be authorized
   * 
   * @param actions
   * @throws ForecastingException
   *           if any required action is not known to be authorized
   */
  public void requireCapabilities(UserAction... actions) throws ForecastingException;

  /**
   * Close this session, freeing any held resources.
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void close() throws ForecastingSessionException;

  /**
   * Return whether this session is closed
   * 
   * @return whether this session is closed
   */
  public boolean isClosed();

  /**
   * Gets the contents of an image file as a byte array.
   * 
   * @param filename
   *          image file's sasfs path
   * @return byte array containing the image file
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public byte[] getImageFileContents(String filename) throws ForecastingSessionException;

  /**
   * get the lock map
   * 
   * @return map of locks
   */
  public Map getLocks();

  /**
   * Returns an object that represents one or more models repositories based on
   * a type.
   * 
   * @param type
   *          the type of models repository
   * @param descriptor
   *          describes the repository to pick up, such as a path
   * 
   * @throws Exception
   *           probable metadata error
   */
  public ModelsRepository getModelsRepository(String type, String descriptor) throws Exception;

  /**
   * returns the reports in the reportsTree of the repository
   * 
   * @return ReportDescription array
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ReportDescription[] getReports() throws ForecastingSessionException;

  /**
   * returns the report at the passed in path
   * 
   * @param path
   *          the path of report to get
   * @return Report
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public Report getReport(String path) throws ForecastingSessionException;

  /**
   * Return the list of available archives for a project
   * 
   * @param projectPath
   * @param excludeDeleted
   * @return the list of archives or null
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ArchiveDescription[] getProjectArchives(String projectPath, boolean excludeDeleted)
      throws ForecastingSessionException;

  /**
   * Return the list of available archives at a location
   * 
   * @param location
   * @param recursive
   * @return the list of archives or null
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ArchiveDescription[] getArchives(String location, boolean recursive) throws ForecastingSessionException;

  /**
   * Return the archive
   * 
   * @param path
   * @param deleted
   * @return the archive or null if not found
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ArchiveDescription getArchive(String path, boolean deleted) throws ForecastingSessionException;

  /**
   * get the path where environment workfiles can be read from or written to.
   * Note: the path is not guaranteed to be a valid filesystem or sasfs path.
   * 
   * @return A String containing the environment workfile path location
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getEnvironmentWorkPath() throws ForecastingSessionException;

  /**
   * Delete an environment workfile
   * 
   * @param fileName
   *          file with full path within the environment work area
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void deleteEnvironmentWorkFile(String fileName) throws ForecastingSessionException;

  /**
   * Create the specified archive of the project.
   * 
   * @param path
   *          the path the archive will be created in
   * @param name
   *          the name of the archive to create
   * @param description
   *          short description of the archive
   * @param includeData
   *          whether to include data in the archive of the project
   * @param comments
   *          notes or addition information about the archive
   * 
   * @return the size of the archive
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public long createArchive(String path, String name, String description, boolean includeData, String comments)
      throws ForecastingSessionException;

  /**
   * copy the specified project
   * 
   * @param projectpath
   *          path to project
   * @param targetpath
   *          path to target copy location including new name of project to be
   *          copied
   * 
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void copyProject(String projectpath, String targetpath) throws ForecastingSessionException;

  /**
   * Deletes the specified archive
   * 
   * @param projectPath
   *          the path of the project
   * @param archiveName
   *          the name of the archive
   * @param description
   *          the description of the archive
   * @return true if deleted false otherwise
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public boolean deleteArchive(String projectPath, String archiveName, String description)
      throws ForecastingSessionException;

  /**
   * Restore a project from an archive.
   * 
   * @param path
   *          the path the project will be restored in
   * @param archivePath
   *          the archive that the project content is going to be restored from
   * @param force
   *          force tables to be replaced
   * @return the restored forecasting project
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * @throws ForecastingProjectVersionException
   *           if the version of archive is greater in major than version than
   *           current software
   */
  public ForecastingProject restoreForecastingArchive(String path, String archivePath, boolean force)
      throws ForecastingSessionException, ForecastingProjectVersionException;

  /**
   * return the version of the server software.
   * 
   * @return version information
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getServerVersion() throws ForecastingSessionException;

  /**
   * Add a project status change listener for when project status information
   * changes
   * 
   * @param changeListener
   */
  public void addProjectStatusChangeListener(ChangeListener changeListener);

  /**
   * get the preferences root of the user for persisting settings
   * 
   * @return Preferences root of the user
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public Preferences getPreferencesUserRoot() throws ForecastingSessionException;

  /**
   * get the session properties
   * 
   * @return a HashMap of session properties
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public HashMap getSessionProperties() throws ForecastingSessionException;

  /**
   * Returns an array of event repositories in the specified folder
   * 
   * @param path
   *          full sasfs path to event repository directory
   * @param accessLevel
   *          the access level the event repositories must satisfy
   * 
   * @return an array of the event repository paths found
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public String[] getEventRepositoryNames(String path, AccessLevel accessLevel) throws ForecastingSessionException;

  /**
   * Set logging on queries and commands to be persistent to a database or not
   * 
   * @param persistentLogging
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   * 
   */
  public void setPersistentLoggingEnabled(boolean persistentLogging) throws ForecastingSessionException;

  /**
   * Returns whether logging on queries and commands to be persistent to a
   * database or not
   * 
   * 
   * @return whether persistent logging is enabled in the session
   */
  public boolean isPersistentLoggingEnabled();

  /**
   * Gets the current value in the workspace server for the specified sas option
   * 
   * @param optionName
   *          the name of the sas option
   * @return the current value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getSASOptions(String optionName) throws ForecastingSessionException;

  /**
   * Gets the current value in the workspace server for the specified sas option
   * 
   * @param optionName
   *          the name of the sas option
   * @return the current value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getSASOption(String optionName) throws ForecastingSessionException;

  /**
   * Sets the INTERVALDS sas option in the workspace server based on a value.
   * 
   * @param newValue
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setINTERVALDSOption(String newValue) throws ForecastingSessionException;

  /**
   * Sets the MPRINT sas option in the workspace server.
   * 
   * @param value
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setMPRINTOption(boolean value) throws ForecastingSessionException;

  /**
   * Sets the MACROGEN sas option in the workspace server.
   * 
   * @param value
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setMACROGENOption(boolean value) throws ForecastingSessionException;

  /**
   * Sets the SYMBOLGEN sas option in the workspace server.
   * 
   * @param value
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setSYMBOLGENOption(boolean value) throws ForecastingSessionException;

  /**
   * Sets the MSGLEVEL=I sas option in the workspace server.
   * 
   * @param newValue
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setMSGLEVEL_I_Option(boolean newValue) throws ForecastingSessionException;

  /**
   * Sets the SOURCE2 sas option in the workspace server.
   * 
   * @param newValue
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setSOURCE2Option(boolean newValue) throws ForecastingSessionException;

  /**
   * Sets the SASTRACE sas option in the workspace server.
   * 
   * @param newValue
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setSASTRACEOption(boolean newValue) throws ForecastingSessionException;

  /**
   * Sets whether JDBC statements are added to the log.
   * 
   * @param newValue
   *          the new value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public void setAddJDBCStatementToLog(boolean newValue) throws ForecastingSessionException;

  /**
   * Gets the current value in the workspace server for the sas option "LIBNAMES"
   * 
   * @return the current value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getSASOptionsLIBNAMES() throws ForecastingSessionException;

  /**
   * Gets the current value in the workspace server for the sas option "CATNAMES"
   * 
   * @return the current value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getSASOptionsCATNAMES() throws ForecastingSessionException;

  /**
   * Gets the current value in the workspace server for the sas option
   * "FILENAMES"
   * 
   * @return the current value
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String getSASOptionsFILENAMES() throws ForecastingSessionException;

  /**
   * set the project owner of the project
   * 
   * @param projectPath
   *          the project to claim
   * @param owner
   *          the owner id of the new project owner
   */
  public void setProjectOwner(String projectPath, String owner) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * Returns an array of unregistered projects paths. The list may legitimately
   * be empty.
   * 
   * @return array of unregistered project paths
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public String[] getUnregisteredProjects() throws ForecastingSessionException;

  /**
   * Purge (delete) unregistered content.
   * 
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void purgeUnregisteredContent() throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Register the specified project in the metadata.
   * 
   * @param projectPath
   *          path of the project to register
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void registerProject(String projectPath) throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * Register all projects in the metadata.
   * 
   * @param force
   *          whether to try and force registration
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void registerAllProjects(boolean force) throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * delete an environment definition
   * 
   * @param name
   *          name of the environment to delete
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void deleteEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException;

  /**
   * rename an environment definition
   * 
   * @param oldName
   *          name of environment currently
   * @param newName
   *          name of environment to set to
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void renameEnvironment(String oldName, String newName) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * rename a project
   * 
   * @param projectPath
   *          current path of the project
   * @param newProjectPath
   *          new path of the project
   * @throws ForecastingAuthorizationException
   *           if an authorization error occurs on metadata server communication
   * @throws ForecastingSessionException
   *           if any other error occurs with the session
   */
  public void renameProject(String projectPath, String newProjectPath) throws ForecastingAuthorizationException,
      ForecastingSessionException;

  /**
   * return the current user id and group authorization list associated with the
   * session
   * 
   * @return user description object
   */
  UserContext getUserDescription();

  /**
   * return the currently associated midtier host information
   * 
   * @return midtier description object
   */
  MidtierDescription getMidtierDescription();

  /**
   * Get a guid that is unique for this session. This function is to help derive
   * unique ids, and differentiate sessions when needed.
   * 
   * @return key for this session, it will be unique
   */
  public String getSessionKey();

  /**
   * Execute a query through JDBC to the remote SAS DB.
   * 
   * @param query
   *          query to perform
   * @param readOnly
   *          whether the query is executed in read only mode
   * @return the result set that was returned from a successful query
   * @throws ForecastingSessionException
   *           if the session or server is in a bad state
   */
  public ResultSet executeRemoteQuery(String query, boolean readOnly) throws ForecastingSessionException;

  /**
   * Get the access level for a library member
   * 
   * @param libName
   * @param memberName
   * 
   * @return the access level instance that contains create, delete, read, write
   *         boolean levels
   */
  AccessLevel getSASDataSetAccessLevel(String libName, String memberName) throws ForecastingSessionException;

  /**
   * Get the access level for a library catalog
   * 
   * @param libName
   * @param memberName
   * 
   * @return the access level instance that contains create, delete, read, write
   *         boolean levels
   */
  AccessLevel getSASCatalogAccessLevel(String libName, String memberName) throws ForecastingSessionException;

  /**
   * Get the access level for a library
   * 
   * @param libName
   * 
   * @return the access level instance that contains create, delete, read, write
   *         boolean levels
   */
  AccessLevel getSASLibraryAccessLevel(String libName) throws ForecastingSessionException;

  /**
   * Return a custom intervals manager object that can be used to interact with
   * the custom intervals repository
   * 
   * @return a custom intervals repository manager
   */
  public CustomIntervalsCollection getCustomIntervalsCollection();

}
