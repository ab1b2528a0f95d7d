/*
 * Builds and runs a query that maps the rows picked by a "from" filter onto the IDs and variables
 * of a "to" subject, shaped by an integer rule. execute may first write the from filter into a
 * temporary table, then gets the input selection from a fresh MAIQService, resolves both subjects'
 * variables to data items and passes them to generateMapQuery. That method copies or wraps the
 * input, hides its columns, adds the new ones and the rule's filters, and can wrap the result in a
 * create-table selection. runQuery executes it through the configured service. The output-name map
 * and the filter optimizer are shared fields.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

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
 * Keeps the settings for one mapping run. execute reads the SID, the configured MAIQService, both
 * subject IDs, the from filter, the rule and the from-subject variable list, and, on the path that
 * builds a temporary table, the input table name. The to filter may stay null, in which case no
 * to-subject filter is applied.
 */
public class MAMap implements MAMapInterface, Serializable {
    private static final long  serialVersionUID   = 1L;

    /**
     * Created on first use by getLog, from the logging service for this session and the runtime
     * class name.
     */
    private Log                _log               = null;

    private String             _userId;
    private String             _fromSubjectId;
    private DataPatternFilterInterface             _fromDPF;
    /**
     * Picks one of the five query shapes in generateMapQuery, 1 to 5; any other value makes that
     * method throw a MetadataException.
     */
    private int                _rule;
    private String             _toSubjectId;
    private DataPatternFilterInterface             _toDPF;
    /**
     * Caller-supplied service: setCount and setSql forward to it, and it provides the member table
     * name, the session context, the information map context and the SQL-only flag. execute builds
     * the input selection with a second MAIQService of its own but runs the final query through
     * this one.
     */
    private MAIQService        _iq;
    private String             _sql;

    private boolean            _countStar         = true;
    /**
     * Tells an explicit setCountStar apart from the initial true; until it is set, isCountStar
     * ignores _countStar and asks DataPatternManager for the session default.
     */
    private boolean            _isCountStarSet    = false;

    /**
     * -1 means no count has been set through setCount.
     */
    private long               _count             = -1L;
    private SID                _sid;
    /**
     * Variables of the from subject to carry into the mapped result. execute iterates this list
     * through getFromSubjectVarDataItemList, so it must not be null by then, while
     * getAllReferenceVarInfoID skips a null list and null entries.
     */
    private List               _fromSubjectVarList = new ArrayList();

    /**
     * Passed to IQueryUtil.getOutputName by every newDir call. generateMapQuery clears it before
     * the first result set and after each group of new columns, so output names assigned for one
     * selection do not carry into the next.
     */
    private Map                _outNameMap        = new HashMap();

    /**
     * Replaced by each generateMapQuery call and read by the not-null filter helpers;
     * closeOptimizer releases it at the end of execute and before the retry there.
     */
    private FilterOptimizer    _optimizer         = null;

    /**
     * Target table name for createTableFromDPF, which execute calls unless the old map SQL option
     * is on or the from filter already starts at a table node.
     */
    private String             _inputTableName    = null;

    public MAMap(SID sid) {
        setSid(sid);
    }

    public void setUserId(String userId) {
        _userId = userId;
    }

    /**
     * Resolves the user name from the session's MA user on the first call and caches it; a value
     * given to setUserId takes precedence.
     */
    public String getUserId() throws ApplicationException {
        if (_userId == null)
            _userId = MASessionHelper.getMAUser(getSid()).getUserName();
        return _userId;
    }

    public void setSid(SID sid) {
        _sid = sid;
    }

    public SID getSid() {
        return _sid;
    }

    public void setIQ(MAIQService iq) {
        _iq = iq;
    }

    public MAIQService getIQ() {
        return _iq;
    }

    public void setFromSubjectId(String fromSubjectId) {
        _fromSubjectId = fromSubjectId;
    }

    public String getFromSubjectId() {
        return _fromSubjectId;
    }

    /**
     * Only a DataPatternFilter is accepted; any other object, and null, since instanceof is false
     * for null, raises an ApplicationException and leaves the previous filter in place.
     */
    public void setFromObject(Object fromObject) throws ApplicationException {
        if (fromObject instanceof DataPatternFilter)
            _fromDPF = (DataPatternFilter) fromObject;
        else throw new ApplicationException("Invalid object is specified at MAMap.setFromObject().");
    }

    public Object getFromObject() {
        return _fromDPF;
    }

    public void setSubjectRule(int rule) {
        _rule = rule;
    }

    public int getSubjectRule() {
        return _rule;
    }

    public void setToSubjectId(String toSubjectId) {
        _toSubjectId = toSubjectId;
    }

    public String getToSubjectId() {
        return _toSubjectId;
    }

    /**
     * Same check as setFromObject, for the filter that generateMapQuery turns into to-subject
     * filters.
     */
    public void setToObject(Object toObject) throws ApplicationException {
        if (toObject instanceof DataPatternFilter)
            _toDPF = (DataPatternFilter) toObject;
        else throw new ApplicationException("Invalid object is specified at MAMap.setFromObject().");
    }

