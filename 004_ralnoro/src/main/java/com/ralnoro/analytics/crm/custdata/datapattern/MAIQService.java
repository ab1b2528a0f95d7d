package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecSetUploadInformation;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.session.SessionContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query service: holds the query state and accessors, walks filters and tables to
 * set upload, registration and forced-select state, and builds distinct-count data
 * items for a measure.
 */
class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{	
	/**
	 * Changing this makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	private static final String NULL_COLNAME = "ISNULL1";

	/**
	 * Distinct single bits, so these values can be combined in one mask and tested independently.
	 */
	private static final int DBG_FAIL_JOIN = 1;
	private static final int DBG_FAIL_NJ_UPLOAD = 2;
	private static final int DBG_FAIL_NJ_NUPLOAD = 4;

	private Log _log = null;
	private Log _sqlLog = null;

	/**
	 * Static, so one lock is shared by every instance.
	 */
	private static Object _lockObject = new Object();

	private   String    _serverName;
	private   String    _MAMetaLibname;
	private   ConnectionInterface _conn;
	private   String            _sql;
	private   String            _mapUrl = null;
	private   String            _name;
	/**
	 * Starts at -1 until setCount is called.
	 */
	private   long              _count = -1;
	private   String            _member;
	private   DataPatternFilter   _filter = null;
	private   DataPatternFilter   _refinementFilter = null;
	private   MATableSet        _ts;
	private   List            _outputVarsList;
	private   MASessionInterface _maSession;
	private	  SessionContextInterface _sessionPfs;	
	private   SID                    _sessionId;	
	private   String            _userId;
	private   String            _subjectId;
	private   TableDataDO       _data;
	// whether the data should be retrieved asynchronous or not
	private boolean _isGetDataAsync=false;
    private List<SortData> _sortDataList;
	private boolean _isSqlGenerationOnly = false;
	
	/**
	 * SID of the context this instance was created from.
	 */
	private   SID               _sid;
	/**
	 * SID used for logging, kept separate from _sid.
	 */
	private SID                 _logSid;
	private	  boolean _isReporting=false;
	private StopWatch _watch = new StopWatch(); 

	private ConnectionInterface _connectionSave;
    
    private boolean _uploadHTStatusOK=false;
    private List _uploadHTNames=null;
    private String _libStmt;
    private String _engine;

    private String      _connectStmt;
    private String      _tempMember;

    /**
     * Static, so the value is shared by every instance in the class loader.
     */
    private static int _uploadIndex = 0;
    private String      _dbtmplib;  
    
    // is this information map obtained from ma?
    private boolean _isMAMap = false;
    
    private FilterOptimizer _optimizer=null;
    
    // Flag that indicates wether or not all rows should be preserved (ie. remove inner join query over a list of ids)
    private boolean _preserveRows=false;

	/**
	 * Map of additional items that should be included in this query
	 * and the information map to choose them from.  Mapped by the item
	 * name 
	 */
	private Map<String, String> calcItemToItemMap = null;
    
    private final HashMap<String, String> _macroVarsMap = new HashMap<>();
    
    private InformationMap _infoMap = null;
    
    // the two tables are the same
    private boolean _sameTable = false;
    // optional additional processing after optimization
    private MADataPatternBaseInterface _postOptimizationFilter = null;
    private List<String> _exDataTables = null;
    private Map _subjectRefinementFilters = null;
    
    private Map _replacementItemTables = null;

    /**
     * Whether or not the Information Map being used by this IQService should be returned
     * to the pool when the IQService is finished executing the query and getting the results.
     */
    private boolean _returnMapToPool = true;
    
    private InformationMapContextInterface _infoMapContext = null;

    // cache the serialized form of a query
    private String _serializedQuery = null;

    // delegates table uploads for a shared query
    private MATableUploadManager _tableUploadManager = null;
    
	/**
	 * Indication if already synchronized from calculated outputs already.
	 */
	private boolean needSyncCalculatedItems = true;

	/**
	 * Value that will identify the campaignCode
	 */
	private String _campaignCode = null;

	/**
	 * Where run time information used in this queries creation will be stored.
	 */
	private final MAQueryContext _queryContext;

    private enum CaseFilterType {
        NORMAL,
        NOTNULL_COUNTDISTINCT,
        FORCE_NOTNULL,
        FORCE_NULL
    }

    private CaseFilterType _caseFilterType = CaseFilterType.NORMAL;

