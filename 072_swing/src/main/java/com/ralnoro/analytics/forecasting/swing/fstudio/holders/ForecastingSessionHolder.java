package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASCodeListener;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SASLogListener;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcess;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.rio.XUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

/**
 * Wraps one ForecastingSession and forwards nearly every call to it unchanged. Only deleteProject,
 * getEnvironmentNames, restoreForecastingArchive, setPerformanceMonitoringOptions and
 * getCurrentEnvironmentName add behaviour of their own. After cleanup() the session reference is
 * null, and every forwarding method then throws NullPointerException.
 */
public class ForecastingSessionHolder extends AbstractDomainHolder {

    // The encapsulated domain object
    private ForecastingSession session;

    /**
     * Instantiates a new forecasting session holder.
     *
     * @param session
     *            the Project Studio Session
     */
    ForecastingSessionHolder(ForecastingSession session) {
        // Package-private, so holders are built through
        // ForecastingSessionHolderFactory.createNewInstance, which only passes a
        // ForecastingSession.
        super();
        this.session = session;
    }

    /**
     * Gets the Forecasting Session
     *
     * @return the forecasting session
     */
    ForecastingSession getForecastingSession() {
        return session;
    }

    /**
     * Classes which inherit ObservableDomainHolder may optionally support observers. Equivalent to ForecastingSession.addObserver()
     *
     * @param observer
     *            the observer
     */
    @Override
    public void addObserver(Observer observer) {
        // Observers are attached to the wrapped session itself, so they receive the session's own
        // notifications rather than anything raised by this holder.
        session.addObserver(observer);
    }

    /**
     * Classes which inherit ObservableDomainHolder may optionally support observers. Equivalent to ForecastingSession.removeObserver()
     *
     * @param observer
     *            the observer
     */
    @Override
    public void removeObserver(Observer observer) {
        session.removeObserver(observer);
    }

    /**
     * Classes which inherit ObservableDomainHolder may optionally support observers. Equivalent to ForecastingSession.deleteObservers()
     *
     */
    @Override
    public void deleteObservers() {
        // This clears the observers held by the session, not only the ones added through this
        // holder.
        session.deleteObservers();
    }

    /**
     * Equivalent to ForecastingSession.close()
     *
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void close() throws ForecastingSessionException {
        session.close();
    }

    /**
     * Equivalent to ForecastingSession.createProject(name)
     *
     * @param name
     *            the name
     * @return the forecasting project holder
     * @throws ForecastingException
     *             the forecasting exception
     */
    public ForecastingProjectHolder createProject(String name) throws ForecastingException {
        // The new project is wrapped through DomainHolderMap, so callers get the map's holder for
        // it rather than the raw project.
        return DomainHolderMap.getProjectHolder(session.createProject(name, ""));
    }

    /**
     * Equivalent to ForecastingSession.getCurrentProject()
     *
     * @return current forecasting project
     * @throws ForecastingException
     *             the forecasting exception
     */
    public ForecastingProjectHolder getCurrentProject() throws ForecastingException {
        return DomainHolderMap.getProjectHolder(session.getCurrentProject());
    }

    /**
     * Equivalent to ForecastingSession.openForecastingProject(projectPath)
     *
     * @param project
     *            the name of the project.
     * @throws ForecastingSessionException
     *             something went wrong at the session level
     * @throws ForecastingProjectException
     *             something went wrong at the project level.
     */
    public void openForecastingProject(String project)
            throws ForecastingSessionException, ForecastingProjectException {
        session.openForecastingProject(project);
    }

    /**
     * Equivalent to ForecastingSession.openForecastingProject(String projectPath, boolean showNonOFSVersionsFlag)
     *
     * @param projectPath
     *            the project path
     * @param showNonOFSVersionsFlag
     *            the show non ofs versions flag
     * @throws ForecastingSessionException
     *             the forecasting session exception
     * @throws ForecastingProjectException
     *             the forecasting project exception
     */
    public void openForecastingProject(String projectPath, boolean showNonOFSVersionsFlag)
            throws ForecastingSessionException, ForecastingProjectException {
        session.openForecastingProject(projectPath, showNonOFSVersionsFlag);

    }

