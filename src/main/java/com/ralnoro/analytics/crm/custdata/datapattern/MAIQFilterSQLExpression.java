/*
 * Translates a data pattern filter whose definition is an SQL expression tree (filter leaves,
 * logic nodes and table sets) into query metadata: either a list of filter items or a complete
 * data selection. The two entry points, createDataSelection and createFilterList, each pack their
 * arguments into a SelectionContext and start at the tree's root node. createNodeDataSelection
 * builds a data selection for a node and applies its selection rule through handleSelectionRule,
 * while createFilterItem recurses over the node tree to produce filter items. Visiting a filter
 * leaf changes shared state on the filter: the active data pattern variable and the date type.
 * Later steps for that leaf read both, so each must be set first.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.ExecCollectReferencedIDs;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filter variant that takes its criteria from an SQL expression tree, where each node can carry
 * its own rule; because of this, the single filter-level getRule is not supported.
 */
class MAIQFilterSQLExpression extends MAIQFilter {

    public static final long                        serialVersionUID    = 1L;

    /**
     * Holds the arguments of one top-level call unchanged, so the recursive methods can pass a
     * single object down the node tree instead of eight parameters. Every field is set once, in
     * the constructor.
     */
    protected class SelectionContext {
        private InformationMap                      _infoMap;
        /**
         * The selection the top-level call received. createNodeDataSelection substitutes it for
         * the current selection when a table set reports that it needs the template.
         */
        private DataSelection                       _templateDS;
        private boolean                             _setResultSetId;
        /**
         * When false, createNodeDataSelection narrows joins towards the subject table. The value
         * is also passed on to table sets and to join widening.
         */
        private boolean                             _preserveRows;
        /**
         * Becomes RETURN_DISTINCT_VALUES on each new node selection and on the set-operation
         * children.
         */
        private boolean                             _distinct;
        private FilterOptimizer                     _optimizer;
        private String                              _subjectId;
        private SessionContextInterface             _session;

        SelectionContext(String subjectId, InformationMap infoMap, DataSelection template, FilterOptimizer optimizer, SessionContextInterface session, boolean setResultSetId,
                boolean preserveRows, boolean distinct) {

            _subjectId = subjectId;
            _infoMap = infoMap;
            _templateDS = template;
            _optimizer = optimizer;
            _preserveRows = preserveRows;
            _distinct = distinct;
            _setResultSetId = setResultSetId;
            _session = session;
        }

        InformationMap getInfoMap() {
            return _infoMap;
        }

        DataSelection getTemplateDS() {
            return _templateDS;
        }

        boolean isDistinct() {
            return _distinct;
        }

        boolean isPreserveRows() {
            return _preserveRows;
        }

        boolean isSetResultSetId() {
            return _setResultSetId;
        }

        FilterOptimizer getOptimizer() {
            return _optimizer;
        }

        String getSubjectId() {
            return _subjectId;
        }

        SessionContextInterface getSessionContext() {
            return _session;
        }
    }

    /**
     * Created on first use by getLog and then cached.
     */
    private Log                                     _log                = null;

    /**
     * Create the Filter object with a DataPatternFilter object parameter.
     * 
     * @param filter
     * The DataPatternFilter object,
     */

    public MAIQFilterSQLExpression(DataPatternFilter filter) {

        super(filter);
    }

