package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.custdata.client.AcceptsQueryProperties;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.FilteredMatchColumn;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRGroupDataCallback;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRUploadManager;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRUploadManagerImpl;
import com.ralnoro.analytics.crm.custdata.ejb.CountUniqueStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFilterResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MASyncResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.ExecExtractTableNames;
import com.ralnoro.analytics.crm.sql.ExecSetNodeParentage;
import com.ralnoro.analytics.crm.sql.ExecSurrogateCompatible;
import com.ralnoro.analytics.crm.sql.ExecSyncUploadNames;
import com.ralnoro.analytics.crm.sql.ExecTableReplacement;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.JobType;
import com.ralnoro.analytics.crm.task.client.TaskSequenceCleanupListener;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.MAExecutionContext;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.ci.services.common.util.CodeUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.services.connection.ConnectionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MAIQuery is responsible for executing an instance of MAIQService (based on a filter or stored process)
 * and storing the data returned from iQuery in memory. It implements the MAQueryInterface.
 */
public class MAQuery extends Task
    implements MAQueryInterface, DataConstInterface, Serializable
{
    private static final long serialVersionUID = 2L;
    private Log _log = null;
    
    private MAIQService _iq;
    /**
     * -1 until a count is read or set.
     */
    private long _count = -1; // Initialize to -1

    /** 
     * Member expression used to create an iQuery member.
     */
    private String _member;
    
    /** 
     * Filter expression used in a where clause.
     */
    private DataPatternFilter _filter;

    /**
     * Refinement filter expression used to refine the results in a where clause.
     * 
     * When a stored process stores output data to a member, the refinement filter (if specified)
     * is used to build the text for a SQL predicate that goes inside the WHERE clause of the
     * select statement used to publish to a member.
     */
    private DataPatternFilter _refinementFilter;
    
    /**
     * Stored process object on which to execute.
     */
    private StoredProcessInterface _sp;
    
    /** 
     * Table set whose tables used as where clause when dealing with a query marketing table(s).
     *
     * <p> BTODO - Can the filter and table set be concurrently set?
     */
    private MATableSetInterface _ts;

    /**
     * Cell object which will be used to execute the map.
     */
    private MAMap _maMap;
    
    /**
     * Output VarInfoDOs used with this query.
     */
    private List _outputVarsList;
    
    /**
     * User id of the task owner.
     */
    private String _userId;
    
    /**
     * Subject identifier.
     */
    private String _subjectId;
    
    /**
     * Original object passed in via setInterface()
     */
    private Object _interfaceObj;

    /**
     * List of output vars and sort order information.
     */
    private List _sortOrderList;
    
    /**
     * Used as signal to know what the result is used for.
     */
    private boolean _isPrecursor = false;
    
    /**
     * Used as signal that an exception has been thrown and caught.
     */
    private boolean _userFail = false;
    
    /**
     * Used to decide whether to use count of column specified with 
     * member or if just use count(*)
     */
    private boolean _countStar = true;
    
    /**
     * Used to decide if the default countStar property
     * has been set.
     */
    private boolean _isCountStarSet = false;
    
    /**
     * Used to decide whether to get the count of a member. For example
     * if iQ does not support getting count of an export, the custom SAS code will get the count.
     */
    private boolean _supportGettingCount = false;
    
    /**
     * Contains all the properties that will get serialized.
     */
    private Map _propMap = new QueryPropMap();;
    

    /**
     * When stored process is involved, this is used to tell if it is used to export member or not.
     */
    private boolean _isExport = false;

    /**
     * Used to decide if query has already been executed
     */
    private boolean _executed = false;

    /**
     * Only an MATableSet or DataPatternFilter; handed to the service on each getIQ call.
     */
    private MADataPatternBaseInterface _postOptimizationFilter = null;
    private Map _subjectRefinementFilters = null;
    private Map _replacementItemTables = null;
    private InformationMapContextInterface _infoMapContext = null;

    /**
     * When set, execution runs the serialized query and no information map is required.
     */
    private String _serializedQuery = null;
    
    private TaskSequenceMapValidator _infoMapValidator = null;
    
    private MATableUploadManager _tableUploadManager = null;

    /**
     * Given to the service when it is created; setWidenedColumnFilters changes it in place.
     */
    private final MAQueryContext _queryContext = new MAQueryContext();
    
    /**
     * Handed to the service as supplemental items on each getIQ call.
     */
    private Map<String, String> calcItemToItemMap = null;
    /**
     * Fully qualified tables referenced when the filter was set, the baseline for
     * updateChangedDependencies; currentReferencedTables follows rewrites made in
     * updatePreSortContext.
     */
    private Set<String> initialReferencedTables = new HashSet<String>();
    private Set<String> currentReferencedTables = new HashSet<String>();
    
    /**
     * Run at the start of the next preExecute, after the superclass step, and dropped in
     * postExecute.
     */
    private AERunnable preWorkarondPreExecutionRunnable = null;
    
    // Defines the context map keys specific to MAQuery usage
    public static final String KEY_INMAP_CONTEXT_PROVIDER = MAQuery.class.getName() + "_MapContextProvider";
    /**
     * Context keys are built from class names so every MAQuery in one execution context finds the
     * same shared objects.
     */
    private static final String KEY_INFOMAP_PERMISSION_CHECKER = TaskSequenceMapValidator.class.getName();
    private static final String KEY_TABLE_SOURCES = MAQuery.class.getName() + "_TableSources";
    private static final String KEY_NODE_EXPRESSION = MAQuery.class.getName() + "_NodeExpression";
    private static final String KEY_LASR_UPLOAD_MANAGER = MAQuery.class.getName() + "_LASRUploadManager";
    private static final String KEY_LASR_UPLOAD_NAME_SYNC = MAQuery.class.getName() + "_UploadNameSync";
    private static final String KEY_LASR_CAPABLE = MAQuery.class.getName() + "_LASRCapable";

    /**
     * Default constructor.
     * @throws ApplicationException
     */
    public MAQuery() throws ApplicationException
    {

    }
    
    /**
     * Constructor that takes an sid.
     * 
     * @param sid
     * @throws ApplicationException
     */
    public MAQuery(SID sid) throws ApplicationException
    {
        setSessionIdentifier(sid);
    }

    /**
     * Constructor that takes an sid and subjectId.
     * 
     * @param sid
     * @param subjectId
     * @throws ApplicationException
     */
    public MAQuery(SID sid, String subjectId) throws ApplicationException
    {
        setSessionIdentifier(sid);
        setSubjectId(subjectId);
    }
    
    /**
     * Creates the service on first use, then on every call copies the current state of this query
     * into it. Values given to the plain setters therefore take effect only at the next getIQ
     * call. The query context passed to the constructor is fixed at first use.
     */
    private MAIQService getIQ() throws ApplicationException
    {
            if (_iq == null)
            {
                _iq = new MAIQService(getSessionIdentifier(), _subjectId, _queryContext);
            }
            
            if (_iq != null)
            {
                _iq.setSid(getSessionIdentifier());
                _iq.setLogSid(getSourceSID());
                _iq.setName(getName());
                _iq.setFilter(_filter);
                _iq.setSerializedQuery(_serializedQuery);
                _iq.setSubjectId(_subjectId);
                _iq.setSupplementalItems(calcItemToItemMap);
                _iq.setCampaignCode((String)getProperty("campaign_code"));
                
                // A null member leaves the member already held by the service in place.
                if (_member != null)
                {
                    _iq.setMember(_member);
                }

                if (_ts != null)
                {
                    // Given that MATableSetInterface is an interface, the cast to MATableSet is justified.
                    _iq.setTableSet((MATableSet)_ts);
                }

                // The map is pointed at this same service instance on every call, so it runs
                // against the latest state.
                if (_maMap != null)
                {
                    _maMap.setIQ(_iq);
                }

                _iq.setPostOptimizationFilter(_postOptimizationFilter);

                // While stored-process text refinement is enabled, a non-null refinement filter is
                // not given to the service. getWhereClauseForRefinementFilter turns it into WHERE
                // text for the stored process instead.
                if (null == _refinementFilter || false == MAUtil.useStoredProcessTextRefinement(getSessionIdentifier()))
                {
                    _iq.setRefinementFilter(_refinementFilter);
                }
                _iq.setSubjectRefinementFilters(_subjectRefinementFilters);
                _iq.setReplacementItemTables(_replacementItemTables);

                if (null != _infoMapContext)
                {
                    _iq.setInformationMapContext(_infoMapContext);
                }
                
                // Conditionally enabled synchronization of these items based on whether there is
                // a stored process in play.  The item synchronization is only necessary if the
                // root SQL expression is being used to run the query, and not the generation
                // of a SAS stored process to run the query
                _iq.setNeedSyncCalculatedItems(null == _sp);
                
                _iq.setMATableUploadManager(_tableUploadManager);
                // Output variables are resolved to DataPatternVar again on every call.
                setupOutputVars(_iq);
            }

        return _iq;
    }
    
    /**
     * Sets the filter expression to be used in a where clause in the data access service.
     * @param filter
     */
    @Override
    public void setPostOptimizationFilter(MADataPatternBaseInterface filter)
    {
        // Only MATableSet and DataPatternFilter instances are kept; anything else is logged and
        // the previous post-optimization filter stays in place.
        if ( filter instanceof MATableSet
             || filter instanceof DataPatternFilter )
        {
            _postOptimizationFilter = filter;
        }
        else
        {
            getLog().error("Unknown class type " + filter.getClass().getName() + " passed to setPostOptimizationFilter()");
        }
    }

    /**
     * Sets the mapping of subjectIds to filter expressions in a where clause in the data access service.
     * @param filters
     */
    @Override
    public void setSubjectRefinementFilters(Map filters)
    {
        _subjectRefinementFilters = filters;
    }

    /**
     * Sets the replacement item tables used by the data access service.
     * @param filters
     */
    @Override
    public void setReplacementItemTables(Map filters)
    {
        _replacementItemTables = filters;
    }

    /**
     * The user name is looked up from the session once and cached; setUserId overrides it.
     */
    public String getUserId()
            throws ApplicationException
    {
        if (_userId == null)
        {
            _userId = MASessionHelper.getMAUser(getSessionIdentifier()).getUserName();
        }
        return _userId;
    }
    
    /**
     * Sets the user id. Use this method for testing only. The
     * userId will be retrieved automatically from the sessionInfo.
     * @param userId
     */
    public void setUserId(String userId)
    {
        _userId = userId;
    }

    /**
     * Gets the subjectId that will be used during the query.
     * @return subject Id
     */
    public String getSubjectId()
    {
        return _subjectId;
    }
    
    /**
     * Sets the subjectId that will be used for the query.
     * @param subjectId
     */
    @Override
    public void setSubjectId(String subjectId)
        throws ApplicationException
    {
        _subjectId = subjectId;
    }

    /**
     * Gets the filter that is used in the query.
     * @return filter
     */
    public DataPatternFilterInterface getFilter()
    {
        return _filter;
    }

    /**
     * Sets the filter expression to be used in a where clause in the data access service.
     * @param filter
     */
    public void setFilter(DataPatternFilter filter)
        throws ApplicationException
    {
        // The filter is converted to its SQL expression form before optimizing; if conversion
        // fails an ApplicationException is thrown.
        _filter = convertFilter(filter);
        optimizeFilter(_filter);
    }

    /**
     * Sets the filter expression to be used in a where clause in the data access service.
     * @param filter
     */
    @Override
    public void setFilter(DataPatternFilterInterface filter)
        throws ApplicationException
    {
        // Same conversion and optimization as the DataPatternFilter overload.
        _filter = convertFilter(filter);
        optimizeFilter(_filter);
    }
    
    /**
     * The referenced-table baseline is cleared first. A null filter, a non-filter, or a filter
     * without an SQL expression therefore leaves it empty, and updateChangedDependencies then does
     * nothing. Otherwise both sets take the tables of the expression as it was before
     * optimization. The expression is logged under OPRE before and OPOST after optimizing. A
     * failure is logged and the filter is kept unoptimized.
     */
    private void optimizeFilter(MADataPatternBaseInterface oFilter) throws ApplicationException
    {
    	initialReferencedTables.clear();
        if (oFilter instanceof DataPatternFilterInterface)
        {
            DataPatternFilterInterface filter = ((DataPatternFilterInterface)oFilter);
            if (null != filter.getSQLExpression())
            {
                try
                {
                    int maxItemsForInQuery = DataPatternManager.getInstance()
                        .getMAInformationMap(getSessionIdentifier()).getMaxItemsForInQuery();
                    
                    SQLExpressionDO sqlExpr = filter.getSQLExpression();
                    setCurrentReferencedTables(sqlExpr);
                    initialReferencedTables.addAll(currentReferencedTables);
                    SQLExpressionDOCore.logSQLExpression(getSessionIdentifier(), sqlExpr, " OPRE", false);
            
                    SQLExpressionDOCore.optimizeExpression(getSessionIdentifier(), sqlExpr, maxItemsForInQuery);
                    SQLExpressionDOCore.logSQLExpression(getSessionIdentifier(), sqlExpr, "OPOST", false);
                }
                catch (Exception e)
                {
                    getLog().error("Unable to optimize query: " + e + " " + e.getMessage() );
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * A DataPatternFilter already built on an SQL expression is returned as is. Any other non-null
     * filter, table sets included, is converted into a new DataPatternFilter. Null input gives
     * null; a conversion failure is logged and thrown.
     */
    private DataPatternFilter convertFilter(MADataPatternBaseInterface filter)
        throws ApplicationException
    {
        DataPatternFilter rv = null;
        if (filter instanceof DataPatternFilter
            && ((DataPatternFilter)filter).isSQLExpression() )
        {
            rv = (DataPatternFilter)filter;
        }
        
        if ( null == rv && null != filter ) 
        {
            try
            {
                DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

                // BTODO Check for other uses of convertDPBToSQLExDO
                SQLExpressionDO newExpr = SQLExpressionDOCore.convertDPBToSQLExDO(filter);
                // BTODO Check the context - may be a new DataPatternFilter already?
                rv = (DataPatternFilter)dpml.createDataPatternFilter(getSessionIdentifier(), newExpr);
                
            }
            catch (Exception e)
            {
                getLog().error("Unable to convert filter: " + e.toString());
                throw new ApplicationException("Unable to convert filter", e);
            }
        }

        // rv may be null here
        return rv;
    }

    /**
     * Gets the stored process that is used in the query.
     * @return storedProcess
     */
    @Override
    public StoredProcessInterface getStoredProcess()
    {
        return _sp;
    }

    /**
     * Sets the storedProcess to be used in the query.
     * @param storedProcess
     */
    @Override
    public void setStoredProcess(StoredProcessInterface storedProcess)
    {
        _sp = storedProcess;
        updateDelegatedProperties();
    }

    /**
     * Gets the table set used in the query.
     * @return table set
     */
    public MATableSetInterface getTableSet()
    {
        return _ts;
    }

    /**
     * Sets the table set to be used in the query.
     * @param ts
     */
    public void setTableSet(MATableSetInterface ts)
        throws ApplicationException
    {
        // BTODO Need to note the type of the incoming object, either table set or single table?
        _ts = ts;
    }

    
    /**
     * Gets the cell used in the query.
     * @return cell
     */
    public MAMapInterface getMAMap()
    {
        return _maMap;
    }

    /**
     * Sets the cell to be used in the query.
     * @param maMap
     */
    public void setMAMap(MAMap maMap)
        throws ApplicationException
    {
        _maMap = maMap;
    }

    @Override
    public Object getInterface()
    {
        return _interfaceObj;
    }

    @Override
    public void setInterface(Object interfaceObj)
        throws ApplicationException
    {
        // The type tests run in this order, so a DataPatternFilter is taken as a filter before any
        // other interface it may implement. Setting one kind does not clear fields set by an
        // earlier call of another kind. Null changes nothing except re-pushing the properties, and
        // an unknown type throws IllegalArgumentException.
        if (interfaceObj instanceof DataPatternFilter)
        {
            setFilter((DataPatternFilter)interfaceObj);
            // Keep the optimized filters
            _interfaceObj = _filter;
        }
        else if (interfaceObj instanceof StoredProcessInterface)
        {
            _interfaceObj = interfaceObj;
            setStoredProcess((StoredProcessInterface)interfaceObj);
        }
        else if (interfaceObj instanceof MATableSetInterface)
        {
            // The query keeps the clone in both _interfaceObj and _ts; a clone failure is rethrown
            // as ApplicationException.
            MATableSetInterface ts = null;
            try
            {
            	// BTODO - This cloning should be tested - why is it needed?
                ts = (MATableSetInterface)((MATableSetInterface)interfaceObj).clone();
            }
            catch(CloneNotSupportedException e)
            {
                throw new ApplicationException(e);
            }
            _interfaceObj = ts;
            setTableSet(ts);
        }
        else if (interfaceObj instanceof MAMapInterface)
        {
            _interfaceObj = interfaceObj;
            // Must be an MAMap, since it is cast for setMAMap.
            setMAMap((MAMap)interfaceObj);
        }
        else if (interfaceObj instanceof AERunnable)
        {
            // A runnable replaces any filter and turns count(*) off. Callers that want counting
            // set it again afterwards, as updateInterface does.
            _interfaceObj = interfaceObj;
            setFilter(null);
            setCountStar(false);
        }
        else if (null != interfaceObj)
        {
            throw new IllegalArgumentException(interfaceObj.getClass().getName());
        }
 
        updateDelegatedProperties();
       
    }

    /**
     * Determines if using this query implementation, does it need an infoMap?
     * @return
     */
    public boolean needsInformationMap()
    {
        // A QueryResultRunnable answers for itself. Otherwise a map is needed only for queries
        // with an interface that run neither a stored process nor a serialized query, so a cell
        // without an interface does not need one here.
        if (getInterface() instanceof QueryResultRunnable)
        {
            QueryResultRunnable qrr = (QueryResultRunnable)getInterface();
            return qrr.needsInformationMap();
        }
        
        return null != getInterface()
                && null == getStoredProcess()
                && null == getSerializedQuery();
    }
    
    /**
     * Determines if using this query implementation, does it need PW
     * initialized?
     * @return Need for PW status
     */
    public boolean needsPlatformWorkaround()
    {
        if (getInterface() instanceof QueryResultRunnable)
        {
            QueryResultRunnable qrr = (QueryResultRunnable)getInterface();
            return qrr.needsPlatformWorkaround();
        }
        
        return true;
    }

    /**
     * Get the count of the records in the Query.
     * @return
     */
    @Override
    public long getCount()
        throws ApplicationException
    {
    	// The count is not served from _count: each call asks the service again and stores the
    	// answer.
    	if (getInterface() instanceof QueryResultRunnable)
        {
            QueryResultRunnable qrr = (QueryResultRunnable)getInterface();
            return qrr.getCount();
        }

        _count = getIQ().getCount();
        return _count; 
    }

    /**
     * Set the count of the records in the Query.
     * @param count
     */
    @Override
    public void setCount(long count)
        throws ApplicationException
    {
        _count = count;
        // The count is pushed into the service as well, so later getCount calls return it.
        getIQ().setCount(count);
    }

    /**
     * Get the distinct values/counts for the specified variable.
     * @param varId
     * @return
     */
    @Override
    public Map getDistinctCounts(String varId)
        throws ApplicationException
    {
        return getIQ().getDistinctCounts(varId);
    }
    
    /**
     * When the node has no metadata, its condition is ANDed with the current filter and table set.
     * The result becomes this query's filter and stays so after the call returns. The exclude flag
     * is off only while that expression is built and is restored before returning.
     */
    @Override
    public Map getDistinctCounts(SelectNodeDataDO  selectNodeDataDO)
        throws ApplicationException
    {        
        setupDefaultInfomapProvider();
        boolean saveExcludeFlag = selectNodeDataDO.getExcludeFlag();
        String varId = selectNodeDataDO.getVarInfoId();
        
        // No meta Data?
        if (selectNodeDataDO.getHasNoMetaData())
        {
            // We have to set the exclude to false so we don't do "not in (values)" on the 
            // variable. It wouldn't return any results if were to do a "not in" since we 
            // don't have the meta data.
            selectNodeDataDO.setExcludeFlag(false);
            
            List<Object> filters = new ArrayList<Object>(2);
            filters.add(selectNodeDataDO);

            if (_filter != null)
            {
                filters.add(_filter);
            }
            if (_ts != null)
            {
                filters.add(_ts);
            }
                        
            
            SQLExpressionDO sqlExpr =
                SQLExpressionDOCore.buildLogicalExpression(
                        getSessionIdentifier()
                        ,selectNodeDataDO
            			,"and"
            			,filters);
            
            // BTODO Check the processing for this code... OK to create filter here?
            // Why an older filter replaced?
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            DataPatternFilterInterface dpf =
                dpml.createDataPatternFilter(getSessionIdentifier(), sqlExpr);
            setFilter(dpf);
        }

        Map countsMap = getIQ().getDistinctCounts(varId);

        selectNodeDataDO.setExcludeFlag(saveExcludeFlag);

        return countsMap;
    }
    
    /**
     * Fills each line item's count from LASR group buckets and returns true. It returns false
     * without touching the line items when no surrogate table holds the variable, including when
     * the table lookup fails (the error is logged).
     */
    @Override
    public boolean getSurrogateGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException
    {
        String subjectId = selectNodeDataDO.getSubjectID();
        Set<String> tablesWithAllIDs = new TreeSet<String>();
        DynamicDataManager ddm = getDynamicDataManager();
        Set<String> referencedIDs = new HashSet<String>(Collections.singleton(selectNodeDataDO.getVarInfoId()));
        try
        {
            tablesWithAllIDs.addAll(MAUtil.nonNullSet(
                    DataPatternManager.getInstance()
                        .tablesWithAllIDs(
                                getSourceSID(), ddm,
                                getSubjectId(), referencedIDs)));
        }
        catch (Throwable t)
        {
            getLog().error("Consuming error thrown while trying to acquire tablesWithAllIDs:", t);
        }
        
        if (getLog().isDebugEnabled())
        {
            getLog().debug(getName() + " found matching surrogate tables: " + tablesWithAllIDs);
        }
        
        if (tablesWithAllIDs.isEmpty())
        {
            return false;
        }        
        final Map<Integer, Long> bucketCounts = new HashMap<Integer,Long>();
        LASRGroupDataCallback callback = new LASRGroupDataCallback()
        {
            
            @Override
            public void handleResult(int bucket, long count) throws ApplicationException
            {
                bucketCounts.put(bucket,count);
            }
        };

        IQueryUtil.runGroupCountAction(
                getSourceSID(), getLog(),
                getLASRContextProvider(subjectId, referencedIDs),
                selectNodeDataDO,
                callback);

        // Bucket i belongs to the i-th line item in list order; a bucket that was not reported
        // gives a count of 0.
        int i = 0;
        for (Iterator iterator = MAUtil.nonNullList(selectNodeDataDO.getLineItems()).iterator(); iterator.hasNext();)
        {
            SelectNodeLineItemDO s = (SelectNodeLineItemDO)iterator.next();
            Long count = bucketCounts.get(i++);
            s.setCount(null == count ? 0L : count.longValue());
        }

        return true;
    }
    
    /**
     * Creates a default context only when none was set, so one from setInformationMapContext or
     * updatePreSortContext is kept.
     */
    private void setupDefaultInfomapProvider() throws ApplicationException
    {
        if (null == _infoMapContext)
        {
            _infoMapContext = IQueryUtil.createDefaultInfoMapContext(getSourceSID());
        }
    }

    /**
     * Gets the group counts.
     * @param selectNodeDataDO
     * @return
     * @throws ApplicationException
     */
    @Override
    public List getGroupCounts(SelectNodeDataDO selectNodeDataDO)
        throws ApplicationException
    {
        // Counts the line items that take part: discrete items only when selected, every other
        // kind always. With two or more, the service runs a grouped count. With exactly one, a
        // separate query is executed and the list holds its single count. With none, or without a
        // node or line items, the list is empty. Example: one selected and one unselected discrete
        // item plus one item of another kind give 2, so a grouped count runs.
        setupDefaultInfomapProvider();
        List outList = new ArrayList();

        if (selectNodeDataDO != null && selectNodeDataDO.getLineItems() != null)
        {
            int counter = 0;
            Iterator iter = selectNodeDataDO.getLineItems().iterator();
        
            while(iter.hasNext())
            {
                Object obj = iter.next();
                if (obj instanceof DiscreteLineItemDO)
                {
                    if (((DiscreteLineItemDO)obj).isSelected())
                        counter++;
                }
                else
                {
                    counter++;
                }
            }

            // BTODO - Probably need to figure out what this is doing and possibly merge with SelectNodeDataDO recently added -- See StoredProcessData
            // counter is the number of lineItems?
            if (counter > 1)
            {
                // call group by
                outList = getIQ().getGroupCounts(selectNodeDataDO);
            }
            else if (counter == 1)
            {
                // Get the count now
                boolean saveExcludeFlag = selectNodeDataDO.getExcludeFlag();
                // The single count is taken without exclusion; the flag is restored once the count
                // is in.
                selectNodeDataDO.setExcludeFlag(false);
                SID sid = getSessionIdentifier();
                DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
                
                // BTODO - Move dpf1 creation to SQLExpressionDOCore and rethink selectNodeDataDo and getFilter - consolidated in XUI, may need to support all cases here
                DataPatternFilterInterface dpf1 =
                    dpml.createDataPatternFilter(
                            sid
                            , SQLExpressionDOCore.buildNodeDataExpression(sid, selectNodeDataDO));
                                
                // The node expression is ANDed with the filter if there is one, otherwise with the
                // table set, never both.
                MADataPatternBaseInterface filter = getFilter();
                if (null == filter)
                {
                    filter = getTableSet();
                }

                DataPatternFilterInterface dpf = dpf1;
                if (filter != null)
                {
                    List dpfList = new ArrayList(2);
                    dpfList.add(dpf1);
                    dpfList.add(filter);
                    
                    dpf =
                        dpml.createDataPatternFilter(
                                sid
                                , SQLExpressionDOCore.buildLogicalExpression(selectNodeDataDO, "and", dpfList));
                }

                // TODO - this looks rather wrong: a MAQuery over objects owned outside of MAQuery
                MAQuery maQuery = new MAQuery(sid, getSubjectId());
                // The helper query runs synchronously here with member counting on, named by the
                // node ID.
                maQuery.setInterface(dpf);
                maQuery.setSupportGettingCount(true);
                maQuery.setName(selectNodeDataDO.getNodeId());
                maQuery.setupDefaultInfomapProvider();
                maQuery.execute();
                outList.add(new Long(maQuery.getCount()));
                selectNodeDataDO.setExcludeFlag(saveExcludeFlag);
            }            
        }

        return outList;
    }

    /**
     * Gets the member used to execute the query.
     * @return member
     */
    @Override
    public String getMember()
        throws ApplicationException
    {
    	// need to ensure the iQuery object is fully initialized 
    	// before retrieving the member
        _member = getIQ().getMember();
        return _member;
    }

    /**
     * Sets the member to be used to execute the query. 
     * @param member
     */
    @Override
    public void setMember(String member)
        throws ApplicationException
    {
        _member = member;
    }
    
    /**
     * Gets the output VarInfoDOs used with this query.
     * @return output VarInfoDOs
     */
    @Override
    public List getOutputVarsList()
        throws ApplicationException
    {
        // A list given to setOutputVarsList is returned itself, so callers that add to it change
        // this query's output variables. Otherwise a new list of VarInfoDOs is built from the
        // service's variables on each call, and changing it has no effect here.
        if (_outputVarsList != null)
        {
            return _outputVarsList;
        }

        List outputVarsList = getIQ().getOutputVarsList();
        List ret = new ArrayList();
        if (outputVarsList != null)
        {
            Iterator iter = outputVarsList.iterator();
            while (iter.hasNext())
            {
                DataPatternVar dpVar = (DataPatternVar)iter.next();
                ret.add(dpVar.getVarInfoDO());
            }
        }
        return ret;
    }

    /**
     * Sets the output variables.
     * @param outputVarsList List of output vars
     */
    @Override
    public void setOutputVarsList(List outputVarsList)
        throws ApplicationException
    {
        // Duplicates are dropped by equals, keeping the first occurrence and the order; for
        // example [a, b, a] becomes [a, b]. The list is stored before the reporting check, so it
        // stays set even when the check throws.
        _outputVarsList = new ArrayList(outputVarsList.size());
        
        for (Object o : outputVarsList)
        {
            if ( ! _outputVarsList.contains(o) )
            {
                _outputVarsList.add(o);
            }
        }
        
        // If members needed for query but output vars wasn't specified, error out
        if (isReporting())
        {
            if (_outputVarsList == null || _outputVarsList.size() == 0)
            {
                throw new UserException(ErrorCode.NO_USE_IN_REPORTS_ATTR);
            }
        }

    }

    /**
     * Populates the MAIQService with columns to be used.
     * @param iq MAIQService object
     */
    private void setupOutputVars(MAIQService iq)
        throws ApplicationException
    {
        // add output variables
        if (_outputVarsList != null)
        {
            List varList = new ArrayList();
            Iterator iter = _outputVarsList.iterator();
            while (iter.hasNext())
            {
                VarInfoDO varDO = (VarInfoDO)iter.next();
                DataPatternVar dpVar = 
                	DataPatternManager.getInstance().getDataPatternVar(getSessionIdentifier(), varDO.getId());
                varList.add(dpVar);
            }
            
            iq.setOutputVarsList(varList);
        }
    }

    /**
     * Executes the query using the data access service.
     * @throws ApplicationException
     */
    @Override
    protected void doExecute()
        throws ApplicationException
    {
        // Reset first so a failed run is reported as not executed in the result.
        _executed = false;

        if ( needsInformationMap()
          && ! getInfoMapValidator().isInformationMapValid() )
        {
            // Exception already reported on this task - consume request without processing
            return;
        }
        
        // BTODO - May now need a select count(*) FROM @PARM post-executed for the container task
        // however, that may be better handled elsewhere. It could be possible that the
        // serialized query is considered the last task before a saved member is created,
        // so a post-container-execution count might be needed.
        
        if (!isACell() && needsPlatformWorkaround())
        {
            // The platform workaround is not set up for cells, that is, queries without an
            // interface.
            getIQ().initializePlatformWorkaround();
        }
        
        if (_sp != null)
        {
            // BTODO Should this StoredProcessData cast be hidden elsewhere?
            StoredProcessData spData = (StoredProcessData)_sp.getData();
            
            // TODO Must needs call registerTables()??? For CM scrubbing
            
            ConnectionInterface toClose = null;
            // In workspace mode the connection the service uses is closed after the stored process
            // whatever the outcome; errors on close are ignored.
            if (spData.isExecuteInWorkspace())
            {
                getIQ().setIWorkspaceOn(_sp);
                toClose = getIQ().getUsedConnection();
            }
            
            try
            {
                _sp.execute();
                
                // If we need to get count from the sas code first, then do it now.
                if ( isSupportGettingCount() &&
                     spData != null &&
                     spData.getMember() != null &&
                     spData.getMember().length() > 0 &&
                     spData.getSupportMemberCount() == true )
                {
                    // The service counts the member only when counting is on and the stored
                    // process has a non-empty member and supports member counts.
                    getIQ().executeMemberCount(spData.getMember());
                }
                    
                MAResultData resultData = spData.getResultInstance();
                // A result that requires a status check but did not do one fails with
                // MISSING_STATUS_TEST before the results are looked at.
                if (resultData.getStatusCheckRequired())
                {
                    if ( ! resultData.getStatusCheckDone() )
                    {
                        throw new UserException(ErrorCode.MISSING_STATUS_TEST);
                    }
                }

                // Check results
                if ( ! resultData.getResultsOK() )
                {
                    throw FlowUtility.getStoredProcessException(resultData, getLog());
                }
            }
            finally
            {
                if (null != toClose)
                {
                    try
                    {
                        toClose.close();
                    }
                    catch (Exception e)
                    { } // Consumed: connection close ignored
                }                
            }
        }
        else if (getSerializedQuery() != null)
        {
            executeSerializedQuery();
        }
        else if (_filter == null && _ts == null)
        {
            // We are not using a filter or table set
            // Generally when creating a result group, or member from segments
            if (_maMap != null)
            {
                // Called for its side effect: it pushes the current state into the service and
                // links the map to it before the map runs.
                getIQ();
                _maMap.execute(isSupportGettingCount());
            }
            else if (_interfaceObj instanceof AERunnable)
            {
                // The information map is published through QueryContext before the runnable runs.
                QueryContext.setInformationMap(getIQ().getInformationMap());
                ((AERunnable)_interfaceObj).run();
            }
            else if ( isSupportGettingCount() )
            {
                getIQ().executeMemberCount(_member);
            }
        }
        else
        {
        	// checkRefinement runs first because it can turn off preserve rows or add output
        	// variables, and both must be in place before the service executes.
        	checkRefinement();
        	getIQ().setSameTable(isAllInSubjectTable());
            getIQ().execute(false,
                            isCountStar(),
                            isSupportGettingCount());
        }
        _executed = true;
    }

    /**
     * Sets a flag indicating a SQL Generation request is to be performed, i.e. request will not be executed.
     * @param isSqlGenerationOnly
     * @throws ApplicationException
     */
    public void setIsSqlGenerationOnly(boolean isSqlGenerationOnly)
        throws ApplicationException
    {
        setSqlGenerationOnly(isSqlGenerationOnly);
    }

    /**
     * @see com.ralnoro.analytics.crm.custdata.client.MAQueryInterface#setSqlGenerationOnly
     */
    @Override
    public void setSqlGenerationOnly(boolean isSqlGenerationOnly)
        throws ApplicationException
    {
        getIQ().setIsSqlGenerationOnly(isSqlGenerationOnly);
    }

    /**
     * Returns a flag indicating whether a SQL Generation request is to be performed, i.e. request will not be executed.
     * @throws ApplicationException
     */
    public boolean isSqlGenerationOnly()
        throws ApplicationException
    {
        return getIQ().isSqlGenerationOnly();
    }    

    /**
     * Return the sql from the latest execution.
     * @return
     */
    @Override
    public String getSql()
        throws ApplicationException
    {
        // Null SQL is returned as "".
        String sql = getIQ().getSql();
        return sql == null ? "" : sql;
    }

    /**
     * Executes the query using the data access service.
     * 
     * Since we are not executing a SAS stored process, we can return the data in a TableDataDO.  
     * @throws ApplicationException
     */
    public TableDataDO executeGetData()
        throws ApplicationException
    {
        return getIQ().executeGetData();
    }

    @Override
    public void setGetDataAsync(boolean isGetDataAsync)
        throws ApplicationException
    {
    	getIQ().setGetDataAsync(isGetDataAsync);
    }

    /**
     * Gets the sort order for the columns returned by the query.
     * @return List of output VarInfoDO objects with sort order
     */
    public List getSortOrder()
    {
        return _sortOrderList;
    }

    /**
     * Sets the list of output VarInfoDO objects with output values and sort order.
     * @param sortOrderList
     */
    public void setSortOrder(List sortOrderList)
        throws ApplicationException
    {
        _sortOrderList = sortOrderList;
    }

    /**
     * Used to set if the current query is a precursor query
     * @param isPrecursor
     */
    @Override
    public void setIsPrecursor(boolean isPrecursor)
    {
        _isPrecursor = isPrecursor;
    }

    /**
     * Returns whether the current query is a precursor query.
     * @return
     */
    public boolean getIsPrecursor()
    {
        return _isPrecursor;
    }

    /**
     * Tells to IQueryService if the data is being requested
     * for a report.
     * @return true if optimized for reports
     */
    public boolean isReporting()
    	throws ApplicationException
    {
        return getIQ().isReporting();
    }

    /**
     * Tells to IQueryService if the data is being requested
     * for a report.
     * 
     * @param isReporting true if optimized for reports
     */
    @Override
    public void setReporting(boolean isReporting)
        throws ApplicationException
    {
        getIQ().setReporting(isReporting);
    }

    /**
     * Used to tell precondition node that a user fail has occured
     * while executing a procedure
     * @param userFail
     */
    public void setUserFail(boolean userFail)
    {
        _userFail = userFail;
    }

    /**
     * Returns whether a user fail occured while executing the MAQuery.
     * @return
     */
    public boolean getUserFail()
    {
        return _userFail;
    }
    
    /**
     * When the query is executed (from the TaskManager) the result object needs to be returned.
     * @return Object result of execution.
     */
    @Override
    protected Object doGetExecutionResult()
        throws ApplicationException
    {
        // A query not run by task management only reports whether it executed.
        MAResultData obj = null;
        
        if( !wasExecutedByTaskManagement() )
        {
            obj = new MASyncResultData(getSessionIdentifier(), _executed);
        }
        else if ( ( getFilter() == null && getTableSet() == null) )
        {
            if ( getStoredProcess() != null )
            {
                StoredProcessInterface sp = getStoredProcess();
                StoredProcessData data = (StoredProcessData)sp.getData();
                obj = data.getResultInstance();
                // With counting on, the stored process count is taken only when the stored process
                // does not count members itself, or when it returned a positive count that differs
                // from the query's. Without counting it is always taken.
                if ( isSupportGettingCount() )
                {
                    // Account for the case where the sas code did not return the count
                    if ( data.getSupportMemberCount() == false
                        || ( obj.getCount() > 0 && obj.getCount() != getCount() )) // BTODO - Probably not correct
                    {
                        setCount(obj.getCount());                    
                    }
                }
                else
                {
                    setCount(obj.getCount());
                }
                
            }
            else if( getInterface() instanceof QueryResultRunnable)
            {
                obj = ((QueryResultRunnable)getInterface()).getResultData();
            }
            else
            {
                obj = new MACellResultData(getSessionIdentifier(), _executed);
            }
        }
        else
        {
        	// Get data from iQuery and turn it into a TableDataDO object.
            obj = new MAFilterResultData(getSessionIdentifier(), _executed);
            ((MAFilterResultData)obj).setData(executeGetData());
            ((MAFilterResultData)obj).setSql(getSql());
        }
        
        // Count and member are read through the service for every result type.
        obj.setCount(getCount());
        obj.setMember(getMember());
        obj.setName(getName());
        obj.setProperties(getProperties());
        
        return obj;
    }
    
    /**
     * Allows for the system to assign unique table name to tables being uploaded
     * during the task sequence.
     * 
     * @param postfix
     */
    @Override
    public void generateUniqueUploadTableNames(String postfix)
    throws ApplicationException
    {
    	// One name map is shared across all sources in this order, so each later source sees the
    	// names already mapped by earlier ones.
    	UppercaseTreeMap mappedNames = new UppercaseTreeMap();
    	generateUniqueUploadTableNamesOn(getTableSet(),mappedNames);
    	generateUniqueUploadTableNamesOn(getFilter(),mappedNames);
    	generateUniqueUploadTableNamesOn(getMAMap(),mappedNames);
    	generateUniqueUploadTableNamesOn(_subjectRefinementFilters,mappedNames);
    	generateUniqueUploadTableNamesOn(_replacementItemTables,mappedNames);
    	generateUniqueUploadTableNamesOn(getRefinementFilter(),mappedNames);
    }
    
    /**
     * Maps are walked only when they are HashMaps; null and any other type are ignored.
     */
    private void generateUniqueUploadTableNamesOn(Object o,UppercaseTreeMap mappedNames)
    	throws ApplicationException
    {
    	if (o instanceof MADataPatternBaseInterface)
    	{
    		((MADataPatternBaseInterface)o).generateUniqueUploadTableNames( mappedNames );
    	}
    	else if (o instanceof MAMapInterface)
    	{
    		generateUniqueUploadTableNamesOn(
    			((MAMapInterface)o).getFromObject(),
    			mappedNames
			);
    	}
    	else if (o instanceof HashMap)
    	{
			for (Iterator valueIter=((HashMap)o).values().iterator(); valueIter.hasNext();)
			{
				generateUniqueUploadTableNamesOn(valueIter.next(),mappedNames);				
			}
    	}
    }
    /**
     * Returns if count(*) is used when calculating
     * if dealing with member
     * @return
     */
    @Override
    public boolean isCountStar()
        throws ApplicationException
    {
        // Until setCountStar is called, the session default from DataPatternManager applies; once
        // called, the explicit value sticks.
        if(!_isCountStarSet)
        {
            return DataPatternManager.getInstance().getDefaultCountStar(getSessionIdentifier());
        }
        else
        {
            return _countStar;
        }
    }

    /**
     * Sets if count(*) is used when calculating if dealing
     * with member
     * @param countStar
     */
    @Override
    public void setCountStar(boolean countStar)
    {
        _countStar = countStar;
        _isCountStarSet = true;
    }
    
    /**
     * Indicates if Task supports getting count of members
     * @return
     */
    public boolean isSupportGettingCount()
        throws ApplicationException
    {
        return _supportGettingCount;
    }

    /**
     * Indicates if Task supports count of members should be enabled
     * @return
     */
    @Override
    public void setSupportGettingCount(boolean supportGettingCount)
    {
        _supportGettingCount = supportGettingCount;
    }

    /**
     * Sets the query properties.
     * 
     * @param propMap
     */
    @Override
    public void setProperties(Map propMap)
    {
        // The new map is pushed to the interface object or stored process data that accepts query
        // properties.
        _propMap = propMap;
        updateDelegatedProperties();
    }
    
    /**
     * Returns the query properties.
     * 
     * @return
     */
    @Override
    public Map getProperties()
    {
        return _propMap;
    }

    /**
     * Does the stored process ExportType create member?
     * @return
     */
    public boolean isExport()
    {
        return _isExport;
    }
    
    /**
     * Sets if a StoredProcess is involved is the stored process ExportType create a member?
     * @param isExport
     */
    @Override
    public void setExport(boolean isExport)
    {
        _isExport = isExport;
    }

    /**
     * Returns the execution rule.
     * @return
     */
    public Object getExeRule()
    {
        return getExecutionRule();
    }
    
    /**
     * Sets the execution rule.
     * @param rule
     */
    @Override
    public void setExeRule(Object rule)
    {
        setExecutionRule((TaskExecutionRule)rule);    
    }    
    
    /**
     * Returns whether this query should preserve rows
     * @return
     */
    public boolean isPreserveRows()
        throws ApplicationException
    {
    	return getIQ().isPreserveRows();
    }

    /**
     * Set whether this query should preserve rows
     * @param preserveRows
     */
    @Override
    public void setPreserveRows(boolean preserveRows)
        throws ApplicationException
    {
    	getIQ().setPreserveRows(preserveRows);
    }

    public void setOwnInstanceForImap(boolean ownInstanceForImap)
    	throws ApplicationException
    {
    	getIQ().setOwnInstanceForImap(ownInstanceForImap);
    }

    /**
     * Gets the log for this class.
     * @return log the to object for this class
     */
    public Log getLog()
    {
		// Logs under the source SID, not the execution SID.
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(getSourceSID(), className);
		}
		return _log;
    }

    /**
     * Check if all fine tune output variables are in subject table and has no table set.
     * @return true if same table
     */
    private boolean isAllInSubjectTable()
    {
        // True only when there is no table set, every output variable is in the subject table, and
        // the filter references exactly one physical table equal to the subject table, ignoring
        // case. Errors are logged at debug level and give false.
        boolean sameTable = false;
        
        if(_ts != null)
            return false;

        try
        {
            List outputVarsList = getIQ().getOutputVarsList();
            if(outputVarsList != null)
            {
                Iterator iter = outputVarsList.iterator();
                while (iter.hasNext())
                {
                    DataPatternVar dpVar = (DataPatternVar)iter.next();
                    if(!IQueryUtil.isSameSubjectTable(getSessionIdentifier(), getSubjectId(), dpVar))
                        return false;
                }
            }
            
            List tableList = new ArrayList();
            if (getFilter() != null)
            {
                ((DataPatternFilter)getFilter()).enumeratePhysicalTables(tableList);
            }
            
            if(tableList.size() == 1 
               && 
               ( ((String)tableList.get(0)).equalsIgnoreCase(IQueryUtil.getSubjectTableName(getSessionIdentifier(), getSubjectId()) )
               )
              )
            {   
                sameTable = true;
            }
        }
        catch(ApplicationException e)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("MAQuery.isAllInSubjectTable() : ");
            buf.append(e.getMessage());
            getLog().debug(buf.toString());            
        }
                     
        return sameTable;
        
    }//end isAllInSubjectTable

    @Override
    public void setRefinementFilter(MADataPatternBaseInterface refinementFilter)
    	throws ApplicationException
    {
        // Same conversion and optimization as setFilter.
        _refinementFilter = convertFilter(refinementFilter);
        optimizeFilter(_refinementFilter);
    }

    @Override
    public MADataPatternBaseInterface getRefinementFilter()
    	throws ApplicationException
    {
    	return _refinementFilter;
    }
    
    @Override
    public String getWhereClauseForRefinementFilter()
    	throws ApplicationException
    {
        // With text refinement off this returns "", and the refinement filter goes to the service
        // in getIQ instead. With it on, the result is null unless the query is an export with
        // preserve rows and the refinement is a filter with non-blank SQL text. A table set or no
        // refinement gives null, and any error is logged and rethrown.
        if ( MAUtil.useStoredProcessTextRefinement(getSessionIdentifier()) )
        {
            String sqlFilter = null;
            try
            {
                if ( isExport()
                     && isPreserveRows() )
                {
                    Object refinementFilter = (Object)getRefinementFilter();
                    if ( refinementFilter != null
                             && refinementFilter instanceof DataPatternFilterInterface )
                    {
                        sqlFilter = ((DataPatternFilter)getRefinementFilter()).generateSqlFilter();
                        if (sqlFilter.trim().length() == 0)
                        {
                            sqlFilter = null;
                        }
                    }
                    else
                    {
                        if (refinementFilter == null)
                        {
                            getLog().info("MAQuery:getWhereClauseForRefinementFilter: there is no refinementFilter specified on MAQuery.");
                        }
                        // TODO: allow table set?
                        return null;
                    }
                }
            }
            catch (Exception e)
            {
                // Without the restriction the export would hold too many rows, so the error is rethrown
                if ( getLog().isWarnEnabled() )
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("MAQuery:getWhereClauseForRefinementFilter - Caught SQLException: ");
                    errMess.append(e.getMessage());
                    errMess.append("\n     SQLFilter is: ");
                    errMess.append(sqlFilter);
                    errMess.append(", dump stack & rethrow");
                    getLog().warn(errMess);
                    getLog().dumpStack(e, "warn");
                }
                throw new ApplicationException("MAQuery:getWhereClauseForRefinementFilter: ", e);
            }

            getLog().info("\ngetWhereClauseForRefinementFilter = "+ sqlFilter);
            return sqlFilter;
        }
        else
        {
        	return "";
        }
    }
    
    /**
     * Applies only with text refinement on, an export, preserve rows and a refinement filter. A
     * refinement on another subject switches preserve rows off, and a table set refinement is left
     * as is. A filter refinement gets its variables added to the output variables. Any error is
     * logged and ignored so the query still runs.
     */
    private void checkRefinement()
    {
        try
        {
            if ( ! MAUtil.useStoredProcessTextRefinement(getSessionIdentifier()) )
            {
            	// Refinement will not be performed, so no checks needed
            	return;
            }

            // If not export or we don't do locking do nothing
            if ( ! isExport()
                || ! isPreserveRows() 
                || getRefinementFilter() == null )
            {
            	return;
            }

            boolean sameSubjectId = true;
            String querySubjectId = getSubjectId();
            Object refinementFilter = getRefinementFilter();
            if ( refinementFilter instanceof DataPatternFilterInterface )
            {
                sameSubjectId = ((DataPatternFilter)refinementFilter).sameSubject(querySubjectId);
            }
            else if ( refinementFilter instanceof MATableSetInterface )
            {
                String subjectId = ((MATableSet)refinementFilter).getSubjectId();
                if ( subjectId != null
                    && ! subjectId.equalsIgnoreCase(querySubjectId) )
                {
                	sameSubjectId = false;
                }
            }
            
            // SubjectId has to be the same
            if ( ! sameSubjectId )
            {
            	setPreserveRows(false);
                return;
            }
            
            if ( refinementFilter instanceof MATableSetInterface )
            {
                // BTODO
                return;
                
            }
            else
            {
                // Check varList
                List varList = new ArrayList();
                ((DataPatternFilter)refinementFilter).enumerateVarList(varList);

                // add the missing vars to outputVarList
                List outputVarsList = getOutputVarsList();
                Iterator iter = varList.iterator();
                while (iter.hasNext())
                {
                    DataPatternVar dpVar = (DataPatternVar)iter.next();
                    if ( ! containsVarId(outputVarsList, dpVar.getId()) )
                    {
                        outputVarsList.add(dpVar.getVarInfoDO());
                    }
                }

                setOutputVarsList(outputVarsList);
            }
        }
        catch (Exception e)
        {
            if ( getLog().isWarnEnabled() )
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQuery.checkRefinement(), IGNORING Exception :");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & continue");
                getLog().warn(errMess);
                getLog().dumpStack(e, "warn");
            }
        }
        
    }
    
    /**
     * Whether the list holds a VarInfoDO with the given ID.
     */
    private static boolean containsVarId(List varList, String id)
    {
        for (Object o : varList)
        {
            if (o instanceof VarInfoDO && null != id && id.equals(((VarInfoDO)o).getId()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTaskNodeID()
    	throws ApplicationException
    {
		// The node_id property wins; otherwise the ID is derived from the task name, and stays
		// null without a name.
		String taskNodeID = null;
		if(this.getProperties() != null)
		{
			taskNodeID = (String)this.getProperties().get("node_id"); 
		}
		if( taskNodeID == null && this.getName() != null )
		{
			taskNodeID = MANode.getNodeIDBase(this.getName());
		}
		
		return taskNodeID;
    }
    
    @Override
    public String getTaskNodeName()
    	throws ApplicationException
    {
		String taskNodeName = null;
		
		if(this.getProperties() != null)
		{
			taskNodeName = (String)this.getProperties().get("node_name");
		}

		return taskNodeName;
    }
    
    /**
     * Builds one stored-process query per source key and runs them synchronously in one task
     * sequence. It returns the map the stored processes write their results into, keyed by source
     * key. Keys whose table list is null or empty get -1 without a task, and an empty source map
     * returns an empty map without running anything.
     */
    public static Map calculateUnionCounts(SID sid, Map sources, String subjectId)
        throws ApplicationException
    {
        Log logger = null;
        // Sized at twice the source count; the same map is handed to every
        // CountUniqueStoredProcessData, so all tasks of the sequence write into it.
        Map<String, Long> returnCodes = new ConcurrentHashMap<String, Long>(2*sources.size());
        
        try
        {
            // A logging failure leaves logger null, which only switches off the logging below.
            LoggingService ls = LoggingService.getInstance();
            logger = ls.getLog(sid, MAQuery.class.getName());
        }
        catch (Exception e)
        { }

    	// In case that calcUnion gets called right away there may not be environment data
    	// table loaded, so get this so that hopefully it will not be null later
    	ensureEnvironmentLoaded(sid, logger);
    	
    	
        TaskSequence ts = new TaskSequence(sid,TaskType.TASK_TYPE_NOEVENT);

        HashMap propMap = new HashMap();
        propMap = new HashMap();
        propMap.put("MASessionId",sid);
        ts.addAllProperties(propMap);

        if (!sources.isEmpty())
        {
            InformationMapPoolInterface imapPool = MASessionHelper.getMASession(sid).getInformationMapPool();

            TaskDPVarProvider provider =
                new TaskDPVarProvider(sid, imapPool, null);
            // One execution context and information map provider serve all keys, so the pre-sort
            // state is shared between the queries.
            MAExecutionContext context = new MAExecutionContext(sid);
            context.putUserObject(KEY_INMAP_CONTEXT_PROVIDER, provider);

            for (Iterator iter = sources.entrySet().iterator(); iter.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String)entry.getKey();
                List tableNames = (List)entry.getValue();
                if( null == tableNames || tableNames.isEmpty() )
                {
                    // No tables to count for this key
                    returnCodes.put(key, new Long(-1L));
                    continue;
                }
                CountUniqueStoredProcessData spData =
	                new CountUniqueStoredProcessData(sid, key, returnCodes);
	            
                // Store the subject
                spData.setSubject(subjectId);
                
                // Get the tables
                spData.setTableNames(tableNames);

                MAQuery sQuery = new MAQuery(sid,subjectId);
	            sQuery.setInterface(new StoredProcess(spData, sid));
                sQuery.setName(key);
                sQuery.setExecutionRule(new TaskExecutionRule());

                // BTODO: use createPreExecutionFilter when it becomes available
                int iteration = 0;
                // Repeats pre-sort passes until no pass asks for another; each pass starts by
                // clearing the request.
                do
                {
                    context.setNextIterationNeeded(false);
                    sQuery.updatePreSortContext(context, iteration);
                    iteration++;
                } while (context.isNextIterationNeeded());
                
                
                
                ts.add(sQuery);
            }
        }

        if (!ts.isEmpty())
        {
            try
            {
                if (null != logger)
                {
                    FlowUtility.logTaskSequence(ts, null, logger);
                }
            }
            catch (Exception e)
            { } // Consumed this exception since debug log output is incomplete

            // Runs synchronously, so the returned map is filled by the time the method returns.
            TaskManagerHelper.executeSync(sid, ts);
        }
        
        return returnCodes;
    }    
    
	/**
	 * Fetches the environment only so it gets loaded; the value is not used, and a failure is
	 * logged and ignored.
	 */
	private static void ensureEnvironmentLoaded(SID sid, Log logger)
	{
		EnvironmentDataDO env = null;
		
		try
		{
			MAConfigBean maconfig = WebAppContext.getMAConfigBean();
			env = maconfig.getSystemEnvironment(sid);
		}
		catch (ApplicationException e)
		{
			if (null != logger)
			{
				logger.error("Could not get the Environment Data due to "+e.getMessage(),e);
			}
		}
	}
    
    /**
     * Order: the task's own pre-execution, then the pre-execution runnable, then information map
     * validation, then service setup. Throwables from the superclass that are not
     * ApplicationExceptions are wrapped.
     */
    @Override
    protected void preExecute()
    throws ApplicationException
    {
        try
        {
            super.preExecute();
        }
        catch (ApplicationException e)
        {
            throw e;
        }
        catch (java.lang.Throwable t)
        {
            throw new ApplicationException(t);
        }
        
        if (null != preWorkarondPreExecutionRunnable)
        {
            preWorkarondPreExecutionRunnable.run();
        }
        
        // The validator keeps its first answer. A failed check logs under the task name and throws
        // with the collected permission messages.
        if ( needsInformationMap() 
        	 && ! getInfoMapValidator().isInformationMapValid(getIQ().getInformationMap()) )
    	{
        	ApplicationException throwme = new ApplicationException(getInfoMapValidator().getFailureMessage());
        	getLog().error("Unable to execute task " + getName(), throwme);
    		throw throwme;
    	}

        // When the execution and logging SIDs differ, the service's logs are cleared.
        if ( 0 != MAUtil.compareStringsCS(SID.toString(getSessionIdentifier()), SID.toString(getSourceSID())) )
        {
            getLog().debug("Logging with SID {0} for tracking purposes, but executing under SID {1}",
                new Object[] { SID.toString(getSourceSID()), SID.toString(getSessionIdentifier()) });
            getIQ().clearLogs();
        }
        
        // this must be done after updatePreSortContext that makes sure all table uploads are ready.
        getIQ().preExecutionSetup();
    }

    @Override
    public void setCalcItemToItemMap(Map<String, String> map)
    {
    	calcItemToItemMap = map;
    }
    
    @Override
    protected void postExecute()
        throws ApplicationException
    {
        try
        {
            super.postExecute();
        }
        catch (ApplicationException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            throw new ApplicationException(t);
        }
        finally
        {
        	// The pre-execution runnable is dropped after each execution, so it must be set again
        	// for the next one.
        	preWorkarondPreExecutionRunnable = null;
	        // Service cleanup is skipped when the information map failed validation.
	        if ( ! needsInformationMap()
	        		|| getInfoMapValidator().isInformationMapValid() )
	        {
	            getIQ().postExecutionCleanup();
	        }
        }
    }
    
    /**
     * Called once per pre-sort pass of the task sequence, with iteration counting up from 0 as
     * long as some task asks for another pass. The context is shared by every task in the
     * sequence. The objects stored under the KEY_ constants and the per-subject key are created by
     * the first task that needs them and reused by the rest. A null context leaves the query
     * unchanged.
     */
    @Override
    public void updatePreSortContext(MAExecutionContext context, int iteration)
        throws ApplicationException
    {
        if (null == context)
        {
            return;
        }
        
        StoredProcessInterface sp = getStoredProcess();

        // Export outputs are recorded in the context only on the first pass. The key is output
        // type, location and name joined by "/". An append-or-replace value other than "append" or
        // "replace" records nothing.
        if (null != sp
                && 0 == iteration
                && sp.getData() instanceof  ExportStoredProcessData)
        {
            ExportStoredProcessData data = (ExportStoredProcessData)sp.getData();
            StringBuffer uniqueLocation = new StringBuffer();
            uniqueLocation.append(data.getOutputType());
            uniqueLocation.append("/");
            uniqueLocation.append(data.getOutputLocation());
            uniqueLocation.append("/");
            uniqueLocation.append(data.getOutputName());
            if("append".equals(data.getAppendOrReplace()))
            {
                context.setAppendedOutputs(this, uniqueLocation.toString());
            }
            else if("replace".equals(data.getAppendOrReplace()))
            {
                context.setCreatedOutputs(this, uniqueLocation.toString());
            }
        }
        
        // The information map context and the map validator are shared through the context, so one
        // validation result serves every query of the sequence.
        _infoMapContext = (InformationMapContextInterface)context.getUserObject(KEY_INMAP_CONTEXT_PROVIDER);
        if (null == _infoMapContext)
        {
            _infoMapContext = new TaskDPVarProvider(getSessionIdentifier());
            context.putUserObject(KEY_INMAP_CONTEXT_PROVIDER, _infoMapContext);
        }
        
        _infoMapValidator = (TaskSequenceMapValidator)context.getUserObject(KEY_INFOMAP_PERMISSION_CHECKER);
        if (null == _infoMapValidator)
        {
            _infoMapValidator = new TaskSequenceMapValidator();
            context.putUserObject(KEY_INFOMAP_PERMISSION_CHECKER, _infoMapValidator);
        }
        
        // Queries without a stored process may need table uploads and LASR processing
        if (null == sp)
        {
            // A null subject maps to the "" prefix, so all queries without a subject share one
            // upload manager key.
            String subjectId = null == getSubjectId() ? "" : getSubjectId();
            
            String uploadManagerKey = subjectId + "MAQuery.TableUploadManager";
            _tableUploadManager = (MATableUploadManager)context.getUserObject(uploadManagerKey);
            if (null == _tableUploadManager)
            {
                // One table upload manager is shared per subject within the task sequence
                MAQuerySASCodeSubmitter defaultSubmitter = MAQuerySASCodeSubmitter.createSASCodeSubmitter(getSessionIdentifier(), null);
                _tableUploadManager = MATableUploadManagerFactory.newInstance(getSessionIdentifier(), defaultSubmitter, getIQ().getAssignCampCd());
                context.putUserObject(uploadManagerKey, _tableUploadManager);
                // The cleanup listener is registered only when the manager is created, so once per
                // subject key in the context.
                context.addTaskSequenceCleanupListener(_tableUploadManager.getSequenceCleanupListener());
            }
            
            // Expressions recorded by earlier passes, keyed by task name; a name present here
            // means this task already published its expression.
            @SuppressWarnings("unchecked")Map<String, SQLExpressionDO> taskToExpr = getContextMap(context, KEY_NODE_EXPRESSION);
            SQLExpressionDO sqlEx = taskToExpr.get(getName());
            // Without a recorded expression, the filter's own expression is used, except when a
            // refinement filter is set or the service takes the fast path. Those queries skip the
            // LASR steps below and only register tables.
            if (null == sqlEx
                && getInterface() instanceof DataPatternFilterInterface
                && null == getRefinementFilter()
                && ! getIQ().isFastPathQuery())
            {
                // Didn't see an expression in from the prequery step, get one from the root of the input
                DataPatternFilterInterface dpfi = (DataPatternFilterInterface)getInterface();
                if (null != dpfi.getSQLExpression())
                {
                    sqlEx = dpfi.getSQLExpression();
                }
            }
            
            if ( null != sqlEx )
            {
                // Work on a clone so the rewriting below does not alter the expression held by the
                // filter or already stored in the context.
                sqlEx = sqlEx.castClone();
                // Counting through LASR is requested only when both count(*) and member counting
                // are on.
                boolean supportsCount = isCountStar() && isSupportGettingCount();
                
                // Map of entity name to expression
                @SuppressWarnings("unchecked")Map<String, SQLExpressionDO> tableToExpr = getContextMap(context, KEY_TABLE_SOURCES);
                @SuppressWarnings("unchecked")Map<String, Boolean> lasrCapable = getContextMap(context, KEY_LASR_CAPABLE);
                
                // LASR capability is decided once per task name, on the first pass that sees an
                // expression. The expression must pass the surrogate compatibility test, and at
                // least one surrogate table must hold every referenced ID. A failed table lookup
                // is logged and counts as no table, which leaves the task not capable.
                if ( ! lasrCapable.containsKey(getName()) )
                {
	                ExecSurrogateCompatible simpleTest = new ExecSurrogateCompatible();
                    sqlEx.executeOnNodes(simpleTest);
                    boolean canUseLasr = simpleTest.isCompatible();

                    if (canUseLasr)
                    {
                        DynamicDataManager ddm = getDynamicDataManager();
                        Set<String> tablesWithAllIDs = new TreeSet<String>();
                        ExecCollectReferencedIDs collectIDs = new ExecCollectReferencedIDs();
                        sqlEx.executeOnNodes(collectIDs);
                        Set<String> referencedIDs = new HashSet<String>(collectIDs.getReferencedIDs());
                        try
                        {
                            tablesWithAllIDs.addAll(MAUtil.nonNullSet(
                                    DataPatternManager.getInstance()
                                        .tablesWithAllIDs(
                                                getSourceSID(), ddm,
                                                getSubjectId(), referencedIDs)));
                        }
                        catch (Throwable t)
                        {
                            getLog().error("Consuming error thrown while trying to acquire tablesWithAllIDs:", t);
                        }
                        
                        if (getLog().isDebugEnabled())
                        {
                            getLog().debug(getName() + " iteration (" + iteration + ") found matching surrogate tables: " + tablesWithAllIDs);
                        }
                        
                        canUseLasr = ! tablesWithAllIDs.isEmpty();
                    }
                    
                    lasrCapable.put(getName(), canUseLasr);
                }

                // The first recorded expression is published under the fully qualified member
                // table name. Another task reading that table can then have its reference replaced
                // by this expression in a later pass, which is why another pass is requested.
                // Without a member nothing is published and no pass is requested.
                if ( ! taskToExpr.containsKey(getName()) )
                {
                    SQLExpressionDO cloneExpr = sqlEx.castClone();
                    SQLExpressionDOCore.logSQLExpression(getLog(), cloneExpr, getName() + "_LASRSTOR");
                    taskToExpr.put(getName(), cloneExpr);            	
                    if ( ! MAUtil.isStringAllBlank(getMember()) )
                    {
                        tableToExpr.put(IQueryUtil.makeFQTableName(getMember()), cloneExpr);
                        context.setNextIterationNeeded();
                    }
                }

                // Based on the result of lasrCapable, we can disable processing in cases
                // that may not always be supported
                boolean processThisTask = lasrCapable.get(getName());
                
                // From the second pass on, a capable task is processed again only if table
                // replacement actually substituted a published expression. The rewritten
                // expression must also still have a surrogate table holding all its IDs. In that
                // case it replaces the stored expression and is republished under the member name
                // with another pass requested. Its tables also become the current referenced
                // tables used by updateChangedDependencies.
                if ( processThisTask
                        && 0 != iteration )
                {
                    // Later iterations may have more clarity on the amount of work to do
                    DynamicDataManager ddm = getDynamicDataManager();

                    SQLExpressionDOCore.logSQLExpression(getLog(), sqlEx, getName() + "_LASRPREREPL");

                    ExecTableReplacement replaceTables = new ExecTableReplacement(tableToExpr);
                    sqlEx.executeOnNodes(replaceTables);
                    if (replaceTables.isPerformedReplacement())
                    {
                        SQLExpressionDOCore.logSQLExpression(getLog(), sqlEx, getName() + "_LASRPOSTREPL");
                        
                        Set<String> tablesWithAllIDs = new TreeSet<String>();
                        ExecCollectReferencedIDs collectIDs = new ExecCollectReferencedIDs();
                        sqlEx.executeOnNodes(collectIDs);
                        Set<String> referencedIDs = new HashSet<String>(collectIDs.getReferencedIDs());
                        try
                        {
                            tablesWithAllIDs.addAll(MAUtil.nonNullSet(
                                    DataPatternManager.getInstance()
                                        .tablesWithAllIDs(
                                                getSourceSID(), ddm,
                                                getSubjectId(), referencedIDs)));
                        }
                        catch (Throwable t)
                        {
                            getLog().error("Consuming error thrown while trying to acquire tablesWithAllIDs:", t);
                        }
                        
                        if (getLog().isDebugEnabled())
                        {
                            getLog().debug(getName() + " iteration (" + iteration + ") found matching surrogate tables: " + tablesWithAllIDs);
                        }
                        
                        processThisTask = ! tablesWithAllIDs.isEmpty();

                        if (processThisTask)
                        {
                            SQLExpressionDO stored = sqlEx.castClone();
                            if ( ! MAUtil.isStringAllBlank(getMember()) )
                            {
                                context.setNextIterationNeeded();
                                tableToExpr.put(IQueryUtil.makeFQTableName(getMember()), stored);
                            }
                            
                            taskToExpr.put(getName(), stored);
                            SQLExpressionDOCore.logSQLExpression(getLog(), stored, getName() + "_LASRPROC");
                            setCurrentReferencedTables(sqlEx);
                        }
                    }
                    else
                    {
                    	// Nothing is getting replaced and it may not get replaced
                    	// Leave the task alone to prevent pathological task sequence growth 
                    	processThisTask = false;
                    }
                }

                // Processing turns the expression into a LASR action that becomes this query's
                // interface, so execution no longer goes through a filter. Node parentage is set
                // before the upload names are synchronized and the referenced IDs collected. The
                // LASR table chosen from those IDs is loaded before the action is built.
                if ( processThisTask )
                {
                    DynamicDataManager ddm = getDynamicDataManager();

                    ExecSyncUploadNames uploadNameSync =
                            (ExecSyncUploadNames) context.getCastUserObject(KEY_LASR_UPLOAD_NAME_SYNC);// Context detail map
                    if (null == uploadNameSync)
                    {
	                    uploadNameSync = new ExecSyncUploadNames();
	                    context.putUserObject(KEY_LASR_UPLOAD_NAME_SYNC, uploadNameSync);
                    }
                    AbstractNodeDO rootNode = sqlEx.getRootNode();
                    ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();

                    // TODO Unlikely that this code will survive as is: target is single string here
                    rootNode.executeOnNodes(new ExecSetNodeParentage());
                    rootNode.executeOnNodes(uploadNameSync);
                    // TODO This is wrongish code here.
                    rootNode.executeOnNodes(refIDs);

                    LASRContextProvider lcp = getLASRContextProvider(getSubjectId(), refIDs.getReferencedIDs());
                    ddm.loadTables(Collections.singletonList(lcp.getLASRTable().getFullyQualifiedName()));
                    
                    // Create the appropriate LASR Upload Manager
                    LASRUploadManager lasrUploadManager =
                            (LASRUploadManager)context.getCastUserObject(KEY_LASR_UPLOAD_MANAGER); // Context detail map
                    // The LASR upload manager is shared by the whole sequence. Its cleanup
                    // listener releases the tables through the context provider of the task that
                    // created it.
                    if (null == lasrUploadManager)
                    {
                        lasrUploadManager = new LASRUploadManagerImpl(getSourceSID());
                        context.putUserObject(KEY_LASR_UPLOAD_MANAGER, lasrUploadManager);
                        context.addTaskSequenceCleanupListener(new LASRCleanupListener(lcp, lasrUploadManager));
                    }

                    // update to the processed SQL expression
                    sqlEx = sqlEx.castClone();
                    SQLExpressionDOCore.logSQLExpression(getLog(), sqlEx,getName()  + "_LASRPRE");
                    QueryResultRunnable aeRunnable =
                            IQueryUtil.buildAction(
                                    getSourceSID(),
                                    lcp,
                                    lasrUploadManager,
                                    rootNode,
                                    null, // TODO Grouping Options
                                    supportsCount, // Fetch or GroupOptions: FAV_CNT
                                    null,
                                    getMember());
                   SQLExpressionDOCore.logSQLExpression(getLog(), sqlEx,getName()  + "_LASRPOST");
                   updateInterface(aeRunnable, supportsCount);
                }
            }
            // Either add the renames and avoid the LASR add, or if we do LASR, the renames will be handled later, upon execution
            getIQ().registerTables();
       }
    }
    
    /**
     * setInterface can clear the filter, and clearing the filter empties initialReferencedTables.
     * The copy taken first is added back, so the dependency baseline keeps the tables referenced
     * before the rewrite. The count settings are applied after setInterface because its AERunnable
     * branch turns count(*) off.
     */
    private void updateInterface(Object iface, boolean supportsCount) throws ApplicationException
    {
        HashSet<String> initialTables = new HashSet<String>(initialReferencedTables);
        setInterface(iface);
        setCountStar(supportsCount);
        setSupportGettingCount(supportsCount);
        initialReferencedTables.addAll(initialTables);
        if (iface instanceof DataPatternFilterInterface)
        {
        	DataPatternFilterInterface dpf = (DataPatternFilterInterface)iface;
        	setCurrentReferencedTables(dpf.getSQLExpression());
        }
    }
    
    /**
     * Switches an export's REPLACE to APPEND unless its output name contains the name of a
     * substitution variable (a plain substring test). A null output name counts as "".
     */
    @Override
    protected void setOutputAppended()
    {
        StoredProcessInterface sp = getStoredProcess();

        if (null != sp
                && sp.getData() instanceof  ExportStoredProcessData)
        {
            ExportStoredProcessData data = (ExportStoredProcessData)sp.getData();
            String outputName = data.getOutputName();
            if(outputName == null)
                outputName = "";
            
            SubstitutableStringVO subVO = ExportProxyHelper.getDynamicExportOutputNameVarsForNode(true);

            // Boolean to check if output name contains a macro variable reference: if it does
            // we do not set APPEND as that will allow the name itself to be different for
            // iterations of service usage
            boolean hasMacroVar = false;
            if(subVO != null)
            {
                for(Iterator iterator = subVO.substitutionVars.iterator(); iterator.hasNext();)
                {
                    SubstVariableVO varVO = (SubstVariableVO)iterator.next();
                    if(outputName.indexOf(varVO.name) != -1)
                    {
                        hasMacroVar = true;
                        break;
                    }
                }
            }
            
            if(!hasMacroVar)
            {
                data.setAppendOrReplace("append");
            }
            else
            {
                String msg = "MAQuery:setOutputAppended(): The output name " + outputName
                    + " contains a macro variable reference, so the REPLACE is not being switched to an APPEND.";
                getLog().info(msg);
            }
        }
    }
    
    /**
     * IDs of the output variables, skipping nulls, plus the filter variable IDs reported by the
     * service; duplicates collapse in the set.
     */
    protected Set<String> getReferencedVarIDs()
    throws ApplicationException
    {
        Set<String> rv = new HashSet<String>();
        
        List<VarInfoDO> outVars = getOutputVarsList();
        if ( null != outVars
             && ! outVars.isEmpty() )
        {
            for (VarInfoDO var : outVars)
            {
                if (null == var)
                {
                    continue;
                }
                
                rv.add(var.getId());
            }
        }

        MAIQService iq = getIQ();
        if ( null != iq )
        {
            List<String> otherVars = iq.getReferencedFilterVarIDs();
            if ( null != otherVars )
            {
                rv.addAll(otherVars);
            }
        }
        
        return rv;
    }
    
    public void setInformationMapContext(InformationMapContextInterface context)
    {
        _infoMapContext = context;
    }

    @Override
    public void setSerializedQuery(String query)
    {
        _serializedQuery = query;
    }

    @Override
    public String getSerializedQuery()
    {
        return _serializedQuery;
    }
    
    private void executeSerializedQuery()
    throws ApplicationException
    {
        try
        {
            getIQ().executeSerializedQuery(isSupportGettingCount());
        }
        catch (ApplicationException e)
        {
            getLog().error(e.getLocalErrorString(), e);
            throw e;
        }
    }
    
    /**
     * A query that never received a context gets its own validator, which treats the map as valid
     * until checked.
     */
    private TaskSequenceMapValidator getInfoMapValidator()
    {
    	if (null == _infoMapValidator)
    	{
    		_infoMapValidator = new TaskSequenceMapValidator();
    	}
    	
    	return _infoMapValidator;
    }
    
    /**
     * Three states: null means not checked yet, which the no-argument check treats as valid. After
     * the first check with a map, the answer is fixed for the life of the validator.
     */
    private static class TaskSequenceMapValidator
    {
        private Boolean _isInformationMapValid = null;
        private String _failureMessage = null;
        
        /**
         * Returns the message collected when the information map failed validation.
         */
        public String getFailureMessage()
        {
        	return _failureMessage;
        }
        
        /**
         * Has this validator run or been calculated?  If not, assume it is valid.
         */
        public boolean isInformationMapValid()
        {
        	return null == _isInformationMapValid
        		|| _isInformationMapValid;
        }
        
        /**
         * Lazy check of Information Map validity
         * @param infoMap
         * @return
         * @throws ApplicationException
         */
        public boolean isInformationMapValid(InformationMap infoMap)
    		throws ApplicationException
    	{
	    	if (null != _isInformationMapValid)
	    	{
	    		return _isInformationMapValid;
	    	}
	    	
	    	try
	    	{
				ProblemReport pr = IQueryUtil.verifyInformationMapPermissions(infoMap, null);
	    		if ( ProblemReport.hasProblems(pr) )
  	  	  	  	{
  	  	  		  // Messages are joined with newlines and null messages are skipped.
  	  	  		  List<String> messages = ErrorCodeHelper.getErrorMessage(pr, false);
  	  	  		  StringBuilder builder = new StringBuilder(1024);
  	  	  		  if (null != messages)
  	  	  		  {
	  	  	  		  for (String m : messages)
					  {
						  if (null == m)
						  {
							  continue;
						  }
						  
						  if (builder.length() > 0)
						  {
							  builder.append('\n');
						  }
						  
						  builder.append(m);
					  }
  	  	  		  }
  	        		  
  	        	  _failureMessage = builder.toString();
  	        	  _isInformationMapValid = false;
	    		}
	    		else
	    		{
                  _isInformationMapValid = true;
	    		}	                  
	    	}
	    	catch (ApplicationException e)
	    	{
	    		throw e;
	    	}
	    	catch (Exception e)
	    	{
	    		throw new ApplicationException(e);
	    	}
	    	
	    	return _isInformationMapValid;
    	}
    }

    /**
     * Modifies the query context with filters that show what levels of column widening occurred on this query
     * 
     * @param filters
     */
    public void setWidenedColumnFilters(List<FilteredMatchColumn> filters)
    {
        // The query context is the one given to the service at creation, so this reaches the
        // service without going through getIQ.
        _queryContext.setWidenedColumnFilters(filters);
    }

    @Override
    public boolean isExecuteImmediately()
    {
        // Only priority 1 means run immediately.
        return getPriority() == 1;
    }
    
    @Override
    public JobType getType()
    {
        return null == getStoredProcess() ? JobType.QUERY : JobType.STORED_PROCESS;
    }

    @Override
    public SID getSessionIdentifier()
    {
        // The execution SID is resolved through QueryContext from the task's own SID. getSourceSID
        // gives the task's own SID, used for logging and LASR.
        return QueryContext.getSID(getSourceSID());
    }

    public SID getSourceSID()
    {
        return super.getSessionIdentifier();
    }

    @Override
    public void updateChangedDependencies(Map<String, Set<String>> tableToCreatingTask)
                    throws ApplicationException
    {
        // Runs only when a baseline of referenced tables exists, the rule has an execution
        // strategy, and the current tables differ from the baseline. Example: baseline {A, B} and
        // current {B, C} drop the dependencies on the tasks creating A and add those on the tasks
        // creating C.
        if (null != tableToCreatingTask
                && ! initialReferencedTables.isEmpty()
                && null != getExecutionRule()
                && null != getExecutionRule().getExecutionStrategy()
                && ( initialReferencedTables.size() != currentReferencedTables.size()
                     || ! initialReferencedTables.containsAll(currentReferencedTables) ) )
        {
            Set<String> tablesToRemove = new HashSet<String>(initialReferencedTables);
            tablesToRemove.removeAll(currentReferencedTables);

            Set<String> tablesToAdd = new HashSet<String>(currentReferencedTables);
            tablesToAdd.removeAll(initialReferencedTables);
            
            Set<String> tasksToRemove = tablesToTasks(tablesToRemove, tableToCreatingTask);
            Set<String> tasksToAdd = tablesToTasks(tablesToAdd, tableToCreatingTask);

            getExecutionRule().getExecutionStrategy().updateDependencies(tasksToRemove, tasksToAdd);
        }
    }

    /**
     * Tables with no creating task contribute nothing.
     */
    private Set<String> tablesToTasks(Set<String> tables, Map<String, Set<String>> tableToCreatingTask)
    {
        Set<String> rv = new HashSet<String>();
        for (String rTable : MAUtil.nonNullSet(tables))
        {
            Set<String> relevantTasks = tableToCreatingTask.get(rTable);
            if (null != relevantTasks)
            {
                rv.addAll(relevantTasks);
            }
        }
        
        return rv;
    }
    
    private boolean isACell()
    {
        return null == getInterface();
    }
    
    /**
     * Replaces the current set; null gives an empty set. Names are made fully qualified through
     * IQueryUtil, the same form used for member table keys and output names.
     */
    private void setCurrentReferencedTables(SQLExpressionDO sqlEx) throws ApplicationException
    {
    	currentReferencedTables.clear();
    	if (null != sqlEx)
    	{
            ExecExtractTableNames refTableNames = new ExecExtractTableNames();
            sqlEx.executeOnNodes(refTableNames);
            for (String tableName: refTableNames.getTableNames())
            {
                currentReferencedTables.add(IQueryUtil.makeFQTableName(tableName));
            }
        }
    }

    
    /**
     * Returns the upper-cased set of input table names referenced by the stored process
     * and by the query expression.
     */
    @Override
    public Set<String> getReferencedInputTableNames()
    {
    
        // Input tables of the stored process plus the tables referenced by the current expression,
        // upper-cased, with null entries skipped; the set is read-only.
        HashSet<String> inputTables = new HashSet<String>();    
    
        if ( null != getStoredProcess() )
        {
            Object data = getStoredProcess().getData();
            if ( data instanceof StoredProcessData )
            {
                StoredProcessData spd = CodeUtil.coerce(data);
                
                if ( ! StringUtil.isEmpty( spd.getInputTable() ) )
                {
                    inputTables.add( spd.getInputTable().toUpperCase() );
                }
                
                List<String> inputTableList = CollectionUtil.nonNullList(spd.getInputTableList());
                CollectionUtil.removeNulls(inputTableList);
                ListIterator<String> iter = inputTableList.listIterator();
                while (iter.hasNext())
                {
                    iter.set(iter.next().toUpperCase());
                }
                
                inputTables.addAll(inputTableList);
            }
        }
        
        for (String s : currentReferencedTables)
        {
            if (null != s)
            {
                inputTables.add(s.toUpperCase());
            }
        }
        return Collections.unmodifiableSet(inputTables);
    }
    
    /**
     * Returns the set of output table names.
     * 
     * <p>If there is more than one output table, all output tables will be returned.</p>
     *
     * @throws ApplicationException 
     */
    @Override
    public Set<String>  getReferencedOutputTableNames()
        throws ApplicationException
    {
        Set<String> outputTables = new HashSet<String>();
        
        // The member's fully qualified name is added first; getMember goes through the service.
        if ( ! MAUtil.isStringAllBlank(getMember()) )
        {
            String fqTableName = IQueryUtil.makeFQTableName(getMember()).toUpperCase();
            outputTables.add(fqTableName);
        }
        
        if ( null != getStoredProcess() )
        {
            Object d = getStoredProcess().getData();
            
            if ( null != d )
            {
                if ( d instanceof StoredProcessData)
                {
                    StoredProcessData spd = (StoredProcessData)d;
                    
                    List<String> outputTableNames = CollectionUtil.nonNullList(spd.getOutputTableList());
                    for ( String s : outputTableNames )
                    {
                        if ( ! StringUtil.isEmpty(s) )
                        {
                            outputTables.add( s.toUpperCase() );
                        }
                    }
                }
                else
                {
                    getLog().debug("Unsupported Stored Process object type: " + d.getClass().getName() );
                }
            }
        }
        return Collections.unmodifiableSet(outputTables);
    }
    
    public StopWatch getExecutionTime()
    {
        // Without a service yet, returns a fresh stop watch instead of creating the service.
        if (null == _iq)
        {
            return new StopWatch();
        }
        
        return _iq.getExecutionTime();
    }
    
    public LASRClientInterface getLASRClient()
    throws ApplicationException
    {
        return DataPatternManager.getInstance().getLASRClient(getSourceSID());
    }
    
    public DynamicDataManager getDynamicDataManager() throws ApplicationException
    {
        return DataPatternManager.getInstance().getDynamicDataManager(getSourceSID());
    }
    
    /**
     * Requires a known subject with exactly one key variable, at least one target ID, and at least
     * one table holding all of them; each failure throws CodingException. The first table in the
     * returned set's iteration order is used. Its surrogate column for the subject key becomes the
     * primary partition column.
     */
    public LASRContextProvider getLASRContextProvider(String subjectId, Collection<String> targetIDs)
    throws ApplicationException
    {
        DataPatternManager dpm = DataPatternManager.getInstance();
        
        SubjectDO sdo = dpm.getSubject(getSourceSID(), subjectId);
        if (null == sdo)
        {
            throw new CodingException("Bad subject: " + subjectId);
        }
        
        List<VarInfoDO> subjectVars = MAUtil.nonNullList(dpm.getSubjectVariableList(getSourceSID(), subjectId));
        if (1 != subjectVars.size())
        {
            throw new CodingException("Unsupported subject has " + subjectVars.size() + " keys: " + subjectId);
        }
        
        // TODO: Either calculate relevant tables in context, or just ask for them specifically...
        if ( null == targetIDs
                || targetIDs.isEmpty() )
        {
            throw new CodingException("Cannot determine table without target IDs!");
        }
        Set<String> tIds = new HashSet<String>(targetIDs);
        
        Set<String> tables = dpm.tablesWithAllIDs(getSourceSID(), getDynamicDataManager(), subjectId, tIds);
        
        if ( tables.isEmpty() )
        {
            throw new CodingException("Cannot retrieve a LASR context provider without target tables!");
        }
        
        final String firstTable = tables.iterator().next();
        final String fqName = getDynamicDataManager().getFQTableName(firstTable);
        final String primaryPartitionColumn =
                dpm.getSurrogateColumnName(getSourceSID(), getDynamicDataManager(), firstTable, subjectVars.get(0).getId());
        
        // This table description reports no one-to-one or many-to-one variables, an empty LASR
        // column name and a non-temporary table.
        LASRTableData tableData = new LASRTableData()
        {
            
            @Override
            public String getName()
            {
                return firstTable;
            }
            
            @Override
            public String getFullyQualifiedName()
            {
                return fqName;
            }
            
            @Override
            public String getSubjectID()
            {
                return subjectId;
            }
            
            @Override
            public Set<String> getOneToOneVars()
            {
                return Collections.emptySet();
            }
            
            @Override
            public Set<String> getManyToOneVars()
            {
                return Collections.emptySet();
            }
            
            @Override
            public String getLASRColumnName(String varID)
            {
                return "";
            }
            
            @Override
            public boolean isTemporaryTable()
            {
                return false;
            }
            
            @Override
            public String toString()
            {
                return getFullyQualifiedName();
            }
            
        };

        LASRContextProvider lcp = new LASRContextProvider()
        {
            @Override
            public LASRTableData getLASRTable()
            {
                return tableData;
            }
            
            @Override
            public LASRClientInterface getLASRClient()
            {
                // Checked exceptions are rethrown wrapped in RuntimeException, since this method
                // declares none.
                try
                {
                    return MAQuery.this.getLASRClient();
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
            
            @Override
            public DynamicDataManager getDynamicDataManager()
            {
                try
                {
                    return MAQuery.this.getDynamicDataManager();
                }
                catch (ApplicationException e)
                {
                    throw new RuntimeException(e);
                }
            }
            
            @Override
            public String getPrimaryPartitionColumn()
            {
                return primaryPartitionColumn;
            }
            
            @Override
            public String getSurrogateColumnName(String varInfoID)
            throws ApplicationException
            {
                // Looked up on each call against the chosen table.
                return DataPatternManager.getInstance().getSurrogateColumnName(MAQuery.this.getSourceSID(),
                                                                        getDynamicDataManager(),
                                                                        tableData.getName(),
                                                                        varInfoID);
            }
        };
        
        return lcp;
    }
    
    /**
     * At sequence cleanup, releases every table of the shared upload manager through the context
     * provider captured when the manager was created.
     */
    private static class LASRCleanupListener implements TaskSequenceCleanupListener
    {
        private final LASRUploadManager cleanupManager;
        private final LASRContextProvider context;
        public LASRCleanupListener(LASRContextProvider context, LASRUploadManager lasrUploadManager)
        {
            this.cleanupManager = lasrUploadManager;
            this.context = context;
        }
        
		@Override
		public void cleanupTaskSequence()
        throws ApplicationException
        {
            cleanupManager.releaseAllTables(context);
        }
    }
    
    /**
     * Returns the map stored in the context under the key, creating and storing an empty HashMap
     * on first use, so every task in the sequence sees the same map.
     */
    private static <T> Map<String, T> getContextMap(MAExecutionContext context, String contextUserObjectKey)
    {
        @SuppressWarnings("unchecked")Map< String, T> rv = (Map<String, T>)context.getCastUserObject(contextUserObjectKey);
        
        if (null == rv)
        {
            rv = new HashMap<String,T>();
            context.putUserObject(contextUserObjectKey, rv);
        }
        
        return rv;
    }
    
    @Override
    public void setPreExecutionRunnable(AERunnable r)
    {
        preWorkarondPreExecutionRunnable = r;
    }

    /**
     * Pushes the property map to the interface object, or to the data of an interface stored
     * process, when it accepts query properties. It also pushes it to the data of the stored
     * process set here.
     */
    public void updateDelegatedProperties()
    {
        Object target = _interfaceObj;
        if (target instanceof StoredProcessInterface)
        {
            target = ((StoredProcessInterface)target).getData();
        }
        
        if (target instanceof AcceptsQueryProperties)
        {
            ((AcceptsQueryProperties)target).setQueryProperties(getProperties());
        }
        if (null != _sp)
        {
            if (_sp.getData() instanceof AcceptsQueryProperties)
                ((AcceptsQueryProperties)_sp.getData()).setQueryProperties(getProperties());
        }
    }
}
