package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Sequence;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Clients must use MATableSetInterface.
 * This class implements that interface <b>and also</b> adds a few 
 * methods used internally within the MA subsystem and for non-DPF
 * processing.
 */
public class MATableSet implements MATableSetInterface, java.io.Serializable, Comparable<MATableSet> {

    private static final long serialVersionUID = 2L;
    /**
     * This is created once per class load and ends every generated name made by the methods below
     * except getMOConsumeTableBaseName. That keeps names apart across mid-tier instances even when
     * the day and sequence number match.
     */
    private static final String MIDTIER_UUID = UUID.next();
    /**
     * Each name family has its own counter, so their numbers advance independently.
     */
    private static final Sequence s_uploadSequence = new Sequence();
    private static final Sequence s_reportSequence = new Sequence();
    private static final Sequence s_mametaSequence = new Sequence();
    private static final Sequence s_selectSequence = new Sequence();
    private static final Sequence s_exportSequence = new Sequence();
    private static final Sequence s_stagedSequence = new Sequence();
    private static final Sequence s_selfLearningSequence = new Sequence();
    /** Table name filtering via JOIN optimized */
    private static final int METHOD_OPTIMIZED_JOIN = 0;
    /** Table name created by data source table join */
    private static final int METHOD_DATA_SOURCE_JOIN = 1;
    /** IN or NOT IN filter against a sub-select */
    private static final int METHOD_SELECT_IN = 2;
    /** Table name being appended to the table info map as a top query with a filter */
    private static final int METHOD_FILTERED_DATAITEM = 3;
    /** Table name filtering via LEFT JOIN optimized */
    private static final int METHOD_FILTERED_LEFTJOIN = 4;

    private Log _log;

        private String _varInfoId;
    private String _tableName;
    private String _uploadTableName;
    private String _originalTableName;
    private String _originalLibrefName;
    private String _librefName;
    private String _memberName;

    private String _userId;
    private String _subjectId;
    private Object _interfaceObj;
    private DataPatternFilterInterface _filter;
    private boolean _isNotIn = false;
    private java.util.List _outVarsList;
    private java.util.List _varInfoIdList;
    private SID _sid;
    private boolean _uploadTS = false;

    private String _subjectIdForQuery;

    private boolean _forbidOptimizerFilter = false;
    /** Forces the SELECT IN filter method, avoiding the join optimizer */
    private boolean _forceSelectIn = false;

    /** The replacement key data item for manual rewriting */
    private String _replacementKey = null;
    private boolean _useReplacementKey = false;

    /** Set for tables that must not be uploaded. */
    private boolean _isForbidUpload = false;
    /** Forces the filtered data item method. */
    private boolean _useFilterMethod = false;

    private boolean _noSubjectKeys = false;

    public MATableSet() {
        super();
    }

    /**
     * This constructor will set up the variable Id list
     * for use with DPF objects.
     * 
     * It does not handle an ARF object.
     * 
     * @param sid
     * @param tableName
     * @param subjectId
     * @throws ApplicationException
     */
    public MATableSet(SID sid, String tableName, String subjectId) 
        throws ApplicationException {

        this();

        setSid(sid);
        setTableName(tableName);
        setSubjectId(subjectId);
        java.util.List varInfoIdList = getVarInfoIdFromSubject(subjectId);
        setVariableIdList(varInfoIdList);
        // getVarInfoIdFromSubject throws on an empty list, so index 0 exists. The first variable
        // serves as the single key.
        setVariableId((String)varInfoIdList.get(0));
    }
    
    /**
     * This clone can return a MATable implementation, but
     * it should not clone the ARF or DPF
     * for those.
     */
    public Object clone() 
        throws CloneNotSupportedException
    {
        MATableSet cObj = (MATableSet)super.clone();
        // The copy gets its own upload name on first use rather than sharing this one. The id
        // lists are copied so the two objects do not share them. The sid, filter and interface
        // stay shared.
        cObj._uploadTableName=null;
        if (null != _outVarsList) {
            cObj._outVarsList = new ArrayList(_outVarsList);
        } 
        if (null != _varInfoIdList) {
            cObj._varInfoIdList = new ArrayList(_varInfoIdList);
        }
        return cObj;
    }

    private java.util.List getVarInfoIdFromSubject(String subjectId)
        throws ApplicationException {
        DataPatternManager dpMgr;
        java.util.List varInfoIdList = new ArrayList();

        dpMgr = DataPatternManager.getInstance();
        java.util.List outVarsList = dpMgr.getOutputVariableList(getSid(), subjectId);
        // The output variables are kept for building the multi-part key sub-select.
        _outVarsList = (outVarsList == null ? null : new ArrayList(outVarsList));

        if (outVarsList == null || outVarsList.isEmpty()) {
            throw new ApplicationException("Error finding a variable for the subject id : " + subjectId);
        } else {
            java.util.Iterator iter = outVarsList.iterator();
            while (iter.hasNext()) {
                DataPatternVar dpVar = (DataPatternVar) iter.next();
                varInfoIdList.add(dpVar.getVarInfoDO().getId());
            }
        }
        return varInfoIdList;
    }

