/*
 * Builds and runs a query that maps the rows chosen by a "from" data pattern filter onto the ids
 * of another subject. The choice of rule (1 to 5) decides how the query is built. Callers fill the
 * fields through the setters, call setIQ first, and then call execute. execute can first copy
 * non-table input into a temp table, then gets the input data selection from a fresh MAIQService,
 * resolves the target subject ids and output variables, and passes them to generateMapQuery.
 * generateMapQuery reshapes the input by rule and wraps it in a create-table selection when a
 * library-qualified member is set. runQuery then hands the result to the injected IQ service. The
 * output-name map and the filter optimizer are state shared across these steps; generateMapQuery
 * resets both for each build, and execute closes the optimizer at the end.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.AcceptsQueryProperties;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.ExecContainsAggregates;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ExplicitJoinPathSupport;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinRelationshipType;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.JoinTypeList;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a Map node SQL expression.
 */
public class MAMap implements MAMapInterface, Serializable, AcceptsQueryProperties {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getLog for the current SID, so the SID must be set before the first log
	 * call.
	 */
	private Log _log = null;
	
	// input properties
	private String _userId;
	/**
	 * Subject of the input rows; used for the fresh IQ service, the temp input table, the filter
	 * optimizer and the not-null FROM filters.
	 */
	private String _fromSubjectId;
	/**
	 * Set only through setFromObject, which accepts only DataPatternFilter instances; execute also
	 * requires it to hold a SQL expression.
	 */
	private DataPatternFilterInterface _fromDPF;
	/**
	 * Picks the branch in generateMapQuery; only 1 to 5 are handled there, and any other value
	 * throws MetadataException at build time.
	 */
	private int _rule;
	/**
	 * Target subject; drives which output variables are looked up, which ids are substituted and
	 * which not-null TO filters are added.
	 */
	private String _toSubjectId;
	/**
	 * Optional; when null, generateMapQuery adds no map-node filters and does not check for
	 * aggregates.
	 */
	private DataPatternFilterInterface _toDPF;
	/**
	 * Injected service used to run the query and read session, member and SQL-only flags;
	 * setCount, setSql, runQuery and execute dereference it, so it must be set first.
	 */
	private MAIQService _iq;

	// SQL expression from map node is remembered
	private String _sql;
	/**
	 * Read only after setCountStar has set _isCountStarSet; until then isCountStar asks
	 * DataPatternManager for the default.
	 */
	private boolean _countStar = true;
	private boolean _isCountStarSet = false;

	// parent count is remembered
	private long _count = -1;

	/**
	 * Every lookup in DataPatternManager, the session helper and logging is keyed by this SID.
	 */
	private SID _sid;
	/**
	 * Stored as a raw list, but each element is read as a VarInfoDO by the getter's callers.
	 */
	private List _fromSubjectVarList = new ArrayList();
	// output names map for IQ service to use
	private Map<String, String> _outNameMap = new HashMap<String, String>();
	
	/**
	 * Replaced on every generateMapQuery call and read by addNotNullFromFilters and
	 * addNotNullToFilters; closeOptimizer closes whichever instance is current.
	 */
	private FilterOptimizer _optimizer = null;

    // temp table name used when the map input is not a table node
    private String _inputTableName = null;
    
    /**
     * Passed whole to the MAQuery that builds the temp input table; execute also reads its
     * "campaign_code" entry.
     */
    private Map _queryPropMap = null;

	/**
	 * Stores only the SID; the IQ service and the other inputs must be set separately before
	 * execute.
	 */
	public MAMap(SID sid) {
		setSid(sid);

	}
	
    /**
     * Clients can pass in optional properties that will be applied to all resulting queries.
     */
    public void setQueryProperties(Map propMap) {
        // The caller's map reference is kept, so entries the caller changes later are still seen
        // here.
        this._queryPropMap = propMap;
    }
	
	/**
	 *
	 * Sets user id.
	 *
	 * @param userId
	 *
	 */

	public void setUserId(String userId) {
		_userId = userId;
	}

	/**
	 *
	 * Returns user id.
	 *
	 * @return user id
	 *
	 */

	public String getUserId() throws ApplicationException {
		// Resolved once from the session for the current SID and then cached; if the helper
		// returns a null name, the lookup runs again on the next call.
		if (_userId == null) {
			_userId = MASessionHelper.getMAUser(getSid()).getUserName();
		}
		return _userId;
	}

	/**
	 *
	 * Sets SID. For CRM developers only.
	 *
	 * @param sid
	 *
	 */
	public void setSid(SID sid) {
		_sid = sid;
	}

	/**
	 *
	 * Returns SID. For CRM developers only.
	 *
	 * @return SID
	 *
	 */
	public SID getSid() {
		return _sid;
	}

	/**
	 *
	 * Sets MAIQService. For CRM developers only.
	 *
	 * @param iq
	 *
	 */
	public void setIQ(MAIQService iq) {
		_iq = iq;
	}

	/**
	 *
	 * Returns MAIQService. For CRM developers only.
	 *
	 * @return iq
	 *
	 */
	public MAIQService getIQ() {
		return _iq;
	}

	/**
	 *
	 * Sets from subject id.
	 *
	 * @param fromSubjectId
	 *
	 */

	public void setFromSubjectId(String fromSubjectId) {
		_fromSubjectId = fromSubjectId;
	}

	/**
	 *
	 * Returns from subject id.
	 *
	 * @return from subject id.
	 *
	 */
	public String getFromSubjectId() {
		return _fromSubjectId;
	}

	/**
	 * Sets the object that defines the starting subject id.
	 * 
	 * @param fromObject
	 * @throws ApplicationException
	 */
	public void setFromObject(Object fromObject) throws ApplicationException {
		// The check is on the concrete DataPatternFilter class, so other implementations of the
		// interface and null are both rejected.
		if (fromObject instanceof DataPatternFilter) {
			_fromDPF = (DataPatternFilterInterface) fromObject;
		} else {
			throw new ApplicationException("Invalid object is specified at MAMap.setFromObject().");
		}
	}
	
	/**
	 * Returns the object that defines the starting subject
	 * 
	 * @return Object fromObject
	 */
	public Object getFromObject() {
		return _fromDPF;	
	}

	/**
	 * Sets the subject rule.
	 *
	 * @param rule
	 */
	public void setSubjectRule(int rule) {
		// Stored unchecked; the value is checked only when generateMapQuery reaches its switch.
		_rule = rule;
	}

	/**
	 * Returns the subject rule.
	 *
	 * @return to subject rule
	 */
	public int getSubjectRule() {
		return _rule;
	}

	/**
	 * Sets the ending subject id.
	 * 
	 * @param toSubjectId
	 */
	public void setToSubjectId(String toSubjectId) {
		_toSubjectId = toSubjectId;
	}

