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
import com.ralnoro.analytics.crm.custdata.client.FilteredMatchColumn;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import java.util.HashSet;
import java.util.LinkedHashSet;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.iquery.metadata.business.FilterSet;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRulesContainer;
import com.ralnoro.text.SASDateTimeFormat;
import java.util.Date;
import javax.annotation.Nonnull;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.util.CIStringHelper;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import java.sql.SQLException;
import java.text.MessageFormat;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataGenerationFactory;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunner;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunnerFactory;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserContextInterface;
import java.sql.ResultSetMetaData;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.ExecForbidTableUpload;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupportFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Reason;
import java.util.ConcurrentModificationException;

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
            ((MADataPatternBaseInterface)obj).setUploadInformation (getMATableUploadManager(),this);
        } else if (obj instanceof Map) {
            
            Iterator iter = ((Map)obj).values().iterator();
            while (iter.hasNext()) {
                setUploadInformation(iter.next());
            }
        } else if (obj instanceof Collection) {
            Collection objects = (Collection)obj;
            for (Iterator iter = objects.iterator(); iter.hasNext();) {
                setUploadInformation (iter.next());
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
                ExecSetUploadInformation exec = new ExecSetUploadInformation(getMATableUploadManager(),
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
                registerTables (iter.next());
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
                setUploadTSOn (iter.next(),isUpload);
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
                setForceSelectInHelper (iter.next(),force);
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
            String keyId = outVarsList.get(0).getId();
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
            DataItem groupItem = ds.getResultItems().get(0);
            groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
            groupItem.setResultSetID("GROUP1");
            
            // set the count
            DataItem countItem = ds.getResultItems().get(1);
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

  private DataSelection distinctCountDataItems(InformationMap informationMap, DataSelection ds, DataItem bItem, boolean isSingleKey,
      DataItem groupingDataItem) throws ApplicationException, MetadataException
  {
    // A measure is delegated to distinctCountDataItemsForMeasure, and none of the steps below run
    // for it.
    if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
    {
      // Measure - attribute is the measure itself, compute dist values
      return distinctCountDataItemsForMeasure(informationMap, ds, bItem, isSingleKey, groupingDataItem);
    }
    List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
    if (isSingleKey)
    {
      String dataItemID_Subject = outVarsList.isEmpty() ? null : outVarsList.get(0).getId();
      // Count distinct subject keys only when a subject id exists and the case type is NORMAL or
      // NOTNULL_COUNTDISTINCT. For subject id ABC the expression is "count(distinct <<ABC>>)".
      // Otherwise count(*) is used and the selection returns distinct rows.
      boolean isCountDistinct = (null != dataItemID_Subject) &&  // some dist model need to return dist keys in rows
          ((CaseFilterType.NORMAL == _caseFilterType) || (CaseFilterType.NOTNULL_COUNTDISTINCT == _caseFilterType));
      if (!isCountDistinct)
      {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
      }
      // 1 AGGREGATE = unsupported
      // 2 DETAIL = unsupported
      // 3 Category = subject dataitem that was selected
      bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, false);
      bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, false);
      bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
      bItem.setUsage(DataItemActionType.USAGE_CATEGORY);
      StringBuilder expression = new StringBuilder(128);
      expression.append("count(");
      if (isCountDistinct)
      {
        expression.append("distinct <<").append(dataItemID_Subject).append(">>");
      }
      else
      {
        expression.append('*');
      }
      expression.append(')');

      ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(informationMap, expression.toString(),
          2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
      RootDataItem item = ds.newDataItem();
      item.setExpression(exp);
      item.setResultSetID("COUNT1");
      ds.addBusinessItem(item);
      ds.addResultItem(item, Role.COLUMN);

      // add the subject flag column also
      boolean useExpression = true;
      // ISNULL1 is reserved for the subject flag. NORMAL derives it from the null status of the
      // data, so no constant item is added. The other case types force it to a constant 0 or 1.
      switch (_caseFilterType)
      {
        case NORMAL:
          useExpression = false;
          IQueryUtil.createNullStatusResultItem(ds, "ISNULL1").setUsage(DataItemActionType.USAGE_CATEGORY);
          break;
        case NOTNULL_COUNTDISTINCT:
        case FORCE_NOTNULL:
          exp = StringExpressionUtil.getInstance().newExpression(ds, "0", 2,
              ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE); // "0" == "false" == NOT NULL
          break;
        case FORCE_NULL:
          exp = StringExpressionUtil.getInstance().newExpression(ds, "1", 2,
              ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE); // "1" == "true" == NULL
          break;
        default:
          break;
      }
      if (useExpression)
      {
        item = ds.newDataItem();
        item.setExpression(exp);
        item.setUsage(DataItemActionType.USAGE_CATEGORY);
        item.setResultSetID("ISNULL1"); // reserved
        ds.addBusinessItem(item);
        ds.addResultItem(item, Role.COLUMN);

      }
    }
    else // multi-column subject key - selection is grouped
    {
      bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
      bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
      bItem.setUsage(DataItemActionType.USAGE_DETAIL);
      // must add all keys also
      for (DataPatternVar dataPatternVar : outVarsList)
      {
        String keyId = dataPatternVar.getId();
        DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
        IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
      }
    }
    // add filter if exists
    if (_filter != null)
    {
      // The last argument is true when the filter does not use the same table.
      List<FilterItem> filterList = _filter.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, !isSameTable());
      ds.setFilters(filterList);
      if (null != _optimizer)
      {
        ds = IQueryUtil.optimizeJoinWidening(_optimizer, ds, false);
      }
    }

    return ds;
  }

  // check if any of the items in the set is an aggregate measure in the dim model.
  // if true, group by all of the columns from the output var list, add to varsMap
  private  boolean checkGroupBy(Set<String> columnList,  HashMap<String, DataItem> dim,
      List<DataPatternVar> outVarsList, Map<String, DataPatternVar> varsMap) throws MetadataException
  {
    boolean groupBy = false;

    Iterator<String> it = columnList.iterator();
    // Scanning stops at the first aggregate item. Ids missing from the map are ignored.
    while (it.hasNext() && !groupBy)
    {
      String id = it.next();
      DataItem item = dim.get(id);
      if (null != item && item.getUsage() == DataItemActionType.USAGE_AGGREGATE)
      {
        groupBy = true;
      }
    }
    if (groupBy)
    {
      // When a measure is found, all subject output variables are marked for grouping.
      for (DataPatternVar dpVar : outVarsList)
      {
        varsMap.put(dpVar.getId(), dpVar);
      }
    }
    return groupBy;
  }

  /**
   * Create a selection from the dataitem set.  The columnList contains internal ID's which are overriden by dataitem names.  If the subject model
   * is singlecolumn, the selection is distinct.  If it is multi-column, the selection is grouped by the unique subject key
   * @param informationMap map for information
   * @param columnList dataitems to select
   * @param modelID id of the selection
   * @param isDistinctCounts true to compute distinct counts
   * @param setDataSelectionDistinctDirect true to set the distinct property on the selection directly
   * @return a dataselection with dataitems, filters and reporting tables if present
   * @throws ApplicationException
   * @throws MetadataException
   */
  DataSelection createDataSelection(InformationMap informationMap, Set<String> columnList, String modelID,
      boolean isDistinctCounts, boolean setDataSelectionDistinctDirect) throws ApplicationException, MetadataException
  {
    // Distinct set directly on the selection replaces distinct counts. The count items are
    // skipped, and RETURN_DISTINCT_VALUES is set at the end.
    if (setDataSelectionDistinctDirect)
    {
      isDistinctCounts = false;
    }
    DataItem fItem = null;

    String filterName ="";
    boolean isSingleKey = true;
    boolean setResultSetId = true;
    if (_filter != null && _filter.getVariable() != null)
    {
      filterName = _filter.getVariable().getId();
    }
    // Result set ids are kept only for plain selections, not for distinct counts or reporting.
    setResultSetId = !isDistinctCounts && !isReporting();
    DataSelection ds = DataSelectionFactory.newDataSelection(informationMap);
    ds.setID(modelID);

    if (informationMap != null)
    {

      // Selection building is serialized on the information map, since the map's items are read
      // here and may be replaced during the build.
      synchronized (informationMap)
      {
        List<DataPatternVar> subjVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
        // An empty subject variable list also counts as a single key.
        isSingleKey = subjVarsList.size() <= 1;
        List<DataItem> dataItems = informationMap.getObjects(false, DataItem.class);

        HashMap<String, DataItem> idToItemMap = new HashMap<String, DataItem>(dataItems.size());
        for (DataItem di : dataItems)
        {
          idToItemMap.put(di.getID(), di);
        }
        DataItem dataItem;
        // Sorting is skipped for distinct counts.
        boolean isSort = (!isDistinctCounts) && (getSortDataList() != null);
        List<QualifiedColumn> keyColumnList = new ArrayList<QualifiedColumn>();
        DataSourceTable subjectTable = null;

        HashMap<String, String> outNameMap = new HashMap<String, String>(); // outname map for res ids of items that have replacements
        // Replacement ids must be in place before the group-by check, because the check and the
        // loop below look items up by the replaced ids.
        columnList = processReplacementItems(columnList, idToItemMap, outNameMap);
        Map groupVarsMap = new HashMap<String, DataPatternVar>();
        boolean groupBy = checkGroupBy(columnList, idToItemMap, subjVarsList, groupVarsMap);
        // if at least one measure, grouping items should be grouping items. if not, detail flag
        for (String key : columnList)
        {
          DataPatternVar dpVar = IQueryUtil.getReplacementVar(informationMap, getSid(), getSubjectId(), key);
          String outName = IQueryUtil.getOutputName(getSid(), key, outNameMap, true, dpVar);
          dataItem = idToItemMap.get(key);
          if (null != dataItem)
          {
            DataItem bItem;
            // Measures aggregate. When any measure is selected, the subject output variables
            // become category items so that rows group by the subject key. All other items keep
            // their default usage.
            if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_AGGREGATE, Role.COLUMN,
                  setResultSetId, outName);
            }
            else if (groupBy && groupVarsMap.containsKey(key)) // this is a grouping item - allow this to group
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY, Role.COLUMN,
                  setResultSetId, outName);
            }
            else
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, Role.COLUMN, setResultSetId, outName);
            }
            if (isDistinctCounts)
            {
              // The selection may be replaced here when the optimizer widens joins, so it is
              // reassigned.
              ds = distinctCountDataItems(informationMap, ds, bItem, isSingleKey, dataItem);
            }
            if (dataItem.getID().equalsIgnoreCase(filterName))
            {
              fItem = dataItem;
            }
            if (isSort)
            {
              if (subjectTable == null)
              {
                subjectTable = IQueryUtil.getSubjectTable(dataItem);
              }
              QualifiedColumn keyColumn = IQueryUtil.getKeyColumn(dataItem);
              if (keyColumn != null)
              {
                keyColumnList.add(keyColumn);
              }
            }

          }
        }
        // Keep the selection as it was before filtering. It is the base for the fallback wrap
        // below, and it is removed from the information map if later steps replaced it.
        DataSelection dsOrg = ds;
        if (null == _optimizer)
        {
          // The optimizer is created once and kept on the instance, so later calls reuse it.
          _optimizer = IQueryUtil.getFilterOptimizer(informationMap, getSid(), getSubjectId());
        }
        processSubjectRefinementFilters(informationMap, ds, modelID);
        if (_filter != null)
        {
           _filter.getIQFilter().logSelf(getName());
          // On the distinct-count path the filter was already added inside distinctCountDataItems.
          if (!isDistinctCounts) // distinct count will add filter
          {
            ds = _filter.getIQFilter().createDataSelection(informationMap, ds,
                fItem, columnList, getSessionContext(), setResultSetId, getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
          }
        }
        else if (getTableSet() != null)
        {
          ds = getTableSet().createFilterDataSelection(informationMap, ds, fItem, columnList, _optimizer, isPreserveRows(), !isSameTable());
        }

        if (null != getWidenedColumnFilters())
        {
          // build the prefilter boolean outputs - key is filter group id, values are create bool cols for filter group
          Map<Integer, Set<String>> groupsByGroupId = new HashMap<Integer, Set<String>>();
          for(int i = 0; i < getWidenedColumnFilters().size(); i++)
          {
            // each filter column is of the form FILTERINn where n from 1-i
            String columnName = "FILTERIN" + (i+1);
            FilteredMatchColumn fmc = getWidenedColumnFilters().get(i);
            Set<String> s = groupsByGroupId.get(fmc.getMatchGroup());
            if (null==s)
            {
              s = new HashSet<String>();
              groupsByGroupId.put(fmc.getMatchGroup(), s);
            }
            s.add(columnName);
            DataPatternFilter dpf = new DataPatternFilter(this.getSid(), fmc.getFilter());
            List<FilterItem> filters = dpf.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, false);
            // Only the first filter item of each list becomes the boolean column.
            IQueryUtil.wrapFilterAsBooleanOutputColumn(ds, filters.get(0), columnName);
          }
          Map<String,Set<String>> groupNames = new HashMap<String,Set<String>>();
          for (Map.Entry<Integer, Set<String>> entry : groupsByGroupId.entrySet())
          {
            // Only match groups with two or more columns are passed on. For groups {1: FILTERIN1,
            // FILTERIN3} and {2: FILTERIN2}, only FILTERIN1 and FILTERIN3 are mapped.
            if (entry.getValue().size()>1)
            {
              // only needed if more than one column belongs to the set
              for (String columnName : entry.getValue())
              {
                // map each column in the set to the set
                groupNames.put(columnName, entry.getValue());
              }
            }
          }
          // build an aggregating select around the inner select
          ds = IQueryUtil.wrapMergeSelectionWithAggregates(ds,
              subjVarsList.size(),
              false ,
              groupNames);
        }

        boolean doFilter = false;

        // filter out invalid subject keys after the subselection has been created
        if (null != _refinementFilter)
        {
          // A refinement filter replaces any post-optimization filter and is always applied,
          // whatever the join types. The assignment stays on the instance, so later calls see it
          // too.
          _postOptimizationFilter = _refinementFilter;
          doFilter = true;
        }

        if (_postOptimizationFilter != null)
        {
          // Without a refinement filter, the post-optimization filter is added only when the
          // effective join path holds a LEFT, RIGHT or FULL join, because only outer joins can
          // bring null subject keys into the rows. If reading the join path throws, the exception
          // is ignored and the filter is skipped.
          if (!doFilter)
          {
            try
            {
            List<Join> effectiveJoins =  ds.getEffectiveJoinPath();
            for (Join join : effectiveJoins)
            {
              if (JoinType.LEFT.equals(join.getType()) || JoinType.RIGHT.equals((join.getType())) || JoinType.FULL.equals(join.getType()))
              {
                doFilter = true;
                break;
                
              }
            }
            } catch (MetadataException me)
            {
              // nulls may appear in WHERE if any join is an outer join - we may get exceptions but can ignore
            }
          }
          if (doFilter)
          { // add the appropriate filter
            getLog().debug("Including NOT NULL filter");

            List<FilterItem> filterList = null;

            if (_postOptimizationFilter instanceof MATableSet)
            {
              MATableSet tableSet = (MATableSet) _postOptimizationFilter;
              filterList = tableSet.createFilterList(informationMap, ds, null);
            }
            else if (_postOptimizationFilter instanceof DataPatternFilter)
            {
              DataPatternFilter dpf = (DataPatternFilter) _postOptimizationFilter;
              filterList = dpf.getIQFilter().createFilterList(informationMap, ds, fItem, null, isDistinctCounts);
            }
            if (null != filterList)
            {
              List<FilterItem> newFilters = ds.getFilters();
              if (null == newFilters)
              {
                newFilters = filterList;
              }
              else
              {
                newFilters.addAll(filterList);
              }
              try
              {
                ds.setFilters(newFilters);
              }
              catch (UnsupportedOperationException uoe)
              {
                getLog().debug("Caught an exception adding filter, wrapping selection and adding filter.");
                List createdItems = new ArrayList(ds.getResultItems().size());
                ds = DataSelectionUtilities.createDataSourceRelationalQuery(dsOrg, createdItems);
                try
                {
                  ds.setFilters(newFilters);
                }
                catch (Exception ie)
                {
                 getLog().error("Unable to add NOT NULL filter:", ie);
                }
              }
            }
          }
          else
          {
            getLog().debug("NOT including SUBJECT VALID filter");
          }
        }
        if (isSort)
        {
          List<DataItem> orderList = getSortOrderList(informationMap, ds, dataItems, false);
          if (!orderList.isEmpty())
          {
            ds = DataSelectionUtilities.getDataSelectionSortedByItems(ds, orderList,
                subjectTable, keyColumnList); // sorted
          }
        }
        // narrow the joins towards the subject table
        DataItem subjectTableItem = isPreserveRows() ? ds.getEffectiveResultItems().get(0) :
                                                       idToItemMap.get(subjVarsList.get(0).getId());
        IQueryUtil.JoinMode mode = isPreserveRows() ? IQueryUtil.JoinMode.ALL_TOWARDS_TABLE : IQueryUtil.JoinMode.NORMAL;
        IQueryUtil.narrowJoinsTowardsTable(ds, subjectTableItem, mode, getSqlLog());
        // if the member field is specified, get a holding table
        if ((getMember() != null) && getMember().length() > 0)
        {
          // The member holding table is named after the selection id plus "_HT".
          ds = IQueryUtil.createHoldingTable(ds, informationMap, getMember(), ds.getID() + "_HT", false);
        }
        // A reporting holding table is added only if the selection is not already a create-table
        // selection, for example from the member holding table above.
        if (isReporting() && !(ds instanceof CreateTableDataSelection) && needAssign())
        {
          ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(), generateTempMember(ds), ds.getID(), false);
        }

        // Multi-key distinct counts are wrapped as a new data source that keeps ISNULL1. In that
        // case dsOrg is not removed.
        if (isDistinctCounts && !isSingleKey)
        {
          ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(), true, true, informationMap,
              IntelligentQueryMetadataServiceFactory.newService(), getSessionContext(), "ISNULL1");
        }
        else
        {
          if (dsOrg != ds)
          {
            IQueryUtil.removeDS(this.getInformationMap(), dsOrg); // delete the temp selection object, it is not needed anymore
          }
        }
      }
    }
    if (setDataSelectionDistinctDirect)
    {
      // set query property except if filter is already of 'none' type
      boolean alreadySet = false;
      // Distinct is not set again when the selection is a set operation and the filter's root rule
      // is "None", compared without case.
      if ((ds instanceof SetOperationDataSelection) && (_filter != null) && (_filter.getSQLExpression() != null) &&
          (_filter.getSQLExpression().getRootNode() != null) &&
          StringUtil.equalsIgnoreCase(_filter.getSQLExpression().getRootNode().getRule(), "None"))
      {
        alreadySet = true;
      }
      if (!alreadySet)
      {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
      }
    }
    return ds;
  }

  // The query string may contain replaced item ids.
  // Look at all the items, if a replacement item is found, replace the id
  // within the input query. Look at all the MATableSets and replace any items from temp tables.
  // return the input if no replacements apply, otherwise return a new copy
  protected Set<String> processReplacementItems(Set<String> columnList, Map<String, DataItem> idToItemMap, Map<String, String> outputNameMap)
      throws ApplicationException, MetadataException
  {
    Set<String> rv = columnList;
    // process ci replacement items
    CIInformationMapContext ciMapCtxt = IQueryUtil.getInfoMapContext(this.getInformationMap());
    if (null != ciMapCtxt)
    {
      // The copy keeps the input order, but each replacement id is appended at the end.
      rv = new LinkedHashSet<String>(columnList);
      for (String key : columnList)
      {
        // A null id means the key has no replacement.
        String id = ciMapCtxt.getReplacementID(this.getSid(), this.getSubjectId(), key);
        if (null != id)
        {
          rv.remove(key);
          rv.add(id);
          DataItem replItem = IQueryUtil.getDataItemByName(this.getInformationMap(), id, true);
          if (null != replItem)
          {
            // The replacement keeps its own result set id as its output name.
            outputNameMap.put(id, replItem.getResultSetID());
          }
        }
      }
    }
    // process MATableSet replacements where items are dropped and id substituted
    if (this.getReplacementItemTables() != null)
    {
      // Items in the information map are replaced below, and the map is marked not to be returned
      // to the pool.
      this.setReturnMapToPool(false);
      rv = new LinkedHashSet<String>(rv);
      for (String key : columnList)
      {
        MATableSet tableSet = (MATableSet) this.getReplacementItemTables().get(key);
        if (null != tableSet)
        {
          // could determine here which MATableSets are relevant to the highest refinement filter, but can't tell which are relevant
          // to the base model filters. we must do all filters - the patterns support removing junk filters.
          tableSet.replaceInfoMapItemsFromTable(this.getInformationMap(), idToItemMap);
          String replKey = tableSet.getReplacementKey();
          rv.remove(key);
          rv.add(replKey);
          // Output names are recorded only when a map is given.
          if (null != outputNameMap)
          {
            DataItem item = idToItemMap.get(replKey);
            outputNameMap.put(replKey, item.getResultSetID());
          }
        }
      }
    }
    return rv;
  }

	/**
	 * Builds a general filter set on the information map from the subject refinement filters,
	 * one filter set member per refined subject table.
	 */
	void processSubjectRefinementFilters(InformationMap informationMap, DataSelection ds, String modelID)
		throws ApplicationException, MetadataException
	{
		if (getSubjectRefinementFilters() != null)
		{
			// The information map gets a new business rule below, so it is kept out of the pool.
			setReturnMapToPool(false);
			FilterSetRulesContainer fsrc = (FilterSetRulesContainer)informationMap;
			FilterSet filterSet = fsrc.newFilterSet();
			String newID = informationMap.generateIntraModelID("ExportFilterSet");
			filterSet.setIntraModelID(newID);
			filterSet.setLabel(newID);
			
			Iterator subjIter = getSubjectRefinementFilters().keySet().iterator();
			while (subjIter.hasNext())
			{
				String refSubjId = subjIter.next().toString();
				List<DataPatternVar> subjVarsList = DataPatternManager.getInstance()
						.getOutputVariableList(getSid(), refSubjId);
				// Each refined subject needs at least one output variable, because its table is
				// found from the first one.
				if (subjVarsList.isEmpty())
				{
					throw new ApplicationException("NO REFINEMENT ON SUBJECT - No subject variables for: " + refSubjId);
				}
				
				// The current subject reuses the caller's selection. Every other refined subject
				// gets its own simple selection.
				DataSelection subjectDS = refSubjId.equalsIgnoreCase(getSubjectId()) ? ds
						: IQueryUtil.getSimpleDS(getSid(), refSubjId, informationMap, modelID + refSubjId, true);
				
				// the subject table is found from the first subject variable
				DataPatternVar dpVar = subjVarsList.get(0);
				DataItem tableItem = IQueryUtil.getDataItemByName(getInformationMap(), dpVar.getId(), true);
				DataSourceTable filteredTable = IQueryUtil.getSubjectTable(tableItem);
				FilterSetMember fsmember = (FilterSetMember)filteredTable;
				
				DataPatternFilter subjDPB = (DataPatternFilter)getSubjectRefinementFilters().get(refSubjId);
				// table nodes are filtered directly instead of using a select in
				subjDPB.getSQLExpression().executeOnNodes(new SQLExprExecInterface()
				{
					public boolean isAbort()
					{
						return false;
					}

					public void executeOn(AbstractNodeDO node) throws ApplicationException
					{
						if (node.isTableNode())
						{
							MATableSet tableSet = ((SQLTableSet)node).getTableSet();
							tableSet.setForceSelectIn(false);
							tableSet.setUseFilterMethod(true);
						}
					}
				});
				
				// Each subject table becomes one filter set member whose rule items are the AND
				// list of that subject's filter.
				List<FilterItem> andList = subjDPB.getIQFilter()
						.createFilterList(getInformationMap(), subjectDS, null, _optimizer, true);
				FilterSetRuleItems fsrItems = fsrc.newFilterSetRuleItems(andList, false);
				filterSet.setFilterSetRuleItems(fsmember, fsrItems);
			}
			
			informationMap.addBusinessRule(filterSet);
			fsrc.setGeneralFilterSet(filterSet);
		}
	}

	/**
	 * Builds a "case ... end" expression that maps each selected interval to its group number. A
	 * null or empty list returns an empty string.
	 */
	String getGroupExpression(List selectedValues,
										String dateType,
										DataPatternVar dpVar,
										String dataItemID) throws ApplicationException
	{
		
		String groupStr = "";
		
		if ((selectedValues == null) || (selectedValues.size() <= 0))
		{
			return groupStr;
		}
		
		boolean isDate = "Date".equals(dpVar.getType());
		boolean isTS = dpVar.getSubType().equalsIgnoreCase("Timestamp");
 		boolean isToday = (dateType != null) && dateType.equalsIgnoreCase("Today");
 		boolean isDateFunc = ((dateType != null) && !dateType.equalsIgnoreCase("Whole"))
 			&& !dateType.equalsIgnoreCase("Today");

		StringBuilder buf = new StringBuilder(2048);
		buf.append("case ");
		
		int counter = 0;
		String dataItemString = createDItemString(dataItemID, dateType, isDateFunc, isTS);
		boolean hasMissingGroup = false;
		
		// This first pass only looks for a missing group. When there is one, the unbounded group
		// must not also claim nulls, or nulls would match two groups.
		Iterator iter = selectedValues.iterator(); 
		while (iter.hasNext() && !hasMissingGroup)	{
			Object obj = iter.next();
			if ((obj instanceof IntervalLineItemDO) && ((IntervalLineItemDO)obj).isMissingGroup()) {
				hasMissingGroup = true;
			}
		}

		iter = selectedValues.iterator(); 
		while (iter.hasNext())
		{
			// Each line is numbered from 1 in list order and that number is the group value after
			// "then". Entries that are not IntervalLineItemDO still use up a number.
			counter++;
			boolean isLower = false;
			boolean isUpper = false;
			
			Object obj = iter.next();
			if (!(obj instanceof IntervalLineItemDO))
				continue;
			
			IntervalLineItemDO filterDO = (IntervalLineItemDO)obj;

			String lowerBoundOperator = filterDO.isLowerBoundInclusive() ? ">=" : ">";
			String upperBoundOperator = filterDO.isUpperBoundInclusive() ? "<=" : "<";

			Object lowerBound = filterDO.getLowerBound();
			Object upperBound = filterDO.getUpperBound();
			
			buf.append("\n\t");
			
			// check for infinite bounds
			if ("infinite".equals(lowerBound) && "infinite".equals(upperBound))
			{
				isUpper = true;
				isLower = true;
				buf.append("when ");
				buf.append(dataItemString);
				buf.append(" is not null");
				
				// Nulls fall into the unbounded group only when the variable treats blanks as
				// special and no separate missing group exists.
				if (!hasMissingGroup && dpVar.isTreatBlankSpecial())
				{
					buf.append(" or ");
					buf.append(dataItemString);
					buf.append(" is null");
				}
			}
			else
			{	// check for date type, datetime or timestamp
				if (lowerBound instanceof Date)
				{	// create lower bound of date, datetime or timestamp
					lowerBound = SASDateTimeFormat.javaDateToSASDate(((Date)lowerBound).getTime());
				}
				if (upperBound instanceof Date)
				{	// create upper bound of date, datetime or timestamp
					upperBound = SASDateTimeFormat.javaDateToSASDate(((Date)upperBound).getTime());
				}
			}
			
			// create the LowerBound Condition String
			if (lowerBound instanceof Double)
			{
				buf.append("when ");
				buf.append(dataItemString);
				
				// Date function types compare the function's result, such as a month number, so
				// only whole dates and "Today" are turned into date literals.
				if (isDate && !isDateFunc)
				{	// generate date number
					double value = (Double)lowerBound;
					
					// With "Today" the bound is an offset in days from the current SAS date, so -7
					// becomes the date seven days before the run date.
					if (isToday)
					{	// always set the value to the current date +- days 
						value += SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());
					}
					
					// An exclusive timestamp bound is moved to the next day with an inclusive
					// operator, so "> 5" becomes ">= 6" before the value is turned into a
					// timestamp literal.
					if (isTS && !filterDO.isLowerBoundInclusive())
					{	// exclusive timestamp bound starts at the next day
						lowerBoundOperator = ">=";
						value += 1;
					}
					
					// convert date value to date, datetime or timestamp
					lowerBound = convertDateToFormattedString(isTS, value);
				}
				
				// add the bounds logic
				buf.append(lowerBoundOperator);
				buf.append(" ");
				buf.append(lowerBound);

				isLower = true;
			}

			// create the UpperBound Condition String
			if (upperBound instanceof Double)
			{
				// add and if lower bounds exists 
				buf.append(isLower ? " and " : "when ");
				
				buf.append(dataItemString);
				
				if (isDate && !isDateFunc)
				{	// generate date number
					double value = (Double)upperBound;
					
					if (isToday)
					{	// always set the value to the current date +- days 
						value += SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());
					}
					
					// An inclusive timestamp bound is moved to the next day with an exclusive
					// operator, so "<= 10" becomes "< 11" and still covers every time on day 10.
					if (isTS && filterDO.isUpperBoundInclusive())
					{	// inclusive timestamp bound ends before the next day
						value += 1;
						upperBoundOperator = "<";
					}
					
					// convert date value to date, datetime or timestamp
					upperBound = convertDateToFormattedString(isTS, value);
				}
				
				// add the bounds logic
				buf.append(upperBoundOperator);
				buf.append(" ");
				buf.append(upperBound);

				isUpper = true;
			}

			// if there is a bounds condition add the 'then n' code
			if (isLower || isUpper)
			{
				buf.append(" then ");
				buf.append(counter);
				buf.append(" ");
			}
				
			// if there is NOT a bounds condition then generate the NULL or MISSING condition
			if (!(isLower || isUpper))
			{
				if (filterDO.isMissingGroup())
				{
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then ");
					buf.append(counter);	
					buf.append(" ");
				}
				else
				{
					// A line that is neither bounded nor the missing group maps nulls to "." and
					// gives its number back, so the next group keeps the numbering without a gap.
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then . ");
					if (counter > 0)
						counter--;
				}
			}
		}
		
		buf.append("end");

		groupStr = buf.toString();
		
		return groupStr;
	}
	
	/**
	 * @param isSingleKey does it need to create a unique group 1/2/3...
	 * @throws ApplicationException
	 * @throws MetadataException
	 */
	private DataSelection groupCountDataItemsForMeasure(InformationMap informationMap,
														DataSelection ds,
														String groupStr, 
														DataItem groupingDataItem, 
														DataItem idDataItem, 
														List<DataPatternVar> outVarsList,
														boolean isSingleKey) 
		throws ApplicationException, MetadataException
	{
		if (isSingleKey)
		{	// the number of unique groups is required so the number of occurrences excluding the masking
			// function can be determined
			// build an INNER measure DI
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
    	    	
			DataItem innerMeasureItem = ds.newDataItem();
			innerMeasureItem.setExpression(groupExpr);
			innerMeasureItem.setResultSetID("INNER_MEASURE");
			innerMeasureItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			innerMeasureItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			ds.addBusinessItem(innerMeasureItem);
			ds.addResultItem(innerMeasureItem, Role.COLUMN);
				
			// create a basic DI
			DataItem idItem = ds.newDataItemReference(idDataItem);
			idItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			idItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			idItem.setResultSetID("ID1");
			ds.addBusinessItem(idItem);
			ds.addResultItem(idItem, Role.COLUMN);
				
			// now need to wrap with ds
			ds = IQueryUtil.wrapSelectionWithNewSelection(ds);
			// replace item with CATEGORY
			DataItem groupItem = ds.getResultItems().get(0);
			groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			groupItem.setResultSetID("GROUP1");
				
			// replace item2 with AGGREGATE
			DataItem countItem = ds.getResultItems().get(1);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			
    	    Function countFunction = informationMap.getServerProperties().getFunctionByNameID(FunctionNameID.COUNT);
    	    countItem.setAggregationType(countFunction);
			countItem.setResultSetID("COUNT1");
		}
		else
		{	// need a unique category per variable included in the measure selection
			// build an INNER measure DI
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

	    	DataItem innerMeasureItem = ds.newDataItem();
	    	innerMeasureItem.setExpression(groupExpr);
	    	innerMeasureItem.setResultSetID("INNER_MEASURE");
			innerMeasureItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			innerMeasureItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
	    	ds.addBusinessItem(innerMeasureItem);
	    	ds.addResultItem(innerMeasureItem, Role.COLUMN);
			
	    	// need to go through each unique
	    	for (Iterator<DataPatternVar> iter=outVarsList.iterator(); iter.hasNext(); )
	    	{
		    	DataPatternVar dpVar = iter.next();
		    	String keyId = dpVar.getId();
				
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
				DataItem keyDataItem = IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN,
															 false, null);
				keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
				keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
	    	}
		    	
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());

			// to handle long/multiple keys the selection needs wrapping
			ds = MAInformationMap.wrapDataSourceFromSelection(
									   ds, ds.getID(), true, true, informationMap, IntelligentQueryMetadataServiceFactory.newService(), 
									   getSessionContext(),
									   null);
		}
		
		return ds;
	}	

	/**
	 * @param isSingleKey does it need to create a unique group 1/2/3...
	 * @param distinct count distinct values or not
	 * @throws ApplicationException
	 * @throws MetadataException
	 */
	DataSelection groupCountDataItems(InformationMap informationMap,
													  DataSelection ds,
													  String groupStr, 
													  DataItem groupingDataItem, 
													  DataItem idDataItem, 
													  String dataItemID_CustomerID,
													  List<DataPatternVar> outVarsList,
													  boolean isSingleKey,
													  boolean distinct) throws ApplicationException, MetadataException
	{	// add the count part to the distribution code
		// measure used as grouping item
		if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
			return groupCountDataItemsForMeasure(informationMap, ds, groupStr, groupingDataItem, idDataItem, 
												 outVarsList, isSingleKey);
		
		// With distinct set the count reads "count(distinct <<id>>)", so each customer is counted
		// once per group.
		String distinctStr = (distinct) ? "distinct " : "";
		
		if (isSingleKey)
		{	// the number of unique groups is required so the number of occurrences excluding the masking
			// function can be determined
			// this should be simple jus 1 key ID
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

			RootDataItem groupCategoryItem = ds.newDataItem();
			groupCategoryItem.setExpression(groupExpr);
			groupCategoryItem.setResultSetID("GROUP1");
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			groupCategoryItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			ds.addBusinessItem(groupCategoryItem);
			ds.addResultItem(groupCategoryItem, Role.COLUMN);
			
			ExpressionInterface countExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
					"count(" + distinctStr + "<<" + dataItemID_CustomerID + ">>)",
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			
			RootDataItem countItem = ds.newDataItem();
			countItem.setExpression(countExpr);
			countItem.setResultSetID("COUNT1");
			countItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			ds.addBusinessItem(countItem);
			ds.addResultItem(countItem, Role.COLUMN);
			
			// push join on the COUNT
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());
		}
		else
		{	// need a unique category per variable included in the measure selection
			// group 1 is used to hold the DI group expression
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

	    	RootDataItem groupCategoryItem = ds.newDataItem();
	    	groupCategoryItem.setExpression(groupExpr);
	    	groupCategoryItem.setResultSetID("GROUP1");
	    	groupCategoryItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
			groupCategoryItem.setUsage(DataItemActionType.USAGE_DETAIL);
	    	ds.addBusinessItem(groupCategoryItem);
	    	ds.addResultItem(groupCategoryItem, Role.COLUMN);
			
	    	// need to go through each unique
	    	for (Iterator<DataPatternVar> iter=outVarsList.iterator(); iter.hasNext(); )
	    	{
		    	DataPatternVar dpVar = iter.next();
		    	String keyId = dpVar.getId();
				
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
				IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
	    	}

			// push join on the key ID
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());

			// wrap the selection so each unique value can be counted
			ds = MAInformationMap.wrapDataSourceFromSelection(
									   ds, ds.getID(), true, true, informationMap, IntelligentQueryMetadataServiceFactory.newService(), 
									   getSessionContext(),
									   null);
		}
		
		return ds;
	}
	
	/**
	 * Builds the data item reference, wrapped in the date function (and datepart for timestamps) if needed.
	 */
	private static String createDItemString(String dataItemID, String dateType, boolean isDateFunc, boolean isTS)
	{
		// For dateType "month" this gives "month(<<X>>)", or "month(datepart(<<X>>))" for a
		// timestamp. With no date function it is just "<<X>>".
		return ((isDateFunc) ? (dateType + "(") : "")
		+ ((isDateFunc && isTS) ? "datepart(" : "") 
		+ "<<" + dataItemID + ">>" 
		+ ((isDateFunc && isTS) ? ")" : "")
		+ ((isDateFunc) ? ")" : "");
	}

	/**
	 * Builds the order by items from the sort data list.
	 */
	
	@Nonnull private List<DataItem> getSortOrderList(InformationMap informationMap, DataSelection ds,
										List<DataItem> dil, boolean createDataItemRef)
					throws ApplicationException, MetadataException
	{
		DataItem dataItem;
		
		ArrayList<DataItem> orderList = new ArrayList<DataItem>();
		
		if (getSortDataList() == null)
		{
			// No sort data gives an empty list, never null.
			return orderList;
		}
		
		HashMap<String, DataItem> dataItemMap = new HashMap<String, DataItem>();
		
		for (DataItem di : dil)
		{
			dataItemMap.put(di.getID(), di);
		}
		
		SortData sortData;
		DataItemActionType dir;
		for (Iterator<SortData> sortIter = getSortDataList().iterator(); sortIter.hasNext(); )
		{
			sortData = sortIter.next();
			
			// Order 1 sorts ascending and 2 descending. Any other value adds the item with no sort
			// direction.
			switch (sortData.getOrder())
			{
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
			dataItem = dataItemMap.get(dpVar.getId());
			
			// A sort variable that is not among the given data items can still be found through
			// the variable its filter uses.
			if (dataItem == null)
			{
				if (dpVar.isFilterItem())
				{	// get the name of DataItem used
					String var = dpVar.getVarUsedWithFilter();
					if (var != null)
						dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
				}
			}

			if (createDataItemRef)
			{
				DataItem dataItemRef = IQueryUtil.createBusinessItem(ds, dataItem, Role.HIDDEN, false, null);
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
			else
			{
				ds = DataSelectionFactory.newDataSelection(informationMap);
				DataItem dataItemRef = ds.newDataItemReference(dataItem);
				ds.addBusinessItem(dataItemRef);
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
		}
		
		return orderList;
	}
	
	/**
	 * Wraps the DS in a create table DS if needed and sets a pre-processing data step
	 * that sets the today macro variables.
	 * @param ds
	 * @throws MetadataException
	 */
	private DataSelection createTodayMacroDS(DataSelection ds) throws MetadataException, ApplicationException
	{
		// Nothing is changed unless at least one today macro variable was recorded.
		if (_macroVarsMap.size() > 0)
		{
			// if already a CT DS, dont add another one
			if (!(ds instanceof CreateTableDataSelection))
			{
				ds = IQueryUtil.createHoldingTable(ds, getInformationMap(),  generateTempMember(ds), 
																					 ds.getID(), false);
			}

			// now set the pre SQL command
			// data _null_;
			// call symputx("name", value);
			// run;
			StringBuffer buf = new StringBuffer();
			
			buf.append("data _null_;\n");
			
			// Each entry becomes a line such as: call symputx("name", value);. The value is
			// written unquoted, so it is evaluated as a data step expression. The lines follow
			// HashMap order, which is not fixed.
			for (Map.Entry<String,String> entry : _macroVarsMap.entrySet())
			{
				String name = entry.getKey();
				String value = entry.getValue();
			
				buf.append("\tcall symputx(\"");
				buf.append(name);
				buf.append("\", ");
				buf.append(value);
				buf.append(");\n");
			}
			
			buf.append("run;\n");
			
			if (ds instanceof CreateTableDataSelection)	{
				CreateTableDataSelection tableDS = (CreateTableDataSelection)ds;
				tableDS.setPreProcessingCommand(buf.toString());			
			}
		}
		
		return ds;								
	}

    /**
     * Builds the selection for the first item in keySet, applies the active filter or table set,
     * and adds grouping and today-macro handling when values are selected.
     */
    DataSelection createDataSelection(InformationMap informationMap, Set keySet, String modelID, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) 
            throws ApplicationException, MetadataException{
        DataItem groupingDataItem=null;
        DataItem idDataItem=null;
        DataSelection ds=null;
        String dataItemID_CustomerID = "";
        String dataItemID = "", filterName = "";
        boolean isSingleKey = false;
        List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList( getSid(), subjectId);
        // A missing list or one with at most one output variable means a single key.
        if( outVarsList==null || outVarsList.size()<= 1){
            isSingleKey = true;
        }

        DataItem fItem = null;
        FilterItem filterItem = null;
        if (_filter != null && _filter.getVariable() != null) {
            filterName = _filter.getVariable().getId(); 
        }

        if(informationMap != null) {
            // The selection is created and the map's items are read while holding the map's lock.
            synchronized(informationMap) {
                ds = DataSelectionFactory.newDataSelection(informationMap);
                ds.setID(modelID);

                // Only the first output variable identifies the customer
                for(Iterator iterator = outVarsList.iterator(); iterator.hasNext();){
                    DataPatternVar dpv = (DataPatternVar)iterator.next();
                    dataItemID_CustomerID = dpv.getId();
                    idDataItem = IQueryUtil.getDataItemByName(informationMap, dataItemID_CustomerID, true);
                    break;
                }

                boolean found = false;

                List<DataItem> dataItems = informationMap.getObjects(false, DataItem.class);
                // The scan stops at the first item whose ID is in keySet. If none matches,
                // groupingDataItem and dataItemID are left on the last item scanned, unless the
                // filter branch below replaces them.
                for (DataItem dataItem : dataItems) {
                    groupingDataItem = dataItem;
                    dataItemID = dataItem.getID(); 
                    if (keySet.contains(dataItemID)) {
                        found = true;
                        // fItem is set only when the matched key item is also the filter variable,
                        // compared case-insensitively.
                        if (dataItemID.equalsIgnoreCase(filterName)) {
                            fItem = dataItem;   
                        }
                        break;
                    }
                }
                /*
                 * Are we dealing with a Filtered Issue?
                 */
                if (!found && dpVar.isFilterItem()) {
                    filterItem = IQueryUtil.getFilterItemByName(informationMap, dpVar.getId(), true);
                    String var = dpVar.getVarUsedWithFilter();
                    if (var != null) {
                        DataItem dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
                        if (dataItem != null) {	
                            dataItemID = dataItem.getID();
                            groupingDataItem = dataItem;
                        }
                    }
                }
            }
        }

        // The data pattern filter takes precedence over the table set. The filter item is added
        // only when a list was built; if createFilterList returns null, no filters are set and the
        // filter item is not used.
        if (_filter != null || getTableSet() != null) {
            // Each build starts with no optimizer.
            _optimizer = null;

            List<FilterItem> filterList =null;
            if (_filter != null) {
                filterList = _filter.getIQFilter().createFilterList(informationMap, ds, fItem, _optimizer, !isSameTable());
            } else {
                filterList = getTableSet().createFilterList(informationMap, ds, _optimizer);
            }
            if (filterList != null) {
                if (filterItem != null) {
                    filterList.add(filterItem);
                }
                ds.setFilters(filterList);
            }
        } else {
            if (filterItem != null) {
                ds.setFilters(Collections.singletonList(filterItem));
            }
        }

        // Grouping is added only when at least one value is selected. With no values the plain
        // filtered selection is returned.
        if (selectedValues != null && selectedValues.size() > 0) {
        	String groupStr=null;
        	
            // Aggregated items are grouped by their own ID
            if(groupingDataItem != null &&  groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                groupStr = getGroupExpression(selectedValues, dateType, dpVar, groupingDataItem.getID());
            } else {
            	groupStr = getGroupExpression(selectedValues, dateType, dpVar, dataItemID);
            }

            ds = groupCountDataItems(informationMap, ds, groupStr, groupingDataItem, idDataItem, dataItemID_CustomerID, outVarsList, isSingleKey, !IQueryUtil.isSameSubjectTable(getSid(), getSubjectId(), dpVar));
            ds = createTodayMacroDS(ds);
        }

        return ds;
    }

    /**
     * The map is built once and cached in _infoMap, either taken from the pooled context or loaded
     * from the session's map URL.
     */
    public InformationMap getInformationMap() throws ApplicationException {
        try{
            if(_infoMap == null) {
                StopWatch watch = new StopWatch();
                watch.start();
                // The pooled context is looked up from the session only while none is cached. Once
                // found, every later call uses the pool.
                if (null == _infoMapContext && null != getMASession()) {
                    _infoMapContext = (InformationMapContextInterface)getMASession().getAttribute("SYNC_EXECUTION_CONTEXT");
                }
                if(null == _infoMapContext) {
                    String infoMapURL = getMASession().getInformationMapURL();
                    _infoMap = getInformationMap(infoMapURL);
                    watch.stop();
                    getLog().info("Acquired Individual Information Map in: " + watch.toString());

                    // CIInformationMapContext handles all changes to the infomap, so
                    //  be sure to use this context
                    MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
                    CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
                    // The listener is registered only when the map has no context yet, so a map
                    // never gets two contexts listening to it.
                    if (null == context) {
                        context = new CIInformationMapContext(_sid, _infoMap, infoMapURL);
                        _infoMap.addListener(context);
                    }
                    // The filtering runs only when a filtered-items map exists and the session has
                    // an MAInformationMap.
                    if (hasFilteredItemsMap() && null != maInfoMap) {
                        context.filterToSelectedItems(getSupplementalItems(), maInfoMap.getFilteredItems(getSid()));
                    }
                    if (this.needSyncCalculatedItems && maInfoMap!=null) {
                        //Sync calculated items to _infoMap
                        maInfoMap.syncUpCalculatedItems(getSid(), _infoMap);
                    }
                } else { //From pool
                    _infoMap = _infoMapContext.acquireInformationMap(this, this.needSyncCalculatedItems);
                    watch.stop();
                    getLog().info("Time taken acquiring pooled information map "+Integer.toHexString(_infoMap.hashCode())+": " + watch.toString());
                }
            }

            return _infoMap;
        }
        catch(RemoteException e){
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught RemoteException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException(e);
        }
    }

    /**
     * A null URL yields a null map, and getLogicalServer returns null when it sees one.
     */
    public InformationMap getInformationMap(String mapUrl) throws ApplicationException {
        if (null == mapUrl) {
            return null;
        }
        try {
            return IQueryUtil.getInformationMap(getMASession().getSessionId(), null, mapUrl);
        } catch (ApplicationException e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught MetadataException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw e;
        }
    }

    public void setOwnInstanceForImap(boolean ownInstanceForImap) throws ApplicationException {
    }

    public TableDataDO executeGetData() {
        return _data;
    }

    public void setGetDataAsync(boolean isGetDataAsync) {
        _isGetDataAsync = isGetDataAsync;
    }

    public List<SortData> getSortDataList() {
        return _sortDataList;
    }

    public void setSortDataList(List<SortData> sortDataList)	throws ApplicationException {
        _sortDataList = sortDataList;
    }

    public static QueryConnector getQueryConnector() throws ApplicationException {
        return IQueryUtil.getQueryConnector();        
    }

    /**
     * The logical server is resolved in this order: the map's first data source, then the first
     * workspace server in the repository, then the table of the selection's first result column.
     * The first non-null result wins.
     */
    private LogicalServerInterface getLogicalServer(DataSelection ds) throws MetadataException, ApplicationException {
        // Get logical server
        LogicalServerInterface logicalServer = null;

        // Try to acquire the logical server from the information map first.
        try {
            InformationMap im = getInformationMap();
        	if(null == im) {
        		return null;
        	}
        	
            // No DataSourceTable (get(0) on an empty list) or a server of another type throws
            // here. The catch below logs it and falls through to the metadata server lookup.
            DataSourceTable dataSource = (DataSourceTable) im.getObjects(true, DataSourceTable.class).get(0);
            logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
        } catch(Exception e) {
            //Failed to get logical server from infomap
            getLog().error("Unable to acquire logical server from InfoMap:", e);
        }

        if (null == logicalServer) {
            List serverTypes = new ArrayList();
            serverTypes.add(SASWorkspaceServer.class);
            IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
            
            String reposName = DataPatternManager.getInstance().getRepositoryName(getSid());
            List servers = iqService.getSoftwareServers(getSessionContext(), reposName, serverTypes);
            if (!servers.isEmpty()) {
                SoftwareServer server = (SoftwareServer)servers.get(0);
                logicalServer = server.getLogicalServerInterface();
            }
        }
        // This last fallback is outside any try. If the selection has no result items, get(0)
        // throws, and the exception propagates to the caller.
        if (logicalServer==null && null != ds) {
            List<DataItem> dataItems = ds.getResultItems();
            DataItem firstItem = dataItems.get(0);
            List<QualifiedColumn> cols = firstItem.getResources(QualifiedColumn.class, 65535);
            if (!cols.isEmpty()) {
                Column firstColumn = (Column)cols.get(0);
                Table table = firstColumn.getOwningTable();
                DataSourceTable dataSource = (DataSourceTable)table;
                logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
            }
        }

        // Reading the name is a remote call. A failure is only logged, so logging never stops the
        // server from being returned.
        try {
            getLog().info("Retrieved logical server: " + (null == logicalServer ? "null" : logicalServer.getName()));
        } catch (RemoteException e) {
            getLog().error("Failed to log logical server name: " + e);
        }
        return logicalServer;
    }

    void setIWorkspaceOn(StoredProcessInterface sp) throws ApplicationException {
        if (null == sp) {
            return;
        }
        // The sync flag is switched off only while the workspace is acquired, and the finally
        // block restores it even if acquisition fails. It only matters when the information map is
        // not cached yet, because getInformationMap reads the flag just on its first, map-creating
        // call.
        boolean preNeedSyncCalculatedItems = needSyncCalculatedItems;
        try {
            needSyncCalculatedItems = false;
        	sp.setIWorkspace(getIWorkspace(null));
        } finally {
        	needSyncCalculatedItems = preNeedSyncCalculatedItems;
        }
    }

    /**
     * A null selection is replaced by an empty one built on the information map. Any failure,
     * including one from getLogicalServer, is rethrown as an ApplicationException.
     */
    private IWorkspace getIWorkspace(DataSelection ds) throws ApplicationException {
        IWorkspace iWorkspace = null;
        try {
            if (null == ds) {
                ds = DataSelectionFactory.newDataSelection(getInformationMap());
            }

            LogicalServerInterface server = getLogicalServer(ds);

            // Acquire a workspace connection from the recycler
            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);

            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getSessionContext());
            ConnectionInterface connection = connRecycler.getConnection(ds, server, retrievalPolicy);
            org.omg.CORBA.Object obj = connection.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);

            // The connection is kept so the status query in submit(ds, pgm, statusFileName) runs
            // on the same connection the program was submitted on.
            _connectionSave = connection;
        }
        catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getIWorkspace, Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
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
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("In MAIQService:getILanguageService:", e);
        }
        return iLanguageService;
    }

    public void initializePlatformWorkaround() throws ApplicationException {
        try {
            MASessionInterface mas = getMASession();
            if(null == mas) {
                return;
            }
            if(null != mas.getInformationMapURL()) {
                // Every caller in the session gets the same lock object under this class name. The
                // provider turns a missing value into a fresh Object and keeps an existing one, so
                // the first caller creates the lock and later callers reuse it.
                Object syncObject = mas.getAttributeWithProvider(MAIQService.class.getName(), new AttributeValueProviderInterface() {
                    // Value is tweaked to be something
                    //   non-null as an indicator that
                    //   the workaround has been executed.
                    @Override
                    public Object checkAttributeValue(Object originalValue) {
                        return null==originalValue ? new Object() :originalValue;
                    }
                });
                // Logical server resolution for one session runs one caller at a time. With a null
                // selection the fallback that reads the first result item is skipped.
                synchronized(syncObject) {
                    // Resolve the logical server while holding the session-wide lock
                    getLogicalServer(null);
                }
            }
        } catch (ApplicationException e) {
            throw e;
        } catch (Throwable t) {
            throw new ApplicationException(t);
        }
    }

    /**
     * The temporary selection is removed only after the submit succeeds.
     */
    @Override
    public void submit(String pgm) throws ApplicationException {
        try {
            DataSelection ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), "submit", !isSameTable());
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            IQueryUtil.removeDS(getInformationMap(), ds);
        } catch (Exception e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        }
    }

    /**
     * Failures are retried once. A failed lookup of the language service is repeated, while a
     * failed Submit reuses the same service. The inner submit also retries, so one call can issue
     * up to four Submit requests before it throws.
     */
    private void submit(DataSelection ds, String pgm) throws ApplicationException {
        ILanguageService iLanguageService = null;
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
                    getLog().dumpStack(e1,"warn");
                }
                if (iLanguageService == null) {
                    iLanguageService = getILanguageService(ds);
                }
                submit(iLanguageService, pgm);
            } catch (Exception e) {
                if(getLog().isErrorEnabled()){
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("on Submit via language service - Caught Exception: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & throw applicationException");
                    getLog().error(errMess);
                    getLog().dumpStack(e,"error");
                }
                throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
            }
        }
    }

    private boolean submit(DataSelection ds, String pgm, String statusFileName) throws ApplicationException    {
        boolean rc = true;
        try {
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            if (statusFileName != null) {
                String sql = "select * from " + statusFileName;
                MASql maSql = new MASql( getSid(), sql, null);
                maSql.setConnection(_connectionSave);               
                ResultSet rs = null;
                try {
                    rs = maSql.run();
                } catch (Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage());
                        stb.append(" running SQL MAQuery, backing off and trying again.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1,"warn");
                    }
                    rs = maSql.run();
                }
            
                // Only the first column of the first row is read and trimmed. A null value there
                // throws and is wrapped as an ApplicationException.
                if (rs.next()) {
                    _dbtmplib = rs.getString(1).trim();
                }
                maSql.close(rs);
                // The field is cleared without closing, so the finally block closes the connection
                // only when the status read did not get this far.
                _connectionSave = null;
                // A non-empty name gets a trailing semicolon, for example "  TMPLIB " becomes
                // "TMPLIB;". An empty or missing value makes the method return false.
                if (_dbtmplib != null && _dbtmplib.length() > 0) {
                    _dbtmplib = _dbtmplib + ";";
                    rc = true;
                } else {
                    rc = false;
                }
            }
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        } finally {
            // This runs on every path, including failures. When no status file is given, this is
            // where the saved connection gets closed after the submit.
            if(_connectionSave != null) {
                _connectionSave.close();
                _connectionSave = null;
            }
        }
        return rc;
    }

    /**
     * A null language service submits nothing and logs nothing. A second failure of Submit goes to
     * the outer catch and becomes an ApplicationException.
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
                        getLog().dumpStack(e1,"warn");
                    }
                    iLanguageService.Submit(pgm);
                }

                StringBuffer buf = new StringBuffer();
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();
                // Integer.MAX_VALUE requests every pending log line in a single call.
                iLanguageService.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
                String[] logLines = logHldr.value;
                buf.append("---------LOG---------\n");
                for (String logLine : logLines) {
                    // Log lines may contain passwords, so mask them.
                    buf.append(CIStringHelper.hidePasswords(logLine));
                    buf.append("\n");
                }

                // Flush the listing output as well
                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder listHldr = new StringSeqHolder();
                iLanguageService.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
                String[] listLines = listHldr.value;
                // The OUTPUT section is written only when the program produced listing lines.
                if (listLines.length > 0) {
                    buf.append("---------OUTPUT---------\n");
                    for (String listLine : listLines) {
                        buf.append(listLine);
                        buf.append("\n");
                    }
                }
                getLog().info(buf.toString());
            }
        }
        catch(Exception e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException(e.getMessage(), e);
        }
    }

	/**
	 * Get a preprocessed data selection containing both the variables and the
	 * filter
	 * 
	 * @param modelID
	 *            to use in creating the data selection
	 * @return the data selection
	 * @throws ApplicationException
	 */
	public DataSelection getDataSelection(String modelID)
			throws ApplicationException {
		try {
			InformationMap informationMap = getInformationMap();

			// The LinkedHashSet keeps the order columns are added and drops repeated ids.
			Set columnMap = new LinkedHashSet();

			// With no output variables given, the subject's defaults are used and stored. Later
			// calls then take the other branch with the same list.
			if (getOutputVarsList() == null) {
				// An explicit subject id takes priority over the filter's.
				String subjectId = (_subjectId != null) ? _subjectId
						: (_filter == null ? null : _filter.getSubjectId());
				List<DataPatternVar> outVarsList = new ArrayList(
						DataPatternManager.getInstance()
								.getOutputVariableList(getSid(), subjectId));
				for (DataPatternVar dpVar : outVarsList) {
					columnMap.add(dpVar.getId());
				}
				setOutputVarsList(outVarsList);
			} else {
				Map keyMap = new HashMap();
				// When preserving rows, ensure the subject's output variables
				// are always first
				if (isPreserveRows() && !isReporting()) {
					List<DataPatternVar> outVarsList = DataPatternManager
							.getInstance().getOutputVariableList(getSid(),
									getSubjectId());
					for (DataPatternVar dpVar : outVarsList) {
						columnMap.add(dpVar.getId());
						keyMap.put(dpVar.getId(), dpVar);
					}
				}
				for (DataPatternVar dpVar : getOutputVarsList()) {
					String id = dpVar.getId();
					// When preserving rows and not reporting, the subject's variables were already
					// added first. Selected variables that repeat them are skipped so they keep
					// their leading position.
					if (isPreserveRows()) {
						if (!keyMap.containsKey(id)) {
							columnMap.add(id);
						}
					} else {
						columnMap.add(id);
					}
				}
			}

			// Avoid use of Distinct with single nominal character
			// data item in last AND predicate of filter
			boolean setDataSelectionDistinctDirect = isFilterValuesSingleNominalChar();

			DataSelection ds = createDataSelection(informationMap, columnMap,
					modelID, false, setDataSelectionDistinctDirect);
			return ds;
		} catch (Exception e) { 
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
				getLog().error(errMess);
				getLog().dumpStack(e, "error"); //$NON-NLS-1$
			}
			throw new ApplicationException(
					"In MAIQService:getDataSelection:" + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Return whether the filter, or its last child when the root is a logic
	 * node, compares against a single nominal character data item
	 * 
	 * @return whether the filter ends with a single nominal character data
	 *         item
	 */
	private boolean isFilterValuesSingleNominalChar() {
		boolean match = false;
		if (_filter != null) {
			SQLExpressionDO sqlExpressionDO = _filter.getSQLExpression();
			if (sqlExpressionDO != null) {
				AbstractNodeDO abstractRootNode = sqlExpressionDO.getRootNode();

				FilterNodeDO filterNodeToTest = null;

				if (abstractRootNode instanceof FilterNodeDO) {
					filterNodeToTest = (FilterNodeDO) abstractRootNode;
				} else if (abstractRootNode instanceof LogicNodeDO) {
					LogicNodeDO logicNode = (LogicNodeDO) abstractRootNode;
					List<AbstractNodeDO> children = logicNode.getChildren();

					if (children != null && children.size() > 0) {
						AbstractNodeDO lastChild = children
								.get(children.size() - 1);
						if (lastChild instanceof FilterNodeDO) {
							filterNodeToTest = (FilterNodeDO) lastChild;
						}
					}
				}

				if (filterNodeToTest != null) {
					List<Object> values = filterNodeToTest.getValues();
					// Exactly one value is required. Lists with more or fewer values never match.
					if (values != null && values.size() == 1) {
						Object value = values.get(0);
						if (value instanceof VarInfoBriefDO) {
							VarInfoBriefDO varInfoBriefDO = (VarInfoBriefDO) value;
							String varType = varInfoBriefDO.getVarType();
							String source = varInfoBriefDO.getSource();
							String level = varInfoBriefDO.getLevel();

							if ("Nominal".equals(level) && "Char".equals(varType)
									&& "DataItem".equals(source)) {
								match = true;
							}
						}
					}
				}

				// Logging is wrapped so that a logging failure cannot change the result.
				try {
					if (match) {
						getLog().debug(
								"filter ends with a single nominal character data item"); //$NON-NLS-1$
					} else {
						getLog().debug(
								"filter does not end with a single nominal character data item"); //$NON-NLS-1$
					}
				} catch (Throwable t) {
					int i = 1;
				}
			}
		}
		return match;
	}

	/**
	 * @return true if there is a filter which contains holding tables
	 */
	boolean filterHasHT() {
		try {
			List htNames = new ArrayList();
			enumerateAllMemberNamesInto(htNames, true);
			return !htNames.isEmpty();
		} catch (ApplicationException e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
				getLog().error(errMess);
				getLog().dumpStack(e, "error"); //$NON-NLS-1$
			}
			// Errors while listing tables are logged and reported as no holding tables.
			return false;
		}
	}

	/**
	 * @return true if we expect the query to use one or more holding tables and
	 *         upload performance improvement is enabled.
	 */
	boolean isUploadHT() {
		return isUploadHT(false);
	}

	/**
	 * @param isDistinctCounts
	 *            if true, a fast path query does not rule out the upload
	 * 
	 * @return true if we expect the query to use one or more holding tables and
	 *         upload performance improvement is enabled.
	 */
	boolean isUploadHT(boolean isDistinctCounts) {
		try {
			boolean isUploadHTEnv = DataPatternManager.getInstance()
					.getEnvDataPerformanceOption(getSid(), 2);

			if (!isUploadHTEnv) {
				return false;
			}

			String libStmt = getLibStmt();
			String engine = getEngine();

			// no upload of HTs for the BASE and SASSPDS engines
			if (libStmt == null || engine == null
					|| engine.equalsIgnoreCase("BASE") //$NON-NLS-1$
					|| engine.equalsIgnoreCase("SASSPDS")) { //$NON-NLS-1$
				return false;
			}

			if (_uploadHTNames == null) {
				fillUploadHTNames();
			}
			// When isDistinctCounts is true, a fast path query does not rule out the upload.
			if ((!isDistinctCounts && isFastPathQuery()) || _uploadHTNames == null
					|| _uploadHTNames.isEmpty()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// ignore errors, assume not UploadHT if anything goes wrong
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack , return false and continue."); //$NON-NLS-1$
				getLog().warn(errMess);
				getLog().dumpStack(e, "warn"); //$NON-NLS-1$
			}
		}
		return false;
	}

	/**
	 * Indicate whether this query can use fast path option.
	 * 
	 * @return true if using fast path, false if not.
	 */
	public boolean isFastPathQuery() {
		try {
			if (!DataPatternManager.getInstance().getEnvDataPerformanceOption(
					getSid(), 3)) {
				return false;
			}
			if (isMAMap()) {
				return false;
			}
			// A fast path needs either a filter or a table set to drive it.
			if (getFilter() == null && getTableSet() == null) {
				return false;
			}
			// fast path query disqualified if any filter is not a fast path
			// filter.
			if (getFilter() != null && !getFilter().isFastPathQuery()) { 
				return false;
			}
			// widened column filters lead to full query (not fast path).
			if (null != getWidenedColumnFilters()) { 
				return false;
			}
			if (getTableSet() != null && getTableSet().isNotIn()) {
				return false;
			}
			// if output items are specified, compare them to the number expected
			if (getOutputVarsList() != null) { 
				if (null == getSubjectId()) {
					return false;
				}
				List<DataPatternVar> outVarsList = DataPatternManager
						.getInstance().getOutputVariableList(getSid(),
								getSubjectId());
				if (null == outVarsList) {
					return false;
				}
				// if the number of output vars selected != number expected,
				// return false
				if (outVarsList.size() != getOutputVarsList().size()) {
					return false;
				}
				// if some of the ones selected not the same as some of the ones
				// expected, return false.
				if (!getOutputVarsList().containsAll(outVarsList)) {
					return false;
				}
			}
			// return fast path status depending on whether or not there is a
			// refinement filter
			return getRefinementFilter() == null ? true : false; 
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Execute the fast path query, optionally getting the count and the data
	 * 
	 * @param isGetData
	 * @param supportGettingCount
	 * @param ds
	 * @param countStar
	 * @throws ApplicationException
	 */
	private void executeFastPath(boolean isGetData,
			boolean supportGettingCount, DataSelection ds, boolean countStar)
			throws ApplicationException {

		// countStar is not used when reporting or getting data
		if (isReporting() || isGetData || _isGetDataAsync) {
			// A count-star query returns one count row in place of data rows, so it is turned off
			// whenever rows are needed. The count is then taken from the number of rows returned.
			countStar = false;
		}
		MADataPatternBaseInterface filter = getFilter() != null ? getFilter()
				: getTableSet();
		FastPathQuery fastQuery = new FastPathQuery(getSid(), getSubjectId(),
				filter, getMember());

		if (needAssign()) {
			fastQuery.setMatablesLibname(getMATablesLibname());
		}

		try {
			_sql = fastQuery
					.generateQuery(isGetData, countStar, supportGettingCount);
		} catch (Exception e1) {
			if (getLog().isWarnEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Exception ");
				stb.append(e1.getMessage());
				stb.append(" executing fastpath MAQuery, backing off and trying 1 more time (after dumping stack)."); //$NON-NLS-1$
				getLog().warn(stb);
				getLog().dumpStack(e1, "warn"); //$NON-NLS-1$
			}
			
			// Second and last attempt. A failure here is not caught in this method.
			_sql = fastQuery.generateQuery(isGetData, countStar,
					supportGettingCount);
		}

		// In generation-only mode _sql holds the query and nothing is submitted or counted.
		if (isSqlGenerationOnly()) { // if SQL Generation only, we are done
			return;
		}

		getSqlLog().info(
				MAUtil.formatSqlLog(_sql, "MAIQService.executeFastPath()", //$NON-NLS-1$
						getUserId()));

		getLog().debug("Starting to execute query."); //$NON-NLS-1$
		startTimer();
		submit(ds, _sql);
		stopTimer("\nTime taken executing query : "); //$NON-NLS-1$

		// The count SQL is run when a count or data is wanted, because both are read from its
		// result set.
		if (supportGettingCount || isGetData || _isGetDataAsync) {

			String sql = fastQuery.getSqlForCount();

			ResultSet rs = null;
			try {

				MASql maSql = null;
				try {
					maSql = new MASql(getSid(), sql, null);
					maSql.setConnection(_connectionSave);
					rs = maSql.run();
				} catch (Exception e2) {
					if (getLog().isWarnEnabled()) {
						StringBuffer stb = new StringBuffer();
						stb.append("Exception "); //$NON-NLS-1$
						stb.append(e2.getMessage());
						stb.append(" getting/executiong count sql, back off & try one more time after dumping stack."); //$NON-NLS-1$
						getLog().warn(stb);
						getLog().dumpStack(e2, "warn"); //$NON-NLS-1$
					}
					// Retry once on a fresh connection, reusing the MASql if it was built. A
					// second failure is caught below and rethrown as ApplicationException.
					closeConnection();
					if (maSql == null) {
						maSql = new MASql(getSid(), sql, null);
					}
					maSql.setConnection(_connectionSave);
					rs = maSql.run();
				}

				try {
				if (supportGettingCount) {
					getLog().debug("Starting to get count."); //$NON-NLS-1$
					startTimer();
					if (countStar) {
						// With countStar the query returns the count in the first column of its
						// first row. If no row comes back, _count keeps its earlier value, which
						// starts at -1.
						if (rs.next()) {
							_count = rs.getLong(1);
						}
					} else {
						// The count comes from the row count. The cursor jumps to the last row,
						// and getRow then gives the number of rows, so this needs a scrollable
						// result set. An empty result gives 0. beforeFirst must follow, because
						// TableDataDO below reads the same result set from its first row.
						rs.setFetchSize(1);// Configure fetchSize to fetch only
											// one row from the DB.
						rs.absolute(-1); // Move cursor to last row.
						_count = rs.getRow(); // Return the current row
												// number, which will be last
												// row number in the result set.
						rs.beforeFirst();// Move cursor back to beginning.
					}
					stopTimer("\nTime taken getting count : "); //$NON-NLS-1$
					getLog().info("\nMAIQService:executeFastPath: count is " + _count); //$NON-NLS-1$

				}

				if (isGetData || _isGetDataAsync) { 
					EnvironmentDataDO env = getEnvironmentDataDO(getSid());
					// This reads from the first row only because the count step above rewound the
					// cursor.
					_data = new TableDataDO(rs, env.getMaximumRowCountForReport());
				}

				} finally {
					maSql.close(rs);
				}
				// The saved connection is cleared so a later query does not reuse one whose result
				// set has been closed.
				_connectionSave = null;

			} catch (SQLException e) {
				if (getLog().isErrorEnabled()) {
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Caught SQLException: "); //$NON-NLS-1$
					errMess.append(e.getMessage());
					errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
					getLog().error(errMess);
					getLog().dumpStack(e, "error"); //$NON-NLS-1$
				}
				throw new ApplicationException("MAIQService:executeFastPath: ", //$NON-NLS-1$
						e);
			} catch (Exception e) {
				if (getLog().isErrorEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Caught an Exception, dumping stack & throwing exception"); //$NON-NLS-1$
					getLog().error(stb);
					getLog().dumpStack(e, "error"); //$NON-NLS-1$
				}
				throw new ApplicationException(
						"MAIQService:executeFastPath: ", e); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Fills the _uploadHTNames member with all those holding tables which are
	 * found in the current query, so they can be uploaded
	 * 
	 * @throws ApplicationException
	 */
	void fillUploadHTNames() throws ApplicationException { 

		// The list is always replaced, never appended to, so repeated calls do not pile up
		// duplicates.
		_uploadHTNames = new ArrayList();

		// do enumerateSubjectIdForQuery to fix filter
		if (getFilter() != null) {
			// The filter is adjusted for the subject first, so the holding tables found match the
			// query that will run.
			getFilter().enumerateSubjectIdForQuery(getSubjectId());
		}
		enumerateAllMemberNamesInto(_uploadHTNames, true); 

	}

	/**
	 * Adds the member names found in the filter, the subject refinement
	 * filters, the replacement item tables, the table set and the refinement
	 * filter to the list given.
	 * 
	 * @param list
	 * @param forUpload force SAS conversion of names for upload
	 * @throws ApplicationException
	 */
	private void enumerateAllMemberNamesInto(List list, boolean forUpload)
			throws ApplicationException {
		this.enumerateMemberNamesOf(getFilter(), list, forUpload); 
		this.enumerateMemberNamesOf(getSubjectRefinementFilters(), list,
				forUpload);
		this.enumerateMemberNamesOf(getReplacementItemTables(), list,
				forUpload);
		this.enumerateMemberNamesOf(getTableSet(), list, forUpload);
		this.enumerateMemberNamesOf(getRefinementFilter(), list, forUpload); 

	}

	/**
	 * Extract HoldingTableData from the object given into the list, according
	 * to its type
	 * 
	 * @param o
	 * @param dest
	 * @param forUpload force SAS conversion of names for upload
	 * @throws ApplicationException
	 */
	private void enumerateMemberNamesOf(Object o, List dest, boolean forUpload)
			throws ApplicationException { 
		if (null == o) {
			return;
		}
		// Table sets are read through an SQLTableSet wrapper so nested physical tables are found
		// too.
		if (o instanceof MATableSet) { 
			SQLTableSet tempTableSet = new SQLTableSet((MATableSet) o);
			SQLExpressionDOCore.addAllNestedPhysTables(tempTableSet, getSid(),
					dest, true, forUpload);
		} else if (o instanceof DataPatternFilter) { 
			((DataPatternFilter) o).enumerateMemberNames(dest, forUpload);
		} else if (o instanceof HashMap) { 
			// Only HashMap values are searched, one level per call. Values of any other type are
			// ignored.
			for (Iterator iter = ((HashMap) o).values().iterator(); iter
					.hasNext();) {
				enumerateMemberNamesOf(iter.next(), dest, forUpload);
			}
		}
	}

	/**
	 * A map containing subjectIds, each of which has a list of hold tables
	 * which contain fields associated with that subjectId
	 * 
	 * @return the holding tables grouped by the fields they contain
	 * @throws ApplicationException
	 */
	Map getMapForHTNamesPerSubjectId() throws ApplicationException { 
		Map htMap = new HashMap();
		// Needs _uploadHTNames to be filled first, because it is not null-checked here.
		for (Iterator it = _uploadHTNames.iterator(); it.hasNext();) {
			HoldingTableData htData = (HoldingTableData) it.next();
			Object uploadItems = htData.getContainedFields();
			// A table with no contained fields is grouped under the current subject. That subject
			// is also written back into the HoldingTableData.
			if (uploadItems == null || uploadItems.equals("sAsSubjectNotDefined")) { //$NON-NLS-1$
				// if no subject is defined for the table, use the current
				// subjectId
				uploadItems = getSubjectId();
				htData.setContainedFields(uploadItems);
			}
			List htNames = (List) htMap.get(uploadItems);
			if (htNames == null) {
				htNames = new ArrayList();
				htMap.put(uploadItems, htNames);
			}
			boolean found = false;
			for (Iterator it2 = htNames.iterator(); it2.hasNext();) {
				HoldingTableData ht = (HoldingTableData) it2.next();
				String htName = ht.getMemberName();
				String uploadTableName = ht.getUploadTableName();
				// Entries are duplicates only when the member name and the upload name both match,
				// ignoring case. An entry with a null upload name never matches, so it is always
				// added.
				if (htName.equalsIgnoreCase(htData.getMemberName())
						&& uploadTableName != null
						&& uploadTableName.equalsIgnoreCase(htData
								.getUploadTableName())) {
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

	/**
	 * Creates the macro calls which upload the holding tables
	 * 
	 * @param option
	 *            the option passed to the upload macro
	 * @return call to a macro which performs the holding table upload
	 * @throws ApplicationException
	 */
	String getUploadProcessStmt(String option) throws ApplicationException {
		// An empty list is built again because the subject id may have changed the filter. This
		// returns an empty string when there is nothing to upload.
		if (_uploadHTNames == null || _uploadHTNames.isEmpty()) {
			fillUploadHTNames(); // We need
			// to get it again. There is a possibility that with SubjectId
			// now we need to fix the filter
			if (_uploadHTNames.isEmpty()) {
				return ""; //$NON-NLS-1$
			}
		}
		Map htMap = getMapForHTNamesPerSubjectId();
		StringBuilder buf = new StringBuilder();

		// The libname and any modified upload options must come before the upload macro calls that
		// use them.
		if (needAssign()) {
			buf.append(getMATablesLibname());
			buf.append('\n');
		}

		if (DataPatternManager.getInstance().isUploadOptionsModified(getSid(),
				getSubjectId(), false)) {
			buf.append(DataPatternManager.getInstance().getUploadOptions(
					getSid(), getSubjectId(), false, false));
			buf.append('\n');
		}

		// One upload macro call per group. HashMap gives no fixed order for the groups.
		for (Iterator keys = htMap.keySet().iterator(); keys.hasNext();) {
			Object subjectItem = keys.next();
			List htNames = (List) htMap.get(subjectItem);
			String htUploadStmt = generateHoldingTableUploadStmt(subjectItem,
					htNames, option);
			buf.append(htUploadStmt);
		}

		return buf.toString();
	}

	/**
	 * Generates the SAS code that uploads the holding tables to the database
	 * 
	 * @param inObject
	 *            Can be a String for an item or filter or a List of items. If a
	 *            String, either a DataPatternVar id, or subjectId
	 * @param htNames
	 *            a list of HoldingTableData objects
	 * @param option
	 *            the option passed to the upload macro
	 * @return the code for upload
	 * @throws ApplicationException
	 */
	private String generateHoldingTableUploadStmt(Object inObject,
			List htNames, String option) throws ApplicationException {
		StringBuffer tableNamesBuf = new StringBuffer();
		StringBuffer uploadTableNamesBuf = new StringBuffer();

		// iterate over the table names
		for (Iterator it = htNames.iterator(); it.hasNext();) {
			HoldingTableData htData = (HoldingTableData) it.next();
			String tableName = htData.getMemberName();
			String uploadTableName = htData.getUploadTableName();
			if (tableNamesBuf.length() > 0) {
				tableNamesBuf.append(" "); //$NON-NLS-1$
			}
			tableNamesBuf.append(tableName);
			if (uploadTableNamesBuf.length() > 0) {
				uploadTableNamesBuf.append(" "); //$NON-NLS-1$
			}
			uploadTableNamesBuf.append(uploadTableName);
		}

		String tableNames = tableNamesBuf.toString();
		String uploadTableNames = uploadTableNamesBuf.toString();

		StringBuffer idVarsBuf = new StringBuffer();
		StringBuffer idFormatsBuf = new StringBuffer();

		List outVarsList = null;

		// derive the outVarsList from inObject
		if (inObject != null) {
			// A String key is either a subject id, which expands to all its output variables, or a
			// single variable id. Ids that do not resolve add nothing to IdVars.
			if (inObject instanceof String) {
				String subjectItemOrId = (String) inObject;
				if (subjectItemOrId.toUpperCase()
						.startsWith("SUBJECT_ID_")) { //$NON-NLS-1$
					if (!subjectItemOrId.equals("sAsSubjectNotDefined")) { // If uploadItems is the default, do nothing. //$NON-NLS-1$
						outVarsList = DataPatternManager.getInstance()
								.getOutputVariableList(getSid(),
										subjectItemOrId);
					}
				} else {
					DataPatternVar dpVar = DataPatternManager.getInstance()
							.getDataPatternVar(getSid(), subjectItemOrId);
					if (null != dpVar) {
						outVarsList = new ArrayList(1);
						outVarsList.add(dpVar);
					}
				}
			} else if (inObject instanceof List) {
				List inList = (List) inObject;
				outVarsList = new ArrayList(inList.size());
				for (Iterator iter = inList.iterator(); iter.hasNext();) {
					DataPatternVar dpVar = DataPatternManager.getInstance()
							.getDataPatternVar(getSid(),
									iter.next().toString());
					if (null != dpVar) {
						outVarsList.add(dpVar);
					}
				}
			}
		}

		// if an outVarsList was specified, add it to the IdVars and Formats
		if (null != outVarsList) {
			for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				if (idVarsBuf.length() > 0) {
					idVarsBuf.append(" "); //$NON-NLS-1$
					idFormatsBuf.append(" "); //$NON-NLS-1$
				}
				idVarsBuf.append(dpVar.getSasName());
				if (dpVar.getSasFormat() == null
						|| dpVar.getSasFormat().trim().length() == 0) {
					// "X" holds the place of a missing format so SasFormats has one entry per
					// IdVars entry. For example, CUST_ID with $12. and HH_ID with no format give
					// IdVars "CUST_ID HH_ID" and SasFormats "$12. X".
					idFormatsBuf.append("X"); //$NON-NLS-1$
				} else {
					idFormatsBuf.append(dpVar.getSasFormat());
				}
			}
		}

		String idVars = idVarsBuf.toString();
		String idFormats = idFormatsBuf.toString();

		// optional campaign code assignment, placed before the macro variables
		String campCdAssignment = StringUtil.nullToEmpty(getAssignCampCd());

		// The placeholder index must match the argument position. {9}, the campaign code
		// assignment, is written first, ahead of the macro variables. Arguments are inserted as
		// text, so a null one would appear as "null".
		return MessageFormat
				.format("options mprint;\n{9}%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n", //$NON-NLS-1$
						getLibStmt(), tableNames, idVars, option, getEngine(),
						getConnectStmt(), uploadTableNames, idFormats,
						getUploadMacroName(), campCdAssignment);
	}


	/**
	 * For the upload of holding tables, performs the common operations
	 * 
	 * @param ds
	 * @param type 1 to upload the holding tables, 2 to drop them
	 * @return Flag indicating whether upload succeeded
	 */
	private boolean uploadProcess(DataSelection ds, int type) throws ApplicationException 
	{
		// Reset first so that every early return, including a null data selection, reports the
		// status of this call.
		_uploadHTStatusOK = false;
		if( null == ds )
		{
			return false;
		}
		
		// Any type other than 1 or 2 is passed on as "UnknownOption:<type>".
		String option = type == 1 ? "UploadTable" : type == 2 ? "DropTable" : "UnknownOption:" + type;
		
		// In SQL-generation-only mode nothing is submitted and success is reported.
		if ( isSqlGenerationOnly() )
		{
			_uploadHTStatusOK = true;
			return _uploadHTStatusOK;
		}
		
		if( !isUseSharedUpload() )
		{
			String stmt = getUploadProcessStmt(option);
			try 
			{
				getLog().debug( "Starting to upload holding tables using the per-task method." );
				startTimer();
				// The DBTMPLIB library reference is passed only when uploading; dropping passes
				// null.
				_uploadHTStatusOK = submit(ds, stmt, type == 1 ? "work.dbtmplib" : null );
				stopTimer( "\nTime taken uploading holding tables : " );
			} 
			catch (Exception e) 
			{
				_uploadHTStatusOK = false;
				if (getLog().isErrorEnabled()) 
				{
					StringBuilder buf = new StringBuilder(4096);
					buf.append("Error: Uploading matable encountered a problem: ");
					buf.append(e.getMessage() );
					buf.append("The submitted statements were:\n" );
					buf.append(stmt );
					buf.append(", Stack trace:" );
					getLog().error(buf.toString(), e);
				}
				stopTimer();
			}
		}
		else
		{
			getLog().debug( "Starting to upload holding tables using the shared method." );
			startTimer();
			try
			{
				getMATableUploadManager().uploadTables( this, this );
				_uploadHTStatusOK = true;
				// Only the shared method records this statement. replaceMATables later sets it as
				// the preprocessing command of the create-table data selection.
				_dbtmplib = getMATableUploadManager().getDBTMPLIBLibnameStatement();
				
				stopTimer( "Time taken uploading/waiting for shared holding tables : " );
			}
			catch( Exception e )
			{
				_uploadHTStatusOK = false;
				stopTimer();
				
				if( getLog().isErrorEnabled() )
				{
					StringBuilder buf = new StringBuilder(4096);
					buf.append("Error: Uploading matable encountered a problem: " );
					buf.append(e.getMessage() );
					buf.append( ", Stack trace:" );
					getLog().error( buf.toString(), e );
				}
			}
		}
		
		return _uploadHTStatusOK;
	}

	boolean uploadHT(DataSelection ds) throws ApplicationException {
		return uploadProcess(ds, 1);
	}

	boolean dropHT(DataSelection ds) throws ApplicationException {
		return uploadProcess(ds, 2);
	}

    /**
     * The SID is not used. The result is the statement from the last shared upload, and null
     * before one has happened.
     */
    String getDbtmplib( SID sid )
        throws ApplicationException
    {
        return _dbtmplib;
    }

	/**
	 * Get temporary library name from the metadata.
	 * @param ds
	 * @return
	 * @throws ApplicationException 
	 */
	private String getTempLibName(DataSelection ds) throws ApplicationException 
	{
		try {
			return TempLibUtil.getTempLibname(ds);
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * For the upload of holding tables, generate the table name as 'libname.MA' + counter.
	 * @param ds
	 * @return
	 * @throws ApplicationException 
	 */
	private String generateTempMember(DataSelection ds) throws ApplicationException {
		_tempMember = generateTempTableName(getTempLibName(ds), "");
		return _tempMember;
	}

	/**
	 * Generate the temp table name following the convention library.MA+prefix+counter.  If the part after
	 * the library is longer than 32 characters, the whole name is cut to 32 characters.
	 * 
	 * @param library
	 * @param prefix text placed between "MA" and the counter
	 * @return tempTableName - Temporary table name
	 */
	private String generateTempTableName(String library, String prefix) 
	{
	    int uniquifier;
	    synchronized( _lockObject )
	    {
	        // The counter is static and shared by all instances under _lockObject, and it runs
	        // 0..999 before wrapping. Names therefore repeat after 1000 generations.
	        uniquifier = _uploadIndex++;
            if( _uploadIndex > 999 )
            {
                _uploadIndex = 0;
            }
	    }
        
		// For example, library "WORK", prefix "" and counter 42 give "WORK.MA42". With an empty
		// prefix the part after the dot is at most five characters ("MA999"), so the cut below is
		// not reached.
		String tempName = library + "." + "MA" + prefix + uniquifier;
		if( tempName.length() > 32 + library.length() + 1 )
		{
			tempName = tempName.substring( 0, 32 );
		}
		
		return tempName;
	}
	
	/**
	 * Determine if any of the libnames associated with the SID need to be added to the infomap.
	 * 
	 * This is the case for:
	 * - A MATables library setting associated with the SID
	 * - The report export library, when the MASTATIC libref is used.
	 * 
	 * @return
	 */
    private boolean needAssign()
    {
        try
        {
        	boolean needsAssign = false;
        	String matablesLibname = DataPatternManager.getInstance().getMATablesLibname( getSid() );
        	// The report export library is considered only when there is no non-empty MATables
        	// libname. Errors are logged and treated as not needing an assignment.
        	if( matablesLibname != null && matablesLibname.length() > 0 )
        	{
        		needsAssign = true;
        	}
        	else if( needsReportExportLibrefAssign() )
        	{
        		matablesLibname = DataPatternManager.getInstance().getReportExportLibname( getSid() );
        		if( matablesLibname != null && matablesLibname.length() > 0 )
        		{
        			needsAssign = true;
        		}
        	}
        	
            return needsAssign;
        }
        catch (ApplicationException e)
        {
            getLog().error( e.getMessage(), e);
            return false;
        }
    }

    /**
     * Convenience method to determine whether the "export" libref should be applied for the filter.
     * @return
     */
    private boolean needsReportExportLibrefAssign()
    {
    	boolean needsAssign = false;

    	// 1. The table set uses the MASTATIC libref
    	if( null != getTableSet() )
    	{
    		// The libref comparison ignores case.
    		needsAssign = MAConst.LibRef.MASTATIC.name().equalsIgnoreCase( getTableSet().getLibrefName() );
    	}

    	// 2. The member is qualified with the MASTATIC libref
    	if( !needsAssign && null != getMember() )
    	{
    		// The member is upper-cased, so "mastatic.tbl" matches "MASTATIC.".
    		needsAssign = getMember().toUpperCase().startsWith( MAConst.LibRef.MASTATIC.name() + "." );
    	}
    	
    	return needsAssign;
    }
	
	/**
	 * Builds the libname statements of the MATables library for the SID, followed by the report export
	 * library when it is needed, separated by a newline.
	 * 
	 * @return the libname statements, or null on error
	 */
	@Override
	public String getMATablesLibname()
	{
		try
		{
			StringBuilder builder = new StringBuilder( 512 );
			boolean addle = false;
			
        	String libname = DataPatternManager.getInstance().getMATablesLibname( getSid() );
        	// Only null is skipped here, so an empty libname is still appended. The newline is
        	// added only when both statements are present. The result is "" if neither applies.
        	if( null != libname )
        	{
        		builder.append( libname );
        		addle = true;
        	}

        	if( needsReportExportLibrefAssign() )
        	{
        		libname = DataPatternManager.getInstance().getReportExportLibname(getSid() );
        		if( null != libname )
        		{
        			if( addle )
        			{
        				builder.append( '\n' );
        			}
        			builder.append( libname );
        		}
        	}

        	return builder.toString();
		}
		catch (ApplicationException e)
		{
			getLog().error( e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * Appends the MATables libname statements to the preprocessing command of a create-table data selection.
	 * @param ds
	 */
	private void assignMATablesLibname(DataSelection ds )
	{
		try 
		{
			if (ds != null && ds instanceof CreateTableDataSelection)
			{
				StringBuilder buf = new StringBuilder();
				
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				
				// Append the preprocessing command if necessary
				if (ds1.getPreProcessingCommand() != null && ds1.getPreProcessingCommand().trim().length() > 0 )
				{
					buf.append( ds1.getPreProcessingCommand() );
					buf.append( '\n' );
				}
				
				buf.append(getMATablesLibname() );
				ds1.setPreProcessingCommand(buf.toString() );	
			}
		}
		catch(Exception e) 
		{
			getLog().error( e.getMessage(), e);
		}
	}
	
	/**
	 * Generate campaign code; 
	 * @return
	 * @throws ApplicationException
	 */
	public String getAssignCampCd() throws ApplicationException
	{
		if (isUseCampCode() == false)
		{
			return null;
		}
		// Emitted whenever the property exists, whatever its value. A null campaign code gives
		// "%let campcode=%str();".
		return "%let campcode=%str(" + StringUtil.nullToEmpty(_campaignCode) + ");\n";
	}

	/** 
	 * Determine whether to add campaign code.
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isUseCampCode() throws ApplicationException
	{
		// check the flag to see whether adding campaign code needs.
		return null != ControlProperties.getProperty("sas.ci.infomap.libname.macrovars");
	}
    
	/**
	 * Take a data selection which potentially doesn't require an association/assignment of MATable libraries and assign them.  This only results
	 * in subsequent actions if the filter requires the library to be attached.
	 * @param ds
	 * @return
	 */
	private DataSelection convertThenAssignMATablesLibname(DataSelection ds)
	{
		try 
		{
			if (needAssign() == true && ds != null) 
			{
				if (!(ds instanceof CreateTableDataSelection)) 
				{
					// A non-create-table selection is first turned into a holding table with the
					// ID suffix "_HT". The member name is cleared afterwards, so it is not reused.
					ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(), generateTempMember(ds), ds.getID() + "_HT", false);
					_tempMember = null;
				}
	
				assignMATablesLibname(ds);
			}
		}
		catch (Exception e) 
		{
			getLog().error( e.getMessage(), e );
		}
		
		return ds;
	}

	
	/**
	 * When maupload = Y, create a DataSelection ball for the matables. 
	 * @param isGetData 
	 * @param wrapCountStar
	 * @param isDistinctCounts -  If true, a generic data selection is created and the columns specified to be evaluated for distinct counts are used.
	 * @param ds
	 * @param modelID
	 * @param columnMap
	 * @param selectedValues
	 * @param dateType
	 * @param subjectId
	 * @param dpVar
	 * @return the new data selection, or null on error
	 * @throws ApplicationException
	 */
	private DataSelection replaceMATables(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds, String modelID, Set columnMap,
			List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException {

		// The incoming data selection is removed from the information map before a replacement is
		// built from the uploaded tables.
		IQueryUtil.removeDS(getInformationMap(), ds);
		setUploadTS( true );
		
		try {
			// The checks run in order: no column map gives the model data selection, then distinct
			// counts, then with or without selected values.
			if (columnMap == null) {
				ds = getDataSelection(modelID);
			} else if( isDistinctCounts ) {
				// Get the distinct count from the DPVar directly.
				ds = createDistinctCountDS(dpVar, getInformationMap(), columnMap, modelID);
			} else if (selectedValues == null) {
				ds =  createDataSelection(getInformationMap(), columnMap, modelID, true, false);
			} else {
				ds = createDataSelection(getInformationMap(), columnMap, modelID, selectedValues, dateType, subjectId, dpVar);
			}
		
			// Wrap in a count(*) only for plain count requests, not for reporting or get data calls.

			if (!(ds instanceof CreateTableDataSelection)) 
			{
				// The count(*) wrapper is used only for plain counts, never for reporting or
				// get-data requests, synchronous or asynchronous.
				if( wrapCountStar && !isReporting() && !isGetData && !_isGetDataAsync )
				{
		            ds = IQueryUtil.wrapCountstarDS(ds);
				}
				
				ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
			}
			
			// This replaces any preprocessing command set earlier; it does not add to it.
			if (ds instanceof CreateTableDataSelection && _dbtmplib != null) 
			{
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
			    ds1.setPreProcessingCommand(_dbtmplib);
			}
		} catch (Exception e) {

			if (getLog().isErrorEnabled()) {

				StringBuffer errMess = new StringBuffer();
				errMess.append("Caught exception, returning null dataset:");
				errMess.append(e.getMessage());
				errMess.append(", Stack trace follows");
				getLog().error(errMess);
				
				getLog().dumpStack(e, "error");
			}
			// Any failure gives a null result, which callers must check; executeUploadHT reports
			// it as "DSNULL".
			ds = null;
		}
		return ds;
	}
	
	/**
	 * Like replaceMATables, and also sets the drop-table statement as the post-processing command
	 * of the data selection.
	 */
	private DataSelection replaceMATablesPostCommand(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds, String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) 
		throws ApplicationException
	{
		ds = replaceMATables(isGetData, wrapCountStar, isDistinctCounts, ds, modelID, columnMap, selectedValues, dateType, subjectId, dpVar);

		// Only per-task uploads are dropped through a post-processing command. Shared tables are
		// left to the upload manager.
		if( !isUseSharedUpload() )
		{
			String postCommand = getUploadProcessStmt("DropTable");
			if( ds instanceof CreateTableDataSelection )
			{
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				try 
				{
					if( postCommand != null ) 
					{
						ds1.setPostProcessingCommand( postCommand );
					}
				} 
				catch (MetadataException e) 
				{
					if (getLog().isErrorEnabled()) 
					{				
						StringBuffer errMess = new StringBuffer();
						errMess.append("Caught exception, Throwing ApplicationException:");
						errMess.append(e.getMessage() );
						errMess.append(", Stack trace follows" );
						_log.error( errMess );

						getLog().dumpStack(e, "error");
					}
					throw new ApplicationException(e);
				}
			}
		}

		return ds;
	}

	/**
	 * Uploads the MATables as holding tables and executes the count against them.
	 * If this fails, the error is logged, the holding tables are dropped, the temporary data selection is
	 * removed from the information map and an ApplicationException is thrown.
	 */
	private void executeUploadHT(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException 
	{
			String modelID = "MAmodel";
			boolean uploadOK = false;
			String isError = null;
			
			try 
			{
				uploadOK = uploadHT(ds);
				if( uploadOK ) 
				{
					ds = replaceMATablesPostCommand(isGetData, true, false, ds, modelID, null, null, null, null, null);
					if (ds != null) 
					{
						executeCount(isGetData, supportGettingCount, ds, countStar);
					}
					else
					{
						isError = "DSNULL";
					}
				}
				else
				{
					isError = "NUPOK";
				}
			} 
			catch (Exception e) 
			{
				if (getLog().isWarnEnabled()) 
				{
					StringBuffer buf = new StringBuffer();
					buf.append("\nA problem was occurred at uploading holding table : ");
					buf.append(e.getMessage() );
					buf.append("\nTry to recover it by using a non-maupload way. Stack trace follows");
					getLog().warn( buf.toString() );
					getLog().dumpStack(e, "warn");
				}
				isError = "EXCEPT";
				// This return does not end the method quietly. isError is already "EXCEPT", so the
				// finally block still throws an ApplicationException, which lets execute() fall
				// back to a run without upload.
				return;
			}
			finally 
			{
				// Every failure (null data selection "DSNULL", failed upload "NUPOK", exception
				// "EXCEPT") ends in an ApplicationException carrying that code. On success the
				// tables are not dropped here but by the post-processing command or the shared
				// upload manager.
				if (null != isError) 
				{
					if (getLog().isWarnEnabled()) 
					{
						StringBuffer stb = new StringBuffer();
						stb.append("Error " + isError + " while trying to execute optimized MAQuery, backing off and trying unoptimized execution.");
						getLog().warn(stb);
					}
					if( uploadOK )
					{
						// Holding tables are dropped only if the upload itself succeeded.
						dropHT( ds );
					}
					if (ds != null) 
					{
						IQueryUtil.removeDS(getInformationMap(), ds);
						ds = null;
					}
					// The upload state and member name are reset so that the fallback run starts
					// without uploaded tables.
					setUploadTS(false);
					_tempMember = null;
					throw new ApplicationException(isError);
				}
			}
	}
	
	/**
	 * Close the optimizer resource
	 */
	private void closeOptimizer()
	{
		try 
		{
			if( _optimizer != null )
			{
				// Closing is synchronized on the information map object. Errors are only logged,
				// so the retry loop in execute() goes on.
				synchronized (getInformationMap()) 
				{
					_optimizer.close();
					_optimizer = null;
				}
			}
		}
		catch (Exception e) 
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
	 * Executes the query as a fast path query, through uploaded holding tables, or as a plain count.
	 * On failure it first retries with select-in instead of joins, then without uploading holding tables,
	 * and gives up with an ApplicationException when all ways have failed.
	 * 
	 * @param isGetData
	 * @param countStar
	 * @param supportGettingCount
	 * @exception ApplicationException
	 */
	public void execute(boolean isGetData, boolean countStar, boolean supportGettingCount) throws ApplicationException 
	{
		String modelID = "MAmodel";
		prepareForExecution();
		DataSelection ds = null;
		
		boolean fastPathQuery = isFastPathQuery();
		boolean uploadHT = isUploadHT();
		boolean useJoins = true;
		boolean success = false;
		boolean exhausted = false;
		Exception lastException = null;
		
		// Each pass tries one way of running the query, and the finally block below picks the next
		// one. The order is joins, then select-in without joins, then no holding-table upload,
		// then giving up. fastPathQuery never changes, so a fast path query is retried up to three
		// times, and only the forced select-in differs between attempts.
		while( true )
    	{
			if( getLog().isDebugEnabled() )
			{
				StringBuilder builder = new StringBuilder( 256 );
				builder.append( "Executing using flags: useJoins=" ).append( useJoins ).append( " uploadHT=" ).append( uploadHT )
				       .append( " fastPathQuery=" ).append( fastPathQuery ).append( " ffr=" ).append( Integer.toHexString( getForcedErrorFlags() ).toUpperCase() );
				getLog().debug(  builder );
			}
			
        	try 
        	{
       			// Test hook, checked only for positive values. Bit 1 fails the join attempt, bit 2
       			// fails the upload attempt and bit 4 fails the last attempt. For example, flags 3
       			// force both the joins and the upload attempts to fail, so only the plain run
       			// remains.
       			if( getForcedErrorFlags() > 0 )
        		{
        			boolean fail = false;
        			if( useJoins )
        			{
        				if( (1 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			else if( uploadHT )
        			{
        				if( (2 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			else
        			{
        				if( (4 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			
        			if( fail )
        			{
        				throw new RuntimeException( "sas.ci.iqserviceFailureFlags" );
        			}
        		}
        		
	    		if( fastPathQuery )
	    		{
	    			ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, isSameTable() == false);
	    			executeFastPath(isGetData, supportGettingCount, ds, countStar);
	    		}
	    		else 
	    		{
	    			// In SQL-generation-only mode the upload path is skipped even when uploadHT is
	    			// set.
	    			if( uploadHT && !isSqlGenerationOnly() )
	    			{
	    				ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, isSameTable() == false);
	    				executeUploadHT(isGetData, supportGettingCount, ds, countStar);
	    			} 
	    			else 
	    			{
	    				ds = getDataSelection(modelID);
	    				executeCount(isGetData, supportGettingCount, ds, countStar);
	    			}
	    		}
	    		
	    		success = true;
	    		break;	    		
        	}
        	catch( Exception e )
        	{
        		lastException = e;
        		// The optimizer is closed after each failure, so the next attempt starts without
        		// it.
        		closeOptimizer();
        	}
        	finally
        	{
        		try
        		{
        			// clean up the ds
            		if( null != ds )
            		{
            			IQueryUtil.removeDS(getInformationMap(), ds);
            			ds = null;
            		}
        		}
        		finally
        		{
        			// should we loop a second time?
            		if( !success )
            		{
                		if( useJoins ) 
                		{
                			useJoins = false;
                			setForceSelectIn(true);
                		}
                		else if( uploadHT )
                		{
                			uploadHT = false;
                		}
                		else
                		{
                			exhausted = true;
                		}
                		
            			if( null != lastException )
            			{
            				// The exception is raised from inside finally, so it ends the loop
            				// after the last attempt. Anything that is not an ApplicationException
            				// is wrapped in one.
            				if( exhausted )
            				{
                    			getLog().error( "Exhausted all avenues of execution. Giving up.", lastException );
                    			ApplicationException toThrow = lastException instanceof ApplicationException ? (ApplicationException) lastException : new ApplicationException( lastException );
                    			throw toThrow;
            				}
            				
            				if( getLog().isWarnEnabled() )
            				{
            					StringBuilder stb = new StringBuilder( 256 );
            					stb.append( "Exception " ).append( lastException.getMessage() )
            					   .append( " executing MAQuery.  Dumping stack, backing off and trying unoptimized execution." );
                				getLog().warn( stb );
                				getLog().dumpStack( lastException, "warn" ); // Not valuable, but dump the stack
            				}
            				
            				// Cleared so the next attempt's failure is not mistaken for this one.
            				lastException = null;
            			}
            			else
            			{
            				getLog().warn( "Failed to execute for an unknown reason." );
            			}
            		}
        		}
        	}

			// If we didn't bomb after trying all ways, the code is broken
			if( !success && exhausted )
			{
				// Reached only if every attempt failed and none of them recorded an exception.
				throw new CodingException( "Exhausted all avenues of execution without throwing an error, check the log!" );
			}
    	}
	}	
	
	/**
	 * Before executing a dataselection, create a count(*) wrapper subquery for the dataselection ds.
	 * 
	 * @param ds
	 * @return
	 */
	private DataSelection getCountStarWrapperDS(DataSelection ds) 
	{
		DataSelection wrapperDS = null;
		try 
		{
	        // When a member is given - go one level deeper.
            if (null != getMember() && getMember().length() > 0)
            {
                // When a member is given, only a create-table selection is wrapped. Otherwise the
                // result stays null, as it does on any exception, and the caller runs without the
                // count wrapper.
                if (ds instanceof CreateTableDataSelection) 
                {
                	wrapperDS = IQueryUtil.wrapCountstarDS_forTS(ds, getInformationMap(), getMember());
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

  // This method will execute the SQL based on the information map and filter
  public void executeCount( boolean isGetData, boolean supportGettingCount,
                            DataSelection ds, boolean countStar ) throws ApplicationException {
    // Set before anything else so the libname statements are in place while the selections are
    // built and run.
    LibnameStatementHolder.set(getAssignCampCd());
    boolean doneRealSql = false;
    try {
      List<DataSelection> iqiList = new ArrayList<>();
      QueryConnector qc = getQueryConnector();

      // Catch Reporting flag first
      if (isReporting() || isGetData || _isGetDataAsync) {
        // Reporting and data fetches need the rows themselves, so no count-star wrapper is built.
        countStar = false;
      }
      if (!supportGettingCount && getMember() != null && getMember().length() > 0) {
        // The member takes pre-defined directly, no countStar is done, because no counts needs output
        countStar = false;
      }
      if (needAssign()) {
        assignMATablesLibname(ds);
      }
      // Catch the special case for useTempMember
      if (countStar && getMember() == null && _tempMember == null && needsTableCountStar()) {
        // Worked out on the incoming selection, before it is replaced below.
        boolean assignMATables = (!(ds instanceof CreateTableDataSelection)) && needAssign();
        ds = makeProcessableDataSelection(ds, false);
        if (assignMATables) {
          assignMATablesLibname(ds);
        }
        countStar = false;
      }
      // Catch the other cases (even if Input from a subject view)
      else if (countStar && _tempMember == null) {
        DataSelection wrapperDS = getCountStarWrapperDS(ds);
        if (wrapperDS == null) {
          countStar = false;
        } else {
          // With a member set, the base selection goes into the list first so the table is saved;
          // the wrapper is added last, and the last result set is the one counted.
          if (null != getMember() && getMember().length() > 0) {
            // We really need to store the base data selection
            // because the table will be saved
            iqiList.add(ds);
          }
          // When the table is not recreated, just need
          // to get count from wrapperDS without saving the table
          ds = wrapperDS;
        }
      }
      iqiList.add(ds);
      // In SQL-only mode the physical queries are concatenated in list order and nothing runs; the
      // outer finally still does its cleanup.
      if (isSqlGenerationOnly()) {
        StringBuffer buf = new StringBuffer();
        Iterator iter = iqiList.iterator();
        while (iter.hasNext()) {
          DataSelection ds1 = (DataSelection) iter.next();
          buf.append(qc.getPhysicalQuery(ds1));
        }
        _sql = buf.toString();
        return;
      }
      if (isGetData || _isGetDataAsync) {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
      }
      ResultSetInterface rs = null;
      ResultSetInterface rs_save = null;
      Exception reThrow = null;
      try {
        if (getLog().isDebugEnabled()) {
          getLog().debug("Starting to execute query - SQL will be shown upon completion");
        }
        startTimer();
        Map queryResultMap = null;
        try {
          // A failure is retried once; a second failure goes to the catch below.
          queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
        }
        catch (Exception e1) {
          if (getLog().isWarnEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Exception ").append(e1.getMessage())
                .append(" retrieving query results, dump stack and retry 1 time>");
            getLog().warn(stb);
            getLog().dumpStack(e1, "warn");
          }
          queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
        }
        stopTimer("\nTime taken executing query : ");
        // when useTempMember is true, it has two statements
        StringBuffer buf = new StringBuffer();
        Iterator iter = iqiList.iterator();
        while (iter.hasNext()) {
          DataSelection ds1 = (DataSelection) iter.next();
          // With two statements (base selection, then count wrapper), the first result set is kept
          // here so the finally block closes both.
          if (rs != null) { // in case exception throw between 2 statements
            rs_save = rs;
          }
          rs = (ResultSetInterface) queryResultMap.get(ds1.getID());
          if (null != rs) {
            buf.append(rs.getQuery());
          }
        }
        _sql = buf.toString();
        getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.execute()", getUserId()));
        doneRealSql = true;
        // A missing result for the last selection ends the method with the SQL already logged and
        // no count read.
        if (rs == null) {
          return;
        }
        ResultSet rsSql = null;
        if (supportGettingCount) {
          getLog().debug("Starting to get count.");
          startTimer();
          try {
            rsSql = (ResultSet) rs.getResultSet();
          }
          catch (Exception e2) {
            if (getLog().isWarnEnabled()) {
              StringBuffer stb = new StringBuffer();
              stb.append("Exception on rs.getResultSet() ").append(e2.getMessage())
                  .append(" retrieving query resultset, retry 1 time.  Stack trace follows.");
              getLog().warn(stb);
              getLog().dumpStack(e2, "warn");
            }
            rsSql = (ResultSet) rs.getResultSet();
          }
          // We retrieve the count by getting statistics info instead of fetching the row.
          if (!countStar && (_tempMember == null || !countStar)) {
            rsSql.setFetchSize(1);
            rsSql.absolute(-1);
            _count = rsSql.getRow();
            rsSql.beforeFirst();
          } else {
            // The count-star query returns one row whose first column is the count; with no row,
            // _count keeps its earlier value.
            if (rsSql.next()) {
              _count = rsSql.getLong(1);
            }
          }
          stopTimer("\nTime taken getting count : ");
          getLog().info("\nMAIQService:execute: count is " + _count);
        }
        if (isGetData || _isGetDataAsync) {
          try {
            rsSql = (ResultSet) rs.getResultSet();
          }
          catch (Exception e2) {
            if (getLog().isWarnEnabled()) {
              StringBuffer stb = new StringBuffer();
              stb.append("Exception ").append(e2.getMessage()).append(
                  " retrieving resultset, dump stack and retry 1 time");
              getLog().warn(stb);
              getLog().dumpStack(e2, "warn");
            }
            rsSql = (ResultSet) rs.getResultSet();
          }
          EnvironmentDataDO env = getEnvironmentDataDO(getSid());
          // The row cap comes from the environment settings for this session.
          _data = new TableDataDO(rsSql, env.getMaximumRowCountForReport());
        }
      }
      // log any other exception as a warning; it is rethrown in the finally clause
      catch (Exception ee) {
        reThrow = ee;
        if (getLog().isWarnEnabled()) {
          StringBuffer errMess = new StringBuffer();
          errMess.append("In MAIQService.executeCount, caught exception:").append(ee.getMessage())
              .append(", Dump stack trace & continue.");
          getLog().warn(errMess);
          getLog().dumpStack(ee, "warn");
        }
      } finally {
        // Runs when execution failed before the real SQL was read back, so the log shows whatever
        // _sql held at that point.
        if (!doneRealSql) {
          getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeCount()", getUserId()));
          if (getLog().isDebugEnabled()) { // useful for diagnosing issues
            StringBuffer stb = new StringBuffer(120);
            stb.append("In finally clause in MAIQService.executeCount, sql is: ");
            stb.append(_sql);
            getLog().debug(stb);
          }
        }
        if (rs != null) {
          rs.close();
        }
        if (rs_save != null) {
          rs_save.close();
        }
        // Rethrown only after both result sets are closed; the outer catch wraps it in an
        // ApplicationException.
        if (null != reThrow) {
          throw reThrow;
        }
      }
    }
    // any IQuery or other exception thrown during sql execution
    catch (Exception e) {
      if (e instanceof DataRetrievalException) {
        handleException((DataRetrievalException) e);
      }
      if (getLog().isErrorEnabled()) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Caught exception:").append(e.getMessage())
            .append(", Dump stack trace & throw ApplicationException.");
        getLog().error(errMess);
        getLog().dumpStack(e, "error");

      }
      throw new ApplicationException("In MAIQService:executeCount:" + e.getMessage(), e);
    } finally {
      // Always cleared, including on the SQL-only early return, since the holder was set at method
      // entry.
      LibnameStatementHolder.clear();
      closeOptimizer();

      // The count-star selection is removed from its business model unless an uploaded holding
      // table is used and an optimizer is still set.
      if (countStar && ds != null && (!isUploadHT() || _optimizer == null)) {
        IQueryUtil.removeDS(ds.getBusinessModel(), ds);
      }

    }
  }

  private void handleException( DataRetrievalException e ) throws ApplicationException {
    StringBuffer errMsg = new StringBuffer();
    errMsg.append("Error occured retrieving data or no connection to database could be made").append(
        e.getLocalizedMessage());
    String libref = DataPatternManager.getInstance().getLibrefForSubject(getSid(), getSubjectId());
    String libname = DataPatternManager.getInstance()
        .getLibnameForSubject(getSid(), getSubjectId());
    // The database-specific exception is built only when both libref and libname are known for the
    // subject, passed as one pair [libref, libname].
    if (libref != null && libname != null) {
      List librefList = new ArrayList();
      List lib = new ArrayList();
      lib.add(0, libref);
      lib.add(1, libname);
      librefList.add(lib);
      ApplicationException ae = SystemCheck.createMAException(getSid(), errMsg.toString(), e,
          librefList);
      // Only a UserException is thrown here; otherwise the error is logged and the caller goes on
      // to wrap the original exception.
      if (ae instanceof UserException) {
        getLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
        getSqlLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
        throw ae;
      }
    }
    getSqlLog().error(errMsg.toString(), e);
    getLog().error(errMsg.toString(), e);
  }

  private void deleteHoldingTable( String member ) throws ApplicationException {
    List tableList = new ArrayList();
    tableList.add(member);
    DataPatternManager.getInstance().deleteHoldingTable(getSid(), tableList, true);
  }

  /**
   * @param isSqlGenerationOnly The isSqlGenerationOnly to set.
   */
  public void setIsSqlGenerationOnly( boolean isSqlGenerationOnly ) {
    _isSqlGenerationOnly = isSqlGenerationOnly;
  }

  /**
   * @return Returns the isSqlGenerationOnly.
   */
  public boolean isSqlGenerationOnly() {
    return _isSqlGenerationOnly;
  }

  /**
   * @return Returns the sql.
   */
  public String getSql() {
    // Libname passwords are masked only in SQL-only mode; after execution the SQL is returned as
    // is.
    return isSqlGenerationOnly() ? MAUtil.hideLibnamePasswords(_sql) : _sql;
  }

  /**
   * @param sql The sql to set.
   */
  public void setSql( String sql ) {
    this._sql = sql;
  }

  /**
   * Builds the distinct-count selection; when blanks are treated specially and the map asks for
   * extra blank queries, it is a union of three branches: neither missing nor a single blank,
   * missing, and equal to a single blank.
   */
  private DataSelection createDistinctCountDS( DataPatternVar dpVar, InformationMap informationMap,
            Set columnList, String modelID ) throws MetadataException, ApplicationException {
    boolean needsUnionSelection = false;
    DataPatternManager dpm = DataPatternManager.getInstance();
    VarInfoDO varDO = null;
    if (null != dpVar && dpVar.isTreatBlankSpecial()) {
      varDO = dpVar.getVarInfoDO();
      if (null != varDO) {
        MAInformationMap map = dpm.getMAInformationMap(getSid());
        if (null != map && map.isExtraBlankQueries()) {
          needsUnionSelection = true;
        }
      }
    }
    
    DataSelection rv = null;
    if (needsUnionSelection) {
      // _filter is replaced while the child selections are built,
      // so the original value is stored and restored afterwards.
      List<DataSelection> childSelections = new ArrayList<>(3);
      // The finally block restores this filter and resets the case type, whether or not the union
      // is built.
      DataPatternFilter oldFilter = _filter;
      SQLExpressionDO oldExpr = (null == _filter) ? null : _filter.getSQLExpression();
      
      try {
        FilterNodeDO missingItem = new FilterNodeDO();
        missingItem.setVarRef(new VarRefDO(varDO));
        missingItem.setOperator("isNotMissing");
        missingItem.setSubjectId(getSubjectId());
        
        // TODO: We may want to make this not-like if we have a STRING2:
        FilterNodeDO spaceItem = new FilterNodeDO();
        spaceItem.setVarRef(new VarRefDO(varDO));
        spaceItem.setOperator("notEquals");
        List values = new ArrayList<>(1);
        values.add(" ");
        spaceItem.setValues(values);
        spaceItem.setSubjectId(getSubjectId());
        
        List<Object> andNodeChildren = new ArrayList<>(3);
        andNodeChildren.add(missingItem);
        andNodeChildren.add(spaceItem);
        
        UploadNameStorage uploadNames = null;
        // Upload names are collected from the original filter once, then restored in a fresh clone
        // for each branch so every branch is ANDed with the caller's filter.
        if (null != oldExpr) {
          uploadNames = new UploadNameStorage();
          uploadNames.executeOn(oldExpr.getRootNode());
          uploadNames.setMode(UploadNameStorage.Mode.RESTORE);
          
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        SQLExpressionDO filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.NOTNULL_COUNTDISTINCT;
        // createDataSelection reads _filter and _caseFilterType, so both are set just before each
        // call.
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));

        // The same node objects are reused with their operator switched for the next branch.
        missingItem.setOperator("isMissing");
        andNodeChildren.clear();
        andNodeChildren.add(missingItem);
        if (null != oldExpr) {
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.FORCE_NULL;
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));

        spaceItem.setOperator("equals");
        andNodeChildren.clear();
        andNodeChildren.add(spaceItem);
        if (null != oldExpr) {
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.FORCE_NOTNULL;
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));
        
        for (DataSelection cds : childSelections) {
          cds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
        }

        // This environment setting decides whether the union selection is inlined.
        boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 1);  
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(SetOperationType.UNION);
        unOptimizedSelection.setID("MODEL_DiscinctUNION");
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
        unOptimizedSelection.setDataSelections(childSelections);
        rv = unOptimizedSelection;
      }
      catch (Exception e) {
        getLog().error(e.getLocalizedMessage(), e);
      }
      finally {
        _caseFilterType = CaseFilterType.NORMAL;
        _filter = oldFilter;
      }
    }
    // Also the path when no union is needed.
    if (null == rv) {
      rv = createDataSelection(informationMap, columnList, modelID, true, false);
    }
    
    return rv;

  }

  // This method will return a map of the distinct values of a given variable to their counts
  public Map getDistinctCounts( String varInfoId ) throws ApplicationException {
    preExecutionSetup();
    prepareForExecution();
    InformationMap informationMap = getInformationMap();
    DataSelection ds = null;
    Map outMap = new HashMap();
    try {
      Set<String> columnMap = new HashSet<>();
      DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(),
          varInfoId);
      VarInfoDO varInfoDO = dpVar.getVarInfoDO();
      columnMap.add(dpVar.getId());
      String modelID = "MAmodel_DistinctCounts";
      // If the holding-table upload or the post-command rewrite fails, the selection is removed
      // and rebuilt below without the uploaded table.
      boolean uploadHT = isUploadHT(true);
      boolean uploadOK = false;
      ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
      if (uploadHT) {
        uploadOK = uploadHT(ds);
        if (uploadOK) {
          try {
            ds = replaceMATablesPostCommand(false, false, true, ds, modelID, columnMap, null,
                null, null, dpVar);
          }
          catch (Exception e) {
            if (getLog().isWarnEnabled()) {
              StringBuffer errMess = new StringBuffer();
              errMess.append("Caught exception: ").append(e.getMessage()).append(
                  ", removing DataSelection, Stack Trace follows.");
              _log.warn(errMess);
              getLog().dumpStack(e, "warn");
            }
            if (ds != null) {
              IQueryUtil.removeDS(informationMap, ds);
              ds = null;
            }
          }
        } else {
          IQueryUtil.removeDS(informationMap, ds);
          ds = null;
        }
        // Fall back to a data selection without the uploaded table
        if (ds == null) {
          this.setUploadTS(false);
          ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
          _tempMember = null;
        }
      }

      boolean doneRealSql = false;
      ResultSetInterface rs = null;
      try {

        // Do the MA libname conversion in the data selection
        ds = convertThenAssignMATablesLibname(ds);

        // Some selections do not support this property; the query still runs with formatted data.
        try {
          ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
        }
        catch (UnsupportedOperationException e) {
          // Ignore and keep going
        }

        QueryConnector qc = getQueryConnector();
        _sql = qc.getPhysicalQuery(ds);
        if (getLog().isDebugEnabled()) {
          getLog().debug("Starting to execute query - SQL will be shown upon completion");
        }

        startTimer();
        Map<String, ResultSetInterface> queryResultMap = concurrentRetrieveQueryResultMap(qc,
            Collections.singletonList(ds));
        stopTimer("\nTime taken executing query : ");
        rs = queryResultMap.get(ds.getID());

        // The SQL actually run replaces the one generated above for logging.
        _sql = rs.getQuery();
        getSqlLog().info(
            MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )",
                getUserId()));
        doneRealSql = true;

        startTimer();

        ResultSet rsSql = (ResultSet) rs.getResultSet();

        // Stays -1 when the query has no ISNULL1 column; then no blank value counts as null.
        int nullColumn = -1;
        try {
          nullColumn = rsSql.findColumn("ISNULL1");
        }
        catch (SQLException e) {
          getLog().debug("Unable to find column: ISNULL1");
        }

        while (rsSql.next()) {
          if (varInfoDO.getType().equalsIgnoreCase("Char")) {
            // here get the string as is
            String rsSqlString = rsSql.getString(1); // Column 1 is the
                                                     // counted value
            boolean isNull = -1 < nullColumn ? 1 == rsSql.getInt(nullColumn) : false;
            // All-blank values: a real null is stored under both "" and NaN with the same count; a
            // non-null blank is kept under " " only when blanks are treated specially, otherwise
            // it is dropped.
            if (MAUtil.isStringAllBlank(rsSqlString)) {
              if (isNull) {
                Long putValue = new Long(rsSql.getLong(2));
                outMap.put("", putValue);
                outMap.put(Double.NaN, putValue);
              } else if (dpVar.isTreatBlankSpecial()) {
                outMap.put(" ", new Long(rsSql.getLong(2)));
              }
            } else {
              // store in map trimmed version
              outMap.put(trimTrailingBlanks(rsSqlString), new Long(rsSql.getLong(2))); // Column
                                                                                       // 2 is
                                                                                       // the
                                                                                       // count
            }
          } else {
            double dValue = rsSql.getDouble(1);
            // getDouble gives 0.0 for SQL NULL, so wasNull() tells a null, keyed as NaN, from a
            // real zero.
            if (dValue == 0.0 && (rsSql.wasNull())) {
              outMap.put(Double.NaN, new Long(rsSql.getLong(2)));
            } else {
              outMap.put(rsSql.getDouble(1), new Long(rsSql.getLong(2)));
            }
          }
        }
        stopTimer("\nTime taken mapping query values: ");
      } finally {
        // On failure the generated SQL, or the last one set, is still logged.
        if (!doneRealSql) {
          getSqlLog().info(
              MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )",
                  getUserId()));
        }
        if (rs != null) {
          rs.close();
        }
      }

    }
    catch (Exception e) {
      // handleException may throw a UserException itself; otherwise the exception is wrapped
      // below.
      if (e instanceof DataRetrievalException) {
        handleException((DataRetrievalException) e);
      }
      if (getLog().isErrorEnabled()) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Caught exception:").append(e.getMessage())
            .append(", throwing applicationException.  Stack trace");
        getLog().error(errMess);
        getLog().dumpStack(e, "error");
      }
      // Convert to application exception & rethrow
      throw new ApplicationException(e);

    } finally {
      // Runs on success and failure alike, pairing with the setup calls at method entry.
      postExecutionCleanup();
    }
    return outMap;
  }

	/**
	 * Returns one count per selected line item, in line-item order. Non-discrete items are always
	 * counted; discrete items only when selected.
	 */
	public List getGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		prepareForExecution();
		String varInfoId = selectNodeDataDO.getVarInfoId();

		List outList = new ArrayList();
		List selectedValues = new ArrayList();
		Iterator iter = selectNodeDataDO.getLineItems().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof DiscreteLineItemDO) {
				if (((DiscreteLineItemDO) obj).isSelected()) {
					selectedValues.add(obj);
				}
			} else {
				selectedValues.add(obj);
			}
		}
		// With nothing selected, an empty list is returned and no query is run.
		if (selectedValues == null || selectedValues.size() == 0)
			return outList;

		int size = selectedValues.size();
		long[] counts = new long[size];
		for (int i = 0; i < size; i++) {
			// Groups with no row in the result keep a count of zero.
			counts[i] = 0;
		}

		InformationMap informationMap = getInformationMap();
		DataSelection ds = null;
		try {

			HashSet<String> columnMap = new HashSet<String>();
			DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
			columnMap.add(dpVar.getId());

			String modelID = "MAmodel_GroupCounts";
			boolean uploadHT = isUploadHT(true);
			boolean uploadOK = false;
			ds = createDataSelection(informationMap, columnMap, modelID, selectedValues, selectNodeDataDO
					.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
			if (uploadHT) {
				uploadOK = uploadHT(ds);
				if (uploadOK) {
					// run the PostCommand Changes
					try {
						ds = replaceMATablesPostCommand(false, false, false, ds, modelID, columnMap, selectedValues,
								selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
					} catch (Exception e) {
						if (getLog().isErrorEnabled()) {
							StringBuffer stb = new StringBuffer();
							stb.append("Caught exception: ").append(e.getMessage()).append(
									", nulling the DataSelection, dumping stack:");
							getLog().error(stb);
							getLog().dumpStack(e, "error");
						}
						if (ds != null) {
							IQueryUtil.removeDS(informationMap, ds);
							ds = null;
						}
					}
				} else {
					IQueryUtil.removeDS(informationMap, ds);
					ds = null;
				}
				// If the upload failed or the post-command rewrite threw, the selection is rebuilt
				// without upload, and _tempMember is cleared so no uploaded member is referenced.
				if (ds == null) {
					setUploadTS(false);
					//regenerate the DS:
					ds = createDataSelection(informationMap, columnMap, modelID, selectedValues, selectNodeDataDO
							.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
					_tempMember = null;
				}
			}
			boolean doneRealSql = false;
			ResultSetInterface rs = null;
			try {
				ds = convertThenAssignMATablesLibname(ds);
				// Unformatted data lets the index and count columns be read as plain numbers.
				ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
				QueryConnector qc = getQueryConnector();
				_sql = qc.getPhysicalQuery(ds);

				if (getLog().isDebugEnabled()) {
					getLog().debug("Starting to execute query - SQL will be shown upon completion");
				}
				startTimer();
				Map<String, ResultSetInterface> queryResultMap = concurrentRetrieveQueryResultMap(qc, Collections
						.singletonList(ds));

				stopTimer("\nTime taken executing query : ");
				rs = queryResultMap.get(ds.getID());

				_sql = rs.getQuery();
				getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName() + " )", getUserId()));
				doneRealSql = true;
				ResultSet rsSql = (ResultSet) rs.getResultSet();
				// Column 1 is the 1-based position of the selected value and column 2 is its
				// count. With three values and a single row (2, 40), the result is [0, 40, 0].
				// Indexes of zero or below are dropped.
				while (rsSql.next()) {
					int index = rsSql.getInt(1);
					long count = rsSql.getLong(2);
					if (index > 0)
						counts[index - 1] = count;
				}
			} catch (SQLException e) {
				//warn, log and rethrow
				if (getLog().isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Caught SQLException while getting group counts: ").append(e.getMessage()).append(
							", dumping stack & rethrowing:");
					getLog().warn(errMess);
					getLog().dumpStack(e, "warn");
				}
				throw e;
			} finally {
				// The SQL is logged even when execution failed. In that case it is the physical
				// query, or null if it was never built.
				if (!doneRealSql) {
					getSqlLog().info(
							MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName() + " )", getUserId()));
				}
				if (rs != null) {
					rs.close();
				}
			}
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < size; i++) {
				outList.add(new Long(counts[i]));
				buf.append("\n");
				buf.append("count").append(i + 1).append(": ").append(counts[i]);
			}
			getLog().info(buf.toString());
		} catch (Exception e) {
			// Retrieval errors go to handleException before being wrapped, so they are handled in
			// both places.
			if (e instanceof DataRetrievalException) {
				handleException((DataRetrievalException) e);
			}
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught exception while getting group counts: ").append(e.getMessage()).append(
						", dump stack and throw ApplicationException:");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException(e);
		} finally {
			// Cleanup runs on success and on failure, but not on the early empty-selection return.
			postExecutionCleanup();
		}

		return outList;
	}

	/*
	 * Counts the rows of the given member (distinct by the subject's output variables, if a subject is set)
	 * and stores the result in _count.
	 */
	public void executeMemberCount(String member) throws ApplicationException {

		if (member == null || member.length() == 0)
			return;

		String idVars = null;

		if ((getSubjectId() != null && !getSubjectId().equals("sAsSubjectNotDefined"))) {
			List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(),
					getSubjectId());
			for (DataPatternVar dpVar : outVarsList) {
				idVars = (idVars == null) ? dpVar.getSasName() : idVars + ", " + dpVar.getSasName();
			}
		}

		String memberPart = idVars == null ? member : "(select distinct " + idVars + " from " + member + ")";
		String sql = "select count(*) from " + memberPart;
		try {

			String[] libnames = null;
			if (needAssign()) {
				libnames = new String[1];
				libnames[0] = getMATablesLibname();
			}
			MASql maSql = new MASql(getSid(), sql, libnames);
			ResultSet rs = null;
			try {
				// The first failure is retried once; a second failure reaches the outer catch
				// blocks.
				rs = maSql.run();
			} catch (Exception e2) {
				//try once more after a Exception error ...
				if (getLog().isWarnEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Exception ").append(e2.getMessage()).append(
							" executing member count in MAQuery, backing off and trying one more time.  Stack trace:");
					getLog().warn(stb);
					getLog().dumpStack(e2, "warn");
				}
				rs = maSql.run();
			}

			// _count takes the last row read. With no rows it keeps its previous value, which is
			// -1 before any count.
			try {
			while (rs.next()) {
				_count = rs.getLong(1);
			}
			getLog().info("\nMAIQService:executeMemberCount: count is " + _count);
			} finally {
			maSql.close(rs);
			}
		} catch (SQLException e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught SQLException: ").append(e.getMessage()).append(
						", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException("MAIQService:executeMemberCount: ", e);
		} catch (Exception e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ").append(e.getMessage()).append(
						", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException("MAIQService:executeMemberCount: ", e);
		}
	}

	public VarStatData getVarStatData(DataPatternVar dpVar) throws ApplicationException {
		return getVarStatData(dpVar, "MAMeta.UnivariateStats");
	}

	public VarStatData getVarStatData(DataPatternVar dpVar, String univariateStatsTableName)
			throws ApplicationException {

		Object[] args = new String[1];
		// Ids are compared case-insensitively: both sides are upper-cased.
		args[0] = dpVar.getId().toUpperCase();

		getLog().info("\n-----var is " + dpVar.getId());

		StringBuffer sqlBuffer = new StringBuffer("select min, max, mean from ");
		sqlBuffer.append(univariateStatsTableName).append(" ").append("where upcase(variable)=?");

		String libStmt = getMAMetaLibname();
		SqlHandler sqlHandler = executeMetaSql(libStmt, univariateStatsTableName, dpVar.getId(), sqlBuffer.toString(),
				args, dpVar, null, true);

		return sqlHandler.getVarStatData();
	}

	public VarDataDO getVarDataDO(DataPatternVar dpVar, String dateType, String subjectId) throws ApplicationException {

		VarInfoDO varInfoDO = dpVar.getVarInfoDO();
		String var = dpVar.getId();
		// The default subject's prefix applies unless subjectId names a subject that exists.
		String prefix = DataPatternManager.getInstance().getDefaultSubject(getSid()).getMetadataTablePrefix();
		if (subjectId != null) {
			SubjectDO sdo = DataPatternManager.getInstance().getSubject(getSid(), subjectId);
			if (sdo != null)
				prefix = sdo.getMetadataTablePrefix();
		}
		String sql;
		String tableName = "MAMeta.";

		Object[] args = new String[1];
		args[0] = var;
		getLog().info("\n-----var is " + var);

		String libStmt = getMAMetaLibname();

		// Continuous dates read DateHistoCounts filtered by type; dateType must not be null here.
		// Other continuous variables read HistoCounts. Discrete Numeric or Date variables read
		// NumCounts; all other discrete variables read CharCounts.
		if (!varInfoDO.isDiscrete()) {
			if (varInfoDO.getType().equalsIgnoreCase("Date")) {
				tableName += prefix + "DateHistoCounts";
				// "Today" reads the WHOLE rows and shifts each midpoint to be relative to today().
				// In MessageFormat, '' yields one quote, so the literal is quoted in SQL.
				if (dateType.equalsIgnoreCase("Today")) {
					sql = MessageFormat.format(
							"select Midpoint - today() as Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''",
							tableName, "Whole".toUpperCase());
				} else {
					sql = MessageFormat.format(
							"select Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", tableName,
							dateType.toUpperCase());
				}
			} else {
				tableName += prefix + "HistoCounts";
				sql = MessageFormat.format("select Midpoint, Count from {0} where variable=?", tableName);
			}
		} else if (varInfoDO.getType().equalsIgnoreCase("Numeric") || varInfoDO.getType().equalsIgnoreCase("Date")) {
			tableName += prefix + "NumCounts";
			sql = MessageFormat.format(
					"select distinct NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
					tableName);
		} else {
			tableName += prefix + "CharCounts";
			sql = MessageFormat.format(
					"select distinct CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
					tableName);
		}
		boolean isDummyException = false;
		try {
			SqlHandler sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
			// A missing MAMeta is only logged; the handler's result is still returned.
			if (sqlHandler.isMissingMAMeta()) {
				getLog().error(CustdataResources.getResource("MAMeta.error.failedAssignment.txt"));
			} else if (null != sqlHandler.getPreExecutionProblem()) {
				// Marks the exception as self-raised so the warning omits the "Caught Exception
				// in" prefix and the stack dump.
				isDummyException = true;
				throw new Exception(sqlHandler.getPreExecutionProblem());
			}
			return sqlHandler.getVarDataDO();
		} catch (Exception e) {
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				if (!isDummyException) {
					errMess.append("Caught Exception in ");
				}
				errMess.append("getVarDataDO(): ").append(e.getMessage()).append(", continue");
				getLog().warn(errMess);
				if (!isDummyException) {
					getLog().dumpStack(e, "warn");
				}
			}
			// Only discrete variables get the fallback. A continuous variable whose lookup failed
			// gets an empty IntervalVarDataDO.
			if (varInfoDO.isDiscrete()) {
				//create the dynamic member, execute, delete it, return
				//data
				//discrete var, but couldn't find it in the MAMeta.XXXCounts tables, take the fall back

				libStmt = getMATablesLibname();

				if (varInfoDO.getType().equalsIgnoreCase("Char")) {
					tableName = generateTempTableName("MATables", "DynCharMeta");
					sql = MessageFormat.format(
							"select CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
							tableName);
				} else {
					tableName = generateTempTableName("MATables", "DynNumMeta");
					sql = MessageFormat.format(
							"select NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
							tableName);
				}
				try {
					// The metadata runnable gets the same statement with the first MATables, in
					// any case, replaced by MAMeta. It builds the holding table named by the part
					// after the dot.
					String maMetaLibstmt = libStmt.replaceFirst("(?i)MATables", "MAMeta");

					SecurityRunnable sr = MetadataGenerationFactory.createSingleItemRunnable(getMapUrl(),
							maMetaLibstmt, VarConst.Method.SQL, dpVar.getId(), subjectId, tableName.substring(tableName
									.indexOf('.') + 1));
					sr.run(getSid());
					SqlHandler sqlHandler = null;
					try {
						sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
						if (null != sqlHandler.getPreExecutionProblem()) {
							throw new Exception(sqlHandler.getPreExecutionProblem());
						}
					} catch (Exception e2) {
						//retry once
						if (getLog().isWarnEnabled()) {
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("Caught Exception when executing SQL: ").append(e2.getMessage()).append(
									", dump stack & try one more time");
							getLog().warn(errMess);
							getLog().dumpStack(e2, "warn");
						}
						sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
						if (null != sqlHandler.getPreExecutionProblem()) {
							throw new Exception(sqlHandler.getPreExecutionProblem());
						}
					}
					return sqlHandler.getVarDataDO();
				} catch (Exception ex) {
					if (getLog().isErrorEnabled()) {
						StringBuffer errMess = new StringBuffer(120);
						errMess.append("Caught Exception: ").append(ex.getMessage()).append(
								", dump stack & throw ApplicationException");
						getLog().error(errMess);
						getLog().dumpStack(ex, "error");
					}
					throw new ApplicationException(ex);
				} finally {
					// The holding table is always dropped and the MAMeta libname refreshed,
					// whether the lookup succeeded or failed. A failed drop is logged and ignored.
					try {
						deleteHoldingTable(tableName);
					} catch (Exception exc) {
						//a failed drop of the holding table is logged and ignored
						if (getLog().isWarnEnabled()) {
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("Caught Exception deleting holding table: ").append(exc.getMessage())
									.append(", dump stack & continue");
							getLog().warn(errMess);
							getLog().dumpStack(exc, "warn");
						}
					}
					refreshMAMetaLibname();
				}
			}
		}
		//return an empty variable data do
		return new IntervalVarDataDO();
	}


    /**
     * Runs the MAMeta setup SAS code and, if it succeeded, the given SQL
     */
    private SqlHandler executeMetaSql(String libStmt,String TableName, String varID, String sql, Object[] args, DataPatternVar dpVar, String dateType, boolean stat)
        throws ApplicationException
    {
    	VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        SqlHandler sqlHandler = new SqlHandler();

    	// Passing bind arguments turns off count mode. Without args, column 1 is read as a count
    	// unless a VarInfoDO selects var-data mode.
    	if (args != null) {
    		sqlHandler.isCountSql(false);
    	}
    	if (varInfoDO != null) {
        	sqlHandler.setVarInfoDO(varInfoDO);
    	}
    	if (dateType != null) {
        	sqlHandler.setDateType(dateType);
    	}
    	if (dpVar.isTreatBlankSpecial()) {
    		sqlHandler.setCheckUnformattedBlankValue(true);
    	}
    	if (dpVar.isAllowBlankValue()) {
    		sqlHandler.setAllowBlankValue(true);
    	}
    	sqlHandler.setStat(stat);
        SqlRunner sqlRunner = null;
        try
        {
            getSessionContext();

            UserContextInterface proxyUser = MASessionHelper.getProxyUser();

            try
            {
	            // The connection is opened here when needed. On failure there is exactly one
	            // retry, and a second failure propagates.
	            if (_conn == null)
	            {
	                _conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
	            }
            }
            catch (Exception connectException)
            {
                // if anything went wrong try to recover by reconnecting and moving on
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(connectException.getMessage());
                    stb.append(" getting connection for MAMeta.  Trying again.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(connectException, "warn");
                }
                _conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
            }

            // The setup code and the SQL share _conn. The SQL is only run after the setup reports
            // OK.
            SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, _sessionId.asString());

            SasMetaHandler handler = new SasMetaHandler();

            String sasCode = handler.getSasCode(libStmt, TableName, varID);
            SasCodeRunner sasRunner = sasFactory.newCodeRunner(sasCode, handler, _conn);
            
            try
            {
            try
            {
                sasRunner.run();
            }
            catch (Exception runException)
            {
                // if anything went wrong try to recover by running once more
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(runException.getMessage());
                    stb.append(" running SAS Code Runner MAQuery, backing off and trying one more time.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(runException, "warn");
                }

                // Only one retry. If it fails too, the exception leaves through the outer catches
                // or the method's throws clause.
                sasRunner.run();
            }
            }
            finally
            {
                sasRunner.destroy();
            }
            if ( !handler.isResultOK() )
            {
            	sqlHandler.setMissingMAMeta(handler.isMissingMAMeta());
            	sqlHandler.setPreExecutionProblem(handler.getStringCode());
            	// The SQL is skipped when the setup did not print OK. The caller gets the
            	// missing-MAMeta flag and the SAS message through the handler instead of an
            	// exception, and the finally block still closes the connection.
            	return sqlHandler;	// do not submit sql if the sas code could NOT set up MAMeta
            }

            SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, _sessionId.asString());
            sqlRunner = sqlFactory.newSqlRunner(sql, sqlHandler, _conn);
            getSqlLog().info(MAUtil.formatSqlLog(sql, "executeSql()", getUserId(), args));
            try
            {
            	if (args != null) {
            		sqlRunner.run(args);
            	}
            	else
            	{
            		sqlRunner.run();
            	}
            }
            catch (Exception runException)
            {
                // if anything went wrong try to recover by running once more
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(runException.getMessage());
                    stb.append(" running SQL Code Runner MAQuery, backing off and trying one more time.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(runException, "warn");
                }

	            // The retry uses the same args as the first attempt.
	            if (args != null) {
	            	sqlRunner.run(args);
	            }
	            else
	            {
	            	sqlRunner.run();
	            }
            }
        }
        catch (GenericError ge)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught GenericError: ");
                errMess.append(ge.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(ge, "error");
            }
            throw new ApplicationException(ge);
        }
        catch (ServiceException se)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught ServiceException: ");
                errMess.append(se.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(se, "error");
            }
            throw new ApplicationException(se);
        }
        catch (ConnectionFactoryException cfe)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught ConnectionFactoryException: ");
                errMess.append(cfe.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(cfe, "error");
            }
            throw new ApplicationException(cfe);
        }
        catch (RemoteException re)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught RemoteException: ");
                errMess.append(re.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(re, "error");
            }
            throw new ApplicationException(re);
        }
        catch (SQLException e)
        {
        	if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught SQLException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e);
        }
        finally
        {
        	// This runs on every exit, including the early return, so each call ends with _conn
        	// closed and null. The next call opens a fresh connection.
        	if ( _conn != null )
        	{
        		_conn.close();
        		_conn = null;
        	}
            if (sqlRunner != null)
            {
            	try
                {
                    sqlRunner.destroy();
                }
        	    catch (RemoteException re)
                {
                    if (getLog().isErrorEnabled())
                    {
                        StringBuffer errMess = new StringBuffer(120);
                        errMess.append("Caught RemoteException: ");
                        errMess.append(re.getMessage());
                        errMess.append(", dump stack & throw ApplicationException");

                        getLog().error(errMess);
                        getLog().dumpStack(re, "error");
                    }
                    // An exception thrown inside finally replaces any exception already
                    // propagating from the try block.
                    throw new ApplicationException("Exception destroying SQL Runner", re);
                }
            }
        }

        return sqlHandler;
    }



    /**
     * Accepts the results of the mametack SAS code
     */
    protected class SasMetaHandler implements SasCodeResultsHandler
    {
        /**
         * Protocol of the SAS output lines, matched after trim and upper-casing: "OK" marks
         * success, "MAMSG=" carries the message text, and "RESULT=" carries a numeric code. For
         * example, "RESULT=-2" sets _result to -2, so isMissingMAMeta() returns true.
         */
        private static final String SUCCESS = "OK";
        private static final String MESSAGE = "MAMSG=";
        private static final String RESULT = "RESULT=";
        private static final int GENERIC_ERROR = -1;
        private static final int NO_MAMETA = -2;

        private boolean _resultOK = false;
        public boolean isResultOK() { return _resultOK; }

        /**
         * This stays the message when no MAMSG= line is printed.
         */
        private String _stringCode = "Unknown Error";
        public String getStringCode() { return _stringCode; }

        private int _result = 0;

        private boolean isDebugDump()
        {
            boolean debug = getLog().isDebugEnabled();
            return debug;
        }

        @Override
        public void handleResults(CarriageControl[] logCarriageControls, LineType[] logLineTypes, String[] logLines, CarriageControl[] outputCarriageControls, LineType[] outputLineTypes, String[] outputLines)
        {
            StringBuilder output = new StringBuilder(256);
            output.append("mametack OUTPUT:\n");

            try
            {
            	for (int i=0; i<outputLines.length; ++i)
                {
                    // Matching uses the trimmed, upper-cased line. The message text is taken from
                    // the original line so it keeps its case.
                    String line = outputLines[i].trim().toUpperCase();

                    if (null != line)
                    {
                        output.append(line).append('\n');

                        if ( SUCCESS.equals(line) )
                        {
                            _resultOK = true;
                        }
                        else if ( line.startsWith(MESSAGE) )
                        {
                            _stringCode = outputLines[i].substring(MESSAGE.length());
                        }
                        else if ( line.startsWith(RESULT) ) {
                        	try
                        	{
                        		// Text after RESULT= that is not an integer maps to GENERIC_ERROR
                        		// (-1).
                        		_result = Integer.parseInt(line.substring(RESULT.length()));
                        	}
                        	catch(Exception e)
                        	{
                        		_result = GENERIC_ERROR;
                        	}
                        }
                    }
                }
            }
            finally
            {
                // The SAS log and output are written at warning level when the setup failed, and
                // at debug level only when debug is enabled.
                if ( this.isDebugDump() || !_resultOK )
                {
                    boolean logAtWarning = !_resultOK;
                    logSASCode(logAtWarning, logLines, logCarriageControls);
                    if (logAtWarning)
                       getLog().warn(output);
                    else
                        getLog().debug(output);
                }
            }
        }

        /**
         * logs the SAS log lines of the submitted code
         *
         * @param isWarning
         * @param logLines
         * @param logCarriageControls
         */
        private void logSASCode(boolean isWarning, String[] logLines, CarriageControl[] logCarriageControls)
        {
            if (null == logLines)
                return;

            if (isWarning && !getLog().isWarnEnabled())
                return;
            if (!isWarning && !getLog().isDebugEnabled())
               return;

            // The buffer size assumes about 80 characters per log line.
            StringBuilder log = new StringBuilder(logLines.length * 80);

            log.append("SASCODE LOG:\n");
            for (int i=0; i<logLines.length; ++i)
            {
            	log.append(trimTrailingBlanks(logLines[i]));

                // A newline is added only after lines with normal carriage control. Other lines
                // are joined to the next one.
                if ( null != logCarriageControls && logCarriageControls[i].equals(CarriageControl.CarriageControlNormal) )
                {
                    log.append('\n');
                }
            }
            if (isWarning)
                getLog().warn(log);
            else
                getLog().debug(log);
        }

        /**
         * builds the SAS code that calls the mametack macro
         */
        public String getSasCode(String libstmt,String tablename,String varid )
        {
            StringBuilder cmd = new StringBuilder(1024);

            // mprint writes the macro-generated statements into the SAS log for debugging.
            if ( isDebugDump() )
            {
                cmd.append("options mprint;\n");
            }

            // %str masks semicolons inside the library statement so they do not end the %let.
            cmd.append("%let LibStmt=%str(");
            cmd.append(libstmt);
            cmd.append(");\n");

            // The table name is inserted unquoted, while the id below is quoted as a SAS character
            // literal.
            cmd.append("%let TableName=");
            cmd.append(tablename);
            cmd.append(";\n");
            
            cmd.append("%let IdVar='");
            cmd.append(MAUtil.makeCharValueValidSQL(varid));
            cmd.append("';\n");
            
            cmd.append("%mametack( &LibStmt, &TableName, &IdVar );\n");

            return cmd.toString();
        }

        /** return TRUE if this failure is because MAMETADATA isn't defined */
        public boolean isMissingMAMeta() { return NO_MAMETA == _result; }
    }    // end: SasMetaHandler class

    /**
     * Accepts the results of the SQL query
     */
    protected class SqlHandler implements SqlResultsHandler
    {
        protected boolean _isCountSql = true;
        protected long _count = 0;
        protected VarStatData _varStatData = new VarStatData();
        protected VarDataDO _varDataDO = null;
        protected VarInfoDO _varInfoDO = null;
        protected String _dateType = null;
        protected boolean _allowBlankValue = false;
        protected boolean _checkUnformattedBlankValue = false;
        protected boolean _stat = false;
        protected String _preExecutionProblem = null;
        protected boolean _isMissingMAMeta = false;

    	public void isCountSql(boolean isCountSql) {
    		_isCountSql = isCountSql;
    	}

    	public void setVarInfoDO(VarInfoDO varInfoDO) {
    		_varInfoDO = varInfoDO;
    	}

    	public void setDateType(String dateType) {
    		_dateType = dateType;
    	}

    	public void setAllowBlankValue(boolean allowBlankValue) {
    		_allowBlankValue = allowBlankValue;
    	}

    	public void setCheckUnformattedBlankValue(boolean checkUnformattedBlankValue) {
    		_checkUnformattedBlankValue = checkUnformattedBlankValue;
    	}

    	public void setStat(boolean stat) {
    		_stat = stat;
    	}

        /**
         * handles the result set from a SQL query
         */
        @Override
        public void handleResultSet(ResultSet result)
        {
            try
            {
            	// In var-data mode, handleVarDataDO reads the whole result set itself. The loop
            	// below only serves count and statistics mode.
            	if ((_varInfoDO != null) && !_stat) {
					handleVarDataDO(result);
            	}
            	else {
            		ResultSetMetaData rsm = result.getMetaData();
            		
            		int columns = rsm.getColumnCount();
            	
	                while (result.next())
	                {
	                   	// Count mode reads column 1 of each row, so with several rows the last
	                   	// row's value is kept.
	                   	if (_isCountSql && (columns > 0)) {
	                        _count = result.getLong(1);
	                   	}
	                   	else if ((_varInfoDO != null) && !_stat) {
	                   		handleVarDataDO(result);
	                   	}
	            		else if (columns >= 3) {
	            			_varStatData.setMin(result.getDouble(1));
	            			_varStatData.setMax(result.getDouble(2));
	            			_varStatData.setMean(result.getDouble(3));
	            		}
	                }
            	}
            }
            catch (SQLException e)
            {
                if (getLog().isErrorEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Caught SQLException: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & rethrow");

                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        public long getCount() { return _count; }
        
        public VarStatData getVarStatData() { return _varStatData; }
        
        public VarDataDO getVarDataDO() { return _varDataDO; }
        
        public void setPreExecutionProblem(String problem) { _preExecutionProblem = problem; }
        public String getPreExecutionProblem() { return _preExecutionProblem; }
        
        public void setMissingMAMeta(boolean b) { _isMissingMAMeta = b; }
        /** return TRUE if this failure is because MAMETADATA isn't defined */
        public boolean isMissingMAMeta() { return _isMissingMAMeta; }
        
    	
        /*
         * convert [Space] in a char variable to a blank character and [Missing] to an empty string.
         */
        public String checkValue(String value)
        {
        	// "[Space]" becomes a single blank and "[Missing]" becomes an empty string. Null and
        	// all other values are returned unchanged.
        	if (value == null) { return value; }
        	if (value.equals("[Space]")) { return " "; }
            if (value.equals("[Missing]")) { return ""; }
            return value;
        }
        
    	private void handleVarDataDO(ResultSet result)
    	{
    		try {
		    	// Interval rows are expected as column 1 = value and column 2 = count.
		    	if (!_varInfoDO.isDiscrete()) {
		    		IntervalVarDataDO intervalVarDataDO = new IntervalVarDataDO();
		    		List countList = new ArrayList();
		        	List valueList = new ArrayList();
		        	intervalVarDataDO.setCountList(countList);
		        	intervalVarDataDO.setValueList(valueList);
		        	_varDataDO = intervalVarDataDO;
		        	// Values are converted to java.util.Date only when the variable type is Date
		        	// and the date type is Whole. Every other interval value stays a Double.
		        	boolean isDate = "Date".equalsIgnoreCase(_varInfoDO.getType()) && "Whole".equalsIgnoreCase(_dateType);
	                while (result.next())
	                {
	                	if (isDate) {
	                        double dValue = result.getDouble(1);
	                        // getDouble returns 0 for SQL NULL, so wasNull is only checked on a 0
	                        // value. NULL becomes a null date here.
	                        if ((dValue == 0) && result.wasNull()) {
		                		valueList.add(null);
	                		}
	                		else {
                                long javaMilliseconds = MAUtil.SASDateToTimeInMillis(dValue);
	                			Date date = new Date(javaMilliseconds);
		                		valueList.add(date);
	                		}
	                	}
	                	else {
	                        double dValue = result.getDouble(1);
	                        if ((dValue == 0) && result.wasNull()) {
		                		// A numeric NULL is stored as NaN so that valueList stays aligned
		                		// with countList.
		                		valueList.add(Double.NaN);
	                		}
	                		else {
		                		valueList.add(dValue);
	                		}
	                	}
	                    countList.add(new Long(result.getLong(2)));
                    }
		    	}
		    	else
		    	{
					// Discrete rows are expected as column 1 = value, column 2 = formatted value
					// and column 3 = count.
					DiscreteVarDataDO discVarDataDO = new DiscreteVarDataDO();
					List<DiscreteValueDO> valueList = new ArrayList<DiscreteValueDO>();
					discVarDataDO.setValueList(valueList);
					_varDataDO = discVarDataDO;
		            long total = 0;
	                while (result.next())
	                {
	                	DiscreteValueDO valueDO = new DiscreteValueDO();
	                	if (_varInfoDO.getType().equalsIgnoreCase("Char")) {
		                    valueDO.setValue(trimTrailingBlanks(result.getString(1)));
	                	}
	                	else {
	                        double dValue = result.getDouble(1);
	                        if ((dValue == 0) && result.wasNull()) {
		                        valueDO.setValue(null);
	                        }
	                        else {
		                        valueDO.setValue(new Double(dValue));
	                        }
	                	}

	                	// With blank values allowed, the "[Space]" and "[Missing]" placeholders
	                	// get fixed formatted values instead of column 2.
	                	if (_allowBlankValue && _varInfoDO.getType().equalsIgnoreCase("Char")) {
	                		if (valueDO.getValue().equals("[Space]")) {
	                			valueDO.setFormattedValue(CaseExpressionBuilder.getSpaceFormattedValue());
	                		}
	                		else if (valueDO.getValue().equals("[Missing]")) {
	                			valueDO.setFormattedValue(CaseExpressionBuilder.getMissingFormattedValue());
	                		}
	                		else {
		                    	valueDO.setFormattedValue(trimTrailingBlanks(result.getString(2)));
	                		}
	                	}
	                	else if (_varInfoDO.getType().equalsIgnoreCase("Char") && (valueDO.getValue() instanceof String) && (valueDO.getValue() != null) && (((String)valueDO.getValue()).length() > 0) && (((String)valueDO.getValue()).charAt(0) == '\0')) {
		                	valueDO.setFormattedValue(CaseExpressionBuilder.getNullCharFormattedValue());
	                	}
	                	else {
		                	valueDO.setFormattedValue(trimTrailingBlanks(result.getString(2)));
	                	}
	                    // The count is read as an int and then widened to long for the running
	                    // total.
	                    long count = result.getInt(3);
	                    total += count;
	                    valueDO.setCount(count);
	                    valueList.add(valueDO);
	                }
                	// Percentages need the grand total, so they are set in a second pass. With
                	// counts 1, 1, 1 each value gets round(33.3) = 33, and the sum is 99, not 100.
                	// When total is 0, no percent is set.
                	Iterator<DiscreteValueDO> it = valueList.iterator();
                	while (it.hasNext()) {
                		DiscreteValueDO valueDO = it.next();
			            if (total > 0) {
		                    valueDO.setPercent((int) Math.round(100 * ((double)valueDO.getCount()) / ((double)total)));
			            }
	                	// The placeholders are replaced only after the formatted values were
	                	// chosen. The "[Space]"/"[Missing]" checks above therefore still see the
	                	// raw text.
	                	if (_checkUnformattedBlankValue && _varInfoDO.getType().equalsIgnoreCase("Char") && (valueDO.getValue() instanceof String)) {
	                		valueDO.setValue(checkValue((String)valueDO.getValue()));
	                	}
                	}
		    	}
    		}
    		catch (SQLException e) {
                if (getLog().isErrorEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("MAIQService:handleVarDataDO() - Caught SQLException: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & rethrow");
                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new IllegalStateException(e.getMessage(), e);
    		}
    	}

        /**
         * ignores the update count from an insert/update call
         */
        @Override
        public void handleUpdateCount(int count)
        {
        }
    }	// end: class SqlHandler
    
    /*
     *  Start timer
     *
     */
    private void startTimer()
    {
    	// Resetting before starting makes each measurement begin at zero instead of adding to the
    	// previous run.
    	_watch.reset();
    	_watch.start();
    }
    
    /*
     *  Stop timer
     *
     */
    private void stopTimer()
    {
    	_watch.stop();
    }

    /*
     *  Stop timer and log message with timer
     * 
     *  @param  title   String to be used in text message
     */
    private void stopTimer(String title)
    {
    	_watch.stop();
        // The elapsed time from the StopWatch is appended directly after the title.
        getLog().info(title + _watch.toString());
    }



    /**
     * Obtain the Log object used to log Log messages
     *
     * @return  Log the Log object
     */
    public Log getLog()
    {
        // The logger is created lazily and cached until clearLogs() is called.
        if ( null == _log )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();

            _log = ls.getLog(getLogSid(), className);
        }

        return _log;
    }

    /**
     * Obtain the Log object used to log SQL statements
     *
     * @return  Log the Log object
     */
    public Log getSqlLog()
    {
        if ( null == _sqlLog )
        {
            LoggingService ls = LoggingService.getInstance();
            // SQL statements go to a fixed logger name that is separate from the class logger, so
            // SQL logging can be enabled on its own.
            String className = "com.ralnoro.analytics.crm.custdata.sql";

            _sqlLog = ls.getLog(getLogSid(), className);
        }

        return _sqlLog;
    }

    /**
     * clears the Log and Sql Log objects.  This causes them to be obtained
     * again the next time they are used
     */
    public void clearLogs()
    {
        _log = null;
        _sqlLog = null;
    }

    /**
     * removes trailing space characters, walking the value by code point
     */
    public String trimTrailingBlanks(String value)
    {
    	// Null and empty input are returned unchanged.
    	String out = value;
    	if ((value != null) && (value.length() > 0))
    	{
    	    int sz = value.length();
    	    // This ends up as the index just past the last non-space code point. For "ab  " it is
    	    // 2, giving "ab". An all-space value gives 0 and so an empty string.
    	    int firstTrailingBlank = 0;
    	    for (int i = 0; i < sz;) {
    	        int codePoint = value.codePointAt(i);
    	        // Stepping by code point keeps a surrogate pair together, so the cut never splits
    	        // one.
    	        i += Character.charCount(codePoint);
    	        // isSpaceChar covers Unicode space separators but not tab or newline, so "a\t" is
    	        // returned unchanged.
    	        if (!Character.isSpaceChar(codePoint)) {
    	        	firstTrailingBlank = i;
                }
    	    }
    	    if (firstTrailingBlank < value.length()) {
           		out = value.substring(0, firstTrailingBlank);
    	    }
    	}
    	return out;
    }
	
	private void prepareForExecution() throws ApplicationException {
		generateExDataTables();
		// The check runs only when the map forbids problem uploads and a filter is present.
		// Changed tables are only logged.
		if (DataPatternManager.getInstance().getMAInformationMap(getSid()).isForbidProblemUploads()
        		&& null != getFilter()) {
        	ExecForbidTableUpload execIf = new ExecForbidTableUpload();
        	
        	getFilter().getSQLExpression().executeOnNodes(execIf);
        	StringBuffer tables = execIf.enumerateChangedTables();
        	if (null != tables) {
        		getLog().info(tables);
        	}
        }
		
	}
	
	/**
	 * Generate the extra data tables of the filter and of the refinement filter, unless only SQL is generated.
	 */
	@SuppressWarnings("unchecked")
	private void generateExDataTables() throws ApplicationException {
		
		// Nothing is generated when only SQL is being generated. The table list is also left
		// unchanged when neither filter is set.
		if ( (null != _filter || null != _refinementFilter) && !isSqlGenerationOnly() )  {
			
			if (null != _filter) {
				_exDataTables = _filter.generateExDataTables(this);
			}
			
			List<String> tempTablesRefinement = null;
			
			if (null != _refinementFilter) {
				tempTablesRefinement = _refinementFilter.generateExDataTables(this);
			}
			
			if (null != tempTablesRefinement) {
				if (null == _exDataTables) {
					_exDataTables = tempTablesRefinement;
				} else {
					// The refinement tables are appended in place to the list returned by the main
					// filter. That list must therefore accept additions.
					_exDataTables.addAll(tempTablesRefinement);
				}
			}
		}
	}
	
	private void dropExDataTables() {
		if (null != _exDataTables) {
		  try {
			StringBuffer buf = new StringBuffer();
			
			String tableLib = getMATablesLibname();
			
			if (null != tableLib) {
			  buf.append(tableLib);
			  buf.append("\n");
			} else {
				// This is caught just below, so a missing libref is only logged and nothing is
				// submitted.
				throw new ApplicationException("Unable to get MATables libref");
			}
			
			for (String string : _exDataTables) {
				// Each table gets its own proc sql statement. For tables A and B the program is
				// "proc sql;\ndrop table A;\nproc sql;\ndrop table B;\n" after the libref text.
				buf.append("proc sql;\ndrop table ");
				buf.append(string);
				buf.append(";\n");
			}

			submit(buf.toString());
			
			} catch (ApplicationException e) {
				getLog().error("Unable to dropExDataTables: " + e);
			} finally {
			  // The list is cleared even when the drop fails or the libref is missing. A later
			  // call then never resubmits drops for the same tables.
			  _exDataTables = null;
			}
		}
	}
	
	protected void preExecutionSetup() throws ApplicationException {
		ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
		SQLExpressionDO expr = null;
		
		if (null != getFilter()) {
			expr = getFilter().getSQLExpression();
		}
		
		if ( null != expr) { 
			expr.executeOnNodes(refIDs);
		}

		// The post-optimization filter adds IDs only when it is a data pattern filter backed by an
		// SQL expression.
		if (_postOptimizationFilter instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface dpif = (DataPatternFilterInterface)_postOptimizationFilter;
			if (dpif.isSQLExpression()) {
				dpif.getSQLExpression().executeOnNodes(refIDs);
			}
		}

		// This set is extended below with the output variable IDs, so the restriction covers both
		// filter references and outputs.
		Set<String> targetVarIDs = refIDs.getReferencedIDs();
		
		if (null != getOutputVarsList()) {
			
			List<DataPatternVar> vars = getOutputVarsList();
			for (DataPatternVar v : vars) {
				// Null entries in the output list are skipped.
				if (null == v) {
					continue;
				}
				
				targetVarIDs.add(v.getId());
			}
		} 
		
		// restrict the information map to the referenced items
	    if (!targetVarIDs.isEmpty()) { 
	    	reconfigureFilteredItems(targetVarIDs);
	    } 
	}

	public void reconfigureFilteredItems(Set<String> targetVarIDs) throws ApplicationException {
		
		// nothing to do when a filtered items map is already present
	    if (hasFilteredItemsMap()) {
	      return;
	    }
	    
	    InformationMap infoMap = getInformationMap();
	    
	    CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
	    
	    if (null != context) {
	      getLog().debug("Reconfiguring for these targetIDs: " + targetVarIDs);
	      
	      // A null or empty set removes the created items instead of filtering to nothing.
	      if (null == targetVarIDs || targetVarIDs.isEmpty()) {
	        context.cleanUpCreatedItems();
	      } else {
	          MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
	          List<DataPatternVar> filterVars = maInfoMap.getFilteredItems(getSid());
	          context.filterToSelectedItems(targetVarIDs, filterVars);
	      }
	    }
	}

	/**
	 * Drop the extra data tables, close the optimizer, the shared uploads and the connection,
	 * and release the information map.
	 *
	 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if any.
	 */
	protected void postExecutionCleanup() throws ApplicationException {
		// Each step has its own catch, so a failure in one step is logged and the remaining steps
		// still run.
		try {
			try {
			  dropExDataTables();
			} catch (Throwable t) { getLog().error(t); }
			
			try {
			  closeOptimizer();
			} catch (Throwable t) { getLog().error(t); }

			// release the shared upload tables
			if (isUseSharedUpload()) {
				try {
				    getMATableUploadManager().dropTables(this, this);
				} catch (Throwable t) { getLog().error(t); }
			}
			

		  try {
			  closeConnection();
		  } catch (Throwable t) { getLog().error(t); }

		  if (null != _infoMap) {
			try {
		      CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
		      if (null != context) {
		        context.cleanUpCreatedItems();
		      }
			} catch (Throwable t) { getLog().error(t); }

			if (null != _infoMapContext) {
			  // When the map is kept out of the pool, its identity hash is logged so it can be
			  // traced.
			  if (isReturnMapToPool()) {
			    _infoMapContext.releaseInformationMap(this, _infoMap);
			  } else {
			    getLog().info("Not returning map to pool: " + Integer.toHexString(_infoMap.hashCode()));
			  }
			}
		  }
		} catch (Throwable t) {
			getLog().error(t);
		}
		finally {
			// Both fields are cleared even when the map was not returned to the pool, so this
			// instance never touches the map again.
			_infoMap = null;
			_infoMapContext = null;
		}
	}

	/**
	 * Convert a double representation of a Date (or DateTime) to a formatted String.
	 * @param useTimestamp true if the date time string is to be generated.
	 * @param dateValue the double representation
	 * @return the formatted string.
	 */
	private static String convertDateToFormattedString(boolean useTimestamp, double dateValue) {
		return IQueryUtil.convertDateToFormattedString(useTimestamp, dateValue);
	}
	
	private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
	
		EnvironmentDataDO env = null;
		
		MAConfigBean maconfig = WebAppContext.getMAConfigBean();
		
		env = maconfig.getSystemEnvironment(sid);
		
		return env;
	}
	
	/**
	 * The same instance must visit the expression once in SAVE mode and later in RESTORE mode.
	 * Names are keyed by member name, so a duplicate member keeps the last upload name saved.
	 */
	private static class UploadNameStorage implements SQLExprExecInterface {
        /**
         * Whether upload names are saved or restored.
         */
        public static enum Mode {
            SAVE,
            RESTORE
        }
        
        private Mode _mode = Mode.SAVE;
        
        private Map<String, String> _uploadNames = new HashMap<String, String>();
                
        public void setMode(Mode mode) {
            _mode = mode;
        }

        @Override
        public void executeOn(AbstractNodeDO node) throws ApplicationException {
            if (node.isTableNode()) {
                SQLTableSet nodeTableSet = (SQLTableSet) node;
                MATableSet tableSet = nodeTableSet.getTableSet();
                if (null != tableSet) {
	                if (_mode == Mode.SAVE && tableSet.isUploadTS()) {
	                    _uploadNames.put(tableSet.getMemberName(), tableSet.getUploadTableName());
	                } else if (_mode == Mode.RESTORE) {
	                    String uploadName = _uploadNames.get(tableSet.getMemberName());
	                    if (null != uploadName) {
	                        tableSet.setUploadTableName(uploadName);
	                        // The table set is marked as an upload again, in addition to receiving
	                        // the saved name.
	                        tableSet.setUploadTS(true);
	                    }
	                }
                }
            }
        }

        @Override
        public boolean isAbort() {
            // The traversal is never cut short.
            return false;
        }
    }

    /**
     * Get the upload macro name (sas.ci.maupload.name or "maupload").
     * @return the name
     */
    public static String getUploadMacroName() {
    	return ControlProperties.getProperty("sas.ci.maupload.name", "maupload");
    }

    /**
    * Get any failure integer value for the control property 'sas.ci.iqserviceFailureFlags'.
    *
    * @return 0 unless the control property (integer) has been specified
    */
    public int getForcedErrorFlags() {
		int rv = 0;
		
		String v = ControlProperties.getProperty("sas.ci.iqserviceFailureFlags");
		if (null != v) {
			try {
				// Any value that is not an integer leaves the result at 0, the same as an unset
				// property.
				rv = Integer.valueOf(v);
			} catch (NumberFormatException e) {
				// ignore an invalid value
			}
		}
		
		return rv;
	}
	
	/**
	 * Get the referenced variable IDs for the filter.
	 * @return the list, filter IDs, or null if no filter or not an SQL expression
	 * @throws ApplicationException any exception making up the SQL expression
	 */
	public List<String> getReferencedFilterVarIDs() throws ApplicationException {
	
		if (null != getFilter() && getFilter().isSQLExpression()) {
			ExecExtractVarInfoID exec = new ExecExtractVarInfoID();
			
			getFilter().getSQLExpression().executeOnNodes(exec);
			
			return exec.getVarIDList();
		}
		return null;
	}
	
	/**
	 * execute SERIALIZED query (or at least try)
	 * @throws ApplicationException 
	 */
	public void executeSerializedQuery(boolean supportGettingCount) throws ApplicationException {
		boolean hadCME = false;
		
		// A retryable CME restarts the whole block, so the serialized query is read again and the
		// holding table is created again on each pass.
		do {
			hadCME = false;
		try {
			if (null != getSerializedQuery()) {
				HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
				
				IntelligentQueryMetadataServiceInterface iqService = 
						IntelligentQueryMetadataServiceFactory.newService();
				
				SessionContextInterface sci = MASessionHelper.getMASession(getSid()).getSessionContext();
				
				com.ralnoro.iquery.metadata.business.BusinessQuery query = 
						hvSupport.getQuery(getSerializedQuery(), iqService, sci);
				
				if (query instanceof DataSelection) {
					DataSelection sel = (DataSelection)query;
					
					// An invalid selection that reports no reasons is not rejected here and goes
					// on to run.
					if (!sel.isValid()) {
						List<Reason> reasons = sel.getReasonsNotValid();
					
						if (null != reasons && !reasons.isEmpty()) {
						  StringBuilder builder = new StringBuilder(1024);
						
						  for (Reason r : reasons) {
					        if (builder.length() > 0) {
						      builder.append('\n');
						    }
					        builder.append(r.getReasonString());
						  }
						
						  throw new ApplicationException(builder.toString());
						}
					}
				
					com.ralnoro.iquery.metadata.business.InformationMap infoMap = 
							IQueryUtil.findBaseInformationMap(sel);
					
					if (null != infoMap) {
						// The holding table is named after the selection ID, so a selection "Q1"
						// yields "Q1_HT".
						sel = IQueryUtil.createHoldingTable(sel, infoMap, getMember(), sel.getID() + "_HT", false);
						
						boolean isGetData = false;
						
						boolean countStar = true;
						
						executeCount(false, supportGettingCount, sel, countStar);
					} else {
						throw new CodingException("No Information Map Found!");
					}
				}
			}
		} catch (DataServicesException e) {
			throw new ApplicationException(e);
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		} catch (DataRetrievalException e) {
			throw new ApplicationException(e);
		} catch (ConcurrentModificationException e) {
				if (checkCMEForRethrow(e)) {
					throw e;
				}
	     	    hadCME = true;
		}
		} while (hadCME);

	}

	/**
	 * Wraps the selection in a WORK holding table whose post-processing command clears all librefs
	 * after the run.
	 */
	private DataSelection cleanUpLibNames(DataSelection ds) throws ApplicationException {
        CreateTableDataSelection rds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempTableName("WORK", ""), ds.getID(), false);
        
        String ppc = "libname _all_ clear;";
        
        try {
          rds.setPostProcessingCommand("libname _all_ clear;");
        } catch (MetadataException e) {
          throw new ApplicationException(e);
        }
        
        return rds;
    }
	
	private CreateTableDataSelection makeProcessableDataSelection(DataSelection ds, boolean isView) throws ApplicationException {
        CreateTableDataSelection rds = null;
        
        // A selection that already creates a table is used as it is. Any other selection is
        // wrapped in a holding table named by generateTempMember.
        if (ds instanceof CreateTableDataSelection) {
          rds = (CreateTableDataSelection)ds;
        } else {
          rds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
        }
        return rds;
    }
	
	/**
	 * Retrieve the query result map, retrying while a ConcurrentModificationException may be retried.
	 * Can loop if the CME is in a call that won't get fixed.
	 *
	 * @param qc a {@link com.ralnoro.iquery.dataretrieval.QueryConnector} object.
	 * @param queries a {@link java.util.List} object.
	 * @return a {@link java.util.Map} object.
	 * @throws com.ralnoro.iquery.dataretrieval.DataRetrievalException if any.
	 */
	private Map<String,ResultSetInterface> concurrentRetrieveQueryResultMap(QueryConnector qc, List<? extends BusinessQuery> queries) 
	           throws DataRetrievalException {
		
		boolean hadCME = false;
		
		// Retries the whole retrieval for as long as checkCMEForRethrow accepts the CME. A
		// successful call returns directly, and a CME that is not retryable propagates to the
		// caller.
		while (true) {  // repeat when CME is OK
			try {
				hadCME = false;
				return qc.retrieveQueryResultMap(queries);
		     } catch (ConcurrentModificationException e) {
		    	if (checkCMEForRethrow(e)) {
		    		throw e;
		     	}
		     	hadCME = true;
		     }
			 if (!hadCME) {  // should not get here, but just in case
				 return new HashMap<String, ResultSetInterface>();
			 }
		}
	}
	
	/**
	 * Determine whether the CME must be rethrown. The query can be rerun when one of the first
	 * stack frames belongs to the metadata association list or to the hidden value support.
	 *
	 * @param e a {@link java.util.ConcurrentModificationException} object.
	 * @return true if the exception must be rethrown.
	 */
	private boolean checkCMEForRethrow(
			@NonNull
			ConcurrentModificationException e) {
		boolean rethrow = true;
		
		if (e.getStackTrace() != null) { 
			 int i = 0;
		     for (StackTraceElement element : e.getStackTrace()) {
		    	i++;
		    	// The counter is raised before this test, so only the first four stack frames are
		    	// examined. A matching class in the fifth frame or later still leads to a rethrow.
		    	if (i == 5) break;
		    	String className = element.getClassName();
		    	if (null != className ) {
		    		if (className.startsWith("com.ralnoro.metadata.remote.AssociationList")   ||   // either starts with
		    			className.startsWith("com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport")) {
		    			rethrow = false;
		  		        break;
		    		}
		    	}
		     }
		}

		if (rethrow) {
			return true;
		}
		
		if (getLog().isDebugEnabled(7)) {
		   getLog().debug(7, "ConcurrentModificationException retrieving " +
				"query result map:", new Object[]{e});
		} else {
		   getLog().debug("CME - retrying");
		}
		return false;
	}
	
	private boolean needsTableCountStar() throws ApplicationException {
		return DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseTableForCountStar();
	}
	
	private boolean isUseSharedUpload() {
		// Shared uploads are in use whenever a table upload manager exists.
		return null != getMATableUploadManager();
	}
	
	/** {@inheritDoc} */
	@Override
	public void closeConnection() {
		// Repeated calls are harmless because the saved connection is cleared after closing.
		if (null != _connectionSave) {
			_connectionSave.close();
			_connectionSave = null;
		}
	}
	
	public List<FilteredMatchColumn> getWidenedColumnFilters() {
		return _queryContext.getWidenedColumnFilters();
	}
	
	private boolean hasFilteredItemsMap() {
	    return CollectionUtil.hasEntries(calcItemToItemMap);
	}
	
	public StopWatch getExecutionTime() {
		return _watch;
	}
	
	public void setNeedSyncCalculatedItems(boolean needSync) {
		needSyncCalculatedItems = needSync;
	}}