    public void setUserId(String userId) {
        _userId = userId;
    }

    public String getUserId() 
        throws ApplicationException
    {
        if (_userId == null) {
            // The user name is looked up from the session once, then cached.
            _userId = MASessionHelper.getMAUser(getSid()).getUserName();
        }
        return _userId;
    }

    public void setSid(SID sid) {
        _sid = sid;
    }

    public SID getSid() {
        return _sid;
    }

    public void setSubjectId(String subjectId) {
        _subjectId = subjectId;
    }

    public String getSubjectId() {
        return _subjectId;
    }

    /**
     * States that the table must not be uploaded.
     * @return The flag.
     */
    public boolean isForbidUpload() {
        return _isForbidUpload;
    }

    /**
     * States that the table has no subject keys and that <i>only</i>
     * the variable pattern filter should be used.
     * @return The flag.
     */
    public boolean hasNoSubjectKeys() {
        return _noSubjectKeys;
    }

    /** 
     * We can learn this later. Just in time if you will.
     * @param v
     */
    public void setHasNoSubjectKeys(boolean v) {
        _noSubjectKeys = v;        
    }

    /**
     * Sets a flag indicating that this is a table which cannot be uploaded.
     * @param forbid
     */
    public void setForbidUpload(boolean forbid) {
        _isForbidUpload = forbid;
        // Forbidding upload while upload is on logs an error and turns upload off.
        if (forbid && isUploadTS()) {
            // maybe we should throw an exception?
            getLog().error("Setting forbid upload after upload already happened! Table:" + getFullyQualifiedTableName());
            setUploadTS(false);
        }
    }

    public boolean isUseFilterMethod() {
        return _useFilterMethod;
    }

    public void setUseFilterMethod(boolean use) {
        _useFilterMethod = use;
    }

    /**
     * This is internal to the MA subsystem, do not use this.
     * @param value Whether to use the replacement key or not.
     */
    public void setUseReplacementKey(boolean value) {
        _useReplacementKey = value;
    }

    public boolean getUseReplacementKey() {
        return _useReplacementKey;
    }

    public Object getHoldingTableItems() {
        // The type returned depends on the flag: the variable id list while the replacement key is
        // used, otherwise the subject id string.
        if (_useReplacementKey) {
            return getVariableIdList();
        } else {
            return getSubjectId();
        }
    }

    public void setVariableId(String varInfoId) {
        _varInfoId = varInfoId;
    }

    public String getVariableId() {
        return _varInfoId;
    }

    public void setVariableIdList(java.util.List varInfoIdList) {
        _varInfoIdList = varInfoIdList;
    }

    public java.util.List getVariableIdList() {
        return _varInfoIdList;
    }

    /**
     * Allows the user to specify variables for output, rather than
     * let them come from the subject select filter.
     * 
     * @param varInfoIdList
     * @throws ApplicationException
     */
    public void setupVariablesForOutput(java.util.List varInfoIdList) 
        throws ApplicationException
    {
        setVariableIdList(varInfoIdList);
        // An empty list throws here. Each entry's toString() is used as a variable id.
        setVariableId((String)varInfoIdList.get(0));
        _outVarsList = new ArrayList(varInfoIdList.size());
        DataPatternManager dpm = DataPatternManager.getInstance();
        Iterator iter = varInfoIdList.iterator();
        while (iter.hasNext()) {
            _outVarsList.add(dpm.getDataPatternVar(getSid(), iter.next().toString()));
        }
    }

    /**
     * The table name can be of the form <libref>.<table>
     * where the <libref> is specified. If no field-qualification
     * is present in the name, the <libref> will be null.
     */
    public void setTableName(String tableName) {
        _originalTableName = tableName;
        // The name is split at the first dot: "LIB.TAB" gives libref LIB and member TAB. Without a
        // dot, the libref and member name keep their previous values and are not cleared.
        int  index = tableName.indexOf(".");
        String libraryName;
        String memberName;
        if ( index != -1 ) {
              libraryName = tableName.substring( 0, index );
              memberName = tableName.substring( index + 1 );
              setLibrefName( libraryName );
              setMemberName( memberName );
        }
        _tableName = tableName;
    }

    /**
     * Returns the table name that is "in-use".<br>
     * This can be the table name of a temporary table name used by the MA server - WORK or DBTMPLIB - or
     * for 'in place' queries, such as when the subject criteria are indicated by a DPF object.
     */
    public String getTableName() {
        return _tableName;
    }