	/**
	 * Returns the ending subject id.
	 * 
	 * @return toSubjectId
	 */
	public String getToSubjectId() {
		return _toSubjectId;
	}

	/**
	 * Sets the object that defines the ending subject id.
	 * 
	 * @param toObject
	 * @throws ApplicationException
	 */
	public void setToObject(Object toObject) throws ApplicationException {
		// Same rule as setFromObject: only DataPatternFilter instances are accepted, and null is
		// rejected.
		if (toObject instanceof DataPatternFilter) {
			_toDPF = (DataPatternFilterInterface) toObject;
		} else {
			throw new ApplicationException("Invalid object is specified at MAMap.setToObject().");
		}
	}
	
	/**
	 * Returns the object that defines the ending subject 
	 * 
	 * @return Object toObject
	 */
	public Object getToObject() {
		return _toDPF;	
	}

	/**
	 * Sets the list of output variables.
	 *
	 * @param fromSubjectVarList
	 */
	public void setFromSubjectVarList(List fromSubjectVarList)
			throws ApplicationException {
		// The list reference is kept as given, not copied.
		_fromSubjectVarList = fromSubjectVarList;
	}

	/**
	 * Returns the list of output variables
	 *
	 * @return List
	 */
	public List<VarInfoDO> getFromSubjectVarList() {
		return _fromSubjectVarList;
	}

	
	/**
	 * Returns the object that defines the starting subject
	 * 
	 * @return Object fromDPF
	 */
	private DataPatternFilterInterface getFromDPF() {
		return _fromDPF;	
	}

	
	/**
	 * Returns the object that defines the ending subject
	 * 
	 * @return Object toDPF
	 */
	private DataPatternFilterInterface getToDPF() {
		return _toDPF;	
	}

	/**
	 * Returns the count created from map operations.
	 *
	 * @return count
	 */
	public long getCount() {
		return _count;
	}

	/**
	 * Sets the count created from map operations.
	 *
	 * @param count
	 */
	public void setCount(long count) {
		// Also forwarded to the injected IQ service, so setIQ must come first or this throws
		// NullPointerException.
		_count = count;
		// Send count to IQService also
		getIQ().setCount(count);
	}

	/**
	 * Returns the SQL expression created from map operations.
	 *
	 * @return SQLExpression
	 */
	public String getSql() throws ApplicationException {
		return _sql;
	}

	/**
	 * Sets the SQL expression created from map operations.
	 *
	 * @param sql
	 */
	public void setSql(String sql) {
		// Forwarded to the injected IQ service as well, so setIQ must already have been called.
		_sql = sql;
		// Send sql to IQService also
		getIQ().setSql(sql);
	}

	/**
	 * Specifies input table name    
	 * @param inputTableName
	 */
	public void setInputTableName(String inputTableName) {
		this._inputTableName = inputTableName;
	}
	
	/**
	 * Gets input table name    
	 * @return String
	 */
	public String getInputTableName() {
		return _inputTableName;
	}

	
	/**
	 * Checks if count star is used in SQL creation. Replace columns with '*' if isCountStar set as true.
	 * @return isCountStar
	 * @throws ApplicationException
	 */
	public boolean isCountStar() throws ApplicationException {
		// Until setCountStar is called, every call asks DataPatternManager again for the SID's
		// default, so a changed default is picked up.
		if (!_isCountStarSet) {
			return DataPatternManager.getInstance().getDefaultCountStar(getSid());
		}
	    return _countStar;
	}
	
	/**
	 * Set count star for SQL creation. Replace columns with '*' if isCountStar set as true.
	 * @param countStar
	 */
	public void setCountStar(boolean countStar) {
		this._countStar = countStar;
		// From here on the explicit value wins over the manager default.
		_isCountStarSet = true;
	}

	// Retrieves data items from information map that are used for the new
	// subject
	private List getToSubjectIdDataItemList(InformationMap infoMap)
			throws ApplicationException {
		// Collects the ids of the target subject's output variables from DataPatternManager, then
		// resolves them to data items of the information map.
		List nameList = new ArrayList();
		String subjectId = getToSubjectId();
		List outVarsList = DataPatternManager.getInstance().getOutputVariableList(
				getSid(), subjectId);
		Iterator iter = outVarsList.iterator();
		while (iter.hasNext()) {
			// Each entry of the manager's list is read as a DataPatternVar; only its id is used.
			DataPatternVar dpVar = (DataPatternVar) iter.next();
			nameList.add(dpVar.getId());
		}
		return IQueryUtil.getDataItemList(infoMap, nameList, true);
	}

	// Retrieves output data items from information map
	private List getFromSubjectVarDataItemList(InformationMap infoMap)
			throws ApplicationException {
		List nameList = new ArrayList();
		// The information map context is fetched once and reused for every substitution lookup in
		// the loop below.
		CIInformationMapContext imapCtxt = 
		    IQueryUtil.getInfoMapContext(infoMap);
		Iterator<VarInfoDO> iter = getFromSubjectVarList().iterator();
		while (iter.hasNext()) {
			VarInfoDO varDO = iter.next();
			// If the context holds a variable for this id under the target subject, that
			// variable's id is used; otherwise the original id stays, as getSubstVarId shows.
			nameList.add(getSubstVarId(imapCtxt, varDO.getId(), getToSubjectId()));
		}
		return IQueryUtil.getDataItemList(infoMap, nameList, true);
	}
	
	private Log getLog() {
		if(_log == null) {
			LoggingService ls = LoggingService.getInstance();
		    String className = getClass().getName();
			_log = ls.getLog(getSid(), className);
		}
		return _log;
	}

	// Create new DIR and insert to information map
	private DataItemReference newDir(BusinessModel bm, DataItem baseItem,
			String newDirLabel) throws MetadataException, ApplicationException {
		// The new reference is made from the base item, named from its output name or column name,
		// labeled, and registered in the model before it is returned.
		DataItemReference newDir = bm.newDataItemReference(baseItem);
		// if baseItem is a data item to substitute
		DataPatternVar dpVar = IQueryUtil.getReplacementVar(bm, getSid(), getToSubjectId(),
				baseItem.getID());
		// The shared _outNameMap is passed in, so names chosen by earlier calls in the same build
		// can affect this one; generateMapQuery clears it between builds.
		String outName = IQueryUtil.getOutputName(getSid(), baseItem.getID(), _outNameMap,
				false, dpVar);
		// An output name that is blank or only whitespace counts as absent, so "  " falls through
		// to the base item's column name.
		if (outName != null && outName.trim().length() > 0) {
			// Output names are upper-cased before being used as the result set id.
			newDir.setResultSetID(outName.toUpperCase());
		}
		else {
			String resultSetID = IQueryUtil.getColumnName(baseItem);
			// If neither an output name nor a column name exists, the reference keeps whatever
			// result set id newDataItemReference gave it.
			if (resultSetID != null)
				newDir.setResultSetID(resultSetID);
		}
		newDir.setLabel(newDirLabel);
		bm.addBusinessItem(newDir);
		return newDir;
	}

