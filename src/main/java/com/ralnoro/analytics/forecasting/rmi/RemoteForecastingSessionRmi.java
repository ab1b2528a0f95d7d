/*
 * Declares the remote contract a client uses to work with a forecasting server session over Java
 * RMI. It covers environments, SAS libraries and table metadata, data specifications, projects,
 * archives, stored processes, registration and SAS log options. Most methods take the caller's
 * RemoteSession as their first argument, and the few that do not are server-wide queries such as
 * host, version, build date and the timing flag. Every method declares RemoteException, so any
 * call can fail on transport alone and callers must handle that checked exception. Several methods
 * hand back further Rmi-typed interfaces rather than plain values.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.SelectionCriteriaLibrary;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.rio.XUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Extends RemoteEventBroadcaster, so an implementation must also supply that interface's methods
 * alongside the ones declared here.
 */
public interface RemoteForecastingSessionRmi extends com.ralnoro.apps.session.RemoteEventBroadcaster
{

	/**
	 * Returns nothing and declares only RemoteException as a checked failure, so any setup problem
	 * reaches the caller either as that exception or unchecked.
	 */
	public abstract void initialize(RemoteSession rs) throws RemoteException;

	public abstract EnvironmentDescription getCurrentEnvironment(RemoteSession rs)
		throws RemoteException;

	public abstract EnvironmentDescription[] getEnvironmentDescriptions(RemoteSession rs)
		throws RemoteException;

	/**
	 * Selects an environment by a plain String name, while the two getters above return
	 * EnvironmentDescription objects.
	 */
	public abstract void setEnvironment(RemoteSession rs, String name) throws RemoteException;

    public abstract String [] getHostNames (RemoteSession rs) throws RemoteException;


    /**
     * Takes one host name and returns an array, so a single host can map to several domain
     * strings.
     */
    public abstract String [] getHostDomains (RemoteSession rs,String hostName) throws RemoteException;

    
    /**
     * Takes no RemoteSession, so its result cannot be parameterised by the caller's session.
     */
    public abstract String getTargetHost() throws RemoteException;
    
	public abstract String getUserMetadataId(RemoteSession rs) throws RemoteException;

	/**
	 * The boolean sets whether existing sample reports are removed before deploying;
	 * removeSampleReports below takes its own noPrompt flag.
	 */
	public abstract void deploySampleReports(RemoteSession rs, boolean removeFirst)
		throws RemoteException;

	public abstract void removeSampleReports(RemoteSession rs, boolean noPrompt)
		throws RemoteException;

	public abstract void pruneReportsTree(RemoteSession rs) throws RemoteException;

	public abstract void searchReportsTree(RemoteSession rs) throws RemoteException;

	public abstract String[] getSASLibraryNames(RemoteSession rs) throws RemoteException;

	public abstract String[] getSASMemberNames(RemoteSession rs, String libName)
		throws RemoteException;

	public abstract String[] getEventRepositoryNames(RemoteSession rs, String libName)
		throws RemoteException;

	public abstract String[] getWriteableSASLibraryNames(RemoteSession rs)
		throws RemoteException;

	/**
	 * Returns descriptor objects for a library's members, a richer result than the bare names from
	 * getSASMemberNames.
	 */
	public abstract SasDataSetShortDescriptor[] getSasDataSetShortDescriptors
		(RemoteSession rs, String libName) throws RemoteException;

	public abstract String[] getSASCatalogNames(RemoteSession rs, String libName)
		throws RemoteException;

	/**
	 * Overloaded with the next method: given only libName it returns an array for the library,
	 * while adding memName returns a single TableMetaData, so the two are told apart by argument
	 * count.
	 */
	public abstract TableMetaData[] getTableMetaData(RemoteSession rs, String libName)
		throws RemoteException;

	public abstract TableMetaData getTableMetaData(RemoteSession rs, String libName,
		String memName) throws RemoteException;

	public abstract VariableMetaData[] getVariablesMetaData(RemoteSession rs,
		String libName, String memName) throws RemoteException;