	/**
	 * Leaves the SID and subject unset. They must be set before the lazy lookups that depend on
	 * getSid are used.
	 */
	public MAIQService () throws ApplicationException {
		_queryContext = new MAQueryContext();
	}

	public MAIQService (SID sid) throws ApplicationException {
		setSid(sid);
		_queryContext = new MAQueryContext();
	}

	public MAIQService (SID sid, String subjectId) throws ApplicationException{
        setSid(sid);
        setSubjectId(subjectId);
	    _queryContext = new MAQueryContext();
	}

	/**
	 * Uses the caller's query context instead of a new one, so run-time information lands in that
	 * shared object.
	 */
	public MAIQService(SID sid, String subjectId, MAQueryContext context) throws ApplicationException {
		setSid(sid);
        setSubjectId(subjectId);
		_queryContext = context;
	}
	public String getName () {
		return _name;
	}
	public void setName (String name) {
		_name = name;
	}
	public void setCampaignCode (String campaignCode)
	{
		_campaignCode = campaignCode;
	}

    /**
     * Sets the InformationMapContext to be used by this instance. The InformationMapContext can
     * be used to acquire and return the InformationMap used by this instance.
     * @param imc The InformationMapContext.
     * @throws ApplicationException
     */
    public void setInformationMapContext (InformationMapContextInterface imc) throws ApplicationException {
        // Setting the same context again does nothing. When switching, a map already held is
        // released to the context it came from and cleared, so it is never released to the new
        // one. Passing null also releases it.
        if (imc != _infoMapContext) {
            if (null != _infoMapContext && null != _infoMap) {
                getLog().warn("Trading Information Map Contexts (untested)");
                _infoMapContext.releaseInformationMap (this, _infoMap);
                _infoMap = null;
            }

            _infoMapContext = imc;
        }
    }

    /**
     * Gets the InformationMapContext to be used by this instance. The InformationMapContext can
     * be used to acquire and return the InformationMap used by this instance.
     * @return InformationMapContext being used to facilitate getting the InformationMap.
     */
    public InformationMapContextInterface getInformationMapContext () {
        return _infoMapContext;
    }

	@Override
	public ConnectionInterface getUsedConnection() {
		return _connectionSave;
	}
	/**
	 * Lazily loaded and cached. A null lookup result is not cached, so the lookup runs again on
	 * the next call.
	 */
	public String getUserId () throws ApplicationException {
		if (_userId == null) {
			_userId = MASessionHelper.getMAUser(getSid()).getUserName();
		}
		return _userId;
	}
	public void setUserId (String userId) {
		_userId = userId;
	}
	public SID getSid () {
		return QueryContext.getSID(_sid);
	}
	public void setSid (SID sid) {
		// Also resets the log SID, so any setLogSid call must come after this one to take effect.
		_sid=sid;
		_logSid = sid;
	}
	public void setLogSid (SID sid) {
		_logSid=sid;
	}
	public SID getLogSid () {
		return _logSid;
	}

	public String getSubjectId () {
		return _subjectId;
	}
	public void setSubjectId (String subjectId) {
		_subjectId = subjectId;
	}

	public DataPatternFilter getFilter () {
		return _filter;
	}

	public void setFilter (DataPatternFilter filter) {
		_filter = filter;
	}
    
    /**
     * Used for post processing such as CASE or RFM calculations that need to
     * be done after the query has been optimized but before conversion to a
     * String query.
     * 
     * @param f Filter with MADataPatternBaseInterface objects.
     */
    public void setPostOptimizationFilter (MADataPatternBaseInterface f) {
        _postOptimizationFilter = f;
    }

    /**
     * This is used for the condition of reporting to provide any refinements
     * to the id table setup.
     * @param refinementFilter
     */
    public void setRefinementFilter(DataPatternFilter refinementFilter)
    {
        _refinementFilter = refinementFilter;
    }

    private MADataPatternBaseInterface getRefinementFilter () {
        return _refinementFilter;
    }

    /**
     * This is used to inject refinement filters at the table level.
     * @param filters Map of Filters with MADataPatternBaseInterface objects
     */
    public void setSubjectRefinementFilters(Map filters)
    {
        _subjectRefinementFilters = filters;
    }

    private Map getSubjectRefinementFilters () {
        return _subjectRefinementFilters;
    }

