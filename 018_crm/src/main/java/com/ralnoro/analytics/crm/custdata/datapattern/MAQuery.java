package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.CountUniqueStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFilterResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MASyncResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.MAExecutionContext;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as a view bean for the Query object.
 */
public class MAQuery extends Task implements MAQueryInterface, DataConstInterface, java.io.Serializable {

	/**
	 *  The object's version ID for checking versions in serialization. This
	 * constant MUST be changed whenever CHANGES ARE MADE to the attribute list
	 * of this class.
	 */
	private static final long serialVersionUID = 2L;

	private Log _log = null;
	private MAIQService _iq;
	private long _count = -1;
	private String _member;
	private DataPatternFilter _filter;
	private DataPatternFilter _refinementFilter;
	private StoredProcessInterface _sp;
	private MATableSetInterface _ts;
	private MAMap _maMap;
	private List _outputVarsList;
	private String _userId;
	private String _subjectId;
	private Object _interfaceObj;
	private List _sortOrderList;
	private boolean _isPrecursor = false;
	private boolean _userFail = false;
	private boolean _countStar = true;
	private boolean _isCountStarSet = false;
	private boolean _supportGettingCount = false;
	private Map _propMap = new QueryPropMap();
	private boolean _isExport = false;
	private boolean _executed = false;
	private MADataPatternBaseInterface _postOptimizationFilter = null;
	private Map _subjectRefinementFilters = null;
	private Map _replacementItemTables = null;
	private InformationMapContextInterface _infoMapContext = null;
	/**
	 * Serialized form of query object to convert and execute
	 */
	private String _serializedQuery = null;
	/** 
	 * Validator used for information map permission checks 
	 */
	private TaskSequenceMapValidator _infoMapValidator = null;

	/**
	 * Key to retrieve information map context object from task sequence context
	 */
	private static final String KEY_INMAP_CONTEXT_PROVIDER = MAQuery.class.getName() + "_MapContextProvider";

	/**
	 * Key to retrieve information map permission checker from task sequence context
	 */
	private static final String KEY_INFOMAP_PERMISSION_CHECKER = TaskSequenceMapValidator.class.getName();
	
	/**
	 * Default constructor
	 */
	public MAQuery() throws ApplicationException {
		super();
	}
	
	public MAQuery(SID sid) throws ApplicationException {
		super();
		setSessionIdentifier(sid);
	}
	
	public MAQuery(SID sid, String subjectId) throws ApplicationException {
		super();
		setSessionIdentifier(sid);
		setSubjectId(subjectId);
	}
	
	/**
	 * The service is created once and then refreshed with this query's current state on every
	 * call, so setter changes reach it only through a later getIQ(). Member, tableset and
	 * information map context are pushed only when non-null, so setting them to null leaves the
	 * service's previous value in place. The filter is always pushed, including null.
	 */
	private MAIQService getIQ() throws ApplicationException{
		if (_iq == null) {
			_iq = new MAIQService(getSessionIdentifier(), _subjectId);
		}
		
		if (_iq != null) {
			_iq.setName(getName());
			_iq.setFilter(_filter);
			_iq.setSerializedQuery(_serializedQuery);
			_iq.setSubjectId(_subjectId);
			
			if (_member != null)
				_iq.setMember(_member);
			
			if (_ts != null)
				_iq.setTableSet((MATableSet)_ts);
			
			if (_maMap != null)
				_maMap.setIQ(_iq);
			_iq.setPostOptimizationFilter(_postOptimizationFilter);
			// In stored process text refinement mode the refinement filter is not handed to the
			// service. It is delivered instead as a where clause by
			// getWhereClauseForRefinementFilter().
			if (!MAUtil.useStoredProcessTextRefinement(getSessionIdentifier())){
				_iq.setRefinementFilter(_refinementFilter);
			}
			_iq.setSubjectRefinementFilters(_subjectRefinementFilters);    
			_iq.setReplacementItemTables(_replacementItemTables);
			if(null != _infoMapContext) {
			    _iq.setInformationMapContext(_infoMapContext);
			}
		}
		
		// This runs on every getIQ() call and looks up one DataPatternVar per output variable each
		// time.
		setupOutputVars(_iq);

		return _iq;
	}

	public void setPostOptimizationFilter(MADataPatternBaseInterface filter) {
		if (filter instanceof MATableSet || filter instanceof DataPatternFilter) {
			_postOptimizationFilter = filter;
		}
		else {
			getLog().error("Unknown class type " + filter.getClass().getName() + " passed to setPostOptimizationFilter()");
		}
	}
	
	
	/** {@inheritDoc} **/
	public void setSubjectRefinementFilters(Map filters) {
		_subjectRefinementFilters = filters;
	}

	/** {@inheritDoc} **/
	public void setReplacementItemTables(Map filters) {
		_replacementItemTables = filters;
	}
	
	/**
	 * @return the User ID for this task.
	 * 
	 */
	public String getUserId() throws ApplicationException {
		if (_userId == null) {
			_userId = MASessionHelper.getMAUser(getSessionIdentifier()).getUserName();
		}

		return _userId;
	}

	/**
	 * Sets the user ID for the task.
	 * 
	 * @param userId
	 *            The User ID to set.
	 */
	public void setUserId(String userId) {
		_userId = userId;
	}


	/**
	 * 
	 * @return the Subject ID
	 */
	public String getSubjectId() {
		return _subjectId;
	}

	/**
	 * Sets the Subject ID
	 * 
	 * @param subjectId
	 *            the Subject ID to set.
	 */
	public void setSubjectId(String subjectId) throws ApplicationException {
		_subjectId = subjectId;
	}


	/**
	 * @return the filter for this view
	 * 
	 */
	public com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface getFilter() {
		return _filter;
	}

	/**
	 * Sets the input filter for this query.
	 * 
	 * @param filter
	 */
	public void setFilter(DataPatternFilter filter) throws ApplicationException {

		// A failed conversion logs an error and throws, so an unconvertible filter never turns
		// into no filter.
		_filter = convertFilter(filter);
		optimizeFilter(_filter);
	}
		
