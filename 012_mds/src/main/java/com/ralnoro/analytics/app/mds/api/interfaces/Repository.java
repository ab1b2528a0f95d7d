/*
 * Declares the repository-wide operations: a selected folder location and model project,
 * structural edits on folders and projects, table lookup and data source assignment, SgDataModel
 * result views built from SAS or SQL code, export and publish to other repositories, metadata
 * lookup by key or path, and JDBC access to execution results. Unlike Folder it does not extend
 * ServerObj. Most collections are raw List or Map, so the signatures do not fix element types and
 * callers cast.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.app.mds.api.RepositoryDefinition;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.WorkspaceSession;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Repository {
	/**
	 * Integer result codes: zero for valid, minus one for error, positive values for a
	 * duplicate-name kind; validateTeradataNameInDB is the only method here that returns an int.
	 */
	public static final int VALID = 0;

	public static final int ERROR = -1;

	public static final int DuplicateModelManagementName = 1;

	public static final int DuplicateTeradataFunctionName = 2;

	public String getName();

	/**
	 * Each create, delete, rename, move and copy method below takes its Folder or Project as an
	 * argument, separate from this setter and getter pair.
	 */
	public void setSelectedRepositoryLocation(Folder selectedRepositoryLocation);

	public Folder getSelectedRepositoryLocation();

	public void createRepositoryLocation(Folder parent);

	public void deleteRepositoryLocation(Folder child);

	public void renameRepositoryLocation(Folder child);

	public void moveRepositoryLocation(Folder source, Folder destination);

	public void copyRepositoryLocation(Folder source, Folder destination);

	/**
	 * The project selection mirrors the folder location pair above, typed as Project.
	 */
	public void setSelectedModelProject(Project selectedModelProject);

	public Project getSelectedModelProject();

	public void createModelProject(Project parent);

	public void deleteModelProject(Project child);

	public void renameModelProject(Project child);

	public void moveModelProject(Project source, Project destination);

	public void copyModelProject(Project source, Project destination);

	public Table getTable(String tablePath);

	public List getSourceTables();

	public List getResultTables();

	public List getTrainTables();

	public List getTestTables();

	public List getActualTables();

	/**
	 * Four SgDataModel builders: two take SAS code and two, named BySql, take SQL code, each
	 * starting from either a WorkspaceSession or existing ExecutionResults, and each takes an int
	 * limit.
	 */
	public SgDataModel createResultsSetData(WorkspaceSession workspacesession, int limit, String sasCode);

	public SgDataModel createResultsSetData(ExecutionResults executionResults, int limit, String sasCode);

	public SgDataModel createResultsSetDataBySql(WorkspaceSession workspacesession, int limit, String sqlCode);

	public SgDataModel createResultsSetDataBySql(ExecutionResults executionResults, int limit, String sqlCode);

	/**
	 * exportModel and exportTask share a target RepositoryDef and FolderInterface and both return
	 * a raw Map.
	 */
	public Map exportModel(Model objectToExport, RepositoryDef targetRepository, FolderInterface targetFolder);

	public Map exportTask(Project task, RepositoryDef targetRepository, FolderInterface targetFolder);

	public List getOMRModels(RepositoryDef emOmrRepository);

	/*
	 * filter can only filter by name, description, or tags
	 */
	public List find(ServerObj container, Filter filter);

	/**
	 * Returns an array, while the neighbouring lookups return raw Lists.
	 */
	public RepositoryDefinition[] getOMRRepositories();

	public List getUnassignedOutputTables();

	public List getUnassignedInputTables();

	/**
	 * Seven assign methods, each matched by an unassign method below that takes the same Table.
	 */
	public void assignInputDataSource(Table table);

	public void assignOutputDataSource(Table table);

	public void assignTrainDataSource(Table table);

	public void assignTestDataSource(Table table);

	public void assignActualDataSource(Table table);

	public void assignProjectInputDataSource(Table table);

	public void assignProjectOutputDataSource(Table table);

	public void unassignInputDataSource(Table table);

	public void unassignOutputDataSource(Table table);

	public void unassignTrainDataSource(Table table);

	public void unassignTestDataSource(Table table);

	public void unassignActualDataSource(Table table);

	public void unassignProjectInputDataSource(Table table);

	public void unassignProjectOutputDataSource(Table table);

	/**
	 * Returns a boolean; columns is a raw List.
	 */
	public boolean createOutputTable(Library library, String tableName, List columns);

	public List getLibraries();

	public List getChannels();

	public String getUserNameFromId(String userId);

	public List getLifecycleTemplates();

	public boolean doesUserHaveWriteAccess();

	public List retrievePublishableObjects(ServerObj pubFolder);

	public List retrievePublishableModels(ServerObj pubFolder);

	public List retrievePublishableReports(ServerObj pubFolder);

	/**
	 * Unlike the export methods, this returns an ExecutionStatus and takes a boolean modal flag
	 * and a raw options Map.
	 */
	public ExecutionStatus publishPubObject(MMFolderInterface parentFolder, MMChannel channel, String pubName,
			Map options, boolean modal);

	public boolean addTrainingSummaryDataSet(File file, ResourceFolder targetFolder);

	public SummaryDetailsReport getSummaryReport(String recentVersion);

	public void refreshSummaryDetailReport(Object fromEvent);

	/**
	 * Lookups by entity key return ContentInterface, while those by path or object key return
	 * MetadataInterface.
	 */
	public ContentInterface getObjectByEntityKey(String entityKey);

	public MetadataInterface getObjectByPath(String path);

	/**
	 * Overloaded to open a data set either by member name or from a Content object.
	 */
	public SgDataModel openSASDataSet(String member);

	public SgDataModel openSASDataSet(Content content);

	/**
	 * Declared without public, yet it is public like every interface method.
	 */
	void refreshDataManager();

	public MetadataInterface getObject(String objectKey);

	/**
	 * Same signature as getObject; neither declares a checked exception.
	 */
	public MetadataInterface getObjectWithoutException(String objectKey);

	public List getParticipants(ServerObj obj);

	public List getLifeCycleQuery(ServerObj obj, String scoringUri, boolean association);

	/**
	 * This and the next four declarations are the only ones here with throws clauses, and all five
	 * include java.rmi.RemoteException, which callers must catch or propagate.
	 */
	public ExecutionResults resultsForContent(Content content) throws ModelServerException, RemoteException;

	public ResultSet getResultSet(ExecutionResults result) throws SQLException, PlatformException, RemoteException;

	/**
	 * Returns a java.sql.Connection, which is AutoCloseable, as is the ResultSet from
	 * getResultSet, so callers can use try-with-resources.
	 */
	public Connection createDBConnection(ExecutionResults result)
			throws SQLException, PlatformException, RemoteException;

	/**
	 * Overloaded on a PhysicalTableDTO or a PhysicalTableInterface; both give ExecutionResults.
	 */
	public ExecutionResults getPhysicalTableData(PhysicalTableDTO dto) throws RemoteException, ModelServerException;

	public ExecutionResults getPhysicalTableData(PhysicalTableInterface physicalTable)
			throws RemoteException, ModelServerException;

	public List getRepositoryDefs();
	
	public List getBipRootFolders(RepositoryDef repositoryDef) ;

	public ExecutionResults executeAdHocReport(AdHocReportingTaskInterface adHocTask);

	public List getProjectInputTables();

	public List getProjectOutputTables();

	/**
	 * Takes the Project plus seven Strings and returns an int.
	 */
	public int validateTeradataNameInDB(Project project, String publishTo, String tableName, String modelName,
			String scoreName, String funtionName, String udfName, String functionDesc);

	/**
	 * Every argument is a String, isModel included.
	 */
	public String getDBCounter(String repository, String isModel, String publishTo, String table, String model_id);

	public MiningResults getExistingMiningModel(String path);

	public FolderInterface getFolder(String path);

	public MetadataInterface getMetadata(String path);

	/**
	 * The overloads differ only in taking an AnalyticalModelInterface or a ProjectInterface; both
	 * name the target by the pubTo String and return a raw Map.
	 */
	public Map publish(AnalyticalModelInterface model, String pubTo);

	public Map publish(ProjectInterface task, String pubTo);

	/**
	 * Takes the application-level Project, not ProjectInterface, and a raw Map of status
	 * attributes.
	 */
	public Map publishProject2Teradata(Project task, RepositoryDef reposityList, FolderInterface folder, String uri,
			Map statusAttributes);

	public boolean doesUserInAdminGroup();

	/**
	 * The only List in this interface with a declared element type.
	 */
	public List<String> getInDatabaseSupport();
	
	public boolean supportingIndatabase();
	
	public String getLibraryName(PhysicalTableInterface inputTable);

}