    @Override
    public Log getLog() {

        // The log is keyed by the session ID and by the runtime class name, so a subclass gets a
        // log under its own name.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    @Override
    protected void setupValues() {

        // Breadth-first search, using the list as a FIFO queue, for the subject nearest the root.
        // Example: for root AND with children [OR(A,B), C], the queue holds AND, then OR and C; if
        // C carries a subject it wins before A or B is looked at. A table node's subject replaces
        // any subject read from the same node as a filter leaf.
        List objectQueue = new ArrayList();
        objectQueue.add(getDPFilter().getSQLExpression().getRootNode());

        String subjectId = null;
        while (null == subjectId && !objectQueue.isEmpty()) {
            AbstractNodeDO node = (AbstractNodeDO) objectQueue.get(0);
            if (node instanceof FilterNodeDO) {
                subjectId = ((FilterNodeDO) node).getSubjectId();
            }
            if (node.isTableNode()) {
                subjectId = ((SQLTableSet) node).getTableSet().getSubjectId();
            }
            // Children are queued only while no subject has been found. The search therefore stops
            // at the first node that yields one.
            if (null == subjectId) {
                objectQueue.addAll(node.getChildren());
            }
            objectQueue.remove(0);
        }

        // When no node has a subject, the subject ID is left unchanged and only a warning is
        // logged.
        if (null == subjectId) {
            getLog().warn("No subject specified (may be a problem)");
        } else {
            setSubjectId(subjectId);
        }
    }

    @Override
    public int getRule() {

        // Rules belong to individual nodes (see hasRule), so there is no single rule for the whole
        // filter.
        throw new RuntimeException("getRule() is not supported on " + getClass().getName());
    }

    /**
     * Turns a single value into a degenerate range so that BETWEEN has two bounds: ["5"] becomes
     * ["5","5"]. Lists of zero or two or more values are left as they are. The list passed in is
     * modified in place.
     */
    private void dupeDateForRange(List values) {

        if (1 == values.size()) {
            values.add(values.get(0));
        }
    }

    /**
     * Only in today-with-timestamp mode, treats value as a day offset from the current SAS date
     * and runs the result through adjustValue for the given bound side. Example: value -7 becomes
     * today's SAS date minus 7 before adjustment. Otherwise the value is returned unchanged.
     */
    double adjustTodayDateDouble(double value, MAIQFilter.FilterBound bound, boolean isLowerBound) {

        if (isTodayWithTS()) {
            double sasdate = SASDateTimeFormat.javaDateToSASDate(new Date().getTime());
            sasdate += value;
            value = adjustValue(sasdate, bound, isLowerBound);
        }
        return value;
    }

    /**
     * Recursively turns one node into a filter item registered against ds. Returns null for a null
     * root, for a table set that yields anything other than exactly one filter, and for a logic
     * node whose children all yield null.
     */
    private FilterItem createFilterItem(SelectionContext context, DataSelection ds, AbstractNodeDO root, Set columnList) throws ApplicationException, MetadataException {

        FilterItem filterItem = null;
        if (root == null) {
            return filterItem;
        }

        DataItem fItem = null;

        // A forced-table node is cloned with the flag cleared, so that the nested
        // createNodeDataSelection reaches this method again through the normal branches instead of
        // looping. The resulting subquery is turned into a filter by the optimizer, which must
        // therefore be non-null on this path. Clone failure is treated as a coding error.
        if (root.getForcedTable()) {
            try {
                AbstractNodeDO newRoot = (AbstractNodeDO) root.clone();
                newRoot.setForcedTable(false);
                DataSelection inlineDS = createNodeDataSelection(newRoot, ds, context, fItem, columnList);
                filterItem = context.getOptimizer().createFilter(inlineDS, false);
            } catch (CloneNotSupportedException e) {
                throw new CodingException(e);
            }
        } else if (root instanceof FilterNodeDO) {
            FilterNodeDO filterDO = (FilterNodeDO) root;
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            // Must run before getVariable on the next line, because the active variable is shared
            // state on the filter. After the tree walk it holds the variable of the last leaf or
            // generated table set that was visited.
            setActiveDPVar(context, varInfoId);
            DataPatternVar dpVar = getDPFilter().getVariable();

            // When the node gives no date type, the default is "None", or "Whole" for a variable
            // of type Date. An explicit node value always wins.
            if (null == filterDO.getDateType()) {
                setDateType("None");
                if (dpVar.getType().equals("Date")) {
                    setDateType("Whole");
                }
            } else {
                setDateType(filterDO.getDateType());
            }

            String operator = filterDO.getOperator();
            List valueList = filterDO.getStrValues();
            boolean pattern = false;
            boolean valueIsDataItem = false;
            // "." is the SAS missing value. It is used when the leaf has no values, and for the
            // missing and not-missing tests.
            String value = ".";

            if (valueList.size() > 0) {
                value = (String) valueList.get(0);
                valueIsDataItem = FilterNodeDO.isValueDataItem(filterDO.getValues().get(0));
            }

            // Maps the node's operator names to SQL-style operators. equals and notEquals with
            // more than one value become IN and NOT IN, for example equals ["A","B"] gives IN.
            if (operator.equals("equals")) {
                operator = "=";
                if (valueList.size() > 1) {
                    operator = "IN";
                }
            } else if (operator.equals("notEquals")) {
                operator = "!=";
                if (valueList.size() > 1) {
                    operator = "NOT IN";
                }
            } else if (operator.equals("isMissing")) {
                operator = "IS MISSING";
                value = ".";
            } else if (operator.equals("isNotMissing")) {
                operator = "IS NOT MISSING";
                value = ".";
            } else if (operator.equals("greaterThan")) {
                // For a literal date, the value goes into a lower bound. adjustDateValue and then
                // the today adjustment may change both the value and the operator, so the final
                // operator is read back from the bound. Values that name a data item skip all of
                // this and compare directly with ">".
                if (dpVar.getType().equalsIgnoreCase("Date") && !valueIsDataItem) {
                    MAIQFilter.FilterBound bound = new MAIQFilter.FilterBound();
                    bound._lowerOperator = ">";
                    bound._lowerValue = value;
                    double sasdate = Double.parseDouble(value);
                    sasdate = adjustDateValue(sasdate, bound, true);
                    sasdate = adjustTodayDateDouble(sasdate, bound, true);
                    value = Double.toString(sasdate);
                    operator = bound._lowerOperator;
                } else {
                    operator = ">";
                }
            } else if (operator.equals("lessThan")) {
                operator = "<";
                // In today-with-timestamp mode, the literal is a day offset added to the current
                // SAS date: "-30" becomes today minus 30. Unlike greaterThan and lessThanEquals,
                // no bound adjustment is applied. A non-numeric value throws
                // NumberFormatException.
                if (isTodayWithTS() && !valueIsDataItem) {
                    double sasdate = SASDateTimeFormat.javaDateToSASDate(new Date().getTime());
                    value = Double.toString(sasdate + Double.valueOf(value).doubleValue());
                }
            } else if (operator.equals("greaterThanEquals")) {
                operator = ">=";
                if (isTodayWithTS() && !valueIsDataItem) {
                    double sasdate = SASDateTimeFormat.javaDateToSASDate(new Date().getTime());
                    value = Double.toString(sasdate + Double.valueOf(value).doubleValue());
                }
            } else if (operator.equals("lessThanEquals")) {
                // Mirror of the greaterThan case, for the upper bound, with "<=" as the starting
                // operator.
                if (dpVar.getType().equalsIgnoreCase("Date") && !valueIsDataItem) {
                    MAIQFilter.FilterBound bound = new MAIQFilter.FilterBound();
                    bound._upperOperator = "<=";
                    bound._upperValue = value;
                    double sasdate = Double.parseDouble(value);
                    sasdate = adjustDateValue(sasdate, bound, false);
                    sasdate = adjustTodayDateDouble(sasdate, bound, false);
                    value = Double.toString(sasdate);
                    operator = bound._upperOperator;
                } else {
                    operator = "<=";
                }
            } else if (operator.equals("inList")) {
                operator = "IN";
            } else if (operator.equals("notInList")) {
                operator = "NOT IN";
            } else if (operator.equals("inRange")) {
                operator = "BETWEEN";
            } else if (operator.equals("notInRange")) {
                operator = "NOT BETWEEN";
            } else if (operator.equals("like")) {
                operator = "LIKE";
                pattern = true;
            } else if (operator.equals("notLike")) {
                operator = "NOT LIKE";
                pattern = true;
            } else if (operator.equals("year")) {
                operator = "BETWEEN";
                dupeDateForRange(valueList);
                setDateType("Year");
            } else if (operator.equals("monthOfYear")) {
                operator = "BETWEEN";
                dupeDateForRange(valueList);
                setDateType("Month");
            } else if (operator.equals("dayOfMonth")) {
                operator = "BETWEEN";
                dupeDateForRange(valueList);
                setDateType("Day");
            } else if (operator.equals("todayDays") && !valueIsDataItem) {
                dupeDateForRange(valueList);
                setDateType("Today");
                MAIQFilter.FilterBound bound = new MAIQFilter.FilterBound();
                bound._lowerOperator = ">=";
                bound._lowerValue = adjustTodayDateValue(Double.valueOf(valueList.get(0).toString()), bound, true).toString();
                bound._upperOperator = "<=";
                bound._upperValue = adjustTodayDateValue(Double.valueOf(valueList.get(1).toString()), bound, false).toString();
                if (isTodayWithTS()) {
                    setDateType("Whole");
                }
                filterItem = getSingleIntervalBoundFilterItem(context.getInfoMap(), ds, fItem, bound);
            } else {
                // Operators that match no branch keep their original node name, so that name
                // appears in the message.
                throw new ApplicationException("Unsupported operator: " + operator);
            }

            // Shared path for every leaf operator except todayDays. Several values, or a LIKE
            // pattern, go to the multi-value helper, which also receives the column set and the
            // optimizer. All other cases build a single comparison against value.
            if (null == filterItem) {
                if (isTodayWithTS()) {
                    setDateType("Whole");
                }

                if ((valueList.size() > 1) || pattern) {
                    filterItem = createFilterItemForMultipleValues(dpVar, context.getInfoMap(), ds, fItem, operator, valueList, columnList, context.getOptimizer());
                } else {
                    filterItem = createFilterItem(context.getInfoMap(), ds, fItem, operator, value, valueIsDataItem);
                }
            }

            if (null != filterItem) {
                // Every leaf filter, including a todayDays interval, passes through
                // checkSpecialFilterItem before it is returned.
                filterItem = checkSpecialFilterItem(context.getInfoMap(), ds, filterItem);
            }
        } else if (root instanceof LogicNodeDO) {
            LogicNodeDO logicNode = (LogicNodeDO) root;
            String type = logicNode.getType();

            // Negates each child's filter. A compound filter or a multiple-condition expression is
            // marked negated. A single conditional expression is toggled instead, so NOT over an
            // already negated condition cancels out. The item returned is the one produced for the
            // final child.
            if (type.equals("not")) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    AbstractNodeDO child = root.getChildAt(i);
                    filterItem = createFilterItem(context, ds, child, columnList);
                    if (null == filterItem) {
                        continue;
                    }

                    ExpressionInterface expr = filterItem.getExpression();

                    if (filterItem instanceof CompoundFilter) {
                        ((CompoundFilter) filterItem).setIsNegated(true);
                    } else if (expr instanceof MultipleConditionalExpression) {
                        ((MultipleConditionalExpression) expr).setIsNegated(true);
                    } else if (expr instanceof ConditionalExpression) {
                        ((ConditionalExpression) expr).setIsNegated(!((ConditionalExpression) expr).isNegated());
                    }
                }
            } else {
                ConditionalRelationType condType = ConditionalRelationType.AND;

                // with an optimizer, set operations become an inline data selection filter
                if (null != context.getOptimizer() && (type.equals("intersect") || type.equals("union"))) {
                    // Returns at once, without sorting the children or building a compound filter.
                    DataSelection inlineDS = createSetOperationFilterDataSelection(logicNode, context, ds, fItem, columnList);

                    return context.getOptimizer().createFilter(inlineDS, false);
                }

                // Without an optimizer, union and intersect fall back to OR and AND of the child
                // filters; the fallback is logged.
                if (type.equals("or")) {
                    condType = ConditionalRelationType.OR;
                } else if (type.equals("union") || type.equals("intersect")) {
                    if (type.equals("union")) {
                        condType = ConditionalRelationType.OR;
                    }
                    getLog().info("\nRecovering: " + type + " operator has been converted to " + condType);
                } else if (!type.equals("and")) {
                    throw new ApplicationException("Unknown logic operator type: " + type);
                }

                // Reorders the node's children in place before they are translated, so the tree
                // itself changes.
                logicNode.sortChildren();
                List childFilters = new ArrayList(root.getChildCount());
                int numChildren = root.getChildCount();
                for (int i = 0; i < numChildren; i++) {
                    FilterItem newItem = null;
                    AbstractNodeDO childNode = root.getChildAt(i);
                    // A child with a rule other than Any becomes a subquery filter, but only when
                    // an optimizer exists. Without one, the child is translated as a plain filter
                    // and its rule plays no part here.
                    if (hasRule(childNode) && context.getOptimizer() != null) {
                        DataSelection inlineDS = createNodeDataSelection(childNode, ds, context, fItem, columnList);
                        newItem = context.getOptimizer().createFilter(inlineDS, false);
                    } else {
                        newItem = createFilterItem(context, ds, childNode, columnList);
                    }
                    if (null != newItem) {
                        childFilters.add(newItem);
                    }
                }
                if (!childFilters.isEmpty()) {
                    // Folds the children one at a time into a running compound filter joined by
                    // condType, and registers each intermediate compound with ds. A child that the
                    // optimizer is rewriting is not registered itself. A single child is returned
                    // unwrapped.
                    if (childFilters.size() > 1) {
                        CompoundFilter compoundFilter = null;
                        for (Iterator iter = childFilters.iterator(); iter.hasNext();) {
                            FilterItem childItem = (FilterItem) iter.next();
                            if (context.getOptimizer() == null || !context.getOptimizer().isFilterBeingOptimized(childItem)) {
                                addBusinessItem(context.getInfoMap(), ds, childItem);
                            }
                            compoundFilter = createCompoundFilter(context.getInfoMap(), ds, compoundFilter, childItem, condType);
                            addBusinessItem(context.getInfoMap(), ds, compoundFilter);
                        }
                        filterItem = compoundFilter;
                    } else {
                        filterItem = (FilterItem) childFilters.get(0);
                    }
                }
            }
        } else if (root instanceof SQLTableSet) {
            // The table set builds its own filters. The active variable changes only for generated
            // data, and only after the list is built. Exactly one filter is returned; zero or
            // several leave the result null.
            SQLTableSet tableDO = (SQLTableSet) root;
            List filterList = tableDO.getTableSet().createFilterList(context.getInfoMap(), ds, context.getOptimizer());
            if (tableDO.isGeneratedData()) {
                setActiveDPVar(context, tableDO.getTableSet().getVariableId());
            }
            if (1 == filterList.size()) {
                return (FilterItem) filterList.get(0);
            }
        } else {
            throw new ApplicationException("Unknown SQL node type: " + root);
        }