    /**
     * Normally we sort of reserve a number for ourselves 
     * when deciding what we want to call the UPLOAD table
     * just to make sure there's a name we can use consistent
     * throughout the upload process. This method sets that 
     * UPLOAD table's name.
     * 
     * @param uploadTableName
     */
    public void setUploadTableName(String uploadTableName) {
        _uploadTableName = uploadTableName;
        // WE ARE NOT CHANGING THE _tableName HERE!
    }

    public String getUploadTableName() {
        // The name is generated on first request. If that fails, the member name is used instead,
        // which is null for a table name without a dot.
        if (!hasUploadTableName()) {
            try {
                generateUniqueUploadTableNames(null);
            } catch (Exception e) {
                getLog().error("MATablSet.getUploadTableName(): "+e.getLocalizedMessage(), e);
                _uploadTableName = getMemberName();
                getLog().warn("MATableSet.getUploadTableName(): UPLOAD table name was not set, using " + _uploadTableName);
            }
        }
        return _uploadTableName;
    }

    /**
     * Returns whether we have a upload table name
     * @return Whether we have an upload table name defined.
     */
    public boolean hasUploadTableName() {
        // A blank name counts as no name.
        return (_uploadTableName != null && _uploadTableName.trim().length() != 0);
    }

    public void setLibrefName(String librefName) {
        _librefName = librefName;
    }

    /**
     * This method returns the currently IN-USE libref name.
     * If you want the libref name as specified by user, but maybe changed
     * later by automatic features of MA, make sure not invoke this
     * method before internal use, or it might change out from under you.
     */
    public String getLibrefName() {
        return _librefName;
    }

    public void setMemberName(String memberName) {
        _memberName = memberName;
    }

    public String getMemberName() {
        return _memberName;
    }

    public void setIsNotIn(boolean isNotIn) {
        _isNotIn = isNotIn;
    }

    public boolean isNotIn() {
        return _isNotIn;
    }

    public void setForbidJoinOptimizer(boolean forbid) {
        _forbidOptimizerFilter = forbid;
    }

    public boolean isForbidJoinOptimizer() {
        return _forbidOptimizerFilter;
    }

    public void setForceSelectIn(boolean force) {
        _forceSelectIn = force;
    }

    public boolean isForceSelectIn() {
        return _forceSelectIn;
    }

    public java.util.List createFilterList(
        InformationMap informationMap,
        DataSelection ds,
        FilterOptimizer optimizer)
        throws ApplicationException, MetadataException {
        java.util.List filterList = new ArrayList();
        FilterItem filterItem;

            filterItem = createFilterItem(informationMap, ds, optimizer);
            if (filterItem != null) {
                filterList.add(filterItem);
            }
        return filterList;
    }

    /**
     * Returns the default create method. Tables without subject keys
     * use the SELECT IN. Otherwise, it's the left join when the
     * information map asks for joins, and the SELECT IN when not.
     * @return The default filter creation method to use.
     * @throws ApplicationException
     */
    private int getDefaultCreateMethod()
        throws ApplicationException
    {
        // No subject keys means SELECT IN. Otherwise, the information map's join setting chooses
        // between the filtered left join and SELECT IN.
        return hasNoSubjectKeys()
            ? METHOD_SELECT_IN
            : DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseJoinForSelectIn()
                ? METHOD_FILTERED_LEFTJOIN
                : METHOD_SELECT_IN;
    }

    /**
     * Returns the method to use to create the filter.
     * @param optimizer The filter optimizer we are dealing with.
     * @return The calculated method.
     * @throws ApplicationException if we cannot use a filter method for some reason.
     */
    private int getFilterCreateMethod(FilterOptimizer optimizer)
        throws ApplicationException
    {
        // Precedence is: forced SELECT IN beats everything, then the filtered data item method,
        // then the choices that need an optimizer. With no optimizer, the default method stands.
        int method = getDefaultCreateMethod();
        if (!isForceSelectIn()) {
            if (isUseFilterMethod()) {
                method = METHOD_FILTERED_DATAITEM;
            } else {
                if (optimizer != null) {
                    // When the query runs for a different subject than the table's own, the
                    // table's keys are reached by joining its physical table into the selection.
                    // The subject ids are compared without regard to case.
                    if (getSubjectId() != null && getSubjectIdForQuery() != null
                            && !getSubjectId().equalsIgnoreCase(getSubjectIdForQuery())) {
                        method = METHOD_DATA_SOURCE_JOIN;
                    }
                    else if (isForbidJoinOptimizer()) {
                        method = getDefaultCreateMethod();
                    }
                    else {
                        method = METHOD_OPTIMIZED_JOIN;
                    }
                    // A data source join only adds a hidden result item and returns no filter, so
                    // it cannot express exclusion. For NOT IN it drops back to the default method.
                    if (METHOD_DATA_SOURCE_JOIN == method && isNotIn()) {
                        method = getDefaultCreateMethod();
                    }
                }
            }
        }
        return method;
    }