    public Object getToObject() {
        return _toDPF;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setFromSubjectVarList(List fromSubjectVarList) 
    throws ApplicationException {
        _fromSubjectVarList = fromSubjectVarList;
    }
    
    /**
     * Returns the stored raw list under a VarInfoDO element type; an element of another type fails
     * with ClassCastException when iterated as VarInfoDO.
     */
    public List<VarInfoDO> getFromSubjectVarList() {
        return _fromSubjectVarList;
    }

    private DataPatternFilterInterface getFromDPF() {
        return _fromDPF;
    }

    private DataPatternFilterInterface getToDPF() {
        return _toDPF;
    }

    public long getCount() {
        return _count;
    }

    /**
     * Also forwards the count to the configured MAIQService, so setIQ must have been called first.
     */
    public void setCount(long count) {
        _count = count;
        getIQ().setCount(count);
    }

    public String getSql()
        throws ApplicationException {
        return _sql;
    }

    /**
     * Like setCount, mirrors the value into the configured MAIQService.
     */
    public void setSql(String sql) {
        _sql = sql;
        getIQ().setSql(sql);
    }

    public void setInputTableName(String inputTableName) {
        _inputTableName = inputTableName;
    }
    
    public String getInputTableName() {
        return _inputTableName;
    }
    
    /**
     * The default is looked up again on every call until setCountStar is used, so a change of the
     * session default shows up here.
     */
    public boolean isCountStar() throws ApplicationException {
        if (! _isCountStarSet) {
            return DataPatternManager.getInstance().getDefaultCountStar(getSid());
        } else {
            return _countStar;
        }
    }

    public void setCountStar(boolean countStar) {
        this._countStar = countStar;
        _isCountStarSet = true;
    }

    /**
     * Turns the IDs of the to subject's output variables, in the order DataPatternManager lists
     * them, into data items of the given information map; these become the new subject ID columns
     * of the map query.
     */
    private List getToSubjectIdDataItemList(InformationMap infoMap)
        throws ApplicationException {

        List nameList = new ArrayList();

        String subjectId = getToSubjectId();
        List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectId);

        Iterator iter = outVarsList.iterator();
        while (iter.hasNext()) {
            DataPatternVar dpVar = (DataPatternVar) iter.next();
            nameList.add(dpVar.getId());
        }
        return IQueryUtil.getDataItemList(infoMap, nameList, true);
    }

    /**
     * Resolves each from-subject variable to its data item, first swapping its ID for the to
     * subject's substitute variable when getSubstVarId finds one.
     */
    private List getFromSubjectVarDataItemList(InformationMap infoMap)
        throws ApplicationException {

        List nameList = new ArrayList();

        CIInformationMapContext imapCtxt = IQueryUtil.getInfoMapContext(infoMap);
        Iterator<VarInfoDO> iter = getFromSubjectVarList().iterator();
        while (iter.hasNext()) {
            VarInfoDO varDO = iter.next();
            nameList.add(getSubstVarId(imapCtxt,varDO.getId(),getToSubjectId()));
        }
        return IQueryUtil.getDataItemList(infoMap, nameList, true);
    }

    private Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    /**
     * Adds to bm a reference to baseItem and picks its result set ID: a non-blank output name from
     * IQueryUtil.getOutputName wins, upper-cased, so "Party_Key" becomes "PARTY_KEY"; otherwise
     * the base item's column name is used if there is one, and if neither exists the reference
     * keeps the ID the model gave it. The lookup receives the to subject's replacement variable
     * for the base item and the shared _outNameMap.
     */
    private DataItemReference newDir(BusinessModel bm, DataItem baseItem, String newDirLabel)
        throws MetadataException, ApplicationException {

        DataItemReference newDir = bm.newDataItemReference(baseItem);

        DataPatternVar dpVar = IQueryUtil.getReplacementVar(bm, getSid(), getToSubjectId(), baseItem.getID());

        String outName = IQueryUtil.getOutputName(getSid(), baseItem.getID(), _outNameMap, false, dpVar);
        if (outName != null && outName.trim().length()>0)
            newDir.setResultSetID(outName.toUpperCase());
        else {
            String resultSetID = IQueryUtil.getColumnName(baseItem);
            if (resultSetID != null)
                newDir.setResultSetID(resultSetID);
        }
        newDir.setLabel(newDirLabel);
        bm.addBusinessItem(newDir);
        return newDir;
    }

    /**
     * Variant of newDir that sets no result set ID; createAllQuery uses it for the hidden columns
     * of the second selection.
     */
    private DataItemReference newDir2(BusinessModel bm, DataItem baseItem, String newDirLabel)
        throws MetadataException {

        DataItemReference newDir = bm.newDataItemReference(baseItem);
        newDir.setLabel(newDirLabel);
        bm.addBusinessItem(newDir);
        return newDir;
    }

    private void addFilters(DataSelection selection, List newFilters)
        throws MetadataException {

        // Append the new filters to the filters of the selection.
        List filters = selection.getFilters();
        // Setting the list back after appending makes the new filters count even if getFilters
        // hands out a copy; filters already on the selection keep their place in front.
        filters.addAll(newFilters);
        selection.setFilters(filters);
    }

    /**
     * Builds the filter "leftExpression operator rightValue" with rightValue held as a constant of
     * expression type 2; the filter is registered in the business model before its expression is
     * set. generateMapQuery uses it for count(*) > 1 and count(*) = 1.
     */
    private FilterItem createSimpleNumericFilter(
        BusinessModel businessModel,
        ExpressionInterface leftExpression,
        ComparisonOperator comparisonOperator,
        String rightValue)
        throws MetadataException {

        ConstantExpression rightExpression = new ConstantExpression();
        rightExpression.setValue(rightValue);
        rightExpression.setExpressionType(2);

        FilterItem filter = businessModel.newFilterItem();
        businessModel.addBusinessItem(filter);

        ExpressionInterface filterExpression =
            createSimpleConditionalExpression(leftExpression, comparisonOperator, rightExpression);
        filter.setExpression(filterExpression);

        return filter;
    }

    private ExpressionInterface createSimpleConditionalExpression(
        ExpressionInterface left,
        ComparisonOperator operator,
        ExpressionInterface right) {

        ExpressionInterface expression = new SimpleConditionalExpression_Comparison();
        SimpleConditionalExpression_Comparison scec = (SimpleConditionalExpression_Comparison) expression;
        scec.setLeftExpression(left);
        scec.setComparisonOperator(operator);
        scec.setRightExpression(right);
        return expression;

    }

