package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The <code>Repository</code> serves as the starting point for accessing
 * interfaces and the SAS repository and metadata. Most people would go through
 * the Engine to get this.
 */
public interface Repository {
    /**
     * These status codes share one int space. The sign does not separate errors from the other
     * codes: ERROR is -1 and ERROR_DB_CONNECTION is -2, but ValidateTeradataConnectionError is
     * positive, at 3. Keep every value distinct, because a caller comparing an int cannot tell two
     * codes with the same value apart. These constants are also inlined into callers at compile
     * time.
     */
    public final static int VALID = 0;
    public final static int ERROR = -1;
    public final static int ERROR_DB_CONNECTION = -2;
    public final static int DuplicateModelManagementName = 1;
    public final static int DuplicateUdfFunctionName = 2;
    public final static int ValidateTeradataConnectionError = 3;
    /**
     * Returns the name of the logged on repository.
     * 
     * @return The name of the logged on repository.
     */
    public String getName();

    /**
     * Sets the selected repository location.
     * 
     * @param currentSelectedRepositoryLocation the newly selected repository location.
     */
    public void setSelectedRepositoryLocation(Folder currentSelectedRepositoryLocation);

    /**
     * Returns the selected repository location.
     * 
     * @return The selected repository location.
     */
    public Folder getSelectedRepositoryLocation();

    /**
     * Creates a new repository location.
     * 
     * @param rl the new repository location to create.
     */
    public void createRepositoryLocation(Folder rl);

    /**
     * Deletes an existing repository location.
     * 
     * @param rl the repository location to remove.
     */
    public void deleteRepositoryLocation(Folder rl);

    /**
     * Renames an existing repository location.
     * 
     * @param rl the repository location to rename.
     */
    public void renameRepositoryLocation(Folder rl);

    /**
     * Move an existing repository location to a new repository location.
     * 
     * @param rl the repository location to move.
     * @param pos the location to move to.
     */
    public void moveRepositoryLocation(Folder rl, Folder pos);

    /**
     * Copy an existing repository location to a new repository location.
     * 
     * @param rl the repository location to copy from.
     * @param pos the location to copy to.
     */
    public void copyRepositoryLocation(Folder rl, Folder pos);

    // TODO remove the set, it doesn't make sense. If you have one, just save it
    // off locally.
    /**
     * Sets the selected model project.
     * 
     * @param modelProject the newly selected model project.
     */
    public void setSelectedModelProject(Project modelProject);

    /**
     * Returns the currently selected model project.
     * 
     * @return the currently selected model project.
     */
    public Project getSelectedModelProject();

    /**
     * Creates a new model project.
     * 
     * @param modelProject the model project to create.
     */
    public void createModelProject(Project modelProject);

    /**
     * Deletes an existing model project.
     * 
     * @param modelProject the model project to delete.
     */
    public void deleteModelProject(Project modelProject);

    /**
     * Renames the selected model project to the newly supplied name.
     * 
     * @param modelProject the model project to rename.
     */
    public void renameModelProject(Project modelProject);

    /**
     * Moves an existing model project to a new location.
     * 
     * @param modelProject the model project to move.
     * @param modelProject2 the location to move to.
     */
    public void moveModelProject(Project modelProject, Project modelProject2);

    /**
     * Copies an existing model project to a new location.
     * 
     * @param modelProject the model project to copy.
     * @param modelProject2 the location to copy to.
     */
    public void copyModelProject(Project modelProject, Project modelProject2);

    /**
     * Returns the table with the specified name
     * 
     * This may not take in a table name until after the Table object in Model
     * Manager changes.
     * 
     * @param name the name of the table to get/return.
     * @return the table with the specified name.
     */
    public Table getTable(String name);

    /**
     * Returns a list of all tables that are marked as source tables.
     * 
     * @return A list of all tables that are marked as source tables.
     */
    public List getSourceTables();

    /**
     * Returns a list of all tables that are marked as results tables.
     * 
     * @return A list of all tables that are marked as results tables.
     */
    public List getResultTables();

