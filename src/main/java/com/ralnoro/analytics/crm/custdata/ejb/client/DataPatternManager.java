package com.ralnoro.analytics.crm.custdata.ejb.client;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * The Data Pattern Manager (DPM) remote interface.
 *
 */
public interface DataPatternManager
                   extends EJBObject, DataPatternManagerInterface {
	
    /**
     * Every method of this remote interface takes the caller's SID first, except runAudit and
     * logThis. Arguments and results cross the EJB boundary by value, so changing a returned
     * object does not change server state. RemoteException reports transport failures. The raw
     * List and Map types declare no element type here.
     */
    public List getDataPatterns(SID sid) throws ApplicationException, RemoteException;
    /**
     * Checks a table by its libref and data set name pair rather than by a data-pattern id.
     */
    public boolean isTableExist(SID sid, String libref, String dsname) throws ApplicationException, RemoteException;
    /**
     * Checks the libref together with the given URL.
     */
    public boolean validateLibref(SID sid, String libref, String url) throws ApplicationException, RemoteException;
    /**
     * Overload narrowed to one libref. The SID-only form takes no libref.
     */
    public List getDataPatterns(SID sid, String libref) throws ApplicationException, RemoteException;   
    /**
     * Returns a single UrlDataPatternsDO for one information map URL instead of a List.
     */
    public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String url) throws ApplicationException, RemoteException;
    public void freeDataPatterns(SID sid, String libref) throws ApplicationException, RemoteException;
    public DataPatternDO getDataPattern(SID sid, String id) throws ApplicationException, RemoteException;
    public List getSubjects(SID sid) throws ApplicationException, RemoteException;
    /**
     * As with getDataPatterns, the libref overload narrows the SID-only form.
     */
    public List getSubjects(SID sid, String libref) throws ApplicationException, RemoteException;
    public SubjectDO getSubject(SID sid, String id) throws ApplicationException, RemoteException;
    public SubjectDO getDefaultSubject(SID sid) throws ApplicationException, RemoteException;
    /**
     * The VarInfoDO arrives deserialized. Its immutable flag is a plain serialized field, so the
     * copy may still reject setters. Call lightCopy on it to get an editable copy.
     */
    public VarInfoDO getVarInfo(SID sid, String id) throws ApplicationException, RemoteException;
    /**
     * The getVarData and getDateVarData overloads add, in order, a date-time variable, a date
     * format and a discreteOnly flag on top of the variable and subject ids.
     */
    public VarDataDO getVarData(SID sid, String varid, String subjectid) throws ApplicationException, RemoteException;
    public VarDataDO getDateVarData(SID sid, String varid, String subjectid, String dateTimeVar) throws ApplicationException, RemoteException;
    public VarDataDO getVarData(SID sid, String varid, String subjectid, String dateTimeVar, boolean discreteOnly) throws ApplicationException, RemoteException;
    public VarDataDO getDateVarData(SID sid, String varid, String subjectid, String dateTimeVar, String dateFormat, boolean discreteOnly) throws ApplicationException, RemoteException;
    /**
     * Lists variables for one subject. The three-argument overload adds a libref.
     */
    public List getVariableList(SID sid, String subjectId) throws ApplicationException, RemoteException;
    public List getVariableList(SID sid, String subjectId, String libref) throws ApplicationException, RemoteException;
    /**
     * Three overloads build a filter from the same subject items plus one of three inputs: a
     * select node, a multi-select node, or a filter item id with a LogicalOperatorType.
     */
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List subjectItems, SelectNodeDataDO node) throws ApplicationException, RemoteException;
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List subjectItems, MultiSelectNodeDataDO node) throws ApplicationException, RemoteException;
    public DataPatternFilterInterface createDataPatternFilter( SID sid, List subjectItems, String filterItemId, LogicalOperatorType operator ) throws ApplicationException, RemoteException;
    // creation of output map and query objects
    public MAMapInterface createMAMap(SID sid) throws ApplicationException, RemoteException;
    /**
     * Results are declared by interface type only, so callers must not depend on a concrete class.
     * The second overload adds an id.
     */
    public MAQueryInterface createMAQuery(SID sid) throws ApplicationException, RemoteException;
    public MAQueryInterface createMAQuery(SID sid, String id)  throws ApplicationException, RemoteException;
    /**
     * Builds a table set for a single libref and table name.
     */
    public MATableSetInterface createTableSet(SID sid, String libref, String tableName) throws ApplicationException, RemoteException;
	/**
	 * Attribute names are passed and returned as one String rather than as a collection.
	 */
	public String getInfomapAttributes(SID sid,String value) throws ApplicationException, RemoteException;
	public void setInfomapAttributes(SID sid, String value, String attrNames) throws ApplicationException, RemoteException;
	
	// Methods for deploying non-federated tables (metadata summary tables, model scoring tables, etc)
	public void deployMetadataTables(SID sid, String libref, int numBins) throws ApplicationException, RemoteException;
	/**
	 * The deploy overloads narrow what is deployed: a whole libref, a list of information map ids,
	 * a named item, or a named item with data items. Every form takes numBins, and VarInfoDO
	 * starts its bin counts at 16.
	 */
	public void deployMetadataTables(SID sid, String libref, List infoMapIds, int numBins) throws ApplicationException, RemoteException;
	public void deployMetadataTables(SID sid, String libref, String name, int numBins) throws ApplicationException, RemoteException;
	public void deployMetadataTables(SID sid, String libref, String name, List dataItems, int numBins) throws ApplicationException, RemoteException;
	/**
	 * This is the only deploy form that takes forceCompute, and it names its id argument mapId
	 * rather than name.
	 */
	public void deployMetadataTables(SID sid, String libref, String mapId, List dataItems, boolean forceCompute, int numBins) throws ApplicationException, RemoteException;
	
	// Methods to force replacement of non-federated tables (metadata summary tables, model scoring tables, etc)
	public void createMetadataTables(SID sid, String libref, int numBins) throws ApplicationException, RemoteException;
	/**
	 * Replacing counterpart of the deploy methods, limited to the listed data items.
	 */
	public void createMetadataTables(SID sid, String libref, List dataItems, int numBins) throws ApplicationException, RemoteException;

	// Deploy data item metadata tables
	public void createVarMetadata(SID sid, String libref, String metadataTable, String metadataVar, String tableName, int numBins) throws ApplicationException, RemoteException;
	
	/**
	 * Validate information maps, information map URLs and libref tables
	 */
	public String validateInformationMap(SID sid, String informationMapID, String tableName) throws ApplicationException, RemoteException;
	/**
	 * URL counterpart of validateInformationMap. Both return their result as a String.
	 */
	public String validateInformationMapUrl(SID sid, String informationMapURL) throws ApplicationException, RemoteException;
	/**
	 * Get a list of SubjectMetaData which has the library and table information for data and metadata tables
	 * 
	 * @param sid
	 * @return List the list of metadata table types
	 */
	public List getMetadataTableTypes(SID sid) throws ApplicationException, RemoteException;
	/**
	 * These three lookups each take a subject id and return one table name as a String.
	 */
	public String getContactHistoryTable(SID sid, String subjectId) throws ApplicationException, RemoteException;
	public String getResponsesTable(SID sid, String subjectId) throws ApplicationException, RemoteException;
	public String getPresentedTreatmentTable(SID sid, String subjectId) throws ApplicationException, RemoteException;
	
	/**
	 * Get the SubjectMetaData which has the library and table information for data and metadata tables
	 * 
	 * @param sid
	 * @param subjectId
	 * @return SubjectMetaData
	 */

	public SubjectMetaData getSubjectMetaData(SID sid,String subjectId) throws ApplicationException, RemoteException;

	/**
	 * Get the FQID of the base SAS server.
	 */
	public String getBaseSasServerFQID(SID sid) throws ApplicationException, RemoteException;
	
	/**
	 * Get an Array list of the subject's variables.
	 * 
	 * @param sid
	 * @param subjectId
	 * @return List of the subject's variables.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public List getSubjectVariableList(SID sid, String subjectId) throws ApplicationException, RemoteException;
	/**
	 * Find the holding table name for the provided data item.
	 * @param  sid the client input parameter.
	 * @param  varId the data item ID.
	 * @return the table name.
	 */
	public String getTableName(SID sid, String varId)  throws ApplicationException, RemoteException ;
	
	/**
	 * Takes a list of variables and answers with a single boolean for the whole list.
	 */
	public boolean isSameTable(SID sid, List inVars) throws ApplicationException, RemoteException;
	/**
	 * Execute a MA Query - taking query/map objects.
	 * @param sid the client input parameter.
	 * @param query query object.
	 * @param map the map object to be generated.
	 * @param countRequested if true, return the number of rows.
	 * @return the number of rows found if the query succeeded and a count was requested.
	 * @throws ApplicationException on client errors.
	 * @throws RemoteException on remoting errors.
	 */
	public long executeMAQuery(SID sid, MAQueryInterface query, MAMapInterface map, boolean countRequested) throws ApplicationException, RemoteException;
	
	/**
	 * Create a calculated item data-pattern variable.
	 * 
	 * @param sid OM security id
	 * @param calculatedItem the source model object from which to create the item
	 * @param sessionId optional associated session ID supplied by the client
	 * @return the newly created calculated item (with its identifiers)
	 * @throws ApplicationException if any errors occur during creation
	 * @throws RemoteException if any client errors occur
	 */
    public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItem, String sessionId) throws ApplicationException, RemoteException;

    /**
	 * Create a list of calculated item data-pattern variables.
	 * 
	 * @param sid OM security id
	 * @param calculatedItems a list of CalculatedItem objects
	 * @param sessionId optional associated session ID supplied by the client
	 * @return a list of the successfully created calculated items 
	 * @throws ApplicationException if any errors occur during creation
	 * @throws RemoteException if any client errors occur
	 */	
    public List createCalculatedItems(SID sid, List calculatedItems, String sessionId) throws ApplicationException, RemoteException;
    
    /**
	 * Delete a calculated item data-pattern variable.
	 * 
     * @param sid OM security id
	 * @param varInfo the varInfo of the calculated item being deleted
	 * @param sessionId optional associated session ID supplied by the client
	 * @throws ApplicationException if any errors occur during deletion
	 * @throws RemoteException if any client errors occur
	 */
    public void deleteCalculatedItem(SID sid, VarInfoDO varInfo, String sessionId) throws ApplicationException, RemoteException;

    /**
     * Validate a calculated item expression.
     * 
     * @param sid OM security id
     * @param calculatedItem the expression to validate
     * @return a problem report containing details of the verification
     */
    public ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItem) throws ApplicationException, RemoteException;
    
	/**
     * Build and return an Calculated Item DO object from its internal calculated item VarInfoDO object.
     * 
     * @param sid OM security id
	 * @param varInfo the calculated item's VarInfoDO object.
	 * @param sessionId optional associated session ID supplied by the client
	 * @return a CalculatedItemDO object for this variable.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo, String sessionId) throws ApplicationException, RemoteException;

	/**
	 * Return the current total size of a subject (row count).
	 * If a non-cached number is required, call clearCache( SID sid, String subjectId ) first.
	 * @param sid the client input parameter.
	 * @param subjectId the subject ID whose row count is to be returned.
	 * @return a long containing the total number of records
	 * @throws ApplicationException on client errors.
	 * @throws RemoteException on remoting errors.
	 */
	public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException, RemoteException;
		
	/**
	 * Clear cache for the provided subjectId.
	 * see also getTotalSubjectCount
	 * @param sid the client input parameter.
	 * @param subjectId the subject ID whose cached values are to be cleared.
	 * @throws ApplicationException on client errors.
	 * @throws RemoteException on remoting errors.
	 */
	public void clearCache(SID sid, String subjectId) throws ApplicationException, RemoteException;
	
	/**
	 * Clear all singleton cached values, such as for total subject number of rows.
	 * see also getTotalSubjectCount
	 * @param sid the client input parameter.
	 * @throws ApplicationException on client errors.
	 * @throws RemoteException on remoting errors.
	 */
	public void clearCache(SID sid) throws ApplicationException, RemoteException;
	
	/**
	 * Delete a holding table.
	 * @param sid the client input parameter.
	 * @param data the tables to delete.
	 * @param purgeSearch remove the search during deletion.
	 * @throws ApplicationException on client errors.
	 * @throws RemoteException on remoting errors.
	 */
	 public void deleteHoldingTable(SID sid, List data, boolean purgeSearch) throws ApplicationException, RemoteException;

	 /**
		 * A method to diagnose a URL-based Information Map.
		 * @param infoMapId a URL-based libref pointing to an information map.
		 * @return a list of the errors found.
		 * @throws ApplicationException on processing information map errors.
		 * @throws RemoteException on remoting errors.
		 */
		public List verboseInformationMap(SID sid, String infoMapId) throws ApplicationException, RemoteException;
		
		/**
		 * A method to diagnose a URL-based Information Map.
		 * @param infoMapURL a URL-based libref pointing to an information map.
		 * @return a string containing the errors found.
		 * @throws ApplicationException on processing information map errors.
		 * @throws RemoteException on remoting errors.
		 */
		public String verboseInformationMapText(SID sid, String infoMapURL) throws ApplicationException, RemoteException;
		
		/**
		 * To find out the status of an information map for exporting contact history.
		 * @param infoMapId
		 * @return true if contact history is mapped.
		 * @throws ApplicationException
		 * @throws RemoteException
		 */
		public boolean isContactHistoryMapped(SID sid, String infoMapId) throws ApplicationException, RemoteException;		
		
		/**
		 * Inbound counterpart of isContactHistoryMapped, taking the same arguments.
		 */
		public boolean isInboundContactHistoryMapped(SID sid, String infoMapId) throws ApplicationException, RemoteException;

		/**
		 * Get the decomposed Information Map URL as a MAInformationMapUrlDO object.
		 * @param url the Information Map URL.
		 * @return a MAInformationMapUrlDO object.
		 * @throws ApplicationException on any errors.
		 * @throws RemoteException on remoting errors.
		 */
		public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid, String url) throws ApplicationException, RemoteException;

		/**
		 * Return a list of messages describing the state of the provided Information Map.
		 * @param infoMapId a URL-based libref pointing to an information map.
		 * @param onlyWarnings only return warning conditions.
		 * @param includeDebug set true to include debugging conditions (i.e. not just problems).
		 * @return a list of zero or more messages.
		 * @throws ApplicationException on processing information map errors.
		 * @throws RemoteException on remoting errors.
		 */
		public List diagnoseInformationMap(SID sid, String infoMapId, boolean onlyWarnings, boolean includeDebug) throws ApplicationException, RemoteException;

		/**
		 * Compute and return data for the columns of a table.
		 *
		 * @param sid the client input parameter.
		 * @param libref the default libref for the indicated columns.
		 * @param tables the table names.
		 * @param table the libref-based name of the holding table from which to read.
		 * @return the table column data.
		 * @throws ApplicationException
		 * @throws RemoteException
		 */
		public TableDataDO getTableColumnsData(SID sid, String libref, String[] tables, String table) throws ApplicationException, RemoteException;
		
		/**
		 * Returns a list of data-patterns found within information maps.
		 * @param sid the client input parameter.
		 * @param urls the Information Map URLs.
		 * @return a list of data-patterns.
		 * @throws ApplicationException on client errors.
		 * @throws RemoteException on remoting errors.
		 */
		public List getIBDataPatterns(SID sid, String defaultLibref,
				Map subjects, Map subjectNames, Map subjectIds,
				List subjectIndices, Map variables, List variableIndices,
				DataPatternDO basefile, DataPatternDO contactHistory, List urls) throws ApplicationException, RemoteException;
		
		/**
		 * Create an Inbound Marketer calculated item data-pattern variable.
		 * 
		 * @param sid OM security id
		 * @param calculatedItem the source model object from which to create the item
		 * @param sessionId optional associated session ID supplied by the client
		 * @return the newly created calculated item (with its identifiers)
		 * @throws ApplicationException if any errors occur during creation
		 * @throws RemoteException if any client errors occur
		 */
	    public VarInfoDO createIBCalculatedItem(SID sid, CalculatedItemDO calculatedItem, String sessionId) throws ApplicationException, RemoteException;
	    
	    /**
		 * Developer's tool to execute a command.
		 * @param sid client's security ID.
		 * @param ddo the debug object.
		 * @return a debug object, containing potential information from the request.
		 * @throws ApplicationException if any errors occur
		 * @throws RemoteException if any client errors occur
		 */
		public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug ddo) throws ApplicationException, RemoteException;

		/**
		 * Takes no SID, unlike the methods that carry the caller's identity.
		 */
		public void runAudit() throws ApplicationException, RemoteException;
		
		/**
		 * Check whether the given calculated item is referenced by any active session.
		 *
		 * @param sid client's security ID
		 * @param calculatedItemId id of calculated item to check
		 * @return true if there are active references to the calculated item
		 * @throws ApplicationException if there are any errors while checking for references
		 * @throws RemoteException if there was an error related to communication with the remote clients
		 */
		public boolean isCalculatedItemReferenced(SID sid, final String calculatedItemId) throws ApplicationException, RemoteException;

		public String createCompatibleVarInfoID(SID sid, String id) throws ApplicationException, RemoteException;
		
		/**
		 * Release a set of calculated items to be considered for deletion
		 *
		 * @param sid OM ID
		 * @param calculatedItems the calculated items to release
		 * @throws ApplicationException if any errors occur while releasing
		 * @throws RemoteException for any client-specific errors
		 */
		public void releaseCalculatedItems(SID sid, List calculatedItems) throws ApplicationException, RemoteException;
		
		/**
		 * Test existance of a set of calculated items.
		 *
		 * @param sid OM ID
		 * @param calculatedItems the calculated items to check
		 * @throws ApplicationException if any of the calculated items are missing
		 * @throws RemoteException for any client-specific errors
		 */
		public void checkExistenceOfCalculatedItems(SID sid, List calculatedItems) throws ApplicationException, RemoteException;
		
		/**
		 * Refresh a set of calculated items to be considered for deletion
		 *
		 * @param sid OM ID
		 * @param calculatedItems the calculated items to refresh
		 * @throws ApplicationException if any errors occur while refreshing
		 * @throws RemoteException for any client-specific errors
		 */
		public void refreshCalculatedItems(SID sid, List calculatedItems) throws ApplicationException, RemoteException;
		
		/**
		 * Deduplicate a set of calculated items and create them.
		 *
		 * @param sid OM ID
		 * @param calcItems items to be deduplicated
		 * @param cleanOnly
		 * @param forClient
		 * @return the deduplicator
		 *
		 * @throws ApplicationException if any of the calculated items are missing
		 * @throws RemoteException for any client-specific errors
		 */
		public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List calcItems, Boolean cleanOnly, Boolean forClient) throws ApplicationException, RemoteException;

		/**
		 * Update the session references of a calculated item.
		 *
		 * @param sid OM ID
		 * @param calculatedItemId the calculated item
		 * @param sessionIds the sessions to be updated
		 * @throws ApplicationException if any errors occur while updating references
		 * @throws RemoteException for any client-specific errors
		 */
		public void updateAllSessionCalcItemReferences(SID sid, String calculatedItemId, Set sessionIds) throws ApplicationException, RemoteException;

		/**
		 * List calculated items.
		 * If the onlyReferencedItems flag is true, then ONLY referenced items are returned
		 *
		 * @param sid OM ID
		 * @throws ApplicationException if any errors occur
		 * @throws RemoteException for any client-specific errors
		 */
		public List identifyCalculatedItems(SID sid, List refClause, Boolean onlyReferencedItems) throws ApplicationException, RemoteException;

		// a tool for logging messages
		public Boolean logThis( Object anything ) throws ApplicationException, RemoteException;

		/**
		 *  Consume a prompt response used by custom detail reports.
		 *
		 *
		 * @param sid
		 * @param reportExport
		 * @throws ApplicationException
		 * @throws RemoteException
		 */
		public void consumePromptResponse(SID sid, Locale locale, ReportExportDO reportExport)
 throws ApplicationException, RemoteException;

		/**
		 * Takes the SID under the name omsid. The serialized value is passed in and returned as a
		 * String, and columnNames is a raw Map.
		 */
		public String adjustSerializedOutputColumns( SID omsid, Locale locale, String serialized, String holdingTable, Map columnNames )
 throws ApplicationException, RemoteException;

		/**
		 * skipNonRegistered is a boxed Boolean, so a null value can reach the implementation.
		 * Results come back in a ProblemReport, and errors are still declared as exceptions.
		 */
		public ProblemReport updateRegisteredTables(SID sid, Boolean skipNonRegistered, MAConst.LibRef libRef, List tables)
 throws ApplicationException, RemoteException;
}