    /**
     * This is used to replace subject items (VIEWs) contained within a NON Inner Join query with TABLES.
     * Tables that exist in the replacement item tables will be uploaded to the database as temporary 
     * tables and the replacement item will be used in place of the subject item.
     * 
     * @param tableMap Map of subject item ids to table names.
     */
    public void setReplacementItemTables(Map tableMap)
    {
        _replacementItemTables = tableMap;
    }

    private Map getReplacementItemTables () {
        return _replacementItemTables;
    }

	public MATableSet getTableSet () {
		return _ts;
	}
	public void setTableSet (MATableSet ts) {
		_ts = ts;
	}		
    public void setSerializedQuery (String serializedQuery) {
        _serializedQuery = serializedQuery;
    }

    public String getSerializedQuery () {
        return _serializedQuery;
    }
	public long getCount () {
		return _count;
	}
	public void setCount (long count) {
		_count = count;
	}
	public String getMember () {
		return _member;
	}
	public void setMember (String member) {
		_member = member;
	}
    public List<DataPatternVar> getOutputVarsList () {
		return _outputVarsList;
	}
    
	public void setOutputVarsList (List<DataPatternVar> outputVarsList) {
		_outputVarsList = outputVarsList;
	}

	/**
	 * Cached after the first lookup. A value set explicitly, or by setupInformationMapUrl, takes
	 * precedence.
	 */
	public String getMapUrl() throws ApplicationException {
		if (_mapUrl == null) {
			_mapUrl = DataPatternManager.getInstance().getInformationMapUrl(getSid());
		}
		return _mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		_mapUrl = mapUrl;
	}

    /**
     * Sets whether or not the Information Map being used by this IQService should be returned
     * to the pool when the IQService is finished executing the query and getting the results.
     * @param t whether or not the map should be returned.
     */
    public void setReturnMapToPool(boolean t) {
        _returnMapToPool = t;
    }

    /**
     * Gets whether or not the Information Map being used by this IQService should be returned
     * to the pool when the IQService is finished executing the query and getting the results.
     * @return whether or not the map should be returned.
     */
    public boolean isReturnMapToPool () {
        return _returnMapToPool;
    }    
    
	/**
	 * The session context and session id are fetched together on the first call. _sessionId stays
	 * null until this method has run once.
	 */
	public SessionContextInterface getSessionContext() throws ApplicationException {									
		if (_sessionPfs == null){						
			//retrieve these parms. needed for a new connection
			_sessionPfs = getMASession().getSessionContext();						
			_sessionId = getMASession().getSessionId();
		}
		return _sessionPfs;
	}

	private MASessionInterface getMASession() throws ApplicationException {
		if (null == _maSession) {
		    _maSession = MASessionHelper.getMASession(getSid());
        }

        return _maSession;
    }

    /**
     * Sets up the map URL, _serverName and _MAMetaLibname from the given map.
     * @param maInfoMap
     * @throws ApplicationException
     */
    public void setupInformationMapUrl(MAInformationMap maInfoMap) throws ApplicationException {
        _mapUrl = maInfoMap.getInformationMapUrl();
        _serverName = maInfoMap.getSasServerName(getSid());

        MASessionInterface session = MASessionHelper.getMASession(getSid());
        BusinessContextDO bcDO = session.getBusinessContext();

        // set MAMetaLibRef correctly!
        if (bcDO == null) {
            setMAMetaLibname(maInfoMap.getMAMetaLibname());
        } else if (MAUtil.isStringAllBlank(bcDO.getMametaLibref()) == true) {
            setMAMetaLibname(maInfoMap.getMAMetaLibname());
        } else {
            setMAMetaLibname(WebAppContext.getMAConfigBean().getLibnameStatement(
                getSid(), bcDO.getMametaLibref()));
        }
    }

    String getServerName() throws ApplicationException {
        if (_serverName == null) {
            _serverName = DataPatternManager.getInstance().getSasServerName(getSid());
        }
        return _serverName;
    }

	String getMAMetaLibname() throws ApplicationException {
	    if (_MAMetaLibname == null) {
	        _MAMetaLibname = DataPatternManager.getInstance().getMAMetaLibname(getSid());
	    }
	    return _MAMetaLibname;
	}

	void setMAMetaLibname (String libname) {
	    _MAMetaLibname = libname;
	}

