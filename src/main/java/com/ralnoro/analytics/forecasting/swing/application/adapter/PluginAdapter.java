/*
 * Declares the operations a Swing admin client uses to reach the forecasting service: reading and
 * changing environments, projects, archives, libraries, reports, remote queries and the session.
 * Failures come back as checked exceptions: AdminClientException, ForecastingSessionException and
 * several narrower project and authorization types, with each method declaring its own set.
 * Callers in these views use it as follows. A tab view reads isWIPVersion once when it is built.
 * The details table asks getCurrentEnvironmentName and, only for a non-null name,
 * getProjectDescriptions.
 */
package com.ralnoro.analytics.forecasting.swing.application.adapter;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;

import java.sql.ResultSet;
import java.util.EnumSet;
import java.util.HashMap;

public interface PluginAdapter {

	public String getUserId();

	public String getUserMetadataId();

	public String getMidTierServerName();

	/**
	 * AbstractTabView's constructor copies this value into a field, so a view built earlier keeps
	 * the value it saw at construction.
	 */
	public boolean isWIPVersion();

	public EnvironmentDescription[] getEnvironmentDescriptions()
			throws AdminClientException;

	public EnvironmentDescription getEnvironmentDescription(
			String environmentName) throws AdminClientException;

	public String[] getEnvironmentNames() throws AdminClientException;

	public boolean validateEnvironment(String hostServerName, String envName)
			throws AdminClientException;

	/**
	 * Two overloads share this name; the second adds a validate flag and otherwise takes the same
	 * environment and project names.
	 */
	public ProjectDescription getProjectDescription(String environmentName,
			String projectName) throws AdminClientException;

	/**
	 * The details table passes the returned array straight to Arrays.asList, so a null array fails
	 * there with a NullPointerException. An empty array gives an empty table. An
	 * AdminClientException thrown here passes out of that table's constructor and its refresh.
	 */
	public ProjectDescription[] getProjectDescriptions(String environmentName)
			throws AdminClientException;

	public ProjectDescription getProjectDescription(String environmentName,
			String projectName, boolean validate) throws AdminClientException;

	/**
	 * Declares only ForecastingSessionException, unlike the neighbouring lookups, which declare
	 * AdminClientException.
	 */
	public boolean isReportsDeployed() throws ForecastingSessionException;

	public ReportDescription[] getStoredProcesses(String projectName)
			throws AdminClientException;

	public String[] getUnregisteredProjects(String environmentName)
			throws AdminClientException;

	public String[] getHostServers() throws AdminClientException;

	/**
	 * The details table reads this on every load. A null result gives it an empty project list,
	 * and a thrown ForecastingSessionException is caught there and only printed.
	 */
	public String getCurrentEnvironmentName()
			throws ForecastingSessionException;

	/**
	 * A view that reads the current environment sees a change made here only on its next reload.
	 * For the details table, that is its next setNodeType or refresh call.
	 */
	public void setEnvironment(String environmentName)
			throws ForecastingSessionException;

	public void refreshRootNode();

	public void refreshProjectNode(String projectName)
			throws AdminClientException;

	public void refreshReportNode(String projectName)
			throws AdminClientException;

	public void refreshEnvironments() throws AdminClientException;

	public void refreshServers() throws AdminClientException;

	public void refreshEnvironmentContents(String envName)
			throws AdminClientException;

	public void refreshProjectContents(String projName, String envName)
			throws AdminClientException;

	/**
	 * The three-argument overload names only the source environment, the project and the target
	 * environment. The nine-argument form takes new names, library names, full paths and an isCopy
	 * flag.
	 */
	public void copy(String srcEnvName, String projectName, String tarEnvName)
			throws ForecastingSessionException, AdminClientException;

	/**
	 * Takes eight String arguments in a row, so the compiler cannot catch swapped names or paths.
	 * Unlike copy, it declares no AdminClientException.
	 */
	public void copyWithoutRefresh(String srcEnvName, String srcProjName,
			String tarEnvName, String newTarProjName, String srcLibName,
			String tarLibName, String srcFullPath, String destFullPath,
			boolean isCopy) throws ForecastingSessionException,
			ForecastingProjectVersionException;

