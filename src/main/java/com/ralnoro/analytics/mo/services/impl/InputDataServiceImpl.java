/*
 * Serves input data and optimization group operations over SAS libraries. It lists candidate
 * libraries and sorts a library's tables into categories by the required column names from
 * MOInputDataMetadata. It creates, validates, refreshes, renames and deletes input data through
 * InputDataStoredProcess, then builds result objects from the stored process return values,
 * reading validation messages and the new input data back through DBQueryManager. Refreshes are
 * coordinated with TasksInProgressMonitor and announced to clients as events, and scheduled
 * refresh jobs reported missing in OMR are cancelled. Public methods take a workspace connection
 * from the factory inside try, close it in finally, and need every setter-injected collaborator in
 * place first.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.db.IDBMetadata;
import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.db.IInputDataMeasuresDB;
import com.ralnoro.analytics.mo.db.ITimePeriodDB;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingInputDataEvent;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.LibraryAttributesValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.LibraryTablesValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.ReValidateInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.ScheduledRefreshInputDataJob;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.moma.MOMACampaignGroupLockingResultDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessExecutionStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessValidationStatus;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.InputDataStoredProcess;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The InputDataService.
 */
public class InputDataServiceImpl implements IInputDataService
{

    private final static Logger log = Logger.getLogger( InputDataServiceImpl.class.getName());
	
	/**
	 * Read only by getTasksInProgress, where isIntegratedWithMarketingAutomation decides whether a
	 * MOMA task is looked up for each input data id.
	 */
	private Configuration configuration;
	
	/**
	 * Source of SAS library metadata. When libraries are requested fully populated they carry
	 * their tables and columns, which the table classification and metadata id repair below need.
	 */
	private IMetadataServer metadataServer;
	
	/**
	 * Reads table contents, column values and input data table descriptions through a workspace
	 * connection rather than a plain SQL connection.
	 */
	private IDBMetadata dbMetadata;
	
	/**
	 * Database access for input data rows: library metadata id lists, input data and optimization
	 * group lists, stored table and column names, optimization group ids and name uniqueness.
	 */
	private IInputDataDB inputDataDB;
	
	private IInputDataMeasuresDB inputDataMeasuresDB;
	
	private ITimePeriodDB timePeriodDB;
	
	/**
	 * Handles most of the single-value lookups in this class, such as names, types, timestamps,
	 * validation messages, refresh info, scheduled jobs and preferred scenario assignments.
	 */
	private DBQueryManager dbQueryManager;
	
	/**
	 * Every change to input data goes through this object's stored process calls: create, refresh,
	 * rename, delete, status edits, scheduling and preferred scenario assignment.
	 */
	private InputDataStoredProcess inputDataStoredProcess;
	
	/**
	 * Hands out two kinds of workspace connection, input data connections and pooled connections.
	 * Methods pass the connection to close in finally even when it was never opened, so close is
	 * called with null on those paths.
	 */
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	
	/**
	 * Supplies the required column name lists for each table category, the control table column
	 * name and the non agent id column names used by the table classification.
	 */
	private MOInputDataMetadata moInputDataMetadata;
	
	/**
	 * Supplies the scheduled optimization jobs. This class reads their input data id and refresh
	 * flag to mark input data and to extend the scheduled refresh job list.
	 */
	private IScenarioService scenarioService;
	
	/**
	 * Locks and unlocks the campaign groups tied to optimization groups and is notified after
	 * optimization groups are deleted.
	 */
	private IMarketingAutomationService marketingAutomationService;
	
	/**
	 * Attaches scheduling metadata and the missing-in-OMR flag to scheduled refresh jobs read from
	 * the database.
	 */
	private SchedulerServiceUtil schedulerServiceUtil;
	
	/**
	 * Publishes RefreshingInputDataEvent before a refresh starts, so clients can show the
	 * REFRESHING status.
	 */
	private ClientEventsTopicSender clientEventsTopicSender;
	
	/**
	 * Both getInputData overloads delegate here. The connection overload lets result builders
	 * reuse the connection they already hold.
	 */
	private InputDataServiceUtil inputDataServiceUtil;
	
	/**
	 * Shared refresh bookkeeping. Refresh methods wait on it for affected tasks, register a
	 * refresh entry, and remove that entry in finally; isInputDataRefreshInProgress reads it.
	 */
	private TasksInProgressMonitor tasksInProgressMonitor;
	
	/**
	 * Constructor.
	 */
	public InputDataServiceImpl() {
	}

	public Configuration getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
	
	public SchedulerServiceUtil getSchedulerServiceUtil() {
		return schedulerServiceUtil;
	}

	public void setSchedulerServiceUtil(SchedulerServiceUtil schedulerServiceUtil) {
		this.schedulerServiceUtil = schedulerServiceUtil;
	}
	
	public IDBMetadata getDbMetadata() {
		return this.dbMetadata;
	}

	public void setDbMetadata(IDBMetadata dbMetadata) {
		this.dbMetadata = dbMetadata;
	}
	
	public IInputDataDB getInputDataDB() {
		return this.inputDataDB;
	}

	public void setInputDataDB(IInputDataDB inputDataDB) {
		this.inputDataDB = inputDataDB;
	}
	
	public IInputDataMeasuresDB getInputDataMeasuresDB() {
		return inputDataMeasuresDB;
	}

	public void setInputDataMeasuresDB(IInputDataMeasuresDB inputDataMeasuresDB) {
		this.inputDataMeasuresDB = inputDataMeasuresDB;
	}

	public ITimePeriodDB getTimePeriodDB() {
		return timePeriodDB;
	}

	public void setTimePeriodDB(ITimePeriodDB timePeriodDB) {
		this.timePeriodDB = timePeriodDB;
	}
	
	public DBQueryManager getDbQueryManager() {
		return dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}
	
	public IMetadataServer getMetadataServer() {
		return metadataServer;
	}

	public void setMetadataServer(IMetadataServer metadataServer) {
		this.metadataServer = metadataServer;
	}

	public InputDataStoredProcess getInputDataStoredProcess() {
		return inputDataStoredProcess;
	}

	public void setInputDataStoredProcess(
			InputDataStoredProcess inputDataStoredProcess) {
		this.inputDataStoredProcess = inputDataStoredProcess;
	}
	
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(
			WorkspaceConnectionFactory workspaceConnectionUtil) {
		this.workspaceConnectionFactory = workspaceConnectionUtil;
	}

	public MOInputDataMetadata getMoInputDataMetadata() {
		return moInputDataMetadata;
	}

	public void setMoInputDataMetadata(MOInputDataMetadata moInputDataMetadata) {
		this.moInputDataMetadata = moInputDataMetadata;
	}
	
	public IScenarioService getScenarioService() {
		return scenarioService;
	}

	public void setScenarioService(IScenarioService scenarioService) {
		this.scenarioService = scenarioService;
	}
	
	public void setMarketingAutomationService(IMarketingAutomationService marketingAutomationService) {
		this.marketingAutomationService = marketingAutomationService;
	}

	public IMarketingAutomationService getMarketingAutomationService() {
		return marketingAutomationService;
	}

	public ClientEventsTopicSender getClientEventsTopicSender() {
		return clientEventsTopicSender;
	}

	public void setClientEventsTopicSender(
			ClientEventsTopicSender clientEventsTopicSender) {
		this.clientEventsTopicSender = clientEventsTopicSender;
	}

	public InputDataServiceUtil getInputDataServiceUtil() {
		return inputDataServiceUtil;
	}

	public void setInputDataServiceUtil(InputDataServiceUtil inputDataServiceUtil) {
		this.inputDataServiceUtil = inputDataServiceUtil;
	}

	public TasksInProgressMonitor getTasksInProgressMonitor() {
		return tasksInProgressMonitor;
	}

