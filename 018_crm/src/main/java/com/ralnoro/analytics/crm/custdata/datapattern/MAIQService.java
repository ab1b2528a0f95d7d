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
}