	/** {@inheritDoc} **/
	public void setFilter(com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface filter) throws ApplicationException {
		_filter = convertFilter(filter);
		optimizeFilter(_filter);
	}
	
	/**
	 * Optimize the given filter
	 * @param oFilter DataPatternBase to optimize
	 * @throws ApplicationException
	 */
	private void optimizeFilter(MADataPatternBaseInterface oFilter) throws ApplicationException {
		if(oFilter instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface filter = (DataPatternFilterInterface) oFilter;
			if(null != filter.getSQLExpression()) {
				MASessionInterface session = MASessionHelper.getMASession(getSessionIdentifier());
				
				InformationMapPoolInterface poolInterface = null;
				InformationMap infoMap = null;
				
				try {
					// Acquire information map
					poolInterface = (null == _infoMapContext) ? session.getInformationMapPool() : _infoMapContext;
					infoMap = poolInterface.acquireInformationMap(this);
					int maxItemsForInQuery = DataPatternManager.getInstance().getMAInformationMap(getSessionIdentifier()).getMaxItemsForInQuery();

					// Log 
					SQLExpressionDO sqlExpr = filter.getSQLExpression();
					SQLExpressionDOCore.logSQLExpression(getSessionIdentifier(), sqlExpr, " OPRE", false);					
					// The expression is optimized in place, and the log calls on either side
					// record it before and after the change. Any exception leaves the filter
					// usable but unoptimized.
					SQLExpressionDOCore.optimizeExpression(getSessionIdentifier(), sqlExpr, infoMap, maxItemsForInQuery);
					SQLExpressionDOCore.logSQLExpression(getSessionIdentifier(), sqlExpr, "OPOST", false);
				} catch (Exception e) {
					// IGNORE ALL EXCEPTIONS - WE SHOULD JUST SKIP THE OPTIMIZATION STEP
					getLog().error("Unable to optimize query: " + e);
				} finally {					
					if(null != infoMap) {
						poolInterface.releaseInformationMap(this, infoMap);
					}
				}
			}
		}
	}

	/**
	 * @param filter
	 */
	private DataPatternFilter convertFilter(MADataPatternBaseInterface filter) throws ApplicationException {
		DataPatternFilter rv = null;
		
		// Shortcut for caching - if the incoming filter is already a SQL Expression
		if(filter instanceof DataPatternFilter && ((DataPatternFilter) filter).isSQLExpression()) {
			rv = (DataPatternFilter) filter;
		} 
		
		// (Re)create the SQL Expression filter to support other filter types 
		if(null == rv && null != filter) {
			try {
				DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();	
				SQLExpressionDO newExpr = SQLExpressionDOCore.convertDPBToSQLExDO(filter);
				rv = (DataPatternFilter) dpml.createDataPatternFilter(getSessionIdentifier(), newExpr);
			} catch (Exception e) {
				// IF YOU CAN'T CREATE AN EXPRESSION FROM THE GIVEN NODE - FAIL RATHER THAN RUN WITHOUT IT
				getLog().error("Unable to convert filter: " + e.toString());
				throw new ApplicationException("Unable to convert filter", e);
			}
		}

		return rv;
	}
	
	/**
	 * @return the storedProcess view associated with this cell
	 * 
	 */
	public com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface getStoredProcess() {
		return _sp;
	}

	/**
	 * Sets the stored process for this query.
	 * 
	 * @param storedProcess
	 */
	public void setStoredProcess(StoredProcessInterface storedProcess) {
		_sp = storedProcess;
	}
	
	/**
	 * @return the view bean for the tableset object
	 * 
	 */
	public MATableSetInterface getTableSet() {
		return _ts;
	}

	/**
	 * Sets the input filter for this query.
	 * 
	 * @param ts
	 */
	public void setTableSet(MATableSetInterface ts) throws ApplicationException {
		_ts = ts;
	}

	public MAMapInterface getMAMap() {
		return _maMap;
	}

	/**
	 * Set the map object to execute the map information map.
	 * 
	 * @param maMap
	 */
	public void setMAMap(MAMap maMap) throws ApplicationException {
		_maMap = maMap;
	}

	public Object getInterface() {
		return _interfaceObj;
	}
	
	public void setInterface(Object interfaceObj) throws ApplicationException {
		// The checks run in this order, so an object that matches more than one type is handled by
		// the first match. Any other type is ignored without an error.
		if (interfaceObj instanceof DataPatternFilter) {
			setFilter((DataPatternFilter)interfaceObj);
			// This stores the converted filter, which can differ from the argument or be null if
			// conversion failed.
			_interfaceObj = _filter;
		}
		else if (interfaceObj instanceof StoredProcessInterface) {
			_interfaceObj = interfaceObj;
			setStoredProcess((StoredProcessInterface)interfaceObj);
		}
		else if (interfaceObj instanceof MATableSetInterface) {
			MATableSetInterface ts = null;
			try {
				// The tableset is cloned, so the query keeps the clone rather than the caller's
				// instance.
				ts = (MATableSetInterface)((MATableSetInterface)interfaceObj).clone();
			}
			catch (CloneNotSupportedException e) {
				throw new ApplicationException(e);
			}
			_interfaceObj = ts;
			setTableSet(ts);
		}
		else if (interfaceObj instanceof MAMapInterface) {
			_interfaceObj = interfaceObj;
			setMAMap((MAMap)interfaceObj);
		}
	}
	
	/**
	 * Checks to see if an information map is needed for this process.
	 * 
	 * @return boolean
	 */
	public boolean needsInformationMap() {
		// Stored processes and serialized queries never need the information map permission check.
		return ((getStoredProcess() == null) && (getSerializedQuery() == null));
	}

	/**
	 * @return the count of the records for the Query
	 */
	public long getCount() throws ApplicationException {
		_count = getIQ().getCount();
		return _count;
	}
	
