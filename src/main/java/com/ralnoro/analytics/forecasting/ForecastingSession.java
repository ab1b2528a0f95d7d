/*
 * Declares the operations available on one logged-on forecasting connection: server and
 * environment lookup, SAS library and table metadata, project and data specification lifecycle,
 * model repositories, SAS code and log access, archives, SAS option switches and registration
 * administration. ForecastingSessionFactory gets an implementation by reflection: it appends
 * "Loader" to the implementation class name and calls that class's static
 * createForecastingSession(Properties). It then reads getEnvironmentDescriptions and may call
 * setEnvironment before returning the session. If any step in that sequence throws, the factory
 * calls close. Most operations declare ForecastingSessionException, and the registration,
 * environment and report methods also declare ForecastingAuthorizationException.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.rmi.ForecastingApplicationRmi;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcess;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.rio.XUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

public interface ForecastingSession
{
    /**
     * The four report methods declare ForecastingAuthorizationException as well as
     * ForecastingSessionException, so callers can catch the two separately by type.
     */
    void deploySampleReports(boolean overwrite) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void removeSampleReports(boolean force) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void pruneReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException;
    void searchReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException;
    
    /**
     * Both lookups are keyed by a server name passed in by the caller and return a String.
     */
    String getServerHost(String serverName) throws ForecastingSessionException ;
    String getServerID(String serverName) throws ForecastingSessionException ;
    
    /**
     * The factory calls getEnvironmentDescriptions on each new session. With exactly one
     * description it selects that name. With several it selects the ENVIRONMENT_KEY property only
     * if the property equals some description name, ignoring case. With null, none or no match it
     * never calls setEnvironment.
     */
    EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException ;
    EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException ;
    /**
     * The factory passes the property value as typed, not the description's own name. For example,
     * with descriptions "Prod" and "Test" and the property "test", this receives "test".
     */
    void setEnvironment(String environmentName) throws ForecastingSessionException;
    String[] getHostNames() throws ForecastingSessionException;
    /**
     * These use java.util.Observer, separate from the Swing and SAS listener registrations further
     * down, and none of the three declares an exception.
     */
    void addObserver(Observer observer);
    void removeObserver(Observer observer);
    void deleteObservers();
    
    /**
     * getWriteableSASLibraryNames is a separate query from getSASLibraryNames. Member and catalog
     * names are each looked up for one library name.
     */
    String[] getSASLibraryNames() throws ForecastingSessionException;
    String[] getWriteableSASLibraryNames() throws ForecastingSessionException ;
    String[] getSASMemberNames(String sasLibraryName) throws ForecastingSessionException;
    String[] getSASCatalogNames(String sasLibraryName) throws ForecastingSessionException;

    /**
     * Overloaded: with only a library name it returns an array for that library, and with a table
     * name it returns a single TableMetaData. getVariablesMetaData takes the same library and
     * table pair.
     */
    TableMetaData[] getTableMetaData(String libraryName) throws ForecastingSessionException;
    TableMetaData getTableMetaData(String libraryName, String tableName) throws ForecastingSessionException;
    VariableMetaData[] getVariablesMetaData(String libraryName, String tableName) throws ForecastingSessionException;
    SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(String sasLibraryName) throws ForecastingSessionException;

    /**
     * Three lookups: all descriptions, those for a user ID, or one project by name. Only the last
     * returns a single ProjectDescription rather than an array.
     */
    ProjectDescription[] getProjectDescriptions() throws ForecastingSessionException;
    ProjectDescription[] getProjectDescriptions(String userID) throws ForecastingSessionException;
    ProjectDescription getProjectDescription(String projectName) throws ForecastingSessionException;

    /**
     * The overloads add a readOnly flag or an extractHierarchy flag. All three declare
     * ForecastingProjectException besides ForecastingSessionException.
     */
    ForecastingProject openForecastingProject(String projectName) throws ForecastingSessionException, ForecastingProjectException;
    ForecastingProject openForecastingProject(String projectName, boolean readOnly) throws ForecastingSessionException, ForecastingProjectException;
    ForecastingProject openForecastingProjectWithOptionalHierarchy(String projectName, boolean extractHierarchy) throws ForecastingSessionException, ForecastingProjectException;
    void runProjectCode(String projectCode) throws ForecastingSessionException;

    /**
     * Neither method takes an argument, so the session exposes a single current project.
     */
    ForecastingProject getCurrentProject() throws ForecastingSessionException;
    void closeCurrentProject() throws ForecastingSessionException;
    ForecastingProject createProject(String name, String dataSpecName) throws ForecastingSessionException;
    /**
     * Returns a String rather than a ForecastingProject, and like restoreForecastingArchive it
     * declares ForecastingProjectVersionException.
     */
    String createProjectFromArchive(String pathToArchive, String  desiredProjectName) throws ForecastingSessionException, ForecastingProjectVersionException;

    void setEnvironmentProperties(String environmentName, String environmentLocation, String environmentDescription) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void createEnvironment(String environmentName, String adminMetadataUser, String adminMetadataUserPwdEnc, String environmentLocation, String environmentDescription) throws ForecastingAuthorizationException, ForecastingSessionException;
    String getEnvironmentLocation() throws ForecastingSessionException;
    /**
     * createProject above takes a data specification name, the same kind of name that
     * createDataSpecification, openDataSpecification and deleteDataSpecification take.
     */
    DataSpecification createDataSpecification(String dataSpecName, String libref, String memberName) throws ForecastingSessionException ;

    String getCurrentLogicalServerName() throws ForecastingSessionException;
    SelectionCriteriaLibrary getSelectionCriteriaLibrary() throws ForecastingSessionException ;
    void setSelectionCriteriaList(SelectionCriteriaLibrary library) throws ForecastingSessionException ;

    /**
     * Work, user and shared repositories each have a getter and setter pair. getModelsRepository
     * further down instead chooses by path type and path, and declares plain Exception.
     */
    ModelsRepository getWorkModelsRepository() throws ForecastingSessionException;
    void setWorkModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException ;
    ModelsRepository getUserModelsRepository() throws ForecastingSessionException ;
    void setUserModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException ;
    ModelsRepository getSharedModelsRepository() throws ForecastingSessionException ;
    void setSharedModelsRepository(ModelsRepository modelsRepository) throws ForecastingSessionException ;

    /**
     * Identity and server-name queries for the logged-on user; none takes an argument.
     */
    String getUserId() throws ForecastingSessionException;
    String getUserMetadataId() throws ForecastingSessionException;
    boolean isUserAdministrator() throws ForecastingSessionException ;
    String getMidTierServerName() throws ForecastingSessionException ;
    String getMetadataServerName() throws ForecastingSessionException ;
    String getWebServerName() throws ForecastingSessionException ;

    /**
     * The overloads add a deleteRegisteredEntry flag and then a removeMetaData flag. The shorter
     * forms leave those choices to the implementation.
     */
    void deleteProject(String projectName) throws ForecastingSessionException;
    void deleteProject(String projectName, boolean deleteRegisteredEntry) throws ForecastingSessionException;
    void deleteProject(String projectName, boolean deleteRegisteredEntry, boolean removeMetaData) throws ForecastingSessionException;

    /**
     * The unregister methods declare ForecastingAuthorizationException. deleteDataSpecification
     * and removeDataSpecification declare only ForecastingSessionException.
     */
    void unregisterProject(String projectName, boolean safeUnregister) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void unregisterDataSpecification(String dataSpecificationName) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void unregisterEnvironment(String environmentName) throws ForecastingAuthorizationException, ForecastingSessionException ;
    void deleteDataSpecification(String dataSpecName) throws ForecastingSessionException ;
    
    String[] getDataSpecificationNames() throws ForecastingSessionException;
    DataSpecification openDataSpecification(String dataSpecName) throws ForecastingSessionException;
    void removeDataSpecification(String dataSpecName) throws ForecastingSessionException;

    String getSASCode() throws ForecastingSessionException;
    /**
     * addCode reports its outcome as a boolean, while getSASCode and clearCode act on the code as
     * a whole.
     */
    boolean addCode(String code) throws ForecastingSessionException;
    void clearCode() throws ForecastingSessionException;

    /**
     * getLastLog is the only log method that declares no exception. getLog(boolean) takes a clear
     * flag alongside the separate clearLog.
     */
    SASLog getLog() throws ForecastingSessionException;
    SASLog getLastLog();
    SASLog getLog(boolean clear) throws ForecastingSessionException;
    void clearLog() throws ForecastingSessionException;

    /**
     * Unlike addObserver and addProjectStatusChangeListener, the SAS code and log listener
     * registrations declare ForecastingSessionException.
     */
    void addSASCodeListener(SASCodeListener listener) throws ForecastingSessionException;
    void removeSASCodeListener(SASCodeListener listener) throws ForecastingSessionException;
    void addSASLogListener(SASLogListener listener) throws ForecastingSessionException ;
    void removeSASLogListener(SASLogListener listener) throws ForecastingSessionException ;

    /**
     * close declares ForecastingSessionException while isClosed does not. When the factory closes
     * a partly set-up session, it discards any exception close throws.
     */
    void close() throws ForecastingSessionException;
    boolean isClosed();
    String getAPSessionID();
    byte[] getImageFileContents(String imageFileName) throws ForecastingSessionException;
    
    /**
     * Returns a raw Map with no declared key or value types, so callers must cast what they read
     * from it.
     */
    Map getLocks();

    /**
     * Neither accessor declares ForecastingSessionException: getForecastingApplication declares
     * nothing, and getModelsRepository declares plain Exception.
     */
    ForecastingApplicationRmi getForecastingApplication();
    ModelsRepository getModelsRepository(String pathType, String modelRepositoryPath) throws Exception;

    /**
     * Stored processes are listed as descriptions and fetched one at a time by an ID string.
     */
    StoredProcessDescription[] getStoredProcesses() throws ForecastingSessionException ;
    StoredProcess getStoredProcess(String spId) throws ForecastingSessionException ;
    /**
     * Each archive query takes an isOnMetadataServer flag alongside the project name or archive
     * path.
     */
    ArchiveDescription[] getProjectArchives(String projName, boolean isOnMetadataServer) throws ForecastingSessionException;
    ArchiveDescription[] getArchives(String archivePath, boolean isOnMetadataServer) throws ForecastingSessionException;
    ArchiveDescription getArchive(String archivePath, boolean isOnMetadataServer) throws ForecastingSessionException;
    String getEnvironmentWorkPath() throws ForecastingSessionException;
    void deleteEnvironmentWorkFile(String path) throws ForecastingSessionException;
    /**
     * createArchive returns a long and deleteArchive a boolean. copyProject returns nothing.
     */
    long createArchive (String path, String name, String owner, boolean includeOutputs, String type) throws ForecastingSessionException;
    void copyProject (String path, String name) throws ForecastingSessionException;
    boolean deleteArchive (String projName, String archivePath, String archiveName) throws ForecastingSessionException;
    /**
     * Takes a doValidation flag. Like createProjectFromArchive, it declares
     * ForecastingProjectVersionException.
     */
    ForecastingProject restoreForecastingArchive (String fullArchivePath, String archiveName, boolean doValidation) throws ForecastingSessionException, ForecastingProjectVersionException ;

    String getServerVersion() throws ForecastingSessionException;
    String getServerBuildDate() throws ForecastingSessionException ;
    
	/**
	 * There is no matching remove method in this interface, and no exception is declared.
	 */
	void addProjectStatusChangeListener(ChangeListener listener);
	
	Preferences getPreferencesUserRoot() throws ForecastingSessionException;
	/**
	 * Returns a raw HashMap, so callers cast its entries.
	 */
	HashMap getSessionProperties() throws ForecastingSessionException;

	String[] getEventRepositoryNames(String eventRepository) throws ForecastingSessionException;
	XUtil getRemoteDBConnection() throws ForecastingSessionException;
	
	/**
	 * startTiming takes an API name and a function name, while endTiming takes no arguments. None
	 * of the three timing methods declares an exception.
	 */
	void startTiming(String api, String function);
	void endTiming();
	boolean isTimingEnabled();
    /**
     * The setter declares ForecastingSessionException but isPersistentLoggingEnabled does not.
     */
    void setPersistentLoggingEnabled(boolean b) throws ForecastingSessionException ;
    boolean isPersistentLoggingEnabled();
    String getSASOptions(String optionsName) throws ForecastingSessionException;
	/**
	 * Each option setter takes a single boolean. getSASOptions reads by options name, and the
	 * three getters below return String.
	 */
	void setMPRINTOption(boolean val) throws ForecastingSessionException ;
	void setMACROGENOption(boolean val) throws ForecastingSessionException ;
	void setSYMBOLGENOption(boolean val) throws ForecastingSessionException ;
	void setMSGLEVEL_I_Option(boolean val) throws ForecastingSessionException ;
	void setSOURCE2Option(boolean val) throws ForecastingSessionException ;
	void setSASTRACEOption(boolean val) throws ForecastingSessionException ;
	void setAddJDBCStatementToLog(boolean val) throws ForecastingSessionException ;
	String getSASOptionsLIBNAMES() throws ForecastingSessionException ;
	String getSASOptionsCATNAMES() throws ForecastingSessionException ;
	String getSASOptionsFILENAMES() throws ForecastingSessionException ;
    
	boolean isExistingPath(String path) throws ForecastingSessionException ;

	/**
	 * Takes only a type string to select which connection to close.
	 */
	void closeTemporaryConnection(String type) throws ForecastingSessionException ;

	/**
	 * The path overload and the no-argument form return the same RemoteFileServiceModelRmi type as
	 * getRemoteInformationServiceModelRmi.
	 */
	RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(String path) throws ForecastingSessionException;
	RemoteFileServiceModelRmi getRemoteFileServiceModelRmi() throws ForecastingSessionException;
	RemoteFileServiceModelRmi getRemoteInformationServiceModelRmi() throws ForecastingSessionException ;

	/**
	 * Every method from here to the end declares ForecastingAuthorizationException as well as
	 * ForecastingSessionException.
	 */
	void setProjectOwner(String projectName, String newUserId) throws ForecastingAuthorizationException,	ForecastingSessionException ;
	/**
	 * Return arrays of names, the same kind of names registerProject and registerDataSpecification
	 * take.
	 */
	String[] getUnregisteredProjects() throws ForecastingAuthorizationException, ForecastingSessionException ;
	String[] getUnregisteredDataSpecifications() throws ForecastingAuthorizationException, ForecastingSessionException;
	void purgeUnregisteredContent() throws ForecastingAuthorizationException, ForecastingSessionException ;
	void registerProject(String projectName) throws ForecastingAuthorizationException, ForecastingSessionException ;
	void registerDataSpecification(String dataSpecificationName) throws ForecastingAuthorizationException, ForecastingSessionException ;
	/**
	 * The registerAll methods take one boolean, all, instead of a name.
	 */
	void registerAllProjects(boolean all) throws ForecastingAuthorizationException, ForecastingSessionException ;
	void registerAllDataSpecifications(boolean all) throws ForecastingAuthorizationException, ForecastingSessionException ;
	void deleteEnvironment(String environmentName) throws ForecastingAuthorizationException, ForecastingSessionException;
	/**
	 * Both rename methods take the old name first and the new name second.
	 */
	void renameEnvironment(String oldName, String newName) throws ForecastingAuthorizationException,   ForecastingSessionException ;
	void renameProject(String oldProjectName, String newProjectName) throws ForecastingAuthorizationException, ForecastingSessionException ;

}