    /**
     * Joins ds1 to ds2 by pairing their columns by position, first with first, second with second,
     * and stops at the end of the shorter list. The equalities are chained with AND into a
     * left-nested tree: with three pairs the condition is ((c1 = d1 AND c2 = d2) AND c3 = d3).
     * With no columns on either side the join condition is null.
     */
    private void createJoin(
        BusinessModel businessModel,
        DataSourceTable ds1,
        DataSourceTable ds2)
        throws MetadataException {

        Object pairCondition = null;

        //Get columns from ds1 and ds2 and join based on the positional column number
        Iterator columnIT1 = ds1.getColumns().iterator();
        Iterator columnIT2 = ds2.getColumns().iterator();
        ExpressionInterface condition = null;

        while (columnIT1.hasNext() && columnIT2.hasNext()) {
            Column column1 = (Column) columnIT1.next();
            Column column2 = (Column) columnIT2.next();

            SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();
            simpleCondition.setLeftExpression(column1);
            simpleCondition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
            simpleCondition.setRightExpression(column2);

            // condition holds the chain while it has at most two terms; once it is a compound, the
            // next term moves the chain into pairCondition and resets condition, and from then on
            // each term is ANDed onto pairCondition. Trace: term 1 sets condition, term 2 makes it
            // AND(t1,t2), term 3 puts AND(AND(t1,t2),t3) into pairCondition.
            if (pairCondition != null || condition instanceof CompoundConditionalExpression) {
                CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
                newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                if (condition != null) {
                    newCompoundExpression.setLeftExpression(condition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                } else {

                    newCompoundExpression.setLeftExpression((ExpressionInterface) pairCondition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                }
                pairCondition = newCompoundExpression;
                condition = null;
            } else {
                if (condition != null) {
                    CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
                    newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                    newCompoundExpression.setLeftExpression(condition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                    condition = newCompoundExpression;
                } else {
                    condition = simpleCondition;
                }
            }
        }
        // With one or two pairs the chain never moved into pairCondition, so condition is used.
        if (pairCondition == null) {
            pairCondition = condition;
        }

        Join join = businessModel.newJoin();
        join.setJoinCondition((ConditionalExpression) pairCondition);
        join.setLeftDataSource(ds1);
        join.setRightDataSource(ds2);
        businessModel.addBusinessRule(join);
    }

    /**
     * Builds a new information map in the session, in selection1's data locale, with one
     * relational-query data source per selection. All but the last column of the first source
     * become visible result columns named through newDir; all but the last column of the second
     * become hidden items. The two sources are then joined by createJoin, which pairs every
     * column, the last included, up to the shorter list.
     */
    private DataSelection createAllQuery(DataSelection selection1, DataSelection selection2)
        throws MetadataException, ApplicationException {

        IntelligentQueryMetadataServiceInterface iqService = 
            IntelligentQueryMetadataServiceFactory.newService();

        BusinessModel newBusinessModel = iqService.newInformationMap(
                    this.getSessionContextInterface(), selection1.getDataLocale());

        // Need to add to the business model a datasource created from this query.
        DataSourceRelationalQuery dataSourceFromSelection1 = null;
        dataSourceFromSelection1 = newBusinessModel.newDataSourceRelationalQuery(selection1);
        newBusinessModel.addDataSource(dataSourceFromSelection1);

        DataSelection allSelection = DataSelectionFactory.newDataSelection(newBusinessModel);
        allSelection.setLabel("all selection");

        // Need to create a dataItem with a column and add it to the selection.
        List columns = dataSourceFromSelection1.getColumns();
        // The bound size() - 1 leaves out the last column: four columns give items for indexes 0,
        // 1 and 2, and a single column gives none.
        for (int index = 0; index < (columns.size() - 1); index++) {
            DataItem idFromSelection1 = newBusinessModel.newDataItem();
            idFromSelection1.setExpression((Column) columns.get(index));
            newBusinessModel.addBusinessItem(idFromSelection1);

            DataItemReference dir =
                newDir(allSelection.getBusinessModel(), idFromSelection1, "partyIDFromSelection1__" + index + " DIR");
            allSelection.addResultItem(dir, Role.COLUMN);
        }

        /** ---------2nd result set--------------- */
        DataSourceRelationalQuery dataSourceFromSelection2 = null;
        dataSourceFromSelection2 = newBusinessModel.newDataSourceRelationalQuery(selection2);
        newBusinessModel.addDataSource(dataSourceFromSelection2);

        columns = dataSourceFromSelection2.getColumns();
        // Same bound as above; these references get no result set ID and are added with the HIDDEN
        // role.
        for (int index = 0; index < (columns.size() - 1); index++) {
            DataItem idFromSelection2 = newBusinessModel.newDataItem();
            idFromSelection2.setExpression((Column) columns.get(index));
            newBusinessModel.addBusinessItem(idFromSelection2);

            DataItemReference dir =
                newDir2(allSelection.getBusinessModel(), idFromSelection2, "partyIDFromSelection2_" + index + " DIR");
            allSelection.addResultItem(dir, Role.HIDDEN);
        }

        // Need to create the join for the datasources.
        createJoin(newBusinessModel, dataSourceFromSelection1, dataSourceFromSelection2);

        return allSelection;
    }

    /**
     * Builds the map query for rule type on top of the input selection. newSubjectIDs are the
     * to-subject output columns and items2 the from-subject variables resolved for the to subject.
     * Rules 1 to 3 reuse the adjusted input selection with filters, rule 4 combines a fresh
     * to-subject selection and the adjusted input with EXCEPT, the fresh one first, and rule 5
     * joins the adjusted input to a fresh selection through createAllQuery. The result goes
     * through createHoldingTable before it is returned.
     */
    private DataSelection generateMapQuery(int type, DataItem[] newSubjectIDs,  
            DataItem[] items2, DataSelection inputSelection, InformationMap infoMap, 
            DataPatternFilter toDPF, String modelID)
        throws MetadataException, ApplicationException {
        // Expressions of the input's result items, in order; they are used only when a
        // set-operation input is wrapped, as the keys of the left join to the subject table.
        List keyColumns = new ArrayList();
        Iterator keyIt = inputSelection.getResultItems().iterator();
        while (keyIt.hasNext()) {
            DataItem oldKeyItem = (DataItem) keyIt.next();
            keyColumns.add(oldKeyItem.getExpression());
        }
        DataSelection mapNodeQuery = null;
        // Read from the first result item, so the input selection must have at least one result
        // item.
        DataSourceTable subjectTable = IQueryUtil.getSubjectTable((DataItem) inputSelection.getResultItems().get(0));
        // if we have a setOp as the input selection, wrap it.
        DataSelection adjustedInputSelection = null;
        // A set operation is wrapped into a single-table selection over a relational-query data
        // source; any other selection is copied, and the steps below change that copy.
        if (inputSelection instanceof SetOperationDataSelection) {
            // put the whole set operation, with the correct joins, into a datasource view
            // (dsrq) so the whole view can be queried
            adjustedInputSelection = _wrapSelectionWithNewSelection(inputSelection, subjectTable, keyColumns);
        } else {
            // copy the data selection; its explicit joins are added to the base model
            // only while copying
            List<Join> explicitJoins = null;
            // The explicit join path is added to the base model only around the copy and removed
            // right after, so the copy can pick the joins up while the base model ends without
            // them.
            if (inputSelection instanceof ExplicitJoinPathSupport) {
                ExplicitJoinPathSupport ejps = (ExplicitJoinPathSupport) inputSelection;
                explicitJoins = ejps.getExplicitJoinPath();
                if (null != explicitJoins) {
                    for (Join j : explicitJoins)
                        inputSelection.getBaseModel().addBusinessRule(j);
                }
            }
            adjustedInputSelection = inputSelection.copy();
            if (null != explicitJoins) {
                for (Join j : explicitJoins)
                    inputSelection.getBaseModel().removeBusinessRule(j);                
            }

        }
        adjustedInputSelection.setLabel("mapNodeQuery");
        // A fresh optimizer for the from subject; it replaces the field's previous value, which
        // execute closes before the retry.
        _optimizer = IQueryUtil.getFilterOptimizer(infoMap, getSid(), getFromSubjectId());
        List mapNodeFilters = new ArrayList();
        // When toDPF is null the list stays empty and only the not-null and count filters of the
        // chosen rule are added. The filters are built against the original inputSelection, not
        // the adjusted copy.
        if (toDPF != null) {
            mapNodeFilters = toDPF.getIQFilter().createFilterList(infoMap, inputSelection, null, _optimizer, true);
        	// copy the filter list so that further filters can be added to it
        	mapNodeFilters = new ArrayList<>(mapNodeFilters);
        }

        // hide the input result items and give them distinct result set IDs
        Iterator it = adjustedInputSelection.getResultItems().iterator();
        // Role, usage and ID are changed item by item; a result set ID of PARTY_ID, for example,
        // becomes PARTY_IDHIDDEN.
        while (it.hasNext()) {
            DataItem resultItem = (DataItem) it.next();
            adjustedInputSelection.setResultItemRole(resultItem, Role.HIDDEN);
            resultItem.setUsage(DataItemActionType.USAGE_DETAIL);
            resultItem.setResultSetID(resultItem.getResultSetID() + "HIDDEN");
        }

        // Distinct values are requested for the adjusted input here; rule 5 switches this off
        // again.
        adjustedInputSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);

        // Cleared so output names from an earlier call do not affect the first result set.
        _outNameMap.clear();

        // the new subject IDs are grouped when any target item is aggregated
        boolean needsGroupBy = false;
        // One aggregated target item is enough to set the flag; null entries are skipped in this
        // check.
        if (null != items2) {
            for (DataItem targetItem : items2) {
                if (null != targetItem && DataItemActionType.USAGE_AGGREGATE.equals(targetItem.getUsage())) {
                    needsGroupBy = true;
                    break;
                }
            }
        }
        // ---------first result set------------------
        for (int index = 0; index < newSubjectIDs.length; index++) {
            // Usage of each new subject ID column: category when any target is aggregated, so the
            // IDs group the aggregates; otherwise detail for rules 1 and 4, while rules 2, 3 and 5
            // without aggregates keep the usage newDir's reference starts with.
            DataItemReference newSubjectID_DIR =
                newDir(adjustedInputSelection, newSubjectIDs[index], "new Subject ID DIR" + index);
            if (needsGroupBy) {
                newSubjectID_DIR.setUsage(DataItemActionType.USAGE_CATEGORY);
            } else if (type == 1 || type == 4) {
                newSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
            }
            adjustedInputSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
        }

        // Aggregated targets stay aggregated in the result; all others become detail columns.
        for (int index = 0; index < items2.length; index++) {
            DataItem targetItem = items2[index];
            DataItemReference newItem_DIR = newDir(adjustedInputSelection, targetItem, "new item DIR" + index);
            if (DataItemActionType.USAGE_AGGREGATE.equals(targetItem.getUsage()))
                newItem_DIR.setUsage(DataItemActionType.USAGE_AGGREGATE);
            else
                newItem_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
            adjustedInputSelection.addResultItem(newItem_DIR, Role.COLUMN);
        }

        // clear the previously assigned output names
        _outNameMap.clear();

        // Built once here; rules 2, 3 and 5 add it to the adjusted input, and rule 5 reuses its
        // count(*) expression for a second item in the new selection. Rules 1 and 4 leave it
        // unused.
        DataItem countStarDI = adjustedInputSelection.newDataItem();
        ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(adjustedInputSelection, "count(*)");
        countStarDI.setExpression(countStar);

        DataSelection newSubjectSelection = null;

        switch (type) {
            case 1 :
                addFilters(adjustedInputSelection, mapNodeFilters);
                // The not-null filters for both subjects are added only when there is no optimizer
                // or narrowJoins returns false for the selection.
                if (null == _optimizer || !_optimizer.narrowJoins(adjustedInputSelection)) {
                    addNotNullFromFilters(infoMap, adjustedInputSelection);
                    addNotNullToFilters(infoMap, adjustedInputSelection);
                }
                mapNodeQuery = adjustedInputSelection;
                break;
            case 2 :
                // keep the rows with count(*) > 1
                adjustedInputSelection.addBusinessItem(countStarDI);

                // Keeps groups whose count(*) exceeds 1: a group with count 3 passes, a group with
                // count 1 does not. The not-null rule below matches rule 1.
                FilterItem countGT1Filter = createSimpleNumericFilter(
                    adjustedInputSelection, countStarDI, ComparisonOperator.COMPARE_GT, "1");
                mapNodeFilters.add(countGT1Filter);
                addFilters(adjustedInputSelection,mapNodeFilters);
                if (null == _optimizer || !_optimizer.narrowJoins(adjustedInputSelection)) {
                    addNotNullFromFilters(infoMap, adjustedInputSelection);
                    addNotNullToFilters(infoMap, adjustedInputSelection);
                }
                mapNodeQuery = adjustedInputSelection;
                break;
            case 3 :
                // keep the rows with count(*) = 1
                adjustedInputSelection.addBusinessItem(countStarDI);

                // Opposite side of rule 2: only groups with count(*) exactly 1 pass, so a count of
                // 2 is dropped.
                FilterItem countEQ1Filter = createSimpleNumericFilter(
                    adjustedInputSelection, countStarDI, ComparisonOperator.COMPARE_EQ, "1");
                mapNodeFilters.add(countEQ1Filter);
                addFilters(adjustedInputSelection,mapNodeFilters);
                if (null == _optimizer || !_optimizer.narrowJoins(adjustedInputSelection)) {
                    addNotNullFromFilters(infoMap, adjustedInputSelection);
                    addNotNullToFilters(infoMap, adjustedInputSelection);
                }
                mapNodeQuery = adjustedInputSelection;
                break;
            case 4 :
                // ---------2nd result set------------------
                // the new subject selection EXCEPT the input selection
                newSubjectSelection = DataSelectionFactory.newDataSelection(adjustedInputSelection.getParentBusinessModel());
                // Built on the parent business model, not the adjusted selection's own model; the
                // to-subject not-null filters are added before any result item exists.
                addNotNullToFilters(infoMap, newSubjectSelection);

                for (int index = 0; index < newSubjectIDs.length; index++) {
                    // Each ID is swapped for the nearly equivalent item of newSubjectSelection
                    // before newDir references it; the target items below get the same treatment.
                    DataItem equivSubjectID = DataSelectionUtilities.getNearlyEquivalentDataItem(newSubjectSelection, newSubjectIDs[index]);
                    DataItemReference newSubjectID_DIR = newDir(newSubjectSelection,
                        equivSubjectID, "new Subject ID DIR" + index);
                    newSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
                    newSubjectSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
                }
                
                for (int index = 0; index < items2.length; index++) {
                    DataItem equivNewItem = DataSelectionUtilities.getNearlyEquivalentDataItem(newSubjectSelection, items2[index]);
                    DataItemReference newItem_DIR = newDir(newSubjectSelection, equivNewItem,
                        "new Item DIR" + index);
                    newItem_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
                    newSubjectSelection.addResultItem(newItem_DIR, Role.COLUMN);
                }
                
                // clear the previously assigned output names
                _outNameMap.clear();
                
                // The to-subject filters go on the new selection, while the from-subject not-null
                // filters go on the adjusted input, the second operand of the EXCEPT.
                addFilters(newSubjectSelection,mapNodeFilters);
                addNotNullFromFilters(infoMap, adjustedInputSelection);
                // Both operands then share the input's unformatted-data setting.
                newSubjectSelection.setQueryProperty(
                    BusinessQueryProperty.RETURN_UNFORMATTED_DATA, 
                    adjustedInputSelection.getQueryProperty(
                        BusinessQueryProperty.RETURN_UNFORMATTED_DATA));
                // Order matters for EXCEPT: rows of newSubjectSelection that also appear in
                // adjustedInputSelection are removed, not the other way round.
                List dataSelections = new ArrayList();
                dataSelections.add(newSubjectSelection);
                dataSelections.add(adjustedInputSelection);
                // The performance option read here becomes the INLINE_SETOPERATIONDATASELECTION
                // property of the EXCEPT selection.
                boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(
                            getSid(), 1);
                SetOperationDataSelection noneSelection = DataSelectionFactory.getInstance()
                    .newSetOperationDataSelection(adjustedInputSelection.getBusinessModel());
                noneSelection.setDataSelections(dataSelections);
                noneSelection.setSetOperation(SetOperationType.EXCEPT);
                noneSelection.setQueryProperty(BusinessQueryProperty.
                    INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
                mapNodeQuery = noneSelection;
                break;
            case 5 :

                // Rule 5 returns non-distinct rows, so distinct is switched off again and count(*)
                // becomes a visible column.
                adjustedInputSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);

                adjustedInputSelection.addBusinessItem(countStarDI);
                adjustedInputSelection.addResultItem(countStarDI, Role.COLUMN);

                // Unlike rules 1 to 3, both not-null filters are added unconditionally here,
                // before the to-subject filters.
                addNotNullFromFilters(infoMap, adjustedInputSelection);
                addNotNullToFilters(infoMap, adjustedInputSelection);
                addFilters(adjustedInputSelection,mapNodeFilters);
                // ---------2nd result set------------------
                newSubjectSelection = DataSelectionFactory.newDataSelection(inputSelection.getBusinessModel());
                // The second selection is built on the input's business model, not on the adjusted
                // copy, and also returns non-distinct rows.
                newSubjectSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);

                // These references keep the usage newDir gives them; only the target items below
                // are forced to detail.
                for (int index = 0; index < newSubjectIDs.length; index++) {
                    DataItemReference newSubjectID_DIR = newDir(newSubjectSelection,
                            newSubjectIDs[index], "new Subject ID DIR" + index);
                    newSubjectSelection.addResultItem(newSubjectID_DIR, Role.COLUMN);
                }
                for (int index = 0; index < items2.length; index++) {
                    DataItemReference newItem_DIR = newDir(newSubjectSelection, items2[index],
                        "new Item DIR" + index);
                    newItem_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
                    newSubjectSelection.addResultItem(newItem_DIR, Role.COLUMN);
                }
                
                // clear the previously assigned output names
                _outNameMap.clear();

                // A new count(*) item owned by newSubjectSelection, sharing the expression object
                // of the first one.
                countStarDI = newSubjectSelection.newDataItem();

                countStarDI.setExpression(countStar);

                newSubjectSelection.addBusinessItem(countStarDI);
                newSubjectSelection.addResultItem(countStarDI, Role.COLUMN);

                // add the input selection's column result items as hidden items
                List resultItems = inputSelection.getResultItems();

                // Only result items with the COLUMN role in the original inputSelection become
                // hidden detail references; hidden ones are skipped.
                for (int index = 0; index < resultItems.size(); index++) {
                    DataItem resultItem = (DataItem) resultItems.get(index);
                    if (inputSelection.getResultItemRole(resultItem) == Role.COLUMN) {
                        DataItemReference oldSubjectID_DIR = newDir(newSubjectSelection,
                            (DataItem) resultItem, "old Subject ID DIR" + index);
                        oldSubjectID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
                        newSubjectSelection.addResultItem(oldSubjectID_DIR, Role.HIDDEN);
                    }
                }

                // The second selection gets both not-null filters, and the combined selection
                // receives them again after createAllQuery.
                addNotNullFromFilters(infoMap, newSubjectSelection);
                addNotNullToFilters(infoMap, newSubjectSelection);

                // Joins the two selections by column position as built in createAllQuery; the
                // combined selection is what rule 5 returns.
                DataSelection allSelection = createAllQuery(adjustedInputSelection, newSubjectSelection);
                addNotNullFromFilters(infoMap, allSelection);
                addNotNullToFilters(infoMap, allSelection);
                mapNodeQuery = allSelection;
                break;
            default :
                throw new MetadataException("Invalid Rule type " + type + " is passed in at MAMap.generateMapQuery().");
        }

        // For any rule the result may become a create-table selection when the configured service
        // names a member table.
        mapNodeQuery = createHoldingTable(mapNodeQuery, infoMap,modelID, type);
        return mapNodeQuery;
    }
    
    /**
     * Builds a not-null filter for the from subject and appends its filters to sel using the
     * current optimizer. Any exception is logged and swallowed, so the query is still built, just
     * without these filters.
     */
    private void addNotNullFromFilters(InformationMap infoMap, DataSelection sel) {
        try {
            DataPatternFilter notNullDPF = (DataPatternFilter) IQueryUtil.createNotNullSubjectDPF(null, getSid(), getFromSubjectId());
            addFilters(sel, notNullDPF.getIQFilter().createFilterList(infoMap, sel, null, _optimizer, true));
        }
        catch (Exception e) {
            getLog().error("Unable to add NULL FROM filters: " + e);
        }
    }

    /**
     * Counterpart of addNotNullFromFilters for the to subject, with the same log-and-continue
     * handling.
     */
    private void addNotNullToFilters(InformationMap infoMap, DataSelection sel) {
        try {
            DataPatternFilter notNullDPF = (DataPatternFilter) IQueryUtil.createNotNullSubjectDPF(null, getSid(), getToSubjectId());
            addFilters(sel, notNullDPF.getIQFilter().createFilterList(infoMap, sel, null, _optimizer, true));
        }
        catch (Exception e) {
            getLog().error("Unable to add NULL TO filters: " + e);
        }
    }
    
    /**
     * Splits the configured member at its first dot into library and table name: "MYLIB.MAP_OUT"
     * gives MYLIB and MAP_OUT, while "A.B.C" gives A and B.C. A null member or one without a dot
     * returns ds unchanged, so the query writes no table. Otherwise ds is wrapped in a
     * create-table selection with ID modelID, in the relational schema of the library's access
     * path.
     */
    private DataSelection createHoldingTable(DataSelection ds, InformationMap informationMap, 
            String modelID, int type) throws MetadataException {
        if (getIQ().getMember() == null) {
            return ds;
        }
        String member = getIQ().getMember();
        int index = member.indexOf(".");
        if (index == -1) {
            return ds;
        }
        String sasLibraryName = member.substring(0, index);
        String holdingTableName = member.substring(index+1);

        AccessPathToRelationalData holdingTableAccessPath =
            DataSelectionUtilities.getPhysicalTableAccessPath(informationMap, sasLibraryName);
        
        CreateTableDataSelection createTable = 
            DataSelectionFactory.getInstance().newCreateTableDataSelection(ds);
        createTable.setID(modelID);
        createTable.setName(holdingTableName);
        createTable.setRelationalSchemaForCreation(holdingTableAccessPath.getRelationalSchema());
        return createTable;
    }

    /**
     * Wraps a selection in a new dsrq and returns a new selection on that dsrq.
     * @param inputSelection the selection to wrap.
     * @param subjectTable the datasourcetable that has the subject ids in it (for making the join).
     * @param keyColumns the key column expressions of the input selection, joined to the dsrq's columns.
     * @return the new selection (with the dsrq applied to it).
     * @throws MetadataException 
     */
    private DataSelection _wrapSelectionWithNewSelection(
        DataSelection inputSelection, DataSourceTable subjectTable, List keyColumns) 
            throws MetadataException {
        // keyColumns may be null, which skips the join below, but an empty list throws. The new
        // data source is added to the subject table's business model, so subjectTable must not be
        // null.
        BusinessModel oldMap = subjectTable.getBusinessModel();
        if (keyColumns != null && keyColumns.isEmpty()) {
            throw new MetadataException("Columns must be supplied in order to create a new selection.");
        }
        // Need to add to the business model a datasource created from this query.
        DataSourceRelationalQuery newDataSource = oldMap.newDataSourceRelationalQuery(inputSelection);
        oldMap.addDataSource(newDataSource);

        // Need to create a different DataSelection from the original input one
        // because that one has SetOperators in it which you won't want to have
        // apply to this new table.  Its just one table.
        DataSelection newSelection;
        newSelection = DataSelectionFactory.newDataSelection(oldMap);
        List resultItems = inputSelection.getResultItems();
        DataItem item;
        DataItem originalItem;
        Column column;
        // Columns of the new data source are matched to the input's result items by position, so
        // the i-th item reads the i-th column and keeps the original result set ID; the data
        // source needs at least as many columns as there are result items.
        for (int index = 0; index < resultItems.size(); index++) {
            originalItem = (DataItem) resultItems.get(index);
            item = newSelection.newDataItem();
            column = (Column) newDataSource.getColumns().get(index);
            item.setExpression(column);
            newSelection.addBusinessItem(item);
            item.setResultSetID(originalItem.getResultSetID());
            item.setUsage(DataItemActionType.USAGE_DETAIL);
            newSelection.addResultItem(item, Role.COLUMN);
        }
        // Join with the subject table.
        if (subjectTable != null && keyColumns != null) {
            _addNewJoin(newDataSource, keyColumns, subjectTable);
        }

        newSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
        return newSelection;
    }

    /**
     * Left joins the dsrq of a selection to the subject table, pairing the dsrq's columns with the key
     * columns in order.
     * @param dsrq the dsrq of the selection
     * @param keyColumns the key columns matched against the dsrq's columns.
     * @param subjectTable a single table or a dsrq with a single selection.
     * @throws MetadataException 
     */
    private void _addNewJoin(DataSourceRelationalQuery dsrq, List keyColumns, DataSourceTable subjectTable) 
        throws MetadataException{
        // setColumns is iterated alongside keyColumns, so the data source must have at least as
        // many columns as there are key columns; extra columns are left out of the join.
        BusinessModel informationMap = dsrq.getBusinessModel();
        List setColumns = dsrq.getColumns();
        
        Join join = informationMap.newJoin();
        join.setLabel("Join (Left)");
        join.setDescription("A left outer join between the holding/temp table and table for the sort var.");
        join.setRelationshipType(JoinRelationshipType.ALLOWED);
        join.setLeftDataSource(dsrq);
        join.setRightDataSource(subjectTable);
        join.setType(JoinType.LEFT);
        JoinTypeList joinTypeList = new JoinTypeList();
        joinTypeList.add(JoinType.LEFT);
        join.setAllowedTypes(joinTypeList);
        // The join holds this first compound as its condition; later compounds hang off its right
        // side, while the variable compoundExpression walks down to the newest one.
        CompoundConditionalExpression compoundExpression = new CompoundConditionalExpression();
        compoundExpression.setRelationType(ConditionalRelationType.AND);
        CompoundConditionalExpression previousCompoundExpression = null;
        join.setJoinCondition(compoundExpression);
        QualifiedColumn keyColumn;
        Iterator it1 = keyColumns.iterator();
        QualifiedColumn setColumn;
        Iterator it2 = setColumns.iterator();
        SimpleConditionalExpression_Comparison expression;
        CompoundConditionalExpression newCompoundExpression;
        // Trace with keys k1 to k3: k1 fills the root's left side; k2 makes N1 = (e2 AND ?) the
        // root's right side; k3 makes N2 = (e3 AND ?) N1's right side. The step after the loop
        // replaces the last, one-sided compound with its own comparison, giving e1 AND (e2 AND
        // e3).
        while (it1.hasNext()) {
            keyColumn = (QualifiedColumn)it1.next();
            setColumn = (QualifiedColumn)it2.next();

            expression = new SimpleConditionalExpression_Comparison();
            expression.setLeftExpression(setColumn);
            expression.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
            expression.setRightExpression(keyColumn);
            if (compoundExpression.getLeftExpression() == null) {
                compoundExpression.setLeftExpression(expression);
            }
            else {
                newCompoundExpression = new CompoundConditionalExpression();
                newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                newCompoundExpression.setLeftExpression(expression);
                compoundExpression.setRightExpression(newCompoundExpression);
                previousCompoundExpression = compoundExpression;
                compoundExpression = newCompoundExpression;
            }
        }
        // With a single key no nested compound exists, so the condition becomes the bare
        // comparison; with no keys it would be null.
        if (previousCompoundExpression == null) {
            join.setJoinCondition((ConditionalExpression)compoundExpression.getLeftExpression());
        }
        else {
            previousCompoundExpression.setRightExpression(compoundExpression.getLeftExpression());
        }
        informationMap.addBusinessRule(join);
    }
    
    /**
     * Errors from close are logged, not thrown, so the cleanup in execute continues; the field
     * keeps its value, and execute sets it to null itself before the retry.
     */
    private void closeOptimizer() {
        try {
            if (_optimizer != null) {
                _optimizer.close();
            }
        }
        catch (Exception e) {
            getLog().error(e.getMessage());
        }
    }

    /**
     * Runs ds through the configured service for the to subject. executeCount is asked for a count
     * only when there is no member table and counting is supported; with a member table, counting
     * supported and SQL really executed, the member table is counted instead. Cleanup runs after
     * both.
     */
    private void runQuery(DataSelection ds, String modelID, boolean supportGettingCount)
        throws ApplicationException {
        getIQ().setSubjectId(getToSubjectId());
        getIQ().executeCount(false, getIQ().getMember() == null && supportGettingCount, ds, isCountStar());
        if (getIQ().getMember() != null && supportGettingCount && !getIQ().isSqlGenerationOnly()) {
            getIQ().executeMemberCount(getIQ().getMember());
        }
        getIQ().postExecutionCleanup();
    }
    
    private SessionContextInterface getSessionContextInterface()
        throws ApplicationException {
        
        return getIQ().getSessionContext();
    }
    
    /**
     * Copies the list into an array in iteration order; every element must be a DataItem.
     */
    private DataItem[] toArray(List toList)
        throws ApplicationException {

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
     * Runs an MAQuery named MapInput for dpf under the from subject, writing its rows into
     * tempTableName without counting; the SQL-only flag and the information map context come from
     * the configured service. If no problem is reported, the from filter is replaced by one over
     * an MATableSet for that table, so the rest of execute reads from it. On a problem the from
     * filter stays as it was and only a message is logged, and in SQL-only mode not even that.
     */
    private void createTableFromDPF(DataPatternFilter dpf, String tempTableName)
    throws ApplicationException {

        // Creates a temporary table from the DPF and uses it as the from object.
        MAQuery maQuery = new MAQuery(getSid());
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
        if (maQuery.getProblem() == null) {
            msg = "\nMAMap: Temporary table name " + tempTableName + " is created.";

            MATableSetInterface maTableSet = new MATableSet(getSid(), tempTableName, getFromSubjectId());
            DataPatternFilterInterface tempDPF = new DataPatternFilter(getSid(),SQLExpressionDOCore.convertDPBToSQLExDO(maTableSet));
            setFromObject(tempDPF);
        }
        else msg = "\nMAMap: There is a problem to create a temporary table. ";

        if (!getIQ().isSqlGenerationOnly())
            getLog().info(msg);
    }

    /**
     * Runs the whole mapping: prepare the from filter, build the input selection, generate and run
     * the map query, and remove the temporary selections whatever the outcome. supportGettingCount
     * is handed on to runQuery.
     */
    public void execute(boolean supportGettingCount)
        throws ApplicationException {

        boolean oldWayMapSql = false;
        
        // A missing MA information map counts as the new way, which checks the from filter and may
        // create a temporary table.
        if (DataPatternManager.getInstance().getMAInformationMap(getSid()) != null)
            oldWayMapSql = DataPatternManager.getInstance().getMAInformationMap(getSid()).isOldWayMapSql();

        if (!oldWayMapSql) {
            boolean isUpstreamTS = false;
            DataPatternFilter dpf = (DataPatternFilter)getFromDPF();
            // The new way requires a SQL-expression from filter; otherwise a CodingException stops
            // the run before any query is built.
            if (!dpf.isSQLExpression()) {
                throw new CodingException ("!SQLExpression passed as FromDPF!");
            } 
            // A root table node marks a filter that already reads a table set, so no temporary
            // table is made; any other root is first written into the input table.
            if (dpf.getSQLExpression().getRootNode().isTableNode()) {
               isUpstreamTS = true;
            }
            if (!isUpstreamTS) createTableFromDPF(dpf, getInputTableName());           
        }

        InformationMap infoMap = null;
        DataSelection inputDS = null;
        DataSelection mapDS = null;
        boolean uploadOK = false;
        // A separate service for the from subject builds the input selection; it shares the
        // configured service's information map context and SQL-only flag.
        MAIQService iq = new MAIQService(getSid(), getFromSubjectId());
        iq.setInformationMapContext(getIQ().getInformationMapContext());
        if (getIQ().isSqlGenerationOnly())
            iq.setIsSqlGenerationOnly(true);

        try {
            infoMap = iq.getInformationMap();
            iq.setMAMap(true);
            // Filtered items are narrowed to every variable ID the two filters and the
            // from-subject variable list refer to; the finally block resets this with null.
            iq.reconfigureFilteredItems(getAllReferenceVarInfoID(infoMap));
            iq.setFilter((DataPatternFilter)getFromDPF());
            String modelID = "MAMapmodel";
            inputDS = iq.getDataSelection(modelID);
            boolean isUploadHT = iq.isUploadHT();
            // If the holding table uploads, the first input selection is removed and rebuilt with
            // the upload flag on; if the upload fails, the first selection stays in use.
            if (isUploadHT) {
                uploadOK = iq.uploadHT(inputDS);
                if (uploadOK) {
                    IQueryUtil.removeDS(iq.getInformationMap(), inputDS);
                    iq.setUploadTS(true);
                    inputDS = iq.getDataSelection(modelID);
                }
            }
            
            List toList = getToSubjectIdDataItemList(infoMap);
            DataItem[] items = toArray(toList);

            List fromSubjectVarList = getFromSubjectVarDataItemList(infoMap);
            DataItem[] items2 = toArray(fromSubjectVarList);

            DataPatternFilter toDPF = (DataPatternFilter) getToDPF();
            // The model ID changes for the map query; the retry below also asks for its input
            // selection under this ID.
            modelID = "mapNodeQuery";
            try {
                // builds the map query from the filters and the input selection
                mapDS = generateMapQuery(getSubjectRule(), items, items2, inputDS, infoMap, toDPF, modelID);
                // Only when an upload was attempted and the map query writes a table does it get
                // the pre- and post-processing commands, each only if the service supplies one.
                if (isUploadHT && (mapDS instanceof CreateTableDataSelection)) {
                    CreateTableDataSelection createTableDS = (CreateTableDataSelection)mapDS;
                    String dbtmplib = iq.getDbtmplib(getSid());
                    if (dbtmplib != null) { 	
                        createTableDS.setPreProcessingCommand(dbtmplib);
                    }
                    String postCommand = iq.getUploadProcessStmt("DropTable");
                    if (postCommand != null) { 
                        createTableDS.setPostProcessingCommand(postCommand);
                    }
                }
                runQuery(mapDS, modelID, supportGettingCount);
            } catch (Exception e) {
                // Without an upload any failure is wrapped and rethrown. With one, the run is
                // retried once without it: an uploaded table is dropped, the upload flag cleared,
                // both selections removed, the input selection and optimizer rebuilt, and the
                // query generated and run again. An error in the retry propagates, a
                // MetadataException being wrapped by the outer catch.
                if (!isUploadHT) {
                    throw new ApplicationException(e);
                } else {
                    if (uploadOK) {
                        // The HT was uploaded but querying it failed, so drop it.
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
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } finally {
            // Runs on success and failure alike: removes the selections still held, closes the
            // optimizer, resets the filtered items and cleans up the input service. After a retry
            // mapDS refers to the retried query.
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

        // Collects the variable IDs referenced by the SQL expressions of both filters, skipping a
        // null filter or one that is not a SQL expression, then adds the IDs of the non-null
        // from-subject variables; being a set, repeated IDs appear once.
        ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
        DataPatternFilterInterface dpif = getFromDPF();
        if ((null != dpif) && (dpif.isSQLExpression())) {
            dpif.getSQLExpression().executeOnNodes(refIDs);
        }
        dpif = getToDPF();
        if ((null != dpif) && (dpif.isSQLExpression())) {
            dpif.getSQLExpression().executeOnNodes(refIDs);
        }

        Set<String> varIDs = refIDs.getReferencedIDs();

        IQueryUtil.getInfoMapContext(infoMap);

        List<VarInfoDO> varInfo = getFromSubjectVarList();
        if (null != varInfo) {
            for (VarInfoDO var : varInfo) {
                if (null == var)
                    continue;
                varIDs.add(var.getId());
            }
        }

        return varIDs;
    }

    // Returns the ID of the subject's substitute variable, or the source ID if there is none
    private String getSubstVarId(CIInformationMapContext imapCtxt,
                                 String sourceId,
                                 String subjectId)
    throws ApplicationException {

        // With no information map context, or no substitute variable for sourceId under subjectId,
        // the source ID comes back unchanged; otherwise the substitute's ID replaces it.
        if (null != imapCtxt) {
            DataPatternVar substVar = imapCtxt.getDPVar(getSid(), subjectId, sourceId);
            if (null != substVar) {
                return substVar.getId();
            }
        }
        return sourceId;
    }
}