	public void setTasksInProgressMonitor(
			TasksInProgressMonitor tasksInProgressMonitor) {
		this.tasksInProgressMonitor = tasksInProgressMonitor;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getSASLibraries()
	 */
	public ArrayList getSASLibraries() throws MOException
	{
		// Returns the libraries the metadata server reports minus those whose metadata ids are
		// already stored in the MO database. The SQL connection serves only the exclusion lookup,
		// and any exception from either call propagates after the connection is closed.
		ArrayList librariesDO = new ArrayList();
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve all SAS libraries that are not already used in MO");
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			//let's determine which of the sas libraries have already been used to create mo input data entries and remove them
			//from the list of sas libraries to be retrieved from OMR
			List excludeInputDataLibraryMetadataIds = inputDataDB.getInputDataAndOptimizationGroupLibraryMetadataIdList(sqlConnection);

			log.debug( ServicesContextUtil.getCurrentUserName() +  " the following list of library metadata ids have already been used to create input data in MO: " + excludeInputDataLibraryMetadataIds);
			boolean fullyPopulated = false;

			// The exclusion list comes from the combined input data and optimization group lookup,
			// so a library used by either kind of entry is left out.
			librariesDO = metadataServer.getSASLibraries(excludeInputDataLibraryMetadataIds);

			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved the following sas libraries from OMR that are not used in MO: " + librariesDO);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return librariesDO;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getSASLibrariesWithRequiredTablesAndColumns(java.util.List)
	 */
	public ArrayList getSASLibrariesWithRequiredTablesAndColumns( List<String> libraryMetadataIds ) throws MOException
	{
		// A library is kept when two checks pass. The local table check in validateLibrary needs
		// at least one control, campaign and communication table, and the stored process attribute
		// check runs with the in-use test switched on. Kept libraries are marked validated and
		// returned in the metadata server's order; the others are dropped without any message.
		ArrayList validLibrariesDO = new ArrayList();
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " determine which of the following sas libraries contain required tables and columns that can be used to create mo input data: " + libraryMetadataIds);
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			boolean fullyPopulated = true;
			ArrayList librariesDO = metadataServer.getSASLibrariesWithMetadataIds(fullyPopulated, libraryMetadataIds);

			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve table and column information for the following libraries: " + librariesDO);
			
			for ( int i=0; i<librariesDO.size(); i++ )
			{
				SASLibraryDO libraryDO = (SASLibraryDO)librariesDO.get(i);
				String libraryMetadataId = libraryDO.getMetadataId();
				// The table check works on metadata already loaded, and the stored process round
				// trip below is made only for libraries that pass it.
				LibraryTablesValidationResult libraryTablesValidationResult = validateLibrary( libraryDO );

				if ( libraryTablesValidationResult.isValid())
				{
					// The same flag goes to the stored process and to isValid, so both sides apply
					// the same in-use rule.
					boolean checkIfLibraryIsAlreadyInUseForInputData = true;
					LibraryAttributesValidationResult libraryAttributesValidationResult = inputDataStoredProcess.validateLibraryAttributes( workspaceConnection, libraryMetadataId, checkIfLibraryIsAlreadyInUseForInputData );
					if ( libraryAttributesValidationResult.isValid(checkIfLibraryIsAlreadyInUseForInputData))
					{
						libraryDO.setValidated( true );
						
						validLibrariesDO.add( libraryDO );
					}
				}
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		log.debug( ServicesContextUtil.getCurrentUserName() +  " the following sas libraries contain required tables and columns and can be used to create mo input data: " + validLibrariesDO);

		return validLibrariesDO;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataLibraryMetadataId(int)
	 */
	public String getInputDataLibraryMetadataId(int inputDataId) throws MOException
	{
		// Starts as an empty string, but whatever the query manager returns replaces it; an
		// exception from the lookup propagates after the connection is closed.
		String libraryMetadataId = "";
		
		WorkspaceConnection workspaceConnection = null;

		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			libraryMetadataId = dbQueryManager.getInputDataLibraryMetadataIdUsingInputDataId( sqlConnection, inputDataId );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return libraryMetadataId;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#validateInputDataLibrary(String, boolean)
	 */
	public InputDataValidationResult validateInputDataLibrary( String libraryMetadataId, boolean checkIfLibraryIsAlreadyInUseForInputData ) throws MOException
	{
		// Fills the result in two stages. The input data name and the stored process attribute
		// check are always recorded. The library is fetched and its tables checked only when the
		// attribute check passes; otherwise the library and tables results stay unset on the
		// returned object.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " validate input data library with metadata id = " + libraryMetadataId);

		InputDataValidationResult result = new InputDataValidationResult();
		
		WorkspaceConnection workspaceConnection = null;
	
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			String inputDataName = dbQueryManager.getInputDataNameUsingLibraryMetadataId(sqlConnection, libraryMetadataId);
			result.setInputDataName(inputDataName);
			LibraryAttributesValidationResult libraryAttributesValidationResult = inputDataStoredProcess.validateLibraryAttributes( workspaceConnection, libraryMetadataId, checkIfLibraryIsAlreadyInUseForInputData );
			result.setLibraryAttributesValidationResult(libraryAttributesValidationResult);

			if ( libraryAttributesValidationResult.isValid(checkIfLibraryIsAlreadyInUseForInputData))
			{
				//we have a valid sas library metadata id so retrieve the library that is associated with this metadata id and validate
				//the library contains a control table an communication table, etc.
				boolean fullyPopulated = true;
	
				SASLibraryDO libraryDO = metadataServer.getSASLibraryWithId(libraryMetadataId, fullyPopulated);
	
				LibraryTablesValidationResult libraryTablesValidationResult = validateLibrary(libraryDO);
				result.setLibraryTablesValidationResult(libraryTablesValidationResult);
	
				// Overall validity is decided by the combined result, with the same in-use flag as
				// the attribute check, so a library can pass the attribute check and still fail
				// here on missing tables.
				if ( result.isValid(checkIfLibraryIsAlreadyInUseForInputData) )
				{
					//having found valid tables and their corresponding columns we know the library is valid
					libraryDO.setValidated(true);
	
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data library with metadata id = " + libraryMetadataId + " is valid");
				}
				else {
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data library with metadata id = " + libraryMetadataId + " is not valid");
				}
	
				// The library is attached whether or not it passed, so callers can still show its
				// tables for an invalid library.
				result.setLibraryDO(libraryDO);
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return result;
	}

	
	/**
	 * Validate that the SAS library contains a control table, a campaign table and a communication table.
	 * 
	 * @return LibraryTablesValidationResult includes which of the tables were found
	 * and the column names required for each of these tables.
	 */
	private LibraryTablesValidationResult validateLibrary( SASLibraryDO libraryDO )
	{
		// Classifies tables in a fixed order, and each later category drops tables already
		// claimed. Control tables come first, communication tables exclude control tables, and
		// campaign tables exclude both. For example, a table having the control, campaign and
		// communication columns counts only as a control table, and one having only campaign and
		// communication columns counts only as communication.
		LibraryTablesValidationResult result = new LibraryTablesValidationResult();
		
		/*
		 * Find the SAS tables that have the control table columns,
		 * the SAS tables that have the communication table columns
		 * and the SAS tables that have the campaign table columns.
		 */
		log.debug( ServicesContextUtil.getCurrentUserName() +  " check if sas library " + libraryDO.getName() + " contains valid tables and columns");
		
		ArrayList controlTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredControlTableColumnNames());
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(controlTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required control table column: " + names);
		}
		
		ArrayList potentialCommunicationTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredCommunicationTableColumnNames());
		// Subtracting the control list keeps a table that also has the communication columns out
		// of the communication list.
		ArrayList communicationTablesDO = getTablesNotInList( potentialCommunicationTablesDO, controlTablesDO );
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(communicationTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required communication table columns and are not already considered control tables: " + names);
		}

		ArrayList potentialCampaignTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredCampaignTableColumnNames() );
		// Campaign candidates lose control tables first, then communication tables in the next
		// step, so the communication list must already be computed.
		potentialCampaignTablesDO = getTablesNotInList( potentialCampaignTablesDO, controlTablesDO );

		//the tables that contain communication table columns have also been found to statisfy the criteria for cantaining campaign tables
		//so these tables cannot be campaign tables since they already are considered communication tables
		ArrayList campaignTablesDO = getTablesNotInList( potentialCampaignTablesDO, communicationTablesDO );
		
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(campaignTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required campaign table columns and are not already considered control or communication tables: " + names);

			// This test only chooses a log message. The result flags below apply the same three
			// size checks independently.
			if ( controlTablesDO.size() > 0 && campaignTablesDO.size() > 0 && communicationTablesDO.size() > 0 )
				log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library is a valid mo library");
			else
				log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library is not a valid mo library");
		}
		
		// The flags use the filtered lists, so a library whose only campaign-like table already
		// counts as a communication table reports no campaign table.
		result.setContainsControlTable(controlTablesDO.size() > 0 );
		result.setContainsCampaignTable( campaignTablesDO.size() > 0 );
		result.setContainsCommunicationTable( communicationTablesDO.size() > 0 );
		
		// The required names are copied onto the result so a caller can report which columns a
		// missing table would need.
		result.setRequiredControlTableColumnNames( moInputDataMetadata.getRequiredControlTableColumnNames() );
		result.setRequiredCampaignTableColumnNames(moInputDataMetadata.getRequiredCampaignTableColumnNames());
		result.setRequiredCommunicationTableColumnNames(moInputDataMetadata.getRequiredCommunicationTableColumnNames());
		
		return result;
	}
	
	/**
	 * Joins table names with ", ". Tables A, B and C give "A, B, C", and an empty list gives "".
	 * Every caller here wraps the call in isDebugEnabled, so the string is built only when debug
	 * logging is on.
	 */
	private String getTableNamesForLogging( List tables )
	{
		StringBuffer b = new StringBuffer();
		
		int size = tables.size();
		
		for ( int i=0; i<size; i++ )
		{
			TableDO table = (TableDO)tables.get(i);
			
			b.append( table.getName());
			
			// No separator is written after the last name.
			if ( i < size-1 )
				b.append(", ");
		}
		
		return b.toString();
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getSASLibrary(String, boolean)
	 */
	public SASLibraryDO getSASLibrary( String libraryMetadataId, boolean fullyPopulated) throws MOException
	{
		// Thin delegate to the metadata server. fullyPopulated decides whether tables and columns
		// come back with the library.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve sas library with metadata id: " + libraryMetadataId);
		return metadataServer.getSASLibraryWithId(libraryMetadataId, fullyPopulated);
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTablesWithRequiredColumns(String, boolean)
	 */
	public MatchingInputDataTables getTablesWithRequiredColumns(String libraryMetadataId, boolean refreshInputDataMetadata) throws MOException
	{
		// When refreshInputDataMetadata is true, the stored process refreshes the library's
		// metadata first, so the classification below sees current tables. When it is false no
		// connection is opened and close receives null.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " refresh input data and retrieve tables with required columns for sas library with metadata id: " + libraryMetadataId);

		MatchingInputDataTables tables = null;	
		WorkspaceConnection workspaceConnection = null;
	
		try {
			if ( refreshInputDataMetadata )
			{
				workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
				inputDataStoredProcess.refreshInputDataMetadata( workspaceConnection, libraryMetadataId);
			}

			// The refresh connection stays open while the overload below classifies the tables,
			// and that classification opens further connections of its own for control table
			// values.
			tables = getTablesWithRequiredColumns(libraryMetadataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return tables;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTablesWithRequiredColumns(String)
	 */
	public MatchingInputDataTables getTablesWithRequiredColumns(String libraryMetadataId) throws MOException
	{
		// Returns an empty MatchingInputDataTables, not null, when the metadata server has no
		// library for the id, so callers can read its lists without a null check on the result.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve tables with required columns for sas library with metadata id: " + libraryMetadataId);

		MatchingInputDataTables tables = new MatchingInputDataTables();
		
		//the following will retrieve all tables and columns that are associated with the library
		boolean fullyPopulated = true;

		SASLibraryDO libraryDO = metadataServer.getSASLibraryWithId(libraryMetadataId, fullyPopulated);
		if ( libraryDO != null )
		{
			log.debug( ServicesContextUtil.getCurrentUserName() +  " found sas library with metadata id: " + libraryMetadataId + " name: " + libraryDO.getName());
			tables = getTablesWithRequiredColumns(libraryDO);
		}

		return tables;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTablesWithRequiredColumns(SASLibraryDO)
	 */
	public MatchingInputDataTables getTablesWithRequiredColumns(SASLibraryDO libraryDO) throws MOException
	{
		log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve tables with required columns for sas library " + libraryDO.getName());
		// Classification runs in a fixed order because later exclusions read earlier lists. The
		// order is control, contact history (new or old format, minus control), communication
		// history (minus control), communication (minus control), and campaign (minus control,
		// contact history, communication history and communication). Channel tables drop
		// communication history and communication tables. Time period, agent, constraint and
		// contact policy tables are not filtered, and customer tables are whatever remains.
		MatchingInputDataTables tables = new MatchingInputDataTables();

		ArrayList controlTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredControlTableColumnNames());
		tables.setControlTables(controlTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(controlTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required control table column: " + names);
		}
		
		//contact history tables may have the required columns of either the new or the old format
		ArrayList contactHistoryTablesDONewFormat = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredContactHistoryTableColumnNamesNewFormat());
		// Tables matching the old format are collected separately and merged, so a table that has
		// either column set qualifies.
		ArrayList contactHistoryTablesDOOldFormat = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredContactHistoryTableColumnNamesOldFormat());
		// A table with both column sets is in both lists, and removeDuplicates below collapses it.
		// It relies on TableDO equals and hashCode, and the merged list then follows HashSet
		// iteration order, not library order.
		ArrayList potentialContactHistoryTablesDO = new ArrayList();
		potentialContactHistoryTablesDO.addAll(contactHistoryTablesDONewFormat);
		potentialContactHistoryTablesDO.addAll(contactHistoryTablesDOOldFormat);
		potentialContactHistoryTablesDO = removeDuplicates(potentialContactHistoryTablesDO);
		ArrayList contactHistoryTablesDO = getTablesNotInList( potentialContactHistoryTablesDO, controlTablesDO );
		tables.setContactHistoryTables(contactHistoryTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(contactHistoryTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required contact history table columns and are not already considered control tables: " + names);
		}
		
		ArrayList potentialCommunicationHistoryTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredCommunicationHistoryTableColumnNames());
		// Communication history tables are filtered against control tables here and later
		// subtracted from the campaign and channel candidates.
		ArrayList communicationHistoryTablesDO = getTablesNotInList( potentialCommunicationHistoryTablesDO, controlTablesDO );
		tables.setCommunicationHistoryTables(communicationHistoryTablesDO);		
		
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(communicationHistoryTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required communication history table columns and are not already considered control tables: " + names);
		}
		
		//let's find tables that contain communication table columns
		//this list will be subtracted from the list of tables that contain campaign columns
		//so that tables that are considered to be communication tables can't also exist in the campaign list
		ArrayList potentialCommunicationTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredCommunicationTableColumnNames());
		// Computed before the campaign list because the campaign list subtracts it. Changing the
		// order would let a table appear as both campaign and communication.
		ArrayList communicationTablesDO = getTablesNotInList( potentialCommunicationTablesDO, controlTablesDO );
		tables.setCommunicationTables(communicationTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(communicationTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required communication table columns and are not already considered control tables: " + names);
		}
		
		ArrayList potentialCampaignTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredCampaignTableColumnNames());
		// Stripping control tables first means a control table with campaign columns never reaches
		// the later campaign subtractions.
		potentialCampaignTablesDO = getTablesNotInList( potentialCampaignTablesDO, controlTablesDO );
		
		//remove from the list of campaign tables all the other types of tables that were already identified
		potentialCampaignTablesDO = getTablesNotInList( potentialCampaignTablesDO, contactHistoryTablesDO );
		// After this step and the communication subtraction below, a campaign table belongs to no
		// earlier category.
		potentialCampaignTablesDO = getTablesNotInList( potentialCampaignTablesDO,communicationHistoryTablesDO );
		
		//the tables that contain communication table columns have also been found to statisfy the criteria for containing campaign tables
		//so these tables cannot be campaign tables since they already are considered communication tables
		ArrayList campaignTablesDO = getTablesNotInList( potentialCampaignTablesDO, communicationTablesDO );
		tables.setCampaignTables(campaignTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(campaignTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required campaign table columns and are not already considered control, communication history or communication tables: " + names);
		}

		// Channel candidates drop communication history and communication tables but not control,
		// campaign or contact history tables, so a table can appear as channel and as one of
		// those.
		ArrayList potentialChannelTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredChannelTableColumnNames());
		potentialChannelTablesDO  = getTablesNotInList( potentialChannelTablesDO, communicationHistoryTablesDO );
		ArrayList channelTablesDO = getTablesNotInList( potentialChannelTablesDO, communicationTablesDO );
		tables.setChannelTables(channelTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(channelTablesDO);
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following tables that contain required columns and are not already considered  communication tables: " + names);
		}

		// Time period tables get no exclusions, so the same table may also sit in another category
		// list.
		ArrayList timeTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredTimePeriodTableColumnNames() );
		tables.setTimePeriodTables(timeTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(tables.getTimePeriodTables());
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following time tables that contain required columns: " + names);
		}

		// Agent tables need all the required agent columns before any column is removed; removing
		// columns first would make tables fail the match.
		ArrayList agentTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredAgentTableColumnNames() );
		tables.setAgentTables(agentTablesDO);

		//remove the columns that aren't agent id columns from the agent tables
		removeColumnsFromTables( tables.getAgentTables(), moInputDataMetadata.getNonAgentIdColumnNames() );
		// Removal edits the agent tables' column lists in place through each table's getColumns
		// iterator, leaving the columns not named in the non agent id list, so later readers of
		// these TableDO objects see the reduced columns.
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(tables.getAgentTables());
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following agent tables that contain required columns: " + names);
		}

		ArrayList constraintTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredConstraintTableColumnNames() );
		tables.setConstraintTables(constraintTablesDO);

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(tables.getConstraintTables());
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following constraint tables that contain required columns: " + names);
		}

		ArrayList contactPolicyTablesDO = getTablesThatContainColumnNames( libraryDO, moInputDataMetadata.getRequiredContactPolicyTableColumnNames() );
		tables.setContactPolicyTables( contactPolicyTablesDO );

		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(tables.getContactPolicyTables());
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following contact policy tables that contain required columns: " + names);
		}

