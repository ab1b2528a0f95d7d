/*
 * Declares the local EJB view of a data pattern manager bean, for callers in the same JVM. Its
 * operations read data patterns, subjects and variables; build filters, maps, queries, SQL and
 * stored process handles; deploy or create metadata tables; manage calculated items by session;
 * inspect information maps; and clear caches. Every method except setAllowAudit and logThis takes
 * the caller's SID first. Every method except the SQL expression filter factory and
 * createStoredProcess declares ApplicationException. Lists and maps are raw types, so callers cast
 * their elements.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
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
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBLocalObject;

/**
 * A reference to a DataPatternManager that implements a local (non-remote) interface. Do not use
 * this interface from JSPs or anywhere the bean will be accessed outside its local JVM. In those
 * cases use DataPatternManager.
 */
public interface DataPatternManagerLocal extends EJBLocalObject {
	/**
	 * Unscoped form; the overload below narrows the patterns to one table set by name.
	 */
	public List getDataPatterns(SID sid) throws ApplicationException;

	/**
	 * The table is named by a libref plus a table name, the same libref form that validateLibref
	 * and createTableSet use.
	 */
	public boolean isTableExist(SID sid, String libref, String dataPatternMSDBTable) throws ApplicationException;

	/**
	 * Pairs a libref with a DBMS schema, the same pair that createTableSet and the schema forms of
	 * deployMetadataTables accept.
	 */
	public boolean validateLibref(SID sid, String libref, String dbmsSchema)	throws ApplicationException;

	public List getDataPatterns(SID sid, String tableSetName) throws ApplicationException;