    /**
     * Returns a list of all tables that are marked as training tables.
     * 
     * @return A list of all tables that are marked as training tables.
     */
    public List getTrainTables();

    /**
     * Returns a list of all tables that are marked as test tables.
     * 
     * @return A list of all tables that are marked as test tables.
     */
    public List getTestTables();

    /**
     * Returns a list of all tables that are marked as actual tables.
     * 
     * @return A list of all tables that are marked as actual tables.
     */
    public List getActualTables();

	// TODO Consolidate these methods, they both do the same thing.
    /**
     * 
     * @param results The SAS results.
     * @param index The result set table's index.
     * @param resultSetName The result set table's name.
     * @return result set data model from the SAS results and the table name or number.
     */
    public SgDataModel createResultsSetData(ExecutionResults results, int index, String resultSetName);
    
	/**
	 * TODO This is mostly duplicated code.
	 * TODO Search for references and use the other method.
	 * @param results
	 * @param index
	 * @param resultSetName
	 * @return
	 */
    public SgDataModel createResultsSetDataBySql(ExecutionResults results, int index, String resultSetName);
	
    /**
     * Exports the model to a SAS library.
     * 
     * @param sasModel the model to export.
     * @return a map indicating success or failure.
     */
    public Map exportModel(Model sasModel, RepositoryDef repo, FolderInterface target);
    
    /**
     * Exports the task to a SAS library.
     * 
     * @param sasTask the task to export.
     * @return A map indicating success or failure.
     */
    public Map exportTask(Project sasTask, RepositoryDef repo, FolderInterface target);

    /**
     * This method will find all the objects(model, track and project) in the 
     * repository that optionally match the specified name filter 
     * under the context specified by currentPos, the contect criteria is 
     * the current repo selection location. It is only intended to be called from within this class.
     *
     * @param currentSelectedRepositoryLocation - Location to start the search
     * @param filter : name filter. 
     *  
     * @return List of objects that match the search context criteria 
     */
    public List<Model> find(ServerObj currentSelectedRepositoryLocation, Filter filter);
    
    /**
     * 
     * @param schema the database schema in which to put the table.
     * @param tableName the name of the table to create.
     * @param tableDef a list of name/value pairs describing the new tables attributes.
     * @return an indication of success or failure.
     */
    public boolean createOutputTable(Library schema, String tableName, List<Object> tableDef);

    /**
     * Gets a list of all libraries available to the repository.
     * 
     * @return list of all libraries available to the repository.
     */
    public List getLibraries();

    /**
     * Gets a list of all the channels available.
     * 
     * @return a list of all the channels available.
     */
    public List getChannels();

    /**
     * Gets the userName for the specified userId.
     * 
     * @param userID The userID for which to retrieve the name for.
     * @return userName for the specified userId.
     */
    public String getUserNameFromId(String userID);
    
    /**
     * Gets a list of all of the LifeLifeCycleTemplates defined on the server
     * 
     * @return a list of all of the LifeLifeCycleTemplates defined on the server
     */
	public List<LifeCycleTemplate> getLifecycleTemplates();
	
	/**
	 * Checks if the logged in user can write to the models folder
	 * @return true is the user has write access
	 */
	public boolean doesUserHaveWriteAccess();

    /**
     * Retrieve all the publishable objects from the Server.  Used by both the Modeler and the Validator.
     * @param node -- the repository location.  Has to be of Project or Version type. 
     * @return List of all the publishable objects in that location.
     */
    public List retrievePublishableObjects(ServerObj node);

	/**
	 * Retrieve a list of  the publishable objects in this PROJECT, including itself, that can be published.
	 * @return List of maps describing the objects that can be published.
	 */
	public List<Map<String, Object>> retrievePublishableModels(ServerObj node);

    /**
     * 
     * @param node -- the repository location.  Has to be of profile report type
     * @return List of all reports objects in that location.
     */
    public List retrievePublishableReports(ServerObj node);