		// Computed last because it subtracts all the category lists already stored on tables, by
		// table metadata id.
		ArrayList customerTablesDO = getCustomerTables( libraryDO, tables );
		tables.setCustomerTables(customerTablesDO);
		
		if ( log.isDebugEnabled())
		{
			String names = getTableNamesForLogging(tables.getCustomerTables());
			log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() +  " contains the following customer tables (tables that have not already been assigned to a category): " + names);
		}
		
		// Built last from the control list. getColumnValues opens and closes one workspace
		// connection per control table, so a library with three control tables makes three
		// connections here.
		HashMap map = createControlTableColumnNameValuesMap(libraryDO.getMetadataId(), controlTablesDO);
		tables.setControlTableColumnNameValuesMap(map);

		return tables;
	}
	
	/**
	 * Get all of the tables that do not contain columns with the specified names.
	 * 
	 * @param tables
	 * @param columnNames
	 * @return ArrayList
	 */
	private ArrayList getTablesThatDontContainColumnNames(ArrayList tables, ArrayList columnNames )
	{
		// A table is kept when none of its columns' getName values equals a listed name. The
		// comparison is case-sensitive, unlike the physical-name matching elsewhere in this class.
		// A table with an empty column list is kept.
		ArrayList list = new ArrayList();
		
		for ( int i=0; i<tables.size(); i++ )
		{
			TableDO table = (TableDO)tables.get(i);
			boolean found = false;
			
			for ( int j=0; j<table.getColumns().size(); j++ )
			{
				ColumnDO column = (ColumnDO)table.getColumns().get(j);
				if ( containsColumn( columnNames, column))
				{
					found = true;
					break;
				}
			}
			
			if ( !found )
			{
				list.add(table);
			}
		}
		
		return list;
	}
	
	/**
	 * Check if the column from a table matches one of the columns in the list of column names.
	 * 
	 * @param columnNames
	 * @param column
	 * @return boolean
	 */
	private boolean containsColumn( ArrayList columnNames, ColumnDO column )
	{
		// Exact, case-sensitive equals against the column's getName; an empty name list gives
		// false.
		boolean contains = false;
		
		for ( int i=0; i<columnNames.size(); i++ )
		{
			String columnName = (String)columnNames.get(i);
			if ( columnName.equals( column.getName()))
			{
				contains = true;
				break;
			}
		}
		
		return contains;
	}
	
	/**
	 * Remove duplicate table entries.
	 * 
	 * @param list
	 * @return ArrayList
	 */
	private ArrayList removeDuplicates( ArrayList list )
	{
		// Passing the list through a HashSet collapses entries that TableDO equals treats as the
		// same. The new list follows HashSet iteration order, so callers must not rely on input
		// order afterwards.
		ArrayList newList = new ArrayList();
		
		HashSet hashSet = new HashSet();
		hashSet.addAll(list);
		
		Iterator iter = hashSet.iterator();
		
		while( iter.hasNext())
		{
			newList.add(iter.next());
		}
		
		return newList;
	}
	
	/**
	 * Create a map from each control table physical name to the values of the control column in that table.
	 * 
	 * @param libraryMetadataId
	 * @param controlTablesDO
	 * @return HashMap
	 */
	private HashMap createControlTableColumnNameValuesMap( String libraryMetadataId, ArrayList controlTablesDO ) throws MOException
	{
		// Keys the map by control table physical name, with the values of the configured control
		// column as a String array. An empty control list gives an empty map, and a repeated
		// physical name keeps the values read last. toArray into String[] requires every value to
		// be a String, or it fails with ArrayStoreException.
		HashMap map = new HashMap();
		
		for ( int i=0; i<controlTablesDO.size(); i++ )
		{
			TableDO controlTable = (TableDO)controlTablesDO.get(i);
			String controlTableName = controlTable.getPhysicalName();
			// Each call opens and closes its own workspace connection.
			ArrayList columnValues = getColumnValues( libraryMetadataId, controlTableName, moInputDataMetadata.getControlTableColumnName());
			
			String[] columnValuesArray = (String[])columnValues.toArray(new String[columnValues.size()]);
			map.put(controlTableName, columnValuesArray);
		}
		
		return map;
	}
	
	/**
	 * Remove any of the previously identified tables from the list of tables in the library. The leftover tables
	 * are tables that could be customer tables.
	 * 
	 * @param libraryDO
	 * @param tables
	 * @return ArrayList
	 */
	private ArrayList getCustomerTables( SASLibraryDO libraryDO, MatchingInputDataTables tables ) 
	{
		// getTablesNotInList returns a new list each time, so the library's own table list is not
		// changed. Tables with no columns never match a category in
		// getTablesThatContainColumnNames, so they remain here as customer tables. For example, a
		// library with 10 tables of which 4 were assigned yields 6 customer tables.
		ArrayList potentialCustomerTables = libraryDO.getTables();
		
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getControlTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getCampaignTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getCommunicationTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getChannelTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getTimePeriodTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getAgentTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getConstraintTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getContactPolicyTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getContactHistoryTables());
		potentialCustomerTables = getTablesNotInList( potentialCustomerTables, tables.getCommunicationHistoryTables());
		
		return potentialCustomerTables;
	}
	
	/**
	 * Get all of the tables that contain the required column names.
	 * 
	 * @param libraryDO
	 * @param requiredColumnNames
	 * @return ArrayList
	 */
	private ArrayList getTablesThatContainColumnNames( SASLibraryDO libraryDO, ArrayList requiredColumnNames ) 
	{
		// A table qualifies when it has every required name among its columns' physical names,
		// compared case-insensitively. Tables whose column list is null or empty are skipped and
		// logged. An empty required list lets every table that has columns qualify, since
		// isColumnsInTable then returns true.
		ArrayList tablesDO = new ArrayList();
			
		for ( int i=0; i<libraryDO.getTables().size(); i++ )
		{
			TableDO tableDO = (TableDO)libraryDO.getTables().get(i);
			if ( tableDO.getColumns() != null && !tableDO.getColumns().isEmpty() )
			{
				if ( isColumnsInTable(requiredColumnNames, tableDO ))
				{
					tablesDO.add(tableDO);
				}
			}
			else
			{
				log.debug( ServicesContextUtil.getCurrentUserName() +  " sas library " + libraryDO.getName() + " table " + tableDO.getName() + " contains 0 columns");
			}
		}
		
		return tablesDO;	
	}
	
	/**
	 * Iterate through the list of potential tables and for each one, remove columns with the
	 * same names from the table.
	 * 
	 * @param tablesDO
	 * @param columnNames
	 */
	private void removeColumnsFromTables(ArrayList tablesDO, ArrayList columnNames )
	{
		// Changes the tables in place; nothing is returned.
		for ( int i=0; i<tablesDO.size(); i++ )
		{
			TableDO tableDO = (TableDO)tablesDO.get(i);
			removeColumnsFromTable(tableDO, columnNames);
		}
	}
	
	/**
	 * Iterate through all of the columns in the table and remove columns
	 * with names that are in the list of column names.
	 * 
	 * @param tableDO
	 * @param columnNames
	 */
	private void removeColumnsFromTable( TableDO tableDO, ArrayList columnNames )
	{
		// Iterator.remove deletes while iterating, which removing through the list inside this
		// loop would break with a ConcurrentModificationException. Matching is case-insensitive on
		// physical names: columns ID, AGENT_ID and NAME with the list name, id leave only
		// AGENT_ID.
		Iterator iter = tableDO.getColumns().iterator();
		
		while( iter.hasNext())
		{
			ColumnDO columnDO = (ColumnDO)iter.next();
			String columnName = columnDO.getPhysicalName();

			boolean found = false;
			
			for ( int i=0; i<columnNames.size(); i++ )
			{
				String nameInList = (String)columnNames.get(i);
				
				if ( nameInList.equalsIgnoreCase(columnName))
				{
					found = true;
					break;
				}
			}
			
			if ( found )
			{
				iter.remove();
			}
		}
	}
	
	/**
	 * Check if the table contains each of the column names.
	 * 
	 * @param requiredColumnNames
	 * @param tableDO
	 * @return boolean
	 */
	private boolean isColumnsInTable( ArrayList requiredColumnNames, TableDO tableDO )
	{
		// Stops at the first required name not found. An empty required list returns true.
		boolean containColumns = true;
		ArrayList columnsDO = tableDO.getColumns();
		
		for ( int i=0; i<requiredColumnNames.size(); i++ )
		{
			String columnName = (String)requiredColumnNames.get(i);
			
			boolean found = isColumnNameInColumnsDOList(columnName, columnsDO);
			
			if ( !found )
			{
				containColumns = false;
				break;
			}	
		}
		
		return containColumns;
	}

	/**
	 * Check if the column name matches one of the column names in a table.
	 * 
	 * @param columnName
	 * @param columnsDO
	 * @return boolean
	 */
	private boolean isColumnNameInColumnsDOList( String columnName, ArrayList columnsDO )
	{
		// equalsIgnoreCase against the column's physical name; a null physical name compares false
		// rather than matching.
		boolean found = false;
		
		for (int i=0; i<columnsDO.size(); i++ )
		{
			ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
			if ( columnName.equalsIgnoreCase(columnDO.getPhysicalName()))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Retrieve all of the tables in the master list that are not found in the other table list.
	 * The tables are determined to be duplicates or not based on the table metadata id.
	 * 
	 * @param masterTableDOList
	 * @param otherTableDOList
	 * @return ArrayList
	 */
	private ArrayList getTablesNotInList( ArrayList masterTableDOList, ArrayList otherTableDOList )
	{
		// Keeps master tables in their original order, comparing by metadata id through
		// isTableDOInList. The cost is master size times other size. An empty other list returns a
		// copy of the master list.
		ArrayList list = new ArrayList();
		
		for ( int i=0; i<masterTableDOList.size(); i++ )
		{
			TableDO tableDO = (TableDO)masterTableDOList.get(i);
			
			if ( !isTableDOInList( tableDO, otherTableDOList ))
			{
				list.add(tableDO);
			}
		}
		
		return list;
	}

	/**
	 * Check if the TableDO exists in the list of TableDO based on the tables metadata Id.
	 * 
	 * @param tableDO
	 * @param tablesDO
	 * @return boolean
	 */
	private boolean isTableDOInList( TableDO tableDO, List tablesDO )
	{
		// Compares with equals on the metadata ids, so two TableDO objects describing the same
		// table match even when they are different instances.
		boolean found = false;
		
		for ( int i=0; i<tablesDO.size(); i++ )
		{
			TableDO tempTableDO = (TableDO)tablesDO.get(i);
			if ( tableDO.getMetadataId().equals(tempTableDO.getMetadataId()))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}

	
	
	/**
	 * Retrieve the values of a column of a table in the library.
	 */
	private ArrayList getColumnValues( String libraryMetadataId, String tableName, String columnName ) throws MOException
	{
		// Opens a connection for this one read. An exception from dbMetadata propagates after
		// close instead of returning null.
		ArrayList columnValues = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			columnValues = dbMetadata.getColumnValues(workspaceConnection,libraryMetadataId,tableName,columnName);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return columnValues;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTable(String, String)
	 */
	public DBTable getTable(String libraryMetadataId, String tableName) throws MOException
	{
		// Passes -1 as maxRows; what -1 means is decided by dbMetadata.getTable.
		return getTable(libraryMetadataId, tableName, -1);
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTable(String, String, int)
	 */
	public DBTable getTable( String libraryMetadataId, String tableName, int maxRows ) throws MOException
	{
		DBTable table = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " get table content for table with name: " + tableName + " associated with sas library with metadata id: " + libraryMetadataId);
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			table = dbMetadata.getTable(workspaceConnection, libraryMetadataId, tableName, maxRows );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return table;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataTables(String, com.ralnoro.analytics.mo.model.inputdata.InputData)
	 */
	public InputDataTables getInputDataTables(String libraryMetadataId, InputData inputData ) throws MOException
	{
		// Three workspace connections are opened and closed in sequence: one for the table
		// metadata and one for each count. The counts use inputData.getId(), so inputData must not
		// be null even though the log line allows it.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " get input data tables for input data with name: " + (inputData != null ? inputData.getName() : "") + " associated with sas library with metadata id: " + libraryMetadataId);

		InputDataTables tables = getInputDataTablesImpl(libraryMetadataId, inputData);
		int numberCustomers = getNumberCustomersInInputData( inputData.getId() );
		tables.setNumberCustomers(numberCustomers);
		
		int numberHistoricalContacts = getNumberHistoricalContactsInInputData(inputData.getId());
		tables.setNumberHistoricalContacts( numberHistoricalContacts );
		
		return tables;
	}
	
	/**
	 * @param libraryMetadataId
	 * @param inputData
	 * @return input data tables
	 * @throws MOException
	 */
	private InputDataTables getInputDataTablesImpl( String libraryMetadataId, InputData inputData ) throws MOException
	{
		// Split out so the table lookup uses an input data connection while the counts below use
		// pooled connections.
		InputDataTables tables = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			tables = dbMetadata.getInputDataTables( workspaceConnection, libraryMetadataId, inputData );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return tables;
	}
	
	/**
	 * Retrieve the number of customers in the input data.
	 */
	private int getNumberCustomersInInputData(int inputDataId ) throws MOException
	{
		// Uses a pooled connection rather than an input data connection; the count comes from
		// dbQueryManager for this input data id.
		int numberCustomers = 0;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			numberCustomers = dbQueryManager.getNumberOfCustomersInInputData(workspaceConnection.getSQLConnection(), inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return numberCustomers;
	}

	/**
	 * Retrieve the number of historical contacts in the input data.
	 */
	private int getNumberHistoricalContactsInInputData(int inputDataId ) throws MOException
	{
		// Same pattern as the customer count, with the historical contacts query.
		int numberCustomers = 0;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			numberCustomers = dbQueryManager.getNumberOfHistoricalContactsInInputData(workspaceConnection.getSQLConnection(), inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return numberCustomers;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#createInputData(InputData)
	 */
	public CreateRefreshInputDataResult createInputData(InputData inputData) throws MOException
	{
		// Creating without a template passes empty template name and description to the stored
		// process.
		String templateName = "";
		String templateDescription = "";
		
		return createInputData(inputData,templateName,templateDescription);
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#createInputData(InputData, String, String)
	 */
	public CreateRefreshInputDataResult createInputData(InputData inputData, String templateName, String templateDescription) throws MOException
	{
		// The stored process creates the input data and returns its id. The result is built from
		// that return value before the status branches, which only choose log messages. Exceptions
		// from the stored process or the result builder propagate after the connection is closed.
		CreateRefreshInputDataResult result = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		InputDataTimestampsInfo info = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " create input data " + inputData.getName());
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.createInputData( workspaceConnection, inputData, templateName, templateDescription);
			
			// On the error path this id is not used, because getCreateInputDataResult reads it
			// only when the stored process succeeded.
			int inputDataId = returnValue.getId();

			result = getCreateInputDataResult( inputDataId, returnValue, workspaceConnection );

			// Success with validation errors still counts as created; the errors reach the caller
			// through the result's flags and messages.
			if ( returnValue.isSuccess())
			{
				if ( returnValue.containsValidationErrors() )
				{
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputData.getName() + " contains errors");
				}
				else {
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputData.getName() + " was successfully created");
				}
				
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				info = dbQueryManager.getInputDataTimestamps(sqlConnection, inputDataId);
			}
			else if ( returnValue.isError())
			{
				log.debug( ServicesContextUtil.getCurrentUserName() +  " create input data stored process failed to execute when creating input data " + inputData.getName());
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return result;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#createMOMAInputData(int, MOMAInputData, boolean)
	 */
	public CreateRefreshInputDataResult createMOMAInputData(int inputDataId, MOMAInputData momaInputData, boolean priorityOptimization   ) throws MOException
	{
		// Same flow as createInputData but for MOMA input data, with refresh false. The name
		// lookup runs only when debug logging is on, because the name is used only in debug
		// messages; otherwise those messages would show an empty name.
		CreateRefreshInputDataResult result = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		InputDataTimestampsInfo info = null;
		
		String inputDataName = "";
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			if (log.isDebugEnabled())
			{
				inputDataName = dbQueryManager.getInputDataName(workspaceConnection.getSQLConnection(), inputDataId);
				log.debug( ServicesContextUtil.getCurrentUserName() +  " create MOMA input data " + inputDataName);
			}

			boolean refresh = false;
			
			StoredProcessReturnValue storedProcessReturnValue = inputDataStoredProcess.createMOMAInputData( workspaceConnection, inputDataId, momaInputData, refresh, priorityOptimization );

			result = getCreateInputDataResult(inputDataId, storedProcessReturnValue, workspaceConnection);
			
			// processFailedInMO is set only when the return value reports an error, so a return
			// value that is neither success nor error also takes this branch.
			if ( !result.isProcessFailedInMO() )
			{
				if ( result.isContainsErrors() )
				{
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputDataName + " contains errors");
				}
				else {
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputDataName + " was successfully created");
				}
				
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				info = dbQueryManager.getInputDataTimestamps(sqlConnection, inputDataId);
			}
			else {
				log.debug( ServicesContextUtil.getCurrentUserName() +  " create input data stored process failed to execute when creating input data " + inputDataName);
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return result;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#refreshMOMAInputData(int, MOMAInputData, boolean)
	 */
	public CreateRefreshInputDataResult refreshMOMAInputData(int inputDataId, MOMAInputData momaInputData, boolean priorityOptimization) throws MOException
	{
		// Same as createMOMAInputData with refresh true, but the result is built by
		// getInputDataRefreshResult after the status branches, so it needs validation_datetime
		// from a successful run.
		CreateRefreshInputDataResult result = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		InputDataTimestampsInfo info = null;
		
		String inputDataName = "";
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			if (log.isDebugEnabled())
			{
				inputDataName = dbQueryManager.getInputDataName(workspaceConnection.getSQLConnection(), inputDataId);
				log.debug( ServicesContextUtil.getCurrentUserName() +  " refresh MOMA input data " + inputDataName);
			}

			boolean refresh = true;
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.createMOMAInputData( workspaceConnection, inputDataId, momaInputData, refresh, priorityOptimization );

			if ( returnValue.isSuccess())
			{
				if ( returnValue.containsValidationErrors() )
				{
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputDataName + " contains errors");
				}
				else {
					log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputDataName + " was successfully created");
				}
				
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				info = dbQueryManager.getInputDataTimestamps(sqlConnection, inputDataId);
			}
			else if ( returnValue.isError())
			{
				log.debug( ServicesContextUtil.getCurrentUserName() +  " create input data stored process failed to execute when creating input data " + inputDataName);
			}
			
			// Unlike the creation result, this returns only the validation messages stamped with
			// this run's validation time.
			result = getInputDataRefreshResult(inputDataId, returnValue, workspaceConnection);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return result;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataName(int)
	 */
	public String getInputDataName( int inputDataId ) throws MOException
	{
		// Starts as an empty string; the query manager's value replaces it.
		String name = "";
		
		WorkspaceConnection workspaceConnection = null;
	
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			name = dbQueryManager.getInputDataName( sqlConnection, inputDataId );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return name;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataType(int)
	 */
	public InputDataType getInputDataType(int inputDataId) throws MOException
	{
		// Starts as null; the query manager's type replaces it.
		InputDataType inputDataType = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			inputDataType = dbQueryManager.getInputDataTypeUsingInputDataId(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return inputDataType;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#validateInputData(com.ralnoro.analytics.mo.model.inputdata.InputData)
	 */
	public ReValidateInputDataResult validateInputData( InputData inputData ) throws MOException
	{
		// Runs in order. First the input data's table and column metadata ids are matched to the
		// library as it stands now, which changes the passed inputData. Then the required tables
		// and columns are checked, and only when none is missing does the stored process
		// revalidate. Ids must be updated first because the missing check reads them.
		ReValidateInputDataResult reValidateInputDataStatus = new ReValidateInputDataResult();
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			log.debug( ServicesContextUtil.getCurrentUserName() +  " validating input data " + inputData.getName());
			
			//bring the table and column metadata ids of the input data in line with the tables and columns in the library
			updateInputDataTableColumnMetadataIds( inputData, workspaceConnection);
			
			// Relies on the update above having set an empty metadata id for any table or column
			// it could not find in the library.
			validateRequiredTablesColumns( inputData, reValidateInputDataStatus );

			if ( !reValidateInputDataStatus.isMissingRequiredTablesColumns() )
			{
				String templateName = "";
				String templateDescription = "";
				
				boolean reValidate = true;
				
				// reValidate true runs the create stored process as a revalidation of the existing
				// input data; template name and description are empty.
				StoredProcessReturnValue storedProcessReturnValue = inputDataStoredProcess.createInputData(workspaceConnection, inputData, templateName, templateDescription, reValidate);
				
				if ( storedProcessReturnValue.isSuccess())
				{
					if ( storedProcessReturnValue.containsValidationErrors() )
					{
						log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputData.getName() + " contains errors");
					}
					else {
						log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputData.getName() + " was successfully created");
					}
				}
				else if ( storedProcessReturnValue.isError())
				{
					log.debug( ServicesContextUtil.getCurrentUserName() +  " validate input data stored process failed to execute when validating input data " + inputData.getName());
				}
	
				// Loads the validation status and, when there are errors or warnings, the messages
				// for the id the stored process returned.
				StoredProcessReturnValueDO storedProcessReturnValueDO = createStoredProcessReturnValueDO(workspaceConnection, storedProcessReturnValue);
				
				reValidateInputDataStatus.setStoredProcessReturnValueDO(storedProcessReturnValueDO);
			}
			else {
				log.debug( ServicesContextUtil.getCurrentUserName() +  " input data " + inputData.getName() + " contains missing tables and/or columns");
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return reValidateInputDataStatus;
	}
	
	/**
	 * Validate that the tables and columns required for input data are present.
	 * 
	 * @param inputData
	 * @param reValidateInputDataStatus
	 */
	private void validateRequiredTablesColumns(InputData inputData, ReValidateInputDataResult reValidateInputDataStatus )
	{
		// Checks five references: the customer table, the customer id column, and the control,
		// campaign and communication tables. Each check sets its own flag, so several can be
		// reported together. Those five DOs must not be null. Channel, time period, agent,
		// constraint and contact policy tables are not checked, so their absence does not block
		// revalidation.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " validate that required tables and columns still exist for input data: " + inputData.getName());
		
		if ( StringUtil.isEmpty(inputData.getCustomerTableDO().getMetadataId()))
		{
			reValidateInputDataStatus.setCustomerTableMissing(true);
		}
		if ( StringUtil.isEmpty(inputData.getCustomerIdColumnDO().getMetadataId()))
		{
			reValidateInputDataStatus.setCustomerIdColoumnMissing(true);
		}
		if ( StringUtil.isEmpty(inputData.getControlTableDO().getMetadataId()))
		{
			reValidateInputDataStatus.setControlTableMissing(true);
		}
		if ( StringUtil.isEmpty(inputData.getCampaignTableDO().getMetadataId()))
		{
			reValidateInputDataStatus.setCampaignTableMissing(true);
		}
		if ( StringUtil.isEmpty(inputData.getCommunicationTableDO().getMetadataId()))
		{
			reValidateInputDataStatus.setCommunicationTableMissing(true);
		}
	}
	
	/**
	 * Update the table and column metadata ids for all tables and columns of the input data.
	 * 
	 * Ids that are no longer found in the library are looked up by the physical table and column
	 * names stored for the input data; if these cannot be found either the metadata id is set
	 * to an empty value.
	 * 
	 * @param inputData
	 */
	private void updateInputDataTableColumnMetadataIds( InputData inputData, WorkspaceConnection workspaceConnection ) throws MOException
	{
		// Reads the library fully populated and the physical names stored for the input data.
		// Tables are updated before columns because the column updates find their owning table by
		// the table metadata id just repaired. For example, a stale customer table id whose stored
		// physical name is still present gets the current id, and the customer id column is then
		// searched in that table.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " update table and column metadata ids for all tables and columns defined for input data: " + inputData.getName());

		String libraryMetadataId = inputData.getLibraryDO().getMetadataId();
		
		boolean fullyPopulated = true;
		SASLibraryDO libraryDO = metadataServer.getSASLibraryWithId(libraryMetadataId, fullyPopulated  );
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		InputDataTableColumnMetadataNames metadataNames = inputDataDB.getInputDataMetadataNames(sqlConnection , inputData.getId());
		
		updateTableMetadataId(inputData.getCustomerTableDO(),metadataNames.getCustomerTableName(),libraryDO);
		updateTableMetadataId(inputData.getControlTableDO(),metadataNames.getControlTableName(),libraryDO);
		updateTableMetadataId(inputData.getCampaignTableDO(),metadataNames.getCampaignTableName(),libraryDO);
		updateTableMetadataId(inputData.getCommunicationTableDO(),metadataNames.getCommunicationTableName(),libraryDO);
		updateTableMetadataId(inputData.getChannelTableDO(),metadataNames.getChannelTableName(),libraryDO);
		updateTableMetadataId(inputData.getTimePeriodTableDO(),metadataNames.getTimePeriodTableName(),libraryDO);
		updateTableMetadataId(inputData.getAgentTableDO(),metadataNames.getAgentTableName(),libraryDO);
		updateTableMetadataId(inputData.getConstraintTableDO(),metadataNames.getConstraintTableName(),libraryDO);
		updateTableMetadataId(inputData.getContactPolicyTableDO(),metadataNames.getContactPolicyTableName(),libraryDO);

		// Optional columns such as household id and agent id are skipped inside their helpers when
		// the input data has none.
		updateCustomerIdColumnMetadataId( inputData, metadataNames, libraryDO );
		updateHouseholdIdColumnMetadataId( inputData, metadataNames, libraryDO );
		updateCustomerAttributeColumnMetadataIds( inputData, metadataNames, libraryDO );
		updateAgentColumnMetadataId( inputData, metadataNames, libraryDO );
	}
	
	/**
	 * If the library has no table for the customer table id, which includes the id blanked above,
	 * updateColumnMetadataId sets the customer id column's id to empty, and
	 * validateRequiredTablesColumns reports it.
	 */
	private void updateCustomerIdColumnMetadataId( InputData inputData, InputDataTableColumnMetadataNames metadataNames, SASLibraryDO libraryDO )
	{
		String customerTableMetadataId = inputData.getCustomerTableDO().getMetadataId();
		TableDO customerLibraryTableDO = libraryDO.getTableWithMetadataId(customerTableMetadataId);
		
		ColumnDO customerIdColumnDO = inputData.getCustomerIdColumnDO();
		String customerIdColumnName = metadataNames.getCustomerIdColumnName();
		updateColumnMetadataId(customerLibraryTableDO,customerIdColumnDO,customerIdColumnName);
	}

	/**
	 * Skipped when there is no household id column, so an input data without one is not changed
	 * here.
	 */
	private void updateHouseholdIdColumnMetadataId( InputData inputData, InputDataTableColumnMetadataNames metadataNames, SASLibraryDO libraryDO  )
	{
		if ( inputData.getHouseholdIdColumnDO() != null )
		{
			String customerTableMetadataId = inputData.getCustomerTableDO().getMetadataId();
			TableDO customerLibraryTableDO = libraryDO.getTableWithMetadataId(customerTableMetadataId);
			
			ColumnDO householdIdColumnDO = inputData.getHouseholdIdColumnDO();
			String householdIdColumnName = metadataNames.getHouseholdIdColumnName();
			updateColumnMetadataId(customerLibraryTableDO, householdIdColumnDO,householdIdColumnName );
		}
	}
	
	/**
	 * Each attribute column keeps its id when the id is found in the customer table. Otherwise it
	 * takes the id of the first stored attribute name found in that table. A column still without
	 * an id is removed from the input data's attribute list, so revalidation continues without it.
	 * For example, three attribute columns of which one no longer exists leave two.
	 */
	private void updateCustomerAttributeColumnMetadataIds( InputData inputData, InputDataTableColumnMetadataNames metadataNames, SASLibraryDO libraryDO  )
	{
		String customerTableMetadataId = inputData.getCustomerTableDO().getMetadataId();
		TableDO customerLibraryTableDO = libraryDO.getTableWithMetadataId(customerTableMetadataId);

		ArrayList customerAttributeColumnNames = metadataNames.getCustomerAttributesColumnsNames();
		String[] customerAttributeColumnNamesArray = (String[])customerAttributeColumnNames.toArray( new String[customerAttributeColumnNames.size()]);
		
		Iterator customerAttributeColumnsDOIterator = inputData.getCustomerAttributesColumnsDO().iterator();
		while( customerAttributeColumnsDOIterator.hasNext())
		{
			ColumnDO customerAttributeColumnDO = (ColumnDO)customerAttributeColumnsDOIterator.next();
			updateColumnMetadataId(customerLibraryTableDO, customerAttributeColumnDO,customerAttributeColumnNamesArray);
			
			//check if the metadata id is missing
			if ( StringUtil.isEmpty(customerAttributeColumnDO.getMetadataId()))
			{
				//the column doesn't appear to exist in the library
				//so remove the column from the customer attribute columns
				customerAttributeColumnsDOIterator.remove();
			}
		}
	}
		
	/**
	 * Looks the agent id column up in the agent table, so a non-null agent id column requires a
	 * non-null agent table DO.
	 */
	private void updateAgentColumnMetadataId( InputData inputData, InputDataTableColumnMetadataNames metadataNames, SASLibraryDO libraryDO  )
	{
		if ( inputData.getAgentIdColumnDO() != null )
		{
			String agentTableMetadataId = inputData.getAgentTableDO().getMetadataId();
			TableDO agentLibraryTableDO = libraryDO.getTableWithMetadataId(agentTableMetadataId);
			
			ColumnDO agentIdColumnDO = inputData.getAgentIdColumnDO();
			String agentIdColumnName = metadataNames.getAgentIdColumnName();
			updateColumnMetadataId(agentLibraryTableDO, agentIdColumnDO,agentIdColumnName );
		}
	}
	
	/**
	 * If the metadata id of the tableDO is not found in the library, look up the table
	 * by its physical name and assign that table's metadata id to the tableDO, or an
	 * empty value if the table cannot be found.
	 * 
	 * @param tableDO
	 * @param tableName
	 * @param libraryDO
	 */
	private void updateTableMetadataId( TableDO tableDO, String tableName, SASLibraryDO libraryDO )
	{
		// A null tableDO stands for an optional table not in use and is left alone. A metadata id
		// still present in the library is kept. Otherwise the stored physical name decides: a
		// match copies that table's id, and no match sets the id to empty, which the missing-table
		// check reads.
		if (tableDO != null )
		{
			TableDO libraryTableDO = libraryDO.getTableWithMetadataId(tableDO.getMetadataId());
			if ( libraryTableDO == null )
			{
				//so it appears that we specified a metadata id for a table but that metadata id isn't found in the library
				//so check if the table physical name can be found in the library tables
				libraryTableDO = libraryDO.getTableWithPhysicalName(tableName);
				
				if ( libraryTableDO == null )
				{
					//we can't find the table name in the library so assign the metadata id to an empty value
					//so that we'll be reported as not found
					tableDO.setMetadataId("");
				}
				else {
					//we have found the table name so assign the correct metadata id here
					tableDO.setMetadataId(libraryTableDO.getMetadataId());
				}
			}
		}
	}
	
	/**
	 * Update column metadata id.
	 * The column metadata id has become out of sync with the library
	 * Figure out the updated metadata id for the column
	 * 
	 * @param libraryTableDO
	 * @param columnDO
	 * @param columnName
	 */
	private void updateColumnMetadataId( TableDO libraryTableDO, ColumnDO columnDO, String columnName )
	{
		// Wraps the single name in an array so both overloads share one lookup.
		String[] columnNames = { columnName };
		updateColumnMetadataId(libraryTableDO, columnDO, columnNames);
	}
	
	/**
	 * Update column metadata id.
	 * The column metadata id has become out of sync with the library
	 * Figure out the updated metadata id for the column
	 * 
	 * @param libraryTableDO
	 * @param columnDO
	 * @param columnNames
	 */
	private void updateColumnMetadataId( TableDO libraryTableDO, ColumnDO columnDO, String[] columnNames )
	{
		// A missing library table empties the column id. A column id still found in the table is
		// kept. Otherwise the names are tried in order and the first one present supplies the id;
		// if none is present the id is set to empty.
		if ( libraryTableDO == null )
		{
			columnDO.setMetadataId("");
		}
		else {
			ColumnDO libraryColumnDO = libraryTableDO.getColumnWithMetadataId(columnDO.getMetadataId());
			if ( libraryColumnDO == null )
			{
				//so it appears that we specified a metadata id for a column but that metadata id isn't found in the table
				//so check if the column physical name can be found in the library table columns
				boolean found = false;

				for ( int i=0; i<columnNames.length; i++ )
				{
					String columnName = columnNames[i];
					libraryColumnDO = libraryTableDO.getColumnWithPhysicalName(columnName);
					
					if ( libraryColumnDO != null )
					{
						//we have found the column in the table, so update the metadata id with the correct metadata id
						columnDO.setMetadataId(libraryColumnDO.getMetadataId());
						found = true;
						break;
					}
				}
				
				if ( !found )
					columnDO.setMetadataId("");
			}
		}	
	}
		
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#renameInputData(int,String,String)
	 */
	public void renameInputData( int inputDataId, String newName, String newDescription ) throws MOException
	{
		// The refresh check uses the in-memory monitor. A running refresh throws
		// RefreshInProgressException before the stored process is called, and the pooled
		// connection is still closed by finally.
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			
			if ( isInputDataRefreshInProgress(inputDataId) )
			{
				throw new RefreshInProgressException();
			}
				
			inputDataStoredProcess.renameInputData( workspaceConnection, inputDataId, newName, newDescription  );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#updateOptimizationGroupDescription(int,String)
	 */
	public void updateOptimizationGroupDescription( int inputDataId, String newDescription ) throws MOException
	{
		// Passes the current name back through the rename stored process so only the description
		// changes. No refresh-in-progress check is made here, unlike renameInputData.
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			String name = dbQueryManager.getInputDataName(sqlConnection,inputDataId);
			
			inputDataStoredProcess.renameInputData( workspaceConnection, inputDataId, name, newDescription  );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#deleteInputData(int[])
	 */
	public StoredProcessReturnValueDO deleteInputData( int[] inputDataIds ) throws MOException
	{
		// All ids go to the stored process in one call. The returned DO carries execution and
		// validation status, with messages loaded for the id the stored process returns.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			StoredProcessReturnValue returnValue = inputDataStoredProcess.deleteInputData( workspaceConnection, inputDataIds );
			returnValueDO = createStoredProcessReturnValueDO(workspaceConnection, returnValue);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#deleteOptimizationGroups(int[])
	 */
	public StoredProcessReturnValueDO deleteOptimizationGroups( int[] inputDataIds ) throws MOException
	{
		// Maps input data ids to optimization group ids and asks MA to lock their campaign groups.
		// If the lock completes, the groups are deleted and MA is told of the deletion. If not, a
		// localized MOException is thrown for the first failing reason, checked as view
		// permission, then edit permission, then lock. If none of those holds, null is returned.
		log.debug( ServicesContextUtil.getCurrentUserName() +  " about to delete optimization group(s)" );
		
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		MOMACampaignGroupLockingResultDO result = null;
		
		List<String> optimizationGroupIds = new ArrayList<String>();
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			// One lookup per id in array order, so optimizationGroupIds holds one entry per input
			// data id, in the same order.
			for ( int i=0; i<inputDataIds.length; i++ )
			{
				String optimizationGroupId = inputDataDB.getOptimizationGroupId(sqlConnection, inputDataIds[i]);
				optimizationGroupIds.add(optimizationGroupId);
			}

			log.debug( ServicesContextUtil.getCurrentUserName() +  " about to request locks and check permissions on campaign groups associated with optimization groups with the folllowing ids : " + optimizationGroupIds );
			
			// The whole list is locked in one call. On failure the result names the campaign group
			// that blocked it.
			result = marketingAutomationService.lockCampaignGroupListAndMembers(optimizationGroupIds);
			
			if ( result.isActionCompleted() )
			{
				log.debug( ServicesContextUtil.getCurrentUserName() +  " MA indicated that locks could be obtained and permissions are granted so the delete process will proceed" );
				StoredProcessReturnValue returnValue = inputDataStoredProcess.deleteInputData( workspaceConnection, inputDataIds );
				returnValueDO = createStoredProcessReturnValueDO(workspaceConnection, returnValue);
				
				// Skips the MA notification when the delete stored process reports an error, or
				// when there are no group ids.
				if ( !returnValueDO.getExecutionStatus().isError() && !optimizationGroupIds.isEmpty() )
				{
					log.debug( ServicesContextUtil.getCurrentUserName() +  " about to notify MA that the optimization groups with the folllowing optimization group ids were deleted : " + optimizationGroupIds );
					marketingAutomationService.sendMAOptimizationGroupDeletionNotification(optimizationGroupIds);
				}			
			}
			else {
				log.debug( ServicesContextUtil.getCurrentUserName() +  " MA indicated that locks could not be obtained see the following properties: " + result.toString() );
				
				// The campaign group id from the lock result is passed as the optimization group
				// id to look up the name shown in the message.
				if ( !result.isHasViewPermissionOnCampaignGroup())
				{
					String campaignGroupId = result.getCampaignGroupId();
					String optimizationGroupName = dbQueryManager.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
					
					log.debug( ServicesContextUtil.getCurrentUserName() +  " MA indicated that user doesn't have view permission on campaign group associated with optimization group " + optimizationGroupName);

					// Format key filled with the optimization group name.
					final String messageKey = "CANNOT_DELETE_OPTIMIZATION_GROUP_NO_VIEW_PERMISSION_TO_CAMPAIGN_GROUP_fmt_txt";
					String message = Messages.getInstance().getValue(messageKey,optimizationGroupName);
						
					throw new MOException(message);
				}
				else if ( !result.isHasEditPermissionOnCampaignGroup() || !result.isHasEditPermissionOnMembers())
				{
					String campaignGroupId = result.getCampaignGroupId();
					String campaignGroupName = result.getCampaignGroupName();
					String optimizationGroupName = dbQueryManager.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
					
					log.debug( ServicesContextUtil.getCurrentUserName() +  " MA indicated that user doesn't have edit permission on campaign group " + campaignGroupName );

					// Format key filled with the optimization group name and the campaign group
					// name, in that order.
					final String messageKey = "CANNOT_DELETE_OPTIMIZATION_GROUP_NO_EDIT_PERMISSION_TO_CAMPAIGN_GROUP_fmt_txt";

					String message = Messages.getInstance().getValue(messageKey,new String[]{optimizationGroupName,campaignGroupName});

					throw new MOException(message);
				}
				else if ( result.isCampaignGroupOrMembersLocked() )
				{
					String campaignGroupId = result.getCampaignGroupId();
					String campaignGroupName = result.getCampaignGroupName();
					String optimizationGroupName = dbQueryManager.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
					String lockedBy = result.getLockedBy();
					
					log.debug( ServicesContextUtil.getCurrentUserName() +  " MA indicated that campaign group " + campaignGroupName + " or members are already in use by " + lockedBy );

					// Format key filled with the optimization group name, the campaign group name
					// and the user reported as holding the lock.
					final String messageKey = "CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED_fmt_txt";
					String message = Messages.getInstance().getValue(messageKey,new String[]{optimizationGroupName,campaignGroupName,lockedBy});
						
					throw new MOException(message);					
				}
			}
		}
		finally {
			
			// Unlocking in finally releases the locks even when the delete or the notification
			// throws. It is skipped when the lock did not complete, since then no locks are held.
			if ( !optimizationGroupIds.isEmpty() )
			{
				if ( result != null && result.isActionCompleted() )
				{
					marketingAutomationService.unlockCampaignGroupListAndMembers(optimizationGroupIds);
				}
			}

			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getAllInputData()
	 */
	public ArrayList getAllInputData() throws MOException
	{
		// With no library ids in the database an empty list is returned without contacting the
		// metadata server or the scheduler. Otherwise scheduled refreshes whose jobs are missing
		// in OMR are cancelled first, then the libraries are fetched and the input data list is
		// built and marked for lights-out refreshes.
		WorkspaceConnection workspaceConnection = null;
		
		ArrayList inputDataList = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve all input data");
			
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			//retrieve all metadata ids for SAS libraries used by input data
			List libraryMetadataIdList = inputDataDB.getInputDataLibraryMetadataIdList(sqlConnection);
			
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved sas library metadata ids for all mo input data entries");

			if ( libraryMetadataIdList.isEmpty())
			{
				inputDataList = new ArrayList();

				log.debug( ServicesContextUtil.getCurrentUserName() +  " there are no mo input data entries");
			}
			else {
				//retrieve sas libraries using the metadata ids assigned to input data
				//this will retrieve all tables and columns that are in use for input data
				boolean fullyPopulated = true;
	
				//cancel scheduled refreshes whose jobs are missing in OMR
				updateInputDataStatusForScheduledJobsCanceledInSMC();
			
				// The cancellations run before the list is read, so the input data read below
				// already reflects them.
				List librariesDO = metadataServer.getSASLibrariesWithMetadataId( libraryMetadataIdList, fullyPopulated );

				log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved sas libraries from omr that correspond to library metadata ids associated with mo input data entries");
				
				//get all input data in the database and populate them with the appropraite SAS library information
				inputDataList = inputDataDB.getInputDataList(librariesDO, sqlConnection);
				
				log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved and populated all mo input data");

				// Runs after the list is built because it sets flags on the InputData objects in
				// that list.
				updateScheduledInLightsOutStatus(inputDataList);
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return inputDataList;
	}
	
	/**
	 * For each input data, the first scheduled optimization job with a matching input data id
	 * decides the flag; later jobs for the same id are not examined. The flag is set true when
	 * that job includes a refresh and is never cleared here. For example, jobs for ids 4 (no
	 * refresh) and 4 (refresh) leave input data 4 unflagged.
	 */
	private void updateScheduledInLightsOutStatus( List inputDataList ) throws MOException
	{
		log.debug( ServicesContextUtil.getCurrentUserName() +  " update input data entries that are included in a scheduled optimization with a refresh");
		
		List optimizationJobs = scenarioService.getAllScheduledOptimizationJobs();
		
		for ( int i=0; i<inputDataList.size(); i++ )
		{
			InputData inputData = (InputData)inputDataList.get(i);
			
			for ( int j=0; j<optimizationJobs.size(); j++ )
			{
				ScheduledOptimizationJob job = (ScheduledOptimizationJob)optimizationJobs.get(j);
				
				if ( job.getInputDataId() == inputData.getId() )
				{
					if ( job.isRefresh() ) 
						inputData.setScheduledForRefreshInLightsOutOptimization(true);
					
					break;
				}
			}
		}		
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputData(int)
	 */
	public InputData getInputData(int inputDataId) throws MOException
	{
		// Public lookup; the util opens its own connection.
		return inputDataServiceUtil.getInputData(inputDataId);
	}
	
	private InputData getInputData(Connection connection, int inputDataId) throws MOException
	{
		// Reuses the caller's connection, which the result builders use to read back the input
		// data while their connection is open.
		return inputDataServiceUtil.getInputData(connection,inputDataId);
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getAllOptimizationGroups(String)
	 */
	public ArrayList getAllOptimizationGroups( String businessContext ) throws MOException
	{
		// Same pattern as getAllInputData, limited to the business context, and without the
		// scheduled job cancellation or lights-out marking. An empty library id list gives an
		// empty list, not null.
		WorkspaceConnection workspaceConnection = null;
		
		ArrayList optimizationGroups = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve all optimization groups for business context: " + businessContext);
			
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			//retrieve all metadata ids for SAS libraries used by optimization groups
			List libraryMetadataIdList = inputDataDB.getOptimizationGroupLibraryMetadataIdList(sqlConnection, businessContext );
			
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved sas library metadata ids for all optimization groups");

			if ( libraryMetadataIdList.isEmpty())
			{
				optimizationGroups = new ArrayList();

				log.debug( ServicesContextUtil.getCurrentUserName() +  " there are no optimization groups");
			}
			else {
				//retrieve sas libraries using the metadata ids assigned to optimization groups
				//this will retrieve all tables and columns that are in use for optimization groups
				boolean fullyPopulated = true;
	
				List librariesDO = metadataServer.getSASLibrariesWithMetadataId(libraryMetadataIdList, fullyPopulated);

				log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved sas libraries from omr that correspond to library metadata ids associated with optimization groups");
				
				//get all optimization group entries in the database and populate them with the appropraite SAS library information
				optimizationGroups = inputDataDB.getOptimizationGroups(librariesDO, sqlConnection);
				
				log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieved and populated all optimization groups");
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return optimizationGroups;
	}

	private CampaignGroup getCampaignGroup( List campaignGroups, String campaignGroupId )
	{
		// Linear search by id equality; returns null when no campaign group matches.
		CampaignGroup campaignGroup = null;
		
		for ( int i=0; i<campaignGroups.size(); i++ )
		{
			CampaignGroup temp = (CampaignGroup)campaignGroups.get(i);
			if ( temp.getId().equals( campaignGroupId))
			{
				campaignGroup = temp;
				break;
			}
		}
		
		return campaignGroup;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataValidationMessages(int)
	 */
	public ArrayList getInputDataValidationMessages( int inputDataId ) throws MOException
	{
		// The list created here is replaced by the query result.
		ArrayList messages = new ArrayList();
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			messages = dbQueryManager.getInputDataValidationMessages(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return messages;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#isNameUnique(String)
	 */
	public boolean isNameUnique(String inputDataName) throws MOException
	{
		// Uniqueness across all input data names, as decided by inputDataDB.
		boolean unique = false;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			unique = inputDataDB.isNameUnique(sqlConnection, inputDataName);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return unique;
	}
	
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#isNameUnique(String,String)
	 */
	public boolean isNameUnique(String inputDataName, String businessContext) throws MOException
	{
		// Uniqueness within the given business context, as decided by inputDataDB.
		boolean unique = false;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			unique = inputDataDB.isNameUnique(sqlConnection, inputDataName, businessContext);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return unique;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getRequiredCustomerAttributeColumnNames(InputData)
	 */
	public StoredProcessReturnValueDO getRequiredCustomerAttributeColumnNames( InputData inputData ) throws MOException
	{
		// The stored process returns required_cust_cols as nothing, one String or an ArrayList,
		// and all three are turned into a list: absent gives an empty list and "AGE" gives [AGE].
		// Any other type leaves columnNames null, so the result object is null.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() +  " retrieve all customer attribute columns for input data: " + inputData.getName());

			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.getRequiredCustomerColumns(workspaceConnection, inputData);
			
			returnValueDO = createStoredProcessReturnValueDO(workspaceConnection, returnValue);
			
			//get the list of column names from the return value and populate the DO
			ArrayList columnNames = null;	
			Object columnNamesObject = returnValue.getNameValues().get("required_cust_cols");
			if ( columnNamesObject  == null)
			{
				columnNames = new ArrayList();
			}
			else if ( columnNamesObject instanceof String )
			{
				String columnName = (String)columnNamesObject;
				columnNames = new ArrayList();
				columnNames.add(columnName);
			}
			else if ( columnNamesObject instanceof ArrayList )
			{
				columnNames = (ArrayList)columnNamesObject;
			}
			
			returnValueDO.setResultObject(columnNames);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}

	/**
	 * Create a StoredProcessReturnValueDO object.
	 * 
	 * @param workspaceConnection
	 * @param returnValue
	 * @return StoredProcessReturnValueDO
	 */
	private StoredProcessReturnValueDO createStoredProcessReturnValueDO( WorkspaceConnection workspaceConnection, StoredProcessReturnValue returnValue ) throws MOException
	{
		// Maps the return value onto a DO. Success sets SUCCESS and sets a validation status only
		// when the return value has one, loading messages when there are errors or warnings. Error
		// sets ERROR. A return value that is neither leaves the execution status unset.
		StoredProcessReturnValueDO returnValueDO = new StoredProcessReturnValueDO();
		returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());

		returnValueDO.setId( returnValue.getId() );
		
		if ( returnValue.isSuccess())
		{
			returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
			
			if ( returnValue.containsValidationStatus())
			{
				if ( !returnValue.containsValidationErrors() && !returnValue.containsValidationWarnings() )
				{
					returnValueDO.setValidationStatus( StoredProcessValidationStatus.NO_ERRORS_OR_WARNINGS );
				}
				else {
					// When both errors and warnings are present, the status is ERRORS. Messages
					// are loaded only when there are errors or warnings.
					StoredProcessValidationStatus validationStatus = returnValue.containsValidationErrors() ? StoredProcessValidationStatus.ERRORS : StoredProcessValidationStatus.WARNINGS;
					
					returnValueDO.setValidationStatus(validationStatus);
					
					// The return value's id is used as the input data id for the message lookup.
					int inputDataId = returnValue.getId();
					ArrayList messages = dbQueryManager.getInputDataValidationMessages( workspaceConnection.getSQLConnection(), inputDataId );
					returnValueDO.setMessages(messages);
				}
			}
		}
		else if ( returnValue.isError()) {
			returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
		}	
		
		return returnValueDO;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getObjectiveAttributeNames(int)
	 */
	public ArrayList getObjectiveAttributeNames(int inputDataId) throws MOException
	{
		// The three lists are joined in order: numeric customer attributes, customer offer
		// attributes, then numeric communication attributes. addAll adds to the list the first
		// call returned, and a name in more than one source appears more than once.
		ArrayList attributeNames = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			attributeNames = inputDataMeasuresDB.getNumericCustomerAttributeNames(sqlConnection,inputDataId);
			attributeNames.addAll( inputDataMeasuresDB.getCustomerOfferAttributeNames(sqlConnection, inputDataId));
			attributeNames.addAll( inputDataMeasuresDB.getNumericCommunicationAttributeNames(sqlConnection, inputDataId));
		
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return attributeNames;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTimePeriodsModel(int)
	 */
	public TimePeriodsModel getTimePeriodsModel(int inputDataId) throws MOException
	{
		// Read through timePeriodDB on a pooled connection; null only if that call returns null.
		TimePeriodsModel timePeriodsModel = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			timePeriodsModel = timePeriodDB.getTimePeriodsModel(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return timePeriodsModel;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getCharacterCommunicationAttributes(int)
	 */
	public ArrayList getCharacterCommunicationAttributes(int inputDataId) throws MOException
	{
		ArrayList attributes = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			// Read through inputDataDB on a pooled connection.
			attributes = inputDataDB.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return attributes;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataTableColumnMetadataNames(int)
	 */
	public InputDataTableColumnMetadataNames getInputDataTableColumnMetadataNames( int inputDataId ) throws MOException
	{
		InputDataTableColumnMetadataNames metadataNames = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			// Reads the physical table and column names stored for the input data, the same kind
			// of names used to repair metadata ids.
			metadataNames = dbQueryManager.getInputDataTableColumnMetadataNames(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return metadataNames;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#saveScheduledRefreshInputDataInfo(int, String, boolean, Calendar)
	 */
	public StoredProcessReturnValueDO saveScheduledRefreshInputDataInfo( int inputDataId, String jobFlowId, boolean recurIndefinitely, Calendar lastScheduledFutureDate ) throws MOException
	{
		// Builds the DO directly instead of through createStoredProcessReturnValueDO. Success
		// returns the stored process name/value pairs, error returns the stored process name, and
		// no validation messages are loaded. Cancel, reschedule and the preferred scenario calls
		// follow the same pattern.
		StoredProcessReturnValueDO returnValueDO = null;

		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			String inputDataName = "";
			if ( log.isDebugEnabled() )
			{
				inputDataName = dbQueryManager.getInputDataName(workspaceConnection.getSQLConnection(), inputDataId);
				log.debug( ServicesContextUtil.getCurrentUserName() +  " saving schedule refresh information for input data: " + inputDataName );
			}
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.saveScheduledRefreshInputDataInfo(workspaceConnection, inputDataId, jobFlowId, recurIndefinitely, lastScheduledFutureDate);
				
			returnValueDO = new StoredProcessReturnValueDO();
			
			if ( returnValue.isSuccess())
			{
				//return the name = value pairs of the stored process to the client
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			}
			else if ( returnValue.isError())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
			
			// Logged with an empty name unless debug logging is on, which is the only case where
			// the message is written.
			log.debug( ServicesContextUtil.getCurrentUserName() +  " finished saving schedule refresh information for input data: " + inputDataName );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return returnValueDO;		
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#cancelScheduledRefresh(int, String)
	 */
	public StoredProcessReturnValueDO cancelScheduledRefresh( int inputDataId, String jobFlowId ) throws MOException
	{
		// A pooled connection serves both the optional name lookup and the stored process call. A
		// return value that is neither success nor error yields a DO with no execution status.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			String inputDataName = "";
			if ( log.isDebugEnabled() )
			{
				inputDataName = dbQueryManager.getInputDataName(workspaceConnection.getSQLConnection(), inputDataId);
				log.debug( ServicesContextUtil.getCurrentUserName() +  " cancel scheduled refresh for input data: " + inputDataName );
			}
					
			StoredProcessReturnValue returnValue = inputDataStoredProcess.cancelScheduledRefreshInputData(workspaceConnection, inputDataId );
				
			returnValueDO = new StoredProcessReturnValueDO();
			
			if ( returnValue.isSuccess())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			}
			else if ( returnValue.isError())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#rescheduleRefresh(int, boolean, Timestamp)
	 */
	public StoredProcessReturnValueDO rescheduleRefresh( int inputDataId, boolean recurIndefinitely, Timestamp lastScheduledTimestamp  ) throws MOException
	{
		// Also called from processScheduledRefreshInputData, where it opens its own pooled
		// connection while the caller's input data connection is open.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			String inputDataName = "";
			if ( log.isDebugEnabled() )
			{
				inputDataName = dbQueryManager.getInputDataName(workspaceConnection.getSQLConnection(), inputDataId);
				log.debug( ServicesContextUtil.getCurrentUserName() +  " re-schedule refresh information for input data: " + inputDataName );
			}
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.rescheduleRefresh(workspaceConnection, inputDataId, recurIndefinitely, lastScheduledTimestamp );
			
			returnValueDO = new StoredProcessReturnValueDO();
			
			if ( returnValue.isSuccess())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			}
			else if ( returnValue.isError())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#refreshInputData(com.ralnoro.analytics.mo.model.inputdata.InputData)
	 */
	public CreateRefreshInputDataResult refreshInputData( InputData inputData ) throws MOException
	{
		// Waits for tasks affected by a refresh, registers the refresh entry, marks the input data
		// REFRESHING and publishes the event. It then writes the status through the stored process
		// and runs the refresh. The entry is removed in finally on every exit, including failures
		// of the calls below.
		CreateRefreshInputDataResult result = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() + " refresh input data: " + inputData.getName());

			//wait until the tasks in progress that are affected by a refresh of the input data are done
			tasksInProgressMonitor.blockUntilTasksInProgressAffectedByRefreshAreDone(inputData.getId());
			
			// Registering after the wait means the monitor reports this refresh only once the
			// affected tasks are finished.
			tasksInProgressMonitor.addRefreshEntry(inputData.getId());
			
			//let's make sure to update the input data status and notify the clients
			//that the status has changed
			inputData.setStatus(InputDataStatus.REFRESHING);
			RefreshingInputDataEvent event = new RefreshingInputDataEvent();
			event.setInputData(inputData);
			event.setBusinessContext( inputData.getBusinessContext());
			// Clients are notified before the connection is taken and before the stored process
			// writes the status, so they see REFRESHING before the database does.
			this.clientEventsTopicSender.publishEvent(event);
			
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();

			inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputData.getId(), InputDataStatus.REFRESHING);
			
			StoredProcessReturnValue returnValue = inputDataStoredProcess.refreshInputData(workspaceConnection, inputData); 
			
			result = getInputDataRefreshResult(inputData.getId(), returnValue, workspaceConnection);

			log.debug( ServicesContextUtil.getCurrentUserName() + " finished processing refresh for input data: " + inputData.getName());
		}
		finally {
			tasksInProgressMonitor.removeRefreshEntry(inputData.getId());
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return result;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#processScheduledRefreshInputData(int, SchedulingInfo)
	 */
	public CreateRefreshInputDataResult processScheduledRefreshInputData( int inputDataId, SchedulingInfo schedulingInfo ) throws MOException
	{
		// Follows refreshInputData but loads the input data by id, and its event carries no
		// business context. When schedulingInfo is given, the latest schedule is saved through
		// rescheduleRefresh before the stored process runs the scheduled refresh.
		CreateRefreshInputDataResult result = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			log.debug( ServicesContextUtil.getCurrentUserName() + " process scheduled refresh for input data with id = " + inputDataId);

			//wait until the tasks in progress that are affected by a refresh of the input data are done
			tasksInProgressMonitor.blockUntilTasksInProgressAffectedByRefreshAreDone(inputDataId);
			
			tasksInProgressMonitor.addRefreshEntry(inputDataId);
			
			//let's make sure to update the input data status and notify the clients
			//that the status has changed
			InputData inputData = getInputData(inputDataId);
			inputData.setStatus(InputDataStatus.REFRESHING);
			
			RefreshingInputDataEvent event = new RefreshingInputDataEvent();
			event.setInputData(inputData);
			this.clientEventsTopicSender.publishEvent(event);
			
			// Taken after the event is published; rescheduleRefresh below uses a separate pooled
			// connection.
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();

			log.debug( ServicesContextUtil.getCurrentUserName() + " since this is a scheduled job retrieve the latest schedule from OMR and update the MO data store");

			//the schedule information may have changed since we last refreshed the data
			if ( schedulingInfo != null )
				rescheduleRefresh(inputDataId,schedulingInfo.isRecurIndefinitely(), schedulingInfo.getLastScheduledTimestamp() );
			
			// Runs after rescheduling, so the stored process sees the updated schedule.
			StoredProcessReturnValue returnValue = inputDataStoredProcess.processScheduledRefreshInputData(workspaceConnection, inputDataId); 
			
			result = getInputDataRefreshResult(inputDataId, returnValue, workspaceConnection);

			// The refreshed input data is read back by the result builder. It is null when the
			// stored process failed, and then no completion message is logged.
			inputData = result.getNewInputData();
			if ( inputData != null )
				log.debug( ServicesContextUtil.getCurrentUserName() + " finished processing scheduled refresh for input data: " + inputData.getName() + " input data status: " + inputData.getStatus());
		}
		finally {
			tasksInProgressMonitor.removeRefreshEntry(inputDataId);
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return result;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#isInputDataRefreshInProgress(int)
	 */
	public boolean isInputDataRefreshInProgress( int inputDataId ) throws MOException
	{
		// Answered from the monitor's in-memory refresh entries, with no database access.
		return tasksInProgressMonitor.isInputDataBeingRefreshed(inputDataId);
	}
	
	public boolean isInputDataRefreshInProgress( List<Integer> inputDataIds ) throws MOException
	{
		// Stops at the first id being refreshed. An empty list gives false.
		boolean refreshInProgress = false;
		
		for(int i=0; i<inputDataIds.size(); i++ )
		{
			if ( isInputDataRefreshInProgress(inputDataIds.get(i).intValue()) )
			{
				refreshInProgress = true;
				break;
			}
		}
		
		return refreshInProgress;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getTasksInProgress(List)
	 */
	public List<TasksInProgressDO> getTasksInProgress( List<Integer> inputDataIds ) throws MOException
	{
		// One connection serves all ids, and entries come out in the order of the ids. Refresh
		// info is read only for ids currently refreshing, and a MOMA task is read for every id
		// when marketing automation integration is configured.
		List<TasksInProgressDO> tasksInProgressList =  new ArrayList<TasksInProgressDO>();
				
		//for each input data report whether a refresh is running and its refresh info,
		//and the MOMA task when integrated with marketing automation
		
		WorkspaceConnection workspaceConnection = null;

		try {
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			for(int i=0; i<inputDataIds.size(); i++ )
			{
				int inputDataId = inputDataIds.get(i);
				
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
				boolean refreshInProgress = isInputDataRefreshInProgress(inputDataId);
				
				TasksInProgressDO tasksInProgress = new TasksInProgressDO();
				tasksInProgress.setInputDataId(inputDataId);
				tasksInProgress.setInputDataName(inputDataName);
				tasksInProgress.setInputDataRefreshInProgress(refreshInProgress);
				
				if ( refreshInProgress )
				{
					InputDataRefreshInfo inputDataRefreshInfo = dbQueryManager.getRefreshData(sqlConnection, inputDataId);
					tasksInProgress.setInputDataRefreshInfo(inputDataRefreshInfo);
				}

				if ( configuration.isIntegratedWithMarketingAutomation() )
				{
					MOMATask momaTask = dbQueryManager.getMOMATask(sqlConnection, inputDataId);
					tasksInProgress.setMomaTask(momaTask);
				}
				
				tasksInProgressList.add(tasksInProgress);
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return tasksInProgressList;
	}

	
	/**
	 * Build the result of creating input data from the stored process return value.
	 * 
	 * @param inputDataId
	 * @param storedProcessReturnValue
	 * @return CreateRefreshInputDataResult
	 */
	private CreateRefreshInputDataResult getCreateInputDataResult( int inputDataId, StoredProcessReturnValue storedProcessReturnValue, WorkspaceConnection workspaceConnection  ) throws MOException
	{
		// On success it records the error and warning flags and loads every validation message
		// stored for the input data when either flag is set. It then reads the new input data back
		// on the same connection and records the stored process name. On error only the failure
		// flag and the name are set; a return value that is neither leaves the defaults.
		CreateRefreshInputDataResult result = new CreateRefreshInputDataResult();
		
		if ( storedProcessReturnValue.isSuccess() )
		{
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			result.setContainsErrors( storedProcessReturnValue.containsValidationErrors() );
			result.setContainsWarnings( storedProcessReturnValue.containsValidationWarnings());
			
			//get the validation messages from the database and return to the client
			if ( result.isContainsErrors() || result.isContainsWarnings())
			{
				ArrayList messages = dbQueryManager.getInputDataValidationMessages( workspaceConnection.getSQLConnection(), inputDataId);
				result.setMessages(messages);
			}
			
			// Read after the stored process finishes, so the returned input data reflects what the
			// stored process created.
			InputData newInputData = getInputData(sqlConnection,inputDataId);
			result.setNewInputData(newInputData);
			result.setStoredProcessName(storedProcessReturnValue.getStoredProcessName());
		}
		else if ( storedProcessReturnValue.isError() )
		{
			result.setProcessFailedInMO(true);
			result.setStoredProcessName(storedProcessReturnValue.getStoredProcessName());
		}
		
		return result;
	}
	
	/**
	 * Build the result of refreshing input data from the stored process return value.
	 * 
	 * @param inputDataId
	 * @param storedProcessReturnValue
	 * @return CreateRefreshInputDataResult
	 */
	private CreateRefreshInputDataResult getInputDataRefreshResult( int inputDataId, StoredProcessReturnValue storedProcessReturnValue, WorkspaceConnection workspaceConnection ) throws MOException
	{
		// On success the refreshed input data is read back and the messages are limited to this
		// run. A message is kept when its timestamp equals, to the millisecond, the
		// validation_datetime returned by the stored process. That value must be present and
		// numeric: new Double throws for null or non-numeric text. On error only the failure flag
		// is set, without the stored process name.
		CreateRefreshInputDataResult result = new CreateRefreshInputDataResult();
		
		if ( storedProcessReturnValue.isSuccess() )
		{
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			result.setContainsErrors( storedProcessReturnValue.containsValidationErrors() );
			result.setContainsWarnings( storedProcessReturnValue.containsValidationWarnings());
			
			InputData newInputData = getInputData(sqlConnection, inputDataId);
			result.setNewInputData(newInputData);
			
			//return the validation messages of this refresh, i.e. the messages whose timestamp
			//equals the validation date and time returned from the stored process
			String datetime = storedProcessReturnValue.getValue("validation_datetime");
			double datetimeAsDouble = new Double(datetime);
			// DateTimeUtil converts the SAS datetime number into milliseconds, which the Timestamp
			// and the comparison below use.
			long javaDatetime = DateTimeUtil.getJavaDateTimeFromSasDateTime(datetimeAsDouble);
			Timestamp timestamp = new Timestamp(javaDatetime);
			
			List messages = new ArrayList(); 
			List allMessages = dbQueryManager.getInputDataValidationMessages(sqlConnection, inputDataId);
			for ( int i=0; i<allMessages.size(); i++ )
			{
				InputDataValidationMessage message = (InputDataValidationMessage)allMessages.get(i);
				long messageTimestamp = message.getTimestamp().getTime();
				// Exact equality: messages from earlier runs, stamped with older times, are left
				// out, and the list can be empty on a clean refresh.
				if ( messageTimestamp == timestamp.getTime())
				{
					messages.add(message);
				}
			}
			
			result.setMessages(messages);
		}
		else if ( storedProcessReturnValue.isError() )
		{
			result.setProcessFailedInMO(true);
		}
		
		return result;	
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getScheduledRefreshJobs()
	 */
	public ArrayList getScheduledRefreshJobs() throws MOException
	{
		// Reads the jobs from the database, attaches scheduling metadata, and cancels jobs flagged
		// missing in OMR. A cancelled job is removed from the list; when cancelScheduledRefresh
		// throws, removal is skipped and the job stays. Lights-out optimization jobs that include
		// a refresh are appended last, after that filtering.
		ArrayList scheduledRefreshJobs = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			scheduledRefreshJobs = dbQueryManager.getScheduledRefreshInputDataJobs(sqlConnection);
			
			//let's update the jobs scheduling metadata info with information from the metadata server
			schedulerServiceUtil.assignSchedulingMetadataInfo(scheduledRefreshJobs);

			//cancel the jobs that are missing in OMR and drop them from the list
			Iterator iter = scheduledRefreshJobs.iterator();
			while( iter.hasNext())
			{
				ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob)iter.next();
				if ( job.isJobMissingInOMR() )
				{
					try {
						// Each cancel opens its own pooled connection while this method's
						// connection is open.
						cancelScheduledRefresh( job.getInputDataId(),job.getJobFlowId() );
						iter.remove();
					}
					catch( MOException e )
					{
					}
				}
			}
			
			addScheduledLightsOutJobsThatIncludeRefresh(scheduledRefreshJobs);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return scheduledRefreshJobs;
	}

	/**
	 * Cancel the scheduled refreshes of input data whose scheduled jobs are missing in OMR.
	 */
	public void updateInputDataStatusForScheduledJobsCanceledInSMC() throws MOException
	{
		// Like the cleanup in getScheduledRefreshJobs, but it uses assignJobMissingInOMRStatus and
		// keeps no list. A failed cancel does not stop the loop, so the remaining missing jobs are
		// still processed.
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			ArrayList scheduledRefreshJobs = dbQueryManager.getScheduledRefreshInputDataJobs(sqlConnection);
			
			schedulerServiceUtil.assignJobMissingInOMRStatus(scheduledRefreshJobs);

			Iterator iter = scheduledRefreshJobs.iterator();
			while( iter.hasNext())
			{
				ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob)iter.next();
				if ( job.isJobMissingInOMR() )
				{
					try {
						cancelScheduledRefresh( job.getInputDataId(),job.getJobFlowId() );
					}
					catch( MOException e )
					{
					}
				}
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * Add an entry for each scheduled optimization job that includes a refresh
	 * to the list of scheduled refresh jobs.
	 * 
	 * @param scheduledRefreshJobs
	 */
	private void addScheduledLightsOutJobsThatIncludeRefresh( List scheduledRefreshJobs ) throws MOException
	{
		// Appends to the caller's list rather than returning a new one. Each optimization job that
		// includes a refresh is wrapped in a new ScheduledRefreshInputDataJob. These appended
		// entries are not checked for missing jobs in OMR.
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			List optimizationJobs = scenarioService.getAllScheduledOptimizationJobs();
			for ( int i=0; i<optimizationJobs.size(); i++ )
			{
				ScheduledOptimizationJob scheduledOptimizationJob = (ScheduledOptimizationJob)optimizationJobs.get(i);
				if ( scheduledOptimizationJob.isRefresh() )
				{
					ScheduledRefreshInputDataJob scheduledOptimizationJobWithRefresh = new ScheduledRefreshInputDataJob();
					scheduledOptimizationJobWithRefresh.setScheduledOptimizationJob(scheduledOptimizationJob);
					scheduledRefreshJobs.add(scheduledOptimizationJobWithRefresh);
				}
			}
		}
		finally {
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getPreferredScenarioAssignments(int)
	 */
	public List getPreferredScenarioAssignments(int inputDataId) throws MOException
	{
		// Reads the assignments for the input data through dbQueryManager on a pooled connection.
		List entries = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			entries = dbQueryManager.getPreferredScenarioAssignments(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return entries;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#assignPreferredScenario(PreferredScenarioAssignment)
	 */
	public StoredProcessReturnValueDO assignPreferredScenario( PreferredScenarioAssignment preferredScenarioAssignment ) throws MOException
	{
		// On success the current assignment for the input data is read back and returned as the
		// result object, so the client sees the stored state rather than its own request.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			StoredProcessReturnValue returnValue = inputDataStoredProcess.assignPreferredScenario(workspaceConnection, preferredScenarioAssignment);
				
			returnValueDO = new StoredProcessReturnValueDO();
			
			if ( returnValue.isSuccess())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
				
				int inputDataId = preferredScenarioAssignment.getInputDataId();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				
				PreferredScenarioAssignment updatedPreferredScenarioAssignment = dbQueryManager.getPreferredScenarioAssignment(sqlConnection, inputDataId );
				returnValueDO.setResultObject(updatedPreferredScenarioAssignment);
			}
			else if ( returnValue.isError())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;		
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#unAssignPreferredScenario(PreferredScenarioAssignment)
	 */
	public StoredProcessReturnValueDO unAssignPreferredScenario( PreferredScenarioAssignment unAssignedPreferredScenarioAssignment ) throws MOException
	{
		// On success the most recent unassignment for this input data and scenario pair is read
		// back as the result object.
		StoredProcessReturnValueDO returnValueDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			StoredProcessReturnValue returnValue = inputDataStoredProcess.unAssignPreferredScenario(workspaceConnection, unAssignedPreferredScenarioAssignment);
				
			returnValueDO = new StoredProcessReturnValueDO();
			
			if ( returnValue.isSuccess())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
				
				int inputDataId = unAssignedPreferredScenarioAssignment.getInputDataId();
				int scenarioId = unAssignedPreferredScenarioAssignment.getScenarioId();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				
				PreferredScenarioAssignment updatedPreferredScenarioAssignment = dbQueryManager.getMostRecentPreferredScenarioUnAssignment(sqlConnection, inputDataId, scenarioId );
				returnValueDO.setResultObject(updatedPreferredScenarioAssignment);
			}
			else if ( returnValue.isError())
			{
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;		
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getJobFlowId(int)
	 */
	public String getJobFlowId( int inputDataId ) throws MOException
	{
		// Starts as an empty string; the query manager's value replaces it.
		String jobFlowId = "";
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			jobFlowId = dbQueryManager.getInputDataJobFlowId(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return jobFlowId;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getRefreshInfo(int[])
	 */
	public List<InputDataRefreshInfo> getRefreshInfo( int[] inputDataIds ) throws MOException
	{
		// Ids not being refreshed are skipped, so the list can be shorter than the array and its
		// positions need not line up with inputDataIds.
		List<InputDataRefreshInfo> inputDataRefreshInfoList =  new ArrayList<InputDataRefreshInfo>();

		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			for ( int i=0; i<inputDataIds.length; i++ )
			{
				if ( this.isInputDataRefreshInProgress(inputDataIds[i]) )
				{
					InputDataRefreshInfo refreshInfo = dbQueryManager.getRefreshData(sqlConnection, inputDataIds[i]);
					inputDataRefreshInfoList.add(refreshInfo);
				}
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return inputDataRefreshInfoList;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getInputDataTimestampsInfo(int)
	 */
	public InputDataTimestampsInfo getInputDataTimestampsInfo( int inputDataId ) throws MOException
	{
		// Read directly through dbQueryManager; also called on success paths of input data
		// creation.
		InputDataTimestampsInfo inputDataTimestampsInfo = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			inputDataTimestampsInfo = dbQueryManager.getInputDataTimestamps(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return inputDataTimestampsInfo;
	}

	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#isPriorityOptimization(int)
	 */
	public boolean isPriorityOptimization( int inputDataId ) throws MOException
	{
		// Starts false; the query result replaces it.
		boolean priorityOptimization = false;
	
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			priorityOptimization = dbQueryManager.isInputDataUsingPriorityOptimization(sqlConnection, inputDataId);
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return priorityOptimization;
	}
	
	/**
	 * @see com.ralnoro.analytics.mo.services.IInputDataService#getContactHistory(int)
	 */
	public ContactHistoryDO getContactHistory( int inputDataId ) throws MOException
	{
		// Read through dbQueryManager on a pooled connection.
		ContactHistoryDO contactHistoryDO = null;
		
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			contactHistoryDO = dbQueryManager.getContactHistory( sqlConnection, inputDataId );
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return contactHistoryDO;
	}

}