    private FilterItem createFilterItem(InformationMap informationMap, DataSelection ds, FilterOptimizer optimizer)
        throws ApplicationException, MetadataException {


        int method = getFilterCreateMethod(optimizer);

        if (METHOD_DATA_SOURCE_JOIN == method || 
            METHOD_OPTIMIZED_JOIN == method || 
            METHOD_FILTERED_DATAITEM == method ||
            METHOD_FILTERED_LEFTJOIN == method ) {
            try {
                java.util.List names = IQueryUtil.getSubjectItemNames(informationMap, getSid(), getSubjectId());
                FilterItem rItem;
                // An uploaded table is reached under its generated upload name, not its member
                // name.
                String memberName = (isUploadTS() ? getUploadTableName() : getMemberName());
                if (METHOD_OPTIMIZED_JOIN == method) {
                    // For the optimized join, the optimizer builds the whole filter against the
                    // physical table.
                    rItem = optimizer.createFilter(memberName, getLibrefName(), names, isNotIn());
                    return rItem;
                } else {
                    java.util.List keyItems = IQueryUtil.getSubjectItems(informationMap, getSid(), getSubjectId());
                    java.util.List createdObjects = new ArrayList();

                    java.util.List newItems = DataSelectionUtilities.getDataItemsForPhysicalTable(memberName, getLibrefName(), names, keyItems, createdObjects);
                    if (METHOD_DATA_SOURCE_JOIN == method) {
                        // Only the first new item is added, as a hidden result item, which brings
                        // the physical table's join into the query. Returning null means
                        // createFilterList hands back an empty list.
                        ds.addResultItem((DataItem) newItems.get(0), Role.HIDDEN);
                        return null;
                    } else if (METHOD_FILTERED_LEFTJOIN == method) {
                        MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
                        // For IN, a row is kept when any joined key column is not null (OR of IS
                        // NOT NULL). For NOT IN, a row is kept only when every joined key column
                        // is null (AND of IS NULL), meaning no match in the table.
                        mcExp.setRelationType(isNotIn() ? ConditionalRelationType.AND : ConditionalRelationType.OR);
                        Iterator iter = newItems.iterator();
                        while (iter.hasNext()) {
                            SimpleConditionalExpression_TestForNull nullTest = new SimpleConditionalExpression_TestForNull();
                            if (!isNotIn()) {
                                nullTest.setIsNegated(true);
                            }
                            nullTest.setWhatToCompare((DataItem) iter.next());
                            mcExp.addExpression(nullTest);
                        }
                        // point the joins at the subject table so that it is the preserved side
                        DataSourceTable dst = IQueryUtil.getSubjectTable((DataItem)newItems.get(0));
                        for (Iterator iter2 = createdObjects.iterator(); iter2.hasNext();) {
                            Object o = iter2.next();
                            if (o instanceof Join) {
                                Join j = (Join)o;
                                // Only joins that touch the table returned by getSubjectTable are
                                // retyped, and the type depends on the side that table sits on.
                                // All other created joins keep their type.
                                if (j.getLeftDataSource() == dst) {
                                    j.setType(JoinType.RIGHT);
                                } else if (j.getRightDataSource() == dst) {
                                    j.setType(JoinType.LEFT);
                                }
                            }
                        }
                        FilterItem filterItem = ds.newFilterItem();
                        filterItem.setExpression(mcExp);
                        ds.addBusinessItem(filterItem);
                        return filterItem;
                    } else {
                        // The filtered data item method always keeps matching rows; isNotIn() has
                        // no effect on this branch.
                        MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
                        mcExp.setRelationType(ConditionalRelationType.OR);
                        Iterator iter = newItems.iterator();
                        while (iter.hasNext()) {
                            SimpleConditionalExpression_TestForNull nullTest = new SimpleConditionalExpression_TestForNull();
                            nullTest.setIsNegated(true);
                            nullTest.setWhatToCompare((DataItem) iter.next());
                            mcExp.addExpression(nullTest);
                        }
                        FilterItem filterItem = ds.newFilterItem();
                        filterItem.setExpression(mcExp);
                        ds.addBusinessItem(filterItem);
                        return filterItem;
                    }
                }

            }
            catch (ClassCastException c) {
                // fall back to the non optimized filter below
                getLog().warn("Caught ClassCastException, re-trying with non optimized method: "+c);
            }
            }
            // This point is reached for SELECT IN, or after a ClassCastException in the branch
            // above. The engine matters only for the Oracle case in buildSingleKeyFilter.
            String engine = DataPatternManager.getInstance().getMAInformationMap(getSid()).getEngineForSubject(getSid(), getSubjectId());
        FilterItem fallbackItem = null;
        // More than one key variable needs a correlated EXISTS; a single key can use IN. The
        // variable id list must already be set here.
        if (getVariableIdList().size() > 1) {
            fallbackItem = buildMultiPartKeyFilter(informationMap, ds, engine);
        }
        else {
            fallbackItem = buildSingleKeyFilter(informationMap, ds, engine);
        }
        ds.addBusinessItem(fallbackItem);
        return fallbackItem;
    }