	/**
	 * Besides RemoteException it declares DataSpecificationException, so a caller must handle
	 * both, and it returns the DataSpecificationRmi interface.
	 */
	public abstract DataSpecificationRmi createDataSpecification(RemoteSession rs,
		String name, String libName, String memName)
		throws DataSpecificationException, RemoteException;

	/**
	 * Declares ForecastingException rather than DataSpecificationException, and returns the
	 * DataSpecification type rather than the DataSpecificationRmi that createDataSpecification
	 * returns.
	 */
	public abstract DataSpecification openDataSpecification(RemoteSession rs,
		String name) throws ForecastingException, RemoteException;

	public abstract String getEnvironmentLocation(RemoteSession rs)
		throws RemoteException;

	public abstract ProjectDescription[] getProjectDescriptions(RemoteSession rs,
		String environmentName) throws RemoteException;

	public abstract ProjectDescription getProjectDescription(RemoteSession rs,
		String name) throws RemoteException;

	/**
	 * Returns the RemoteForecastingProjectRmi interface, as createProject and
	 * restoreForecastingArchive also do.
	 */
	public abstract RemoteForecastingProjectRmi openForecastingProject(
		RemoteSession rs, String name) throws RemoteException;

	public abstract void runProjectCode(RemoteSession rs, String name)
		throws RemoteException;

	public abstract void closeCurrentProject(RemoteSession rs, String name)
		throws RemoteException;

	public abstract RemoteForecastingProjectRmi createProject(RemoteSession rs,
		String projName, String envName, String descr) throws RemoteException;

	/**
	 * Unlike createProject, this returns a String instead of a project interface, and it takes a
	 * remote absolute archive path plus an administrator flag.
	 */
	public abstract String createProjectFromArchive(RemoteSession rs,
		String remoteArchiveAbsolutePath, String projName, boolean bAdmin)
		throws RemoteException;

	public abstract void copyProject(RemoteSession rs, String projSrcName,
		String projTrgName) throws RemoteException;

	public abstract String getCurrentServerName(RemoteSession rs)
		throws RemoteException;

	public abstract SelectionCriteriaLibrary getSelectionCriteriaLibrary(
		RemoteSession rs) throws RemoteException;

	public abstract void setSelectionCriteriaList(RemoteSession rs,
		SelectionCriteriaLibrary slc) throws RemoteException;

	public abstract ModelsRepository getModelsRepository(RemoteSession rs)
		throws RemoteException;

	public abstract void setModelsRepository(RemoteSession rs,
		ModelsRepository repository) throws RemoteException;

	/**
	 * The two flags are independent: force and deleteReport can be set in any combination.
	 */
	public abstract void deleteProject(RemoteSession rs, String projectName,
		boolean force, boolean deleteReport) throws RemoteException;

	public abstract void deleteDataSpecification(RemoteSession rs,
		String dataSetName) throws RemoteException;

	public abstract String[] getDataSpecificationNames(RemoteSession rs)
		throws RemoteException;

	public abstract SASLog getLog(RemoteSession rs) throws RemoteException;

	/**
	 * The whole file comes back as one byte array in a single call, so its size is bounded by what
	 * one array can hold.
	 */
	public abstract byte[] getImageFileContents(RemoteSession rs,
		String fileNameWithPath) throws RemoteException;

	/**
	 * Returns a raw java.util.Map, so keys and values are untyped and callers must cast them.
	 */
	public abstract java.util.Map getLocks(RemoteSession rs)
		throws RemoteException;

	/**
	 * Takes an identifier string named CMId rather than a project name, unlike deleteProject.
	 */
	public abstract void unregisterProject(RemoteSession rs, String CMId,
		boolean bDeleteReport) throws RemoteException;

	public abstract void unregisterDataSpecification(RemoteSession rs,
		String CMId) throws RemoteException;

	public abstract void unregisterEnvironment(RemoteSession rs, String environmentName)
		throws RemoteException;