	// Create new DIR for table which shouln't be in the result and insert to
	// information map
	private DataItemReference newDir2(BusinessModel bm, DataItem baseItem,
			String newDirLabel) throws MetadataException {
		// Unlike newDir, no result set id is computed, so no output-name lookup runs and
		// _outNameMap is left unchanged.
		DataItemReference newDir = bm.newDataItemReference(baseItem);
		newDir.setLabel(newDirLabel);
		bm.addBusinessItem(newDir);
		return newDir;
	}

	// Add new filters to the input selection
	private void addFilters(DataSelection selection, List newFilters)
			throws MetadataException {
		// New filters are appended after the filters already on the selection, and the list is
		// written back with setFilters.
		List filters = selection.getFilters();
		filters.addAll(newFilters);
		selection.setFilters(filters);
	}

	// Create a filter item for numeric column
	private FilterItem createSimpleNumericFilter(
			BusinessModel businessModel, ExpressionInterface leftExpression,
			ComparisonOperator comparisonOperator, String rightValue)
			throws MetadataException {
		// Builds a constant operand from the given text with expression type 2 and compares the
		// left expression against it.
		ConstantExpression rightExpression = new ConstantExpression();
		rightExpression.setValue(rightValue);
		rightExpression.setExpressionType(2);
		FilterItem filter = businessModel.newFilterItem();
		// The filter is registered in the model before its expression is attached.
		businessModel.addBusinessItem(filter);
		ExpressionInterface filterExpression = createSimpleConditionalExpression(
				leftExpression, comparisonOperator, rightExpression);
		filter.setExpression(filterExpression);
		return filter;
	}

	private ExpressionInterface createSimpleConditionalExpression(
			ExpressionInterface left, ComparisonOperator operator,
			ExpressionInterface right) {
		// A fresh comparison node holds left, operator and right; no operand is copied.
		ExpressionInterface expression = new SimpleConditionalExpression_Comparison();
		SimpleConditionalExpression_Comparison scec = (SimpleConditionalExpression_Comparison) expression;
		scec.setLeftExpression(left);
		scec.setComparisonOperator(operator);
		scec.setRightExpression(right);

		return expression;
	}