    /**
     * Clears and reloads the MAMeta libname.
     * @throws ApplicationException
     */
    void refreshMAMetaLibname () throws ApplicationException {
        // Clearing to null makes the lazy getter fetch the value again.
        setMAMetaLibname(null);
        getMAMetaLibname();
    }

	public boolean isReporting(){
		return _isReporting;
	}
	public void setReporting(boolean isReporting){
		// Turning reporting on or off also turns row preservation on or off.
		_isReporting=isReporting;
	    setPreserveRows(isReporting);
	}

	public boolean isMAMap(){
	    return _isMAMap;
	}
	
	public void setMAMap(boolean isMAMap){
	    _isMAMap=isMAMap;
	}
    
    public void setMATableUploadManager ( MATableUploadManager tableUploadManager ) {
        _tableUploadManager = tableUploadManager;
    }
    
    public MATableUploadManager getMATableUploadManager () {
        return _tableUploadManager;
    }

	/**
	 * Lookup failures are logged and swallowed, so callers can get null. A failed lookup is
	 * retried on the next call.
	 */
	private String getEngine() {
		try {
            if (_engine == null){
                _engine=DataPatternManager.getInstance().getEngineForSubject(getSid(), getSubjectId());
            }
        } catch (ApplicationException ae) {
            getLog().error(ae.getMessage());
        }

		return _engine;
	}

	/**
	 * Failures are swallowed and null is returned. The warning is only built and logged when warn
	 * level is enabled.
	 */
	private String getLibStmt(){
		try {
            if (_libStmt == null){
                _libStmt=DataPatternManager.getInstance().getLibnameForSubject(getSid(), getSubjectId());
            }
		} catch (ApplicationException ae) {
			if (getLog().isWarnEnabled())
			{
			    StringBuffer	stb = new StringBuffer();
			    stb.append("in MAIQService#getLibStmt, ignoring exception:");
			    stb.append(ae.getMessage());
			    getLog().warn(stb);
			}
		}
		return _libStmt;
	}

    /**
     * As with getEngine, a failed lookup is logged and null is returned.
     */
    private String getConnectStmt() {
        try {
            if (_connectStmt == null) {
                _connectStmt = DataPatternManager.getInstance().getConnectStmtForSubject(
                        getSid(), getSubjectId());
            }
        } catch (ApplicationException ae) {
            getLog().error(ae.getMessage());
        }
        return _connectStmt;
    }

    /********************************
     * Begin table upload support.
     *********************************/

    /**
     * Sets up the information for uploading tables.
     * @param isUpload whether or not to upload the tables
     * @throws ApplicationException
     */
    public void setUploadTS (boolean isUpload) throws ApplicationException {

        // With shared uploads, the upload manager decides what is uploaded and the isUpload
        // argument is not used. Otherwise the flag is pushed onto every filter and table set.
        if (isUseSharedUpload()) {
            setUploadInformation (getItemsToExecuteOn());
        } else {
            setUploadTSOn (getItemsToExecuteOn(),isUpload);            
        }
    }

    /**
     * Registers all the table definitions with the table upload manager.
     * @throws ApplicationException
     */
    public void registerTables () throws ApplicationException {
        
        // nothing to register unless uploads are shared
        if ( !isUseSharedUpload() ) {
            return;
        }
        
        registerTables(getItemsToExecuteOn());
    }

    /**
     * Always returns these five entries in this fixed order, any of which may be null. The walkers
     * below ignore null, because instanceof is false for it.
     */
    private List<Object> getItemsToExecuteOn() throws ApplicationException {

        List<Object> result = new ArrayList<>(6);
        result.add(getFilter());
        result.add(getTableSet());
        result.add(getSubjectRefinementFilters());
        result.add(getReplacementItemTables());
        result.add(getRefinementFilter());

        return result;
    }
    
    /**
     * Recursive walk. Filters receive the upload manager, maps are descended through their values
     * only, and collections through every element. Objects of any other type, including null, are
     * skipped without error.
     */
    private void setUploadInformation ( Object obj ) throws ApplicationException {
        
        if (obj instanceof MADataPatternBaseInterface) {
            ((MADataPatternBaseInterface)obj).setUploadInformation ((MATableUploadManager)getMATableUploadManager(),this);
        } else if (obj instanceof Map) {
            
            Iterator iter = ((Map)obj).values().iterator();
            while (iter.hasNext()) {
                setUploadInformation(iter.next());
            }
        } else if (obj instanceof Collection) {
            Collection objects = (Collection)obj;
            for (Iterator iter = objects.iterator(); iter.hasNext();) {
                setUploadInformation ((Object)iter.next());
            }            
        }
    }