	/**
	 * Overloads the session-wide getModelsRepository with a projectId argument, so callers pick
	 * the variant by argument count.
	 */
	public abstract ModelsRepository getModelsRepository(RemoteSession rs,
		String projectId) throws RemoteException;

	public abstract StoredProcessDescription[] getStoredProcesses(RemoteSession rs)
		throws RemoteException;

	public abstract RemoteStoredProcessRmi getStoredProcess(RemoteSession rs,
		String name) throws RemoteException;

	public abstract void close(RemoteSession rs) throws RemoteException;

	public abstract ArchiveDescription[] getProjectArchives(RemoteSession rs,
		String projectName, boolean includeStoredArchives)
		throws RemoteException;

	public abstract ArchiveDescription[] getArchives(RemoteSession rs,
		String pathName, boolean includeStoredArchives) throws RemoteException;

	public abstract ArchiveDescription getArchive(RemoteSession rs,
		String archiveName, boolean includeStoredArchives) throws RemoteException;

	/**
	 * Returns a long rather than an ArchiveDescription; the password may be passed to
	 * deleteArchive and restoreForecastingArchive below.
	 */
	public abstract long createArchive(RemoteSession rs, String projectName,
		String archiveName, String aDescription, boolean includeBackup,
		String aPassword) throws RemoteException;

	/**
	 * Reports its outcome as a boolean, in addition to any RemoteException.
	 */
	public abstract boolean deleteArchive(RemoteSession rs,
		String archiveName, String aPassword, String projectName)
		throws RemoteException;

	public abstract RemoteForecastingProjectRmi restoreForecastingArchive(
		RemoteSession rs, String archiveName, String aPassword)
		throws RemoteException;

	public abstract String getMidTierServerName() throws RemoteException;

	public abstract String getWebServerName() throws RemoteException;

	public abstract String getServerVersion() throws RemoteException;

	public abstract String getServerBuildDate() throws RemoteException;

	/**
	 * Takes a name-match string and no session, and returns java.util.Properties, whose keys and
	 * values are strings.
	 */
	public abstract Properties getMetadataProperties(String nameMatch)
		throws RemoteException;

	public abstract boolean isUserAdministrator(RemoteSession rs)
		throws RemoteException;

	/**
	 * Declared to return the concrete raw HashMap, so callers get untyped entries and cannot
	 * receive any other Map type.
	 */
	public abstract HashMap getSessionProperties(RemoteSession rs)
		throws RemoteException;

	public abstract void clearSASLog(RemoteSession rs) throws RemoteException;

	/**
	 * Throwable implements Serializable, so the Exception argument can be passed across the RMI
	 * call.
	 */
	public abstract void startTiming(RemoteSession rs, String category,
		String tag, Exception reason) throws RemoteException;

	/**
	 * Takes no category or tag, so it cannot name which startTiming call it closes.
	 */
	public abstract void endTiming(RemoteSession rs) throws RemoteException;

	/**
	 * Takes no session, so its answer cannot depend on the caller's RemoteSession.
	 */
	public abstract boolean isTimingEnabled() throws RemoteException;

	public abstract XUtil getRemoteDBConnection(RemoteSession rs)
		throws RemoteException;

	public abstract void setEnvironmentProperties(RemoteSession rs,
		String environmentId, String userId, String passWord)
		throws RemoteException;

	public abstract void createEnvironment(RemoteSession rs,
		String environmentName, String spawnerName, String userId,
		String password, String logicalServerName) throws RemoteException;

	public abstract String getServerID(RemoteSession rs, String serverName)
		throws RemoteException;

	public abstract String getServerHost(RemoteSession rs, String serverName)
		throws RemoteException;

	/**
	 * Each setter from here to setAddJDBCStatementToLog switches one option with a single boolean
	 * per call.
	 */
	public abstract void setMPRINTOption(RemoteSession rs,
		boolean bSetMPRINTOption) throws RemoteException;