	/**
	 * The published name and description are passed in separately from publishIt. additionalParms
	 * carries further String settings, and the outcome is returned as an ExecutionStatus.
	 */
	public ExecutionStatus publishPubObject(MetadataDTO publishIt, 
								MMChannel theChannel, 
								String newName, 
								Map<String, String> additionalParms, 
								boolean onPerformance, 
    							String newDescription);
	
	/**
	 * Get summary report.
	 * @param publishDestination
	 * @return
	 */	
	public SummaryDetailsReport getSummaryReport(String publishDestination);

	/**
	 * Get refresh report.
	 * @param selectedRpt: selected report obj
	 * 
	 */
	public  void refreshSummaryDetailReport(Object selectedRpt);

	/**
	 * Retrieve a MetadaData Interface object by its ID.
	 * @param expandedUri The specific Id for the object wanted.  Note that this is not the 
	 * default uri usually found. Use {@link ContentInterface#getExpandedURI()} to get this.
	 * @return {@link ContentInterface} object or null if not found.
	 */
	public ContentInterface getObjectByEntityKey(String expandedUri);
	
	/**
	 *   Return the metadata object with the full path specified by fullPathName
	 *	The folder service does not support this, this API does its own walk to find the item specified, 
	 *   this can take a while for large metadata repository.  Note that folder or Element in path.
    	 *   Note that this assumes reasonable names for the item, if there are equivalence classes this may not 
    	 *   always function properly.  For instance if there is two folder, one name foo, the other Foo (which are distinct 
    	 *   in metadata, the item returned is undetermined.
    	 
	 * @param fullPathName
	 * @return
	 */
	public MetadataInterface getObjectByPath(String fullPathName);

	/**
     * Opens a SAS data set with the given name and returns the data set model for it.
     * The name should be in SAS 'lib.tab' format.
     * 
     * @param dataSetName the name of the data set to open.
     * @return the data model for the data set.
     */
    public SgDataModel openSASDataSet(String dataSetName);

    /**
     * Opens a data set from the specified content object.
     * 
     * @param content the content object 
     * @return data model to the opened data set.
     */
    public SgDataModel openSASDataSet(Content content);

	// TODO Consolidate these three methods
	/**
	 * 
	 * @param tableUri The URI of the table for which you are getting info about.
	 * @return information about the table with the specified table URI.
	 * @throws Throwable Gets thrown from the executing code.
	 */
    public ResultsetInfo getResultsetInfo(String tableUri) throws Throwable;
	
	/**
	 * 
	 * @param tableUri The URI of the table for which you are getting data about.
	 * @return data from the server for the specified Table URI.
	 */
	public ResultsetInfo getPhysicalTableData(String tableUri);
	
	/**
	 * Retrieves a load of the Metadata Object from the server
	 * @param tableUri The folder fill path to the object on the server
	 * @return The loaded Metadata object.
	 */
	public MetadataDTO getObject(String tableUri);

	/**
	 * Like getObject but doesn't throw an error if there is no object, so maybe using it if 
	 * your not sure the object is there, like checking for a metadata match before publishing over it, 
	 * and avoid putting try/catches around getObject calls
	 */
    public MetadataInterface getObjectWithoutException(String name);

	/**
	 * Returns the list of providers to a specific List of Approvers.
	 * @param content This is the object for which the provider list should be for.
	 * @return Returns an ArrayList of strings, each element is a string in the form 
	 * Provider Name - ID
	 */
	public List<String> getParticipants(ServerObj content);

	/**
	 * The result is a list of lists, and the signature does not say what each inner list groups.
	 * Keep the nesting when passing the result on.
	 */
	public List<List<MilestoneActionDTO>> getLifeCycleQuery(ServerObj content,
								String username, boolean getNext);

	/**
	 * 
	 * @param content
	 * @return
	 * @throws RemoteException
	 * @throws ModelServerException
	 */
	public ExecutionResults resultsForContent(Content content) throws ModelServerException, RemoteException;
    /**
     * This overloads getPhysicalTableData(String) but returns ExecutionResults instead of
     * ResultsetInfo. It also declares RemoteException and ModelServerException as checked
     * exceptions. A bare null argument is ambiguous between the two overloads and does not compile
     * without a cast.
     */
    public ExecutionResults getPhysicalTableData(PhysicalTableInterface pFolder) throws RemoteException, ModelServerException;