	/**
	 * Set the count for the Query.
	 * @param count
	 */

	public void setCount(long count) throws ApplicationException {
		_count = count;
		getIQ().setCount(count);
	}

	/**
	 * Retrieve the distinct counts for a given variable ID.
	 * @param varId
	 * @return map of distinct counts
	 * @throws ApplicationException
	 */
	
	public Map getDistinctCounts(String varId) throws ApplicationException {
		return getIQ().getDistinctCounts(varId);
	}	

	/**
	 * Retrieves the distinct counts for the variable of the given select node.
	 * If the node has no metadata, the current filter is first replaced by an
	 * "and" of the node, the filter and the tableset.
	 * 
	 * @param selectNodeDataDO - the select node whose variable is counted
	 * @return Map - the distinct counts
	 * @throws ApplicationException
	 */
	public Map getDistinctCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		boolean saveExcludeFlag = selectNodeDataDO.getExcludeFlag();
		String varId = selectNodeDataDO.getVarInfoId();
		
		// The filter set here replaces the query's filter for all later calls, not only this
		// count.
		if (selectNodeDataDO.getHasNoMetaData()) {
			 // The exclude flag is cleared so that the node is applied as a positive condition.
			 // Its saved value is restored after counting.
			 selectNodeDataDO.setExcludeFlag(false);
			 
			 List<Object> filters = new ArrayList<Object>(2);
			 filters.add(selectNodeDataDO);
			 if (_filter != null) {
				 filters.add(_filter);
			 }
			 if (_ts != null) {
				 filters.add(_ts);
			 }
			 
			 SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getSessionIdentifier(), selectNodeDataDO, "and", filters);
			 DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			 DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSessionIdentifier(), sqlExpr);
			 setFilter(dpf);
		}

		Map countsMap = getIQ().getDistinctCounts(varId);

		selectNodeDataDO.setExcludeFlag(saveExcludeFlag);
		 
		return countsMap;
	}

	/**
	 * Retrieves the group-based (continuous or numeric ranges, or continuous and discrete filtering).
	 * If this is truly group counts (two or more items), then that information is retrieved. In the case where
	 * there is only one item, then it will do a count.
	 * @param selectNodeDataDO
	 * @return List - List of the counts returned.
	 * @throws ApplicationException
	 */
	public List getGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		List outList = new ArrayList();
		
		if (selectNodeDataDO != null && selectNodeDataDO.getLineItems() != null) {
			int counter = 0;
			Iterator iter = selectNodeDataDO.getLineItems().iterator();
			// Only selected discrete items count, while any other line item always counts. For
			// example, three discrete items with one selected plus one range item gives 2, which
			// means group counts. Zero items returns an empty list.
			while (iter.hasNext()) {
				Object obj = iter.next();
				
				if (obj instanceof DiscreteLineItemDO) {
					if (((DiscreteLineItemDO)obj).isSelected()) {
						counter++;
					}
				}
				else {
					counter++;
				}
			}
			if (counter > 1) {
				outList = getIQ().getGroupCounts(selectNodeDataDO);
			}
			else if (counter == 1){
				// With exactly one item a separate query counts node AND filter, and the result is
				// a one-element list. The tableset is used only when there is no filter.
				boolean saveExcludeFlag = selectNodeDataDO.getExcludeFlag();
				selectNodeDataDO.setExcludeFlag(false);
				
				SID sid = getSessionIdentifier();
				DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
				DataPatternFilterInterface dpf1 = dpml.createDataPatternFilter(sid,
						SQLExpressionDOCore.buildNodeDataExpression(sid, selectNodeDataDO));
				
				MADataPatternBaseInterface filter = getFilter();
				if (null == filter) {
					filter = getTableSet();
				}
				DataPatternFilterInterface dpf = dpf1;
				if (filter != null) {
					List dpfList = new ArrayList(2);
					dpfList.add(dpf1);
					dpfList.add(filter);
					dpf = dpml.createDataPatternFilter(sid, 
							SQLExpressionDOCore.buildLogicalExpression(selectNodeDataDO, "and", dpfList));
				}
				
				MAQueryInterface maQuery = new MAQuery(sid, getSubjectId());
				maQuery.setInterface(dpf);
				maQuery.setSupportGettingCount(true);
				maQuery.setName(selectNodeDataDO.getNodeId());
				maQuery.execute();
				
				outList.add(new Long(maQuery.getCount()));
				
				selectNodeDataDO.setExcludeFlag(saveExcludeFlag);
			}

		}
		return outList;
	}

	/**
	 * @return the member name
	 * 
	 */
	public String getMember() throws ApplicationException {
		_member = getIQ().getMember();
		return _member;
	}

	/**
	 * @param member
	 *            the member name to set
	 */
	public void setMember(String member) throws ApplicationException {
		_member = member;
	}

	/**
	 * @return the outputVarsList. This will return the list of outputs as List of VarInfoDOs
	 * 
	 */
	public List getOutputVarsList() throws ApplicationException {
		/* Return variable properties found */
		if (_outputVarsList != null) {
			// Once the list has been set explicitly, the stored list itself is returned, so
			// changes made by the caller affect it. checkRefinement() relies on this.
			return _outputVarsList;
		}
		// Without an explicit list, a new list of VarInfoDOs is built from the service's
		// DataPatternVars on every call.
		List outputVarsList = getIQ().getOutputVarsList();
		List ret = new ArrayList();
		if (outputVarsList != null) {
			Iterator iter = outputVarsList.iterator();
			
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar)iter.next();
				ret.add(dpVar.getVarInfoDO());
			}
		}
		
		return ret;
	}

	/**
	 * @param outputVarsList
	 *            the outputVarsList to set 
	 */

	public void setOutputVarsList(List outputVarsList) throws ApplicationException {
		_outputVarsList = new ArrayList(outputVarsList.size());

		// Duplicates are detected with equals(), and the first occurrence keeps its position.
		for (Object o : outputVarsList) {
			// Make sure only unique variables are output
			if (!_outputVarsList.contains(o)) {
				_outputVarsList.add(o);
			}
		}

		// The empty list has already been stored when this exception is thrown.
		if (isReporting() && (_outputVarsList == null || _outputVarsList.size() == 0)) {
			throw new UserException(ErrorCode.NO_USE_IN_REPORTS_ATTR);
		}
	}

	/**
	 * Passes the output variables to the given IQService as DataPatternVars.
	 * 
	 * @param iq
	 * @throws ApplicationException
	 */
	private void setupOutputVars(MAIQService iq) throws ApplicationException {
		if (_outputVarsList != null) {
			List varList = new ArrayList();

			/* Make sure all variables are added */
			Iterator iter = _outputVarsList.iterator();			
			
			while (iter.hasNext()) {
				// Entries must be VarInfoDOs, because each is resolved to its DataPatternVar by
				// ID.
				VarInfoDO varDO = (VarInfoDO)iter.next();
				DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSessionIdentifier(), varDO.getId());
				varList.add(dpVar);	
			}

			iq.setOutputVarsList(varList);
		}
	}
	
	/**
	 * To execute the query.
	 */

    protected void doExecute() throws ApplicationException {
    	// The flag is cleared first so that an early return or an exception leaves the result
    	// reporting not executed.
    	_executed = false;
    	boolean informationMapValid = true;
    	
    	// Validate the dependency on the information map
    	if(needsInformationMap()) {
    		informationMapValid = getInfoMapValidator().isInformationMapValid();
    		if(!informationMapValid) {
    			// A query whose information map failed validation earlier in the sequence returns
    			// quietly without running.
    			return;
    		}
    	}
    	
    	// The order of precedence is stored process, then serialized query, then filter or
    	// tableset, then map, then member count.
    	if (_sp != null) {
            _sp.execute();
            StoredProcessData spData = (StoredProcessData)_sp.getData();
            // A member count runs only if counting is requested, the stored process produced a
            // non-empty member, and it supports member counts.
            if (isSupportGettingCount() && spData != null && spData.getMember() != null && spData.getMember().length() > 0 && spData.getSupportMemberCount()) {
                getIQ().executeMemberCount(spData.getMember());
            }
            MAResultData resultData = spData.getResultInstance();
            //First, if status needs to be checked, checked it/throw checking exception.
            if(resultData.getStatusCheckRequired() && (!resultData.getStatusCheckDone())) {
            	throw new UserException(ErrorCode.MISSING_STATUS_TEST);
            }
            //Second, find if results OK. If not, throw error exception (include stuff like "table xxx already exists")
			if (!resultData.getResultsOK()) {
            	Serializable[] args=new Serializable[2];
            	args[0] = resultData.getTableName();
            	args[1] = resultData.getNodeName();
            	// Null names are replaced by a single space, so neither message argument is ever
            	// null.
            	if(args[0] == null) {
            		args[0] = " ";
            	}
            	if(args[1] == null) {
            		args[1] = " ";
            	}
            	throw new StoredProcessException(resultData.getMAErrorCode(), 
						args, resultData.getErrorMessage(), resultData.getVendorErrorCode()); 
            }
        } else if(getSerializedQuery() != null) {
        	// QUERY(ies) serialized for task/part object execution
        	executeSerializedQuery();
        } else {
        	if (_filter == null && _ts == null) {
        		if (_maMap != null) {
        			// This call is needed only for its effect of attaching the service to the map
        			// before the map executes.
        			getIQ();
        			_maMap.execute(isSupportGettingCount());
        		}
        		else if (isSupportGettingCount()){
        			getIQ().executeMemberCount(_member);
        		}
        	} else {
        		// This must precede execute(), because it can add refinement variables to the
        		// output list or turn off preserve rows.
        		checkRefinement();
        		
        		// Check to see if the filters are all on one table - if they are
        		// then we don't need to do a view creation for the 
        		// getDistinctCounts call.
        		getIQ().setSameTable(isAllInSubjectTable());
        		
        		getIQ().execute(false, isCountStar(), isSupportGettingCount());
        	}
        }
        _executed = true;
    }

    /** {@inheritDoc} **/
    public void setIsSqlGenerationOnly(boolean isSqlGenerationOnly) throws ApplicationException {
        setSqlGenerationOnly(isSqlGenerationOnly);
    }
    
    /** {@inheritDoc} **/
    public void setSqlGenerationOnly(boolean isSqlGenerationOnly) throws ApplicationException {
        getIQ().setIsSqlGenerationOnly(isSqlGenerationOnly);
    }

    /** {@inheritDoc} **/
    public boolean isSqlGenerationOnly() throws ApplicationException {
        return getIQ().isSqlGenerationOnly();
    }
    
    /**
     * @return - the generated SQL
     * @throws ApplicationException
     */
    public String getSql() throws ApplicationException {
        String sql = getIQ().getSql();
        // Never returns null. No generated SQL gives "".
        return (sql == null) ? "" : sql;
    }
    
	/** {@inheritDoc} **/
	public TableDataDO executeGetData() throws ApplicationException {
		return getIQ().executeGetData();
	}
	
	/** {@inheritDoc} **/
	public void setGetDataAsync(boolean isGetDataAsync) throws ApplicationException{
    	getIQ().setGetDataAsync(isGetDataAsync);    	
	}
	
	/**
	 * Retrieve the sort order list
	 * @return the sort order list
	 */
	public List getSortOrder() {
		return _sortOrderList;
	}
	
	public void setSortOrder(List sortOrderList) throws ApplicationException {
		_sortOrderList = sortOrderList;
	}

	public void setIsPrecursor(boolean isPrecursor) {
		_isPrecursor = isPrecursor;
	}

	public boolean getIsPrecursor() {
		return _isPrecursor;
	}

	/** {@inheritDoc} **/
    public boolean isReporting() throws ApplicationException {
    	return getIQ().isReporting();
    }

	/** {@inheritDoc} **/
	public void setReporting(boolean isReporting) throws ApplicationException {
		getIQ().setReporting(isReporting);
	}

	public void setUserFail(boolean userFail){
		_userFail = userFail;
	}
	
	public boolean getUserFail(){
		return _userFail;
	}
	
    protected Object doGetExecutionResult() throws ApplicationException {
    	MAResultData obj = null;
    	// Outside task management, only a sync result carrying the executed flag is returned.
    	if (! wasExecutedByTaskManagement()){
    		obj = new MASyncResultData(getSessionIdentifier(), _executed);
    	}
    	else {
	    	//check if the query was a regular query or a stored process
	    	if ((getFilter() == null) && (getTableSet() == null)){
				// StoredProcess
				if (getStoredProcess() != null){
					StoredProcessInterface sp = getStoredProcess();
					StoredProcessData data = (StoredProcessData)sp.getData();
					obj = data.getResultInstance();
					if (isSupportGettingCount()) {
					    // When counting is requested, the stored process count replaces the query
					    // count only if the process cannot count members, or if its count is
					    // positive and differs. Otherwise it always replaces it.
					    if (!data.getSupportMemberCount() || 
								(obj.getCount()>0) && (obj.getCount() != getCount())) {
					        setCount(obj.getCount());
					    }
					}
					else {
					    setCount(obj.getCount());
					}
				}
				//a single cell or member on the subject is used as output
				else {
					obj = new MACellResultData(getSessionIdentifier(), _executed);
				}
	    	}
			//it's a regular query (expression takes/table of data was returned)
		    else {
		    	obj = new MAFilterResultData(getSessionIdentifier(), _executed);
		    	((MAFilterResultData)obj).setData(executeGetData());
		    	((MAFilterResultData)obj).setSql(getSql());
		    }
		}
    	// This reads the count back from the service, so a count set just above is returned
    	// through it.
    	obj.setCount(getCount());
    	obj.setMember(getMember());
    	obj.setName(getName());
		obj.setProperties(getProperties());
    	return obj;
    }
    
    /** {@inheritDoc} */
    public void generateUniqueUploadTableNames(String postfix) throws ApplicationException {
        // One name map is shared by every source below, so each source is processed against the
        // names already entered by the earlier ones.
        UppercaseTreeMap mappedNames = new UppercaseTreeMap();

        generateUniqueUploadTableNamesOn(getTableSet(), mappedNames);
        generateUniqueUploadTableNamesOn(getFilter(), mappedNames);
        generateUniqueUploadTableNamesOn(getMAMap(), mappedNames);
        generateUniqueUploadTableNamesOn(_subjectRefinementFilters, mappedNames);
        generateUniqueUploadTableNamesOn(_replacementItemTables, mappedNames);
        generateUniqueUploadTableNamesOn(getRefinementFilter(), mappedNames);
    }

    /**
     * Calls generateUniqueUploadTableNames with the given name map if the specified object
     * is a MADataPatternBaseInterface, the from object of a MAMap, or a HashMap of such objects.
     * 
     * @param o - Object to call the table name.
     * @param mappedNames
     * @throws ApplicationException
     */
    private void generateUniqueUploadTableNamesOn(Object o, UppercaseTreeMap mappedNames) throws ApplicationException {
    	if (o instanceof MADataPatternBaseInterface) {
    		((MADataPatternBaseInterface)o).generateUniqueUploadTableNames(mappedNames);
    	} else if (o instanceof MAMapInterface) {
    		generateUniqueUploadTableNamesOn(((MAMapInterface)o).getFromObject(), mappedNames);
    	} else if (o instanceof HashMap) {
    		Iterator valueIter = ((HashMap)o).values().iterator();
    		while (valueIter.hasNext()) {
    			generateUniqueUploadTableNamesOn(valueIter.next(), mappedNames);
    		}
    	}
    }
    
	public boolean isCountStar() throws ApplicationException {
		if (!_isCountStarSet) {
			// Until setCountStar() is called, the session default is looked up again on every
			// call.
			return DataPatternManager.getInstance().getDefaultCountStar(getSessionIdentifier());
		}	
		else {
			return _countStar;
		}

	}

	public void setCountStar(boolean countStar) {
		_countStar = countStar;
		_isCountStarSet = true;
	}

	public boolean isSupportGettingCount() throws ApplicationException {
		return _supportGettingCount;
	}

	public void setSupportGettingCount(boolean supportGettingCount) {
		_supportGettingCount = supportGettingCount;
	}

	public void setProperties(Map propMap) {
		_propMap = propMap;
	}
	
	public Map getProperties() {
		return _propMap;
	}
	
	public boolean isExport() {
		return _isExport;
	}

	public void setExport(boolean isExport) {
		_isExport = isExport;
	}

	
	/** {@inheritDoc} **/
	public Object getExeRule() {
	   return getExecutionRule();	
	}
	
	/** {@inheritDoc} **/
	public void setExeRule(Object rule) {
	   setExecutionRule((TaskExecutionRule) rule);
	}

	/** {@inheritDoc} **/
	public boolean isPreserveRows() throws ApplicationException {
		return getIQ().isPreserveRows();
	}

	/** {@inheritDoc} **/
	public void setPreserveRows(boolean preserveRows) throws ApplicationException {
		getIQ().setPreserveRows(preserveRows);
	}

	/** {@inheritDoc} **/
	public void setOwnInstanceForImap(boolean ownInstanceForImap) throws ApplicationException {
		getIQ().setOwnInstanceForImap(ownInstanceForImap);
	}

	public Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(getSessionIdentifier(), className);
			if(null != _log) {
				_log.enablePrependThreadIdentifier();
			}
		}
		return _log;
	}
	
	/**
	 * Check to see if all of the variables are in the subjects table. If so, then we don't need to 
	 * create a view - we can just hit the subject table directly.
	 * 
	 */
	private boolean isAllInSubjectTable() {
		// This is true only when there is no tableset, every output variable is on the subject
		// table, and the filter uses exactly one physical table whose name matches the subject
		// table ignoring case. No filter or any error gives false.
		boolean sameTable = false;

		/** Check to see if there's a tableset */
		if (_ts != null)
			return false;
		
		try {
			/** Check the output variables */
			List outputVarsList = getIQ().getOutputVarsList();
			
			if (outputVarsList != null) {
				Iterator iter = outputVarsList.iterator();
				
				while (iter.hasNext()) {
					DataPatternVar dpVar = (DataPatternVar)iter.next();
					
					if (!IQueryUtil.isSameSubjectTable(getSessionIdentifier(), getSubjectId(), dpVar)) {
						return false;
					}
				}
			}

			/** Check the filters */
			List tableList = new ArrayList();
			if (getFilter() != null) {
				((DataPatternFilter)getFilter()).enumeratePhysicalTables(tableList);
			}
			
			/** If there is only one table and that table is the subject table */
			if (tableList.size() == 1 && ((String)tableList.get(0)).equalsIgnoreCase(IQueryUtil.getSubjectTableName(getSessionIdentifier(), getSubjectId()))) {
				sameTable = true;	
			}
		}
		catch (ApplicationException e) {
			StringBuffer buf = new StringBuffer();
			buf.append("MAQuery.isAllInSubjectTable() : ");
			buf.append(e.getMessage());

			getLog().debug(buf.toString());
		}
		
		return sameTable;
	}

    /**
     * Set the refinement filter
     * 
     */
    public void setRefinementFilter(MADataPatternBaseInterface refinementFilter) throws ApplicationException {
        _refinementFilter = convertFilter(refinementFilter);
        optimizeFilter(_refinementFilter);
    }
    
    /**
     * Retrieve the refinement filter.
     * 
     * @return MADataPatternBaseInterface
     * @throws ApplicationException
     */
    public MADataPatternBaseInterface getRefinementFilter() throws ApplicationException {
        return _refinementFilter;
    }
 
    /**
     * Return the where clause for the refinement filter.
     * 
     * @return String - the where clause
     * @throws ApplicationException
     */
    public String getWhereClauseForRefinementFilter() throws ApplicationException {
    	// The method returns "" when text refinement is off. When it is on, it returns null if no
    	// clause applies: not an export, rows not preserved, no filter or a filter of another
    	// kind, or blank SQL. An exception is rethrown.
    	if (MAUtil.useStoredProcessTextRefinement(getSessionIdentifier())){
        	// if it is already null, let's assume we don't have a filter
            String sqlFilter = null;
			try {
				// if refinement filter is specified in query, let's create a sql filter.
				if (isExport() && isPreserveRows()){
					Object refinementFilter = getRefinementFilter();
					if (refinementFilter == null || !(refinementFilter instanceof DataPatternFilterInterface)) {
						if (refinementFilter == null){
							// A missing refinement filter is logged only as info.
							getLog().info("MAQuery:getWhereClauseForRefinementFilter: there is no refinementFilter specified on MAQuery.");
						}
						return null;
					}
	                sqlFilter = ((DataPatternFilter)getRefinementFilter()).generateSqlFilter();
	                // A blank clause becomes null, so callers never receive whitespace.
	                if (sqlFilter.trim().length() == 0){
	                	// Empty filter.
	                	sqlFilter = null;
	                }
				}
			} catch (Exception e){
				if (getLog().isWarnEnabled()){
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
        	getLog().info("\ngetWhereClauseForRefinementFilter = " + sqlFilter);
        	return sqlFilter;
        } else {
            return "";
        }
    }
    
    private void checkRefinement() {
    	// Make sure output vars list contains refinement's vars
    	try {
    		
    		if (MAUtil.useStoredProcessTextRefinement(getSessionIdentifier())){
    			// Variables are merged only for a preserve-rows export in text refinement mode
    			// that has a refinement filter.
    			if(!isExport() || !isPreserveRows()) {
    				return;	// We care only about when it needs text refinement
    			}
    			if (getRefinementFilter() == null) {
    				return;
    			}
    	    	boolean sameSubjectId = true;
    	    	String querySubjectId = getSubjectId();
    	    	Object refinementFilter = getRefinementFilter();
    	    	if (refinementFilter instanceof DataPatternFilterInterface){
    	    		sameSubjectId = ((DataPatternFilter)refinementFilter).sameSubject(querySubjectId);
    	    	}
    	    	else if (refinementFilter instanceof MATableSetInterface) {
    	    		String subjectId = ((MATableSet)refinementFilter).getSubjectId();	    	    		
    	    		// A tableset without a subject ID counts as the same subject. Subject IDs are
    	    		// compared ignoring case.
    	    		if (subjectId != null && !subjectId.equalsIgnoreCase(querySubjectId)){
    	    			sameSubjectId = false;
    	    		}
    	    	}

    	    	if (!sameSubjectId) {
    	    		// A refinement on another subject cannot keep rows, so preserve rows is turned
    	    		// off rather than the export failing.
    	    		setPreserveRows(false);
    	    		return;
    	    	}
   	    		if (refinementFilter instanceof MATableSetInterface){
    	    		return;
    	    	}
    			List varList = new ArrayList();
    			((DataPatternFilter)refinementFilter).enumerateVarList(varList);

    			// Let's get the list of outputVars so can make sure the outputVarsList has all filter vars from refinement
    			List outputVarsList = getOutputVarsList();

    			Iterator iter = varList.iterator();
    			while (iter.hasNext()) {
    				DataPatternVar dpVar = (DataPatternVar)iter.next();
    				if (!outputVarsList.contains(dpVar.getVarInfoDO())) {
    					outputVarsList.add(dpVar.getVarInfoDO());
    				}
    			}
    			
    			// This fixes the merged list as the explicit output list, and setOutputVarsList()
    			// drops any duplicate entries. Every exception in this method is logged only when
    			// warn is enabled and then ignored.
    			setOutputVarsList(outputVarsList);	// added all vars, now update.
    		}
    	}
    	catch (Exception e) {
    		if (getLog().isWarnEnabled()){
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
     * Get the node id of the task being exported
     * 
     * @return
     * @throws ApplicationException 
     */
	public String getTaskNodeID() throws ApplicationException {
		String taskNodeID = null;
		if (getProperties() != null) {			
			// The node_id property wins. Only without it is the ID derived from the task name.
			taskNodeID = (String) getProperties().get("node_id");
		}
		if (taskNodeID == null && getName() != null) {
			//for case when nodeid is generated from the outputname.
			taskNodeID = MANode.getNodeIDBase(getName());
		}
		return taskNodeID;
	}
	
    /**
     * Get the node name of the task being exported
     * 
     * @return
     * @throws ApplicationException 
     */
	public String getTaskNodeName() throws ApplicationException {
		String taskNodeName = null;
		if (getProperties() != null) {			
			taskNodeName = (String) getProperties().get("node_name");
		}
		return taskNodeName;
	}
	
	/**
	 * Calculate UNION distinct counts for a map of lists of table names.<br/>
	 * Each non-empty list is counted by a count-unique stored process task;
	 * empty or missing lists get a count of -1.
	 * 
	 * @param sid
	 * @param sources
	 * @param subjectId
	 * @return
	 * @throws ApplicationException
	 */
	public static Map calculateUnionCounts(SID sid, Map sources, String subjectId) throws ApplicationException {
		
		Log logger = null;
		Map returnCodes = new HashMap(sources.size());
		
		try {
			LoggingService ls = LoggingService.getInstance();
			logger = ls.getLog(sid, MAQuery.class.getName());
		} catch (Exception e) {
			// Ignore - logging is optional here
		}

		ensureEnvironmentLoaded(sid, logger);
		
		TaskSequence ts = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		
		HashMap propMap = new HashMap();

		propMap = new HashMap();
		propMap.put("MASessionId", sid);
		ts.addAllProperties(propMap);
		
		Iterator iter = sources.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			List tableNames = (List)entry.getValue();
			// Keys with a null or empty list get -1 and are not added to the sequence. All other
			// keys run as count-unique stored process tasks in one synchronous sequence.
			if (null == tableNames || tableNames.isEmpty()){
				returnCodes.put(key, new Long(-1));
			}
			else{
				CountUniqueStoredProcessData spData = new CountUniqueStoredProcessData(sid);				
				spData.setSubject(subjectId);
				spData.setTableNames(tableNames);
				
				MAQuery sQuery = new MAQuery(sid, subjectId);
				sQuery.setInterface(new StoredProcess(spData, sid));
				// The task name is the source key, which lets the results be matched back to their
				// keys after execution.
				sQuery.setName(key);
				sQuery.setExecutionRule(new TaskExecutionRule());
				ts.add(sQuery);				
			}
		}	
		
		try{
			if(null != logger) {
				FlowUtility.logTaskSequence(ts, null, logger);
			}
		} catch (Exception e) {
			// Discard exceptions in logging
		}
		
		TaskManagerHelper.executeSync(sid, ts);
		
		Iterator taskIter = ts.iterator();
		while (taskIter.hasNext()){
			MAQuery t = (MAQuery)taskIter.next();
			// For example, sources {A=[t1,t2], B=[]} gives {B=-1, A=count from the task named A}.
			returnCodes.put(t.getName(), new Long(t.getCount()));
		}
		
		return returnCodes;
	}
	
	
	/**
	 * Ensures that the system environment data is loaded.
	 * 
	 * @param sid the security session ID
	 * @param logger where to log potential exceptions if the environment cant be loaded, 
	 * if this parameter is <code>null</code> failures are not logged
	 */
	private static void ensureEnvironmentLoaded(SID sid, Log logger) {
		// Failure to load the environment is logged only when a logger is given, and is never
		// thrown.
		EnvironmentDataDO env = null;
		try {
			MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
			env = maconfig.getSystemEnvironment(sid);
		} catch (ApplicationException e) {
			if( logger != null ) {
				logger.error("Could not get the Environment Data due to " +		e.getMessage(), e);
			}
		}
	}
	
	@Override
	protected void preExecute() throws ApplicationException {
		try {
			// Task-level pre-execution
			super.preExecute();
		} catch (ApplicationException e) {
			// ApplicationExceptions pass through unchanged, while any other throwable is wrapped.
			throw e;
		} catch (Throwable t) {
			throw new ApplicationException(t);
		}

		// IQService Pre-execution
		if (needsInformationMap() && !getInfoMapValidator().isInformationMapValid(getIQ().getInformationMap())) {
			ApplicationException throwme = new ApplicationException(getInfoMapValidator().getFailureMessage());
			getLog().error("Unable to execute task " + getName(), throwme);
			throw throwme;
		}
		getIQ().preExecutionSetup();
	}

	@Override
	protected void postExecute() throws ApplicationException {
		try {
			// Task-level post-execution
			super.postExecute();
		} catch (ApplicationException e) {
			throw e;
		} catch (Throwable t) {
			throw new ApplicationException(t);
		} finally {
			// Check for information map permissions from task context
			if(!needsInformationMap() || getInfoMapValidator().isInformationMapValid()) {
				// IQService post-execution
				getIQ().postExecutionCleanup();
			}
		}
	}
	
	@Override
	protected void setExecutionContext(MAExecutionContext context) throws ApplicationException {
		if(null == context) {
			// No context - no setup
			return;
		}
	
		// Exports
		StoredProcessInterface sp = getStoredProcess();
		// An export output is identified as type/location/name. Append and replace are recorded on
		// the context, and any other mode records nothing.
		if(null != sp && sp.getData() instanceof ExportStoredProcessData) {
			ExportStoredProcessData data = (ExportStoredProcessData) sp.getData();
			StringBuffer uniqueLocation = new StringBuffer();
			uniqueLocation.append(data.getOutputType()).append("/").append(data.getOutputLocation()).append("/").append(data.getOutputName());
			if("append".equals(data.getAppendOrReplace())) {
				context.setAppendedOutputs(this, uniqueLocation.toString());
			} else if ("replace".equals(data.getAppendOrReplace())) {
				context.setCreatedOutputs(this, uniqueLocation.toString());
			}
		}
		
		// Information map context
		_infoMapContext = (InformationMapContextInterface) context.getUserObject(KEY_INMAP_CONTEXT_PROVIDER);
		if(null == _infoMapContext) {
			_infoMapContext = new TaskDPVarProvider(getSessionIdentifier());
			context.putUserObject(KEY_INMAP_CONTEXT_PROVIDER, _infoMapContext);
		}
		
		// Information map permission 
		_infoMapValidator = (TaskSequenceMapValidator) context.getUserObject(KEY_INFOMAP_PERMISSION_CHECKER);
		if(null == _infoMapValidator) {
			_infoMapValidator = new TaskSequenceMapValidator();
			context.putUserObject(KEY_INFOMAP_PERMISSION_CHECKER, _infoMapValidator);
		}
	}

	@Override
	protected void setOutputAppended() {
		StoredProcessInterface sp = getStoredProcess();
		if(null != sp && sp.getData() instanceof ExportStoredProcessData) {
			ExportStoredProcessData data = (ExportStoredProcessData) sp.getData();
			// This switches an export to append mode. It has no effect on other stored processes
			// or on queries without one.
			data.setAppendOrReplace("append");
		}
	}

	protected Set<String> getReferencedVarIDs() throws ApplicationException {
		Set<String> rv = new HashSet<String>();
		
		/*
		 * 1) Reference to the output variables
		 * 2) References to the variables for filtering 
		 */	
		
		// Output vars
		List<VarInfoDO> outVars = getOutputVarsList();
		// The result is the union of output variable IDs and filter variable IDs. Null output
		// entries are skipped.
		if(null != outVars && !outVars.isEmpty()) {
			for(VarInfoDO var : outVars) {
				if(null == var) {
					continue;
				}
				rv.add(var.getId());
			}
		}
		
		 MAIQService iq = getIQ();
		 if(null != iq) {
			 List<String> otherVars = iq.getReferencedFilterVarIDs();
			 if(null != otherVars) {					
				rv.addAll(otherVars);
			 }
		 }

		return rv;
	}
	
	/**
	 * Set the context for information map associations (variable to information map mapping)
	 * @param context The context specific implementation of the InformationMapContextInterface
	 */
	public void setInformationMapContext(InformationMapContextInterface context) {
		_infoMapContext = context;
	}

	/**
	 * Set the serialized form of the query
	 * @param query
	 */
	public void setSerializedQuery(String query) {
		_serializedQuery = query;
	}
	
	/**
	 * Return the serialized form of the query
	 * @return The serialized string of the query
	 */
	public String getSerializedQuery() {
		return _serializedQuery;
	}
	
	/**
	 * Execute a serialized query - generally used within 
	 * a task context
	 * 
	 * @throws ApplicationException
	 */
	private void executeSerializedQuery() throws ApplicationException {		
		
		try {
			getIQ().executeSerializedQuery(isSupportGettingCount());
		} catch (ApplicationException e) {
			// Log and rethrow
			getLog().error(e.getLocalErrorString(), e);
			throw e;
		}		
	}
	
	/**
	 * Get the permission validator for the information map associated to this
	 * task (if needed for the job)
	 * @return
	 */
	private TaskSequenceMapValidator getInfoMapValidator() {
		if(null == _infoMapValidator) {
			// Default to true
			_infoMapValidator = new TaskSequenceMapValidator();
		}
		return _infoMapValidator;
	}

	/**
	 * Class used to maintain application state during task development to determine
	 * application authorization to run tasks using given information maps 
	 *
	 */
	private static class TaskSequenceMapValidator {
		/**
		 * This is null until the first check, and null is treated as valid.
		 */
		private Boolean _isInformationMapValid = null;
		private String _failureMessage = null;
		
		/**
		 * Retrieve a simple failure message for connectors
		 * @return Prebuilt message for all of the information map failures
		 */
		public String getFailureMessage() {
			return _failureMessage;
		}
		
		/**
		 * Returns the validation result without retesting permissions
		 * @return TRUE If there are no errors in the check - FALSE otherwise
		 */
		public boolean isInformationMapValid() {
			// True until a check has failed.
			return null == _isInformationMapValid || _isInformationMapValid;
		}
		
		/**
		 * Check permissions for the given information map; the result is cached
		 * after the first check.
		 * @param infoMap Information map to test permissions on
		 * @return TRUE if permissions are valid - FALSE otherwise
		 * @throws ApplicationException On non-authorization issue
		 */
		public boolean isInformationMapValid(InformationMap infoMap) throws ApplicationException {
			// The first answer is cached, so later information maps are never checked by this
			// validator.
			if(null != _isInformationMapValid) {
				return _isInformationMapValid;
			}
			
			try {
				ProblemReport pr = IQueryUtil.verifyInformationMapPermissions(infoMap, null);
				if(ProblemReport.hasProblems(pr)) {
					// Errors are defaulted to full string  
					List<String> messages = ErrorCodeHelper.getErrorMessage(pr, false);
					StringBuilder builder = new StringBuilder(1024);
					if(null != messages) {
						// Non-null messages are joined with newlines. For example, ["A", null,
						// "B"] gives "A\nB".
						for(String m : messages) {
							if(null == m) {
								continue;
							}
							if(builder.length() > 0) {
								builder.append('\n');
							}
							builder.append(m);
						}
					}
					_failureMessage = builder.toString();
					_isInformationMapValid = false;
					return _isInformationMapValid;
				}			
				_isInformationMapValid = true;
				
			} catch (ApplicationException e) {
				// Rethrow
				throw e;
			} catch (Exception e) {
				// Wrap
				throw new ApplicationException(e);
			}
			
			return _isInformationMapValid;
		}
	}

}