    /**
     * Tests DataPatternFilterInterface here, whereas setUploadInformation tests
     * MADataPatternBaseInterface. Objects matching only the latter are ignored by registration.
     */
    private void registerTables ( Object obj ) throws ApplicationException {
        
        if (obj instanceof DataPatternFilterInterface) {
            
            DataPatternFilterInterface dpFilter = (DataPatternFilterInterface)obj;
            
            // possible for a NULL filter
            if (null != dpFilter.getSQLExpression()){
                ExecSetUploadInformation exec = new ExecSetUploadInformation((MATableUploadManager)getMATableUploadManager(),
                	this,
                	DataConstInterface.TableAction.REGISTER);
            
                dpFilter.getSQLExpression().executeOnNodes(exec);
            }
        } else if (obj instanceof MATableSetInterface) {
            
            MATableSetInterface tSet = (MATableSetInterface)obj;
            
            // A table set is registered as a whole. Filters are instead walked node by node.
            getMATableUploadManager().registerTable (this,tSet);
            
        } else if (obj instanceof Map) {
            
            Iterator iter = ((Map)obj).values().iterator();
            while (iter.hasNext()) {
                registerTables(iter.next());
            }
        } else if (obj instanceof Collection) {
            Collection objects = (Collection)obj;
            
            for (Iterator iter = objects.iterator(); iter.hasNext();)
            {
                registerTables ((Object)iter.next());
            }
        }
    }

    private void setUploadTSOn ( Object obj,boolean isUpload ) throws ApplicationException {
        
        
        if (obj instanceof MADataPatternBaseInterface) { 
                ((MADataPatternBaseInterface)obj).setUploadTS (isUpload);
        } else if (obj instanceof Map) {
            
            Iterator iter = ((Map)obj).values().iterator();
            while (iter.hasNext()) {
                setUploadTSOn (iter.next(),isUpload);
            }
        } else if (obj instanceof Collection) {
            Collection objects = (Collection)obj;
            for (Iterator iter = objects.iterator(); iter.hasNext();)
            {
                setUploadTSOn ((Object)iter.next(),isUpload);
            }            
        }
    } 

    /**
     * @param force whether or not to force SELECT IN instead of Join Upload
     * @throws ApplicationException
     */
    public void setForceSelectIn (boolean force) throws ApplicationException {
        setForceSelectInHelper (getItemsToExecuteOn(),force);
    }
    
    /**
     * Matches the concrete DataPatternFilter and MATableSet classes and descends only into a List,
     * not any Collection. A Set or another collection type passed in is skipped.
     */
    private void setForceSelectInHelper ( Object obj,boolean force ) throws ApplicationException {
        
        if (obj instanceof DataPatternFilter) { 
                ((DataPatternFilter)obj).setForceSelectIn (force);
        } else if (obj instanceof MATableSet) {
            ((MATableSet)obj).setForceSelectIn (force);
        } else if (obj instanceof Map) {
            
            Iterator iter = ((Map)obj).values().iterator();
            while (iter.hasNext()) {
                setForceSelectInHelper (iter.next(),force);
            }
        } else if (obj instanceof List) {
            List objects = (List)obj;
            for (Iterator iter = objects.iterator(); iter.hasNext();)
            {
                setForceSelectInHelper ((Object)iter.next(),force);
            }            
        }
    }
    /********************************
     * End Table Upload 
     *********************************/


	/**
	 * Will return true if rows are to be preserved and the data pattern manager
	 * allows preserving rows for this SID.
	 */
    boolean isPreserveRows() throws ApplicationException {
        // Both flags must allow it: the local setting and the data pattern manager's setting for
        // this SID.
        return _preserveRows && DataPatternManager.getInstance().isPreserveRows(getSid());
    }
    
    void setPreserveRows(boolean preserveRows) {
        _preserveRows=preserveRows;
    }

	// indicates if this query is being run against the same table...ie. query consists of ID items from Table A in Inner Join segment
	// and Table A again in Non Inner Join query 
    boolean isSameTable() {
        return _sameTable;
    }
    
    void setSameTable(boolean sameTable) {
        _sameTable=sameTable;
    }
    