	/**
	 * Both of these methods return raw Lists, so the compiler does not check element types.
	 */
	public List getRepositoryDefs();
	
	public List getBipRootFolders(RepositoryDef rep);

	public ExecutionLog executeAdHocReport(MetadataDTO pRpt);
    
    public List getProjectInputTables();
    
    public List getProjectOutputTables();
    
    /**
     * The result is an int status rather than a boolean. Compare it against named constants, not
     * literals, so that renumbering stays in one place.
     */
    public int validateUdfNameInDB(Project target, Model source, boolean replace,
									String udfName, 
									String dbType,
									String libRef,
									String user,
									String password,
    								String dbListFileFullPath, 
									String err) ;
    /**
     * The argument order differs from validateUdfNameInDB: here libRef comes before dbType, and
     * there dbType comes before libRef. Both are Strings, so a swapped call still compiles.
     */
    public int validateModelName4EP(String modelName, 
    									String libRef,
    									String dbType,
										String user,
										String password, 
    									String errMsg);
    /**
     * This takes the same five String parameters, in the same order, as getDBSchemaNames below.
     * The compiler cannot catch a swap between them.
     */
    public String getDBCounter(
			String libRef, 
			String dbServer,
			String dbDatabase,
			String userId,
			String password) ;
    
    /***
     * 
     * @param libRef
     * @param dbServer
     * @param dbDatabase
     * @param userId
     * @param password
     * @return a List of available db schema names
     * @throws ClassNotFoundException
     */
    public List<String> getDBSchemaNames(
			String libRef, 
			String dbServer,
			String dbDatabase,
			String userId,
			String password) throws ClassNotFoundException ;
    
    /**
     * These lookups take a path String, while getObjectByEntityKey takes an expanded URI. The
     * different kinds of key should not be mixed.
     */
    public FolderInterface getFolder(String folderPath);
    public MetadataInterface getMetadata(String metadataPath);
    
    /**
     * These overloads differ only in the interface type of selObj. An argument that implements
     * both AnalyticalModelInterface and ProjectInterface, or a bare null, is ambiguous without a
     * cast. The raw Map result is not type-checked.
     */
    public Map publish(AnalyticalModelInterface selObj, String servername);
    public Map publish(ProjectInterface selObj, String servername);
    
    /**
     * This method has eight positional parameters, and three of them are consecutive Strings
     * (repoDef aside: modelTable, scoringFunction). Keep every call aligned with the declaration
     * order, because the compiler will not catch a swap between those Strings.
     */
    public Map<String, String> publishScoring2Database(Project project,
										Model modelObj,
    									boolean isChallengerModel,
    									RepositoryDef repoDef,
    									String modelTable,
    									String scoringFunction, 
    									Map<String, String> varsMap, 
    									boolean dropTable);
   /***
    * @return true if user is ModelAdmin, otherwise return false.
    */
    public boolean doesUserInAdminGroup();
    
    /**
     * These are two separate queries. The signatures do not tie the boolean to whether this list
     * is empty.
     */
    public List<String> getInDatabaseSupport();
    
    public boolean supportingIndatabase();
    
    public boolean isMetadatUsedWhenPublishScoring();
    /**
     * For getBGThreadCount to return to its earlier value, each addBGThreadCount must be matched
     * by exactly one decBGThreadCount. Put the dec in a finally block so that a failure path
     * cannot skip it.
     */
    public void addBGThreadCount();
    public void decBGThreadCount();
    public int getBGThreadCount();
    public String getMMServerNamePort( );
    public BuildInfoDTO getBuildInfo();

	/** The metadata repositories that the model management service knows. */
	public com.ralnoro.analytics.app.mds.api.RepositoryDefinition[] getOMRRepositories();
    public IndbInfoDTO getIndbInfo();
    public boolean isHPDAInstalled();
}