	public void copy(String srcEnvName, String srcProjName, String tarEnvName,
			String newTarProjName, String srcLibName, String tarLibName,
			String srcFullPath, String destFullPath, boolean isCopy)
			throws ForecastingSessionException,
			ForecastingProjectVersionException, AdminClientException;

	/**
	 * Has the same parameter list as the nine-argument copy, including its own isCopy flag, so
	 * callers must keep the argument order straight.
	 */
	public void move(String srcEnvName, String srcProjName, String tarEnvName,
			String newTarProjName, String srcLibName, String tarLibName,
			String srcFullPath, String destFullPath, boolean isCopy)
			throws ForecastingSessionException,
			ForecastingProjectVersionException, AdminClientException;

	/**
	 * Mirrors move but, like copyWithoutRefresh, declares no AdminClientException.
	 */
	public void moveWithoutRefresh(String srcEnvName, String srcProjName,
			String tarEnvName, String newTarProjName, String srcLibName,
			String tarLibName, String srcFullPath, String destFullPath,
			boolean isCopy) throws ForecastingSessionException,
			ForecastingProjectVersionException;

	public void rename(String envName, String projectName, String newProjName)
			throws ForecastingSessionException,
			ForecastingAuthorizationException, AdminClientException;

	/**
	 * Declares only ForecastingSessionException, while restore also declares
	 * ForecastingProjectVersionException and AdminClientException.
	 */
	public void backup(String projectName, String envName, String filename,
			String directory) throws ForecastingSessionException;

	public void restore(String fileToRestore,
			String targetProjectName,
			String targetEnvName)
			throws ForecastingProjectVersionException,
			ForecastingSessionException, AdminClientException;

	/**
	 * Unlike backup, it takes the environment name first and adds a skipForecastSave flag and a
	 * version description.
	 */
	public void archive(String envName, String projectName, String filename,
			String directory, boolean skipForecastSave,
			String projectVersionDescription) throws ForecastingSessionException;

	public void unarchive(String filename, String targetProjName,
			String targetEnvName)
			throws ForecastingProjectVersionException,
			ForecastingSessionException, AdminClientException;

	public void delete(String envName, String projectName)
			throws ForecastingSessionException, AdminClientException;

	public void register(String envName, String targetProjName)
			throws ForecastingSessionException,
			ForecastingAuthorizationException, AdminClientException;

	public void unregister(String envName, String projectName)
			throws ForecastingSessionException,
			ForecastingAuthorizationException, AdminClientException;

	public ProjectDescription properties(String envName, String projectName)
			throws ForecastingSessionException;

	public void updateOwnerAndDescription(String envName, String projName,
			String description) throws ForecastingSessionException,
			ForecastingAuthorizationException, ForecastingProjectException,
			AdminClientException;

	/**
	 * The session is held behind this pair. createEnvironment, registerEnvironment and
	 * renameEnvironment still take a session argument of their own.
	 */
	public ForecastingSession getSession();

	public void setSession(ForecastingSession session);

	public void updateProjectProperties(String envName, String projName,
			String description, boolean isPublicAccessEnabled)
			throws ForecastingSessionException,
			ForecastingAuthorizationException, ForecastingProjectException,
			AdminClientException;

	public void updateAccessSettings(String environmentName,
			String projectName, String description, boolean isPublicAccess)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException,
			ForecastingProjectException;