    /**
     * Equivalent to ForecastingSession.deleteProject(name)
     *
     * @param name
     *            the name
     * @throws ForecastingProjectException
     *             the forecasting project exception
     * @throws ForecastingException
     *             the forecasting exception
     */
    public void deleteProject(String name) throws ForecastingProjectException, ForecastingException {
        // The project is deleted first. Its preferences are cleared only if that call returns
        // normally, so a failed delete leaves the preferences in place.
        session.deleteProject(name);
        try {
            // A BackingStoreException here is printed and swallowed. The project stays deleted and
            // the method returns normally even if the preferences node survives. A
            // ForecastingSessionException from reading the preferences root still propagates.
            clearProjectPreferences(name);
        } catch (BackingStoreException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Equivalent to ForecastingSession.deleteProject(String projPath, boolean deleteDataSpecFlag)
     * @param name project name
     * @param deleteDataSpec delete dataspec flag
     * @throws ForecastingProjectException forecasting project exception
     * @throws ForecastingException forecasting exception
     */
    public void deleteProject(String name, boolean deleteDataSpec) throws ForecastingProjectException,
            ForecastingException {
        // Same order as deleteProject(String): delete the project first, then clear its
        // preferences.
        session.deleteProject(name, deleteDataSpec);
        try {
            // As above, a preferences store failure is printed and does not undo or fail the
            // delete.
            clearProjectPreferences(name);
        } catch (BackingStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Equivalent to ProjectDescription.isDeleteAllowed()
     *
     * @param projectName
     *            the name of the project
     * @return true if the project may be deleted
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public boolean isDeleteAllowed(String projectName) throws ForecastingSessionException {
        ProjectDescription desc = session.getProjectDescription(projectName);
        return desc.isDeleteAllowed();
    }

    /**
     * Equivalent to ForecastingSession.closeCurrentProject()
     *
     * @throws ForecastingProjectException
     *             the forecasting project exception
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void closeCurrentProject() throws ForecastingProjectException, ForecastingSessionException {
        session.closeCurrentProject();
    }

    /**
     * Equivalent to ForecastingSession.getEnvironmentLocation()
     *
     * @return The system location of the Environment
     */
    public String getEnvironmentLocation() throws ForecastingSessionException {
        return session.getEnvironmentLocation();
    }

    /**
     * Equivalent to ForecastingSession. getEnvironmentDescriptions(). Helper function to get just the names.
     *
     * @return An array of Environment Names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getEnvironmentNames() throws ForecastingSessionException {
        String names[] = null;
        try {
            // Any exception, including a ForecastingSessionException from the session, is
            // rewrapped in a new ForecastingSessionException. Callers therefore see one exception
            // type, with the original as its cause.
            EnvironmentDescription env[] = session.getEnvironmentDescriptions();
            // The names keep the order of the descriptions. An empty description array gives an
            // empty, non-null names array.
            names = new String[env.length];

            for (int i = 0; i < env.length; ++i) {
                names[i] = env[i].getName();
            }
        } catch (Exception ex) {
            ForecastingSessionException ex2 = new ForecastingSessionException(ex);
            throw ex2;
        }

        // Never null here, because every path that would leave names unset throws first.
        return names;
    }

    /**
     * Equivalent to ForecastingSession. getEnvironmentDescriptions().
     *
     * @return the environment descriptions
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException {
        // Unlike getEnvironmentNames, exceptions from the session pass through unwrapped.
        return session.getEnvironmentDescriptions();
    }

    /**
     * Equivalent to ForecastingSession. getProjectDescriptions().
     *
     * @return An array of Project Descriptions
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public ProjectDescription[] getProjectDescriptions() throws ForecastingSessionException {
        return session.getProjectDescriptions();
    }

    /**
     * Equivalent to ForecastingSession. getProjectDescription().
     *
     * @param projectName
     *            the name of the project
     * @return the project description
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public ProjectDescription getProjectDescription(String projectName) throws ForecastingSessionException {
        return this.session.getProjectDescription(projectName);
    }

    /**
     * Equivalent to ForecastingSession. getTableMetaData().
     *
     * @param sasLibName
     *            the SAS Library name
     * @return An array of Table Meta Data
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public TableMetaData[] getTableMetaData(String sasLibName) throws ForecastingSessionException {
        return session.getTableMetaData(sasLibName);
    }

    /**
     * Equivalent to ForecastingSession. getTableMetaData().
     *
     * @param sasLibName
     *            the SAS Library name
     * @param memberName
     *            the member name
     * @return the table meta data
     * @throws ForecastingException
     *             the forecasting exception
     */
    public TableMetaData getTableMetaData(String sasLibName, String memberName) throws ForecastingException {
        return session.getTableMetaData(sasLibName, memberName);
    }

    /**
     * Equivalent to ForecastingSession. getModelsRepository().
     *
     * @param sasLibraryName
     *            the SAS Library name
     * @param catalogName
     *            the catalog name
     * @return the models repository
     * @throws Exception
     *             if the models repository cannot be opened
     */
    public ModelsRepository getModelsRepository(String sasLibraryName, String catalogName) throws Exception {
        return session.getModelsRepository(sasLibraryName, catalogName);
    }

    /**
     * Equivalent to ForecastingSession. getSASCatalogNames().
     *
     * @param sasLibraryName
     *            the SAS library name
     * @return the SAS catalog names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getSASCatalogNames(String sasLibraryName) throws ForecastingSessionException {
        return session.getSASCatalogNames(sasLibraryName);
    }

    /**
     * Equivalent to ForecastingSession. createDataSpecification().
     *
     * @param dataIndexLibName
     *            the sas library name
     * @param directoryIndexName
     *            the directory name
     * @param dataSetName
     *            the dataset name
     * @return the data specification holder
     * @throws ForecastingException
     *             the forecasting exception
     */
    public DataSpecificationHolder createDataSpecification(String dataIndexLibName, String directoryIndexName,
            String dataSetName) throws ForecastingException {
        DataSpecification dataspec = session.createDataSpecification(dataIndexLibName, directoryIndexName, dataSetName);
        return DomainHolderMap.getDataSpecHolder(dataspec);
    }

    /**
     * Equivalent to ForecastingSession. getVariablesMetaData().
     *
     * @param sasLibraryName
     *            the SAS Library name that holds the data set.
     * @param sasDataSetName
     *            the SAS data set Name that holds the data set.
     * @return An array of Data Variable Meta Data
     * @throws ForecastingException
     *             the forecasting exception
     */
    public VariableMetaData[] getVariablesMetaData(String sasLibraryName, String sasDataSetName)
            throws ForecastingException {
        return session.getVariablesMetaData(sasLibraryName, sasDataSetName);
    }

    /**
     * Equivalent to ForecastingSession.removeDataSpecification().
     *
     * @param dataSpecName
     *            the data spec name
     * @throws ForecastingException
     *             the forecasting exception
     */
    public void removeDataSpecification(String dataSpecName) throws ForecastingException {
        session.removeDataSpecification(dataSpecName);
    }

    /**
     * Equivalent to ForecastingSession.deleteDataSpecification().
     *
     * @param dataSpecName
     *            the data spec name
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void deleteDataSpecification(String dataSpecName) throws ForecastingSessionException {
        session.deleteDataSpecification(dataSpecName);
    }

    /**
     * Equivalent to ForecastingSession. getSASLibraryNames().
     *
     * @return the SAS library names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getSASLibraryNames() throws ForecastingSessionException {
        return session.getSASLibraryNames();
    }

    /**
     * Equivalent to ForecastingSession. getSASMemberNames().
     *
     * @param sasLibraryName
     *            the SAS Library name.
     * @return the table names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getSASMemberNames(String sasLibraryName) throws ForecastingSessionException {
        return session.getSASMemberNames(sasLibraryName);
    }

    /**
     * Equivalent to ForecastingSession. getUserId().
     *
     * @return The user ID as a String
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getUserId() throws ForecastingSessionException {
        return session.getUserId();
    }

    /**
     * Equivalent to ForecastingSession. isUserAdministrator().
     *
     * @return true, if is user administrator
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public boolean isUserAdministrator() throws ForecastingSessionException {
        return session.isUserAdministrator();
    }

    /**
     * returns the name of the mid tier / app server that is currently being used.
     *
     * @return the mid tier server name String
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getMidTierServerName() throws ForecastingSessionException {
        return session.getMidTierServerName();
    }

    /**
     * Add a project status change listener Equivalent to ForecastingSession.addProjectStatusChangeListener()
     *
     * @param lis
     *            the listener
     */

    public void addProjectStatusChangeListener(ChangeListener lis) {
        session.addProjectStatusChangeListener(lis);
    }

    /**
     * Equivalent to ForecastingSession.addSASCodeListener()
     *
     * @param sasCodeListener
     *            the code listener
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void addSASCodeListener(SASCodeListener sasCodeListener) throws ForecastingSessionException {
        session.addSASCodeListener(sasCodeListener);
    }

    /**
     * Equivelant to ForecastingSession.getSASCode()..
     *
     * @return the SAS code to execute
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getSASCode() throws ForecastingSessionException {
        return session.getSASCode();
    }

    /**
     * Equivalent to ForecastingSession.getLog().
     *
     * @return the log
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */

    public SASLog getLog() throws ForecastingSessionException {
        return session.getLog();
    }

    /**
     * Adds the sas log listener. Equivalent to ForecastingSession.addSASLogListener().
     *
     * @param sasLogListener
     *            listener
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void addSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException {
        session.addSASLogListener(sasLogListener);
    }

    /**
     * Removes the sas log listener. Equivalent to ForecastingSession.removeSASLogListener().
     *
     * @param sasLogListener
     *            listener
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void removeSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException {
        session.removeSASLogListener(sasLogListener);
    }

    /**
     * Return an array of ArchiveDescriptions describing the archives that exist for this project. Equivalent to ForecastingSession.getProjectArchives()
     *
     * @param projectName
     *            the path to the project.
     * @param includeReleaseInfo
     *            Set to true if the manifest of each archive should be loaded.
     * @return Array of Archive descriptions.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public ArchiveDescription[] getProjectArchives(String projectName, boolean includeReleaseInfo)
            throws ForecastingSessionException {
        return session.getProjectArchives(projectName, includeReleaseInfo);
    }

    /**
     * Equivalent to ForecastingSession.createArchive(). Creates an archive and returns a timestamp at which the archive occured.
     *
     * @param projectName
     *            the path to the project.
     * @param destArchivePath
     *            the path for the archive file when complete
     * @param description
     *            the description of the archive
     * @param genSourceCode
     *            whether to generate source code of the project for this archive
     * @param source_code_path
     *            the path for the source code
     * @return the current timestamp at which the archive occurred.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public long createArchive(String projectName, String destArchivePath, String description, boolean genSourceCode,
            String source_code_path) throws ForecastingSessionException {
        return session.createArchive(projectName, destArchivePath, description, genSourceCode, source_code_path);
    }

    /**
     * Equivalent to ForecastingSession.deleteArchive(). Deletes an archive.
     *
     * @param projectName
     *            the path to the project.
     * @param timestamp
     *            the timestamp of the archive - this is used lookup the archive
     * @param archiveLocation
     *            specifies location of archive directory/file
     * @return true if successful
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public boolean deleteArchive(String projectName, String timestamp, String archiveLocation)
            throws ForecastingSessionException {
        return session.deleteArchive(projectName, timestamp, archiveLocation);
    }
    
    /**
     * Equivalent to ForecastingSession.restoreForecastingArchive(). Restore an archive.
     *
     * @param projectPath
     *            The location that the archive was produced in.
     * @param newProjectPath
     *            the location where the project will be restored.
     * @return restored forecasting project
     * @throws ForecastingSessionException
     *             the forecasting session exception
     * @throws ForecastingProjectVersionException
     *             thrown the automaticallyUpdateToLatestVersion flag is false and the project is a version that is no longer supported.
     */
    public ForecastingProject restoreForecastingArchive(String projectPath, String newProjectPath)
            throws ForecastingSessionException, ForecastingProjectVersionException {
        // Automatic upgrade is always off here. Restoring an archive of an unsupported project
        // version therefore throws ForecastingProjectVersionException instead of converting the
        // project.
        boolean automaticallyUpdateToLatestVersion = false;
        return session.restoreForecastingArchive(projectPath, newProjectPath, automaticallyUpdateToLatestVersion);

    }

    /**
     * Return all the Stored Processes available to this application
     *
     * @return StoredProcessDescription array
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */

    public StoredProcessDescription[] getStoredProcesses() throws ForecastingSessionException {
        return session.getStoredProcesses();
    }

    /**
     * return a reference to a StoredProcess Interface that can be used to execute the stored process.
     *
     * @param processName
     *            name of the stored process
     * @return StoredProcess object
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public StoredProcess getStoredProcess(String processName) throws ForecastingSessionException {
        return session.getStoredProcess(processName);
    }

    public ForecastingProjectHolder getForecastingProjectHolder() throws ForecastingProjectException,
            ForecastingException {
        // Alias for getCurrentProject, returning the same holder and throwing the same exceptions.
        return getCurrentProject();
    }

    /**
     * Gets the preferences holder.
     *
     * @return the preferences holder
     * @throws ForecastingException
     *             the forecasting exception
     */

    public PreferencesHolder getPreferencesHolder() throws ForecastingException {
        // The raw session, not this holder, is what the preferences holder is looked up by.
        return DomainHolderMap.getPreferencesHolder(session);

    }

    public HashMap getSessionProperties() throws ForecastingSessionException {
        return session.getSessionProperties();
    }

    /**
     * Equivalent to ForecastingSession. getCurrentLogicalServerName().
     *
     * @return the current logical server name
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getCurrentLogicalServerName() throws ForecastingSessionException {
        return session.getCurrentLogicalServerName();
    }

    /**
     * Equivalent to ForecastingSession. getServerHost(serverName).
     *
     * @param serverName
     *            the server name
     * @return the server host
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getServerHost(String serverName) throws ForecastingSessionException {
        return session.getServerHost(serverName);
    }

    /**
     * Set the Environment. Equivalent to ForecastingSession.setEnvironment().
     *
     * @param environName
     *            Name of Environment
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setEnvironment(String environName) throws ForecastingSessionException {
        session.setEnvironment(environName);
    }

    /**
     * Gets the writable sas libraries.
     *
     * @return the writable sas library names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getWritableLibNames() throws ForecastingSessionException {
        return session.getWriteableSASLibraryNames();
    }

    /**
     * Gets the FZZEVENT sas dataset names.
     *
     * @param libName
     *            the lib name
     * @return the FZZEVENT dataset names
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String[] getEventRepositoryNames(String libName) throws ForecastingSessionException {
        return session.getEventRepositoryNames(libName);
    }

    // factory methods
    /**
     * Creates the session event.
     *
     * @param eventTag
     *            the event tag
     * @return the forecasting session event
     */
    public SessionEvent createSessionEvent(int eventTag) {
        // Every event built by these factory methods carries the wrapped session, not this holder,
        // as its domain object.
        return FSDomainEventFactory.createSessionEvent(session, eventTag);
    }

    /**
     * Creates the environment change event.
     *
     * @param eventTag
     *            the event tag
     * @return the environment change event
     */
    public EnvironmentChangeEvent createEnvironmentChangeEvent(int eventTag) {
        return FSDomainEventFactory.creatEnvironmentChangeEvent(session, eventTag);
    }

    /**
     * Creates the preferences event carrying the changed preferences, so that observers can take a copy of the preferences as part of the event data.
     *
     * @param changedPreferences
     *            the actual preferences values ( typically a subset of all preferences ) that have changed.
     * @return the preferences event.
     */
    public PreferencesEvent createPreferencesEvent(Map changedPreferences) {
        return FSDomainEventFactory.createPreferencesEvent(session, changedPreferences);
    }

    /**
     * Supports implementing observers that need to respond to changes in all preferences but do not need the actual preferences values that have changed.
     *
     * @return the preferences event.
     */
    public PreferencesEvent createPreferencesEvent() {
        // No changed values travel with this event, so observers must reread any preferences they
        // need.
        return FSDomainEventFactory.createPreferencesEvent(session);
    }

    /**
     * Equivalent to ForecastingSession. openDataSpecification().
     *
     * @param dataSpecName
     *            name of data specification
     * @return the data specification holder
     * @throws ForecastingException
     *             the forecasting exception
     */
    public DataSpecificationHolder openDataSpecification(String dataSpecName) throws ForecastingException {
        DataSpecification dataSpec = session.openDataSpecification(dataSpecName);
        // Wrapped through DomainHolderMap, as in createDataSpecification, so callers get the map's
        // holder for the opened specification.
        return DomainHolderMap.getDataSpecHolder(dataSpec);
    }

    /**
     * runProjectCode.
     *
     * @param projectName
     *            the path to the project.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void runProjectCode(String projectName) throws ForecastingSessionException {
        session.runProjectCode(projectName);
    }

    /**
     * get the RemoteDB Connection.
     *
     * @return XUtil for remote connection
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public XUtil getRemoteDBConnection() throws ForecastingSessionException {
        return session.getRemoteDBConnection();
    }

    /**
     * return if a server file path already exists or not.
     *
     * @param serverFilePath
     *            the file path on the server
     * @return boolean value true/false
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */

    public boolean isExistingPath(String serverFilePath) throws ForecastingSessionException {
        return session.isExistingPath(serverFilePath);
    }

    /**
     * copyProject.
     *
     * @param sourceProjectName
     *            the path to the sourceProject.
     * @param destinationProjectName
     *            the path to the destinationProject.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void copyProject(String sourceProjectName, String destinationProjectName) throws ForecastingSessionException {
        session.copyProject(sourceProjectName, destinationProjectName);
    }

    /**
     * Enable/Disable the MPRINT option for the SAS Log file.
     *
     * @param value
     *            <code>True</code> to enable the SAS MPRINT option; otherwise, <code>False</code>.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setMPRINTOption(boolean value) throws ForecastingSessionException {
        session.setMPRINTOption(value);
    }

    /**
     * Enable/Disable MACROGEN option that generates SAS macro facility information in the SAS Log file.
     *
     * @param value
     *            <code>True</code> to generate SAS macro facility information to the SAS Log; otherwise, <code>False</code>.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setMACROGENOption(boolean value) throws ForecastingSessionException {
        session.setMACROGENOption(value);
    }

    /**
     * Enable/Disable SYMBOLGEN option that generates macro expansion information in the SAS Log file.
     *
     * @param value
     *            <code>True</code> to generate SAS macro expansion information to the SAS Log; otherwise, <code>False</code>.
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setSYMBOLGENOption(boolean value) throws ForecastingSessionException {
        session.setSYMBOLGENOption(value);
    }

    /**
     * Enable/Disable MSGLEVEL=I option that generates extended performance data in the SAS Log file.
     *
     * @param value
     *            the Boolean value (True or False).
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setMSGLEVEL_I_Option(boolean value) throws ForecastingSessionException {
        session.setMSGLEVEL_I_Option(value);
    }

    /**
     * Enable/Disable SOURCE2 option that generates trace information about included source files in the SAS Log file.
     *
     * @param value
     *            the Boolean value (True or False).
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setSOURCE2Option(boolean value) throws ForecastingSessionException {
        session.setSOURCE2Option(value);
    }

    /**
     * Enable/Disable TRACE=TRUE option that generates additional SAS TRACE information about included source files in the SAS Log file.
     *
     * @param value
     *            the Boolean value (True or False).
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setSASTRACEOption(boolean value) throws ForecastingSessionException {
        session.setSASTRACEOption(value);
    }

    /**
     * Enable/Disable TRACE=TRUE option that generates additional SAS workspace server SQL information in the SAS Log file.
     *
     * @param value
     *            the Boolean value (True or False).
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setAddJDBCStatementToLog(boolean value) throws ForecastingSessionException {
        session.setAddJDBCStatementToLog(value);
    }

    /**
     * Enable/Disable various SAS LOG performance options at one time: MPRINT, MACROGEN, SYMBOLGEN, MSGLEVEL=I, SOURCE2, SAS TRACE and the logging of
     * JDBC statements.
     * 
     * @param value
     *            the Boolean value (True or False).
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public void setPerformanceMonitoringOptions(boolean value) throws ForecastingSessionException {
        // Each option is sent to the session as a separate call. If one call throws, the options
        // set before it keep the new value and those after it are left unchanged.
        setMPRINTOption(value);
        setMACROGENOption(value);
        setSYMBOLGENOption(value);
        setMSGLEVEL_I_Option(value);
        setSOURCE2Option(value);
        setSASTRACEOption(value);
        // addSQLJDBCStatementsToLog is the same value as SASTrace
        setAddJDBCStatementToLog(value);
    }

    /**
     * Gets the SAS option LIBNAMES for the session.
     *
     * @return SASOptionsLIBNAMES The SAS LIBNAMES
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getSASOptionsLIBNAMES() throws ForecastingSessionException {
        return session.getSASOptionsLIBNAMES();
    }

    /**
     * Gets the SAS option CATNAMES for the session.
     *
     * @return SASOptionsCATNAMES The SAS CATNAMES
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getSASOptionsCATNAMES() throws ForecastingSessionException {
        return session.getSASOptionsCATNAMES();
    }

    /**
     * Gets the SAS option FILENAMES for the session.
     *
     * @return SASOptionsFILENAMES The SAS FILENAMES
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getSASOptionsFILENAMES() throws ForecastingSessionException {
        return session.getSASOptionsFILENAMES();
    }

    /**
     * Gets the SAS option.
     *
     * @param optionName
     *            the option name
     *
     * @return SASOption The SAS Option value
     * @throws ForecastingSessionException
     *             the forecasting session exception
     */
    public String getSASOptions(String optionName) throws ForecastingSessionException {
        return session.getSASOptions(optionName);
    }

    /**
     * Clears the Project Preferences for the given projectName by removing its node from the session's user preferences tree.
     *
     * @see java.util.prefs.Preferences#removeNode()
     * Equivalent to ForecastingSession.getPreferencesUserRoot()
     */
    private void clearProjectPreferences(String projectName) throws ForecastingSessionException,
            BackingStoreException {
        // The node path is PREFERENCES_NODE_PATH, a slash, then the project name; project "Sales"
        // maps to PREFERENCES_NODE_PATH + "/Sales". A name containing a slash addresses a deeper
        // node. An empty name makes the path end in a slash, which Preferences.node rejects with
        // IllegalArgumentException.
        Preferences rootNode = session.getPreferencesUserRoot();
        // node() creates the node if it is absent, so clearing a project that never had
        // preferences still succeeds.
        Preferences projectPreferences = rootNode.node(PreferencesHolder.PREFERENCES_NODE_PATH + "/" + projectName);
        projectPreferences.removeNode();
        // Flush through the root, not the removed node. Any call on projectPreferences after
        // removeNode throws IllegalStateException, and flushing an ancestor is what persists the
        // removal.
        rootNode.flush();
    }

    /**
     * Clean up.
     */
    public void cleanup() {
        // Only the reference is dropped; the session is not closed here. Every method that uses
        // session then throws NullPointerException.
        this.session = null;
    }

    public String getUserMetadataId() throws ForecastingSessionException {
        return session.getUserMetadataId();
    }
    
    public String getCurrentEnvironmentName() throws ForecastingSessionException {

        // Returns null when the session has no current environment, instead of throwing.
        // getCurrentEnvironment passes that null straight through.
        EnvironmentDescription env = session.getCurrentEnvironment();
        if (env == null) {
            return null;
        }
        return  env.getName();
    }

    public EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException {
        return session.getCurrentEnvironment();
    }

}