    /**
     * Determine the Set of item names that are calculated items to be merged in
     * the query run time.  This should be a list of items that should be included
     * within the query generation into a data selection when PROC IQUERY is run.
     * @return set of item names; never <code>null</code>
     */
    @NonNull
    private Set<String> getSupplementalItems () {
    	// Returns a read-only view of the map's keys, not a copy. Later changes to the map passed
    	// to setSupplementalItems show through it.
    	final Set<String> rv;
    	
    	if ( null == calcItemToItemMap ) {
    		rv = Collections.emptySet ();	
    	} else {
    		rv = Collections.unmodifiableSet ( calcItemToItemMap.keySet () );
    	}
    	return rv;
    }
	/**
	 * Sets the additional items that should be included within the final generated
	 * query.  Value will be a map of item name, by the information map URL in 
	 * which that item should be found.
	 * @param itemMap item names and the information maps from which they should
	 * be sourced.
	 */
	public void setSupplementalItems ( Map<String, String> itemMap ) {
		// Keeps the caller's map itself, so the caller's later edits change which items are
		// supplemented. A null map means none.
		calcItemToItemMap = itemMap;
	}

	/**
	 * Builds the selection used to count distinct values of a measure. With a single key, the
	 * measure and the first output variable are selected together and wrapped in an outer
	 * selection that groups and counts. With several keys, every output variable becomes a
	 * category column, so the measure is aggregated per combination of keys.
	 */
	private DataSelection distinctCountDataItemsForMeasure(InformationMap informationMap, DataSelection ds,
    DataItem bItem,boolean isSingleKey, DataItem groupingDataItem) 
    throws ApplicationException,MetadataException {
        
        // get the list of used variables
        List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
        
        if (isSingleKey) {
            bItem.setResultSetID("INNER_MEASURE");
            //only aggregates
            bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
            bItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
            
            // add the id into the outer ds select again 
            assert( !outVarsList.isEmpty( ) );
            // Only the first output variable is used as the key here. When assertions are
            // disabled, an empty list fails at this get(0) with an IndexOutOfBoundsException
            // rather than at the assert.
            String keyId = ((DataPatternVar) outVarsList.get(0)).getId();
            DataItem idDataItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
                
            DataItemReference item = ds.newDataItemReference(idDataItem);
            item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
            item.setUsage(DataItemActionType.USAGE_CATEGORY);
            item.setResultSetID("ID1");
            ds.addBusinessItem(item);
            ds.addResultItem(item,Role.COLUMN);
                            
            // apply the filter 
            if (_filter != null) {
                // setup the filter optimizer to examine filter for types
                _optimizer=IQueryUtil.getFilterOptimizer(informationMap,getSid(),getSubjectId());
                // The filter goes onto the inner selection before it is wrapped, so it limits the
                // rows before they are grouped and counted. The optimizer is kept in a field and
                // replaced on each call.
                List<FilterItem> filterList=_filter.getIQFilter().createFilterList(informationMap,ds,null,_optimizer, !isSameTable());
                ds.setFilters(filterList);
            }
            
            
            // From here on, ds is the wrapping selection. The original selection survives only as
            // its inner query.
            ds=IQueryUtil.wrapSelectionWithNewSelection(ds);
        
            // set the grouping id
            DataItem groupItem = (DataItem)ds.getResultItems().get(0);
            groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
            groupItem.setResultSetID("GROUP1");
            
            // set the count
            DataItem countItem = (DataItem)ds.getResultItems().get(1);
            countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
            Function countFunction= informationMap.getServerProperties().getFunctionByNameID(FunctionNameID.COUNT);
            
            countItem.setAggregationType(countFunction);
            countItem.setResultSetID("COUNT1");
       
        } else {
            
            // only aggregates
            bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
            bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
            
            bItem.setUsage(DataItemActionType.USAGE_AGGREGATE);

            // setup the keys in the group by list from the used variable list
        
            Iterator iterator = outVarsList.iterator();
            // Each output variable is added as a category column in list order. An empty list adds
            // no keys, and the measure is then aggregated over all rows.
            while (iterator.hasNext()) {
                
                // get the dataitem that contains the pattern var
                DataPatternVar dpVar = (DataPatternVar)iterator.next();
                    String keyId = dpVar.getId();
                DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
                DataItem keyDataItem = IQueryUtil.createBusinessItem( ds, keyItem,Role.COLUMN,false,null);
                keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
                keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
            }
        }

        return ds;
    } 
      
}