        return filterItem;
    }

    /**
     * Return the Map object which contains the varInfoId information used in the Expression.
     * @param informationMap
     * The current information map.
     * @param ds
     * The current data selection.
     * @param root
     * The current filter item in the expression.
     * @param varMap
     * The map contains the varInfoId used in the expression.
     * @return
     * The map contains the Id used in the expression.
     */

    protected Map isSameVar(InformationMap informationMap, DataSelection ds, AbstractNodeDO root, Map varMap) {

        if (root instanceof FilterNodeDO) {
            FilterNodeDO filterDO = (FilterNodeDO) root;
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            if (varInfoId != null) {
                if (varMap.get(varInfoId) == null) {
                    varMap.put(varInfoId, varInfoId);
                }
            }
        } else if (root instanceof LogicNodeDO) {
            for (int i = 0; i < root.getChildCount(); i++) {
                AbstractNodeDO child = root.getChildAt(i);
                varMap = isSameVar(informationMap, ds, child, varMap);
            }
        }

        return varMap;
    }

    /**
     * Return true if all the variables in the expression are the same.
     *
     * @param informationMap
     * The current information map.
     * @param ds
     * The current data selection.
     * @param root
     * The current filter item in the expression.
     * @return
     * true if all the variables are the same.
     */

    protected boolean isSameVar(InformationMap informationMap, DataSelection ds, AbstractNodeDO root) {

        if (root == null) {
            return false;
        }

        Map varMap = new HashMap();

        varMap = isSameVar(informationMap, ds, root, varMap);

        return varMap.size() == 1;
    }

    /**
     * Wraps the single result of createFilterItem in a list of zero or one items.
     */
    private List<FilterItem> createFilterList2(AbstractNodeDO root, SelectionContext context, DataSelection ds, DataItem fItem, Set columnList) throws ApplicationException, MetadataException {
        FilterItem filterItem = createFilterItem(context, ds, root, columnList);
        List<FilterItem> filterList = new ArrayList<FilterItem>(1);

        if (filterItem != null) {
            filterList.add(filterItem);
        }

        return filterList;

    }

    /**
     * "Any", in any letter case, means the node has no selection rule.
     */
    private boolean hasRule(AbstractNodeDO node) {
        return !node.getRule().equalsIgnoreCase("Any");
    }

    /**
     * Applies the node's rule to a selection whose IDs are already set up. Any just attaches the
     * filters. None returns the IDs that have no matching row. One and MoreThanOne add a count
     * condition. All builds two count queries and combines them with createAllQuery. The selection
     * returned may be a new object.
     */
    private DataSelection handleSelectionRule(AbstractNodeDO node, SelectionContext context, DataSelection dsOrg, DataItem fItem, Set columnList, List filterList, String groupingSubject) throws ApplicationException, MetadataException {

        DataSelection rs = dsOrg;
        // check if node has rule 
        if (hasRule(node)) {
            // The base selection rs has no filters here, so it yields all IDs, while ds2 yields
            // the distinct IDs of matching rows. EXCEPT subtracts them: IDs {1,2,3} with matches
            // for 1 and 3 give {2}. The "2" suffix keeps ds2's ID apart from the base.
            if (node.getRule().equalsIgnoreCase("None")) {
                // select the IDs that match the filters
                DataSelection ds2 = DataSelectionFactory.newDataSelection(context.getInfoMap());
                ds2.setID(dsOrg.getID() + "2");

                setupIDs(context.getInfoMap(), ds2, columnList, true, groupingSubject);
                ds2.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
                ds2.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

                if (filterList != null) {
                    ds2.setFilters(filterList);
                }

                // all IDs except the matching ones
                List dataSelections = new ArrayList();
                dataSelections.add(rs);
                dataSelections.add(ds2);

                SetOperationDataSelection noneSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(context.getInfoMap());
                noneSelection.setDataSelections(dataSelections);
                noneSelection.setSetOperation(SetOperationType.EXCEPT);
                noneSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, true);
                rs = noneSelection;
            } else if (node.getRule().equalsIgnoreCase("MoreThanOne") || node.getRule().equalsIgnoreCase("One")) {
                // Adds count(*) as an aggregate item, COUNT1, and requires it to be = 1 for One or
                // > 1 for MoreThanOne. Example: with One, an ID with one matching row is kept and
                // an ID with two is dropped. The counting relies on the grouping subject chosen in
                // createNodeDataSelection.
                FilterItem countOneFilter;
                ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(context.getInfoMap(), "count(*)");
                DataItem countStarItem1 = rs.newDataItem();
                countStarItem1.setExpression(countStar);
                countStarItem1.setUsage(DataItemActionType.USAGE_AGGREGATE);
                countStarItem1.setResultSetID("COUNT1");
                rs.addBusinessItem(countStarItem1);

                ComparisonOperator operator = node.getRule().equalsIgnoreCase("One") ? ComparisonOperator.COMPARE_EQ
                        : ComparisonOperator.COMPARE_GT;
                countOneFilter = IQueryUtil.createSimpleNumericFilter(context.getInfoMap(), countStarItem1, operator, "1");

                if (filterList != null) {
                    // Add the filters, wrapping in compound filter if needed
                    if (filterList.size() == 1) {
                        CompoundFilter compoundFilter = rs.newCompoundFilter();
                        compoundFilter.setLeftFilter((FilterItem) filterList.get(0));
                        compoundFilter.setRightFilter(countOneFilter);
                        compoundFilter.setRelationType(ConditionalRelationType.AND);
                        rs.addBusinessItem(compoundFilter);
                        // The caller's list is reused: it is emptied and refilled with the single
                        // AND compound, so setFilters receives one item.
                        filterList.clear();
                        filterList.add(compoundFilter);
                    } else {
                        filterList.add(countOneFilter);
                    }
                    rs.setFilters(filterList);
                }
            } else if (node.getRule().equalsIgnoreCase("All")) {
                if (filterList != null) {
                    rs.setFilters(filterList);
                }
                // inputSelection keeps the filtered selection, because its result items are read
                // below, after rs has been replaced by a copy.
                DataSelection inputSelection = rs;

                rs = rs.copy();
                rs.setLabel(dsOrg.getID());
                rs.setID(dsOrg.getID());
                // The copy drops the original result items and keeps the filters and ID. It
                // becomes a query of the IDs plus a count of the filtered rows.
                rs.setResultItems(new ArrayList());
                setupIDs(context.getInfoMap(), rs, columnList, true, getSubjectId());
                DataItem countStarDI = rs.newDataItem();

                // count(*) over the filtered rows
                ResourceAwareStringExpression countStarExp = new ResourceAwareStringExpression(rs, "count(*)");
                countStarDI.setExpression(countStarExp);
                
                rs.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);

                rs.addBusinessItem(countStarDI);
                rs.addResultItem(countStarDI, Role.COLUMN);

                // ds2 is the unfiltered counterpart: the same IDs, not as result set IDs, with a
                // count(*) over all rows. Distinct is off on both count queries.
                DataSelection ds2 = DataSelectionFactory.newDataSelection(inputSelection.getBusinessModel());
                ds2.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);
                ds2.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

                setupIDs(context.getInfoMap(), ds2, columnList, false, getSubjectId());

                //count(*) query portion for above pieces
                countStarDI = ds2.newDataItem();
                countStarDI.setExpression(countStarExp);
                ds2.addBusinessItem(countStarDI);
                ds2.addResultItem(countStarDI, Role.COLUMN);

                List resultItems = inputSelection.getResultItems();
                // Each COLUMN-role result item of the filtered input is copied into ds2 as a
                // hidden detail reference. The index keeps the generated labels unique.
                for (int index = 0; index < resultItems.size(); index++) {
                    DataItem resultItem = (DataItem) resultItems.get(index);
                    if (inputSelection.getResultItemRole(resultItem) == Role.COLUMN) {
                        DataItemReference oldID_DIR = newDir(ds2, resultItem, true, null, "old ID DIR" + index);
                        oldID_DIR.setUsage(DataItemActionType.USAGE_DETAIL);
                        ds2.addResultItem(oldID_DIR, Role.HIDDEN);
                    }
                }

                //force ID to be selected, if specified
                if (null != node) {
                    ExecCollectReferencedIDs refIDs = new ExecCollectReferencedIDs();
                    node.executeOnNodes(refIDs);
                    for (String id : refIDs.getReferencedIDs()) {
                        DataItem dItem = IQueryUtil.getDataItemByName(context.getInfoMap(), id, true);
                        if (null != dItem) {
                            DataItemReference dir = newDir(ds2, dItem, true, null, "");
                            dir.setUsage(DataItemActionType.USAGE_DETAIL);
                            ds2.addResultItem(dir, Role.HIDDEN);
                        }
                    }
                }

                rs = createAllQuery(rs, ds2, context.getInfoMap());
            }

        } else {
            // With rule Any, the filters go straight onto the selection.
            if (filterList != null) {
                rs.setFilters(filterList);
            }
        }
        return rs;
    }

    @Override
    public void logSelf(String context) {

        // Writes the whole expression tree to the log under the given label.
        SQLExpressionDOCore.logSQLExpression(getSid(), getDPFilter().getSQLExpression(), context, true);
    }

    @Override
    protected DataSelection createDataSelection(InformationMap informationMap, DataSelection dsOrg, DataItem fItem, Set columnList, SessionContextInterface session, boolean setResultSetId,
            String subjectId, FilterOptimizer optimizer, boolean preserveRows, boolean distinct) throws ApplicationException, MetadataException {

        // Starts from the tree root, with dsOrg acting both as the current selection and as the
        // template.
        AbstractNodeDO rootNode = getDPFilter().getSQLExpression().getRootNode();

        SelectionContext context = new SelectionContext(subjectId, informationMap, dsOrg, optimizer, session, setResultSetId, preserveRows, distinct);

        return createNodeDataSelection(rootNode, dsOrg, context, fItem, columnList);
    }

    @Override
    protected List<FilterItem> createFilterList(InformationMap informationMap, DataSelection ds, DataItem fItem, FilterOptimizer optimizer, boolean distinct) throws ApplicationException,
            MetadataException {

        // The context flags are fixed here: result set IDs on, rows not preserved, distinct on. No
        // column set is passed, so the filters are built against ds itself.
        logSelf("** createFilterList **");

        AbstractNodeDO rootNode = getDPFilter().getSQLExpression().getRootNode();

        SelectionContext context = new SelectionContext(getSubjectId(), informationMap, ds, optimizer, ds.getSession(), true, false, true);

        return createFilterList2(rootNode, context, ds, fItem, null);
    }

    /**
     * A table set without a rule builds its own selection, from the template when it asks for it.
     * A table set with a rule must be generated data, or a CodingException is thrown. Every other
     * node gets a fresh selection, built in order: filters, IDs, rule, optimization, join
     * narrowing.
     */
    private DataSelection createNodeDataSelection(AbstractNodeDO rootNode, DataSelection dsOrg, SelectionContext context, DataItem fItem, Set columnList) throws ApplicationException,
            MetadataException {

        if ((rootNode instanceof SQLTableSet)) {
            SQLTableSet tableSet = (SQLTableSet) rootNode;
            if (null != tableSet.getTableSet()) {
                if (!tableSet.hasRule()) {
                    DataSelection rv = null;

                    DataSelection inDS = tableSet.needsTemplateDS(context.getOptimizer()) ? context.getTemplateDS() : dsOrg;
                    rv = tableSet.getTableSet().createFilterDataSelection(context.getInfoMap(), inDS, fItem, columnList, context.getOptimizer(), context.isPreserveRows(), false);
                    return rv;
                } else if (!tableSet.isGeneratedData()) {
                    throw new CodingException("Found a non generated TableSet with rule: " + tableSet.getRule());
                }
            }
        }

        DataSelection ds = DataSelectionFactory.newDataSelection(context.getInfoMap());
        // Reuses the incoming selection's ID, so the result stands in for it in set operations and
        // results.
        ds.setID(dsOrg.getID());
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, context.isDistinct());
        ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

        // The filters are created before setupIDs, against this new selection, because
        // createFilterItem registers business items in it.
        List filterList = createFilterList2(rootNode, context, ds, fItem, columnList);

        // Rules Any, None and All work on detail rows and group by the subject only when
        // checkGroupByIDs asks for it. One and MoreThanOne always group by the subject so that
        // count(*) is counted per ID. Example: rule One gives subjectId; rule Any with no ID
        // grouping gives null.
        boolean isDetailUsage = "Any".equals(rootNode.getRule()) || "None".equals(rootNode.getRule()) || "All".equals((rootNode.getRule()));
        boolean groupByIDs = checkGroupByIDs(context.getInfoMap(), ds, columnList, context.getSubjectId());
        String groupingSubject = !groupByIDs && isDetailUsage ? null : context.getSubjectId();
        setupIDs(context.getInfoMap(), ds, columnList, context.isSetResultSetId(), groupingSubject);

        ds = handleSelectionRule(rootNode, context, ds, fItem, columnList, filterList, groupingSubject);

        // Join widening, and any set-operation rewrite, are applied only to nodes with rule Any
        // and only when an optimizer is present.
        if (context.getOptimizer() != null && "Any".equals(rootNode.getRule())) {
            ds = IQueryUtil.optimizeJoinWidening(context.getOptimizer(), ds, context.isPreserveRows());
            if (ds instanceof SetOperationDataSelection) {
                //try to optimize set operations
                ds = DataSelectionUtilities.optimizeSetOperation((SetOperationDataSelection) ds);
            }
        }

        //when rows are not preserved, narrow the joins towards the subject table
        if (!context.isPreserveRows() && null != context.getSubjectId()) {
            // The first output variable of the subject names the table that joins are narrowed
            // towards. Nothing happens when the subject has no output variables.
            List<DataPatternVar> subjVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), context.getSubjectId());
            if ((null != subjVarsList) && (0 < subjVarsList.size())) {
                DataItem subjectTableItem = IQueryUtil.getDataItemByName(context.getInfoMap(), subjVarsList.get(0).getId(), true);
                IQueryUtil.narrowJoinsTowardsTable(ds, subjectTableItem, IQueryUtil.JoinMode.NORMAL, getLog());
            }
        }

        return ds;
    }

    /**
     * Builds one selection per child and combines them with INTERSECT or UNION; the type is
     * matched ignoring case. Any other type, or a child that is not a node, throws
     * ApplicationException.
     */
    protected DataSelection createSetOperationFilterDataSelection(LogicNodeDO node, SelectionContext context, DataSelection ds, DataItem fItem, Set columnList) throws ApplicationException,
            MetadataException {

        SetOperationType setOperationType = null;
        if (node.getType().equalsIgnoreCase("intersect")) {
            setOperationType = SetOperationType.INTERSECT;
        } else if (node.getType().equalsIgnoreCase("union")) {
            setOperationType = SetOperationType.UNION;
        } else {
            throw new ApplicationException("An invalid LogicalOperator is specified: " + node.getType());
        }

        List childSelections = new ArrayList();
        DataSelection filterItemDS = null;

        int numChildren = node.getChildren().size();
        // For every child in the List, create a dataselection and add it to the childSelections list
        for (Iterator iter = node.getChildren().iterator(); iter.hasNext();) {
            Object obj = iter.next();
            boolean force = false;

            if (obj instanceof AbstractNodeDO) {
                AbstractNodeDO cNode = (AbstractNodeDO) obj;
                filterItemDS = createNodeDataSelection(cNode, ds, context, fItem, columnList);
                // A union or intersect whose only child is a table set returns that child's
                // selection as it is, without wrapping it or building a set operation.
                if (obj instanceof SQLTableSet && 1 == numChildren) {
                    return filterItemDS;
                }
                // Children with rule All are forced when they are converted to a relational-query
                // selection.
                force = "All".equalsIgnoreCase(cNode.getRule());
            } else {
                throw new ApplicationException("Bad class in Node Tree: " + obj.getClass().getName());
            }
            // A child that yields no selection is left out of the set operation.
            if (filterItemDS != null) {
                filterItemDS = IQueryUtil.createDSFromDataSourceRelationalQuery(filterItemDS, force, context.isDistinct());
                childSelections.add(filterItemDS);
            }
        }

        // The combined selection takes the ID of ds and is marked inline. The optimizer, when
        // present, may replace it with a rewritten selection.
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(context.getInfoMap());
        unOptimizedSelection.setSetOperation(setOperationType);
        unOptimizedSelection.setID(ds.getID());
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, true);

        unOptimizedSelection.setDataSelections(childSelections);
        //let the optimizer rewrite the set operation, if there is one
        DataSelection optimizedSelection = unOptimizedSelection;
        if (context.getOptimizer() != null) {
            optimizedSelection = context.getOptimizer().optimizeFilters(optimizedSelection);
        }

        return optimizedSelection;
    }

    @Override
    protected FilterItem createSetFilterForMultipleValues(DataPatternVar dpVar, InformationMap informationMap, DataSelection ds, DataItem fItem, String operator, List values,
            FilterOptimizer optimizer, Set columnList, int maxValuesPerSelection) throws ApplicationException, MetadataException {

        // Always throws: this filter type does not support building set filters for multiple
        // values.
        throw new CodingException("MAIQFilterSQLExpression.createSetFilterForMultipleValues");
    }

    /**
     * Looks the variable up first in the information map context, scoped to the current subject,
     * and otherwise falls back to the global data pattern manager. May return null when neither
     * source knows the ID.
     */
    protected DataPatternVar getDPVar(SelectionContext context, String id) throws ApplicationException {
        CIInformationMapContext imapCtxt = IQueryUtil.getInfoMapContext(context.getInfoMap());
        DataPatternVar rv = null;
        if (null != imapCtxt) {
            rv = imapCtxt.getDPVar(getSid(), context.getSubjectId(), id);
        }
        if (null == rv) {
            rv = DataPatternManager.getInstance().getDataPatternVar(getSid(), id);
        }
        return rv;
    }

    protected void setActiveDPVar(SelectionContext context, String id) throws ApplicationException {
        // Replaces the filter's shared current variable, which createFilterItem reads immediately
        // afterwards.
        getDPFilter().setVariable(getDPVar(context, id));
    }

    /**
     * The session ID of the data pattern filter, used for logging and for variable lookups.
     */
    protected SID getSid() {
        return getDPFilter().getSid();
    }
}