	/**
	 * Takes an option prefix string and returns a single String rather than an array.
	 */
	public abstract String getSASOptions(RemoteSession rs,
		String SASOptionPrefix) throws RemoteException;

	public abstract void setMACROGENOption(RemoteSession rs,
		boolean enableMACROGEN) throws RemoteException;

	public abstract void setSYMBOLGENOption(RemoteSession rs,
		boolean enableSYMBOLGEN) throws RemoteException;

	public abstract void setMSGLEVEL_I_Option(RemoteSession rs,
		boolean enableMSGLEVEL_I) throws RemoteException;

	public abstract void setSOURCE2Option(RemoteSession rs,
		boolean enableSOURCE2) throws RemoteException;

	public abstract void setSASTRACEOption(RemoteSession rs,
		boolean enableSASTRACE) throws RemoteException;

	public abstract void setAddJDBCStatementToLog(RemoteSession rs,
		boolean enableAddJDBCStatementToLog) throws RemoteException;

	public abstract String getSASOptionsCATNAMES(RemoteSession rs)
		throws RemoteException;

    public abstract String getSASOptionsFILENAMES(RemoteSession rs)
        throws RemoteException;

	public abstract String getSASOptionsLIBNAMES(RemoteSession rs)
		throws RemoteException;

	public abstract boolean isExistingPath(RemoteSession rs, String absolutePath)
		throws RemoteException;

	/**
	 * Identified only by a connection id string, with no RemoteSession argument.
	 */
	public abstract void closeTemporaryConnection(String connectionId)
		throws RemoteException;

    /**
     * Overloaded with the next method; this form adds a string naming report archive libraries to
     * use.
     */
    public abstract RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(RemoteSession rs, String useTheseReportArchiveLibraries) 
        throws RemoteException;

	public abstract RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(RemoteSession rs)
		throws RemoteException;

	public abstract RemoteFileServiceModelRmi getRemoteInformationServiceModelRmi(RemoteSession rs)
		throws RemoteException;

	public abstract void setProjectOwner(RemoteSession rs, String projectId, String ownerId)
		throws RemoteException;

	public abstract String[] getUnregisteredProjects(RemoteSession rs)
		throws RemoteException;

	public abstract String[] getUnregisteredDataSpecifications(RemoteSession rs)
		throws RemoteException;

	public abstract void purgeUnregisteredContent(RemoteSession rs)
		throws RemoteException;

	public abstract void registerProject(RemoteSession rs, String projectName)
		throws RemoteException;

	public abstract void registerDataSpecification(RemoteSession rs, String dsName)
		throws RemoteException;

	/**
	 * The boolean chooses whether old report folders are deleted; registerAllDataSpecifications
	 * below takes its own replace flag.
	 */
	public abstract void registerAllProjects(RemoteSession rs,boolean deleteOldReportFolders)
		throws RemoteException;

	public abstract void registerAllDataSpecifications(RemoteSession rs,boolean replaceExistingReportFolders)
		throws RemoteException;

	public abstract void deleteEnvironment(RemoteSession rs, String deprecatedEnvironmentName)
		throws RemoteException;

	public abstract void renameEnvironment(RemoteSession rs, String oldEnvironmentName, String newEnvironmentName)
		throws RemoteException;

	/**
	 * Takes a spawner name, a logical stored process server name and credentials as plain Strings,
	 * with RemoteSession first.
	 */
	public abstract void restartWorkspaceSession(RemoteSession rs, String spawnerName, String logicalStoredProcessServerName, String userID, String password)
		throws RemoteException;

	public abstract String getEnvironmentWorkPath(RemoteSession rs)
		throws RemoteException;

	/**
	 * Takes a file path string, and getEnvironmentWorkPath above returns the work path as a
	 * String.
	 */
	public abstract void deleteEnvironmentWorkFile(RemoteSession rs,String filePath)
		throws RemoteException;

	public abstract void renameProject(RemoteSession rs,String oldProjectName,String newProjectName)
		throws RemoteException;

}