	public void purgeContents(String hostName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException;

	public void registerAll(
                            String hostName,
                            boolean isCheckboxSelected)
			throws ForecastingAuthorizationException, ForecastingSessionException,
			AdminClientException;

	/**
	 * Port and host arrive as Strings, so this signature does no numeric checking.
	 */
	public void createEnvironment(ForecastingSession session,
			String newEnvName, String descN, String hostN, String portN,
			String workDirectory)
			throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void deleteEnvironment(String environmentName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void registerEnvironment(ForecastingSession session,
			String environmentName, String host, String portN, String port,
			String server) throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void unregisterEnvironment(String environmentName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void renameEnvironment(ForecastingSession session,
			String oldEnvName, String newEnvName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void setEnvironmentProperties(String environmentName,
			String description, String host, String port)
			throws ForecastingAuthorizationException,
			ForecastingSessionException;

	public void deploySampleReports(String environmentName,
			boolean isRefreshOnly) throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException;

	public void removeSampleReports(String environmentName, boolean isAll)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException;

	public void pruneReportsTree(String environmentName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException;

	public void searchReportsTree(String environmentName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException, AdminClientException;

	/**
	 * Reports its outcome as a boolean as well as through ForecastingSessionException.
	 */
	public boolean deleteArchive(String envName, String projectName,
			String archiveName, String archiveLocation)
			throws ForecastingSessionException;

	public ArchiveDescription[] getArchives(
                                            String projectName,
                                            String environmentName,
                                            boolean skipForecastsLoad)
			throws ForecastingSessionException;

	public ArchiveDescription getArchive(String archive, String archivePath,
			boolean isProjectName) throws ForecastingSessionException;

	/**
	 * Returns a JDBC ResultSet, which the caller reads with next() and the column getters. The
	 * boolean tells the implementation whether the query is standard SQL.
	 */
	public ResultSet executeRemoteQuery(String envName, String query,
			boolean satisfiesStandardSQL) throws ForecastingSessionException;

	public TableMetaData getTableMetaData(String envName, String libraryName,
			String tableName) throws ForecastingSessionException;

	/**
	 * Declares the concrete HashMap type, not Map, as do getRootNodeProperties and the callers
	 * that receive it.
	 */
	public HashMap<String, String> getProjectProperties(String environmentName,
			String projectName) throws AdminClientException;

	public HashMap<String, String> getRootNodeProperties()
			throws ForecastingSessionException;

	/**
	 * Takes six booleans in a row, so a transposed flag compiles silently. It declares only the
	 * broad ForecastingException.
	 */
	public void reforecastProject(String environmentName, String projectName,
			boolean overwriteForecasts, boolean loadData, boolean loadForecast,
			boolean loadModelsOnly, boolean refreshProjectContent)
			throws ForecastingException;

	public void cleanup();

	public boolean checkIfEnvInUse(String envName)
			throws ForecastingSessionException;

	public String[] getMissingInputs(String projectName, String envName)
			throws ForecastingException;

	public String[] getMissingAuxiliaryVariables(String projectName,
			String environmentName) throws ForecastingException;

	public String[] getMissingAdjustmentVariables(String projectName,
			String envName) throws ForecastingException;

	public void createEnvironmentLibrary(String newLibraryName,
			String sourceType, boolean readOnly, boolean setDefault,
			String sasLibrary) throws ForecastingSessionException,
			AdminClientException;

	public void deleteEnvironmentLibrary(String libraryType, String libraryName)
			throws ForecastingSessionException, AdminClientException;

	/**
	 * setDefault is a boxed Boolean, so null can be passed, unlike the primitive setDefault in
	 * createEnvironmentLibrary.
	 */
	public void updateEnvironmentLibrary(String envName, String libEngineName,
			String libPath, boolean readOnly, Boolean setDefault,
			String engineTip) throws ForecastingSessionException,
			AdminClientException;

	public LibraryDescription[] getLibraries(String envName)
			throws AdminClientException;

	public LibraryDescription getLibrary(String libName, String envName)
			throws AdminClientException;

	/**
	 * Returns an EnumSet of library definition sources; an empty set is a valid result of this
	 * type.
	 */
	public EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes()
			throws ForecastingSessionException;

	public void editManualAssignMetadataLib(String envName,
			boolean isUseSerLib, String msg)
			throws ForecastingSessionException, AdminClientException;

	public String getEnvStartupCode(String environmentName)
			throws ForecastingSessionException;

	public String getEnvShutdownCode(String environmentName)
			throws ForecastingSessionException;

	/**
	 * sC and shC are set together in one call, while getEnvStartupCode and getEnvShutdownCode read
	 * them separately.
	 */
	public void setEnvStartShutdownCode(String envName, String sC, String shC)
			throws ForecastingSessionException, AdminClientException;

	public boolean isEnvironmentAutoexecCodeEnabled(String environmentName) throws ForecastingSessionException;
}