    public Object getInterface() {
        return _interfaceObj;
    }

    public void setInterface(Object interfaceObj) {
        _interfaceObj = interfaceObj;
        // Only a DataPatternFilter sets the filter; any other object is just stored.
        if (interfaceObj instanceof DataPatternFilter) {
            setFilter((DataPatternFilter) interfaceObj);
        }
    }
    
    private DataPatternFilterInterface getFilter() {
        return _filter;
    }

    private void setFilter(DataPatternFilter filter) {
        _filter = filter;
    }

    private FilterItem buildSingleKeyFilter(InformationMap infoMap, DataSelection ds, String engine)
        throws ApplicationException {

        // For Oracle, exclusion against an uploaded table goes through the multi-part NOT EXISTS
        // form even with one key.
        if (isNotIn() && isUploadTS() && "ORACLE".equalsIgnoreCase(engine)) {
            // special case for Oracle - we do this multi field stuff,
            // it uses not exists
            return buildMultiPartKeyFilter(infoMap, ds, engine);
        }
        FilterItem filterItem = null;
        DataPatternVar dpVar =
            DataPatternManager.getInstance().getDataPatternVar(getSid(), getVariableId());
        if (dpVar != null) {
            // When the variable cannot be found, no filter item is created and null is returned.
            try {
                filterItem = ds.newFilterItem();
                DataItem fItem = IQueryUtil.getDataItemByName(infoMap, dpVar.getId(), true);
                SimpleConditionalExpression_In expr = new SimpleConditionalExpression_In();
                expr.setWhatToCompare(fItem);
                java.util.List values = new ArrayList(1);
                // The whole sub-select text becomes the single entry of the IN comparison list.
                ExpressionInterface tableStr =
                        StringExpressionUtil.getInstance().newExpression(
                                infoMap,
                                getSingleKeySubSelectExpression(dpVar.getSasName()),
                                2,
                                ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                values.add(tableStr);
                expr.setComparisonList(values);
                // Negating the IN turns it into NOT IN against the same sub-select.
                if (isNotIn()) {
                    expr.setIsNegated(true);
                }
                filterItem.setExpression(expr);
            } catch (MetadataException e) {
                throw new ApplicationException(e);
            }
        }
        return filterItem;
    }

    /**
     * Build a multi part key table filter based on a select of keys where we may do an EXISTS or NOT EXISTS.
     * If in-use table, variables are specified. Otherwise, we assume we have a DPF object and get 
     * columns from it. 
     * 
     * @param infoMap
     * @param ds
     * @param engine
     * @return
     * @throws ApplicationException
     */
    private FilterItem buildMultiPartKeyFilter(InformationMap infoMap, DataSelection ds, String engine)
        throws ApplicationException {
        try {
            FilterItem filterItem = ds.newFilterItem();
            StringBuffer buf = new StringBuffer();
            // With no output variables, no EXISTS clause is written and the expression text stays
            // empty.
            if ((_outVarsList != null) && !_outVarsList.isEmpty()) {
                if (isNotIn()) {
                    buf.append("NOT ");
                }
                buf.append("EXISTS ( ");
                buf.append(getMultiPartKeySubSelectExpression());
                buf.append(" )");
            }
            ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(
                    infoMap,
                    buf.toString(),
                    2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
            filterItem.setExpression(exp);
            return filterItem;
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Generates the filter sql for a single key filter. Because you could actually pass
     * in a DPF even if you didn't think you were.
     * @return The SQL for the filter, suitable for a sub select.
     * @throws ApplicationException
     */
    private String generateFilterSqlExpression()
        throws ApplicationException
    {
        MAQuery maQuery = new MAQuery(getSid());
        maQuery.setSubjectId(getSubjectId());
        // getFilter() is set only when setInterface received a DataPatternFilter, and this path is
        // taken only then.
        maQuery.setInterface(getFilter());
        maQuery.setIsSqlGenerationOnly(true);
        maQuery.execute();
        String sql = maQuery.getSql();
        // The search for "SELECT " ignores case, so it matches whatever case the generator
        // used. Anything before the first SELECT is dropped. With no SELECT, the result is an
        // empty string.
        if (sql != null) {
            // SELECT DISTINCT VARIABLE FROM %default.SUBJECTTABLE as tMA1572 WHERE VARIABLE IS NOT NULL 
            int index = sql.toUpperCase().indexOf("SELECT ");
            if (index != -1) {
                sql = sql.substring(index);
            } else {
                sql = "";
            }
        } else {
            sql = "";
        }
        return sql;
    }

    /**
     * Builds and returns the subselect expression<br>
     *       <code>select identifier, identifier2 from tablename</code><br>
     * Pass in the identifiers as a comma delimited list.
     * @param identifier The field(s) to return from the query.
     * @return The subselect expression.
     * @throws ApplicationException
     */
    private String getSingleKeySubSelectExpression(String identifier)
        throws ApplicationException {
        StringBuilder buf = new StringBuilder(256);
        if (getFilter() != null) {
            buf.append(generateFilterSqlExpression());
        } else {
            if (getTableName() != null) {
                // number for dealing with hardcoded (macro) tables and duplicate identifiers
                int number = s_selectSequence.getNextNumberBounded(1000000);
                buf.append("select ")
                   .append("tMA")
                   .append(number)
                   .append('.')
                   .append(identifier)
                   .append(" from ")
                   .append(getFullyQualifiedTableName())
                   .append(" tMA")
                   .append(number)
                   ;
            } else {
                throw new ApplicationException("In MATableSet:getSingleKeySubSelectExpression: There is no table name or DPF specified.");
            }
        }
        return buf.toString();
    }

    private String getFullyQualifiedTableName() {
        // The upload name is used only when one exists and upload is on. The libref is then
        // "dbtmplib", set by setUploadTS. Otherwise this is the table name as given, which may
        // have no libref.
        return (hasUploadTableName() && isUploadTS() ? getLibrefName() + "." + getUploadTableName() : getTableName());
    }

    private String getLiblessTableName() {
        // This makes the same choice as getFullyQualifiedTableName, but returns the member part
        // alone.
        return (hasUploadTableName() && isUploadTS() ? getUploadTableName() : getMemberName());
    }

    /**
     * Builds the subselect expression <br>
     *       <code>select identifier, identifier2 from tablename where identifier = X AND identifier = Y</code><br>
     * @return The subselect expression.
     * @throws ApplicationException
     */
    private String getMultiPartKeySubSelectExpression()
        throws ApplicationException {

        StringBuffer buf = new StringBuffer();
        if (getFilter() != null) {
            buf.append(generateFilterSqlExpression());
        } else {
            if (getTableName() != null) {
                boolean isFirst = true;
                buf.append("select ");
                Iterator iter = _outVarsList.iterator();
                DataPatternVar dpVar;
                while (iter.hasNext()) {
                    buf.append(isFirst ? "" : ",");
                    isFirst = false;
                    dpVar = (DataPatternVar) iter.next();
                    buf.append("tMA.");
                    buf.append(dpVar.getSasName());
                }
                buf.append(" from ");
                buf.append(getFullyQualifiedTableName());
                buf.append(" tMA where ");
                isFirst = true;
                Iterator iter1 = _outVarsList.iterator();
                while (iter1.hasNext()) {
                    // Example: variables A (id 11) and B (id 12) on LIB.T give "select tMA.A,tMA.B
                    // from LIB.T tMA where tMA.A = <<11>> and tMA.B = <<12>>". The <<id>>
                    // references tie the sub-select to each outer row.
                    buf.append(isFirst ? "" : " and ");
                    isFirst = false;
                    dpVar = (DataPatternVar) iter1.next();
                    buf.append("tMA.");
                    buf.append(dpVar.getSasName());
                    buf.append(" = ");
                    buf.append("<<");
                    buf.append(dpVar.getId());
                    buf.append(">>");
                }
            } else {
                throw new ApplicationException("In MATableSet:getMultiPartKeySubSelectExpression: There is no table name or DPF specified.");
            }
        }
        return buf.toString();
    }

    protected DataSelection createFilterDataSelection(
        InformationMap informationMap,
        DataSelection dsOrg,
        DataItem fItem,
        Set columnList,
        FilterOptimizer optimizer,
        boolean preserveRows,
        boolean distinct)
        throws ApplicationException, MetadataException {

            // The copy keeps the caller's selection unchanged while the filters are replaced.
            DataSelection ds = dsOrg.copy();
            ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            java.util.List filterList = createFilterList(informationMap, ds, optimizer);
            if (filterList != null) {
                ds.setFilters(filterList);
            }
            if (optimizer != null) {
                // Join widening runs after the filters are set, so it sees the filtered selection.
                ds = IQueryUtil.optimizeJoinWidening(optimizer, ds, preserveRows);
            }
            return ds;
    }

    protected DataSelection createFilterDataSelectionFromSetOperation(
        InformationMap informationMap,
        DataSelection dsOrg,
        DataItem fItem,
        Set columnList,
        FilterOptimizer optimizer,
        boolean preserveRows)
        throws ApplicationException, MetadataException {
        DataSelection ds = dsOrg;
        // When a new selection is built, it keeps the original id and gets its items from
        // columnList. Otherwise a copy is used so that dsOrg stays unchanged.
        if (optimizer != null && ds.getResultItems().isEmpty()) { // set operations with empty result columns can't be optimized
            ds = DataSelectionFactory.newDataSelection(informationMap);
            ds.setID(dsOrg.getID());
            IQueryUtil.setupIDs(informationMap, ds, columnList, true);
        } else {
            ds = dsOrg.copy();
        }
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
        ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
        java.util.List filterList = createFilterList(informationMap, ds, optimizer);
        if (filterList != null) {
            ds.setFilters(filterList);
        }
        if (optimizer != null) {
            ds = IQueryUtil.optimizeJoinWidening(optimizer, ds, preserveRows);
        }
        return ds;
    }

    /**
     * Indicates if we are going to be using a DB table upload (if
     * one is needed) or not.
     * @return Whether to use upload tables or not.
     */
    public boolean isUploadTS() {
        return _uploadTS;
    }

    /**
     * Indicate whether we are going to be using a DB table upload (if
     * one is needed) or not. You must make this choice up front.
     * @param uploadTS
     */
    public void setUploadTS(boolean uploadTS) {
        // Turning upload on is ignored for a forbidden table; turning it off is always done.
        // Turning it off restores the libref held before, then re-parses the original name.
        if (!uploadTS || !isForbidUpload()) {
            if (uploadTS && !_uploadTS) {
                _originalLibrefName = getLibrefName();
            } else if (!uploadTS && _uploadTS) {
                setLibrefName(_originalLibrefName);
            }
            _uploadTS = uploadTS;
            if (uploadTS) {
                // While upload is on, the table is addressed in this library under the upload
                // table name.
                setLibrefName("dbtmplib");
            } else {
                setTableName(_originalTableName);
            }
        }
    }
    
    public java.util.List getTablesForFastPathQuery()
        throws ApplicationException
    {
        java.util.List tableList = new ArrayList();
        tableList.add(getTableName());
        return tableList;
    }
    
    public void setSubjectIdForQuery(String subjectId) throws ApplicationException {
        _subjectIdForQuery = subjectId;
    }

    public String getSubjectIdForQuery() {
        return _subjectIdForQuery;
    }

    /**
     * Sets both the upload table name and 
     * updates any mappings we have for the same tables.
     * @param mappedNames
     * @throws ApplicationException
     */
    public void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames)
        throws ApplicationException
    {
        // reuse an upload table name already mapped for this table
        String member = null;
        // A table already given an upload name in the shared map reuses it, so every table set for
        // the same table name uploads to one table.
        if (null != mappedNames) {
            member = (String)(mappedNames.get(getTableName()));
        }
        if (null == member) {
            member = generateUniqueUploadTableName();
        }
        if (null != member) {
            setUploadTableName(member);
            // update the mapped names
            if (null != mappedNames) {
                mappedNames.put(getTableName(), member);
            }
        }
    }

    /**
     * @return generated table name
     */
    public static String generateUniqueUploadTableName()
        throws ApplicationException {
        // SimpleDateFormat is not thread-safe, so each call makes its own instance. "DDD" is the
        // day of the year, at least three digits; 5 February gives "045".
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");

        StringBuilder uniqueTempFileName = new StringBuilder(32);
        uniqueTempFileName.append('T');
        uniqueTempFileName.append(formatter.format(new java.util.Date()));
        // The sequence is bounded by 10,000,000 to match the seven-digit width. For example, T +
        // 045 + 0000123 + MIDTIER_UUID.
        uniqueTempFileName.append(MAUtil.leadingZeros(s_uploadSequence.getNextNumberBounded(10000000), 7));
        uniqueTempFileName.append(MIDTIER_UUID);

        return uniqueTempFileName.toString();
    }

    /**
     * @return generated table name
     */
    public static String generateUniqueReportTableName()
        throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("RPT_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        // Report names use a five-digit number, bounded by 100,000.
        uniqueTableName.append(MAUtil.leadingZeros(s_reportSequence.getNextNumberBounded(100000), 5));
        uniqueTableName.append(MIDTIER_UUID);
        return uniqueTableName.toString();
    }

    /**
     * @return generated table name
     */
    public static String generateUniqueMAMetaTableName() throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("MAM_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        uniqueTableName.append(MAUtil.leadingZeros(s_mametaSequence.getNextNumberBounded(100000), 5));
        uniqueTableName.append(MIDTIER_UUID);
        return uniqueTableName.toString();
    }

    /**
     * @return generated table name
     */
    public static String generateUniqueMAExportTableName() throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("EXP_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        uniqueTableName.append(MAUtil.leadingZeros(s_exportSequence.getNextNumberBounded(100000), 5));
        uniqueTableName.append(MIDTIER_UUID);
        return uniqueTableName.toString();
    }

    static public String getMOConsumeTableBaseName() throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("MATables.MO_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        // This name has no sequence number and uses a fresh UUID on every call instead of
        // MIDTIER_UUID. The "MATables." prefix gives it a libref.
        uniqueTableName.append(com.ralnoro.analytics.crm.client.UUID.next());
        return uniqueTableName.toString();
    }

     /**
     * @return generated table name
     */
    public static String generateUniqueMAStagingTableName() throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("SG_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        // The staging sequence is bounded by 100,000,000 to match the eight-digit width.
        uniqueTableName.append(MAUtil.leadingZeros(s_stagedSequence.getNextNumberBounded(100000000), 8)); // 100 million!
        uniqueTableName.append(MIDTIER_UUID);
        return uniqueTableName.toString();
    }

     /**
     * @return generated table name
     */
    public static String generateUniqueSelfLearningTableName() throws ApplicationException {
        SimpleDateFormat formatter = new SimpleDateFormat("DDD");
        StringBuilder uniqueTableName = new StringBuilder(32);
        uniqueTableName.append("TS_");
        uniqueTableName.append(formatter.format(new java.util.Date()));
        uniqueTableName.append(MAUtil.leadingZeros(s_selfLearningSequence.getNextNumberBounded(100000000), 8)); // 100 million!
        uniqueTableName.append(MIDTIER_UUID);
        return uniqueTableName.toString();
    }

    /**
     * Adds a new DataItem to the infoMap which identifies this subject.
     * The single data item replaces the last key variable's item (or the
     * previous replacement) everywhere it was used in the infoMap.
     * When this call is done, all previous versions of table referred to
     * by this MATableSet will now be queried through this key.
     * @param infoMap The infomap to place the key into.
     * @param keyToItemMap A map from the key variable ids to the actual data items.
     * @throws ApplicationException
     * @throws MetadataException
     */
    public void replaceInfoMapItemsFromTable(InformationMap infoMap, Map keyToItemMap) 
        throws ApplicationException, MetadataException
    {
        // The last key variable is the one replaced. A list of size 0 would give -1 here and fail
        // on get.
        int indexOfItem = getVariableIdList().size() - 1;
        // The first call replaces the last variable's own item. Later calls replace the item made
        // by the previous call, whose id is kept in _replacementKey.
        String itemToReplace = (null == _replacementKey 
            ? getVariableIdList().get(indexOfItem).toString() 
            : _replacementKey);
        java.util.List subjectItems = new ArrayList(indexOfItem);
        java.util.List keyDataItems = new ArrayList(getVariableIdList().size());
        java.util.List keyDataNames = new ArrayList(getVariableIdList().size());
        DataItem newItem;
        String keyItemId;

        int index = 0;
        Iterator iter = getVariableIdList().iterator();
        while (iter.hasNext()) {
            keyItemId = iter.next().toString();
            VarInfoDO viDO = DataPatternManager.getInstance().getVarInfoDO(getSid(), keyItemId);
            keyDataNames.add(viDO.getSasName());
            keyDataItems.add(keyToItemMap.get(keyItemId));
            // Example: ids [A,B,C] give indexOfItem 2. subjectItems gets the items of A and B, and
            // keyDataItems gets all three.
            if (index < indexOfItem) {
                subjectItems.add(keyToItemMap.get(keyItemId));
                index++;
            }
        }
        java.util.List newDataItems = IQueryUtil.getDataItemsForPhysicalTable(getLiblessTableName(), getLibrefName(), keyDataNames, keyDataItems, subjectItems);
        // The new item at the last key's position stands in for the replaced item everywhere in
        // the info map.
        newItem = (DataItem)newDataItems.get(indexOfItem);
        infoMap.replaceResource((DataItem)keyToItemMap.get(itemToReplace), newItem);
        _replacementKey = newItem.getID();
        // The new item is registered under its own id, so the next replacement can find it through
        // _replacementKey.
        keyToItemMap.put(_replacementKey, newItem);
    }

    /**
     * Returns the key of the data item that will be replaced before
     * query execution (if any).
     * @return The key of the item.
     * @throws ApplicationException if there is no replacement key.
     */
    public String getReplacementKey()
        throws ApplicationException
    {
        if (null == _replacementKey) {
            // A replacement key exists only after replaceInfoMapItemsFromTable has run.
            throw new CodingException("Asked for the replacement key on a table without replacements!");
        }
        return _replacementKey;
    }

    Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            // The log is created once, keyed by the sid current at that first call.
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    /** 
     * Compare table names. 
     */
    public int compareTo(MATableSet o) {
        // A null argument sorts before any table set.
        if (o == null) return 1;
        return BaseDO.compareStrings(getTableName(), o.getTableName());
    }
    
    public void setUploadInformation(MATableUploadManager uploadManager, Object ref)
        throws ApplicationException
    {
        MATableSetInterface alternateInterface;
        alternateInterface = uploadManager.getRegisteredTableSet(ref, this);
        if (null != alternateInterface) {
            // The registered set's upload state is copied, so both refer to the same upload table.
            // The upload flag may be refused for a forbidden table, but the name is copied anyway.
            setUploadTS(alternateInterface.isUploadTS());
            setUploadTableName(alternateInterface.getUploadTableName());
        }
    }

}