	/**
	 * Pairs the columns of the two tables by position, stopping at the shorter list, and ANDs the
	 * equalities into one join condition.
	 */
	private void createJoin(BusinessModel businessModel, DataSourceTable ds1,
			DataSourceTable ds2) throws MetadataException {
		ConditionalExpression joinCondition = null;

		Iterator columnIT1 = ds1.getColumns().iterator();
		Iterator columnIT2 = ds2.getColumns().iterator();
		ConditionalExpression previousCondition = null;
		while (columnIT1.hasNext() && columnIT2.hasNext()) {
			Column column1 = (Column) columnIT1.next();
			Column column2 = (Column) columnIT2.next();
			SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();
			simpleCondition.setLeftExpression(column1);
			simpleCondition
					.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
			simpleCondition.setRightExpression(column2);

			// The first two equalities are combined in previousCondition, and from the third on
			// the chain moves to joinCondition. Three pairs give ((a1=b1 AND a2=b2) AND a3=b3).
			if (joinCondition != null || previousCondition instanceof CompoundConditionalExpression) {
				CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
				newCompoundExpression.setRelationType(ConditionalRelationType.AND);
				if (previousCondition == null)
				{
					newCompoundExpression.setLeftExpression(joinCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
				}
				else
				{
					newCompoundExpression.setLeftExpression(previousCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
				}
				joinCondition = newCompoundExpression;
				previousCondition = null;
			} else {
		
				if (previousCondition == null)
					previousCondition = simpleCondition;
				else
				{
					CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
					newCompoundExpression.setRelationType(ConditionalRelationType.AND);
					newCompoundExpression.setLeftExpression(previousCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
					previousCondition = newCompoundExpression;
				}
			}
		}
		// With one or two pairs the condition built in previousCondition is used; with no pairs it
		// stays null.
		if (joinCondition == null)
			joinCondition = previousCondition;
		// ds1 is the left data source and ds2 the right one, and the join is added as a business
		// rule of the given model.
		Join join = businessModel.newJoin();
		join.setJoinCondition(joinCondition);
		join.setLeftDataSource(ds1);
		join.setRightDataSource(ds2);
		businessModel.addBusinessRule(join);

	}

	/**
	 * Builds a new information map over both selections as relational-query sources, shows columns
	 * of the first, hides columns of the second and joins them by column position.
	 */
	private DataSelection createAllQuery(DataSelection selection1,
			DataSelection selection2) throws MetadataException,
			ApplicationException {

		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory
				.newService();
		// A new information map is created from the session context of the injected IQ service and
		// the locale of the first selection.
		BusinessModel newBusinessModel = iqService.newInformationMap(                                                         
				getSessionContextInterface(), selection1.getDataLocale());

		DataSourceRelationalQuery dataSourceFromSelection1 = newBusinessModel
				.newDataSourceRelationalQuery(selection1);
		newBusinessModel.addDataSource(dataSourceFromSelection1);

		DataSelection allSelection = DataSelectionFactory
				.newDataSelection(newBusinessModel);
		allSelection.setLabel("all selection");

		// get all the ids
		List columns = dataSourceFromSelection1.getColumns();
		// Every column except the last becomes a result item; with 4 columns only indexes 0 to 2
		// are added.
		for (int index = 0; index < columns.size() - 1; index++) {
			DataItem idFromSelection1 = newBusinessModel.newDataItem();
			idFromSelection1.setExpression((Column) columns.get(index));
			newBusinessModel.addBusinessItem(idFromSelection1);

			// newDir gives these visible columns output or column names as result set ids.
			DataItemReference dir = newDir(allSelection.getBusinessModel(),
					idFromSelection1, "partyIDFromSelection1__" + index
							+ " DIR");

			allSelection.addResultItem(dir, Role.COLUMN);
		}

		DataSourceRelationalQuery dataSourceFromSelection2 = newBusinessModel
				.newDataSourceRelationalQuery(selection2);

		newBusinessModel.addDataSource(dataSourceFromSelection2);
		columns = dataSourceFromSelection2.getColumns();
		// The second source also skips its last column, and its columns are added with the HIDDEN
		// role through newDir2, which sets no result set id.
		for (int index = 0; index < columns.size() - 1; index++) {
			DataItem idFromSelection2 = newBusinessModel.newDataItem();

			idFromSelection2.setExpression((Column) columns.get(index));
			newBusinessModel.addBusinessItem(idFromSelection2);

			DataItemReference dir = newDir2(allSelection.getBusinessModel(),
					idFromSelection2, "partyIDFromSelection2_" + index + " DIR");

			allSelection.addResultItem(dir, Role.HIDDEN);
		}
        // The join pairs all columns of both sources by position, including the last ones skipped
        // above.
        createJoin(newBusinessModel, dataSourceFromSelection1,
                dataSourceFromSelection2);
        return allSelection;
    }

	// newSubjectIDs are the new subject ids and items2 the output variables;
	// references to them are added to a copy of the input selection
	private DataSelection generateMapQuery(int type, DataItem[] newSubjectIDs,
			DataItem[] items2, DataSelection inputSelection,
			InformationMap        infoMap,
			DataPatternFilter     toDPF,
			String modelID)
			throws MetadataException, ApplicationException {

	    // Key columns are the expressions of the input's result items; they are used only when a
	    // set-operation input is wrapped, to join back to the subject table.
	    List keyColumns = new ArrayList();
		Iterator keyIt = inputSelection.getResultItems().iterator();
		while (keyIt.hasNext()) {
			DataItem oldKeyItem = (DataItem) keyIt.next();
			keyColumns.add(oldKeyItem.getExpression());
		}

		DataSelection mapNodeQuery = null;
		DataSourceTable subjectTable;
		// The subject table comes from the first result item, so the input selection must have at
		// least one result item or get(0) throws.
		subjectTable = IQueryUtil.getSubjectTable(inputSelection.getResultItems().get(0));
		
		DataSelection adjustedInputSelection = null;
		// Set-operation selections are wrapped in a new selection over them and joined back to the
		// subject table instead of being copied.
		if ( inputSelection instanceof SetOperationDataSelection)
			adjustedInputSelection = _wrapSelectionWithNewSelection(inputSelection, subjectTable, keyColumns);
		else
		{
			// Explicit join path entries are added to the base model just while copy() runs and
			// removed right after, so the copy is made with them present and the base model ends
			// with its earlier rules.
			List<Join>    explicitJoins = null;
			if ( inputSelection instanceof ExplicitJoinPathSupport)
			{
				ExplicitJoinPathSupport ejps = (ExplicitJoinPathSupport) inputSelection;
				explicitJoins = ejps.getExplicitJoinPath();
				if ( null != explicitJoins )
					for ( Join j : explicitJoins)
						inputSelection.getBaseModel().addBusinessRule(j);
			}
			adjustedInputSelection = inputSelection.copy();
			if ( null != explicitJoins )
				for ( Join j : explicitJoins)
					inputSelection.getBaseModel().removeBusinessRule(j);
		}
		// The label is set on the adjusted selection only, never on the input selection.
		adjustedInputSelection.setLabel("mapNodeQuery");
		
		// A new optimizer for the from subject replaces the field; the earlier one is not closed
		// here, which is why execute closes it before a rebuild.
		_optimizer = IQueryUtil.getFilterOptimizer(                                        
	                infoMap, getSid(), getFromSubjectId());                                   

		boolean needsGroupBy = false;
		
		List mapNodeFilters = new ArrayList();
		if ( toDPF != null)
		{
		    // The to-filters are built against the original input selection, not the adjusted
		    // copy.
		    mapNodeFilters = toDPF.getIQFilter().createFilterList(
		        infoMap, inputSelection, null, _optimizer, true);
		    // Copied into a new ArrayList because rules 2 and 3 append a count filter to this
		    // list.
		    mapNodeFilters = new ArrayList(mapNodeFilters);
		    
                    // Check if there are aggregates
                    if ( toDPF.getSQLExpression() != null ) {
                        // An aggregate anywhere in the to-filter's SQL expression forces grouping
                        // for all new columns.
                        ExecContainsAggregates eca = new ExecContainsAggregates(_sid);
                        toDPF.getSQLExpression().executeOnNodes(eca);
                        if ( eca.hasAggregates() )
                            needsGroupBy = true;
                    }
		}
		

		//Before : Make all result item hidden so that no extra columns are in the query before it is bumped 
		Iterator it = adjustedInputSelection.getResultItems().iterator();
		// Every input result item is hidden, set to detail usage and renamed with a "HIDDEN"
		// suffix, so a result set id "PARTY_ID" becomes "PARTY_IDHIDDEN".
		while (it.hasNext()) {
			DataItem resultItem = (DataItem) it.next();
			adjustedInputSelection.setResultItemRole(resultItem, Role.HIDDEN);
			resultItem.setUsage(DataItemActionType.USAGE_DETAIL);
			resultItem.setResultSetID(resultItem.getResultSetID() + "HIDDEN");
		}
		
		// set distinct
		adjustedInputSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);


		// If any item is an aggregate, set the needsGroupBy flag

		_outNameMap.clear();
		
		// One aggregate output variable is enough to force grouping; null entries are skipped in
		// this check.
		if (!needsGroupBy && null != items2) {
			for (DataItem targetItem : items2)
			    if ( null != targetItem && DataItemActionType.USAGE_AGGREGATE.equals(targetItem.getUsage())) {
	            	needsGroupBy = true;
	            	break;
			    }
		}
		
        // The first new subject id reference; narrowJoinsTowardsTable narrows joins toward it in
        // every rule.
        DataItem joinTowardsItem = null;
		//Add the columns for the new subject ids
		for (int index = 0; index < newSubjectIDs.length; index++) {
			// Create a DataItemReference to the old selection
			DataItemReference newSubjectID_DIR = newDir(adjustedInputSelection, newSubjectIDs[index],
					"new Subject ID DIR" + index);
			
			// Grouping sets category usage; without it, rules 1 and 4 set detail usage, and rules
			// 2, 3 and 5 keep the usage newDir left.
			if (needsGroupBy)
				newSubjectID_DIR.setUsage(DataItemActionType.USAGE_CATEGORY);
			else if (type == 1 || type == 4)
				newSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);

			adjustedInputSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
			if ( null == joinTowardsItem)
			    joinTowardsItem = newSubjectID_DIR;
		}
		//Add the columns for the output variables
		for (int index=0;index < items2.length; index++) {
			// Aggregate variables stay aggregates; the rest become category under grouping and
			// detail otherwise.
			DataItem targetItem = items2[index];
			DataItemReference newItem_DIR = newDir(adjustedInputSelection, targetItem, "new item DIR"
					+ index);
			
			// Aggregates are propagated, other items follow the group by setting
			if ( DataItemActionType.USAGE_AGGREGATE.equals(targetItem.getUsage()) )
			    newItem_DIR.setUsage(DataItemActionType.USAGE_AGGREGATE);
			else
			    newItem_DIR.setUsage(needsGroupBy ? DataItemActionType.USAGE_CATEGORY : DataItemActionType.USAGE_DETAIL);
			
			adjustedInputSelection.addResultItem(newItem_DIR, Role.COLUMN);
		}
		// Clears the names picked for this selection so the rule-specific selections below start
		// with an empty name map.
		_outNameMap.clear();

		// create count(*) item for map node
		DataItem countStarDI = adjustedInputSelection.newDataItem();
		ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(
				adjustedInputSelection, "count(*)");
		countStarDI.setExpression(countStar);

		// Rules 1 to 3 filter the adjusted selection, rule 4 subtracts it with EXCEPT, and rule 5
		// joins it with a second counted selection.
		switch (type) {
		case 1:
			// where properties apply to inputSelection
			addFilters(adjustedInputSelection, mapNodeFilters);
			
			// When narrowing toward the first new subject id returns false, not-null filters for
			// both subjects are added instead.
			if ( !IQueryUtil.narrowJoinsTowardsTable(adjustedInputSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
			{
    			addNotNullFromFilters(infoMap, adjustedInputSelection);
    			addNotNullToFilters(infoMap, adjustedInputSelection);
			}
			
			mapNodeQuery = adjustedInputSelection;
			break;
		case 2:
			adjustedInputSelection.addBusinessItem(countStarDI);
			// Rule 2 adds a filter on count(*) > 1 after the to-subject filters.
			FilterItem countGT1Filter = createSimpleNumericFilter(
					adjustedInputSelection, countStarDI,
					ComparisonOperator.COMPARE_GT, "1");
			mapNodeFilters.add(countGT1Filter);
			
			addFilters(adjustedInputSelection, mapNodeFilters);

			if ( !IQueryUtil.narrowJoinsTowardsTable(adjustedInputSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
			{
    			addNotNullFromFilters(infoMap, adjustedInputSelection);
    			addNotNullToFilters(infoMap, adjustedInputSelection);
			}
			
			mapNodeQuery = adjustedInputSelection;
			break;
		case 3:
			adjustedInputSelection.addBusinessItem(countStarDI);
			// Rule 3 adds a filter on count(*) = 1; otherwise it matches rule 2.
			FilterItem countEQ1Filter = createSimpleNumericFilter(
					adjustedInputSelection, countStarDI,
					ComparisonOperator.COMPARE_EQ,
					"1");
			mapNodeFilters.add(countEQ1Filter);
			
			addFilters(adjustedInputSelection, mapNodeFilters);

			if ( !IQueryUtil.narrowJoinsTowardsTable(adjustedInputSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
			{
    			addNotNullFromFilters(infoMap, adjustedInputSelection);
    			addNotNullToFilters(infoMap, adjustedInputSelection);
			}
			
			mapNodeQuery = adjustedInputSelection;
			break;
		case 4:
			// Rule 4 builds a second selection on the parent model from nearly equivalent items
			// for the new subject ids and output variables, all with detail usage.
			DataSelection newSubjectSelection = DataSelectionFactory.newDataSelection(
					adjustedInputSelection.getParentBusinessModel());
			for (int index = 0; index < newSubjectIDs.length; index++) {
				DataItem equivSubjectID = DataSelectionUtilities.getNearlyEquivalentDataItem(
                        newSubjectSelection, newSubjectIDs[index]);
				DataItemReference newSubjectID_DIR = newDir(newSubjectSelection, equivSubjectID,
						"new Subject ID DIR" + index);
				newSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
				newSubjectSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
			}
			
			//Add the columns for the output variables
			for (int index=0;index < items2.length; index++)
			{
				DataItem equivNewItem = DataSelectionUtilities.getNearlyEquivalentDataItem(newSubjectSelection, items2[index]);
				DataItemReference newItem_DIR = newDir(newSubjectSelection, equivNewItem, "new Item DIR" + index);
				newItem_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
				newSubjectSelection.addResultItem(newItem_DIR, Role.COLUMN);
			}
			// Clears the names from the second selection, since the output-name map is shared
			// across all newDir calls.
			_outNameMap.clear();
			
			
			// where properties apply to newSubjectSelection
			addFilters(newSubjectSelection, mapNodeFilters);

			// Only the FROM not-null filter is added in rule 4, and it goes on the adjusted input
			// rather than on the new subject selection.
			if ( !IQueryUtil.narrowJoinsTowardsTable(adjustedInputSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
    			addNotNullFromFilters(infoMap, adjustedInputSelection);
			
			
			// The unformatted-data setting is copied from the adjusted input so both members of
			// the set operation use the same value.
			newSubjectSelection.setQueryProperty(
					BusinessQueryProperty.RETURN_UNFORMATTED_DATA,
					adjustedInputSelection
					.getQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA));
			
			// The new subject selection is listed first and the adjusted input second in the
			// EXCEPT set operation.
			List dataSelections = new ArrayList();
			dataSelections.add(newSubjectSelection);
			dataSelections.add(adjustedInputSelection);
			
			// Enable dropping of temp table in inline SQL
			boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(),
					1);
					
			SetOperationDataSelection noneSelection = 
			    DataSelectionFactory.getInstance().newSetOperationDataSelection(adjustedInputSelection
							.getBusinessModel());
			noneSelection.setDataSelections(dataSelections);
			noneSelection.setSetOperation(SetOperationType.EXCEPT);
			noneSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION,
			                removeIQTempTable);
			mapNodeQuery = noneSelection;
			break;
		case 5:
			// Rule 5 turns distinct off on both selections, and each gets a visible count(*)
			// column.
			adjustedInputSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);
			adjustedInputSelection.addBusinessItem(countStarDI);
			adjustedInputSelection.addResultItem(countStarDI, Role.COLUMN);
				
			// The FROM not-null filter is always added here; when narrowing succeeds,
			// joinTowardsItem is cleared so the loop below can set it to an old subject id
			// reference.
			addNotNullFromFilters(infoMap, adjustedInputSelection);
			if ( !IQueryUtil.narrowJoinsTowardsTable(adjustedInputSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
				addNotNullToFilters(infoMap, adjustedInputSelection);
			else
				joinTowardsItem = null;
			// The to-filters are appended after the not-null filters in rule 5.
			addFilters(adjustedInputSelection, mapNodeFilters);
								
			// This second selection is built on the business model of the original input
			// selection.
			newSubjectSelection = DataSelectionFactory.newDataSelection(inputSelection.getBusinessModel());			

			newSubjectSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);

			//Add the columns for the new subject ids
			for (int index = 0; index < newSubjectIDs.length; index++) {
				// Create a DataItemReference to the old selection
				DataItemReference newSubjectID_DIR = newDir(newSubjectSelection, newSubjectIDs[index],
						"new Subject ID DIR" + index);
				newSubjectSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
			}
			//Add the columns for the output variables
			for (int index=0;index < items2.length; index++) {
				DataItemReference newItem_DIR = newDir(newSubjectSelection, items2[index], "new Item DIR"
						+ index);
				newItem_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
				newSubjectSelection.addResultItem(newItem_DIR, Role.COLUMN);
			}
			_outNameMap.clear();
			
			// aggregate the item
			countStarDI = newSubjectSelection.newDataItem();
			countStarDI.setExpression(countStar);
			newSubjectSelection.addBusinessItem(countStarDI);
			newSubjectSelection.addResultItem(countStarDI, Role.COLUMN);
			
			// Each COLUMN-role result item of the original input becomes a hidden detail
			// reference; the first one is the narrowing target if the earlier narrowing succeeded.
			List resultItems = inputSelection.getResultItems();
			for ( int index=0; index<resultItems.size(); index++)
			{
			    DataItem resultItem = (DataItem) resultItems.get(index);
				if ( inputSelection.getResultItemRole(resultItem) == Role.COLUMN){
					DataItemReference oldSubjectID_DIR = newDir(newSubjectSelection, resultItem, "old Subject ID DIR" 
							+ index);
					oldSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
					newSubjectSelection.addResultItem(oldSubjectID_DIR, Role.HIDDEN);
					if ( null == joinTowardsItem)
					    joinTowardsItem = oldSubjectID_DIR;
				}
			}
			
			// Not-null filters are applied to the second selection on the same terms as to the
			// adjusted input.
			addNotNullFromFilters(infoMap, newSubjectSelection);
			if ( !IQueryUtil.narrowJoinsTowardsTable(newSubjectSelection, joinTowardsItem, IQueryUtil.JoinMode.NORMAL, getLog()))
				addNotNullToFilters(infoMap, newSubjectSelection);
			
			// The two selections are combined by createAllQuery: visible columns from the adjusted
			// input, hidden ones from the second, joined by position.
			DataSelection allSelection = createAllQuery(adjustedInputSelection, newSubjectSelection);
			
			// Not-null filters for both subjects are added again on the combined selection.
			addNotNullFromFilters(infoMap, allSelection);
			addNotNullToFilters(infoMap, allSelection);
			
			mapNodeQuery = allSelection;
			break;
		default:
			// Rule values outside 1 to 5 stop the build here.
			throw new MetadataException("Invalid Rule type " + type
					+ " is passed in at MAMap.generateMapQuery().");
		}
		
        // Wrapped in a create-table selection only when the injected IQ service has a
        // library-qualified member.
        mapNodeQuery = createHoldingTable(mapNodeQuery, infoMap, modelID, type);
        
		return mapNodeQuery;
	}
	
	private void addNotNullFromFilters(InformationMap infoMap, DataSelection sel)
	{
	    try
	    {
            // Builds a not-null filter for the from subject and turns it into filters with the
            // current optimizer. Any exception is logged and swallowed, so the query is still
            // built, without these filters.
            DataPatternFilter notNullDPF = (DataPatternFilter) 
                IQueryUtil.createNotNullSubjectDPF(null, getSid(), getFromSubjectId());
            addFilters(sel, 
                  notNullDPF.getIQFilter().createFilterList(
                                            infoMap, sel, null, _optimizer, true));
        }
	    catch ( Exception e) {
	        getLog().error("Unable to add NULL FROM filters: " + e);
	    }
	}
	
    private void addNotNullToFilters(InformationMap infoMap, DataSelection sel)
    {
        try
        {
            // Same as the FROM case but for the to subject; failures are only logged.
            DataPatternFilter notNullDPF = (DataPatternFilter)
                IQueryUtil.createNotNullSubjectDPF(null, getSid(), getToSubjectId());
            addFilters(sel, 
                  notNullDPF.getIQFilter().createFilterList(
                                            infoMap, sel, null, _optimizer, true));
        }
        catch ( Exception e) {
            getLog().error("Unable to add NULL TO filters: " + e);
        }
    }

	private DataSelection createHoldingTable(DataSelection ds, InformationMap informationMap, String modelID, int type) throws MetadataException {        
        // With no member set on the injected IQ service, the selection is returned unchanged and
        // no table is created.
        if (getIQ().getMember() == null) {
            // user did not request upload of data
            return ds;
        }

        String member = getIQ().getMember();
        // The member is split at its first dot: "WORK.MAPOUT" gives library WORK and table MAPOUT,
        // and "A.B.C" gives library A and table "B.C".
        int index = member.indexOf(".");
        if (index == -1) {
            // no lib specified
            return ds;
        }
        String sasLibraryName = member.substring(0, index);
        String holdingTableName = member.substring(index + 1);
        // The schema for the new table comes from the physical access path of that library in the
        // information map.
        AccessPathToRelationalData holdingTableAccessPath = DataSelectionUtilities
                .getPhysicalTableAccessPath(informationMap, sasLibraryName);
        CreateTableDataSelection createTable = DataSelectionFactory.getInstance()
                .newCreateTableDataSelection(ds);
        // The model id given by the caller becomes the create-table selection's id.
        createTable.setID(modelID);
        createTable.setName(holdingTableName);
        createTable
                .setRelationalSchemaForCreation(holdingTableAccessPath.getRelationalSchema());
        return createTable;
    }
	
	private DataSelection _wrapSelectionWithNewSelection(
            DataSelection       inputSelection,
            DataSourceTable     subjectTable,
            List keyColumns) throws MetadataException {
        
        // The new data source and the new selection live in the subject table's business model.
        BusinessModel oldMap = subjectTable.getBusinessModel();
        // An empty key list is rejected, but a null one passes and only skips the join back to the
        // subject table.
        if (keyColumns != null && keyColumns.isEmpty()) {
            throw new MetadataException(
                    "Columns must be supplied in order to create a new selection.");
        }
        
        // The input selection itself becomes a relational-query data source, and result item i is
        // mapped to column i of that source.
        DataSourceRelationalQuery newDataSource = oldMap.newDataSourceRelationalQuery(inputSelection);
        oldMap.addDataSource(newDataSource);
        
        DataSelection newSelection = DataSelectionFactory.newDataSelection(oldMap);
        
        List resultItems = inputSelection.getResultItems();
        for ( int index=0; index<resultItems.size(); index++)
        {
            DataItem originalItem = (DataItem) resultItems.get(index);
            DataItem item = newSelection.newDataItem();
            Column column = newDataSource.getColumns().get(index);
            item.setExpression( column);
            newSelection.addBusinessItem(item);
            // Each new item keeps the original result set id and detail usage.
            item.setResultSetID(originalItem.getResultSetID());
            item.setUsage(DataItemActionType.USAGE_DETAIL);
            newSelection.addResultItem(item, Role.COLUMN);
        }
        
        if (subjectTable != null && keyColumns != null) 
        {
            // The join pairs key columns with the new source's columns by position.
            _addNewJoin( newDataSource, keyColumns, subjectTable);
        }
        
        // The wrapper returns distinct rows.
        newSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);

        return newSelection;
    }
	private void _addNewJoin(DataSourceRelationalQuery dsrq, 
            List keyColumns,
            DataSourceTable subjectTable) throws MetadataException {
     
        BusinessModel informationMap = dsrq.getBusinessModel();
        
        // The columns are paired in order with the key columns, so this list needs at least as
        // many entries as keyColumns or it2.next() throws.
        List setColumns = dsrq.getColumns();
        
        Join join = informationMap.newJoin();
        join.setLabel("Join (Left)");
        join.setDescription("A left outer join between the holding/temp table and table for the sort var.");
        join.setRelationshipType(JoinRelationshipType.ALLOWED);
        join.setLeftDataSource(dsrq);
        join.setRightDataSource(subjectTable);
        // Outer-join type LEFT with the relational query on the left; LEFT is also the only
        // allowed type.
        join.setType(JoinType.LEFT);
        JoinTypeList joinTypeList = new JoinTypeList();
        joinTypeList.add(JoinType.LEFT);
        join.setAllowedTypes(joinTypeList);
        
        // Each equality after the first is hung as the left child of a new AND node on the right,
        // so keys k1, k2, k3 become k1 AND (k2 AND k3).
        CompoundConditionalExpression compoundExpression = new CompoundConditionalExpression();
        compoundExpression.setRelationType(ConditionalRelationType.AND);
        CompoundConditionalExpression previousCompoundExpression = null;
        join.setJoinCondition(compoundExpression);
        Iterator it1 = keyColumns.iterator();
        Iterator it2 = setColumns.iterator();
        while (it1.hasNext()) 
        {
            QualifiedColumn keyColumn = (QualifiedColumn) it1.next();
            QualifiedColumn setColumn = (QualifiedColumn) it2.next();
            SimpleConditionalExpression_Comparison expression = new SimpleConditionalExpression_Comparison();
            expression.setLeftExpression(setColumn);
            expression.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
            expression.setRightExpression(keyColumn);
            //Check is the first term
            if( compoundExpression.getLeftExpression()==null)
                compoundExpression.setLeftExpression(expression);
            else
            {
                CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
                newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                newCompoundExpression.setLeftExpression(expression);
                compoundExpression.setRightExpression(newCompoundExpression);
                previousCompoundExpression = compoundExpression;
                compoundExpression = newCompoundExpression;
            }
        
           
        }
        
        // With one key the condition is that single equality; otherwise the last, half-filled AND
        // node is replaced by its left equality.
        if(previousCompoundExpression==null)
            join.setJoinCondition((ConditionalExpression) compoundExpression.getLeftExpression());
        else
            previousCompoundExpression.setRightExpression(compoundExpression.getLeftExpression());
        informationMap.addBusinessRule(join);

        
    }

	
	/**
	 * Failures while closing are logged, not thrown; the field is not cleared here, so callers set
	 * it to null themselves when needed.
	 */
	private void closeOptimizer() {
        try
        {
            if ( _optimizer != null)
                _optimizer.close();
        }
        catch (Exception e) {
            getLog().error(e.getMessage());
        }
	}

	/**
	 * Executes the query created from a map operation.
	 * 
	 * @throws ApplicationException
	 */
	private void runQuery(DataSelection ds, String modelID, boolean supportGettingCount)
			throws ApplicationException {
		// Run count query
		getIQ().setSubjectId(getToSubjectId());
		// The count query runs on the injected IQ service, not the one execute built. Its count is
		// fetched only when counts are wanted and no member table is set.
		getIQ().executeCount(false, getIQ().getMember() == null && supportGettingCount, ds, isCountStar());
		// With a member table, the count is read from that table instead, but not when only SQL is
		// generated.
		if (getIQ().getMember() != null && supportGettingCount && !getIQ().isSqlGenerationOnly()) {
			getIQ().executeMemberCount(getIQ().getMember());
		}

		// Cleanup runs only after a successful count, since an exception above skips it.
		getIQ().postExecutionCleanup();
	}

	private SessionContextInterface getSessionContextInterface()
			throws ApplicationException {
		// The session context always comes from the injected IQ service.
		return getIQ().getSessionContext();
	}

	/**
	 * Copies in iteration order; any element that is not a DataItem throws ClassCastException.
	 */
	private DataItem[] toArray(List toList) throws ApplicationException {
		DataItem[] items = new DataItem[toList.size()];
		int i = 0;
		Iterator iter = toList.iterator();
		while (iter.hasNext()) {
			DataItem item = (DataItem) iter.next();
			items[i] = item;
			i++;
		}
		return items;
	}
	
	/**   
	 * Creates temp table for non-SQL map input  
	 * @param dpf
	 * @param tempTableName
	 * @throws ApplicationException
	 */
	private void createTableFromDPF(DataPatternFilter dpf, String tempTableName) throws ApplicationException {
		// Runs a separate MAQuery that writes the filter's rows into the named table, with
		// counting off and the SQL-only flag mirrored.
		MAQuery maQuery = new MAQuery(getSid());
        maQuery.setProperties(_queryPropMap);        
        maQuery.setInterface(dpf);
        maQuery.setSubjectId(getFromSubjectId());
        maQuery.setMember(tempTableName);
        maQuery.setSupportGettingCount(false);
        maQuery.setName("MapInput");
        if (getIQ().isSqlGenerationOnly()) {
        	maQuery.setSqlGenerationOnly(true);
        }
        maQuery.setInformationMapContext(getIQ().getInformationMapContext());
        maQuery.execute();
        String msg;
		// On success the from filter is replaced by one over that table, so the rest of execute
		// reads from it; on failure the original filter stays.
		if (maQuery.getProblem() == null) {
			msg = "\nMAMap: Temporary table name " + tempTableName + " is created.";
			MATableSetInterface maTableSet = new MATableSet(getSid(), tempTableName, getFromSubjectId());
			DataPatternFilterInterface dpf2 = new DataPatternFilter(getSid(), SQLExpressionDOCore.convertDPBToSQLExDO(maTableSet));
			setFromObject(dpf2);
		}
		else {
			msg = "\nMAMap: There is a problem to create a temporary table. ";
		}
		// The outcome message is not logged in SQL-only mode.
		if (!getIQ().isSqlGenerationOnly()) {
			getLog().info(msg);
		}
	}
	    
	/**
	 *
	 * Executes a MAMap.
	 * 
	 * @param supportGettingCount
	 *	true - count, percent and table output, false no count, percent and no table output    
	 *
	 * @throws ApplicationException
	 */
	public void execute(boolean supportGettingCount) throws ApplicationException {
		//Old SQL behavior
		boolean oldWayMapSql = false;
		// The manager's information map decides between the older SQL path and the temp-table
		// path.
		if (DataPatternManager.getInstance().getMAInformationMap(getSid()) != null) {
			oldWayMapSql = DataPatternManager.getInstance().getMAInformationMap(getSid()).isOldWayMapSql();
		}
		if (!oldWayMapSql) {		
			// If not from SQL, create temp table as input for map  
			boolean isUpstreamTS = false;
			DataPatternFilter dpf = (DataPatternFilter) getFromDPF();
			// On the newer path the from filter must hold a SQL expression, and input whose root
			// is not a table node is copied into the input table first.
			if( ! dpf.isSQLExpression() ) {
	            throw new CodingException("!SQLExpression passed as FromDPF!");
			}
			if (dpf.getSQLExpression().getRootNode().isTableNode()) {
				isUpstreamTS = true;
			}
			if (!isUpstreamTS) {
				createTableFromDPF(dpf, getInputTableName());
			}
		}
		InformationMap infoMap = null;
		DataSelection inputDS = null;
		DataSelection mapDS = null;
		boolean uploadOK = false;
		// A separate MAIQService builds the selections, while the injected service runs them, as
		// runQuery shows.
		MAIQService iq = new MAIQService(getSid(), getFromSubjectId()); 
		iq.setInformationMapContext(getIQ().getInformationMapContext());
        // Only the "campaign_code" entry of the query properties is passed to the build service.
        if ( null != _queryPropMap) {
        	iq.setCampaignCode((String) this._queryPropMap.get("campaign_code"));
        }	
        boolean isSqlGenOnly = getIQ().isSqlGenerationOnly();
        if (isSqlGenOnly) {
        	iq.setIsSqlGenerationOnly(true); 
        }
		try {
			infoMap = iq.getInformationMap();
			iq.setMAMap(true);
			// Variables referenced by either filter or chosen as outputs are set as filtered items
			// for the build; they are reset to null in the finally block.
			iq.reconfigureFilteredItems(getAllReferenceVarInfoID(infoMap));
			// Create dataselection for input
			iq.setFilter((DataPatternFilter) getFromDPF());
			String modelID = "MAMapmodel";
			// Get fromSubjectId dataselection
			inputDS = iq.getDataSelection(modelID);
			// Holding-table upload is attempted only when SQL is really executed and the build
			// service asks for it.
			boolean isUploadHT = !isSqlGenOnly && iq.isUploadHT();
			if (isUploadHT) {
				uploadOK = iq.uploadHT(inputDS);
				// After a good upload the first input selection is removed and built again with
				// upload enabled.
				if (uploadOK) {
					IQueryUtil.removeDS(iq.getInformationMap(), inputDS);
					iq.setUploadTS(true);
					inputDS = iq.getDataSelection(modelID);
				}
			}
	        
			// Gets the to subject id data items and output variable data items 
			List toList = getToSubjectIdDataItemList(infoMap);
			DataItem[] items = toArray(toList);
			List fromSubjectVarList = getFromSubjectVarDataItemList(infoMap);
			DataItem[] items2 = toArray(fromSubjectVarList);
	
			DataPatternFilter toDPF = (DataPatternFilter) getToDPF();
			modelID = "mapNodeQuery";
		    try {
				mapDS = generateMapQuery(getSubjectRule(), items, items2, inputDS, infoMap, toDPF, modelID);
	            
				// Pre- and post-processing commands are set only on the first attempt, when
				// uploading and the result is a create-table selection.
				if (isUploadHT && (mapDS instanceof CreateTableDataSelection)) {
	                CreateTableDataSelection ds = (CreateTableDataSelection)mapDS;
	                String dbtmplib = iq.getDbtmplib(getSid());
	                if (dbtmplib != null) {
	                	ds.setPreProcessingCommand(dbtmplib);
	                }
					String postCommand = iq.getUploadProcessStmt("DropTable");
					if (postCommand != null) {
						ds.setPostProcessingCommand(postCommand);
					}
				}
				runQuery(mapDS, modelID, supportGettingCount);
		    }
		    //If the first attempt failed and upload fails, run selection again without upload HT
		    catch (Exception e) {
		    	// Without upload, any failure is rethrown wrapped in ApplicationException.
		    	if (!isUploadHT) {
		    		throw new ApplicationException(e);
		    	}
			    // With upload, the holding table is dropped if it was created, upload is turned
			    // off, built selections are removed, and input and map query are rebuilt with a
			    // fresh optimizer and run once more; a second failure propagates.
			    if (uploadOK) {
			    	iq.dropHT(inputDS);
			    }
			    iq.setUploadTS(false);
			    if (mapDS != null) {
			    	IQueryUtil.removeDS(infoMap, mapDS);
			    	mapDS = null;
			    }
			    IQueryUtil.removeDS(infoMap, inputDS);
			    inputDS = iq.getDataSelection(modelID);
			    closeOptimizer();
			    _optimizer = null;
			    mapDS = generateMapQuery(getSubjectRule(), items, items2, inputDS, infoMap, toDPF, modelID);
			    runQuery(mapDS, modelID, supportGettingCount);
		    }
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
		finally {
			// Built selections are removed from the information map and the optimizer and build
			// service are cleaned up, whether the run succeeded or not.
			if (inputDS != null) {
				IQueryUtil.removeDS(infoMap, inputDS);
			}
			if (mapDS != null) {
				IQueryUtil.removeDS(infoMap, mapDS);
			}
			closeOptimizer();
			iq.reconfigureFilteredItems(null);				
			iq.postExecutionCleanup();
		}
	}
	
    private Set<String> getAllReferenceVarInfoID(InformationMap infoMap)      
        throws ApplicationException {
        //Find all filtered variables
        ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
        // Ids referenced in the SQL expressions of both filters are gathered into one set; filters
        // without a SQL expression add nothing.
        DataPatternFilterInterface dpif = getFromDPF();
        if ( null != dpif && dpif.isSQLExpression())
            dpif.getSQLExpression().executeOnNodes(refIDs);
        dpif = getToDPF();
        if ( null != dpif && dpif.isSQLExpression())
            dpif.getSQLExpression().executeOnNodes(refIDs);
        Set<String> varIDs = refIDs.getReferencedIDs();
        
        IQueryUtil.getInfoMapContext(infoMap);
        
        //Add the output variable
        List<VarInfoDO> varInfo = getFromSubjectVarList();
        if ( null != varInfo) {
            // Output variable ids are added to that same set, and null entries are skipped.
            for ( VarInfoDO var : varInfo) {
                if ( null == var)
                    continue;
                varIDs.add(var.getId());
            }
        }
        return varIDs;
    }
	
    private String getSubstVarId(CIInformationMapContext imapCtxt,
        String sourceId, 
        String subjectId) 
        throws ApplicationException {
    
        // With no context, or no variable for this subject and id, the source id is returned
        // unchanged.
        if (null != imapCtxt) { 
            DataPatternVar substVar = imapCtxt.getDPVar(
                        getSid(), subjectId, sourceId);
            if (null != substVar) {
                return substVar.getId();
            }
        }
        return sourceId;
    }
}
