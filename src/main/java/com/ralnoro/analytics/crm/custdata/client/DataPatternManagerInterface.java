package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This is the remote object used by the client.
 *
 */
public interface DataPatternManagerInterface 
{
	/** Metadata type: metadata_sql */
	public static final int DPM_METADATA_SQL = 1;
	/** Metadata type: ma_metadata */
	public static final int DPM_METADATA_PROC_SUMMARY = 2;
	/**
	 * DPM_METADATA_SQL (1) and DPM_METADATA_PROC_SUMMARY (2) are the values the metadataType
	 * parameters below document. Pass the constants rather than raw numbers.
	 */
	public static final String CUSTOM_DETAIL_TAGS = "CustomDetailTags"; //$NON-NLS-1$

	/**
	 * Every method declares RemoteException, so callers handle transport failure as well as
	 * ApplicationException. This overload takes no map URL; the next takes one.
	 */
	public List getDataPatterns(SID sid) throws RemoteException, ApplicationException; 
	
	public boolean isTableExist(SID sid, String libraryName, String tableName) throws RemoteException, ApplicationException;
	
	/**
	 * Scoped to a single Information Map, identified by its URL.
	 */
	public List getDataPatterns(SID sid, String mapUrl) 
		throws RemoteException, ApplicationException;

	/**
	 * Same map scope as above, but the result is a UrlDataPatternsDO rather than a plain List.
	 */
	public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String mapUrl) 
		throws RemoteException, ApplicationException;
	
	/**
	 * patternId is a DataPatternDO ID, the same value its equals and hashCode use.
	 */
	public DataPatternDO getDataPattern(SID sid, String patternId)
		throws RemoteException, ApplicationException;

	public List getSubjects(SID sid)
		throws RemoteException, ApplicationException;
	
	/**
	 * Scoped to one Information Map URL; the overload above takes only the session.
	 */
	public List getSubjects(SID sid, String mapUrl)
			throws RemoteException, ApplicationException;

	public SubjectDO getSubject(SID sid, String subjectId)
		throws RemoteException, ApplicationException;

	/**
	 * Takes no subject ID, only the session.
	 */
	public SubjectDO getDefaultSubject(SID sid)
		throws RemoteException, ApplicationException;
	
	/**
	 * Server-side lookup by variable ID. DataPatternDO.getVarInfo does the same search locally
	 * over a tree already held.
	 */
	public VarInfoDO getVarInfo(SID sid, String varInfoId)
		throws RemoteException, ApplicationException;

    /**
     * Both IDs are needed, since the result is keyed by variable and subject together.
     */
    public VarDataDO getVarData(SID sid, String varId, String subjectId)
    	throws RemoteException, ApplicationException;
    
	/** 
	 * Brute-force convenience used for filtering, etc.
	 * 
	 * @param sid
	 * @param mapUrl
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List getVariableList(SID sid, String mapUrl)
		throws RemoteException, ApplicationException;
	
	/** 
	 * Convenience to get variable list for population characteristics algorithm driver
	 * 
	 * @param sid
	 * @param mapUrl
	 * @param uniqueSubject - if not null, only return variables for given subject, or subject
	 * associated with given subject identifier value
	 */
	public List getVariableList(SID sid, String mapUrl, String uniqueSubject)
		throws RemoteException, ApplicationException;
	/**
	 * Convenience to create metadata for all metadata tables from a datasource.
	 *  
	 * @param sid
	 * @param libraryName - always an information map URL, for now
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void createMetadataTables(SID sid, String libraryName, int metadataType)
		throws RemoteException, ApplicationException;
	
	/**
	 * Convenience to create metadata for all listed metadata tables
	 * 
	 * @param sid
	 * @param libraryName - always an Information Map URL, for now
	 * @param datasetNames - a List of Strings, format LIBREF.TABLE 
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void createMetadataTables(SID sid, String libraryName, List datasetNames, int metadataType)
		throws RemoteException, ApplicationException;

    /**
     * Retrieve all metadata for a single table.
     *
     * @param sid
     * @param libraryName - always an Information Map Url for now.
     * @param datasetName - table under libraryName
     * @param varName - variable (column) within TABLE
     * @param varLabel - label (column) for user
     * @param varType - type of variable 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void createVarMetadata(SID sid, String libraryName, String datasetName, String varName,
    							String varLabel, int varType)
		throws RemoteException, ApplicationException;

	/**
	 * Convenience to deploy all used metadata tables from a datasource.
	 * 
	 * @param sid
	 * @param libraryName - always an InformationMap URL, for now
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployMetadataTables(SID sid, String libraryName, int metadaType)
		throws RemoteException, ApplicationException;

	/**
	 * Use this to deploy a listed set of metadata tables.
	 * 
	 * @param sid
	 * @param libraryName - always an Information Map URL, for now
	 * @param datasetNames - a List of Strings, format LIBREF.TABLE
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployMetadataTables(SID sid, String libraryName, 
									 List datasetNames, int metadataType)
		throws RemoteException, ApplicationException;
	
	/**
	 * Use this to deploy a listed set of Metadata tables.
	 * 
	 * @param sid
	 * @param libraryName - always an InformationMap URL, for now
	 * @param folderName - folder Name where tables will be deployed
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployMetadataTables(SID sid, String libraryName, String folderName, int metadaType)
		throws RemoteException, ApplicationException;

	/**
	 * Use this to deploy a listed set of Metadata tables.
	 * 
	 * @param sid
	 * @param libraryName - always an InformationMap URL, for now
	 * @param folderName - folder Name where tables will be deployed
	 * @param datasetNames - a List of Strings, format WORK.TABLE
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployMetadataTables(SID sid, String libraryName, String folderName, 
									 List datasetNames, int metadataType)
		throws RemoteException, ApplicationException;

	/**
	 * Use this to deploy a listed set of metadata tables.
	 * 
	 * @param sid
	 * @param libraryName - always an Information Map URL, for now
	 * @param folderName - folder name where tables will be deployed
	 * @param datasetNames - a List of Strings, format LIBREF.TABLE
	 * @param replaceExisting - a boolean indicating if existing tables should be replaced or not. 
	                            Tables are determined to exist if a table with the same name is already 
	                            registered in the parent folder.
	 * @param metadataType - metadata_sql (1) or ma_metadata (2)
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployMetadataTables(SID sid, String libraryName, String folderName, 
	                                 java.util.List datasetNames, boolean replaceExisting, int metadataType)
	    throws RemoteException, ApplicationException;
	
    /**
     * Use this to deploy a listed set of metadata tables.
     * 
     * @param sid
     * @param libraryName - always an Information Map URL, for now
     * @param folderName - folder name where tables will be deployed
     * @param datasetNames - a List of Strings, format LIBREF.TABLE
     * @param replaceExisting - a boolean indicating if existing tables should be replaced or not. 
                                Tables are determined to exist if a table with the same name is already 
                                registered in the parent folder.
     * @param metadataType - metadata_sql (1) or ma_metadata (2)
     * @param sourceFolder - MAFolderDO for the Information Map.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deployMetadataTables(SID sid, String libraryName, String folderName, 
                               List datasetNames, boolean replaceExisting, int metadataType, FolderDO sourceFolder)
        throws RemoteException, ApplicationException;

    /**
     * Validate an Information Map. This includes checks for existence/format
     * of any calc var datasets.
     *
     * @param sid
     * @param mapUrl
     * @return a String if the path is valid, null or empty string if not.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public String validateInformationMap(SID sid, String mapUrl, String mapProps)
    	throws RemoteException, ApplicationException;
    
    /**
     * Validate an Information Map. This includes checks for existence/format
     * of any calc var datasets. This method is a NOOP when not shared metadata.
     *
     * @param sid
     * @param mapUrl
     * @return a String if the path is valid, null or empty string if not.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public String validateInformationMapUrl(SID sid, String mapUrl)
        throws RemoteException, ApplicationException;
    
    /**
     * Convenience used by the UI to get a List to show user for specifying
     * metadata tables for replace/append when sharing datasources
     * 
     * @param sid
     * @return
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getMetadataTableTypes(SID sid) throws RemoteException, ApplicationException;
    
	/** Factory method to provide manipulations on the data, like filtering, drill in, drill down */
	public DataPatternFilterInterface createDataPatternFilter(
				SID sid, List dataPatterns, SelectNodeDataDO selectedData)
		throws RemoteException, ApplicationException;
	
	/** Factory method to provide manipulations on the data, like filtering, drill in, drill down */
	public DataPatternFilterInterface createDataPatternFilter(
				SID sid, List dataPatterns, MultiSelectNodeDataDO selectedData)
		throws RemoteException, ApplicationException;
	
	/** Factory method to produce a new MAQueryInterface for SQL segmentation */
	public MAQueryInterface createMAQuery(SID sid)
		throws RemoteException, ApplicationException;

	/** Factory method to produce a new MAQueryInterface for SQL segmentation */
	public MAQueryInterface createMAQuery(SID sid, String mapUrl)
		throws RemoteException, ApplicationException;
	
	/** A MAMeta method hidden in the DPM, to create a new table set. */
	public MATableSetInterface createTableSet(SID sid, String libref, String tableName)
		throws RemoteException, ApplicationException;
	
	/** Method to count subjects or other analytics in the query */
	public long executeMAQuery(SID sid, MAQueryInterface query, MAMapInterface maMap, boolean countOnly)
		throws RemoteException, ApplicationException;
	
	/** Method to create a VarInfo/VarData entry for a CalculatedItem, or update an existing one */
	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calcItem, String folderId)
		throws RemoteException, ApplicationException;
	
	/** Method to delete a calculated item **/
	public void deleteCalculatedItem(SID sid, VarInfoDO varInfo, String folderId)
		throws RemoteException, ApplicationException;
	
	/**  method to validate a calculated item's expression */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO calcItem)
		throws RemoteException, ApplicationException;
	
	/** Methods to get everything we need to build a CalculatedItemDO in the UI, base CIDO is the
	 *   'interesting' DO, the DataPatternDO is the VarInfo's VarData parent */
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo, String folderId)
		throws RemoteException, ApplicationException;
	
	
	/** Method to get the arbitrary value of the total subject count */
	public long getTotalSubjectCount(SID sid, String mapUrl)
		throws RemoteException, ApplicationException;
    
	/** Method to clear the SubjectVariableList information in the case of a metadata refresh.*/
    public void clearCache(SID sid)
        throws RemoteException, ApplicationException;
    
    /** 
     * Method to clear the SubjectVariableList information in case of a resynchronization.
     * SubjectVariableCache uses the URL of the Information Map to determine what to clear.
     * The cache uses this parameter to clear the correct VariableLists.
     * 
     * @param sid - sid of the session
     * @param mapUrl - UniqueID of the Information Map that one wishes to free.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void clearCache(SID sid, String mapUrl)
        throws RemoteException, ApplicationException;
    
  	/**
  	 * Method to delete the tables created by the post-load class.
	 * 
  	 * @param dataset is a list of dataset names to attempt to delete
  	 * @param skipDeleteConfirmation if false, prompts and asks if one really wants to delete
  	 * File(s) for a user to be able to debug an extract map.
  	 * @throws RemoteException
  	 * @throws ApplicationException
  	 */
    void deleteHoldingTable(SID sid, List dataset, boolean skipDeleteConfirmation)
    	throws RemoteException, ApplicationException;

    /**
     * Method used by Information Map Validation to remap the Information Map and check if 
     * any errors were encountered while remapping the results.
     * 
     * @param sid - sid of the session
     * @param mapUrl - UniqueID of the Information Map that one wishes to free.
     * @return a list of errors that were found during validation
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    List verboseInformationMap(SID sid, String mapUrl)
    throws RemoteException, ApplicationException;
    
    /**
     * Method used by Information Map diagnostics to remap the Information Map and check if
     * any errors are encountered while remapping the results. This method will produce a 
     * verbose error log.
     * 
     * @param sid - sid of the session
     * @param mapUrl - UniqueID of the Information Map that one wishes to free.
     * @return the formatted output of the Information Map validation.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    String verboseInformationMapText(SID sid, String mapUrl)
    throws RemoteException, ApplicationException;
    
    /**
     * Method used by the notification to the MABackenDPMImpl that the Information
     * Map needs to be released.
     *
     *
     * @param mySession
     * @param mapUrl
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void freeDataPatterns(SID mySession, String mapUrl)
		throws RemoteException, ApplicationException;

    /**
     * Method used to determine is the Information Map contains contact history data.
     *
     * @param sid
     * @param mapUrl
     * @return boolean whether the Information Map contains contact history data.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public boolean isContactHistoryMapped (SID sid, String mapUrl)
    	throws RemoteException, ApplicationException;

    /**
     * Method used to determine if the Information Map contains inbound contact data.
     *
     * @param sid
     * @param mapUrl
     * @return boolean whether or not "inbound" contact data exists.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public boolean isInboundContactHistoryMapped(SID sid, String mapUrl)
    	throws RemoteException, ApplicationException;

	/**
	 * Method to return information for the specified information map URL. Information collected
	 * includes whether or not the map contains contact history data, readonly status, etc.
	 * 
	 * @param sid
	 * @param mapUrl
	 * @return a MAInformationMapUrlDO which contains additional information for the Information map URL specified.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid, String mapUrl)
			throws RemoteException, ApplicationException;

	/**
	 * Obtain a map diagnosis of the information map, ensuring all variables can be
	 * properly loaded.
	 * 
	 * @param sid
	 * @param mapUrl
	 * @param includeExtendedInfo - a boolean flag indicating whether or not more
	 * 	detailed information about the variable should be provided.
	 * @param rebuildAllowed - indicate if a rebuild of the information map is ok. Should NOT
	 * 	be set to true during runtime, only during design time.
	 * @return an array of diagnostic information suitable for display to the user
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List diagnoseInformationMap(SID sid, String mapUrl, boolean includeExtendedInfo, boolean rebuildAllowed)
			throws RemoteException, ApplicationException;

	/**
	 * Method to extract a table of data from the current SAS Data set residing in the WORK LIB
	 * This is currently used by the Advanced Branch code to load data into JS arrays to supply to 
	 * 		the front end code.
	 * 		
	 * @param sid
	 * @param tableName
	 * @return a TableDataDO containing the requested data
	 * 
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public TableDataDO getTableColumnsData(SID sid, String libRef, String[] columns, String tableName)
			throws RemoteException, ApplicationException;
	
	/**
	 * The locale is passed as a string code, not a Locale.
	 */
	public boolean validateLibref(SID sid, String localeCode, String libref)
			throws RemoteException, ApplicationException;
	
	/**
	 * Obtain unique pattern values for the specified patterns. Values returned
	 * should conform to related pattern name/variableId pairs.
	 * 
	 * @param sid
	 * @param mapUrl
	 * @param repeatFilters - HashMap of filters to aply to repeating variables for pattern determination
	 * @param varFilters - HashMap of filters to apply to top level variables
	 * @param configParams - HashMap of configuration parameters (getAllPatterns)
	 * @param variableWhiteList - Array of @var specifications to define which variables to include
	 * @param variableBlackList - Array of @var specifications to define which variables to exclude
	 * @param rootPatternOverride - Name of the Information Map folder that contains the desired subfolders
	 * @param filterPatternOverride - Name of the pattern to select underneath the RootPatternOverride
	 * @param valueBlackList - Array of categorical values to exclude from the values for a given pattern
	 * 
	 * @return List of pattern value List pairs - first pair is the UNK label (if pattern is 
	 * 			NOT lookup, network or repeating), the rest are patterns found as unique for the pattern
	 */
	public List getIBDataPatterns(SID sid, String mapUrl, Map repeatFilters, Map varFilters, Map configParams, List variableWhiteList, Map variableBlackList, List valueBlackList, DataPatternDO rootPatternOverride, DataPatternDO filterPatternOverride, List patternVarWhiteList)
		throws RemoteException, ApplicationException;

	/**
	 * Obtain the metadata defined for the subject of an information map.
	 * 
	 * @param sid A valid session ID for this user.
	 * @return SubjectMetaData object for the specified information map
	 * 
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public SubjectMetaData getSubjectMetaData(SID sid, String mapUrl) throws RemoteException, ApplicationException;
	
	/**
	 * Call on a new method dedicated to handling debugging requests, regardless of the
	 * nature of the debugging being requested.
	 *
	 * This method is for design-time execution only.
	 * 
	 * @param debugCommand a command to get the server in certain modes
	 * @return pointer to a debug object which has the result in it, if relevant
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug debugCommand)
	    throws RemoteException, ApplicationException;

	/**
	 * Run audits on the local server to ensure consistency
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void runAudit()
		throws ApplicationException, RemoteException;

    /**
     * A path to determine if a calculated item is referenced before an overriding deletion.
     *
     * @param sid - calling SID
     * @param name - name of a calculated item
     * @return - true if calculated item is referenced
     * @throws ApplicationException
     * @throws RemoteException
     */
	public boolean isCalculatedItemReferenced(SID sid, String name)
		throws ApplicationException, RemoteException;

	/**
	 * Format a list of RIMMetaSessions who are referencing a calc item into a HTML table
	 *
	 * @param sid - calling SID
	 * @param name - name of a calculated item
	 * @return - HTML table of sessions information or empty (never null) if no sessions are found
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public String formatReferencedSessions(SID sid, String name)
		throws ApplicationException, RemoteException;
	
	/**
	 * Create a string that is compatible with the Campaign Metadata model to support
	 * a VarInfo object's ID. The format goes {PATTERN_NAME}.{CALC_ITEM_NAME}
	 *
	 * @param sid - calling SID
	 * @param calcitemName - name of a calculated item
	 * @return a ID value string for a VariableInfo object in CMMeta
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public String createCompatibleVarInfoID(SID sid, String calcitemName)
		throws ApplicationException, RemoteException;

	/**
	 * Deletion Path (or repairing to a de-connected metadata node)
	 *
	 * @param sid - calling SID
	 * @param names - List of calculated item names to be deleted. Operation is not atomic; will partially
     *  be commited until any exception arises
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void releaseCalculatedItems(SID sid, List<String> names)
		throws ApplicationException, RemoteException;

	/**
	 * Releases every calculated item that the session holds.
	 *
	 * @param sid - calling SID
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void releaseAllCalculatedItemsForSession(SID sid)
		throws ApplicationException, RemoteException;

	/**
	 * @param sid - calling SID
	 * @param infoMapURL - the Information Map's URL
	 * @return whether the Information Map's XML is cached
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public boolean isXMLCached(SID sid, String infoMapURL)
		throws ApplicationException, RemoteException;

	/**
	 * Refresh the calculated items in a transactional model
	 *
	 * @param sid - calling SID
	 * @param names - List of calculated item names to be refreshed
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void refreshCalculatedItems(SID sid, List<String> names)
		throws ApplicationException, RemoteException;

	/**
	 * Confirm the existence of the calculated items given a list of names
	 *
	 * @param sid - calling SID
	 * @param names - List of calculated item names to be checked
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void checkExistenceOfCalculatedItems(SID sid, List<String> names)
		throws ApplicationException, RemoteException;

	/**
	 * A global repeatable transmit of calculated items to be created in the context of an
	 * Information Map ready to be deleted
	 *
	 * @param sid - calling SID
	 * @param calculatedItemExpressions - List of calculated item names to be deduplicated and created
	 * @param reuseExistingTable - When true, tables will be created in the workspace table rather than
     *  being created by the server and might be able to simply the POC/TEST models that use a single thread
     * @param allowCalculatedItemReuse - allow logic to reuse calculated items that are intended to be refreshed prior to use
	 * @return A list of created calculated items and their variables
	 *
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public CalculatedItemDeduplicatorInterface deduplicateAndCreate(
		SID sid, List<CalculatedItemDO> calculatedItemExpressions,
		Boolean reuseExistingTable, Boolean allowCalculatedItemReuse)
	throws ApplicationException, RemoteException;

	/**
	 * Identify all calculated items objects that are associated to a list of known names
	 *
	 * @param sid - caller's SID
	 * @param knownNames - List of existing names that need to be identified
	 * @param scanAllSessions - should all sessions (else only active users) be considered
	 * @return List of unique calculated item names
	 *
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public List<String> identifyCalculatedItems(SID sid, List<String> knownNames, Boolean scanAllSessions)
		throws ApplicationException, RemoteException;

	/**
	 * Method used by the client to retrieve information about rows/columns coming from
	 * Information Maps or data sources.
	 *
	 * @param sid A valid session ID for the user.
	 * @param rootNodeId A dot-separated String identifying the parent of the rows/columns to return.
	 * For example, "" to get all Information Maps, "a.b" to get all rows/columns under
	 * node "b" under node "a" in the tree, etc.
	 * @return The List of requested rows/columns.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List getSubjectVariableList(SID sid, String rootNodeId) throws RemoteException,
			ApplicationException;
	
    /**
     * The result is a Boolean wrapper, not a primitive boolean.
     */
    public Boolean logThis(Object message) 
        throws RemoteException, ApplicationException;

	/**
	 * Each time a prompt response is generated new columns can be added that require
	 * adding them to existing subject metadata. By concept, a prompt response needs
	 * the original export metadata and the response ID. The export is used to figure
	 * out what information is new and the response ID to lookup the serialized content.
	 *
	 * The method adds filter metadata used by the adHoc segmentation situation (since
	 * this only needs to be added once). The method also adds the source column metadata
	 * to the WORK.MAXXX datasets (export result table itself) which works well with the
	 * intended SegmentPartials.sas macro usage.
	 *
	 * @param sid - The calling session
	 * @param locale - the caller's locale for proper formatting
	 * @param exportAdjustmentIndictor - export indicator to adjust
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
    void consumePromptResponse(SID sid, Locale locale, ReportExportDO exportAdjustmentIndictor)
        throws RemoteException, ApplicationException;

    /**
     * Enumerated Map settings (currently overriding formats) are supplied to adjust the contents/order
     * of serialized data coming from an emailed prompt. The reason for this method it to deal with the
     * complication of taking the max column inventory (allocated variables in export) which need to be
     * fitted into a new serialized output structure that is constructed by the macro.
     *
     * Note that the "override" atoms must also be consumed as a part of this operation.
     *
     * <ul>
     *   <li>Export filters act on the response master; if the override-filter is the same as the in-place-filter
     *       then implicitly it is the max.</li>
     *   <li>Serialized export content will need to be adjusted to fit the precise variable inventory.</li>
     * </ul>
     *
     * @param sid
     * @param locale
     * @param fixedWidthAtom
     * @param overrideTable
     * @param exportRenames
     *
     * @return an adjusted fixed-width string atom (with new variables, and missing output)
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    String adjustSerializedOutputColumns(SID sid, Locale locale,
                String fixedWidthAtom, String overrideTable, Map<String, String> exportRenames)
            throws RemoteException, ApplicationException;

    /**
     * Sync process to update tables registered in SharedServices that may be dirty
     * @throws ApplicationException
     * @throws RemoteException
     */
    ProblemReport updateRegisteredTables(SID sid, Boolean recursive, MAConst.LibRef lib, List<String> tables)
            throws ApplicationException, RemoteException;

    /**
     * A base server connection is required to correlate remote system properties. This method will cache
     * a server connection to be reused within the confines of a SID. A SID specific method
     * call allows partitioning by SID so that environment properties do not collide for calculated item
     * resources.
     *
     * Closing of the workspace is handled at a lower level.
     *
     * @param sid
     * @return a workspace's object spawn for the lifetime of the calling sid
     * @throws RemoteException
     * @throws ApplicationException
     */
	String getBaseSasServerFQID(SID sid)
		throws ApplicationException, RemoteException;

    /**
     * Updates the calculated item references of the given sessions.
     * This method should be used with care.
     *
     * @param mySession
     * @param calcItemName
     * @param sessions
     *             Set of sessions affected by the calculated item
     * @throws ApplicationException
     * @throws RemoteException
     */
    void updateAllSessionCalcItemReferences(SID mySession, String calcItemName, Set<String> sessions)
        throws ApplicationException, RemoteException;

    /**
     * The task execution events of the session, as JSON.
     */
    String getEventsAsJSON(SID sid)
        throws ApplicationException, RemoteException;

    /**
     * Pushes a task event of a remote requester (JSON), when the magic value is the session's.
     */
    void pumpTaskEvent(SID sid, String jsonEvent, String magic)
        throws ApplicationException, RemoteException;
}
