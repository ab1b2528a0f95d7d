package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterSet;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRulesContainer;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import java.util.LinkedHashSet;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.text.SASDateTimeFormat;
import java.rmi.RemoteException;
import java.util.Date;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import java.text.MessageFormat;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import java.util.HashSet;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.services.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.services.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.services.sql.SqlRunner;
import com.ralnoro.analytics.crm.services.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.sql.ExecForbidTableUpload;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserContextInterface;
import java.sql.ResultSetMetaData;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupportFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Reason;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {

    private static final long serialVersionUID = 2L;

    /** name of the artificial column that flags a NULL grouping value
     */
    private static final String NULL_COLNAME = "ISNULL1";


    private enum CaseFilterType {
        NORMAL,
        NOTNULL_COUNTDISTINCT,// don't apply the case filter
        FORCE_NOTNULL,// the case expression always returns 0 (not null)
        FORCE_NULL,// the case expression always returns 1 (is null)
    }

    /**
     * NORMAL builds the real IS NULL test on the grouping item. The FORCE values replace it with a
     * constant.
     */
    private CaseFilterType _caseFilterType = CaseFilterType.NORMAL;


    /**
     * Distinct powers of two, so several flags can be combined in one int.
     */
    private static final int DBG_FAIL_JOIN  	  = 1;
    private static final int DBG_FAIL_NJ_UPLOAD   = 2;
    private static final int DBG_FAIL_NJ_NUPLOAD  = 4;


    private Log _log = null;
    private Log _sqlLog = null;

    /**
     * Static, so it is shared by every instance in the class loader rather than one per object.
     */
    private static Object _lockObject = new Object();

    /** String, name of the SAS server
     */
    private String _serverName;

    /** String, name of libname that holds Meta data objects
     */
    private String _MAMetaLibname;


    /** ConnectionInterface
     */
    private ConnectionInterface _conn;

    /** String, SQL data to be sent to the server
     */
    private String _sql;

    /** String, url of the information map
     */
    private String _mapUrl = null;

    /** String, Unique name of this object
     */
    private String _name;

    /** long, how many table rows were included in the filter table, table wide
     */
    private long _count = -1;

    /**  String,
     */
    private String _member;

    /** DataPatternFilter
     */
    private DataPatternFilter _filter = null;

    /** DataPatternFilter, optional refinement to be applied the the initial subject filter
     */
    private DataPatternFilter _refinementFilter = null;

    /** MATableSet
     */
    private MATableSet _ts;

    /** List
     */
    private List _outputVarsList;

    /** MASession for this MAIQService object
     */
    private MASessionInterface _maSession;

    /** SessionContextInterface
     */
    private SessionContextInterface _sessionPfs;

    /** SID
     */
    private SID _sessionId;

    /** String
     */
    private String _userId;

    /** String
     */
    private String _subjectId;

    /** Table Data
     */
    private TableDataDO _data;

    private boolean _isGetDataAsync = false;

    /** List
     */
    private List _sortDataList;


    /** generate SQL (as opposed to submitting the SQL to SAS
     */
    private boolean _isSqlGenerationOnly = false;

    /** SID used on most iquery calls
     */
    private SID _sid;

    /** indicates the object is used for Marketing Automation Reporting purposes
     */
    private boolean _isReporting = false;

    /** used to capture elapsed timings
     */
    private StopWatch _watch = new StopWatch();

    /** saved Connection
     */
    private ConnectionInterface _connectionSave;

    /** flag indicates if the upload of the hash and keys was successfull
     */
    private boolean _uploadHTStatusOK = false;

    /** List, Strings of the SAS tables uploaded by this instance
     */
    private List _uploadHTNames = null;

    /** String, cache of libname from server
     */
    private String _libStmt;

    /** String, cache of engine to upload data with
     */
    private String _engine;

    /** String, cache of database connect string from server
     */
    private String _connectStmt;

    private String _tempMember;

    /** int indentifier used to prevent two parallel engine sessions using the
     * upload table
     */
    private static int _uploadIndex = 0;

    /** String, name of temporary dbms library.  May not be qualified.
     */
    private String _dbtmplib;

    /** boolean true if this is a Marketing Automation APM information map
     */
    private boolean _isMAMap = false;

    /** FilterOptimizer, used to optimize the query if the dom is modified.
     */
    private FilterOptimizer _optimizer = null;

    /** boolean indicates to preserve the _tempMember after the query completes
     */
    private boolean _preserveRows = false;

    /** Map, A map of macro names:values.
     */
    private Map _macroVarsMap = new HashMap();

    /** InformationMap to run the SQL against.
     */
    private InformationMap _infoMap = null;

    /** boolean to restrict the query generation process to this table set only.
     *  by default this is false.
     */
    private boolean _sameTable = false;

    /** The _postOptimizationFilter is a MADataPatternBaseInterface object that is applied AFTER the filter optimizer.
     */
    private MADataPatternBaseInterface _postOptimizationFilter = null;

    /** list of other DataTable's to generate the 'EXISTS ()' queries against.
     */
    private List _exDataTables = null;

    /** maps DataTable object's as the key and DataPatternFilter objects as the value.
     */
    private Map _subjectRefinementFilters = null;

    /** maps DataTable object's as the key and String (sas libname.member) as the value.  This allows you
     *  to replace the contents of a table with another.
     */
    private Map _replacementItemTables = null;

    /** should the map be returned to the pool.
     */
    private boolean _returnMapToPool = true;

    /** The Map Context
     */
    private InformationMapContextInterface _infoMapContext = null;

    /** String the the serialized query that can be reused, useful for refinements
     */
    private String _serializedQuery = null;

    public MAIQService() throws ApplicationException{
    }

    /**
     * Only the SID is stored. The user id, session and map URL are looked up lazily from it when
     * first needed.
     */
    public MAIQService(SID sid) throws ApplicationException{
        setSid(sid);
    }

    public MAIQService(SID sid, String subjectId) throws ApplicationException{
        setSid(sid);
        setSubjectId(subjectId);
    }


    public String getName(){
        return _name;
    }

    public void setName(String name){
       _name = name;
    }

    /**
     *  Sets the map context, releasing the map held by the previous context.
     */
    public void setInformationMapContext(InformationMapContextInterface iface) throws ApplicationException{
        // Compared by identity. Passing the current context again does nothing and keeps the map
        // held by it.
        if (iface != _infoMapContext){
            // The map is released to the old context before switching, and then cleared so it is
            // not later released to the new one.
            if (null != _infoMapContext && null != _infoMap) {
                getLog().warn("Trading Information Map Contexts (untested)");

                // if objects are held by the context and someone is again using it
                // must free the current map before set the new context
                _infoMapContext.releaseInformationMap(this, _infoMap);
                // Cleared so the next map lookup goes through the new context.
                _infoMap = null;
            }
            _infoMapContext = iface;
        }
    }

    public InformationMapContextInterface getInformationMapContext(){
        return _infoMapContext;
    }


    /**
     *  Returns the user name for the SID, looked up once and cached.
     */
    public String getUserId() throws ApplicationException{
        // Cached after the first lookup. setUserId can preset or replace it, and a null user name
        // is looked up again on every call.
        if (_userId == null){
            _userId = MASessionHelper.getMAUser(getSid()).getUserName();
        }
        return _userId;
    }


    public void setUserId(String userId){
        _userId = userId;
    }

    /**
     * attributes
     */
    public SID getSid(){
        return _sid;
    }

    /**
     * attributes
     */
    public void setSid(SID sid){
       _sid = sid;
    }

    /**
     * attributes
     */
    public String getSubjectId(){
        return _subjectId;
    }

    /**
     * attributes
     */
    public void setSubjectId(String subjectId){
        _subjectId = subjectId;
    }

    /**
     * attributes
     */
    public DataPatternFilter getFilter(){
        return _filter;
    }

    /**
     * attributes
     */
    public void setFilter(DataPatternFilter filter){
       _filter = filter;
    }

    /**
     * attributes
     */
    public void setPostOptimizationFilter(MADataPatternBaseInterface filter){
        _postOptimizationFilter = filter;
    }

    /**
     * attributes
     */
    public void setRefinementFilter(DataPatternFilter refinementFilter){
       _refinementFilter = refinementFilter;
    }

    /**
     * attributes
     */
    private MADataPatternBaseInterface getRefinementFilter(){
       return _refinementFilter;
    }

    /**
     *  Map of DataTable objects and their refinement filters.
     */
    public void setSubjectRefinementFilters(Map filters){
        _subjectRefinementFilters = filters;
    }

    /**
     *  Map of DataTable objects and their refinement filters.
     */
    private Map getSubjectRefinementFilters(){
        return _subjectRefinementFilters;
    }

    public void setReplacementItemTables(Map filters){
        _replacementItemTables = filters;
    }

    private Map getReplacementItemTables(){
       return _replacementItemTables;
    }


    /**
     * attributes
     */
    public MATableSet getTableSet(){
        return _ts;
    }

    /**
     *  attributes
     */
    public void setTableSet(MATableSet ts){
       _ts = ts;
    }

    /** set the pre-serialized query
     */
    public void setSerializedQuery(String query){
        _serializedQuery = query;
    }

    public String getSerializedQuery(){
        return _serializedQuery;
    }

    /**
     * status attributes
     */
    public long getCount(){
        return _count;
    }

    /**
     * status attributes
     */
    public void setCount(long count){
        _count = count;
    }


    /**
     * status attributes
     */
    public String getMember(){
        return _member;
    }

    /**
     * status attributes
     */
    public void setMember(String member){
       _member = member;
    }

    /**
     * Gets the outputVarsList attribute, a List of DataPatternVar objects
     */
    public List<DataPatternVar> getOutputVarsList(){
        return _outputVarsList;
    }

    /**
     * Sets the outputVarsList attribute, a List of DataPatternVar objects
     */
    public void setOutputVarsList(List outputVarsList){
        _outputVarsList = outputVarsList;
    }

    /** attributes
     */
    public String getMapUrl() throws ApplicationException{
        // Looked up only while null. setMapUrl(null) forces a fresh lookup on the next call.
        if (_mapUrl == null){
            _mapUrl = DataPatternManager.getInstance().getInformationMapUrl(getSid());
        }
        return _mapUrl;
    }

    public void setMapUrl(String mapUrl){
       _mapUrl = mapUrl;
    }


    /**
     *  Sets whether the information map is returned to the pool.
     */
    public void setReturnMapToPool(boolean returnToPool){
        _returnMapToPool = returnToPool;
    }

    /**
     *  see setReturnMapToPool()
     */
    public boolean isReturnMapToPool(){
        return _returnMapToPool;
    }


    /**
     * 	Returns the SessionContext object provided by the MASession API.
     */
    public SessionContextInterface getSessionContext() throws ApplicationException{
        // The session context and the session id are cached together. _sessionId is filled here,
        // the first time the context is requested.
        if (_sessionPfs == null){
            _sessionPfs = getMASession().getSessionContext();
            _sessionId = getMASession().getSessionId();
        }
        return _sessionPfs;
    }

    /**
     *  tries to get the MASession based on the SID of the object.
     */
    private MASessionInterface getMASession() throws ApplicationException{
        if (null == _maSession) {
            _maSession = MASessionHelper.getMASession(getSid());
        }
        return _maSession;
    }


    /** Get the string settings from the map object and populate the current object.
     */
    public void setupInformationMapUrl(MAInformationMap maInfoMap) throws ApplicationException{
        // Fills all three cached values at once, so the lazy lookups in getMapUrl, getServerName
        // and getMAMetaLibname are then skipped.
        _mapUrl = maInfoMap.getInformationMapUrl();
        _serverName = maInfoMap.getSasServerName(getSid());
        _MAMetaLibname = maInfoMap.getMAMetaLibname();
    }


    /**
     *  Return the name of the target META SAS server.
     */
    String getServerName() throws ApplicationException{
        if (_serverName == null){
            _serverName = DataPatternManager.getInstance().getSasServerName(getSid());
        }
        return _serverName;
    }

    /**
     *  Returns the name of the libname that holds the Meta data objects.
     */
    String getMAMetaLibname() throws ApplicationException{
        if (_MAMetaLibname == null){
            _MAMetaLibname = DataPatternManager.getInstance().getMAMetaLibname(getSid());
        }
        return _MAMetaLibname;
    }

    /** see getMAMetaLibname()
     *
     */
    void setMAMetaLibname(String libname){
        _MAMetaLibname = libname;
    }

    /** see getMAMetaLibname()
     *
     */
    void refreshMAMetaLibname() throws ApplicationException{
        // Clearing first forces getMAMetaLibname to look the value up again instead of returning
        // the cached one.
        setMAMetaLibname(null);
        getMAMetaLibname();
    }


    /**
     *  Returns the reports state of this object.
     */
    public boolean isReporting(){
       return _isReporting;
    }

    /**
     *  Sets/clears the reports state of this object.
     */
    public void setReporting(boolean isReporting){
       // Reporting also turns preserve rows on or off. A setPreserveRows call made earlier is
       // overwritten by this one.
       _isReporting = isReporting;
       setPreserveRows(isReporting);
    }


    /**
     *  Returns true if this is a Marketing Automation information map.
     */
    public boolean isMAMap(){
       return _isMAMap;
    }

    /**
     *  Sets/clears the Marketing Automation information map state of this object.
     */
    public void setMAMap(boolean isMAMap){
       _isMAMap = isMAMap;
    }


    /**
     * On failure the error is only logged and null is returned. Because the cache stays null, the
     * next call retries the lookup.
     */
    private String getEngine(){
        try{
            if (_engine == null){
                _engine = DataPatternManager.getInstance().getEngineForSubject(getSid(), getSubjectId());
            }
        }
        catch (ApplicationException ae) {
            getLog().error(ae.getMessage());
        }
        return _engine;
    }

    /**
     * Same caching as getEngine, but a failure is logged only as a warning, and only when warnings
     * are enabled.
     */
    private String getLibStmt(){
        try {
            if (_libStmt == null){
                _libStmt = DataPatternManager.getInstance().getLibnameForSubject(getSid(), getSubjectId());
            }
        }
        catch (ApplicationException ae) {
            if (getLog().isWarnEnabled()){
                StringBuffer stb = new StringBuffer();
                stb.append("in MAIQService#getLibStmt, ignoring exception:");
                stb.append(ae.getMessage());
                getLog().warn(stb);
            }
        }
        return _libStmt;
    }

    /**
     * Same caching and retry behaviour as getEngine. A failure is logged and yields null.
     */
    private String getConnectStmt(){
        try{
            if (_connectStmt == null){
                _connectStmt = DataPatternManager.getInstance().getConnectStmtForSubject(getSid(), getSubjectId());
            }
        }
        catch (ApplicationException ae) {
            getLog().error(ae.getMessage());
        }
        return _connectStmt;
    }


    /** turn on/off table upload on all the filters and table sets
     *
     */
    public void setUploadTS(boolean isUpload) throws ApplicationException{
        // Applies the flag to the filter, the table set, the refinement filter, and every filter
        // found in both maps.
        setUploadTSOn(getItemsToExecuteOn(), isUpload);
    }

    /**
     *  get a list of all objects that generate table links (from or sub select)
     */
    private List<Object> getItemsToExecuteOn()throws ApplicationException{
        // Entries may be null when a filter, table set or map was never set. The helpers skip them
        // because instanceof is false for null.
        List<Object> rv = new ArrayList<Object>(6);
        rv.add(getFilter());
        rv.add(getTableSet());
        rv.add(getSubjectRefinementFilters());
        rv.add(getReplacementItemTables());
        rv.add(getRefinementFilter());
        return rv;
    }

    /**
     *  apply setUploadTS() to the target object
     */
    private void setUploadTSOn(Object target, boolean isUpload)throws ApplicationException{
        // Walks Maps (values only, keys ignored) and Lists recursively. Any other type is silently
        // skipped, including null and the String values of the replacement table map.
        if (target instanceof DataPatternFilter){
            ((DataPatternFilter)target).setUploadTS(isUpload);
        }
        else if (target instanceof MATableSet){
            ((MATableSet)target).setUploadTS(isUpload);
        }
        else if (target instanceof java.util.Map){
            Iterator iter = ((java.util.Map)target).values().iterator();
            while(iter.hasNext()){
                setUploadTSOn(iter.next(), isUpload);
            }
        }
        else if (target instanceof java.util.List){
            List<Object> objects = (List)target;
            for(Object item : objects){
                setUploadTSOn(item, isUpload);
            }
        }
    }

    public void setForceSelectIn(boolean force) throws ApplicationException{
            setForceSelectInHelper(getItemsToExecuteOn(), force);
	 }

    /**
     *  apply setForceSelectIn() to the target object
     */
    private void setForceSelectInHelper(Object target, boolean force) throws ApplicationException{
        // Same traversal as setUploadTSOn: Map values and List elements are walked, and anything
        // else, null included, is ignored.
        if (target instanceof DataPatternFilter){
            ((DataPatternFilter)target).setForceSelectIn(force);
        }
        else if (target instanceof MATableSet){
            ((MATableSet)target).setForceSelectIn(force);
        }
        else if (target instanceof java.util.Map){
            Iterator iter = ((java.util.Map)target).values().iterator();
            while(iter.hasNext()){
                setForceSelectInHelper(iter.next(), force);
            }
        }
        else if (target instanceof java.util.List){
            List<Object> objects = (List)target;
            for(Object item : objects){
                setForceSelectInHelper(item, force);
            }
        }
    }


    /** Returns the 'preserve rows from previous query or generate new table' setting
     *
     *  true only if set on this object and enabled for the SID.
     */
    boolean isPreserveRows() throws ApplicationException{
        // True only when both this object's flag and the setting for the SID are on.
        return _preserveRows && DataPatternManager.getInstance().isPreserveRows(getSid());
    }

    /** Sets the 'preserve rows from previous query or generate new table' setting
     *
     *  _preserveRows
     */
    void setPreserveRows(boolean preserveRows){
        _preserveRows = preserveRows;
    }

    /** Returns whether query generation is restricted to this table set
     *
     *  _sameTable
     */
    boolean isSameTable(){
        return _sameTable;
    }

    /** Sets whether query generation is restricted to this table set
     *
     *  _sameTable
     */
    void setSameTable(boolean sameTable){
        _sameTable = sameTable;
    }

    /** creates the needed dataitems to get a distinct count of key id values when the
     *  grouping data item is a measure.
     */
    private DataSelection distinctCountDataItemsForMeasure(
        InformationMap informationMap,
        DataSelection ds,
        DataItem bItem,
        boolean isSingleKey,
        DataItem groupingDataItem)
    throws ApplicationException, MetadataException{

        List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());

        //
        // get the distinct count value for this attribute when the group by is a measure/fact
        //
        if (isSingleKey){

            // include the metadata data item
            bItem.setResultSetID("INNER_MEASURE");
            bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
            bItem.setUsage(DataItemActionType.USAGE_AGGREGATE);

            DataItem idDataItem = null;

			// use the first output variable
            Iterator it = outVarsList.iterator();
            if (it.hasNext()){
                String keyId = ((DataPatternVar)it.next()).getId();
                idDataItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
            }

			// build QRS
			//
			// select id, count(1) from subselect group by id

            // make reference business data item to the table key
            DataItem item = ds.newDataItemReference(idDataItem);
            item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
            item.setUsage(DataItemActionType.USAGE_CATEGORY);
            item.setResultSetID("ID1");
            ds.addBusinessItem(item);
            ds.addResultItem(item, Role.COLUMN);

            //  add the subject filter to the query
            if (_filter != null){
                // This is stored in the field, not a local, because the non-measure path of
                // distinctCountDataItems reads _optimizer. A later call on this object reuses the
                // optimizer built here.
                _optimizer = IQueryUtil.getFilterOptimizer(informationMap, getSid(), getSubjectId());
                // The last argument is true unless query generation is restricted to this table
                // set.
                List filterList = _filter.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, !isSameTable());
                ds.setFilters(filterList);
            }

			// increase the levels
			//
			//  select	main.grouper,
			//  		count(keyId)
			//  from	{subselect linking the keyId to the table/attribute}
			//  group by main.grouper

			ds = IQueryUtil.wrapSelectionWithNewSelection(ds);

			// set the need properties of the first column
			DataItem groupItem = (DataItem) ds.getResultItems().get(0);
            // The wrapper's result items follow the inner selection's column order. Item 0 is used
            // as the grouping column and item 1 as the counted column (the key reference ID1,
            // added last to the inner selection). For example, group A with keys 7 and 9 gives the
            // row (A, 2). Reordering the inner columns would swap these roles.
            groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
            groupItem.setResultSetID("GROUP1");

            DataItem countItem = (DataItem) ds.getResultItems().get(1);
            countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
            Function countFunction = informationMap.getServerProperties().getFunctionByNameID(FunctionNameID.COUNT);
            countItem.setAggregationType(countFunction);
            countItem.setResultSetID("COUNT1");
        }

        //
        // get the list of all the matching rows when the grouping measure is a measure/fact
        //
        else{
            // enable the aggregate and detail usages and add every key data item
            bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
            bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
            bItem.setUsage(DataItemActionType.USAGE_AGGREGATE);

            Iterator it = outVarsList.iterator();
            while(it.hasNext()){

                String keyId = ((DataPatternVar)it.next()).getId();
                DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);

                // make reference business data item to the table key
                DataItem keyDataItem = IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
                keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
                keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
            }
        }
        return ds;
    }

    /**
     *  creates the needed dataitems to get a distinct count of key id values per grouping category.
     */
    private DataSelection distinctCountDataItems(
        InformationMap informationMap,
        DataSelection ds,
        DataItem bItem,
        boolean isSingleKey,
        DataItem groupingDataItem)
    throws ApplicationException, MetadataException{

        // if the grouping variable is a measure, create a new query that counts the data item
        if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE){
            return distinctCountDataItemsForMeasure(informationMap, ds, bItem, isSingleKey, groupingDataItem);
        }

        String dataItemID_Subject = null;

        // The first variable is the key for the single-key count. All of them are used for the row
        // list.
        List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());

        //
        // get the distinct count value for this attribute
        // main.category, count(distinct <<keyId>>)
        //
        if (isSingleKey){

            Iterator it2 = outVarsList.iterator();
            if (it2.hasNext()){
                dataItemID_Subject = ((DataPatternVar)it2.next()).getId();
            }

			// must determine if we are generating distinct count(keyId) or a count(*) expression
            boolean isCountDistinct = (null != dataItemID_Subject &&
                                       (CaseFilterType.NORMAL == _caseFilterType ||
                                        CaseFilterType.NOTNULL_COUNTDISTINCT == _caseFilterType )
                                       );

            // return only the distinct values
            if (!isCountDistinct){
                ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
            }

            // The grouping item is forced to category usage only, so the count is computed per
            // grouping value rather than aggregated over it.
            bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, false);
            bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, false);
            bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
            bItem.setUsage(DataItemActionType.USAGE_CATEGORY);

            // create count(distinct keyId) or count(*)
            StringBuilder expression = new StringBuilder(128);
            // Builds "count(distinct <<K>>)" for key id K, or "count(*)". The <<id>> form refers
            // to a data item by its ID.
            expression.append("count(");
            if (isCountDistinct){
                expression.append("distinct <<");
                expression.append(dataItemID_Subject);
                expression.append(">>");
            }
            else{
                expression.append('*');
            }
            expression.append(')');

            ExpressionInterface exp = StringExpressionUtil.getInstance()
            							.newExpression( informationMap,
            							        			expression.toString(),
            							        			2,
            							        			ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

            RootDataItem item = ds.newDataItem();
            item.setExpression(exp);
            item.setResultSetID("COUNT1");
            ds.addBusinessItem(item);
            ds.addResultItem(item, Role.COLUMN);


            // Reuses the builder. Clearing it drops the count expression already turned into
            // COUNT1.
            expression.setLength(0);
            switch(_caseFilterType) {
            case NORMAL:
                // create case statement that returns 1 (one) if grouping category is NULL
                expression.append("case when <<");
                expression.append(bItem.getID());
                expression.append(">> IS NULL then 1 else 0 end");
                break;
            // NOTNULL_COUNTDISTINCT keeps count(distinct key) above but reports every group as not
            // null.
            case NOTNULL_COUNTDISTINCT:
            case FORCE_NOTNULL:
                // always return 0, ie "is not null (0)"
                expression.append((int)0);
                break;
            case FORCE_NULL:
                // always return 1, ie "is null (1)"
                expression.append((int)1);
                break;
            default:
                break;
            }

            // This expression is created in the scope of ds, while the count expression was
            // created against informationMap.
            exp = StringExpressionUtil.getInstance()
                            .newExpression( ds,
                                            expression.toString(),
                                            2,
                                            ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

            item = ds.newDataItem();
            item.setExpression(exp);
            item.setUsage(DataItemActionType.USAGE_CATEGORY);
            // This flag column is a category, so rows are grouped on it as well. A NULL grouping
            // value gets its own row with ISNULL1 = 1. For example, with NORMAL, keys (k1,A),
            // (k2,A), (k3,null) give (A, 2, 0) and (null, 1, 1).
            item.setResultSetID(NULL_COLNAME);
            ds.addBusinessItem(item);
            ds.addResultItem(item, Role.COLUMN);
        }

        //
        // get the list of all the matching rows
        //
        else{

            // enable the detail and category usages and add every key data item
            bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
            bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
            bItem.setUsage(DataItemActionType.USAGE_DETAIL);

            Iterator it2 = outVarsList.iterator();
            while(it2.hasNext()){

                String keyId = ((DataPatternVar)it2.next()).getId();
                DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);

                // make reference business data item to the table key
                IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
            }
        }

        //  add the subject filter to the query
        if (_filter != null){

            // _optimizer is not assigned in this method. It holds whatever was last assigned on
            // this object, and join widening below is skipped while it is null.
            List filterList = _filter.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, !isSameTable());
            ds.setFilters(filterList);

            if (null != _optimizer){
                // don't generate runtime topology
                ds = IQueryUtil.optimizeJoinWidening(_optimizer, ds, false);
            }
        }

        return ds;
    }


    /** checks the list to see if the any of the terms of the data item are an aggregate
     *  type.  If so, the output variables are put in varsMap by id.
     */
    private boolean checkGroupBy(Set columnList, HashMap dim, List outVarsList, Map varsMap) throws MetadataException{
        // The scan stops at the first column whose data item has aggregate usage. Ids missing from
        // dim are skipped, and every entry of columnList must be a String.
        boolean groupBy = false;
        Iterator it = columnList.iterator();
        while(it.hasNext() && !groupBy){
            String id = (String)it.next();
            DataItem item = (DataItem)dim.get(id);
            if ( null != item &&
                 item.getUsage() == DataItemActionType.USAGE_AGGREGATE){

                groupBy = true;
            }
        }

        // build the map now that we need to group by
        if (groupBy){
            // varsMap is filled only when grouping is needed. It is not cleared first, and a
            // repeated id keeps the last variable.
            Iterator iter = outVarsList.iterator();
            while(iter.hasNext()){
                DataPatternVar dpVar = (DataPatternVar)iter.next();
                varsMap.put(dpVar.getId(), dpVar);
            }
        }
        return groupBy;
    }


	
	/**
	 * Create the DataSelection object, which selects all of the variables in the column list.
	 * If a filter is present, a filter section is added to the DataSelection object. 
	 */
	DataSelection createDataSelection(InformationMap informationMap, Set columnList, String modelID, boolean isDistinctCounts) 
	                                  throws ApplicationException, MetadataException {
		DataItem           fItem = null;
		String             filterName = "";
		boolean			   isSingleKey = true;
		boolean            setResultSetId = true;
		      
		if (_filter != null && _filter.getVariable() != null) {
			filterName = _filter.getVariable().getId();
		}
		
		// Result set IDs are set on created items only for plain selections, never for distinct
		// counts or reporting.
		setResultSetId = (!isDistinctCounts && !isReporting());
		
		DataSelection ds = DataSelectionFactory.newDataSelection(informationMap);
		ds.setID(modelID);
		
		if (informationMap != null) {
			// The information map is read and changed below (refinement filter sets, holding
			// tables, removal of replaced selections), so the whole build holds its lock.
			synchronized (informationMap) {
				List<DataPatternVar> subjVarsList =
					DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
				
				// Zero or one subject output variable counts as a single key; distinct counts with
				// more keys get wrapped as a data source at the end.
				isSingleKey = (subjVarsList.size() <= 1);
				
				List           dil = informationMap.getObjects(false, DataItem.class);
				HashMap        idToItemMap = new HashMap(dil.size());
				
				Iterator iter = dil.iterator();
			     
				while (iter.hasNext()) {
			    	DataItem item = (DataItem) iter.next();
			    	
			    	idToItemMap.put(item.getID(), item);
			    }
			     
			    boolean        isSort = ((isDistinctCounts == false) && (getSortDataList() != null));
			    List           keyColumnList = new ArrayList();
			    DataSourceTable subjectTable = null;
			     
				Map            outNameMap = new HashMap();
				
				// From here on columnList holds replacement IDs in place of replaced keys, so
				// later lookups and the filter use the replaced IDs.
				columnList = processReplacementItems(columnList, idToItemMap, outNameMap);
				
				Map groupVarsMap = new HashMap(); // tracks which variables are actually used in the group by
				boolean groupBy = checkGroupBy(columnList, idToItemMap, subjVarsList, groupVarsMap);
		
				Iterator iter1 = columnList.iterator();
						     
				 while (iter1.hasNext()) {
					     String key = iter1.next().toString();
					     
					    key.trim();
					    DataPatternVar dpVar = IQueryUtil.getReplacementVar(informationMap, getSid(), getSubjectId(), key);
					    String outName = IQueryUtil.getOutputName(getSid(), key, outNameMap, true, dpVar);
					    
					     DataItem dataItem = (DataItem) idToItemMap.get(key);
					     
					     if (null != dataItem) {
					    	DataItem bItem;
					    	 
					    	if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_AGGREGATE,
					    				Role.COLUMN, setResultSetId, outName);
					    	} else if (groupBy && groupVarsMap.containsKey(key)) {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY,
					    				Role.COLUMN, setResultSetId, outName);
					    	} else {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, Role.COLUMN, setResultSetId, outName);
					    	}
						    					    	
					    	if (isDistinctCounts) {
						    	 // process distinct counts
						    	 ds = distinctCountDataItems(informationMap, ds, bItem, isSingleKey, dataItem);
					     	}
					     
						     // Matched case-insensitively; if several items match, the last one
						     // seen becomes the filter item.
						     if (dataItem.getID().equalsIgnoreCase(filterName)) {
						    	 fItem = dataItem;
						     }
						     
						     if (isSort == true) {
					    		 // The subject table comes from the first data item in column
					    		 // order and is reused for the sort.
					    		 if (subjectTable == null) {
					    			 subjectTable = IQueryUtil.getSubjectTable(dataItem);
					    		 }
					    		 
					    		 QualifiedColumn keyColumn = IQueryUtil.getKeyColumn(dataItem);
					    		 
					    		 if (keyColumn != null) {
					    			 keyColumnList.add(keyColumn);
					    		 }
					     	}
					     }	
				 }
			
			   //
			   // optimize all of our filtering in one place
			   //
			   DataSelection dsOrg = ds;
			   
			   // Built once per instance and reused by later calls and by the refinement filters.
			   if (null == _optimizer) {
				   _optimizer = IQueryUtil.getFilterOptimizer(informationMap, getSid(), getSubjectId());
			   }
			     
			   // handle subject refinements
			   processSubjectRefinementFilters(informationMap, ds, modelID);
			   
    		   if (_filter != null) {
					_filter.getIQFilter().logSelf(getName());
					
					// The filter is applied only when isDistinctCounts is false; isSort does not
					// change the call.
					if (isDistinctCounts == false && isSort == false) {
						ds = _filter.getIQFilter().createDataSelection(informationMap, ds, fItem, columnList,
							  getSessionContext(), setResultSetId,  getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
					} else if (isDistinctCounts == false) {	
						ds = _filter.getIQFilter().createDataSelection(informationMap, ds, fItem, columnList,
							  getSessionContext(), setResultSetId,  getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
					}
				} else if (getTableSet() != null) {
					ds = getTableSet().createFilterDataSelection(informationMap, ds, fItem, columnList, _optimizer, isPreserveRows(), !isSameTable());
				}
				
				//
				// the refinement filter is applied after the optimization
				//
				boolean doFilter = false;
				
				// A refinement filter always forces the NOT NULL filter. It stays in
				// _postOptimizationFilter for later calls on this instance.
				if (null != _refinementFilter) {
					_postOptimizationFilter = _refinementFilter;
					doFilter = true;
				}
				
				if (_postOptimizationFilter != null) {
					
					// Without a refinement filter, only add the NOT NULL filter when the
					// join path contains an outer join.
					if (false == doFilter) {
						List joins = null;
						
						// Any failure reading the join path leaves joins null, and then no NOT
						// NULL filter is added.
						try {
							 joins = ds.getEffectiveJoinPath();
							 
						} catch (Exception e) {}

		
						if ( null != joins) {

							// iterate the joins to look for a left, right or full join
							Iterator iter2 = joins.iterator();
									        
							// Stops at the first LEFT, RIGHT or FULL join; inner joins alone never
							// trigger the filter.
							while (iter2.hasNext() && !doFilter) {
								Object o = iter2.next();
										            
								if (o instanceof DataSource) {
									; // do nothing
								} else {
									try {
										Join join = (Join) o;
								      
										// A non-Join element makes the cast fail; that is logged
										// and the scan goes on.
										if (((Object) JoinType.LEFT).equals(join.getType()) ||
											((Object) JoinType.RIGHT).equals(join.getType()) ||
											((Object) JoinType.FULL).equals(join.getType())) {
											doFilter = true;
										}
									} catch (Exception e) {
										getLog().warn("Not filtering SUBJECT: Object retrieved was not a Join, was a " +
															o.getClass().getName());
								    }
								}
							}
						}
					}

    		      
					if (doFilter == true) {
						getLog().debug("Including NOT NULL filter");
						List filterList = null;
						
						if (_postOptimizationFilter instanceof MATableSet) {
							MATableSet tableSet = (MATableSet)_postOptimizationFilter;
							
							filterList = tableSet.createFilterList(informationMap, ds, null);
						} else if (_postOptimizationFilter instanceof DataPatternFilter) {
							DataPatternFilter dpf = (DataPatternFilter)_postOptimizationFilter;
							
							filterList = dpf.getIQFilter().createFilterList(informationMap, ds, fItem, null, isDistinctCounts);
						}
						
						if (null != filterList) {
							List newFilters = ds.getFilters();
							
							// A null filter list is replaced by the new filters; otherwise the new
							// filters are appended to the list the selection returned.
							if (null == newFilters) { // filter is null
								newFilters = filterList;
							} else {
								newFilters.addAll(filterList);
							}
						
							// Some selections reject new filters; they are then wrapped by a
							// relational query over dsOrg, the selection as it was before
							// filtering, and the filters are set on the wrapper.
							try {
								ds.setFilters(newFilters);
							} catch (UnsupportedOperationException e) {
								getLog().debug("Caught an exception adding filter, wrapping selection and adding filter.");
								
								List createdItems = new ArrayList(ds.getResultItems().size());
				    
								ds = DataSelectionUtilities.createDataSourceRelationalQuery(dsOrg, createdItems);
								
								try {
									ds.setFilters(newFilters);
								} catch (Exception ie) {
									getLog().error("Unable to add NOT NULL filter:", ie);
								}
							}
						}
					} else {
						getLog().debug("NOT including SUBJECT VALID filter");
					}
				}
				
			     if (isSort == true) {
			    	 List orderList = getSortOrderList(informationMap, ds, dil, false);
			    	 
			    	 if ((orderList != null) && (orderList.size() > 0)) {
			    		 ds = DataSelectionUtilities.getDataSelectionSortedByItems(ds, orderList, subjectTable, keyColumnList);
			    	 }
			     }
			     
			    // we have to reverse map this back to our data item
			    DataItem subjectTableItem = isPreserveRows() ? (DataItem) ds.getEffectiveResultItems().get(0) : 
			    											   (DataItem) idToItemMap.get(subjVarsList.get(0).getId());
			    // Preserving rows narrows every join towards the subject table. Without it the
			    // subject item is subjVarsList.get(0), so an empty list throws here.
			    IQueryUtil.JoinMode mode = isPreserveRows() ? IQueryUtil.JoinMode.ALL_TOWARDS_TABLE : IQueryUtil.JoinMode.NORMAL;
			    
			    IQueryUtil.narrowJoinsTowardsTable(ds, subjectTableItem, mode, this.getSqlLog());
			    
			    if (this.getMember() != null && getMember().length() > 0) { // for input tables
				    // An input-table member becomes a holding table whose ID is the selection ID
				    // plus "_HT".
				    ds = IQueryUtil.createHoldingTable(ds, informationMap, getMember(), ds.getID() + "_HT", false);
			    }
			     
			     // Reporting output goes through a temporary holding table unless the selection
			     // already creates one.
			     if (isReporting() && (!(ds instanceof CreateTableDataSelection)) && needAssign()) {
			         ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(),
			                                                  generateTempMember(ds), ds.getID(), false);
			     }
			     
			     // The multi-key distinct-count wrap keeps dsOrg; otherwise a replaced original
			     // selection is removed from the map.
			     if (isDistinctCounts && isSingleKey == false) {
			    	 ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(), true, true,
			    			 informationMap, IntelligentQueryMetadataServiceFactory.newService(), this.getSessionContext());
			     } else if (dsOrg != ds) { // remove the original selection
			    	 IQueryUtil.removeDS(this.getInformationMap(), dsOrg);
			     }		    	 
			}
		}
		
		return (ds);
    }
	
	/**
	 * Checks the columnList for replaceable items for profiling and summary.
	 */
	protected Set processReplacementItems(Set columnList, Map idToItemMap,
			Map outputNameMap) throws ApplicationException, MetadataException {
		// With no replacement context and no replacement tables the caller's set comes back
		// unchanged.
		Set         rv = columnList;
		CIInformationMapContext ciMapCtxt = IQueryUtil.getInfoMapContext(getInformationMap());
		
		if (null != ciMapCtxt) {
			// A LinkedHashSet copy keeps column order; a replacement ID is appended at the end,
			// not put where its key was.
			rv = new LinkedHashSet(columnList);
			
			 Iterator iter = columnList.iterator();
			 
			 while (iter.hasNext()) {
		    	 String key = iter.next().toString();    	
		    	 String id = ciMapCtxt.getReplacementID(getSid(), getSubjectId(), key);
		    	 
		    	 if (null != id) {
		    		 rv.remove(key);
		    		 rv.add(id);
		    		 
		    		 // we don't know the output name for the replacement item ahead of time, we must look it up.
		    		 DataItem replItem = IQueryUtil.getDataItemByName(getInformationMap(), id, true);
		    		 
		    		 if (null != replItem) {
		    			 outputNameMap.put(id, replItem.getResultSetID());
		    		 }
		    	 }
		     }
		}
		
		if (null != getReplacementItemTables()) {
			// Replacement tables change the information map's items, so the map is not returned to
			// the pool.
			setReturnMapToPool(false);
			
			rv = new LinkedHashSet(rv);
			
			 Iterator iter = columnList.iterator();
			 
			 while (iter.hasNext()) {
		    	 String key = iter.next().toString();
		    	 
		    	 MATableSet tableSet = (MATableSet) getReplacementItemTables().get(key);
		    	 
		    	 if (null != tableSet) {
		    		 tableSet.replaceInfoMapItemsFromTable(getInformationMap(), idToItemMap);
		    		 
		    		 String replKey = tableSet.getReplacementKey();
		    		 rv.remove(key);
		    		 rv.add(replKey);
		    		 
		    		 if (null != outputNameMap) {
			    		 // update our output name map
				    	 DataItem item = (DataItem) idToItemMap.get(replKey);
				    	 
				    	 // replKey must be in idToItemMap after replaceInfoMapItemsFromTable; a
				    	 // missing entry throws NullPointerException here.
				    	 outputNameMap.put(replKey, item.getResultSetID());
		    		 }
		    	 }
		     }
		}
		
		return(rv);
	}
	
	void processSubjectRefinementFilters(InformationMap informationMap,
			DataSelection ds, String modelID) throws ApplicationException, MetadataException {
		if (null != this.getSubjectRefinementFilters()) {
			// The map gets a new filter set below, so it is not returned to the pool.
			setReturnMapToPool(false);
			
			// The information map must implement FilterSetRulesContainer, or this cast throws.
			FilterSetRulesContainer fsrc = (FilterSetRulesContainer)informationMap;
			FilterSet filterSet = fsrc.newFilterSet();
			String newID = informationMap.generateIntraModelID("ExportFilterSet");
		
			filterSet.setIntraModelID(newID);
			filterSet.setLabel(newID);
			
			Iterator subjIter = this.getSubjectRefinementFilters().keySet().iterator();
			
			while (subjIter.hasNext()) {
				String refSubjId = subjIter.next().toString();
				
				List subjVarsList =
					DataPatternManager.getInstance().getOutputVariableList(getSid(), refSubjId);
		
				if (!subjVarsList.isEmpty()) {
					// The current subject filters the selection being built; other subjects get a
					// simple selection of their own.
					DataSelection subjectDS = (refSubjId.equalsIgnoreCase(this.getSubjectId())) ? 
												ds :
												IQueryUtil.getSimpleDS(this.getSid(), refSubjId,
																informationMap, modelID + refSubjId, true);
					
					// The first output variable of the subject names the table the rule is
					// attached to.
					DataPatternVar dpVar = (DataPatternVar) subjVarsList.get(0);
					DataItem tableItem = IQueryUtil.getDataItemByName(this.getInformationMap(), dpVar.getId(), true);
					DataSourceTable filteredTable = IQueryUtil.getSubjectTable(tableItem);
					
					FilterSetMember fsmember = (FilterSetMember) filteredTable;
									
					DataPatternFilter subjDPB = (DataPatternFilter) this.getSubjectRefinementFilters().get(refSubjId);
					
					
					// Table nodes in the refinement expression are switched to the filter method
					// before the filter list is built.
					subjDPB.getSQLExpression().executeOnNodes(new SQLExprExecInterface() {
							 public boolean isAbort() {
						    	 return(false);
						     }
						     
						     public void executeOn(final AbstractNodeDO node) throws ApplicationException {
					    		 if (node.isTableNode()) {
					    			 SQLTableSet tableSetNode = (SQLTableSet)node;
					    			 MATableSet tableSet = tableSetNode.getTableSet();

					    			 tableSet.setForceSelectIn(false);
					    			 tableSet.setUseFilterMethod(true);					    			 
					    		 }
						     }
						});
					
					List andList = subjDPB.getIQFilter().createFilterList(getInformationMap(), subjectDS, null, _optimizer, true);
					FilterSetRuleItems fsrItems = fsrc.newFilterSetRuleItems(andList, false);
	
					filterSet.setFilterSetRuleItems(fsmember, fsrItems);
				
				} else {
					// A refinement on a subject with no output variables is an error, not skipped.
					throw new ApplicationException("NO REFINEMENT ON SUBJECT - No subject variables for: " +
							refSubjId);
				}
			}
			
			// All subjects share one filter set with one rule per subject table, installed as the
			// general filter set.
			informationMap.addBusinessRule(filterSet);
			fsrc.setGeneralFilterSet(filterSet);
		}
	}
	
	/**
	 * Get the list of sorted data item references built from the SortData objects.
	 */
	private List getSortOrderList(InformationMap informationMap, DataSelection ds,
			List dil, boolean createDataItemRef) throws ApplicationException, MetadataException {
		List orderList = new ArrayList();
		
		if (getSortDataList() == null) {
			return (orderList);
		}
		
		Map dataItemMap = new HashMap();
		
		Iterator iter = dil.iterator();
		
		while (iter.hasNext()) {
			DataItem dataItem = (DataItem) iter.next();
			
			dataItemMap.put(dataItem.getID(), dataItem);
		}
		
		Iterator it = getSortDataList().iterator();
		
		while (it.hasNext()) {
			SortData sortData = (SortData) it.next();
			DataItemActionType dir;
			
			// Order code 1 sorts ascending, 2 descending; any other value means no sort.
			switch (sortData.getOrder()) {
			    case 1:
			        dir = DataItemActionType.SORT_ASCENDING;
			        
			    	break;
			    	
			    case 2:
			        dir = DataItemActionType.SORT_DESCENDING;
			        
			    	break;
			    	
			    default:
			        dir = DataItemActionType.SORT_NONE;
			        
			    	break;
			}
			
			DataPatternVar dpVar = sortData.getVar();
			DataItem dataItem = (DataItem) dataItemMap.get(dpVar.getId());
			
			// fall back to the variable used with the filter item
			if (dataItem == null && dpVar.isFilterItem()) {
				String var = dpVar.getVarUsedWithFilter();
				
				if (var != null) {
					dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
				}
			}
          	
			if (createDataItemRef) {
          	 	DataItem dataItemRef = IQueryUtil.createBusinessItem(ds, dataItem, Role.HIDDEN, false, null);
            
          	 	dataItemRef.setSortDirection(dir);
          	 	orderList.add(dataItemRef);
			} else {
				// Each sort item gets its own new DataSelection; the caller's selection is not
				// changed in this branch.
				ds = DataSelectionFactory.newDataSelection(informationMap);
			 
				DataItem dataItemRef = ds.newDataItemReference(dataItem);
				
				ds.addBusinessItem(dataItemRef);
				 
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
		}
		
		return(orderList);
	}
	
	private DataSelection createTodayMacroDS(DataSelection ds) throws MetadataException, ApplicationException {
		// With no macro variables the selection is returned unchanged.
		if (_macroVarsMap.size() > 0) {
			if (!(ds instanceof CreateTableDataSelection)) {
				ds = IQueryUtil.createHoldingTable(ds,
                        getInformationMap(),
                        generateTempMember(ds),
                        ds.getID(), false);
			}
        
			StringBuffer buf = new StringBuffer();
			
			buf.append("data _null_;\n");
			
			Iterator keys = _macroVarsMap.keySet().iterator();
			
			while (keys.hasNext()) {
				String name  = (String) keys.next();
				String value = (String) _macroVarsMap.get(name);
				
				// Emits one symputx call per entry, e.g. name X, value today() gives call
				// symputx("X", today());. The value goes in unquoted, so it must already be a
				// valid expression.
				buf.append("\tcall symputx(\"");
				buf.append(name);
				buf.append("\", ");
				buf.append(value);
				buf.append(");\n");
			}
			
			buf.append("run;\n");

			if (ds instanceof CreateTableDataSelection) {
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				
				ds1.setPreProcessingCommand(buf.toString());
			}
		}
        
		return(ds);
	}

	// builds the data item reference, optionally wrapped in a date function (and datepart for timestamps)
	private static String createDItemString(String dataItemID, String dateType,
			boolean isDateFunc, boolean isTS) {
		// For ("D1", "year", true, true) this gives "year(datepart(<<D1>>))", and with isTS false
		// "year(<<D1>>)". With isDateFunc false it is "<<D1>>", and dateType and isTS are ignored.
		return  ((isDateFunc ? dateType + "(" : "") + 
					 (isDateFunc && isTS ? "datepart(" : "") +
					  "<<" + dataItemID + ">>" +
					  (isDateFunc && isTS ? ")" : "") +
					(isDateFunc ? ")" : "")); 
     }

	/*
	 * generate the SAS group expression condition, which is used in the data
	 * item, using case .. end.
	 */
	String getGroupExpression(final List selectedValues, final String dateType,
			final DataPatternVar dpVar, final String dataItemID)
			throws ApplicationException {
		// Returns "" when selectedValues is null or empty. Otherwise it builds a SAS "case ...
		// end" whose when-clauses are tested in list order, so an earlier interval wins where
		// ranges overlap.
		String groupStr = "";
		if ((selectedValues != null) && (selectedValues.size() > 0)) {
			final boolean isDate = "Date".equals(dpVar.getType());
			final boolean isTS = dpVar.getSubType().equalsIgnoreCase("Timestamp") ;
			final boolean isToday = dateType != null
					&& dateType.equalsIgnoreCase("Today");
			final boolean isDateFunc = dateType != null
					&& !dateType.equalsIgnoreCase("Whole")
					&& !dateType.equalsIgnoreCase("Today");
			final StringBuilder buf = new StringBuilder(2048);
			buf.append("case ");
			Iterator iter;
			int counter = 0;
			final String dataItemString = createDItemString(dataItemID,
					dateType, isDateFunc, isTS);
			Object obj;
			IntervalLineItemDO filterDO;
			boolean hasMissingGroup = false;
			iter = selectedValues.iterator();
			// check whether a customized blank group is present
			while (iter.hasNext() && !hasMissingGroup) {
				obj = iter.next();
				if ((obj instanceof IntervalLineItemDO) && ((IntervalLineItemDO) obj).isMissingGroup()) {
					hasMissingGroup = true;
				}
			}
			iter = selectedValues.iterator();
			while (iter.hasNext()) {
				// The counter is bumped before the type check. Group numbers therefore follow list
				// positions, and a skipped non-interval entry still uses up a number.
				counter++;
				boolean isLower = false;
				boolean isUpper = false;
				obj = iter.next();
				if (!(obj instanceof IntervalLineItemDO)) {
					continue;
				}
				filterDO = (IntervalLineItemDO) obj;
				String lowerBoundOperator = filterDO
						.isLowerBoundInclusive() ? ">=" : ">";
				String upperBoundOperator = filterDO
						.isUpperBoundInclusive() ? "<=" : "<";
				Object lowerBound = filterDO.getLowerBound();
				Object upperBound = filterDO.getUpperBound();
				buf.append("\n\t");
				// Both bounds infinite means a catch-all group for every non-null value. isLower
				// and isUpper are set so that " then n" is still appended.
				if (FlowConst.INFINITE_BOUND.equals(lowerBound)
						&& FlowConst.INFINITE_BOUND.equals(upperBound)) {
					isUpper = true;
					isLower = true;
					buf.append("when ");
					buf.append(dataItemString);
					buf.append(" is not null");
					if (!hasMissingGroup && dpVar.isAllowBlankValue()) {
						// also put the missing values into this group
						buf.append(" or ");
						buf.append(dataItemString);
						buf.append(" is null");
					}

				} else {
					// Date bounds become SAS day numbers held as Double, so the Double branches
					// below emit them.
					if (lowerBound instanceof Date) {
						lowerBound = new Double(SASDateTimeFormat
								.javaDateToSASDate(((Date) lowerBound)
										.getTime()));
					}

					if (upperBound instanceof Date) {
						upperBound = new Double(SASDateTimeFormat
								.javaDateToSASDate(((Date) upperBound)
										.getTime()));
					}
				}

				if (lowerBound instanceof Double) {
					buf.append("when ");
					buf.append(dataItemString);
					if (isDate && !isDateFunc) {
						double value = ((Double) lowerBound).doubleValue();
						// "today" bounds are day offsets from the current SAS date. For example,
						// a lower bound of -7 becomes today's SAS date minus 7.
						if (isToday) {
							value += SASDateTimeFormat
									.javaDateToSASDate(new Date().getTime());
						}
						if (isTS) {
							if (!filterDO.isLowerBoundInclusive()) {
								// an exclusive lower bound starts at the next day
								lowerBoundOperator = ">=";
								value += 1;
							}
						}
						lowerBound = convertDateToFormattedString(isTS, value);
					}
					buf.append(lowerBoundOperator);
					buf.append(" ");
					buf.append(lowerBound);
					isLower = true;
				}

				if (upperBound instanceof Double) {
					// With no lower bound, the upper bound opens its own "when" clause.
					buf.append(isLower ? " and " : "when ");
					buf.append(dataItemString);
					if (isDate && !isDateFunc) {
						double value = ((Double) upperBound).doubleValue();
						if (isToday) {
							value += SASDateTimeFormat
									.javaDateToSASDate(new Date().getTime());
						}
						if (isTS) {
							if (filterDO.isUpperBoundInclusive()) {
								// an inclusive upper bound covers the whole day,
								// so compare with < on the next day
								value += 1;
								// For example, "<= 100" is written as "< 101", so every time
								// during day 100 still matches.
								upperBoundOperator = "<";
							}
						}
						upperBound = convertDateToFormattedString(isTS, value);
					}
					buf.append(upperBoundOperator);
					buf.append(" ");
					buf.append(upperBound);
					isUpper = true;
				}

				if (isLower || isUpper) {
					buf.append(" then ");
					buf.append(counter);
					buf.append(" "); // format the sas string for better
									// readability
				}
				
				if(!isLower && !isUpper){
					// missing group item case, which has no bounds
					if (filterDO.isMissingGroup()){
						// Null tests use the raw item <<dataItemID>>, not the date-function
						// expression built in dataItemString.
						buf.append("when <<");
						buf.append(dataItemID);
						buf.append(">> is null then ");
						buf.append(counter);
						buf.append(" "); // format the sas string for better
										 // readability
						continue;
					}
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then . ");
					// A bound-less item that is not a missing group maps nulls to SAS missing (.).
					// It gives its number back, so the next item reuses that number.
					if (counter > 0)
						counter--;
				}	
			}
			buf.append("end");
			groupStr = buf.toString();

		}
		return groupStr;
	}

	private DataSelection groupCountDataItemsForMeasure(
			final InformationMap informationMap, DataSelection ds,
			final String groupStr, final DataItem groupingDataItem,
			final DataItem idDataItem, final List outVarsList, final boolean isSingleKey)
			throws ApplicationException, MetadataException {

		// Single key: the group expression is an aggregate, so it is computed per ID in an inner
		// selection. The outer selection then groups by it and counts the IDs. GROUP1 and COUNT1
		// match the result set IDs of the non-measure path.
		if (isSingleKey) {
			// show group item
			ExpressionInterface exp2 = StringExpressionUtil.getInstance()
					.newExpression(informationMap, groupStr,
							2,
							ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			DataItem item2 = ds.newDataItem();
			item2.setExpression(exp2);
			item2.setResultSetID("INNER_MEASURE");
			item2.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			item2.setUsage(DataItemActionType.USAGE_AGGREGATE);

			ds.addBusinessItem(item2);
			ds.addResultItem(item2, Role.COLUMN);

			DataItem item = ds.newDataItemReference(idDataItem);
			item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			item.setUsage(DataItemActionType.USAGE_CATEGORY);
			item.setResultSetID("ID1");
			ds.addBusinessItem(item);
			ds.addResultItem(item, Role.COLUMN);

			ds = IQueryUtil.wrapSelectionWithNewSelection(ds);
			// Relies on the wrapped selection keeping the inner result order: index 0 is the group
			// measure and index 1 is the ID. Swapping the addResultItem calls above would swap the
			// group and count items.
			DataItem groupItem = (DataItem) ds.getResultItems().get(0);
			groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			groupItem.setResultSetID("GROUP1");

			DataItem countItem = (DataItem) ds.getResultItems().get(1);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			final Function countFunction = informationMap
					.getServerProperties().getFunctionByNameID(
							FunctionNameID.COUNT);
			countItem.setAggregationType(countFunction);
			countItem.setResultSetID("COUNT1");
		} else {
			// show group & id item
			ExpressionInterface exp2 = StringExpressionUtil.getInstance()
					.newExpression(informationMap, groupStr,
							2,
							ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			DataItem item2 = ds.newDataItem();
			item2.setExpression(exp2);
			item2.setResultSetID("INNER_MEASURE");
			item2.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			item2.setUsage(DataItemActionType.USAGE_AGGREGATE);

			ds.addBusinessItem(item2);
			ds.addResultItem(item2, Role.COLUMN);

			for (Iterator it2 = outVarsList.iterator(); it2.hasNext();) {
				final DataPatternVar var = (DataPatternVar) it2.next();
				String keyId = var.getId();
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap,
						keyId, true);
				DataItem keyDataItem = IQueryUtil.createBusinessItem(ds,
						keyItem, Role.COLUMN, false, null);
				keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
				keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			}

			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
					IQueryUtil.JoinMode.NORMAL, getLog());
			ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(),
					true, true, informationMap, IntelligentQueryMetadataServiceFactory
					.newService(), getSessionContext());
		}

		return ds;
	}

	/*
	 * Count the Customer ID, and group it by the SAS case expression
	 */
	DataSelection groupCountDataItems(final InformationMap informationMap,
			DataSelection ds, final String groupStr,
			final DataItem groupingDataItem, final DataItem idDataItem, final String dataItemID_CustomerID,
			final List outVarsList, final boolean isSingleKey, final boolean distinct) throws ApplicationException,
			MetadataException {
		// A measure grouping item has to be aggregated before it can be grouped on, so it takes
		// the nested-selection path.
		if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
			return groupCountDataItemsForMeasure(informationMap, ds, groupStr,
					groupingDataItem, idDataItem, outVarsList, isSingleKey);
		} else {
			// With distinct, each customer ID is counted once even if joins repeat its rows.
			final String distinctStr = distinct ? "distinct " : "";
			boolean narrowed = false;
			if (isSingleKey) {
				ExpressionInterface exp2 = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								groupStr,
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item2 = ds.newDataItem();
				item2.setExpression(exp2);
				item2.setResultSetID("GROUP1");
				item2.setActionSupported(
						DataItemActionType.USAGE_CATEGORY, true);
				item2.setActionSupported(
						DataItemActionType.USAGE_AGGREGATE, true);
				item2.setUsage(DataItemActionType.USAGE_CATEGORY);
				ds.addBusinessItem(item2);
				ds.addResultItem(item2, Role.COLUMN);

				// count( [distinct] <<customer id>>)
				ExpressionInterface exp = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								"count(" + distinctStr + "<<"
										+ dataItemID_CustomerID + ">>)",
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item = ds.newDataItem();
				item.setExpression(exp);
				item.setResultSetID("COUNT1");
				item.setActionSupported(
						DataItemActionType.USAGE_AGGREGATE, true);
				item.setUsage(DataItemActionType.USAGE_AGGREGATE);
				ds.addBusinessItem(item);
				ds.addResultItem(item, Role.COLUMN);

				IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
						IQueryUtil.JoinMode.NORMAL, getLog());
			} else {
				// show group & id item
				ExpressionInterface exp2 = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								groupStr,
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item2 = ds.newDataItem();
				item2.setExpression(exp2);
				item2.setResultSetID("GROUP1");
				// allow both detail and category option
				item2.setActionSupported(
						DataItemActionType.USAGE_CATEGORY, true);
				item2.setActionSupported(
						DataItemActionType.USAGE_DETAIL, true);
				// In the multi-key case the group value is a detail column on each key row, not an
				// aggregate.
				item2.setUsage(DataItemActionType.USAGE_DETAIL);
				ds.addBusinessItem(item2);
				ds.addResultItem(item2, Role.COLUMN);

				for (Iterator it2 = outVarsList.iterator(); it2
						.hasNext();) {
					final DataPatternVar var = (DataPatternVar) it2
							.next();
					String keyId = var.getId();
					DataItem keyItem = IQueryUtil.getDataItemByName(
							informationMap, keyId, true);
					IQueryUtil.createBusinessItem(ds,
							keyItem, Role.COLUMN, false, null);
				}

				IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
						IQueryUtil.JoinMode.NORMAL, getLog());
				ds = MAInformationMap.wrapDataSourceFromSelection(ds,
						ds.getID(), true, true, informationMap,
						IntelligentQueryMetadataServiceFactory
								.newService(), getSessionContext());
			}
		}
		return ds;
	}

	/*
	 * generate the data selection with the group item and the count item
	 */
	DataSelection createDataSelection(final InformationMap informationMap,
			final Set columnList, final String modelID,
			final List selectedValues, final String dateType, final String subjectId,
			final DataPatternVar dpVar) throws ApplicationException,
			MetadataException {
		DataItem fItem = null;
		String filterName = "";
		DataItem groupingDataItem = null;
		String dataItemID = "";
		String dataItemID_CustomerID = ""; // the original customer ID from its own
									// business table, used in count operation
		DataItem idDataItem = null;
		final List outVarsList = DataPatternManager
				.getInstance().getOutputVariableList(getSid(), subjectId);
		// No output variable, or exactly one, counts as a single key.
		final boolean isSingleKey = (outVarsList == null) || (outVarsList.size()<=1) ;
		FilterItem filterItem = null;
		if (_filter != null && _filter.getVariable() != null) {
			filterName = _filter.getVariable().getId();
		}
		
		DataSelection ds = null;
		if (informationMap != null) {
			// Holds the map object's lock while the selection is built, so code synchronizing on
			// the same map waits.
			synchronized (informationMap) {
				ds = DataSelectionFactory.newDataSelection(informationMap);
				ds.setID(modelID);
				// the group pattern uses idDataItem (the first output variable)
				// to do the COUNT aggregation
				Iterator iter = outVarsList.iterator();
				if (iter.hasNext()){
					dataItemID_CustomerID = ((DataPatternVar)iter.next()).getId();
					idDataItem = IQueryUtil.getDataItemByName(informationMap,
							dataItemID_CustomerID, true);
				}
				boolean found = false;
				final List dil = informationMap.getObjects(false,
						DataItem.class);
				
				Iterator iter1 = dil.iterator();
				while (iter1.hasNext()){
					final DataItem dataItem = (DataItem) iter1.next() ;
					// groupingDataItem and dataItemID are set before the column check. If no data
					// item is in columnList, they hold the last item examined.
					groupingDataItem = dataItem;
					dataItemID = dataItem.getID();
					if (!columnList.contains(dataItemID)) {
						continue;
					}
					found = true ;
					// fItem is set only when the matched column is also the filter variable,
					// compared case-insensitively.
					if (dataItemID.equalsIgnoreCase(filterName))
						fItem = dataItem;
					break;
				}
				// Fallback when no data item matched a column: group on the variable tied to the
				// filter item, if that lookup finds one. Otherwise the values left by the loop
				// stay.
				if (!found && dpVar.isFilterItem()){
					// get the filter item
					filterItem = IQueryUtil.getFilterItemByName(informationMap, dpVar.getId(), true) ;
					String var = dpVar.getVarUsedWithFilter(); 
					// get the related var of the filter item
					if (var != null){
						DataItem dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
						if (dataItem != null){
							dataItemID = dataItem.getID() ;
							groupingDataItem = dataItem ;
						}
					}
				}
			}
		}
		// The filter list from _filter takes precedence over the table set's list. The filter item
		// is added only when a list comes back; a null list means setFilters is not called and the
		// filter item is dropped.
		if (_filter != null || getTableSet() != null) {
			// The optimizer is cleared before every filter list build.
			_optimizer = null;
			final List filterList = _filter != null
					?
					_filter.getIQFilter().createFilterList(informationMap, ds,
							fItem, _optimizer, !isSameTable())
					: getTableSet().createFilterList(informationMap, ds,
							_optimizer);
			if (filterList != null){
				if (filterItem != null){
					filterList.add(filterItem) ;
				}
				ds.setFilters(filterList);
			}
		} else if (filterItem != null){
			// only contains the filter item
			List filterList = new ArrayList() ;
			filterList.add(filterItem) ;
			ds.setFilters(filterList);
		}

		// Without selected values the selection keeps only its filters and gets no group or count
		// items.
		if ((selectedValues != null) && (selectedValues.size() > 0)) {
			String groupStr ;
			if (groupingDataItem == null
					|| groupingDataItem.getUsage() != DataItemActionType.USAGE_AGGREGATE) {
				groupStr = getGroupExpression(selectedValues, dateType, dpVar,
						dataItemID);
			} else {
				groupStr = getGroupExpression(selectedValues, dateType, dpVar,
						groupingDataItem.getID());
			}
			ds = groupCountDataItems(informationMap, ds, groupStr,
					groupingDataItem, idDataItem, dataItemID_CustomerID, outVarsList, isSingleKey, 
					!IQueryUtil.isSameSubjectTable(getSid(), getSubjectId(), dpVar));

			// Applied last, to the grouped and possibly wrapped selection.
			ds = createTodayMacroDS(ds);
		}
		return ds;
	}

	/**
	 * Acquires the information map from the context if there is one,
	 * otherwise directly from the metadata.
	 * @throws ApplicationException
	 */
	public InformationMap getInformationMap() throws ApplicationException {
		try {
			// The map is loaded once and cached in _infoMap, and later calls return it directly.
			// The context is read from the session attribute only while none is set.
			if (null == _infoMap) {
				final StopWatch watch = new StopWatch();
				watch.start();
				if (null == _infoMapContext && null != getMASession()) {
					_infoMapContext = (InformationMapContextInterface)
				        getMASession().getAttribute("SYNC_EXECUTION_CONTEXT");
				}
				// Without a pooled context, the map is read from the session's URL and its
				// calculated items are synced. A CIInformationMapContext is attached as listener
				// unless one is already registered for the map.
				if (null == _infoMapContext) {
					_infoMap = getInformationMap(getMASession()
							.getInformationMapURL());
					watch.stop();
					getLog().warn(
							"Acquired Individual Information Map in: "
									+ watch.toString());
					final MAInformationMap maInfoMap = DataPatternManager
							.getInstance().getMAInformationMap(getSid());			
					if (maInfoMap != null) {
						maInfoMap.syncUpCalculatedItems(getSid(), _infoMap);
					}
					boolean initContext = false;
					CIInformationMapContext context = CIInformationMapContext
							.getContext(_infoMap);
					if (null == context) {
						context = new CIInformationMapContext(_sid, _infoMap);
						_infoMap.addListener(context);
						initContext = true;
					}
				}
				else{
					// With a context, the pooled map is acquired for this service instance.
					_infoMap = _infoMapContext.acquireInformationMap(this);
					watch.stop();
					getLog().info("Time taken acquiring pooled information map: "+watch.toString());
				}
				
			
			}
			return _infoMap;
		} catch (RemoteException e) {
			// A RemoteException is logged when error logging is on, then rethrown wrapped in an
			// ApplicationException.
			if (getLog().isErrorEnabled()) {
				final StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught RemoteException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException(e);
		}
	}

	/**
	 * @param mapUrl
	 * @return A new Information Map referenced by mapUrl
	 * @throws ApplicationException
	 */
	public InformationMap getInformationMap(final String mapUrl)
			throws ApplicationException {
		try {
			return IQueryUtil.getInformationMap(getMASession().getSessionId(), null, mapUrl);
		} catch (ApplicationException e) {
			if (getLog().isErrorEnabled()) {
				final StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught MetadataException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			// Rethrown unchanged after logging.
			throw e;
		}
	}

	public void setOwnInstanceForImap(boolean ownInstanceForImap) throws ApplicationException {}

	/**
	 * returns the data 
	 * 
	 */
	public TableDataDO executeGetData() {
		// Returns the stored _data; nothing is queried here.
		return _data;
	}

	/**
	 * @param isGetDataAsync whether the data is retrieved asynchronously
	 */
	public void setGetDataAsync(boolean isGetDataAsync) {
		_isGetDataAsync = isGetDataAsync;
	}
	public List getSortDataList() {
		return _sortDataList;
	}

	/**
	 * @param sortDataList
	 */
	public void setSortDataList(List sortDataList) throws ApplicationException {
		_sortDataList = sortDataList;
	}
	
	public static QueryConnector getQueryConnector()
			throws ApplicationException {

		// Each call builds a new connector with its own retrieval policy.
		final RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
		retrievalPolicy
				.setPolicyValue(0);
		retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(
				0);
		final QueryConnector qc = new QueryConnector();
		qc.setRetrievalPolicy(retrievalPolicy);
		return qc;
	}
	
	/**
	 * Retrieve the logical server from the infomap object passed in 
	 * 		or to preserve the running of query that use this method,
	 * 		iqservice will be used to acquire the server from metadata
	 * 	if the former attempt fails.
	 * 
	 * @param ds
	 * @return
	 * @throws MetadataException
	 * @throws ApplicationException
	 */
	private LogicalServerInterface getLogicalServer(DataSelection ds)
		throws MetadataException, ApplicationException {
		// Tries three sources in order: the first DataSourceTable of the info map, then the first
		// workspace server in the repository, then the table owning the first column of the first
		// result item. Returns null when none yields a server.
		LogicalServerInterface logicalServer = null;
		
		// Any failure here is logged and swallowed so the next source can be tried.
		try {
			DataSourceTable dataSource = (DataSourceTable) getInformationMap()
				.getObjects(true, DataSourceTable.class).get(0);
			
			logicalServer = dataSource.getServer().getLogicalServerInterface();
		} catch (Exception e) {
			//  Don't throw the exception.  Instead just flag that something unexpected happened.  
			// We will attempt again, using iqservice to get the server.
			getLog().error("Unable to acquire logical server from InfoMap: " + e);
		}
		
		if (null == logicalServer) {
			List serverTypes = new ArrayList();
			serverTypes.add(SASWorkspaceServer.class);
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory
				.newService();
			String reposName = DataPatternManager.getInstance().getRepositoryName(getSid());
			List servers = iqService.getSoftwareServers(getSessionContext(), reposName, serverTypes);
			if(!servers.isEmpty()) {
				SoftwareServer server = (SoftwareServer) servers.get(0);
				logicalServer = server.getLogicalServerInterface();
			}
		}
		
		if (logicalServer == null) {
			List dataItems = ds.getResultItems();
			DataItem firstItem = (DataItem) dataItems.get(0);
			List cols = firstItem.getResources(QualifiedColumn.class,
					65535);
			if (cols != null && cols.get(0) != null) {
				Column firstColumn = (Column) cols.get(0);
				Table table = firstColumn.getOwningTable();
				DataSourceTable dataSource = (DataSourceTable) table;
				logicalServer = dataSource.getServer().getLogicalServerInterface();
			}
		}
		
		try {
			// log the server name, or null when none was found
			getLog().info("Retrieved logical server: " + ((null == logicalServer) ? "null" : logicalServer.getName()));
		} catch (RemoteException e) {
			getLog().error("Failed to log logical server name: " + e);
		}
			
		return logicalServer;
	} //output data table library
    

    private IWorkspace getIWorkspace(DataSelection ds) throws ApplicationException {
        IWorkspace iWorkspace = null;
        try {
            LogicalServerInterface server = getLogicalServer(ds);
            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);
            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getSessionContext());
            ConnectionInterface connection = connRecycler.getConnection(ds, server, retrievalPolicy);
            org.omg.CORBA.Object obj = connection.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);
                        // Kept so the SQL that follows a submit runs on the same connection the
                        // program went to. Each call overwrites it, so the caller must use it
                        // before the next workspace lookup.
                        _connectionSave = connection;

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getIWorkspace, Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getIWorkspace:", e);
        
        }

        return iWorkspace;
    
    }
    private ILanguageService getILanguageService(DataSelection ds) throws ApplicationException {
        ILanguageService iLanguageService = null;
        try {
            IWorkspace iWorkspace = getIWorkspace(ds);
            iLanguageService = iWorkspace.LanguageService();

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getILanguageService - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getILanguageService:", e);
        
        }

        return iLanguageService;
    
    }

    public void submit(String pgm) throws ApplicationException {
        try {
            DataSelection ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), "submit", !isSameTable());
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            // The data selection is removed only after a successful submit; an exception goes
            // straight to the catch.
            IQueryUtil.removeDS(getInformationMap(), ds);

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        
        }
    }
    
    /**
     * Tries once more if anything fails. The inner submit already calls Submit twice, so one
     * program can be sent up to four times. The language service is fetched again only if the
     * first fetch failed; otherwise the same service is reused.
     */
    private void submit(DataSelection ds, String pgm) throws ApplicationException {
        ILanguageService iLanguageService=null;
        try {
            iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
        } catch (Exception e1) {
            try {
                if (getLog().isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e1.getMessage()); 
                    stb.append(" submitting query via language service - dump stack, back off & retry one time.");
                    getLog().warn(stb);
                    getLog().dumpStack(e1, "warn");
                }
                if (iLanguageService == null) {
                    iLanguageService = getILanguageService(ds);
                }
                submit(iLanguageService, pgm);
            } catch (Exception e) {
                if (getLog().isErrorEnabled()) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("on Submit via language service - Caught Exception: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & throw applicationException");
                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
            }            
        }
    }
    
    /**
     * Without a status table this returns true once the program is submitted. With one, the first
     * column of the first row becomes _dbtmplib, trimmed and ending in ";" (" WORK " gives
     * "WORK;"). It returns false when that value is empty.
     */
    private boolean submit(DataSelection ds, String pgm, String statusFileName) throws ApplicationException {
        try {
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            boolean rc = true;
            if (statusFileName != null) {
                String sql = "select * from " + statusFileName;
                MASql maSql = new MASql(getSid(), sql, null);
                maSql.setConnection(_connectionSave);
                ResultSet rs=null;
                try {
                     rs = maSql.run();
                }catch(Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage()); 
                        stb.append(" running SQL MAQuery, backing off and trying again.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1, "warn");
                    }
                    rs = maSql.run();
                }
                if (rs.next()) {
                    _dbtmplib = rs.getString(1);
                    _dbtmplib = _dbtmplib.trim();
                }
                maSql.close(rs);
                _connectionSave = null;
                if (_dbtmplib != null && _dbtmplib.length()>0) {
                    _dbtmplib += ";";
                    rc = true;
                }else {
                    rc = false;
                }
            }
            return rc;
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        
        } finally {
            if (_connectionSave != null) {
                _connectionSave.close();
                _connectionSave = null;
            }
        }
    }

    /**
     * A null service submits nothing and logs nothing. After a successful submit, the whole log,
     * plus the listing if there is one, is written as one info entry.
     */
    private void submit(ILanguageService iLanguageService, String pgm) throws ApplicationException {
        try {
            if (iLanguageService != null) {
                try {
                    iLanguageService.Submit(pgm);
                } catch (Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage()); 
                        stb.append(" submitting SAS program via language service, backing off and trying again after dumping stack.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1, "warn");
                    }
                    iLanguageService.Submit(pgm);
                }
                StringBuffer buf = new StringBuffer();
                //get log
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();
                // Integer.MAX_VALUE asks for every pending line in one call. Flushing after each
                // submit keeps this program's lines separate from the next one's.
                iLanguageService.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
                String[] logLines = logHldr.value;
                buf.append("---------LOG---------\n");
                for (int i = 0; i < logLines.length; i++) {
                    buf.append(logLines[i]);
                    buf.append("\n");
                
                }
                //get output
                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder listHldr = new StringSeqHolder();
                iLanguageService.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
                String[] listLines = listHldr.value;
                // The log header is always written; the output header only appears when the
                // listing has lines.
                if (listLines.length > 0) {
                    buf.append("---------OUTPUT---------\n");
                    for (int i = 0; i < listLines.length; i++) {
                        buf.append(listLines[i]);
                        buf.append("\n");
                    }

                }
                getLog().info(buf.toString());
            }
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e.getMessage(), e);
        
        }
    }        

   public DataSelection getDataSelection(String modelID) throws ApplicationException {
        try{  
            InformationMap informationMap = getInformationMap();
            Set columnMap = new LinkedHashSet();
            // Never set to true in this method; the data selection is always built for
            // non-distinct counts.
            boolean isDistinctCounts = false;

            // First call: every output variable of the subject becomes a column, and the list is
            // stored, so later calls take the else branch. The subject id comes from _subjectId,
            // then from the filter, else null.
            if (getOutputVarsList() == null) {
                String subjectId = (_subjectId == null) ? (_filter == null ? null : _filter.getSubjectId()) : _subjectId;
                // Copied into a new list, so later changes to the stored output list do not touch
                // the list the manager returned.
                List outVarsList = new ArrayList(DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectId));

                for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
                    DataPatternVar dpVar = (DataPatternVar) iter.next();
                    columnMap.add(dpVar.getId());
                }

                setOutputVarsList(outVarsList);
            } else {
                //prepare key map (used by key var list and output var list)
                Map keyMap = new HashMap();

                // The subject's variables act as keys and go in first. Selected variables already
                // among them are skipped, so the LinkedHashSet keeps keys first with no
                // duplicates. Example: keys [A,B] with selected [B,C] gives columns A,B,C. When
                // reporting, keyMap stays empty and every selected variable is added.
                if (isPreserveRows() && !isReporting()) {
                    List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());

                    for (Iterator it = outVarsList.iterator(); it.hasNext();) {
                        DataPatternVar dpVar = (DataPatternVar) it.next();

                        columnMap.add(dpVar.getId());
                        keyMap.put(dpVar.getId(), dpVar);
                    }
                }

                //prepare output var list
                for (Iterator iter = getOutputVarsList().iterator(); iter.hasNext();) {
                    DataPatternVar dpVar = (DataPatternVar) iter.next();
                    String id = dpVar.getId();

                    if (isPreserveRows()) {
                        if (!keyMap.containsKey(id)) {
                            columnMap.add(id);
                        }
                    } else {
                        columnMap.add(id);
                    }
                }
            }
            DataSelection ds = createDataSelection(informationMap, columnMap, modelID, isDistinctCounts);
           return ds;
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getDataSelection:" + e.getMessage(), e);

        }
    }
    
    /**
     * Any error is logged and reported as "no holding tables".
     */
    boolean filterHasHT() {
        try {
            List htNames = new ArrayList();
            enumerateAllMemberNamesInto(htNames, true);
            return !htNames.isEmpty();
        } catch (ApplicationException e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }        
        }
        return false;
    }
    
    boolean isUploadHT() {
        return isUploadHT(false);
    }
    
    //return true if we can use the new holding table uploads 
    //1. uploading hts must be enabled in the environment performance options
    //2. the engine of the data source must be known and be neither BASE nor SASSPDS
    //3. this is a "isDistinctCounts" query or its not a fastPath query.
    //4. there exists at least one member name that is uploadable in holding tables.
    boolean isUploadHT(boolean isDistinctCounts) {
        try {          
            //first check 1
            boolean isUploadHTEnv= DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 2);
            if (!isUploadHTEnv) {
                return false;
            }
            //next check 2
            String libStmt = getLibStmt();
            String engine = getEngine();
            // The engine comparison ignores case; a missing libname statement also rules out
            // uploads.
            if (libStmt == null || engine == null || engine.equalsIgnoreCase("BASE") || engine.equalsIgnoreCase("SASSPDS")) {
                return false;
            }
            
            //next check 4
            if (_uploadHTNames == null) {
                fillUploadHTNames();                
            }
            //then check 3
            if ((isDistinctCounts || !isFastPathQuery()) &&_uploadHTNames != null &&!_uploadHTNames.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack , return false and continue.");
                getLog().warn(errMess);
                getLog().dumpStack(e, "warn");
            }
        }
        // Errors are logged as warnings and treated as "uploads not usable".
        return false;
    }
    
    private boolean isFastPathQuery(){
        try { 
            if (!DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 3)){
                return false;
            }
            // if we have a map do not do fastpath
            if (isMAMap()) {
                return false;
            }
            // 2 cases where we do our own querying for fastpath:
            // 1. need to use filter and filter is a fastpath query
            // 2. need to use table set and its not a not in request
            if (getFilter() == null && getTableSet() == null) {
                return false;
            }
            if (getFilter() != null && !getFilter().isFastPathQuery()) {
                return false;
            }
            if (getTableSet() != null && getTableSet().isNotIn()) {
                return false;
            } 
            // A null output list means no variables were picked yet, which is treated as the full
            // subject list.
            if (getOutputVarsList() == null) {
                return true;
            }
            if (null == getSubjectId()) {
                return false;
            }
            List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(),
                    getSubjectId());
            if (null == outVarsList) {
                return false;
            }
            // Fast path only when the selected output variables match the subject's full list in
            // size and content, in any order. containsAll relies on DataPatternVar equality.
            // Example: full [A,B,C] with selected [C,A,B] gives true; selected [A,B] gives false.
            if (outVarsList.size() != getOutputVarsList().size()) {
                return false;
            }
            if (getOutputVarsList().containsAll(outVarsList)) {
                return true;
            }
            return false;

           } catch (Exception ex) {
                // Any failure while deciding falls back to the regular, non-fast-path route.
                return false;
        }

    }
   
    
    private void executeFastPath(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException {
        //these are the cases where we dont want countStar
            if (isReporting() || isGetData || _isGetDataAsync) {
                countStar = false;
            }
        
        
        // The filter takes precedence over the table set when both are present.
        MADataPatternBaseInterface filter = getFilter() != null ? getFilter() : getTableSet();
        FastPathQuery fastQuery = new FastPathQuery (getSid(), getSubjectId(), filter, getMember());
        if (needAssign()) {
            fastQuery.setMatablesLibname(getMATablesLibname());
        }
        try {
            _sql = fastQuery.generateQuery(isGetData, countStar, supportGettingCount);
        }catch(Exception e1) {
            if (getLog().isWarnEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Exception ");
                stb.append(e1.getMessage()); 
                stb.append(" executing fastpath MAQuery, backing off and trying 1 more time (after dumping stack).");
                getLog().warn(stb);
                getLog().dumpStack(e1, "warn");
            }
            _sql = fastQuery.generateQuery(isGetData, countStar, supportGettingCount);
        }
        
       //only the sql is wanted, do not execute it
        if (isSqlGenerationOnly()) {
             // _sql is already set here, so callers that only want the SQL get it without a submit
             // and without touching the count or data.
             return;
        }
        getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeFastPath()", getUserId()));
        getLog().debug("Starting to execute query.");
        startTimer();
        submit(ds, _sql);
        stopTimer("\nTime taken executing query : ");
        try {
        if (supportGettingCount || isGetData || _isGetDataAsync) {
            //now get count
           String sql = fastQuery.getSqlForCount();
           try {
               MASql maSql = null;
               ResultSet rs = null;
               try {
                   maSql = new MASql(getSid(), sql, null);
                   maSql.setConnection(_connectionSave);
                   rs = maSql.run();
               }catch(Exception e2) {
                   if (getLog().isWarnEnabled()) {
                       StringBuffer stb = new StringBuffer();
                       stb.append("Exception ");
                       stb.append(e2.getMessage()); 
                       stb.append(" getting/executiong count sql, back off & try one more time after dumping stack.");
                       getLog().warn(stb);
                       getLog().dumpStack(e2, "warn");
                   }
                   // maSql is null only if its constructor threw; otherwise the same MASql is run
                   // again.
                   if (maSql == null) {
                       maSql = new MASql(getSid(), sql, null);
                   }
                   maSql.setConnection(_connectionSave);
                   rs = maSql.run();
               }
               try {
               if (supportGettingCount) {
                   getLog().debug("Starting to get count.");
                   startTimer();
                   // If the count(*) query returns no row, _count keeps its previous value, which
                   // is -1 before any count.
                   if (countStar) {
                       if (rs.next()) {
                           _count = rs.getLong(1);
                       }
                   } else {
                       rs.setFetchSize(1);
                       // absolute(-1) moves to the last row, so getRow() is the row count; this
                       // needs a scrollable result set. With no rows getRow() returns 0, so the
                       // count becomes 0. Example: 250 rows leaves the cursor on row 250 and
                       // _count = 250.
                       rs.absolute(-1);
                       _count = rs.getRow();

                       // reset the row pointer so that it can be used by user                    
                       rs.beforeFirst();
                   }
                   
                   stopTimer("\nTime taken getting count : ");
                   getLog().info("\nMAIQService:executeFastPath: count is " + _count);
               }
               if (isGetData || _isGetDataAsync) {
                   EnvironmentDataDO env = getEnvironmentDataDO(getSid());

                   // The row data is capped at the environment's maximum report row count.
                   _data = new TableDataDO(rs, env.getMaximumRowCountForReport());
               }
               } finally {
               maSql.close(rs);
               _connectionSave = null;
               }
           } catch (SQLException e) {
               if (getLog().isErrorEnabled()) {
                   StringBuffer errMess = new StringBuffer(120);
                   errMess.append("Caught SQLException: ");
                   errMess.append(e.getMessage());
                   errMess.append(", dump stack & throw applicationException");
                   getLog().error(errMess);
                   getLog().dumpStack(e, "error");
               }
               throw new ApplicationException("MAIQService:executeFastPath: ", e);
           
           } catch (Exception e) {
               if (getLog().isErrorEnabled()) {
                   StringBuffer stb = new StringBuffer();
                   stb.append("Caught an Exception, dumping stack & throwing exception");
                   getLog().error(stb);
                   getLog().dumpStack(e, "error");
               }
               throw new ApplicationException("MAIQService:executeFastPath: ", e);
           }            
        } 
        } finally {
            // The saved connection is still open when nothing was read or the count query failed.
            if (_connectionSave != null) {
                _connectionSave.close();
                _connectionSave = null;
            }
        }
    }

    void fillUploadHTNames() throws ApplicationException {
        // Replaces any earlier list, so each call starts from an empty list.
        _uploadHTNames = new ArrayList();
        if (getFilter() != null) {
            getFilter().enumerateSubjectIdForQuery(getSubjectId());
        }
        enumerateAllMemberNamesInto(_uploadHTNames, true);
    }
    
    /**
     * Names are appended in this order and duplicates are kept; getMapForHTNamesPerSubjectId
     * removes duplicates later.
     */
    private void enumerateAllMemberNamesInto(List list, boolean forUpload) throws ApplicationException {
        enumerateMemberNamesOf(getFilter(), list, forUpload);
        enumerateMemberNamesOf(getSubjectRefinementFilters(), list, forUpload);
        enumerateMemberNamesOf(getReplacementItemTables(), list, forUpload);
        enumerateMemberNamesOf(getTableSet(), list, forUpload);
        enumerateMemberNamesOf(getRefinementFilter(), list, forUpload);

    }
    
    private void enumerateMemberNamesOf(Object o, List dest, boolean forUpload) throws ApplicationException {
        if (null == o) {
            return;
        } else if (o instanceof MATableSet) {
            SQLTableSet tempTableSet = new SQLTableSet ((MATableSet) o);
            SQLExpressionDOCore.addAllNestedPhysTables(tempTableSet, getSid(), dest, true, forUpload);
        } else if (o instanceof DataPatternFilter) {
            ((DataPatternFilter) o).enumerateMemberNames(dest, forUpload);
        } else if (o instanceof HashMap) {
            Iterator iter = ((HashMap) o).values().iterator();
            while (iter.hasNext()) {
                enumerateMemberNamesOf(iter.next(), dest, forUpload);
            }
        }
    }
 

    /**
     * Requires _uploadHTNames to be filled and to hold only HoldingTableData. The map keys are
     * either a subject id or a list of subject ids.
     */
    Map getMapForHTNamesPerSubjectId() throws ApplicationException {
        Map htMap = new HashMap();
        //htMap keys either subject name or a list of subject names.
        for (Iterator it = _uploadHTNames.iterator(); it.hasNext();) {
            HoldingTableData htData = (HoldingTableData)it.next();
            Object uploadItems = htData.getContainedFields();
            // Holding tables with no subject, or with the marker value, are assigned the current
            // subject id. The HoldingTableData object itself is updated, not just the map key.
            if (uploadItems == null || uploadItems.equals("sAsSubjectNotDefined")) {
                uploadItems = getSubjectId();
                htData.setContainedFields(uploadItems);
            }
            List htNames = (List)htMap.get(uploadItems);
            if (htNames==null) {
                htNames = new ArrayList();
                htMap.put(uploadItems, htNames);
            }
            //check to see if this ht name is already in list.
            boolean found = false;
            for (Iterator it2 = htNames.iterator(); it2.hasNext();) {
                HoldingTableData ht =  (HoldingTableData)it2.next();
                String htName = ht.getMemberName();
                String uploadTableName = ht.getUploadTableName();
                // Duplicates match on member name and upload table name, ignoring case; the first
                // one found is kept. An entry whose upload table name is null never matches, so
                // such entries are all kept.
                if (htName.equalsIgnoreCase(htData.getMemberName()) && uploadTableName != null && uploadTableName.equalsIgnoreCase(htData.getUploadTableName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                htNames.add(htData);
            }
        }
        return htMap;
    }
    
    //return the program lines for uploading the ht's.
    String getUploadProcessStmt(String option) throws ApplicationException {
        // An empty list is refilled here, unlike isUploadHT, which only fills the list when it is
        // null. If it is still empty there is nothing to upload, and "" is returned.
        if (_uploadHTNames==null || _uploadHTNames.isEmpty()) {
            fillUploadHTNames();
            if (_uploadHTNames.isEmpty()) {
               return "";
            }
        }
        Map htMap = getMapForHTNamesPerSubjectId();
        StringBuffer buf = new StringBuffer();
        // Order in the program: the libname assignment, then the modified upload options, then one
        // upload block per subject key. The HashMap gives the subject blocks no fixed order.
        if (needAssign()) {
            buf.append(getMATablesLibname());
            buf.append("\n");
        }
        
        if (DataPatternManager.getInstance().isUploadOptionsModified(getSid())) {
            buf.append(DataPatternManager.getInstance().getUploadOptions(getSid(), false));
            buf.append("\n");
        }
        //htMap keys either subject name or a list of subject names.
        for (Iterator keys = htMap.keySet().iterator(); keys.hasNext();) {
            Object subjectItem = keys.next();
            List htNames = (List)htMap.get(subjectItem);
            String htUploadStmt = generateHoldingTableUploadStmt(subjectItem, htNames, option);
            buf.append(htUploadStmt);
        }
        return buf.toString();
    }
    private String generateHoldingTableUploadStmt(Object inObject, List htNames, String option) throws ApplicationException
    {
        //generate table names, id vars and id formats
        StringBuffer tableNamesBuf = new StringBuffer();
        StringBuffer uploadTableNamesBuf = new StringBuffer();
        Iterator it = htNames.iterator();
        while (it.hasNext()) {
            HoldingTableData htData = (HoldingTableData)it.next();
            String tableName = htData.getMemberName();
            String uploadTableName = htData.getUploadTableName();

            // The table names and upload names are space-separated, in the order of htNames, so
            // the macro can pair them by position.
            if (tableNamesBuf.length() > 0)
                tableNamesBuf.append(" ");
            tableNamesBuf.append(tableName);
            if (uploadTableNamesBuf.length() > 0)
                uploadTableNamesBuf.append(" ");
            uploadTableNamesBuf.append(uploadTableName);
        }
        String tableNames = tableNamesBuf.toString();
        String uploadTableNames = uploadTableNamesBuf.toString();

        StringBuffer idVarsBuf = new StringBuffer();
        StringBuffer idFormatsBuf = new StringBuffer();
        List outVarsList = null;
        if (inObject != null) {
            if (inObject instanceof String) {
                String subjectItemOrId = (String)inObject;
                // A string starting with SUBJECT_ID_, in any case, names a subject and expands to
                // its output variables. Any other string is looked up as a single variable.
                if (subjectItemOrId.toUpperCase().startsWith("SUBJECT_ID_"))
                {
                    if (!subjectItemOrId.equals("sAsSubjectNotDefined"))
                    {
                        outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectItemOrId);
                    }
                }
                else
                {
                    DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), (String) subjectItemOrId);
                    if (null != dpVar)
                    {
                        outVarsList = new ArrayList(1);
                        outVarsList.add(dpVar);
                    }
                }
            } else if (inObject instanceof List) {
                List inList = (List) inObject;
                outVarsList = new ArrayList(inList.size());
                Iterator iter = inList.iterator();
                while (iter.hasNext())
                {
                    // Each list element's toString is used as a variable id. Ids that resolve to
                    // nothing are dropped, not reported.
                    DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), iter.next().toString());
                    if (null != dpVar)
                    {
                        outVarsList.add(dpVar);
                    }
                }
            }
        }
        if (null != outVarsList)
        {
            Iterator iter = outVarsList.iterator();
            while (iter.hasNext())
            {
                DataPatternVar dpVar = (DataPatternVar) iter.next();
                if (idVarsBuf.length() > 0)
                {
                    idVarsBuf.append(" ");
                    idFormatsBuf.append(" ");
                }
                idVarsBuf.append(dpVar.getSasName());
                if (null != dpVar.getSasFormat() && dpVar.getSasFormat().trim().length() != 0)
                {
                    idFormatsBuf.append(dpVar.getSasFormat());
                } else
                {
                    // The X placeholder keeps the format list in step with the variable list, word
                    // for word. For example, vars A and B with formats $8. and none give "A B" and
                    // "$8. X".
                    idFormatsBuf.append("X");
                }
            }
        }
        String idVars = idVarsBuf.toString();
        String idFormats = idFormatsBuf.toString();

        //apply the macro parameter
        String macroParams = MessageFormat.format("options mprint;\n%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n",
                                                  new Object[] {getLibStmt(), tableNames, idVars, option, getEngine(), getConnectStmt(), uploadTableNames, idFormats, getUploadMacroName()});
        return macroParams;
    }

    private boolean uploadProcess(DataSelection ds, int type) throws ApplicationException
    {
        // It is reset first so that a null selection, or a failed submit, leaves the status false.
        _uploadHTStatusOK = false;
        if (null == ds)
        {
            return false;
        }
        // type 1 uploads, type 2 drops, anything else assigns the dbtmplib library
        String option = ((type == 1)?"UploadTable":((type == 2)?"DropTable":"AssignDbtmplib"));

        // When only SQL is generated, nothing is submitted and the step counts as successful.
        if (isSqlGenerationOnly()) {
            _uploadHTStatusOK = true;
            return _uploadHTStatusOK;
        }

        // This is outside the try, so an exception while building the statement reaches the caller
        // instead of being logged as a failed upload.
        String stmt = getUploadProcessStmt(option);
        try {
            getLog().debug("Starting to upload holding tables.");
            startTimer();

            // Only an upload passes work.dbtmplib to submit. A drop or an assign passes null.
            _uploadHTStatusOK = submit(ds, stmt, ((type == 1)?"work.dbtmplib":null));

            stopTimer("\nTime taken uploading holding tables : ");
        }
        catch (Exception e)
        {
            _uploadHTStatusOK = false;

            if (getLog().isErrorEnabled())
            {
                StringBuffer buf = new StringBuffer();
                buf.append("\nError: Uploading matable encountered a problem: ");
                buf.append(e.getMessage());
                buf.append("\nThe submitted statement is the followings.\n");
                buf.append(stmt);
                buf.append(", Stack trace follows");
                getLog().error(buf.toString());
                getLog().dumpStack(e, "error");
            }
            stopTimer();
        }

        return _uploadHTStatusOK;
    }

    boolean uploadHT(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 1);
    }
    boolean dropHT(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 2);
    }
    boolean assignDbtmplib(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 3);
    }

    // The sid is not used.
    String getDbtmplib(SID sid) throws ApplicationException {
        return _dbtmplib;
    }

    private String getTempLibName(DataSelection ds) throws ApplicationException {
        try {
            return TempLibUtil.getTempLibname(ds);
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    private String generateTempMember(DataSelection ds) throws ApplicationException {
        // The name is also kept in _tempMember, which callers clear once it is no longer needed.
        _tempMember = generateTempTableName(getTempLibName(ds),"");
        return _tempMember;
    }

    // The counter runs 0 to 999 and then wraps, so names repeat after 1000 calls across all
    // instances. For example, library WORK and prefix "" give WORK.MA17.
    private String generateTempTableName(String library, String prefix) {
        int uniquifier;
        synchronized(_lockObject) {
            uniquifier = _uploadIndex++;
            if (_uploadIndex > 999) {
                _uploadIndex = 0;
            }
        }
        String tempName = library + "." + "MA" + prefix + uniquifier;
        if(tempName.length() > ((32 + library.length()) + 1)) {
            tempName = tempName.substring(0, 32);
        }
        return tempName;
    }
    
    // Errors are logged and treated as no assignment needed.
    private boolean needAssign()
    {
        try
        {
            boolean needsAssign = false;
            String matablesLibname = DataPatternManager.getInstance().getMATablesLibname(getSid());
            if (null != matablesLibname && matablesLibname.length() > 0)
            {
                needsAssign = true;
            } else {
                // The report export library counts only when the MA tables libname is empty and
                // the MASTATIC libref is in use.
                if (needsReportExportLibrefAssign())
                {
                    matablesLibname = DataPatternManager.getInstance().getReportExportLibname(getSid());
                    if (null != matablesLibname && matablesLibname.length() > 0)
                    {
                        needsAssign = true;
                    }
                }
            }
            return needsAssign;
        } catch(ApplicationException e)
        {
            getLog().error(e.getMessage(), e);
            return false;
        }
    }
    
    // The table set libref is compared ignoring case. The member must start with MASTATIC followed
    // by a dot, so MASTATICX.T does not match.
    private boolean needsReportExportLibrefAssign()
    {
        boolean needsAssign = false;
        if (null != getTableSet())
            needsAssign = MAConst.LibRef.MASTATIC.name().equalsIgnoreCase(getTableSet().getLibrefName());
        if (!needsAssign && null != getMember())
            needsAssign = getMember().toUpperCase().startsWith(MAConst.LibRef.MASTATIC.name()+".");
        
        return needsAssign;
    }
    
    // Both libnames are joined with a newline. The result is empty when neither exists, and null
    // when the lookup fails.
    public String getMATablesLibname()
    {
        try
        {
            StringBuilder builder = new StringBuilder(512);
            boolean addle = false;
            String libname = DataPatternManager.getInstance().getMATablesLibname(getSid());
            if (null != libname)
            {
                builder.append(libname);
                addle=true;
            }
            if (needsReportExportLibrefAssign())
            {
                libname = DataPatternManager.getInstance().getReportExportLibname(getSid());
                if (null != libname)
                {
                    if (addle)
                    {
                        builder.append('\n');
                    }
                    builder.append(libname);
                }
            }
            return builder.toString();
        } catch(ApplicationException e)
        {
            getLog().error(e.getMessage(), e);
            return null;
        }
    }
    
    private void assignMATablesLibname(DataSelection ds)
    {
        try
        {
            if (ds != null &&  ds instanceof CreateTableDataSelection)
            {
                StringBuffer buf = new StringBuffer();
                CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
                if (null != ds1.getPreProcessingCommand() && ds1.getPreProcessingCommand().trim().length() > 0)
                {
                    buf.append(ds1.getPreProcessingCommand());
                    buf.append('\n');
                }
                // This is appended after any existing pre-processing command, so that command
                // still runs first.
                buf.append(getMATablesLibname());
                ds1.setPreProcessingCommand(buf.toString());
            }
        }catch(Exception e)
        {
            getLog().error(e.getMessage(), e);
        }
    }

    private DataSelection convertThenAssignMATablesLibname(DataSelection ds)
    {
        try
        {
            if (needAssign() && ds != null)
            {
                // A selection that cannot carry a pre-processing command is first turned into a
                // holding table. The temp member is cleared because the table is named after the
                // selection instead.
                if (!(ds instanceof CreateTableDataSelection))
                {
                    ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID()+"_HT", false);
                    _tempMember = null;
                }
                assignMATablesLibname(ds);
            }
        } catch(Exception e)
        {
            getLog().error(e.getMessage(), e);
        }
        return ds;
    }
    
    // replace MA Tables with holding tables; returns null on failure
    private DataSelection replaceMATables(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds,
                                          String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException
    {
        // The old selection is removed from the information map before its replacement is built.
        IQueryUtil.removeDS(getInformationMap(), ds);

        setUploadTS(true);
        try {
            if (columnMap == null ) {
                ds = getDataSelection(modelID);
            }
            else if (isDistinctCounts)
            {
                ds = createDistinctCountDS(dpVar, getInformationMap(), columnMap, modelID);
            } else if (selectedValues == null)
            {
                ds = createDataSelection(getInformationMap(), columnMap, modelID, true);
            } else
            {
                ds =  createDataSelection(getInformationMap(), columnMap, modelID, selectedValues, dateType, subjectId, dpVar);
            }
            if (!(ds instanceof CreateTableDataSelection)) {
                // A count-star wrapper is added only for a plain count, never for reporting,
                // get-data or async get-data.
                if (wrapCountStar && !isReporting() && !isGetData && !_isGetDataAsync) {
                    ds = IQueryUtil.wrapCountstarDS(ds);
                }
                ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
            }
            // When _dbtmplib is set, it replaces any pre-processing command already on the
            // selection; it does not add to it.
            if (ds instanceof CreateTableDataSelection && null != _dbtmplib) {
                CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
                ds1.setPreProcessingCommand(_dbtmplib);
            }
        }
        catch (Exception e) 
        {
            if (getLog().isErrorEnabled()) 
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Caught exception, returning null dataset:");
                errMess.append(e.getMessage());
                errMess.append(", Stack trace follows");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            ds = null;
        }

        return ds;
    }

    private DataSelection replaceMATablesPostCommand(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds,
                                                     String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException
    {
        // This may return null. The post command is then skipped and null is passed on.
        ds = replaceMATables(isGetData, wrapCountStar, isDistinctCounts, ds, modelID, columnMap, selectedValues, dateType, subjectId, dpVar);

        // The drop statement runs after the query, so the holding tables are removed once it
        // finishes.
        String postCommand = getUploadProcessStmt("DropTable");
        if (ds instanceof CreateTableDataSelection) {
            CreateTableDataSelection ds1 = (CreateTableDataSelection) ds  ;
            try {
                if (null != postCommand) ds1.setPostProcessingCommand(postCommand);
            }
            catch (MetadataException e) {
                if (getLog().isErrorEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Caught exception, Throwing ApplicationException:");
                    errMess.append(e.getMessage());
                    errMess.append(", Stack trace follows");
                    _log.error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new ApplicationException(e);
            }
        }
        return ds;
    }

    // Any failure here ends in an ApplicationException carrying a short code: NUPOK when the
    // upload failed, DSNULL when no replacement selection was built, and EXCEPT when something
    // threw. This lets execute move on to the next way.
    private void executeUploadHT(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException
    {
        final String modelID = "MAmodel";
        boolean uploadOK = false;
        String isError = null;
        try
        {
            uploadOK = uploadHT(ds);
            if (uploadOK)
            {
                ds = replaceMATablesPostCommand(isGetData, true, false, ds, modelID, null, null, null, null, null);
                if (null != ds)
                {
                    executeCount(isGetData, supportGettingCount, ds, countStar);
                } else
                {
                    isError = "DSNULL";
                }
            } else
            {
               isError = "NUPOK";
            }
        } catch (Exception e)
        {
            if (getLog().isWarnEnabled())
            {
                StringBuffer buf = new StringBuffer();
                buf.append("\nA problem was occurred at uploading holding table : ");
                buf.append(e.getMessage());
                buf.append("\nTry to recover it by using a non-maupload way. Stack trace follows");

                getLog().warn(buf.toString());
                getLog().dumpStack(e, "warn");
            }
            isError = "EXCEPT";
        } finally
        {
            if (null != isError)
            {
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Error "+isError+" while trying to execute optimized MAQuery, backing off and trying unoptimized execution.");
                    getLog().warn(stb);
                }
                // Holding tables are dropped only if the upload succeeded, since otherwise there
                // is nothing to drop.
                if (uploadOK)
                {
                    dropHT(ds);
                }
                if (null != ds)
                {
                    IQueryUtil.removeDS(getInformationMap(), ds);
                    ds=null;
                }
                // The upload state and the temp member are reset so the next attempt starts
                // without holding tables.
                setUploadTS(false);
                _tempMember=null;
                throw new ApplicationException(isError);

            }
        }
    }

    private void closeOptimizer()
    {
        try
        {
            if (null != _optimizer)
            {
                // Closing is synchronized on the information map. The field is cleared only after
                // close returns, so a failed close leaves it set for a later try.
                synchronized (getInformationMap())
                {
                    _optimizer.close();
                    _optimizer = null;
                }
            }
        } catch (Exception e)
        {
            if (getLog().isWarnEnabled())
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Caught exception closing optimizer:");
                errMess.append(e.getMessage());
                errMess.append(", Dump stack trace & continue.");
                getLog().warn(errMess);
                getLog().dumpStack(e, "warn");
            }
        }
    }

    /**
     * Executes the query, first with joins, then by uploading holding tables, then without either,
     * moving to the next way each time an attempt fails.
     *
     * @throws ApplicationException when every way of execution has failed
     */
    public void execute(boolean isGetData, boolean countStar, boolean supportGettingCount) throws ApplicationException
    {
        final String modelID = "MAmodel";

        prepareForExecution();

        // The fast path choice is read once and kept for every attempt. Only useJoins and uploadHT
        // change between attempts.
        boolean fastPathQuery = isFastPathQuery();
        boolean uploadHT = isUploadHT();

        boolean useJoins = true;
        boolean success = false;
        boolean exhausted = false;
        Exception lastException = null;

        while (true)
        {
            if (getLog().isDebugEnabled())
            {
                StringBuilder builder = new StringBuilder(256);
                builder.append("Executing using flags: useJoins=").append(useJoins).append(" uploadHT=").append(uploadHT);
                builder.append(" fastPathQuery=").append(fastPathQuery);
                builder.append(" ffr=").append(Integer.toHexString(getForcedErrorFlags()).toUpperCase());
                getLog().debug(builder);
            }
            
            DataSelection ds = null;

            try
            {
                // Bit 1 fails the join attempt, bit 2 the holding-table upload attempt and bit 4
                // the last attempt. For example, flags 3 make the first two attempts throw, so
                // execution ends on the plain path.
                if (getForcedErrorFlags() > 0)
                {
                    boolean fail = false;
                    if (useJoins)
                    {
                        if ((1 & getForcedErrorFlags()) > 0)
                        {
                            fail = true;
                        }
                    } else
                    {
                        if (uploadHT)
                        {
                            if ((2 & getForcedErrorFlags())>0)
                            {
                                fail = true;
                            }
                        } else
                        {
                            if ((4 & getForcedErrorFlags())>0)
                            {
                                fail = true;
                            }
                        }
                    }
                    if (fail)
                        throw new RuntimeException("sas.ci.iqserviceFailureFlags");
                }

                if (fastPathQuery)
                {
                    ds = IQueryUtil.getSimpleDS(
                            getSid(), getSubjectId(), 
                            getInformationMap(), modelID, !isSameTable());
                    executeFastPath(isGetData, supportGettingCount, ds, countStar);
                } else
                {
                    if (uploadHT && !isSqlGenerationOnly())
                    {
                        ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, !isSameTable());
                        executeUploadHT(isGetData, supportGettingCount, ds, countStar);
                    } else
                    {
                        ds = getDataSelection(modelID);
                        executeCount(isGetData, supportGettingCount, ds, countStar);
                    }
                }
                success = true;
            } catch (Exception e)
            {
                lastException = e;
                closeOptimizer();
            } finally
            {
                try
                {
                    if (null != ds)
                    {
                        IQueryUtil.removeDS(getInformationMap(), ds);
                        ds = null;
                    }
                } finally
                {
                    // The next way is picked here, even when removing the data selection throws.
                    // Without joins, select-in is forced. Without upload, the plain path is left.
                    // When uploadHT starts false, there are only two attempts.
                    if (!success)
                    {
                        if (useJoins)
                        {
                            useJoins = false;
                            setForceSelectIn(true);
                        } else
                        {
                            if (uploadHT)
                            {
                                uploadHT = false;
                            } else
                            {
                                exhausted = true;
                            }
                        }
                        if (null != lastException)
                        {
                            if (exhausted)
                            {
                                getLog().error("Exhausted all avenues of execution. Giving up.", lastException);
                                // An ApplicationException is rethrown as it is. Any other
                                // exception is wrapped.
                                throw lastException instanceof ApplicationException ? (ApplicationException) lastException : new ApplicationException(lastException);
                            } else
                            {
                                if (getLog().isWarnEnabled())
                                {
                                    StringBuilder stb = new StringBuilder(256);
                                    stb.append("Exception ").append(lastException.getMessage());
                                    stb.append(" executing MAQuery.  Dumping stack, backing off and trying unoptimized execution.");
                                    getLog().warn(stb);
                                    getLog().dumpStack(lastException, "warn");
                                }
                                // Cleared after warning so that a later attempt is judged on its
                                // own failure, not on this one.
                                lastException = null;
                            }
                        } else
                        {
                            getLog().warn("Failed to execute for an unknown reason.");
                        }

                    }
                }
            }
            if (success || exhausted)
            {
                break;
            }

        }
        // This is reached only when the last attempt failed without recording an exception, as in
        // the unknown-reason branch.
        if (!success && exhausted)
        {
            throw new CodingException("Exhausted all avenues of execution without throwing an error, check the log!");
        }

    }

   /**
    * Returns null when a member is set but ds is not a CreateTableDataSelection, or when wrapping
    * throws. The caller then falls back to a non-count-star query.
    */
   private DataSelection getCountStarWrapperDS(DataSelection ds)
   {
      DataSelection wrapperDS = null;
      try
      {
         if (null != getMember() && getMember().length() > 0)
         {
            if (ds instanceof CreateTableDataSelection)
            {
               wrapperDS = IQueryUtil.wrapCountstarDS_forTS(ds,getInformationMap(), getMember());
            }
         }
         else
         {
            wrapperDS = IQueryUtil.wrapCountstarDS(ds);
         }

         if (wrapperDS != null)
         {
            wrapperDS = convertThenAssignMATablesLibname(wrapperDS);
         }
      }
      catch (Exception e)
      {
         if (getLog().isWarnEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception: ");
            errMess.append(e.getMessage());
            errMess.append(", Reverting back to non-count. Stack trace follows:");
            getLog().warn(errMess);
            getLog().dumpStack(e, "warn");
         }
      }
      return wrapperDS;
   }

   //	Execute the Query
   public void executeCount(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException
   {
      try
      {
         List iqiList = new ArrayList();
         QueryConnector qc = getQueryConnector();
         // Count-star is turned off when reporting, when rows are fetched, or when a member is set
         // but counting is unsupported. Each of these needs the real rows rather than a single
         // count.
         if (isReporting())
         {
            countStar = false;
         }
         if (isGetData || _isGetDataAsync)
         {
            countStar = false;
         }
         if (supportGettingCount == false && getMember() != null && getMember().length() > 0)
         {
            countStar = false;
         }
         if (needAssign())
         {
            assignMATablesLibname(ds);
         }

         // The table count-star path rebuilds the selection and then counts rows by position
         // instead. assignMATables is computed before ds is replaced because the rebuilt selection
         // may be a CreateTableDataSelection.
         if (countStar && (getMember() == null) && (null == _tempMember) && needsTableCountStar())
         {
            boolean assignMATables = !(ds instanceof CreateTableDataSelection) && needAssign();

            ds = makeProcessableDataSelection(ds, false);
            if (assignMATables)
            {
               assignMATablesLibname(ds);
            }
            countStar = false;
         }
         else if (countStar && (null == _tempMember))
         {
            DataSelection wrapperDS = getCountStarWrapperDS(ds);
            if (wrapperDS == null)
            {
               countStar = false;
            }
            else
            {
               // With a member set, the inner CTAS selection goes into iqiList before the wrapper.
               // The result loop treats the last entry as the count result, so this order must be
               // kept.
               if (null != getMember() && getMember().length() > 0)
               {
                  // add the inner only for ctas
                  iqiList.add(ds);
               }
               ds = wrapperDS;
            }
         }
         iqiList.add(ds);
         // SQL-only mode concatenates the physical queries in list order and returns without
         // executing. The outer finally still closes the optimizer and removes a count-star
         // selection.
         if (this.isSqlGenerationOnly())
         {
            //  when generating only sql, just collect the physical queries
            StringBuffer buf = new StringBuffer();
            Iterator iter = iqiList.iterator();
            while (iter.hasNext())
            {
               DataSelection ds1 = (DataSelection) iter.next();
               buf.append(qc.getPhysicalQuery(ds1));
            }
            _sql = buf.toString();
            return;
         }
         if (isGetData || this._isGetDataAsync)
         {
            ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
         }
         boolean doneRealSql = false;
         ResultSetInterface rs = null;
         ResultSetInterface rs_save = null;
         Exception reThrow = null;
         try
         {
            if (getLog().isDebugEnabled())
            {
               getLog().debug("Starting to execute query - SQL will be shown upon completion");
            }
            startTimer();
            Map queryResultMap = null;
            // Retrieval is retried exactly once. A second failure propagates.
            try
            {
               queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            }
            catch (Exception e1)
            {
               if (getLog().isWarnEnabled())
               {
                  StringBuffer stb = new StringBuffer();
                  stb.append("Exception ");
                  stb.append(e1.getMessage());
                  stb.append(" retrieving query results, dump stack and retry 1 time>");
                  getLog().warn(stb);
                  getLog().dumpStack(e1, "warn");
               }
               queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            }

            stopTimer("\nTime taken executing query : ");
            //  concatenate sql before getting the count
            StringBuffer buf = new StringBuffer();
            Iterator iter = iqiList.iterator();
            // rs ends as the result of the last selection in iqiList, which is the count wrapper
            // when an inner CTAS selection was added first. rs_save keeps the earlier non-null
            // result so the finally block closes both.
            while (iter.hasNext())
            {
               DataSelection ds1 = (DataSelection) iter.next();
               if (rs != null)
               {
                  rs_save = rs;
               }
               rs = (ResultSetInterface) queryResultMap.get(ds1.getID());
               if (null != rs)
               {
                  buf.append(rs.getQuery());
               }
            }
            _sql = buf.toString();
            getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.execute()", getUserId()));
            doneRealSql = true;
            // With no result set, the method returns and _count keeps its previous value, which is
            // -1 on a new instance.
            if (rs == null)
            {
               return;
            }
            ResultSet rsSql = null;
            if (supportGettingCount)
            {
               getLog().debug("Starting to get count.");
               startTimer();
               try
               {
                  rsSql = (ResultSet) rs.getResultSet();
               }
               catch (Exception e2)
               {
                  if (getLog().isWarnEnabled())
                  {
                     StringBuffer stb = new StringBuffer();
                     stb.append("Exception on rs.getResultSet() ");
                     stb.append(e2.getMessage());
                     stb.append(" retrieving query resultset, retry 1 time.  Stack trace follows.");
                     getLog().warn(stb);
                     getLog().dumpStack(e2, "warn");
                  }
                  rsSql = (ResultSet) rs.getResultSet();
               }
               // Reached whenever countStar is false. absolute(-1) moves to the last row and
               // getRow gives its 1-based number, so 250 rows give a count of 250. An empty result
               // leaves no current row and getRow returns 0. beforeFirst rewinds so TableDataDO
               // can later read from the first row. This needs a scrollable result set.
               if (!countStar && !(null != _tempMember && countStar))
               {
                  rsSql.setFetchSize(1);
                  rsSql.absolute(-1);
                  _count = rsSql.getRow();
                  rsSql.beforeFirst();
               }
               else if (rsSql.next())
               {
                  _count = rsSql.getLong(1);
               }

               stopTimer("\nTime taken getting count : ");
               getLog().info("\nMAIQService:execute: count is " + _count);
            }
            // The result set is fetched again here. TableDataDO is limited to the environment's
            // maximum row count for reports.
            if (isGetData || this._isGetDataAsync)
            {
               try
               {
                  rsSql = (ResultSet) rs.getResultSet();
               }
               catch (Exception e2)
               {
                  if (getLog().isWarnEnabled())
                  {
                     StringBuffer stb = new StringBuffer();
                     stb.append("Exception ");
                     stb.append(e2.getMessage());
                     stb.append(" retrieving resultset, dump stack and retry 1 time");
                     getLog().warn(stb);
                     getLog().dumpStack(e2, "warn");
                  }
                  rsSql = (ResultSet) rs.getResultSet();
               }
               EnvironmentDataDO env = getEnvironmentDataDO(getSid());
               _data = new TableDataDO(rsSql, env.getMaximumRowCountForReport());
            }
         }
         catch (Exception ee)
         {
            // The exception is held so the finally block can log the SQL and close both result
            // sets before rethrowing it.
            reThrow = ee;
            if (getLog().isWarnEnabled())
            {
               StringBuffer errMess = new StringBuffer();
               errMess.append("In MAIQService.executeCount, caught exception:");
               errMess.append(ee.getMessage());
               errMess.append(", Dump stack trace & continue.");
               getLog().warn(errMess);
               getLog().dumpStack(ee, "warn");
            }
         }
         finally
         {
            // If the executed SQL was never logged, whatever _sql holds is logged instead; it may
            // be null.
            if (!doneRealSql)
            {
               getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeCount()", getUserId()));
               if (getLog().isDebugEnabled())
               {
                  StringBuffer stb = new StringBuffer(120);
                  stb.append("In finally clause in MAIQService.executeCount, sql is: ");
                  stb.append(_sql);
                  getLog().debug(stb);
               }
            }
            if (rs != null)
            {
               rs.close();
            }
            if (rs_save != null)
            {
               rs_save.close();
            }
            if (null != reThrow)
            {
               throw reThrow;
            }
         }
      }
      catch (Exception e)
      {
         // handleException may throw a UserException itself. Otherwise the error is wrapped in an
         // ApplicationException.
         if (e instanceof DataRetrievalException)
         {
            this.handleException((DataRetrievalException) e);
         }
         if (getLog().isErrorEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception:");
            errMess.append(e.getMessage());
            errMess.append(", Dump stack trace & throw ApplicationException.");
            getLog().error(errMess);
            getLog().dumpStack(e, "error");
         }
         throw new ApplicationException("In MAIQService:executeCount:" + e.getMessage(), e);
      }
      finally
      {
         closeOptimizer();
         // Removes the count-star selection from the business model unless an upload with an
         // optimizer is in use.
         if (countStar && ds != null)
         {
            if (!isUploadHT() || _optimizer == null)
            {
               IQueryUtil.removeDS(ds.getBusinessModel(), ds);
            }
         }
      }
   }

   /**
    * Throws only when both libref and libname are known and createMAException yields a
    * UserException. Otherwise it logs the error and returns, and the caller wraps it.
    */
   private void handleException(DataRetrievalException e) throws ApplicationException
   {
      StringBuffer errMsg = new StringBuffer();
      errMsg.append("Error occured retrieving data or no connection to database could be made");
      errMsg.append(e.getLocalizedMessage());
      String libref = DataPatternManager.getInstance().getLibrefForSubject(this.getSid(), this.getSubjectId());
      String libname = DataPatternManager.getInstance().getLibnameForSubject(this.getSid(), this.getSubjectId());
      if (libref != null && libname != null)
      {
         List librefList = new ArrayList();
         List lib = new ArrayList();
         // Order matters: libref goes at index 0 and libname at index 1.
         lib.add(0, libref);
         lib.add(1, libname);
         librefList.add(lib);
         ApplicationException ae = SystemCheck.createMAException(getSid(), errMsg.toString(), e, librefList);
         if (ae instanceof UserException)
         {
            getLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
            getSqlLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
            throw ae;
         }
      }
      getSqlLog().error(errMsg.toString(), e);
      getLog().error(errMsg.toString(), e);
   }

   private void deleteHoldingTable(String member) throws ApplicationException
   {
      List tableList = new ArrayList();
      tableList.add(member);
      DataPatternManager.getInstance().deleteHoldingTable(getSid(), tableList, true);
   }

   public void setIsSqlGenerationOnly(boolean isSqlGenerationOnly)
   {
      this._isSqlGenerationOnly = isSqlGenerationOnly;
   }

   public boolean isSqlGenerationOnly()
   {
      return this._isSqlGenerationOnly;
   }

   /**
    * Libname passwords are masked only in SQL-generation mode.
    */
   public String getSql()
   {
      //  hide libname passwords
      return (isSqlGenerationOnly() ? hideLibnamePasswords(_sql) : _sql);
   }

   public void setSql(String sql)
   {
      _sql = sql;
   }

   /**
    * Builds the selection for distinct counts. When the variable allows blank values and the map
    * asks for extra blank queries, it builds a UNION of three selections: values not missing and
    * not a single blank, missing values, and blank values. Each is ANDed with a copy of the
    * current filter. If this is not needed, or any step throws, a single plain selection is
    * returned instead.
    */
   private DataSelection createDistinctCountDS(DataPatternVar dpVar, InformationMap informationMap, Set columnList, String modelID) throws MetadataException, ApplicationException
   {
      boolean needsUnionSelection = false;
      DataPatternManager dpm = DataPatternManager.getInstance();
      VarInfoDO varDO = null;
      if (null != dpVar && dpVar.isAllowBlankValue())
      {
         varDO = dpVar.getVarInfoDO();
         if (null != varDO)
         {
            MAInformationMap map = dpm.getMAInformationMap(getSid());
            if (null != map)
            {
               if (map.isExtraBlankQueries())
                  needsUnionSelection = true;
            }
         }
      }
      DataSelection rv = null;
      if (needsUnionSelection)
      {
         List<DataSelection> childSelections = new ArrayList<DataSelection>(3);
         // _filter and _caseFilterType are swapped before each createDataSelection call. The
         // finally block restores them, so later queries see the original filter and the NORMAL
         // case type.
         DataPatternFilter oldFilter = _filter;
         SQLExpressionDO oldExpr = (null == _filter) ? null : _filter.getSQLExpression();

         try
         {
            //  isNotMissing
            FilterNodeDO missingItem = new FilterNodeDO();
            missingItem.setVarRef(new VarRefDO(varDO));
            missingItem.setOperator("isNotMissing");

            // Filters need the subjectId information
            missingItem.setSubjectId(this.getSubjectId());

            //  notEquals blank
            FilterNodeDO spaceItem = new FilterNodeDO();
            spaceItem.setVarRef(new VarRefDO(varDO));
            spaceItem.setOperator("notEquals");
            List values = new ArrayList<String>(1);
            values.add(" ");
            spaceItem.setValues(values);

            spaceItem.setSubjectId(this.getSubjectId());

            List<Object> andNodeChildren = new ArrayList<Object>(3);
            andNodeChildren.add(missingItem);
            andNodeChildren.add(spaceItem);

            //  Clone the old expression, with all table alias names converted to original names.
            UploadNameStorage uploadNames = null;
            // Each child gets its own clone of the old expression with alias names restored, so
            // the three filters share no nodes. uploadNames is set only when oldExpr exists, which
            // is the only case where it is used.
            if (null != oldExpr)
            {
               uploadNames = new UploadNameStorage();
               uploadNames.executeOn(oldExpr.getRootNode());
               uploadNames.setMode(UploadNameStorage.Mode.RESTORE);
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }

            //  This will be the non-null count distinct
            SQLExpressionDO filterExpr =
               SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.NOTNULL_COUNTDISTINCT;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            //  This will be the isNull case
            missingItem.setOperator("isMissing");
            andNodeChildren.clear();
            andNodeChildren.add(missingItem);
            if (null != oldExpr)
            {
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }
            filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.FORCE_NULL;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            //  This will be the all blank case
            spaceItem.setOperator("equals");
            andNodeChildren.clear();
            andNodeChildren.add(spaceItem);
            if (null != oldExpr)
            {
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }
            filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.FORCE_NOTNULL;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            for (DataSelection cds : childSelections)
            {
               cds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            }
            
            // The environment performance option read here decides whether the union is inlined.
            boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(this.getSid(), 1);
            SetOperationDataSelection unOptimizedSelection =
               DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
            unOptimizedSelection.setSetOperation(SetOperationType.UNION);
            // This ID keys the result map, since results are looked up by ds.getID().
            unOptimizedSelection.setID("MODEL_DiscinctUNION");
            unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
            unOptimizedSelection.setDataSelections(childSelections);
            rv = unOptimizedSelection;
         }
         catch (Exception e)
         {
            getLog().error(e.getLocalizedMessage(), e);
         }
         finally
         {
            _caseFilterType = CaseFilterType.NORMAL;
            _filter = oldFilter;
         }
      }

      // Fallback used when no union was built or building it threw.
      if (null == rv)
      {
         rv = createDataSelection(informationMap, columnList, modelID, true);
      }
      return rv;
   }

   /**
    * Returns a map from each distinct value of the variable to its row count. Char values are
    * trimmed of trailing blanks; missing values use NaN, and "" for Char. postExecutionCleanup
    * always runs.
    */
   public Map getDistinctCounts(String varInfoId) throws ApplicationException
   {
      preExecutionSetup();
      prepareForExecution();
      InformationMap informationMap = getInformationMap();
      DataSelection ds = null;
      Map outMap = new HashMap();
      try
      {
         Set<String> columnMap = new HashSet<String>();
         DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
         VarInfoDO varInfoDO = dpVar.getVarInfoDO();
         columnMap.add(dpVar.getId());
         String modelID = "MAmodel_DistinctCounts";
         final boolean uploadHT = isUploadHT(true);
         boolean uploadOK = false;
         ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
         // If the upload fails, or replacing tables after the upload throws, the selection is
         // removed and rebuilt without the upload, and _tempMember is cleared.
         if (uploadHT)
         {
            uploadOK = uploadHT(ds);
            if (uploadOK)
            {
               try
               {
                  ds = replaceMATablesPostCommand(false, false, true, ds, modelID, columnMap, null, null, null, dpVar);
               }
               catch (Exception e)
               {
                  if (this.getLog().isWarnEnabled())
                  {
                     StringBuffer errMess = new StringBuffer();
                     errMess.append("Caught exception: ");
                     errMess.append(e.getMessage());
                     errMess.append(", removing DataSelection, Stack Trace follows.");
                     _log.warn(errMess);
                     getLog().dumpStack(e, "warn");
                  }
                  if (ds != null)
                  {
                     IQueryUtil.removeDS(informationMap, ds);
                     ds = null;
                  }
               }
            }
            else
            {
               IQueryUtil.removeDS(informationMap, ds);
               ds = null;
            }
            if (ds == null)
            {
               // fall back to a data selection without the upload
               this.setUploadTS(false);
               ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
               _tempMember = null;
            }
         }

         boolean doneRealSql = false;
         ResultSetInterface rs = null;
         try
         {
            ds = convertThenAssignMATablesLibname(ds);
            try
            {
               // Some selections do not support this property; the exception is ignored and the
               // query runs with defaults.
               ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            }
            catch (UnsupportedOperationException e)
            {
               //	property not supported by this data selection
            }

            List iqiList = new ArrayList();
            iqiList.add(ds);
            QueryConnector qc = getQueryConnector();

            // _sql holds the physical query first so the finally block has SQL to log if execution
            // fails. It is replaced by the executed query text afterwards.
            _sql = qc.getPhysicalQuery(ds);
            if (getLog().isDebugEnabled())
            {
               getLog().debug("Starting to execute query - SQL will be shown upon completion");
            }
            startTimer();
            Map queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            stopTimer("\nTime taken executing query : ");

            rs = (ResultSetInterface) queryResultMap.get(ds.getID());
            _sql = rs.getQuery();
            getSqlLog().info(MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )", getUserId()));
            doneRealSql = true;

            startTimer();
            ResultSet rsSql = (ResultSet) rs.getResultSet();

            // ISNULL1 is optional, and -1 marks it as absent. In that case isNull stays false, so
            // all-blank Char rows are only recorded when the variable allows blank values.
            int nullColumn = -1;
            try
            {
               nullColumn = rsSql.findColumn("ISNULL1");
            }
            catch (SQLException e)
            {
               getLog().debug("Unable to find column: ISNULL1");
            }

            while (rsSql.next())
            {
               if (varInfoDO.getType().equalsIgnoreCase("Char"))
               {
                  String rsSqlString = rsSql.getString(1);
                  // A value of 1 in ISNULL1 marks a missing value rather than a stored blank.
                  boolean isNull = (-1 < nullColumn) ? (1 == rsSql.getInt(nullColumn)) : false;
                  if (MAUtil.isStringAllBlank(rsSqlString))
                  {
                     if (isNull)
                     {
                        Long putValue = new Long(rsSql.getLong(2)); // count
                        outMap.put("", putValue);
                        // A missing Char value is stored under both "" and NaN with the same
                        // count. Double.equals treats NaN as equal to itself, so NaN works as a
                        // HashMap key.
                        outMap.put(new Double(Double.NaN), putValue);
                     }
                     else if (dpVar.isAllowBlankValue())
                     {
                        //  Add extra blank value from model queries if needed
                        //  This will occur iff we are using the union select
                        outMap.put(" ", new Long(rsSql.getLong(2)));    //  count
                     }
                  }
                  else
                     outMap.put(trimTrailingBlanks(rsSqlString), new Long(rsSql.getLong(2))); // count
               }
               else
               //	Numeric
               {
                  double dValue = rsSql.getDouble(1);
                  // getDouble returns 0 for SQL NULL, so wasNull only needs checking when the
                  // value is 0.
                  if (dValue == 0 && rsSql.wasNull())
                  {
                     outMap.put(new Double(Double.NaN), new Long(rsSql.getLong(2))); // count
                  }
                  else
                  {
                     outMap.put(new Double(rsSql.getDouble(1)), new Long(rsSql.getLong(2))); // count
                  }
               }
            }
            stopTimer("\nTime taken mapping query values: ");
         }

         finally
         {
            if (!doneRealSql)
            {
               getSqlLog().info(MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )", getUserId()));
            }
            if (rs != null)
            {
               rs.close();
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof DataRetrievalException)
         {
            this.handleException((DataRetrievalException) e);
         }
         if (getLog().isErrorEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception:");
            errMess.append(e.getMessage());
            errMess.append(", throwing applicationException.  Stack trace");
            getLog().error(errMess);
            getLog().dumpStack(e, "error");
         }
         throw new ApplicationException(e);
      }
      finally
      {
         postExecutionCleanup();
      }
      return outMap;
   }
        
    public List getGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
        
        prepareForExecution();
        
        String varInfoId = selectNodeDataDO.getVarInfoId();
        List outList = new ArrayList();
        List selectedValues = new ArrayList();

        Iterator iter = selectNodeDataDO.getLineItems().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
                            
            // discrete items count only when selected; every other line item type is always
            // included
            if (obj instanceof DiscreteLineItemDO) {
                if (((DiscreteLineItemDO)obj).isSelected()) {
                    selectedValues.add(obj);
                }

            } else {
                selectedValues.add(obj);
            }                           
        }
        
        // with nothing selected no query runs and an empty list is returned
        if (selectedValues == null || selectedValues.size() == 0) {
            return outList;
        }
        
        int i = 0;
        int size = selectedValues.size();
        
        // one slot per selected value, in selection order; zero until a result row fills it
        long[] counts = new long[size];
        for (i = 0; i < size; i++) {
            counts[i] = 0;
        }
        
        InformationMap informationMap = getInformationMap();
        DataSelection ds = null;
        try {
            Set columnMap = new HashSet();
            DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
            columnMap.add(dpVar.getId());
            String modelID = "MAmodel_GroupCounts";
            boolean uploadHT = isUploadHT(true);
            boolean uploadOK = false;
            ds = createDataSelection(informationMap, columnMap, modelID, 
                selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
            if (uploadHT) {
                uploadOK = uploadHT(ds);
                if (uploadOK) {
                	try {
                		ds = replaceMATablesPostCommand(false, false, false, ds, modelID, 
							columnMap, selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
                	} catch (Exception e) {
                		if (getLog().isErrorEnabled()) {
                			StringBuffer stb = new StringBuffer();
                			stb.append("Caught exception: ");
                			stb.append(e.getMessage());
                			stb.append(", nulling the DataSelection, dumping stack:");

                			getLog().error(stb);
                			getLog().dumpStack(e, "error");
                		}
                		// drop the DataSelection; it is recreated below without the upload
                		if (ds != null)
                		{
                			IQueryUtil.removeDS(informationMap, ds);
                			ds = null;
                		}
                	}
                } else {
                	// the upload failed, so the DataSelection built for it is removed before the
                	// rebuild below
                	IQueryUtil.removeDS(informationMap, ds);
                	ds = null;                	
                }
                // reached when the upload failed or the post-upload rewrite threw; switches the
                // upload off, builds a plain DataSelection and clears _tempMember so nothing
                // refers to the uploaded table
                if (ds == null)
                {
                	setUploadTS(false);
            		ds = createDataSelection(informationMap, columnMap, modelID, 
							selectedValues, selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
                	_tempMember = null;                	
                }
            }

            boolean doneRealSql = false;
            ResultSetInterface rs = null;        
            try {
            	// the libname conversion comes before getPhysicalQuery so the SQL that is built
            	// and logged matches what runs
            	ds = convertThenAssignMATablesLibname(ds);
                ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
                List<DataSelection> iqiList = new ArrayList<DataSelection>();
                iqiList.add(ds);
                QueryConnector qc = getQueryConnector();         
                _sql = qc.getPhysicalQuery(ds);
                
                if (getLog().isDebugEnabled()) {
                    getLog().debug("Starting to execute query - SQL will be shown upon completion");
                }
                
                startTimer();
                Map queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
                stopTimer("\nTime taken executing query : ");                
                
                // results are keyed by DataSelection ID; the query text from the result set
                // replaces the physical query for logging
                rs = (ResultSetInterface) queryResultMap.get(ds.getID());
                _sql = rs.getQuery();

                getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName()+" )", getUserId()));
                doneRealSql = true;
                ResultSet rsSql = (ResultSet)rs.getResultSet();
                while (rsSql.next()) {
                    // each result row is (group index, count); the index is 1-based into
                    // selectedValues, rows with index 0 or below are skipped, and groups with no
                    // row keep a count of 0
                    int index = rsSql.getInt(1);
                    long count = rsSql.getLong(2);
                    if (index > 0) {
                        counts[index-1] = count;
                    }
                }

            } catch (SQLException e) {
                if (getLog().isWarnEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Caught SQLException while getting group counts: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dumping stack & rethrowing:");
                    getLog().warn(errMess);
                    getLog().dumpStack(e, "warn");
                }
                throw e;
            } finally {
                // logs the SQL once even when the query failed; it holds the physical query from
                // before execution, or null if that was never built
                if (!doneRealSql) {
                    getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName()+" )", getUserId()));
                }
                if (rs != null) { 
                    rs.close();
                }
            }

            StringBuffer buf = new StringBuffer();
            for (i = 0; i < size; i++) {
                outList.add(new Long(counts[i]));
                buf.append("\n");
                buf.append("count");
                buf.append(i+1);
                buf.append(": ");                
                buf.append(counts[i]);
            }

            getLog().info(buf.toString());

        } catch (Exception e) {
            // DataRetrievalException gets handleException first but is still wrapped and thrown
            if (e instanceof DataRetrievalException) {
                handleException((DataRetrievalException)e);
            }
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught exception while getting group counts: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack and throw ApplicationException:");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e);
        } finally {
        	// runs after success and after failure
        	postExecutionCleanup();
        }
        return outList;
    }
        
    public void executeMemberCount(String member) throws ApplicationException  {
        
        // null or empty member is a no-op and leaves _count unchanged
        if (member == null || member.length() == 0) {
            return;
        }

        String idVars = null;
        // "sAsSubjectNotDefined" marks no subject; then rows are counted directly
        if (getSubjectId() != null && !getSubjectId().equals("sAsSubjectNotDefined")) {
            List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
            Iterator iter = outVarsList.iterator();
            while (iter.hasNext()) {
                DataPatternVar dpVar = (DataPatternVar)iter.next();
                // builds a comma-separated list of the subject's output variable SAS names
                idVars = idVars == null ? dpVar.getSasName() : idVars + ", " + dpVar.getSasName();
            }
        }

        // with ID variables this counts distinct ID combinations, not rows; e.g. ID vars A and B
        // give "select count(*) from (select distinct A, B from member)"
        String memberPart = idVars == null ? member : "(select distinct " + idVars + " from " + member + ")";
		String sql = "select count(*) from " + memberPart;  

        try {
        	String[] libnames = null;
        	// the MATables libname is passed only when needAssign() asks for it
        	if (needAssign())
        	{
        		libnames = new String[1];
        		libnames[0] = getMATablesLibname(); 
        	}
            MASql maSql = new MASql(getSid(), sql, libnames);           
            ResultSet rs = null;
            try {
                rs = maSql.run();
            } catch (Exception e2) {
                if (getLog().isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e2.getMessage());
                    stb.append(" executing member count in MAQuery, backing off and trying one more time.  Stack trace:");
                    getLog().warn(stb);
                    getLog().dumpStack(e2, "warn");
                }
                // one retry only; a second failure goes to the catches below and becomes an
                // ApplicationException
                rs = maSql.run();
            }
            
			// only the last row's value is kept; if no row comes back, _count keeps its previous
			// value (-1 before any count)
			try {
			while (rs.next())
			{
				_count = rs.getLong(1);
			}
            getLog().info("\nMAIQService:executeMemberCount: count is "+_count);
            } finally {
            maSql.close(rs);
            }
            
        } catch (SQLException e) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught SQLException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("MAIQService:executeMemberCount: ", e);
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("MAIQService:executeMemberCount: ", e);
        }
    }
    
    public VarStatData getVarStatData(DataPatternVar dpVar) throws ApplicationException {
        // uses the MAMeta.UnivariateStats table by default
        return getVarStatData(dpVar, "MAMeta.UnivariateStats");
    }

    public VarStatData getVarStatData(DataPatternVar dpVar, String univariateStatsTableName) throws ApplicationException {
        
        String sql = null;
        Object[] args = new String[1];
        // upper-cased to match upcase(variable), so the lookup ignores case
        args[0] = dpVar.getId().toUpperCase();        

        getLog().info("\n-----var is " + dpVar.getId());

        sql = "select min, max, mean from "	+ univariateStatsTableName + " where upcase(variable)=?";

        String libStmt = getMAMetaLibname();
        
        SqlHandler sqlHandler = executeMetaSql(libStmt, univariateStatsTableName, dpVar.getId(), sql, args, dpVar, null, true);
        
        return sqlHandler.getVarStatData();
    }

    public VarDataDO getVarDataDO(DataPatternVar dpVar, String dateType, final String subjectId) throws ApplicationException {

        VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        String var = dpVar.getId();
        // the default subject's prefix is used unless subjectId names a subject that is found
        String prefix = DataPatternManager.getInstance().getDefaultSubject(getSid()).getMetadataTablePrefix();
        boolean isDummyException = false;

        if (subjectId != null) {
            SubjectDO sdo = DataPatternManager.getInstance().getSubject(getSid(), subjectId);
            if (sdo != null) {
                prefix = sdo.getMetadataTablePrefix();
            }
        }

        String sql = null;
        Object[] args = new String[1];
        args[0] = var;

        getLog().info("\n-----var is " + var);

        String libStmt = getMAMetaLibname();
        String tableName = "MAMeta.";
        
        if (!varInfoDO.isDiscrete()) {
            if (varInfoDO.getType().equalsIgnoreCase("Date")) {
                tableName = tableName + prefix + "DateHistoCounts";
                boolean isTS = false;
                if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
                    isTS = true;
                }

                // "Today" reads the WHOLE rows and turns midpoints into offsets from today(); ''
                // inside MessageFormat gives one quote, so "Month" yields upcase(type)='MONTH'
                if (dateType.equalsIgnoreCase("Today")) {
                    sql = MessageFormat.format("select Midpoint - today() as Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", 
                        new Object[] {tableName, "Whole".toUpperCase()});
                } else {
                    sql = MessageFormat.format("select Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", 
                        new Object[] {tableName, dateType.toUpperCase()});
                }

            } else {
                tableName = tableName + prefix + "HistoCounts";
                sql = MessageFormat.format("select Midpoint, Count from {0} where variable=?", new Object[] {tableName});
            }
            
        } else {
            if (varInfoDO.getType().equalsIgnoreCase("Numeric")
                    || varInfoDO.getType().equalsIgnoreCase("Date")) {

                tableName = tableName + prefix + "NumCounts";
                sql = MessageFormat.format("select distinct NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
                    new Object[] {tableName});

            } else {                
                tableName = tableName + prefix + "CharCounts";                
                sql = MessageFormat.format("select distinct CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
                    new Object[] {tableName});
            }

        }      
        
        try {
            SqlHandler sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            		dpVar, dateType, false);
            // a missing MAMeta assignment is only logged, and the handler's result is still
            // returned
            if (sqlHandler.isMissingMAMeta()) {
                getLog().error(CustdataResources.getResource("MAMeta.error.failedAssignment.txt"));
            } else if (null != sqlHandler.getPreExecutionProblem()) {
        		// the flag keeps the warning below short and without a stack dump, since this
        		// exception only carries the handler's message
        		isDummyException = true;
        		throw new Exception(sqlHandler.getPreExecutionProblem());
        	}            
            return sqlHandler.getVarDataDO();
        } catch (Exception e) {
            if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				if (!isDummyException)
				{
					errMess.append("Caught Exception in ");
				}
				errMess.append("getVarDataDO(): ");
				errMess.append(e.getMessage());
				errMess.append(", continue");
				getLog().warn(errMess);
				if (!isDummyException)
				{
					getLog().dumpStack(e, "warn");
				}
            }
        }

        // only discrete variables fall back to building a temporary metadata table
        if (!varInfoDO.isDiscrete()) {
        	// interval variables get an empty result instead of the fallback
        	return new IntervalVarDataDO();
        }
       	libStmt = getMATablesLibname();
        MAInformationMap maInfoMap = new MAInformationMap(getSid(), getMapUrl(), getInformationMap(), true);
        maInfoMap.loadDataPatterns(getSid());
        // only "Char" uses the character table; every other type is treated as numeric
        if (varInfoDO.getType().equalsIgnoreCase("Char")) {
            tableName = generateTempTableName("MATables", "DynCharMeta");
            sql = MessageFormat.format("select CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
            		new Object[] {tableName});
        } else {
            tableName = generateTempTableName("MATables", "DynNumMeta");
            sql = MessageFormat.format("select NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue", 
            		new Object[] {tableName});
        }
        try 
        {
            List varList = new ArrayList();        		
            varList.add(dpVar);
            // builds the temporary table for this one variable only
            CreateMetadataTable metaTable = new CreateMetadataTable(getMASession(), maInfoMap, 2);
            metaTable.forceOldMetadataGeneration(true);
            metaTable.createVar(varInfoDO.getType(), varList, subjectId,
                    "Any", tableName);     
            
    
            SqlHandler sqlHandler = null;
			try {
            	// one retry; a second failure or pre-execution problem reaches the outer catch and
            	// becomes an ApplicationException
            	sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            			dpVar, dateType, false);
				if (null != sqlHandler.getPreExecutionProblem())
            	{
            		throw new Exception(sqlHandler.getPreExecutionProblem());
            	}
			} catch (Exception e2) {
                if (getLog().isWarnEnabled()) {
    				StringBuffer errMess = new StringBuffer(120);
    				errMess.append("Caught Exception when executing SQL: ");
    				errMess.append(e2.getMessage());
    				errMess.append(", dump stack & try one more time");
    				getLog().warn(errMess);
    				getLog().dumpStack(e2, "warn");
                }
				sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, 
            			dpVar, dateType, false);
				if (null != sqlHandler.getPreExecutionProblem())
            	{
            		throw new Exception(sqlHandler.getPreExecutionProblem());
            	}
			}
            return sqlHandler.getVarDataDO();
        } catch (Exception ex) {
            if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ");
				errMess.append(ex.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(ex, "error");
            }
            throw new ApplicationException(ex);
        } finally {
			try {				
				// the temporary table is deleted whether or not the query worked; a delete failure
				// is only logged
				deleteHoldingTable(tableName);
			} catch (Exception e) { 
			    if (getLog().isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Caught Exception deleting holding table: ");
					errMess.append(e.getMessage());
					errMess.append(", dump stack & continue");
					getLog().warn(errMess);
					getLog().dumpStack(e, "warn");
			    }
			}			
			// runs even when the delete fails
			refreshMAMetaLibname();
		}   
           
    }
	
    private void startTimer() {
    	_watch.reset();
    	_watch.start();
    }
    
    private void stopTimer() {
    	_watch.stop();
    }
    
    private void stopTimer( String title ) {
    	_watch.stop() ;
    	getLog().info( title + _watch.toString() );
    }

    private SqlHandler executeMetaSql(String libStmt, String TableName, String varID,
                                      String sql, Object[] args, DataPatternVar dpVar,
                                      String dateType, boolean stat) throws ApplicationException {

        VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        SqlHandler sqlHandler = new SqlHandler();

        if( args != null )
            sqlHandler.isCountSql( false );

        if( varInfoDO != null )
            sqlHandler.setVarInfoDO( varInfoDO );
            

        if( dateType != null )
            sqlHandler.setDateType( dateType );
            

        if( dpVar.isAllowBlankValue() )
            sqlHandler.setAllowBlankValue( true );
            

        sqlHandler.setStat( stat );
            

        SqlRunner sqlRunner = null;
        try {
            getSessionContext();
            UserContextInterface proxyUser = MASessionHelper.getProxyUser();

            
            try {
            	if ( _conn == null ){
            		_conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
            	}
            }

            // on failure, log and try to get the connection once more
            catch(
                    Exception connEx ) {
                
                if( getLog().isWarnEnabled() ) {
                    StringBuffer stb = new StringBuffer();
                    stb.append( "Exception ");
                    stb.append( connEx.getMessage() );
                    stb.append( " getting connection for MAMeta.  Trying again.  Stack trace:" );
                    getLog().warn( stb );
                    getLog().dumpStack( connEx, "warn" );
                }
                _conn = JPSUtility.getServerConnection( proxyUser, _sessionId.asString(), getServerName() );
            }
            
            SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, _sessionId.asString());
            SasMetaHandler handler = new SasMetaHandler();
            String sasCode = handler.getSasCode(libStmt, TableName, varID);
            SasCodeRunner sasRunner = sasFactory
                    .newCodeRunner(sasCode, handler, _conn);
            
            
            try {
            try {
                sasRunner.run();
            }

            catch( Exception  runEx ) {
                
                if( getLog().isWarnEnabled() ) {
                    StringBuffer stb = new StringBuffer();
                    stb.append( "Exception ");
                    stb.append( runEx.getMessage());
                    stb.append( " running SAS Code Runner MAQuery, backing off and trying one more time.  Stack trace:" );
                    getLog().warn( stb );
                    getLog().dumpStack( runEx, "warn" );
                }
                sasRunner.run();
            }
            } finally {
                sasRunner.destroy();
            }

            if (!handler.isResultOK()) {
                sqlHandler.setMissingMAMeta(handler.isMissingMAMeta());
                sqlHandler.setPreExecutionProblem(handler.getStringCode());
            } else {

                SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, _sessionId.asString());
                sqlRunner = sqlFactory.newSqlRunner(sql, sqlHandler, _conn);
                getSqlLog().info( MAUtil.formatSqlLog( sql, "executeSql()", getUserId(), args ) );
                try {
                    if (args != null) {
                        sqlRunner.run( args);
                    } else
                        sqlRunner.run();
                }

                catch( Exception sqlRunEx
                ) {
                    
                    if( getLog().isWarnEnabled() ) {
                        StringBuffer stb = new StringBuffer();
                        stb.append( "Exception ");
                        stb.append( sqlRunEx.getMessage());
                        stb.append( " running SQL Code Runner MAQuery, backing off and trying one more time.  Stack trace:" );
                        getLog().warn( stb );
                        getLog().dumpStack( sqlRunEx, "warn" );
                    }
                    if( args != null )
                        sqlRunner.run(args);
                    else
                        sqlRunner.run();
                }

            }
        }
       
        catch( GenericError ge ) {
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught GenericError: " );
                errMess.append( ge.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( ge, "error" );
            }
           
           throw new ApplicationException( ge );
        } 
        
        catch( ServiceException se ) {
           
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught ServiceException: " );
                errMess.append( se.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( se, "error" );
            }
            throw new ApplicationException( se );
        }
        
        catch( ConnectionFactoryException cfe ) {
            
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught ConnectionFactoryException: " );
                errMess.append( cfe.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( cfe, "error" );
            }
            throw new ApplicationException( cfe );
        }
        
        catch( RemoteException re ) {
           
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught RemoteException: " );
                errMess.append( re.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( re, "error" );
            }
            throw new ApplicationException( re );
        }
        
        catch( SQLException e ) {
            if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught SQLException: " );
                errMess.append( e.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( e, "error" );
            }
            throw new ApplicationException( e );
           
        }
      
        finally {
        	if(_conn != null )
        		_conn.close();
            _conn = null;
            

            if( sqlRunner != null ) {
                try {
                    sqlRunner.destroy();
                }
                catch( RemoteException re ) {
                	if( getLog().isErrorEnabled() ) {
                        StringBuffer errMess = new StringBuffer( 120 );
                        errMess.append( "Caught RemoteException: " );
                        errMess.append( re.getMessage() );
                        errMess.append( ", dump stack & throw ApplicationException" );
                        getLog().error( errMess );
                        getLog().dumpStack( re, "error" );
                    }
                    throw new ApplicationException("Exception destroying SQL Runner",
                                                   re);
                }
            }
        }

        return sqlHandler;
    }

   


    /**
     * Get the logging utility for this class.  It is cached in the member field _log.  Uses the name of this class for
     * the logger.
     * @return
     */
    public Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className );
            if ( null != _log )
                _log.enablePrependThreadIdentifier();
        }
        return _log;
    }
    /**
     * Get the logger for the SQL
     * @return
     */
    public Log getSqlLog() {
        if (_sqlLog == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = "com.ralnoro.analytics.crm.custdata.sql";
            _sqlLog = ls.getLog(getSid(), className );
            _sqlLog.enablePrependThreadIdentifier();
        }
        return _sqlLog;
    }

    
    /**
     *  Removes the trailing space characters from the string.
     * @param value
     * @return value
     */
    public String trimTrailingBlanks(String value) {   	
    	String out=value;
    	if(value!=null && value.length()>0){
    		int firstTrailingBlank=0;
    		for (int i=0;i<value.length();) {
    			int codePoint = value.codePointAt(i);
    			i += Character.charCount(codePoint);
    		    if ( !  Character.isSpaceChar(codePoint) ) {
    		    	firstTrailingBlank=i;
    		    }
    		}
    		if(firstTrailingBlank<value.length()){
    			out=value.substring(0, firstTrailingBlank);
    		}
    	}
        return out;
    }
 
    
    
    /**
     * This class implements the SasCodeResultsHandler interface to handle
     * the results from running the mametack SAS code.
     */
    protected class SasMetaHandler implements SasCodeResultsHandler {
        private final static String SUCCESS = "OK";

        private final static String MESSAGE = "MAMSG=";

        private final static String RESULT = "RESULT=";

        private final static int GENERIC_ERROR = -1;
        
        private final static int NO_MAMETA = -2;

        private boolean _resultOK = false;

        private String _stringCode = "Unknown Error";

        private int _result = 0;

        public boolean isResultOK() {
            return _resultOK;
        }

        public String getStringCode() {
            return _stringCode;
        }

        private boolean isDebugDump(){
        	boolean debug = getLog().isDebugEnabled();
        	return debug;
        }
        
        public void handleResults(CarriageControl[] logCarriageControls,
                                  LineType[] logLineTypes, String[] logLines,
                                  CarriageControl[] outputCarriageControls,
                                  LineType[] outputLineTypes,
                                  String[] outputLines) {
        	StringBuilder output = new StringBuilder( 256);
        	output.append("mametack OUTPUT:\n");
        	try {
	            for (int i = 0; i < outputLines.length; i++ ) {
	            	String line = outputLines[i].trim().toUpperCase();
	                
	            	if ( null != line ){
	            		output.append(line).append('\n');
	            		if (SUCCESS.equals(line)) {
		                    _resultOK = true;
		                } else if (line.startsWith( MESSAGE)){
		                    _stringCode = outputLines[i].substring( MESSAGE.length());
		                }
		                else if (line.startsWith( RESULT)) {
		                   try {
		                       _result = Integer.parseInt( line.substring(RESULT.length()));
		                   }
		                   catch( Exception e ) {
		                       _result = GENERIC_ERROR;
		                   }
		                }
	            	}
	            }
        	}
        	finally {
	            if (isDebugDump() || ! _resultOK){
	            	boolean logAtWarning = ! _resultOK;
	            	logSASCode( logAtWarning, logLines, logCarriageControls );
	               
	            	if ( logAtWarning ){
	            		getLog().warn( output );
		            }
	            	else {
	            		getLog().debug( output );
	            	}
		                
	            }
        	}

        }
        
        private void logSASCode( boolean isWarning, String[] logLines, CarriageControl[] logCarriageControls ) {
        	if ( null == logLines ){
        		return;
        	}
        	if ( isWarning && ! getLog().isWarnEnabled()){
        		return;
        	}
        	if ( ! isWarning && ! getLog().isDebugEnabled()) {
        		return;
        	}
        	StringBuilder log = new StringBuilder(logLines.length * 80);
        	log.append("SASCODE LOG:\n");
        	for ( int i =0; i<logLines.length; i++ ) {
        		log.append( trimTrailingBlanks(logLines[i]) );
        		if ( null != logCarriageControls && logCarriageControls[i].equals(CarriageControl.CarriageControlNormal)){
        			log.append('\n');
        		}
        	}
        	if ( isWarning ){
        		getLog().warn(log);
            }
        	else {
        		getLog().debug(log);
        	}
        }

        public String getSasCode(String libstmt, String tableName, String varID) {
        	StringBuilder cmd = new StringBuilder(1024);
        	if ( isDebugDump()) {
	        	cmd.append("options mprint;\n");
        	}
        	cmd.append("%let LibStmt=%str(");
        	cmd.append(libstmt);
        	cmd.append(");\n")
        	.append("%let TableName=")
        	.append(tableName)
        	.append(";\n")
        	.append("%let IdVar='")
        	.append( MAUtil.makeCharValueValidSQL(varID) )
        	.append("';\n")
        	.append("%mametack( &LibStmt, &TableName, &IdVar );\n");
        	
            return cmd.toString();
        }

        public boolean isMissingMAMeta() {
            return NO_MAMETA == _result;
        }

    }

    protected class SqlHandler implements SqlResultsHandler {
        protected boolean _isCountSql = true;

        protected long _count = 0;

        protected VarStatData _varStatData = new VarStatData();

        protected VarDataDO _varDataDO = null;

        protected VarInfoDO _varInfoDO = null;

        protected String _dateType = null;

        protected boolean _allowBlankValue = false;

        protected boolean _stat = false;

        protected String _preExecutionProblem = null;

        protected boolean _isMissingMAMeta = false;

        public void isCountSql(boolean isCountSql) {
            this._isCountSql = isCountSql;
        }

        public void setVarInfoDO(VarInfoDO varInfoDO) {
            this._varInfoDO = varInfoDO;
        }

        public void setDateType(String dateType) {
            this._dateType = dateType;
        }

        public void setAllowBlankValue(boolean allowBlankValue) {
            this._allowBlankValue = allowBlankValue;
        }

        public void setStat(boolean stat) {
            this._stat = stat;
        }

        // used classes: IntervalVarDataDO, VarDataDO, DiscreteVarDataDO, DiscreteValueDO, VarStatData
        public void handleResultSet(ResultSet result) {

            try {

                if( _varInfoDO
                    != null
                    &&
                    ! _stat ) {
                    handleVarDataDO( result );
                } else {

                    ResultSetMetaData rsm = result.getMetaData();

                    int columns = rsm.getColumnCount();

                    while( result.next() ) {

                        if( _isCountSql
                            &&
                            columns
                                > 0 ) { // for Count metrics
                            _count = result.getLong( 1 );
                        } else if( _varInfoDO
                                   !=
                                   null
                                   &&
                                   ! _stat
                                 ) { // for Distribution metrics
                            handleVarDataDO( result );
                        } else { // for Summary metrics

                            if( columns
                                >= 3 ) {
                                _varStatData.setMin( result.getDouble( 1 ) );
                                _varStatData.setMax( result.getDouble( 2 ) );
                                _varStatData.setMean( result.getDouble( 3 ) );
                            }

                        }
                    }
                }
            } catch( SQLException e ) {
                if( getLog().isErrorEnabled() ) {
                    StringBuffer errMess = new StringBuffer( 120 );
                    errMess.append( "Caught SQLException: " );
                    errMess.append( e.getMessage() );
                    errMess.append( ", dump stack & rethrow" );
                    getLog().error( errMess );
                    getLog().dumpStack( e, "error" );
                }
                throw new IllegalStateException( e.getMessage(), e );
            }

        }

        public void handleUpdateCount(int count) {
        }

        public long getCount() {
            return _count;
        }

        public VarStatData getVarStatData() {
            return _varStatData;
        }

        public VarDataDO getVarDataDO() {
            return _varDataDO;
        }

        public void setPreExecutionProblem(String problem) {
            _preExecutionProblem = problem;
        }

        public String getPreExecutionProblem() {
            return _preExecutionProblem;
        }

        public void setMissingMAMeta(boolean b) {
            _isMissingMAMeta = b;
        }

        public boolean isMissingMAMeta() {
            return _isMissingMAMeta;
        }

        // used in methods: handleVarDataDO()
        public String checkValue(String value) {

            if( value
                == null ) {
                return value;
            }
            if( value.equals( "[Space]" ) ) {
                return " ";
            }
            if( value.equals( "[Missing]" ) ) {
                return "";
            }
            return value;
        }

       
        // used methods MAIQService.trimTrailingBlanks()
        private void handleVarDataDO(ResultSet result) {

            try {

                if( ! _varInfoDO.isDiscrete() ) { // interval variables
                    IntervalVarDataDO intervalVarDataDO = new IntervalVarDataDO();
                    List countList = new ArrayList();
                    List valueList = new ArrayList();
                    intervalVarDataDO.setCountList( countList );
                    intervalVarDataDO.setValueList( valueList );
                    _varDataDO = intervalVarDataDO;

                    boolean isDate = "Date".equalsIgnoreCase( _varInfoDO.getType() ) && "Whole".equalsIgnoreCase( _dateType );
                    while( result.next() ) {

                        if( isDate
                            ) {// whole date

                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()
                                ){
                            	valueList.add( (Date)null );
                            }
                            else {
                            	long dateValue = SASDateTimeFormat.SASDateToJavaDate(dValue );
                            	Date date = new Date( dateValue );
                                valueList.add( date );
                            }
                            
                            } 
                        else {

                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()
                                ){
                            	valueList.add(new Double(Double.NaN));
                            }
                            else {
                            valueList.add( new Double( dValue ));
                            }
                            
                        }
                        countList.add( new Long( result.getLong( 2 ) ) );

                    }

                } else { // discrete variables

                    DiscreteVarDataDO discVarDataDO = new DiscreteVarDataDO();
                    List valueList = new ArrayList();
                    discVarDataDO.setValueList( valueList );
                    _varDataDO = discVarDataDO;

                    long total = 0 ;

                    while( result.next() ) {
                        DiscreteValueDO valueDO = new DiscreteValueDO();
                        if( _varInfoDO.getType().equalsIgnoreCase( "Char" ) ) {
                            valueDO.setValue(trimTrailingBlanks(result.getString( 1 )));
                        } else {
                        	
                        
                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()){
                            	valueDO.setValue( null );
                            }
                            else{
                            	valueDO.setValue( new Double( dValue ));
                            }
                            
                        }

                        if( _allowBlankValue && _varInfoDO.getType().equalsIgnoreCase( "Char" ) ) {
                            if( valueDO.getValue().equals( "[Space]" ) )
                                valueDO.setFormattedValue(  CaseExpressionBuilder.getSpaceFormattedValue()  );
                            else if( valueDO.getValue().equals( "[Missing]" ) )
                                valueDO.setFormattedValue(  CaseExpressionBuilder.getMissingFormattedValue()  );
                            else
                                valueDO.setFormattedValue( trimTrailingBlanks(result.getString( 2 )) );
                        } else if( _varInfoDO.getType().equalsIgnoreCase( "Char" ) && valueDO.getValue() instanceof String && valueDO.getValue() != null && ((String) valueDO.getValue()).length() > 0 && ((String) valueDO.getValue()).charAt( 0 ) == '\u0000' )
                            valueDO.setFormattedValue(  CaseExpressionBuilder.getNullCharFormattedValue() );
                        else
                            valueDO.setFormattedValue( trimTrailingBlanks(result.getString( 2 ))  );

                        long count = result.getInt( 3 );
                        total += count;
                        valueDO.setCount( count );
                        valueList.add( valueDO );
                    }

                    Iterator it = valueList.iterator();
                    while( it.hasNext() ) {
                        DiscreteValueDO valueDO = (DiscreteValueDO)it.next();
                        if (total > 0.0d ){
                        	valueDO.setPercent( (int)Math.round( 100.0 * valueDO.getCount() / total ) );
                        }
                        if( _allowBlankValue && _varInfoDO.getType().equalsIgnoreCase( "Char" ) && valueDO.getValue() instanceof String ) {
                            valueDO.setValue( checkValue(  (String) valueDO.getValue() ) );
                        }

                    }

                }

            } catch( SQLException e ) {
            	if( getLog().isErrorEnabled() ) {
                    StringBuffer errMess = new StringBuffer( 120 );
                    errMess.append( "MAIQService:handleVarDataDO() - Caught SQLException: " );
                    errMess.append( e.getMessage() );
                    errMess.append( ", dump stack & rethrow" );
                    getLog().error( errMess );
                    getLog().dumpStack( e, "error" );
                }
                throw new IllegalStateException( e.getMessage(), e );
            }

        }

    }

    /**
     * Generates the additional data tables for the filters.<br>
     * If the "forbid problematic uploads" flag is set and there is a filter,
     * runs ExecForbidTableUpload over the filter's SQL expression and logs
     * the changed tables.
     * @throws ApplicationException
     */
    private void prepareForExecution() throws ApplicationException {

        generateExDataTables();

    	if( DataPatternManager.getInstance().getMAInformationMap(getSid()).isForbidProblemUploads() && null!=getFilter() ) {
    		ExecForbidTableUpload execIf = new ExecForbidTableUpload();
    		getFilter().getSQLExpression().executeOnNodes( execIf );

    		StringBuffer tables = execIf.enumerateChangedTables();
    		if( null != tables ) {
    			getLog().info(tables);
            }

        }


    }

    /**
     * generate the additional files containing data used for the new filters
     * and set _exDataTables to the list table names (each without library
     * prefix)
     * @throws ApplicationException 
     */

    private void generateExDataTables() throws ApplicationException {
        if( ( null != _filter || null != _refinementFilter ) && ! isSqlGenerationOnly() ) {
            // Generate results files for any complex filters
            if( null != _filter ) {
                _exDataTables = _filter.generateExDataTables( this );
            }
            List tempTablesRefinement = null;
            if( null != _refinementFilter ) {
                tempTablesRefinement = _refinementFilter.generateExDataTables( this );
            }
            if( null != tempTablesRefinement ) {
                if( null == _exDataTables ) {
                    _exDataTables = tempTablesRefinement;
                } else {
                    _exDataTables.addAll( tempTablesRefinement );
                }
            }
        }
    }



	/**
	 * Each table gets its own "proc sql; drop table" statement, submitted after the MATables
	 * libref text. The list is cleared in the finally block even if the submit fails, so a failed
	 * drop is logged and never retried.
	 */
	private void dropExDataTables() {
		
		if (null != _exDataTables) {
			try {
				StringBuffer buf = new StringBuffer();
				String tableLib = getMATablesLibname();
				// Thrown here so it is caught and logged below; no drop statements are submitted.
				if (null == tableLib) {
					throw new ApplicationException("Unable to get MATables libref");
				}
				buf.append(tableLib);
				buf.append("\n");
				Iterator iter = _exDataTables.iterator();
				while (iter.hasNext()) {
					buf.append("proc sql;\ndrop table ");
					buf.append((String)iter.next());
					buf.append(";\n");
				}
	
				submit (buf.toString());
				_exDataTables = null;
			}
			catch (ApplicationException e) {
				getLog().error("Unable to dropExDataTables: "+e);
			}
			finally {
				_exDataTables = null;
			}
		}
		
	}


	protected void preExecutionSetup() throws ApplicationException {
		// collect the variable IDs used by the filters and the output list,
		// then call reconfigureFilteredItems()
		ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
		SQLExpressionDO expr = null;
		if (null != getFilter()) {
			expr = getFilter().getSQLExpression();
		}
		if (null != expr) {			
			expr.executeOnNodes(refIDs);
		}
		// A post-optimization filter adds IDs only when it is a DataPatternFilterInterface that
		// holds an SQL expression.
		if (_postOptimizationFilter instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface dpif = (DataPatternFilterInterface)_postOptimizationFilter;
			if (dpif.isSQLExpression()) {
				dpif.getSQLExpression().executeOnNodes(refIDs);
			}
		}
		
		Set<String> targetVarIDs = refIDs.getReferencedIDs();
		
		if (null != getOutputVarsList()) {
			List<DataPatternVar> vars = getOutputVarsList();
			for (DataPatternVar v:vars) {
				if (null == v) continue;
				targetVarIDs.add(v.getId());
			}
		}
		
		
		// With no referenced IDs nothing is reconfigured, and previously created items are left in
		// place.
		if (!targetVarIDs.isEmpty()) {
			reconfigureFilteredItems(targetVarIDs);		
		}
		
	}


	public void reconfigureFilteredItems(Set<String> targetVarIDs) throws ApplicationException {
		InformationMap infoMap = getInformationMap();
		CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
		if (null != context) {
			getLog().debug("Reconfiguring for these targetIDs: "+targetVarIDs);
			// A null or empty ID set cleans up created items instead of filtering.
			if (null != targetVarIDs && !targetVarIDs.isEmpty()) {
				MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
				List<DataPatternVar> filterVars = maInfoMap.getFilteredItems(getSid());
				
				context.filterToSelectedItems(targetVarIDs, filterVars);
			}				
			else {
				context.cleanUpCreatedItems();
			}
		}
	}


	/**
	 * Each step has its own try so one failure cannot skip the rest. Created items are cleaned up
	 * before the map is released to the pool. The fields are nulled in the finally block, so a
	 * second call never releases the same map again.
	 */
	protected void postExecutionCleanup() throws ApplicationException {
		try {
			try {dropExDataTables();}
			catch (Throwable t) {
				getLog().error(t);
			}
			
			try {closeOptimizer();}
			catch (Throwable t) {
				getLog().error(t);
			}
			if (null != _infoMap) {
				
				try {
					CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
					if (null != context) {
						context.cleanUpCreatedItems();
					}
				}
				catch (Throwable t) {
					getLog().error(t);
				}

				if (null != _infoMapContext) {
					
					// When the map is not returned to the pool, only its hash is logged.
					if (this.isReturnMapToPool()) {
						_infoMapContext.releaseInformationMap(this, _infoMap);
					}
					else {
						getLog().info("Not returning map to pool: "+Integer.toHexString(_infoMap.hashCode()));
					}						
				}
			}
		}
		catch (Throwable t) {
			getLog().error(t);			
		}
		finally {
			_infoMap = null;
			_infoMapContext = null;
		}
	}

	private static String convertDateToFormattedString(boolean useTimestamp, double dateValue) {

		Date date = new Date(SASDateTimeFormat.SASDateToJavaDate(dateValue));
		
		String pattern = useTimestamp? "''ddMMMyyyy':'00':'00':'00'''dt'" : "''ddMMMyyyy'''d'"; // produces a SAS date or datetime literal; '' yields a literal quote
		// Locale.ENGLISH keeps the month abbreviation in English whatever the default locale is.
		// The time part is always written as 00:00:00, so any time of day in the value is dropped.
		SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH); 
		formatter.applyPattern(pattern);
		
		return formatter.format(date);
	}

		
	private EnvironmentDataDO getEnvironmentDataDO (SID sid) throws ApplicationException{
		EnvironmentDataDO env = null;
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
		env = maconfig.getSystemEnvironment(sid);
		return env;
	}

	static Pattern libnamePattern = Pattern.compile("^LIBNAME.*?;$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	static Pattern pwPattern = Pattern.compile("(PASSWORD *= *)(\"[^\"]*\"|[^ ;]+)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

	/**
	 * Masks LIBNAME passwords before the SQL is shown. Each LIBNAME statement must start a line
	 * and end with ';' on that same line. Only the value after PASSWORD= is replaced, for example
	 * "password=abc;" becomes "password=********;". A null input is returned as null.
	 */
	private static String hideLibnamePasswords(String sql) {
		if (null != sql) {
			Map<String, String> replacements = new HashMap<String, String>();
			Matcher match = libnamePattern.matcher(sql);
			while (match.find()) {
				String matched = match.group();
				Matcher pwMatch = pwPattern.matcher(matched);
				if (pwMatch.find()) {
					String repl = pwMatch.replaceAll("$1********");
					replacements.put(matched, repl);
				}
			}

			for (Map.Entry<String, String> entry : replacements.entrySet()) {
				sql = sql.replace(entry.getKey(), entry.getValue());
			}
		}
		return sql;
	}
	
	/**
	 * Walks an expression tree. SAVE records the upload table name of each upload table set by
	 * member name, and RESTORE puts them back and re-marks those sets as uploads. Duplicate member
	 * names keep the last name saved.
	 */
	private static class UploadNameStorage implements SQLExprExecInterface{
		public enum Mode {SAVE, RESTORE};
		private Mode _mode = Mode.SAVE;
		private Map<String, String> _uploadNames = new HashMap<String, String>();
		
		public void setMode(Mode mode) {
			_mode = mode;
		}
		
		public void executeOn(AbstractNodeDO node) throws ApplicationException {
			if (node.isTableNode()) {
				SQLTableSet nodeTableSet = (SQLTableSet)node;
				MATableSet tableSet = nodeTableSet.getTableSet();
				if (null == tableSet) {
					return;
				}
				
				if (_mode == Mode.SAVE && tableSet.isUploadTS()) {
					_uploadNames.put(tableSet.getMemberName(), tableSet.getUploadTableName());
				}
				else if (_mode == Mode.RESTORE) {
					String uploadName = _uploadNames.get(tableSet.getMemberName());
					if (null != uploadName) {
						tableSet.setUploadTableName(uploadName);
						tableSet.setUploadTS(true);
					}
				}
			}		
		}
		/**
		 * Never aborts, so every node is visited.
		 */
		public boolean isAbort() {
			return false;
		}
	}
	
    public static String getUploadMacroName() {
    	return ControlProperties.getProperty("sas.ci.maupload.name","maupload");
    }
    
    /**
     * An unset or non-integer property gives 0.
     */
    public int getForcedErrorFlags() {
    	int rv = 0;
    	String v = ControlProperties.getProperty("sas.ci.iqserviceFailureFlags");
    	if (null != v) {
    		try {
    			rv = Integer.valueOf(v);
    		}
    		catch (NumberFormatException e) {
    			// eat it
    		}
    	}
    	return rv;
    }

    

    /**
     * Returns null, not an empty list, when there is no filter or it is not an SQL expression.
     */
    public List<String> getReferencedFilterVarIDs() throws ApplicationException {
    	if (null != getFilter()) {
    		if (getFilter().isSQLExpression()) {
    			ExecExtractVarInfoID exec = new ExecExtractVarInfoID();
    			getFilter().getSQLExpression().executeOnNodes(exec);
    			return exec.getVarIDList();
    		}
    	}
    	return null;
    }

    public void executeSerializedQuery(boolean supportGettingCount) throws ApplicationException {
        try {

	    	if (null != getSerializedQuery()) {
	    		HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
	    		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
	    		MASessionInterface maSession = MASessionHelper.getMASession(getSid());
	    		SessionContextInterface sci = maSession.getSessionContext();
	    		BusinessQuery query = hvSupport.getQuery(getSerializedQuery(),iqService,sci);
	    		// Queries that are not a DataSelection are ignored without error.
	    		if (query instanceof DataSelection) {
	    			DataSelection sel = (DataSelection)query;
	    			// An invalid selection with no reasons listed is not rejected and continues
	    			// below.
	    			if (!sel.isValid()) {
	    				List<Reason> reasons = sel.getReasonsNotValid();
	    				if (null != reasons && !reasons.isEmpty()) {
	    					StringBuilder builder = new StringBuilder(1024);
	    					for (Reason r:reasons) {
	    						if (builder.length() > 0) {builder.append('\n');}
	    						builder.append(r.getReasonString());
	    					}
	    					throw new ApplicationException(builder.toString());
	    				}
	    			}
        	        InformationMap infoMap = IQueryUtil.findBaseInformationMap(sel);
        	        if (null == infoMap) {
        	        	throw new CodingException("No Information Map Found!");
        	        }
        	        // The holding table is named from the selection ID plus "_HT".
        	        sel = IQueryUtil.createHoldingTable(sel, infoMap, getMember(), sel.getID()+"_HT", false);

	    			boolean isGetData = false;
	    			boolean countStar = true; // we want the count

					executeCount(false, supportGettingCount, sel, countStar);
	    		}
	    	}
        }
        catch (DataServicesException e) {
            throw new ApplicationException(e);
        }
        catch (MetadataException e) {
            throw new ApplicationException(e);
        }
		catch (DataRetrievalException e) {
			throw new ApplicationException(e);
		}
    }    
        
    private DataSelection cleanUpLibNames( DataSelection ds ) throws ApplicationException{
    	CreateTableDataSelection rds = (CreateTableDataSelection) IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempTableName("WORK",""), ds.getID(), false);
		// Clears every libref after the table is created.
		String ppc = "libname _all_ clear;";
		try{
			rds.setPostProcessingCommand(ppc);
		}
		catch(MetadataException e){
			throw new ApplicationException(e);
		}
    	
    	return rds;
    }
    
    private CreateTableDataSelection makeProcessableDataSelection(DataSelection ds, boolean isView) throws ApplicationException{
    	CreateTableDataSelection rds = null;
		// A selection that is already a CreateTableDataSelection is returned as is; any other is
		// wrapped in a holding table with a generated temporary member name.
		if (ds instanceof CreateTableDataSelection) {
			rds = (CreateTableDataSelection)ds;
		}
		else {
			rds = (CreateTableDataSelection) IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
		}
    	
    	return rds;
    }

    /**
     * Retries for as long as the failure is a ConcurrentModificationException from
     * com.ralnoro.metadata.remote.AssociationList. There is no retry limit. Any other
     * ConcurrentModificationException is rethrown at once.
     */
    private Map concurrentRetrieveQueryResultMap(QueryConnector qc, List queries)  throws DataRetrievalException {
        boolean hadCME;
        
        do {
            hadCME = false;
            try {
                return (qc.retrieveQueryResultMap(queries));
            } catch (ConcurrentModificationException e) {
                // only continue if it is a specific problem that is usually temporary
                boolean rethrow = true;
                
                if (e.getStackTrace() != null) {
                    // look for the following in the first stack elements:
                    //   com.ralnoro.metadata.remote.AssociationList
                    int i = 0;
                    for (StackTraceElement element : e.getStackTrace()) {
                        // The counter reaches 5 before the fifth frame is checked, so only the
                        // first four frames are examined.
                        if (++i == 5) {
                            break;
                        }
                        
                        if (null != element.getClassName() && 
                           element.getClassName().startsWith("com.ralnoro.metadata.remote.AssociationList")) {
                            rethrow =  false; // yup, this is the problem to recover from
                            break;
                        }
                        
                        // if no problem is found, just let the original exception be thrown.
                    }
                }
                
                if (rethrow) {
                    throw e; // don't know what it is, just rethrow it.
                } else {
                    if (getLog().isDebugEnabled()) {
                        getLog().debug("ConcurrentModificationException retrieving query result map:", e);
                    } else {
                        getLog().warn("CME - retrying");
                    }
                    hadCME = true;
                    // continue and retry
                }
            }
            if (!hadCME) {
                return new HashMap();
            }
        } while (hadCME);
        
        throw new IllegalArgumentException("Something has gone horribly wrong creating the map for the query(ies)"+queries);
    }

    private boolean needsTableCountStar() throws ApplicationException {
		return DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseTableForCountStar();

    }}