	/**
	 * Looks patterns up by information map URL rather than by table set name, and returns them in
	 * one UrlDataPatternsDO.
	 */
	public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String informationMapUrl) throws ApplicationException;

	/**
	 * Takes the same kind of data pattern id that getDataPattern accepts, and returns nothing.
	 */
	public void freeDataPatterns(SID sid, String dataPatternId) throws ApplicationException;

	public DataPatternDO getDataPattern(SID sid, String dataPatternId) throws ApplicationException;

	public List getSubjects(SID sid) throws ApplicationException;

	/**
	 * The URL form limits the subjects to one information map.
	 */
	public List getSubjects(SID sid, String informationMapUrl) throws ApplicationException;

	public SubjectDO getSubject(SID sid, String subjectId) throws ApplicationException;

	/**
	 * Takes no subject id, unlike getSubject.
	 */
	public SubjectDO getDefaultSubject(SID sid) throws ApplicationException;

	public VarInfoDO getVarInfo(SID sid, String varInfoId) throws ApplicationException;

	/**
	 * The variable data overloads share the variable id and table name. The date forms add a date
	 * format string, and the longer forms add a table set DSN and a flag to exclude calculated
	 * items.
	 */
	public VarDataDO getVarData(SID sid, String varInfoId, String tableName) throws ApplicationException;

	public VarDataDO getDateVarData(SID sid, String varInfoId, String tableName, String dateFormat) throws ApplicationException;

	public VarDataDO getVarData(SID sid, String varInfoId, String tableName, String tableSetDSN, boolean excludeCalculatedItems) throws ApplicationException;

	public VarDataDO getDateVarData(SID sid, String varInfoId, String tableName, String tableSetDSN, String dateFormat, boolean excludeCalculatedItems) throws ApplicationException;

	/**
	 * The second overload adds an information map URL to the table set name.
	 */
	public List getVariableList(SID sid, String tableSetName) throws ApplicationException;

	public List getVariableList(SID sid, String tableSetName, String informationMapUrl) throws ApplicationException;

	/**
	 * Three filter factories take a list of data patterns combined with select node data,
	 * multi-select node data, or a filter name and logical operator; the fourth takes only a SQL
	 * expression.
	 */
	public DataPatternFilterInterface createDataPatternFilter(SID sid, List dataPatternDOList, SelectNodeDataDO selectNodeDataDO) throws ApplicationException;

	public DataPatternFilterInterface createDataPatternFilter(SID sid, List dataPatternDOList, MultiSelectNodeDataDO multiSelectNodeDataDO) throws ApplicationException;

	public DataPatternFilterInterface createDataPatternFilter(SID sid, List dataPatternDOList, String filterName, LogicalOperatorType logicalOperator) throws ApplicationException;

	/**
	 * Declares no checked exception, unlike the other filter factories.
	 */
	public DataPatternFilterInterface createDataPatternFilter(SID sid, SQLExpressionDO sqlExpressionDO);

	public MAMapInterface createMAMap(SID sid) throws ApplicationException;

	/**
	 * Accepts any StoredProcessData, such as DTStoredProcessData in this package, and declares no
	 * checked exception.
	 */
	public StoredProcessInterface createStoredProcess(SID sid, StoredProcessData storedProcessData);

	public MAQueryInterface createMAQuery(SID sid) throws ApplicationException;

	/**
	 * The second form also takes a name for the query.
	 */
	public MAQueryInterface createMAQuery(SID sid, String name) throws ApplicationException;

	/**
	 * The table set is identified by a libref and a DBMS schema.
	 */
	public MATableSetInterface createTableSet(SID sid, String libref, String dbmsSchema) throws ApplicationException;

	public VarStatData getVarStat(SID sid, String varInfoId) throws ApplicationException;

	public String getInfomapAttributes(SID sid, String informationMapUrl)  throws ApplicationException;

	public void setInfomapAttributes(SID sid, String informationMapUrl, String messagePlaceholders) throws ApplicationException;

	/**
	 * The five overloads identify the target either by table set DSN or by libref plus DBMS
	 * schema, and may limit the work to a list of tables. All of them pass the CRM version last,
	 * and one form also takes a flag for preallocated indexes.
	 */
	public void deployMetadataTables(SID sid, String tableSetDSN, int crmVersion) throws ApplicationException;

	public void deployMetadataTables(SID sid, String tableSetDSN, List tablesToBeDeployed, int crmVersion) throws ApplicationException;

	public void deployMetadataTables(SID sid, String libref, String dbmsSchema, int crmVersion) throws ApplicationException;

	public void deployMetadataTables(SID sid, String libref, String dbmsSchema, List tablesToBeDeployed, int crmVersion) throws ApplicationException;

	public void deployMetadataTables(SID sid, String libref, String dbmsSchema, List tablesToBeDeployed, boolean usePreallocatedIndexes, int crmVersion) throws ApplicationException;
	
	/**
	 * Only DSN forms exist here; the second overload limits creation to a list of tables.
	 */
	public void createMetadataTables(SID sid, String tableSetDSN, int crmVersion) throws ApplicationException;

	public void createMetadataTables(SID sid, String tableSetDSN, List tablesToBeCreated, int crmVersion) throws ApplicationException;
	
	/**
	 * The variable, its type and its table are all passed as strings, alongside the DSN and CRM
	 * version.
	 */
	public void createVarMetadata(SID sid, String tableSetDSN, String varName, String varType,String tabName, int crmVersion) throws ApplicationException;
	
	/**
	 * Validates by table set and map name, while the next method takes a URL; both return a
	 * String.
	 */
	public String validateInformationMap(SID sid, String tableSetName, String informationMapName) throws ApplicationException;

	public String validateInformationMapUrl(SID sid, String informationMapUrl) throws ApplicationException;

	public List getMetadataTableTypes(SID sid) throws ApplicationException;

	/**
	 * These three lookups take an information map name rather than a URL, and return a String.
	 */
	public String getContactHistoryTable(SID sid, String informationMapName)  throws ApplicationException;
	
	public String getResponsesTable(SID sid, String informationMapName) throws ApplicationException;

        public String getPresentedTreatmentTable(SID sid, String informationMapName) throws ApplicationException;
	
	/**
	 * Takes a URL, unlike the name-based table lookups above.
	 */
	public SubjectMetaData getSubjectMetaData(SID sid, String informationMapUrl) throws ApplicationException;

	/**
	 * The display labels are passed as an array alongside the SQL text.
	 */
	public MASqlInterface createMASql(SID sid, String sql, String[] displayLabels) throws ApplicationException;
	
	public String getLibnameStatement(SID sid, String libref) throws ApplicationException;

	public String getMATablesLibname(SID sid) throws ApplicationException;

	public String getLogicalServerName(SID sid) throws ApplicationException;

	public String getBaseSasServerFQID(SID sid) throws ApplicationException;

	/**
	 * The parameter is a table name.
	 */
	public List getSubjectVariableList(SID sid, String tablName) throws ApplicationException;
	
	public String getTableName(SID sid, String infoSource) throws ApplicationException;
	
	/**
	 * Answers for a list of VarDataDO objects.
	 */
	public boolean isSameTable(SID sid, List varDataDOList) throws ApplicationException;
	
	/**
	 * Takes a query and a map of the types that createMAQuery and createMAMap return, plus a flag
	 * for distinct rows, and returns a long.
	 */
	public long executeMAQuery(SID sid, MAQueryInterface maQuery, MAMapInterface maMap, boolean distinct) throws ApplicationException;
	
	/**
	 * Creating, deleting and fetching calculated items all carry a session id; the list form below
	 * creates several at once.
	 */
	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String sessionId) throws ApplicationException;

	public List createCalculatedItems(SID sid, List calculatedItemDOs, String sessionId) throws ApplicationException; 
	
	public void deleteCalculatedItem(SID sid, VarInfoDO calculatedItemVarInfoDO, String sessionId) throws ApplicationException;
	
	/**
	 * Takes only the session id, not a particular item.
	 */
	public void deleteAllCalculatedItems(SID sid, String sessionId) throws ApplicationException;
	
	/**
	 * Checks a calculated item without a session id and reports through a ProblemReport.
	 */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItemDO) throws ApplicationException;
	
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO calculatedItemVarInfoDO, String sessionId) throws ApplicationException;

	/**
	 * Counted for one information map name and returned as a long.
	 */
	public long getTotalSubjectCount(SID sid, String infoMapName) throws ApplicationException;

        /** Clears the cache for all information maps */
	public void clearCache(SID sid) throws ApplicationException;

        /** Clears the cache for the supplied information map. */
	public void clearCache(SID sid, String infomap) throws ApplicationException;

	/**
	 * Takes fully qualified table names and a verbose flag.
	 */
	public void deleteHoldingTable(SID sid, List fullyQualifiedHoldingTableNames, boolean verbose) throws ApplicationException;
	
	/**
	 * The name form returns a List, while the URL form below returns a String.
	 */
	public List verboseInformationMap(SID sid, String informationMapName) throws ApplicationException;
	
	public String verboseInformationMapText(SID sid, String informationMapUrl) throws ApplicationException;
	
	/**
	 * Returns true if the Information Map is mapped to a contact history table
	 * @param sid
	 * @param informationMapName
	 * @return boolean
	 */
	public boolean isContactHistoryMapped(SID sid, String informationMapName) throws ApplicationException;

	/**
	 * Returns true if the Information Map is mapped to a Inbound History table
	 * @param sid
	 * @param informationMapName
	 * @return boolean
	 */
	public boolean isInboundContactHistoryMapped(SID sid, String informationMapName) throws ApplicationException;
	/**
	 * Returns true if the Information Map is mapped to a Response History table
	 * @param sid
	 * @param informationMapName
	 * @return boolean
	 */
	public boolean isResponseTableExists(SID sid, String informationMapName) throws ApplicationException;
	
	public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid, String informationMapUrl) throws ApplicationException;

	/**
	 * diagnoseInformationMap - provide diagnostic checks on various aspects of an information map. 
	 * 
	 * The diagnostic check returns a List of ProblemReport objects, one for each deviation from what is expected. If no problems are
	 * detected the list will contain a single synopsis ProblemReport. There is a ProblemReport for each deviation so that
	 * the report can be used to drive the logic built into the front end, or for typical error logging and reporting to the end user. 
	 * 
	 * @param sid
	 * @param informationMapUrl - required; url of the information map
	 * @return List of <ProblemReport>
	 * @throws ApplicationException
	 */
	public List diagnoseInformationMap(SID sid, String informationMapUrl, boolean unmappedDataElements, boolean derivedColumnsDoubleMapped) throws ApplicationException;
	
	/**
	 * The variable names come as one String but their types as an array, together with the SQL for
	 * the table.
	 */
	public TableDataDO getTableColumnsData(SID sid, String variablesNames,
			String[] variablesTypes,String tableSQL) throws ApplicationException;
	
	/**
	 * Takes a subject id, maps and lists named for columns, where clauses and ordering, and three
	 * data pattern arguments, and returns a List.
	 */
	public List getIBDataPatterns(SID sid, String subjectId, Map columnsNamesViewMap, Map whereClauseMap, Map sqlAndMap, List columns, Map columnsUniqueMap, List orderByClause, DataPatternDO selectPattern, DataPatternDO listOfColumns, List otherDataPatterns) throws ApplicationException;
	
	/**
	 * Has the same parameters as createCalculatedItem.
	 */
	public VarInfoDO createIBCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String sessionId) throws ApplicationException;
	
	public boolean useFilteredTableExport(SID sid) throws ApplicationException;
	
	/**
	 * Takes a filtered table name and a column list.
	 */
	public List getInvalidVarInfoIDs(SID sid, String filteredTableName, List columnList) throws ApplicationException;
	
	public void createDummyVarInfoDOs(SID sid, String invalidTypeForCol, List columnList) throws ApplicationException;

	/**
	 * Has no SID parameter, unlike most methods here.
	 */
	public void setAllowAudit(boolean allowAudit) throws ApplicationException;
	
	public boolean isCalculatedItemReferenced(SID sid, String calculatedItemID) throws ApplicationException;

	public String createCompatibleVarInfoID(SID sid, String varInfoID) throws ApplicationException;

	/**
	 * This method and the two after it take a list of calculated item ids and no session id.
	 */
	public void releaseCalculatedItems(SID sid, List calculatedItemIdList) throws ApplicationException;

	public void checkExistenceOfCalculatedItems(SID sid, List calculatedItemIdList) throws ApplicationException;

	public void refreshCalculatedItems(SID sid, List calculatedItemIdList) throws ApplicationException;

	/**
	 * The flags are Boolean objects rather than primitives.
	 */
	public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List calculatedItemIds, Boolean keepSession, Boolean verbose) throws ApplicationException;
	
	/**
	 * Takes a session id and a Set of calculated item ids.
	 */
	public void updateAllSessionCalcItemReferences(SID sid, String sessionId, Set calculatedItemIdSet) throws ApplicationException;

	public List identifyCalculatedItems(SID sid, List sourceCalculatedItems, Boolean verbose) throws ApplicationException;

	public String formatReferencedSessions(SID sid, String calculatedItemIdList) throws ApplicationException;

	/**
	 * Takes an untyped payload and no SID, and returns a Boolean object.
	 */
	public Boolean logThis(Object payload) throws ApplicationException;

	/**
	 * Takes a Locale together with a ReportExportDO.
	 */
	public void consumePromptResponse(SID sid, Locale languageSupport, ReportExportDO reportExportDO) throws ApplicationException;

	/**
	 * Takes serialized input and output variable lists and a map of calculated items, and returns
	 * a String.
	 */
	public String adjustSerializedOutputColumns(SID sid, Locale languageSupport, String serializedVarInfoList, String outputSerializedVarInfoList, Map calcItemsList) throws ApplicationException;
	
	/**
	 * The table name filter is a List and the library filter a MAConst.LibRef; the result is a
	 * single ProblemReport.
	 */
	public ProblemReport updateRegisteredTables(SID sid, Boolean limitedByTime, MAConst.LibRef libNameFilter, List tableNameFilter) throws ApplicationException;
}
