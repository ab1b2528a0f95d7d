package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.DateValueExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.TimestampValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This class is role as a DataPatternFilter decorator,it use DataPatternFilter which include
 * filter item to create business item for IQuery Query.
 * 
 */
abstract class MAIQFilter implements Serializable, DataConstInterface {

    public static final long                      serialVersionUID    = 1L;

    public static final String                    PositionalMatch     = "%";         // matches zero or more characters
    public static final String                    GlobalMatch         = "_";         // matches a single character
    private Log                                   _log                = null;
    private DataPatternFilter                       _filter;
    private boolean                  _isEmpty            = false;
    /**
     * Holds FilterBound objects, which setupValues appends.
     */
    private List<Object>            _valueList          = new ArrayList();
    private boolean                  _isExcludeFlag;
    private String                    _subjectId;
    private String                    _dateType;
    private boolean                  _isDiscrete         = false;
    /**
     * One of 1 to 5 as setupRule maps them from Any, MoreThanOne, One, None and All. setupValues
     * also sets 4 for excluded multi-select set operations.
     */
    private int                      _rule               = 1;
    private boolean                  _isMeasureItem      = false;
    private boolean                  _isMissingSelected  = false;
    private boolean                  _pattern            = false;

    /**
     * A null value means no bound on that side. Both operators default to "=", and discrete bounds
     * keep that default on the upper side. The missing flag replaces both bounds with a null test.
     * As a non-static inner class, each bound holds a reference to its MAIQFilter and is
     * serialized with it.
     */
    class FilterBound implements Serializable {

        public static final long serialVersionUID = 1L;
        String     _lowerOperator             = "=";
        String     _lowerValue                  = null;
        String     _upperOperator             = "=";
        String     _upperValue                  = null;
        boolean    _isMissingValue            = false;
    }

    /**
     * @param filter a DataPatternFilter object
     */
    public MAIQFilter(DataPatternFilter filter) {
        // Only stores the filter. The values stay empty until setupValues runs.
        setDPFilter(filter);
    }

    /**
     * function to setup all the data values from DataPatternFilter to be used in building the
     * Where clause for the query
     */
    protected void setupValues() {
        // Multi-select filters take only the subject id and the exclude flag. The date type, the
        // pattern flag and the value list stay unset. The method returns before the emptiness
        // check, so isEmpty stays false.
        if (getDPFilter().isMultiSelect()) {
            setSubjectId(getDPFilter().getMultiSelectNodeDataDO().getSubjectID());
            if (getDPFilter().getMultiSelectNodeDataDO().getExcludeFlag()) {
                // Here the exclusion is carried by rule 4, which setupRule maps from "None", and
                // the exclude flag is cleared.
                if (getDPFilter().isSetOperation2()) {
                    setIsExcludeFlag(false);
                    setRule(4);
                } else {
                    setIsExcludeFlag(getDPFilter().getMultiSelectNodeDataDO().getExcludeFlag());
                }
            }
            return;
        }
        setSubjectId(getDPFilter().getSelectNodeDataDO().getSubjectID());
        setIsExcludeFlag(getDPFilter().getSelectNodeDataDO().getExcludeFlag());
        setDateType(getDPFilter().getSelectNodeDataDO().getDateType());
        setupRule();
        setPattern(getDPFilter().getSelectNodeDataDO().isPattern());

        // check discrete and interval line items
        Iterator iter = getDPFilter().getSelectNodeDataDO().getLineItems().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Only selected discrete items add a bound, while every interval item adds one.
            if (obj instanceof DiscreteLineItemDO) {
                // check discrete line items
                if (((DiscreteLineItemDO) obj).isSelected()) {
                    FilterBound bound = newFilterBound();
                    // Pattern selections compare with LIKE. createFilterItem then routes them to
                    // createFilterItemLike, where replaceAll translates the wildcards.
                    bound._lowerOperator = isPattern() ? "LIKE" : "=";
                    setIsDiscrete(true);
                    Object value = ((DiscreteLineItemDO) obj).getValue();
                    if (value instanceof Double) {
                        bound._lowerValue = ((Double) value).toString();
                    } else if (value instanceof String) {
                        bound._lowerValue = (String) value;
                    } else if (value instanceof java.util.Date) {
                        // A Date value becomes its SAS date number as text, so discrete dates
                        // compare as numbers.
                        bound._lowerValue = (new Double(SASDateTimeFormat
                            .javaDateToSASDate(((java.util.Date) value).getTime())))
                            .toString();
                    } else {
                        // Any other value type becomes an empty value, which createFilterItem
                        // treats as missing and turns into a null test.
                        bound._lowerValue = "";
                    }
                    getValueList().add(bound);
                }
            } else if (obj instanceof IntervalLineItemDO) {
                IntervalLineItemDO intervalLineItemDO = (IntervalLineItemDO) obj;
                FilterBound bound = newFilterBound();
                bound._lowerOperator = intervalLineItemDO.isLowerBoundInclusive() ? ">=" : ">";
                bound._upperOperator = intervalLineItemDO.isUpperBoundInclusive() ? "<=" : "<";

                // A missing group carries no values. getSingleIntervalBoundFilterItem turns it
                // into an IS NULL test.
                if (intervalLineItemDO.isMissingGroup()) {
                    bound._isMissingValue = true;
                } else {
                    if (intervalLineItemDO.getLowerBound() instanceof Double) {
                        // With Today on a timestamp variable, the Double bound is a number of days
                        // added to today's SAS date and then shifted by adjustValue. Example: with
                        // today D, "<= -1" becomes "< D".
                        if (isTodayWithTS()) {
                            bound._lowerValue = (adjustTodayDateValue((Double) (intervalLineItemDO
                                .getLowerBound()), bound, true)).toString();
                        } else {
                            bound._lowerValue = ((Double) intervalLineItemDO.getLowerBound())
                                .toString();
                        }
                    } else if (intervalLineItemDO.getLowerBound() instanceof java.util.Date) {
                        StringBuffer buf = new StringBuffer();

                        buf.append("\nLower bound Date value is : ");
                        buf.append((java.util.Date) (intervalLineItemDO.getLowerBound()));
                        // Date bounds are converted to a SAS date number. adjustDateValue shifts
                        // it only for a Whole date type on a timestamp variable.
                        double sasdate = SASDateTimeFormat
                            .javaDateToSASDate(((java.util.Date) intervalLineItemDO.getLowerBound())
                                .getTime());
                        sasdate = adjustDateValue(sasdate, bound, true);
                        bound._lowerValue = Double.toString(sasdate);
                        buf.append(". \tThe converted javaDateToSASDate is : ");
                        buf.append(bound._lowerValue);
                        getLog().info(buf.toString());
                    }

                    if (intervalLineItemDO.getUpperBound() instanceof Double) {
                        if (isTodayWithTS()) {
                            bound._upperValue = (adjustTodayDateValue((Double) (intervalLineItemDO
                                .getUpperBound()), bound, false)).toString();
                        } else {
                            bound._upperValue = ((Double) intervalLineItemDO.getUpperBound())
                                .toString();
                        }
                    } else if (intervalLineItemDO.getUpperBound() instanceof java.util.Date) {
                        StringBuffer buf = new StringBuffer();

                        buf.append("\nUpper bound Date value is : ");
                        buf.append((java.util.Date) (intervalLineItemDO.getUpperBound()));
                        double sasdate = SASDateTimeFormat
                            .javaDateToSASDate(((java.util.Date) intervalLineItemDO.getUpperBound())
                                .getTime());
                        sasdate = adjustDateValue(sasdate, bound, false);
                        bound._upperValue = (new Double(sasdate)).toString();
                        buf.append(". \tThe converted javaDateToSASDate is : ");
                        buf.append(bound._upperValue);
                        getLog().info(buf.toString());
                    }
                }
                getValueList().add(bound);
            }
        }
        // Empty when no discrete item was selected and no interval item was present.
        if (getValueList().size() == 0) {
            setIsEmpty(true);
        }

        /*
         * get around a limitation in IQuery? We force the dateType to Whole if using Today with
         * time stamp variable. DateType will only be used for Year, Quarter... not Whole anyway.
         */
        if (isTodayWithTS()) {
            // This must run after the loop above. isTodayWithTS tests for "Today", and switching
            // to "Whole" first would skip the today offsets applied to the bounds. From here on
            // isTodayWithTS returns false for this instance.
            setDateType("Whole");
        }
    }

    /**
     * log the values to be used for this filter
     * 
     * @param context a string of context to start the log
     */
    public void logSelf(String context) {
        // nyi
    } // logSelf(String)

    double adjustDateValue(double sasdate, FilterBound bound, boolean isLowerBound) {
        // Only Whole date types on timestamp variables are shifted. All other bounds keep their
        // operator and value.
        if (getDateType().equalsIgnoreCase("Whole") &&
            getDPFilter().getVariable() != null &&
            getDPFilter().getVariable().getType().equalsIgnoreCase("Date") &&
            getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp")) {
            sasdate = adjustValue(sasdate, bound, isLowerBound);
        }
        return sasdate;
    }

    /**
     * shifts an exclusive lower bound or an inclusive upper bound by one day and adjusts the
     * bound's operator accordingly
     */
    protected double adjustValue(double sasdate, FilterBound bound, boolean isLowerBound) {
        // Puts bounds on whole-day numbers into half-open form: "> 100" becomes ">= 101" and "<=
        // 100" becomes "< 101". On a timestamp column an inclusive upper day then covers every
        // time on that day, and an exclusive lower day leaves it out entirely. ">=" and "<" pass
        // unchanged. The operator is rewritten on the bound itself, so a second call for the same
        // side returns the value unshifted.
        if (isLowerBound) {
            if (bound._lowerOperator.equals(">")) {
                sasdate = sasdate + 1.0;
                bound._lowerOperator = ">=";
            }
        } else {
            if (bound._upperOperator.equals("<=")) {
                sasdate = sasdate + 1.0;
                bound._upperOperator = "<";
            }
        }
        return sasdate;
    }

    /**
     * function to check if date filter is today with time stamp
     * 
     * @return a boolean value to indicate if filter is for today's date with time stamp
     */
    boolean isTodayWithTS() {
        // The date type must be set, or this check cannot run.
        if (getDateType().equalsIgnoreCase("Today") &&
            getDPFilter().getVariable() != null &&
            getDPFilter().getVariable().getType().equalsIgnoreCase("Date") &&
            getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp")) {
            return true;
        }
        return false;
    }

    /**
     * function to adjust the value for today's value in time stamp variable
     * 
     * @param value a Double value
     * @return an adjusted Double value of time stamp for today
     */
    Double adjustTodayDateValue(Double value, FilterBound bound, boolean isLowerBound) {
        // Outside Today on a timestamp variable, the value comes back unchanged.
        if (isTodayWithTS()) {
            double sasdate = SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());
            sasdate += (value).doubleValue();
            value = new Double(adjustValue(sasdate, bound, isLowerBound));
        }
        return value;
    }

    /**
     * function to get the current DataPatternFilter
     * 
     * @return the DataPatternFilter value
     */
    public DataPatternFilter getDPFilter() {
        return _filter;
    }

    /**
     * function to set the DataPatternFilter
     * 
     * @param filter the DataPatternFilter value
     */
    public void setDPFilter(DataPatternFilter filter) {
        _filter = filter;
    }

    /**
     * function to see if the filter is empty
     */
    public boolean isEmpty() {
        return _isEmpty;
    }

    /**
     * function to set the filter is empty
     */
    public void setIsEmpty(boolean isEmpty) {
        _isEmpty = isEmpty;
    }

    /**
     * function to get the value list
     */
    public List<Object> getValueList() {
        return _valueList;
    }

    /**
     * function to set the value list
     */
    public void setValueList(List valueList) {
        _valueList = valueList;
    }

    /**
     * function to get the exclude flag
     */
    public boolean isExcludeFlag() {
        return _isExcludeFlag;
    }

    /**
     * function to set the excludeflag
     */
    public void setIsExcludeFlag(boolean isExcludeFlag) {
        _isExcludeFlag = isExcludeFlag;
    }

    /**
     * function to get the date type
     */
    public String getDateType() {
        return _dateType;
    }

    /**
     * function to set the date type
     */
    public void setDateType(String dateType) {
        _dateType = dateType;
    }

    /**
     * function to see if the type is discrete
     */
    public boolean isDiscrete() {
        return _isDiscrete;
    }

    /**
     * function to set if the type is discrete
     */
    public void setIsDiscrete(boolean isDiscrete) {
        _isDiscrete = isDiscrete;
    }

    /**
     * function to get the rule
     */
    public int getRule() {
        return _rule;
    }

    /**
     * function to set the rule
     */
    public void setRule(int rule) {
        _rule = rule;
    }

    /**
     * function to get the measure item
     */
    public boolean isMeasureItem() {
        boolean isMeasureItem = _isMeasureItem;
        // With a logical operator the answer also includes every child DataPatternFilter,
        // recursively. MATableSet entries are skipped.
        if (getDPFilter().getLogicalOperator() != null && getDPFilter().getFilterList() != null) {
            Iterator iter = getDPFilter().getFilterList().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DataPatternFilter) {
                    isMeasureItem |= ((DataPatternFilter) obj).getIQFilter().isMeasureItem();
                }
            }
        }
        return isMeasureItem;
    }

    /**
     * function to set if the item is a measure item
     */
    public void setIsMeasureItem(boolean isMeasureItem) {
        _isMeasureItem = isMeasureItem;
    }

    /**
     * function to check if a value is selected for missing
     */
    public boolean isMissingSelected() {
        return _isMissingSelected;
    }

    /**
     * function to check if want to set the missing value selected
     */
    public void setMissingSelected(boolean isMissingSelected) {
        _isMissingSelected = isMissingSelected;
    }

    /**
     * function to check if the value is a null character
     * 
     * @return boolean value to indicate if it is a null char
     */
    public boolean isNullChar(String value) {
        // Only the first character counts: "\0abc" is a NUL char and "a\0" is not.
        if (value == null || value.length() <= 0) {
            return false;
        }
        if (value.charAt(0) == '\0') {
            return true;
        }
        return false;
    }

    /**
     * function to check if the value is a missing character
     * 
     * @param value a String value
     * @return boolean value to indicate if it is missing character
     */
    public boolean isMissingValue(String value) {
        // Only null and empty count here. "." is handled separately in createFilterItem.
        if (value == null || value.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * function to get allow if the value can have multiple patterns
     */

    public boolean isPattern() {
        return _pattern;
    }

    /**
     * function to allow the value to have multiple patterns
     */
    public void setPattern(boolean pattern) {
        _pattern = pattern;
    }

    /**
     * function to find the right rule type
     */
    private void setupRule() {
        // Unknown rule names leave the rule at its current value, which is 1 ("Any") by default.
        // Rule 5 ("All") later makes the child selection keep duplicates in its set operation.
        String rule = getDPFilter().getSelectNodeDataDO().getSelectedRule();
        if ((rule).equalsIgnoreCase("Any")) {
            setRule(1);
        } else if (rule.equalsIgnoreCase("MoreThanOne")) {
            setRule(2);
        } else if (rule.equalsIgnoreCase("One")) {
            setRule(3);
        } else if (rule.equalsIgnoreCase("None")) {
            setRule(4);
        } else if (rule.equalsIgnoreCase("All")) {
            setRule(5);
        }
    }

    /**
     * this function is to check the number of filters and to create a nested inline select statement
     * 
     * @param dpVar a DataPatternVar with information for the item
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param operator a string operator
     * @param values a list of values
     * @param optimizer a FilterOptimizer object
     * @param columnList a Set of column list
     * @param maxValuesPerSelection an integer value of the limit of each filter array
     * @return FilterItem a filter item
     * @throws ApplicationException
     */
    protected FilterItem createSetFilterForMultipleValues(DataPatternVar dpVar,
        InformationMap informationMap, DataSelection ds, DataItem fItem, String operator,
        List values, FilterOptimizer optimizer, Set columnList, int maxValuesPerSelection)
        throws ApplicationException, MetadataException {
        // A null return makes createFilterItemForMultipleValues fall back to a single IN list.
        if (null == optimizer) {
            getLog().warn("optimizer must be non null in createSetFilterForMultipleValues");
            return null;
        }
        if (0 >= maxValuesPerSelection) {
            return null;
        }
        // decides whether the set operation data selection is inlined
        boolean removeIQTempTable = DataPatternManager.getInstance()
            .getEnvDataPerformanceOption(getDPFilter().getSid(), 1);
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory
            .getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(SetOperationType.UNION);
        unOptimizedSelection.setID(ds.getID());
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION,
            removeIQTempTable);
        // Example: 2500 values with a limit of 1000 give the chunks [0,1000), [1000,2000) and
        // [2000,2500), so three selections are created.
        List<DataSelection> childSelections = new ArrayList<DataSelection>(
            (values.size() / maxValuesPerSelection) + 1);
        // break value list to multiple value sets with the limit provided by each id_filter array
        for (int index = 0; index < values.size(); index += maxValuesPerSelection) {
            // toIndex clamps the last chunk to the list size.
            int toIndex = ((index + maxValuesPerSelection) > values.size()) ? values.size()
                : (index + maxValuesPerSelection);
            DataSelection selDS = DataSelectionFactory.newDataSelection(
                informationMap);
            selDS.setID(ds.getID());
            selDS
                .setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, Boolean.TRUE);
            selDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, Boolean.TRUE);
            // Each chunk selects the same id columns, so their union holds the rows matched by any
            // value.
            setupIDs(informationMap, selDS, columnList, false, getSubjectId());
            // create FilterItem with the break value lists to avoid the huge in-line
            // SetOperationDataSelection
            FilterItem filterItem = createFilterItemForMultipleValues(dpVar, informationMap, selDS,
                fItem, operator, values.subList(index, toIndex), columnList, optimizer);
            // Each chunk filter was built from a sublist no longer than the limit, so its
            // recursive call takes the plain IN path instead of splitting again. The sublist is a
            // view of values, not a copy.
            selDS.setFilters(Collections.singletonList(filterItem));
            childSelections.add(selDS); // add to inline SetOperationDataSelection
        }
        unOptimizedSelection.setDataSelections(childSelections);
        // The optimizer turns the union into the single filter item returned to the caller.
        FilterItem inlineDsFilter = optimizer.createFilter(unOptimizedSelection, false);
        return inlineDsFilter;
    }

    /**
     * This function is to create a compound filter for the given conditions
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param cf a CompoundFilter object
     * @param filterItem a Where clause condition
     * @param relationType the relationship for the CompoundFilter such as AND, OR
     * @return the built CompoundFilter
     */
    protected CompoundFilter createCompoundFilter(InformationMap informationMap, DataSelection ds,
        CompoundFilter cf, FilterItem filterItem, ConditionalRelationType relationType)
        throws MetadataException {
        // Builds a left-deep tree: starting from null, adding A, B and C gives (A op B) op C.
        // relationType applies only to nodes created here. Filling an empty right side keeps the
        // existing node's relation. Callers must keep the returned filter.
        CompoundFilter cfSave = cf;
        if (cf == null) {
            cf = newCompoundFilter(informationMap, ds);
            cf.setRelationType(relationType);
            cf.setLeftFilter(filterItem);
        } else {
            if (cf.getRightFilter() == null) {
                cf.setRightFilter(filterItem);
            } else {
                cf = newCompoundFilter(informationMap, ds);
                cf.setRelationType(relationType);
                cf.setLeftFilter(cfSave);
                cf.setRightFilter(filterItem);
            }
        }
        return cf;
    }

    /**
     * function to get the filter item based on the filter bounds
     * 
     * @param informationMap a InformaionMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem
     * @param bound a FilterBound
     * @return a FilterItem
     */
    protected FilterItem getSingleIntervalBoundFilterItem(InformationMap informationMap,
        DataSelection ds, DataItem fItem, FilterBound bound) throws ApplicationException,
        MetadataException {
        FilterItem filterItem = null;
        if (bound._isMissingValue) {
            // marks the current selection as having the missing value selected
            filterItem = createFilterItemForNull(informationMap, ds, fItem, true);
        } else {
            filterItem = getBoundFilterItem(bound._lowerOperator, bound._lowerValue,
                bound._upperOperator, bound._upperValue, informationMap, ds, fItem);
        }
        return filterItem;
    }

    /**
     * function to get the filter list
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param optimizer a FilterOptimizer object
     * @param extra a boolean to check the extra
     * @return a list of FilterItem
     */
    protected abstract List<FilterItem> createFilterList(InformationMap informationMap,
        DataSelection ds, DataItem fItem, FilterOptimizer optimizer, boolean extra)
        throws ApplicationException, MetadataException;

    /**
     * function to check if the item is negated
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param filterItem a FilterItem object
     * @param fItem a DataItem object
     * @param subjectId a string subject id
     * @param extra a boolean to check extra
     * @return a FilterItem
     */
    protected FilterItem isNegated(InformationMap informationMap, DataSelection ds,
        FilterItem filterItem, DataItem fItem, String subjectId, boolean extra)
        throws ApplicationException, MetadataException {
        // Acts only when excluding and when the item holds a conditional expression. Otherwise the
        // item is returned as given.
        if (filterItem != null && isExcludeFlag() &&
            (filterItem.getExpression() instanceof ConditionalExpression)) {
            // A compound is set to negated rather than toggled, while a simple expression flips on
            // every call. Applying this twice therefore cancels out only for simple items.
            if (filterItem instanceof CompoundFilter) {
                ((CompoundFilter) filterItem).setIsNegated(true);
            } else {
                ((ConditionalExpression) filterItem.getExpression())
                    .setIsNegated(!((ConditionalExpression) filterItem.getExpression())
                        .isNegated());
            }
            // In SQL a negated comparison is not true for a null column, so excluded rows holding
            // nulls would drop out; the OR IS NULL test keeps them. When missing was selected, the
            // filter already contains its own null test and no second one is added.
            if (!isMissingSelected()) {
                // engines other than SPDS and Base get an extra "or (filterItem IS NULL)"
                String engine = DataPatternManager.getInstance().getEngineForSubject(
                    getDPFilter().getSid(), subjectId);
                if (!engine.equalsIgnoreCase("SASSPDS") &&
                    !engine.equalsIgnoreCase("BASE") &&
                    extra) {
                    CompoundFilter cf = newCompoundFilter(informationMap, ds);
                    // fItem may be null when the caller built the filter without one.
                    if (fItem == null) {
                        // get back fItem for the testfornull condition
                        fItem = getFItem(informationMap);
                    }
                    FilterItem missingFilterItem = createFilterItemForNull(informationMap, ds,
                        fItem, false);
                    cf.setRelationType(ConditionalRelationType.OR);
                    cf.setLeftFilter(filterItem);
                    cf.setRightFilter(missingFilterItem);
                    addBusinessItem(informationMap, ds, cf);
                    filterItem = cf;
                }
            }
        }
        return filterItem;
    }

    /**
     * function to check for FilterItem
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param filterItem a FilterItem object
     * @return a FilterItem object
     */
    protected FilterItem checkSpecialFilterItem(InformationMap informationMap, DataSelection ds,
        FilterItem filterItem) throws MetadataException {
        return filterItem;
    }

    /**
     * function to get the bound filter item
     * 
     * @param lowerOperator a string lowerOperator
     * @param lowerValue a lower bounded String value
     * @param upperOperator a upper bounded String Operator
     * @param upperValue a upper bounded String Value
     * @param informationMap a InformationMap Object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @return a FilterItem object
     */
    private FilterItem getBoundFilterItem(String lowerOperator, String lowerValue,
        String upperOperator, String upperValue, InformationMap informationMap, DataSelection ds,
        DataItem fItem) throws MetadataException {
        // An inclusive range with equal ends collapses to a single "=" test, so [5, 5] becomes =
        // 5. The ends compare case-insensitively as text, so "5.0" and "5" do not collapse.
        if ((lowerOperator != null) && (upperOperator != null) && (lowerValue != null) &&
            (upperValue != null) && lowerOperator.equals(">=") && upperOperator.equals("<=") &&
            lowerValue.equalsIgnoreCase(upperValue)) {
            return (createFilterItem(informationMap, ds, fItem, "=", lowerValue, false));
        }
        FilterItem filterItem = null, lowerFilterItem = null, upperFilterItem = null;
        // Either end may be absent. With neither end, null is returned.
        if (lowerValue != null) {
            lowerFilterItem = createFilterItem(informationMap, ds, fItem, lowerOperator, lowerValue,
                false);
            filterItem = lowerFilterItem;
        }
        if (upperValue != null) {
            upperFilterItem = createFilterItem(informationMap, ds, fItem, upperOperator, upperValue,
                false);
            filterItem = upperFilterItem;
        }
        // With both ends the result is lower AND upper.
        if (lowerFilterItem != null && upperFilterItem != null) {
            CompoundFilter cf = newCompoundFilter(informationMap, ds);
            cf.setRelationType(ConditionalRelationType.AND);
            cf.setLeftFilter(lowerFilterItem);
            cf.setRightFilter(upperFilterItem);
            addBusinessItem(informationMap, ds, cf);
            filterItem = cf;
        }
        return filterItem;
    }

    /**
     * Function that creates a filter item for null values
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param setMissingSelectedFlag a boolean to set the missing selected flag
     * @return a FilterItem object
     */
    private FilterItem createFilterItemForNull(InformationMap informationMap, DataSelection ds,
        DataItem fItem, boolean setMissingSelectedFlag) throws MetadataException {

        // Resolves the item the same way getFItem does.
        if (fItem == null) {
            fItem = getDataItem(informationMap);
            if (fItem == null &&
                getDPFilter() != null &&
                getDPFilter().getVariable().isFilterItem()) {
                fItem = getDataItem(informationMap, getDPFilter().getVariable()
                    .getVarUsedWithFilter());
            }
        }
        FilterItem filterItem = newFilterItem(informationMap, ds);
        SimpleConditionalExpression_TestForNull filterExp = new SimpleConditionalExpression_TestForNull();
        filterExp.setWhatToCompare(fItem);
        filterItem.setExpression(filterExp);
        addBusinessItem(informationMap, ds, filterItem);
        if (setMissingSelectedFlag) {
            setMissingSelected(true);
        }
        return filterItem;
    }

    /**
     * function to get the Filter Item
     * 
     * @param informationMap a InformationMap object
     */
    protected DataItem getFItem(InformationMap informationMap) throws MetadataException {
        DataItem fItem = getDataItem(informationMap);
        if (fItem == null &&
            getDPFilter() != null &&
            getDPFilter().getVariable().isFilterItem()) {
            fItem = getDataItem(informationMap, getDPFilter().getVariable().getVarUsedWithFilter());
        }
        return fItem;
    }

    /**
     * function to get the new Filter Item
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     */
    protected FilterItem newFilterItem(InformationMap informationMap, DataSelection ds)
        throws MetadataException {
        FilterItem filterItem;
        // newFilterItem, newCompoundFilter and addBusinessItem must pick the same owner: the
        // information map for a set-operation selection, the selection itself otherwise.
        if (ds instanceof SetOperationDataSelection) {
            filterItem = informationMap.newFilterItem();
        } else {
            filterItem = ds.newFilterItem();
        }
        return filterItem;
    }

    /**
     * Function to get a new compound filter
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     */
    private CompoundFilter newCompoundFilter(InformationMap informationMap, DataSelection ds)
        throws MetadataException {
        CompoundFilter cf;
        if (ds instanceof SetOperationDataSelection) {
            cf = informationMap.newCompoundFilter();
        } else {
            cf = ds.newCompoundFilter();
        }
        return cf;
    }

    /**
     * function to add the business item
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param filterItem a FilterItem object
     */
    protected void addBusinessItem(InformationMap informationMap, DataSelection ds, FilterItem filterItem)
        throws MetadataException {
        if (ds instanceof SetOperationDataSelection) {
            informationMap.addBusinessItem(filterItem);
        } else {
            ds.addBusinessItem(filterItem);
        }
    }

    /**
     * To get the expression for the item
     * 
     * @param dpVar Data Pattern Variable
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @return a Expression object
     */
    protected ExpressionInterface getFItemExpression(DataPatternVar dpVar,
        InformationMap informationMap, DataSelection ds, DataItem fItem) throws MetadataException {
        ExpressionInterface expr = null;
        String expItem = null;
        boolean isTS = false;

        if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
            isTS = true;
        }

        // Example for item X1: a timestamp with Today gives "datepart(<<X1>>)", a timestamp with
        // "Year" gives "dtextYear(<<X1>>)", and a date with Today gives "(<<X1>>)". The date type
        // must be set for date variables.
        if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date") &&
            !getDateType().equalsIgnoreCase("Whole")) {

            if (isTS) {
                if (getDateType().equalsIgnoreCase("Today")) {
                    expItem = ("datepart(<<" + fItem.getID() + ">>)");
                } else {
                    expItem = ("dtext" + getDateType() + "(<<" + fItem.getID() + ">>)");
                }
            } else {
                if (getDateType().equalsIgnoreCase("Today")) {
                    expItem = ("(<<" + fItem.getID() + ">>)");
                } else {
                    expItem = (getDateType() + "(<<" + fItem.getID() + ">>)");
                }
            }
            expr = StringExpressionUtil.getInstance().newExpression(informationMap, expItem,
                2,
                ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
        } else if (isTS) {
            // A timestamp with the Whole date type, or one on a non-date variable, compares by its
            // date part.
            expItem = ("datepart(<<" + fItem.getID() + ">>)");
            expr = StringExpressionUtil.getInstance().newExpression(informationMap, expItem,
                2,
                ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
        } else {
            // Every other variable compares the item itself.
            expr = fItem;
        }

        return expr;
    }

    /**
     * Function to create extra filters item for null character and missing value condition
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param operator a String value
     * @param filterItem a FilterItem
     * @param isNullChar boolean value to check if the value is a null character
     * @return a FilterItem with the extra filter items
     */
    private FilterItem createExtraFilterItemForNullCharAndMissing(InformationMap informationMap,
        DataSelection ds, DataItem fItem, String operator, FilterItem filterItem, boolean isNullChar)
        throws MetadataException {
        // A NUL char becomes an equality with "\0", which createFilterItem turns into a findc
        // test. Missing becomes a null test without marking missing as selected.
        FilterItem valueFilterItem = (isNullChar) ? createFilterItem(informationMap, ds, fItem, "=",
            '\0' + "", false) : createFilterItemForNull(informationMap, ds, fItem, false);
        if (operator.equals("NOT IN") && valueFilterItem != null &&
            (valueFilterItem.getExpression() instanceof ConditionalExpression)) {
            ((ConditionalExpression) valueFilterItem.getExpression())
                .setIsNegated(!((ConditionalExpression) valueFilterItem
                    .getExpression()).isNegated());
        }
        // With no other value selected, the extra test is the whole filter.
        if (filterItem == null) {
            return valueFilterItem;
        }
        CompoundFilter cf = newCompoundFilter(informationMap, ds);
        // IN attaches the extra test with OR. NOT IN negates it and joins it with AND.
        cf.setRelationType((operator.equals("IN")) ? ConditionalRelationType.OR
            : ConditionalRelationType.AND);
        cf.setLeftFilter(filterItem);
        cf.setRightFilter(valueFilterItem);
        addBusinessItem(informationMap, ds, cf);
        return cf;
    }

    /**
     * Function to create a filter item for multiple values
     * 
     * @param dpVar a DataPatternVar with information for the item
     * @param informationMap a InformationMap object
     * @param ds a DataSelction object
     * @param fItem a DataItem object
     * @param operator a String value
     * @param values a list of values
     * @param columnList a Set for the list of columns to be included
     * @param optimizer an optimizer for the selection
     * @return a FilterItem object
     */
    protected FilterItem createFilterItemForMultipleValues(DataPatternVar dpVar,
        InformationMap informationMap, DataSelection ds, DataItem fItem, String operator,
        List values, Set columnList, FilterOptimizer optimizer) throws MetadataException,
        ApplicationException {

        if (fItem == null) {
            //get back fItem if is null created
            fItem = getFItem(informationMap);
        }
        // Aggregate usage marks the filter as a measure item. checkGroupByIDs then adds group-by
        // columns for it.
        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }

        FilterItem filterItem = null;
        if ("IN".equals(operator)) {
            int maxItemsForInQuery = DataPatternManager.getInstance()
                .getMAInformationMap(getDPFilter().getSid()).getMaxItemsForInQuery();
            // Splitting happens only for IN, and only when the limit is positive and exceeded. NOT
            // IN is never split.
            if (0 < maxItemsForInQuery && values.size() > maxItemsForInQuery) {
                filterItem = createSetFilterForMultipleValues(dpVar, informationMap, ds, fItem,
                    operator, values, optimizer, columnList, maxItemsForInQuery);
            }
            if (null != filterItem) {
                return filterItem;
            }
        }
        filterItem = newFilterItem(informationMap, ds);

        boolean isNumeric = false;
        // Date and numeric variables get numeric constants. Their data item is switched to detail
        // usage unless the filter is a measure item.
        if ((dpVar != null) && (dpVar.getType().equalsIgnoreCase("Date") ||
            dpVar.getType().equalsIgnoreCase("Numeric"))) {
            isNumeric = true;
            if (fItem != null && !isMeasureItem()) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }

        boolean dateTypeToday = false;
        // dpVar is used without a null check from here on, so it must not be null.
        if (dpVar.getType().equalsIgnoreCase("Date")) {
            if (getDateType().equalsIgnoreCase("Today")) {
                dateTypeToday = true;
            }
        }

        boolean isTS = false;
        if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
            isTS = true;
        }

        // Built before the range branch can change the date type, so it reflects the date type on
        // entry.
        ExpressionInterface fItemExp = getFItemExpression(dpVar, informationMap, ds, fItem);
        if (operator.equals("BETWEEN") || operator.equals("NOT BETWEEN")) {
            // Range operators need exactly two values, the lower one first.
            if (values == null || values.size() != 2) {
                throw new ApplicationException(
                    "Wrong values are provided for a range operator.");
            }

            // The two values are day offsets from today. Example: with today D, "-7" and "0" give
            // D-7 and D. The date type is switched to Whole on this filter, so later calls on this
            // instance see Whole.
            if (isTS && dateTypeToday) {
                List values2 = new ArrayList();
                double sasdate = SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());

                values2.add((new Double(sasdate + Double.parseDouble((String) values.get(0))))
                    .toString());
                values2.add((new Double(sasdate + Double.parseDouble((String) values.get(1))))
                    .toString());
                values = values2;
                dateTypeToday = false;
                //get around a limitation in IQuery?
                setDateType("Whole");
            }

            if (dpVar.getType().equalsIgnoreCase("Date")) {
                ExpressionInterface lower = null;
                ExpressionInterface upper = null;

                // For whole dates the strings are replaced by constant expressions.
                // createBetweenFilter therefore receives expressions in this case and strings
                // otherwise.
                if (getDateType().equalsIgnoreCase("Whole")) {
                    if (isTS) {
                        // The raw timestamp item replaces the datepart expression. The comparison
                        // then runs against a lower timestamp constant and the end-of-day upper
                        // constant from createUpperTimestampValueExp.
                        fItemExp = fItem;

                        lower = createTimestampValueExpFromSASDate(ds, (String) values.get(0));
                        upper = createUpperTimestampValueExp(ds, (String) values.get(1));

                    } else {
                        lower = createDateValueExpFromSASDate(ds, (String) values.get(0));
                        upper = createDateValueExpFromSASDate(ds, (String) values.get(1));
                    }
                    values = new ArrayList<Object>();
                    values.add(lower);
                    values.add(upper);
                }
            }
            filterItem = IQueryUtil.createBetweenFilter(ds, fItemExp, (isNumeric) ? 2 : 3,
                values, operator.equals("NOT BETWEEN"), dateTypeToday);
        } else if (operator.equals("IN") || operator.equals("NOT IN")) {
            boolean isNullChar = false;
            boolean isMissing = false;
            List valueList = new ArrayList();
            // Values must be Strings. NUL-char and empty entries are taken out and handled as
            // separate conditions.
            for (int i = 0; i < values.size(); i++) {
                String value = (String) values.get(i);
                if (isNullChar(value)) {
                    isNullChar = true;
                } else if (isMissingValue(value)) {
                    isMissing = true;
                } else {
                    valueList.add(value);
                }
            }
            // The list is replaced only when something was taken out.
            if (isNullChar || isMissing) {
                values = valueList;
            }
            // With no ordinary values left, there is nothing for the extra tests below to join.
            if (values.size() > 1) {
                filterItem = IQueryUtil.createInFilter(ds, fItemExp, (isNumeric) ? 2 : 3,
                    values, operator.equals("NOT IN"), dateTypeToday);
            } else if (values.size() == 1) {
                filterItem = createFilterItem(informationMap, ds, fItem,
                    (operator.equals("IN")) ? "=" : "!=", (String) values.get(0), false);
            } else if (isNullChar || isMissing) {
                filterItem = null;
            }
            // The NUL-char test is attached before the missing test. Example: IN ("A", "") gives
            // (= 'A') OR (IS NULL), and NOT IN gives (!= 'A') AND NOT (IS NULL).
            if (isNullChar) {
                filterItem = createExtraFilterItemForNullCharAndMissing(informationMap, ds, fItem,
                    operator, filterItem, true);
            }
            if (isMissing) {
                filterItem = createExtraFilterItemForNullCharAndMissing(informationMap, ds, fItem,
                    operator, filterItem, false);
            }
        } else if (operator.equals("LIKE") || operator.equals("NOT LIKE")) {
            for (int i = 0; i < values.size(); i++) {
                // The caller's list is rewritten in place.
                values.set(i, replaceAll((String) values.get(i)));
            }
            filterItem = IQueryUtil.createMultipleLikeFilter(ds, fItemExp, (isNumeric) ? 2 : 3,
                values, operator.equals("NOT LIKE"), dateTypeToday);
        } else {
            throw new ApplicationException(
                "Unknown operator: " + operator);
        }
        return filterItem;
    }

    /**
     * Function to create a filter item for LIKE operator
     * It guarantees one and only one filter item is returned.
     * @param dpVar a DataPatternVar with information for the item
     * @param informationMap a InformationMap object
     * @param ds a DataSelction object
     * @param fItem a DataItem object
     * @param operator a String value
     * @param value a value
     * @return a FilterItem object
     */
    protected FilterItem createFilterItemLike(DataPatternVar dpVar, InformationMap informationMap, DataSelection ds,
    		DataItem fItem, String operator, String value) throws MetadataException {

        if (fItem == null) {
            //get back fItem if is null created
            fItem = getFItem(informationMap);
        }
        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }

        FilterItem filterItem = newFilterItem(informationMap, ds);

        boolean isNumeric = false;
        if ((dpVar != null) && (dpVar.getType().equalsIgnoreCase("Date") ||
            dpVar.getType().equalsIgnoreCase("Numeric"))) {
            isNumeric = true;
            if (fItem != null && !isMeasureItem()) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }

        boolean dateTypeToday = false;
        if (dpVar.getType().equalsIgnoreCase("Date")) {
            if (getDateType().equalsIgnoreCase("Today")) {
                dateTypeToday = true;
            }
        }

        value = replaceAll(value);
        ExpressionInterface fItemExp = getFItemExpression(dpVar, informationMap, ds, fItem);

        filterItem = IQueryUtil.createLikeFilter(ds, fItemExp, (isNumeric) ? 2 : 3,
                					value, operator.equals("NOT LIKE"), dateTypeToday);

        return filterItem;
    }


    /**
     * Function to replace the special value characters with the ones for SQL
     * 
     * @param value a String value to be replaced with the characters used for SQL
     * @return a String value with the replaced characters
     */
    static String replaceAll(String value) {
        // replace any ? char with the single character SQL match character
        value = value.replaceAll("\\?", GlobalMatch);
        // replace any * char with the multiple character SQL match character
        value = value.replaceAll("\\*", PositionalMatch);
        // Example: "AB*?" comes back as "AB%_". A % or _ already in the input passes through
        // unchanged.
        return value;
    }

    /**
     * Function to create a IQ ValueExpression with the specified date value
     * 
     * @param ds a DataSelction object
     * @param valueExp a date or timestamp value expression
     * @return a ExpressionInterface object with the created expression
     */
    private ExpressionInterface createConstantExpFromDateTime(DataSelection ds,
        ExpressionInterface valueExp) {

        ConstantExpression cExp;
        ExpressionInterface exp = null;

        try {

            String queryText = null;
            if (valueExp instanceof DateValueExpression) {
                // '' is one literal quote, so this yields the SAS date literal 'ddMMMyyyy'd, with
                // a two-digit day and a four-digit year.
                String pattern = "''ddMMMyyyy'''d'";
                // Locale.ENGLISH keeps the three-letter month abbreviation the same whatever the
                // server locale is. The formatter still renders in the JVM default time zone.
                SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
                formatter.applyPattern(pattern);
                queryText = formatter.format(((DateValueExpression) valueExp).getValue());
            } else if (valueExp instanceof TimestampValueExpression) {
                // In SimpleDateFormat '' is one literal quote, so this yields the SAS datetime
                // literal 'ddMMMyyyy:HH:mm:ss.SSS'dt. The time part is rendered in the JVM default
                // time zone, the zone in which the timestamp values below are built.
                String pattern = "''ddMMMyyyy':'HH':'mm':'ss.SSS'''dt'";
                SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
                formatter.applyPattern(pattern);
                queryText = formatter.format(((TimestampValueExpression) valueExp).getValue());
            }

            getLog().info("\nMAIQFilter.createConstantExpFromDateTime: queryText: " + queryText);

            cExp = new ConstantExpression();
            cExp.setExpressionType((valueExp instanceof DateValueExpression)
                ? 4 : 6);
            cExp.setValue(queryText);
            exp = cExp;

        } catch (Exception e) {
            // On any failure the method returns null. The callers below then fall back to the
            // plain value expression.
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & continue");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
        }
        return exp;
    }

    /**
     * Function to create a IQ DateExpression with the specified SAS date value
     * 
     * @param ds a DataSelction object
     * @param sasDateAsString a String value
     * @return a expression with the specified SAS date value
     */
    private ExpressionInterface createDateValueExpFromSASDate(DataSelection ds,
        String sasDateAsString) {
        double sasDate = Double.valueOf(sasDateAsString).doubleValue();
        long javaMilliseconds = MAUtil.SASDateToTimeInMillis(sasDate);

        DateValueExpression dateValueExp = new DateValueExpression(new Date(javaMilliseconds));
        ExpressionInterface exp = createConstantExpFromDateTime(ds, dateValueExp);
        if (exp == null) {
            return dateValueExp; // in case there is an error this is the best compromise.
        }
        return exp;
    }

    /**
     * Function to create a IQ TimestampExpression with the specified SAS date value
     * 
     * @param ds a DataSelction object
     * @param sasDateAsString a String value
     * @return a expression with the specified SAS date value
     */
    private ExpressionInterface createTimestampValueExpFromSASDate(DataSelection ds,
        String sasDateAsString) {
        double sasDate = Double.valueOf(sasDateAsString).doubleValue();
        long javaMilliseconds = MAUtil.SASDateToTimeInMillis(sasDate);

        Date date = new Date(javaMilliseconds);
        TimestampValueExpression timestampValueExp = new TimestampValueExpression(date);
        ExpressionInterface exp = createConstantExpFromDateTime(ds, timestampValueExp);
        if (exp == null) {
            return timestampValueExp; // in case there is an error this is the best compromise.
        }
        return exp;
    }

    /**
     * Create an expression for the UPPER limit on a Timestamp Range
     * 
     * @param ds a DataSelction object
     * @param sasDateAsString a String value
     * @return a expression with the specified SAS date value
     */
    private ExpressionInterface createUpperTimestampValueExp(DataSelection ds,
        String sasDateAsString) {
        double sasDate = Double.valueOf(sasDateAsString).doubleValue();
        // The day is advanced by one and truncated to midnight, and 1 ms is then taken off.
        // The result is the last millisecond of the requested day. Example: SAS date 100 gives
        // midnight starting day 101 minus 1 ms, so an inclusive upper bound reaches the end of day
        // 100.
        long javaMilliseconds = MAUtil.SASDateToTimeInMillis((sasDate + 1.0));

        // Truncation runs in the JVM default time zone, in which SASDateToTimeInMillis builds the
        // date.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(javaMilliseconds);
        // set(...) resets hours, minutes and seconds only. The millisecond field keeps whatever
        // the converted value held.
        dateCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
            dateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long javaDateMillisecs = dateCalendar.getTimeInMillis() - 1;

        Date jDate = new Date(javaDateMillisecs);
        TimestampValueExpression timestampValueExp = new TimestampValueExpression(jDate);
        ExpressionInterface exp = createConstantExpFromDateTime(ds, timestampValueExp);
        if (exp == null) {
            return timestampValueExp; // in case there is an error this is the best compromise.
        }
        return exp;
    }

    /**
     * Function to create a filter item for the specified value for the specified variable
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelction object
     * @param fItem a DataItem object
     * @param value a String value
     * @param filterItem a FilterItem value
     * @param notEQ a boolean value
     * @return a filter item for the specified value for the specified variable
     */
    private FilterItem createExtraFilterItemForEqualOperator(InformationMap informationMap,
        DataSelection ds, DataItem fItem, String value, FilterItem filterItem, boolean notEQ)
        throws MetadataException {

        // The upper half goes through createFilterItem with "<", which is not an equality, so it
        // maps to a timestamp constant without expanding again. The value must parse as a double,
        // and "100" yields "101.0".
        FilterItem upperFilterItem = createFilterItem(informationMap, ds, fItem, "<", (new Double(
            Double.parseDouble(value) + 1)).toString(), false);

        //create an And Compound expression from 2 expressions.
        CompoundFilter cf = newCompoundFilter(informationMap, ds);
        cf.setRelationType(ConditionalRelationType.AND);
        cf.setLeftFilter(filterItem);
        cf.setRightFilter(upperFilterItem);
        addBusinessItem(informationMap, ds, cf);

        if (notEQ) {
            cf.setIsNegated(true);
        }

        return cf;
    }

    /**
     * Function to create a filter item for the specified value for the specified variable
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelction object
     * @param fItem a DataItem object
     * @param operator a String value
     * @param value a String value to be replaced with the characters used for SQL
     * @param valueIsDataItem a boolean value
     * @return a filter item for the specified value for the specified variable
     */
    protected FilterItem createFilterItem(InformationMap informationMap, DataSelection ds,
        DataItem fItem, String operator, String value, boolean valueIsDataItem)
        throws MetadataException {
        // Handle this LIKE, NOT LIKE cases up front...
        if (isPattern() && (operator.equals("LIKE") || operator.equals("NOT LIKE")) &&
            (value != null) && (value.length() > 0) && !valueIsDataItem) {
            // Pattern LIKE goes through createFilterItemLike. Without the pattern flag, LIKE falls
            // through to the operator mapping below and maps to equality.
            return createFilterItemLike(getDPFilter().getVariable(), informationMap, ds, fItem, operator, value);
        }
        if (fItem == null) {
            //get back fItem if is null created
            fItem = getFItem(informationMap);
        }
        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }
        // Null, empty and the SAS missing notation "." become a null test and mark missing as
        // selected. Only "IS NOT MISSING" and "!=" turn it into a not-null test.
        if ((value == null) || (value.length() == 0) || (value.equalsIgnoreCase("."))) {
            FilterItem nullFilterItem = createFilterItemForNull(informationMap, ds, fItem, true);
            if (operator.trim().equalsIgnoreCase("IS NOT MISSING") ||
                operator.trim().equalsIgnoreCase("!=")) {
                ((SimpleConditionalExpression_TestForNull) nullFilterItem.getExpression())
                    .setIsNegated(true);
            }
            return nullFilterItem;
        }

        if (valueIsDataItem) {
            try {
                // A lookup miss throws on purpose, so a miss and a lookup error both continue
                // below and compare against the value as a constant.
                DataItem rhsDataItem = IQueryUtil.getDataItemByName(informationMap,
                    value, true);
                if (rhsDataItem == null) {
                    // The value is not the name of a DataItem, so it is *probably* a string
                    throw new ApplicationException();
                }
                return (createFilterItem(informationMap, ds, fItem, operator, rhsDataItem));
            } catch (ApplicationException e) {
                // The value is not the name of a DataItem, so it is *probably* a string
                e.printStackTrace();
                // fall through
            }
        }
        FilterItem filterItem = newFilterItem(informationMap, ds);
        ConstantExpression exp = new ConstantExpression();
        ExpressionInterface rightExp = (ExpressionInterface) exp;
        boolean isNumeric = false;
        if ((getDPFilter() != null) && (getDPFilter().getVariable() != null)) {
            if ((getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) ||
                getDPFilter().getVariable().getType().equalsIgnoreCase("Numeric")) {
                isNumeric = true;
                if (fItem != null && !isMeasureItem()) {
                    fItem.setUsage(DataItemActionType.USAGE_DETAIL);
                }
            }
        }
        // A NUL-char value is compared as the position findc returns for '00'x, which must equal
        // 1. That holds when the column's first character is NUL. Only the plain character branch
        // below builds that findc expression.
        if (isNullChar(value)) {
            exp.setExpressionType(2);
            exp.setValue("1");
        } else {
            exp.setExpressionType(
                (isNumeric) ? 2
                    : 3);
            exp.setValue(value);
        }
        SimpleConditionalExpression_Comparison filterExp = new SimpleConditionalExpression_Comparison();
        boolean isWholeTSEqual = false;
        boolean isNotEqual = false;
        String expItem = null;
        boolean isTS = getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp");
        // A date variable with a non-Whole date type compares a function of the column. For item
        // X1 with type "Year", a timestamp gives "dtextYear(<<X1>>)" and a date gives
        // "Year(<<X1>>)". The date type must be set here.
        if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date") &&
            !getDateType().equalsIgnoreCase("Whole")) {

            if (getDateType().equalsIgnoreCase("Today")) {
                // create relative expression to be never stale
                rightExp = IQueryUtil.createRelativeDateExpressionForToday(value);
                // fItem also needs to be an expression
                if (isTS) {
                    expItem = ("datepart(<<" + fItem.getID() + ">>)");
                } else {
                    filterExp.setLeftExpression(fItem);
                }

            } else if (isTS) {
                expItem = ("dtext" + getDateType() + "(<<" + fItem.getID() + ">>)");
            } else {
                expItem = (getDateType() + "(<<" + fItem.getID() + ">>)");
            }
            if (expItem != null) {
                ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(
                    informationMap, expItem, 2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                filterExp.setLeftExpression(dateExp);
            }
        } else if (isTS) {
            filterExp.setLeftExpression(fItem);
            // The value must parse as a number, read as a SAS date, or Double.valueOf throws. It
            // becomes a timestamp constant.
            rightExp = createTimestampValueExpFromSASDate(ds, value);
            // an equality on a timestamp becomes a range covering the whole day
            if (operator.trim().equalsIgnoreCase("=") ||
                operator.trim().equalsIgnoreCase("!=") ||
                operator.trim().equalsIgnoreCase("<>")) {
                // Example: "= 100" on a timestamp becomes item >= ts(100) AND item < ts(101). "!="
                // or "<>" give the negation of that pair.
                isWholeTSEqual = true;
                if (operator.trim().equalsIgnoreCase("!=") ||
                    operator.trim().equalsIgnoreCase("<>")) {
                    isNotEqual = true;
                }
                // The padding does no harm, because every operator check below trims.
                operator = " >= ";
            }

        } else {
            if (isNullChar(value)) {
                expItem = ("findc(<<" + fItem.getID() + ">>,'00'x)");
                ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(
                    informationMap, expItem, 2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                filterExp.setLeftExpression(dateExp);
            } else {
                // Handle whole Date case
                if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) {
                    rightExp = createDateValueExpFromSASDate(ds, value);
                }
                filterExp.setLeftExpression(fItem);
            }
        }
        // Operators not listed here fall back to equality.
        if (operator.trim().equalsIgnoreCase("=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        } else if (operator.trim().equalsIgnoreCase("!=") ||
            operator.trim().equalsIgnoreCase("<>")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
        } else if (operator.trim().equalsIgnoreCase(">")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GT);
        } else if (operator.trim().equalsIgnoreCase(">=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GE);
        } else if (operator.trim().equalsIgnoreCase("<")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LT);
        } else if (operator.trim().equalsIgnoreCase("<=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LE);
        } else {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        }
        filterExp.setRightExpression(rightExp);
        filterItem.setExpression(filterExp);
        addBusinessItem(informationMap, ds, filterItem);
        // Runs after the >= item has been registered, so both halves are business items of the
        // same owner.
        if (isWholeTSEqual) {
            filterItem = createExtraFilterItemForEqualOperator(informationMap, ds, fItem, value,
                filterItem, isNotEqual);
        }
        return filterItem;
    }

    /**
     * Function to create a filter item for the specified value for the specified variable
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelction object
     * @param fItem a DataItem object
     * @param operator a String value
     * @param whereDataItem a DataItem value
     * @return a filter item for the specified value for the specified variable
     */
    protected FilterItem createFilterItem(InformationMap informationMap, DataSelection ds,
        DataItem fItem, String operator, DataItem whereDataItem) throws MetadataException {
        FilterItem filterItem = newFilterItem(informationMap, ds);
        if ((getDPFilter() != null) && (getDPFilter().getVariable() != null)) {
            if (((getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) ||
                getDPFilter().getVariable().getType().equalsIgnoreCase("Numeric")) &&
                    (fItem != null && !isMeasureItem())) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }
        SimpleConditionalExpression_Comparison filterExp = new SimpleConditionalExpression_Comparison();
        String lhsExpItem = null;
        String rhsExpItem = null;
        boolean isTS = getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp");
        // Both sides get the same date function, e.g. "Year(<<A>>)" against "Year(<<B>>)". "Today"
        // gets no special handling here and is used as a function name like any other date type.
        if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date") &&
            !getDateType().equalsIgnoreCase("Whole")) {
            if (isTS) {
                lhsExpItem = ("dtext" + getDateType() + "(<<" + fItem.getID() + ">>)");
                rhsExpItem = ("dtext" + getDateType() + "(<<" + whereDataItem.getID() + ">>)");
            } else {
                lhsExpItem = (getDateType() + "(<<" + fItem.getID() + ">>)");
                rhsExpItem = (getDateType() + "(<<" + whereDataItem.getID() + ">>)");
            }
            if (lhsExpItem != null) {
                ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(
                    informationMap, lhsExpItem, 2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                filterExp.setLeftExpression(dateExp);
            }
            if (rhsExpItem != null) {
                ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(
                    informationMap, rhsExpItem, 2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                filterExp.setRightExpression(dateExp);
            }
        } else if (isTS) {
            filterExp.setLeftExpression(fItem);
            filterExp.setRightExpression(whereDataItem);
            // an equality on a timestamp is compared as greater or equal
            if (operator.trim().equalsIgnoreCase("=") ||
                operator.trim().equalsIgnoreCase("!=") ||
                operator.trim().equalsIgnoreCase("<>")) {
                operator = ">=";
            }

        } else {
            filterExp.setLeftExpression(fItem);
            filterExp.setRightExpression(whereDataItem);
        }
        if (operator.trim().equalsIgnoreCase("=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        } else if (operator.trim().equalsIgnoreCase("!=") ||
            operator.trim().equalsIgnoreCase("<>")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
        } else if (operator.trim().equalsIgnoreCase(">")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GT);
        } else if (operator.trim().equalsIgnoreCase(">=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GE);
        } else if (operator.trim().equalsIgnoreCase("<")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LT);
        } else if (operator.trim().equalsIgnoreCase("<=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LE);
        } else {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        }
        filterItem.setExpression(filterExp);
        addBusinessItem(informationMap, ds, filterItem);
        return filterItem;
    }

    /**
     * function to get the data item for the filter
     * 
     * @param infoMap a InformaionMap object
     * @return a DataItem object
     */
    private DataItem getDataItem(InformationMap infoMap) throws MetadataException {
        DataItem fItem = null;
        String filterName = "";

        if (getDPFilter().getVariable() != null) {
            filterName = getDPFilter().getVariable().getId();
        }
        try {
            fItem = IQueryUtil.getDataItemByName(infoMap, filterName, true);
        } catch (ApplicationException e) {
            // Lookup failures surface as a MetadataException carrying the original message.
            throw new MetadataException(e.getMessage());
        }
        return fItem;

    }
    
    /**
     * Function to return the BusinessModel DataItem that has IntraModelID or Name equal to id, or null
     * if no such dataItem was found.
     */
    protected DataItem getDataItem(InformationMap infoMap, String id) {
    	return IQueryUtil.getDataItemByIdOrName(infoMap, id);
    }

    /**
     * function to get the filter item
     * 
     * @param infoMap a InformaionMap object
     * @param filterName the label of the filter item
     * @return a FilterItem object
     */
    protected FilterItem getFilterItem(InformationMap infoMap, String filterName) {
        FilterItem filterItem = null;
        List<FilterItem> fiList = infoMap.getObjects(true, FilterItem.class);
        for (FilterItem item : fiList) {
            // The first item with the exact label wins. null is returned when none matches.
            if ((item).getLabel().equals(filterName)) {
                filterItem = item;
                break;
            }
        }
        return filterItem;
    }

    /**
     * function to get the subject id
     * 
     * @return a string value of the subject id
     */
    public String getSubjectId() {
        // Taken lazily from the first child filter or table set that has a subject id, then
        // cached. When none has one, the search repeats on every call.
        if ((_subjectId == null) && (getDPFilter().getLogicalOperator() != null)) {
            List dpfList = getDPFilter().getFilterList();
            DataPatternFilter dpf = null;
            MATableSet ts = null;
            Iterator iter = dpfList.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DataPatternFilter) {
                    dpf = (DataPatternFilter) obj;
                    if (dpf.getSubjectId() != null) {
                        _subjectId = dpf.getSubjectId();
                        break;
                    }
                } else if (obj instanceof MATableSet) {
                    ts = (MATableSet) obj;
                    if (ts.getSubjectId() != null) {
                        _subjectId = ts.getSubjectId();
                        break;
                    }
                }
            }
        }
        return _subjectId;
    }

    /**
     * function to setId for subjectId
     * 
     * @param subjectId a string value for subject id
     */
    public void setSubjectId(String subjectId) {
        _subjectId = subjectId;
    }

    /**
     * function to create a filter data selection
     * 
     * @param informationMap a InfomationMap object
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param columnList a Set of columns
     * @param subjectId a string subject id
     * @return a DataSelection object
     */
    protected DataSelection createSetOperationFilterDataSelection(InformationMap informationMap,
        DataSelection ds, DataItem fItem, Set columnList, SessionContextInterface session,
        boolean setResultSetId, String subjectId, FilterOptimizer optimizer, boolean preserveRows,
        boolean distinct) throws ApplicationException, MetadataException {
        SetOperationType setOperationType = null;
        // Reached only with a non-null logical operator. AND and OR need no set operation and
        // build a plain selection.
        if ((getDPFilter().getLogicalOperator().toString())
            .equalsIgnoreCase(LogicalOperatorType.AND.toString())) {
            return createDataSelection(informationMap, ds, fItem, columnList, session,
                setResultSetId, subjectId, optimizer, preserveRows, distinct);
        }
        if ((getDPFilter().getLogicalOperator().toString())
            .equalsIgnoreCase(LogicalOperatorType.OR.toString())) {
            return createDataSelection(informationMap, ds, fItem, columnList, session,
                setResultSetId, subjectId, optimizer, preserveRows, distinct);
        } else if ((getDPFilter().getLogicalOperator().toString())
            .equalsIgnoreCase(LogicalOperatorType.INTERSECT.toString())) {
            setOperationType = SetOperationType.INTERSECT;
        } else if ((getDPFilter().getLogicalOperator().toString())
            .equalsIgnoreCase(LogicalOperatorType.UNION.toString())) {
            setOperationType = SetOperationType.UNION;
        } else {
            // Any other operator throws.
            throw new ApplicationException(
                "An invalid LogicalOperator in DPF is specified: " +
                    getDPFilter().getLogicalOperator().toString());

        }
        // decides whether the set operation data selection is inlined
        boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(
            getDPFilter().getSid(), 1);
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory
            .getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(setOperationType);
        unOptimizedSelection.setID(ds.getID());
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION,
            removeIQTempTable);

        List dpfList = getDPFilter().getFilterList();
        DataPatternFilter dpf = null;
        DataSelection filterItemDS = null;
        List<DataSelection> childSelections = new ArrayList<DataSelection>();
        int numDpfList = dpfList.size();
        Iterator iter = dpfList.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            boolean force = false;
            if (obj instanceof DataPatternFilter) {
                dpf = (DataPatternFilter) obj;
                // Each child filter builds its own selection recursively, and that selection may
                // itself be a set operation.
                filterItemDS = dpf.getIQFilter().createFilterDataSelection(informationMap, ds,
                    fItem, columnList, session, setResultSetId, subjectId, optimizer,
                    preserveRows, distinct);
                //IntersectALL set operation
                force = (dpf.getIQFilter().getRule() == 5);
            } else if (obj instanceof MATableSet) {
                MATableSet ts = (MATableSet) obj;
                filterItemDS = ts.createFilterDataSelectionFromSetOperation(informationMap, ds,
                    fItem, columnList, optimizer, preserveRows);
                // A table set that is the only entry is returned as is, without the set-operation
                // wrapper.
                if (numDpfList == 1) {
                    //single union
                    return filterItemDS;
                }
            }
            // Null child selections are left out of the set operation.
            if (filterItemDS != null) {
                //Note: if there happens to be multiple CDS referencing the same table, we will need to explicity add a distinct operator
                //to each of the CDSs since they are not part of a setoperation. Intersect ALL keeps duplicates, so this is
                //not needed.
                filterItemDS = IQueryUtil.createDSFromDataSourceRelationalQuery(filterItemDS, force,
                    distinct);
                childSelections.add(filterItemDS);
            }
        }
        unOptimizedSelection.setDataSelections(childSelections);
        DataSelection optimizedSelection = unOptimizedSelection;
        // Only unspecified filters get per-selection optimization. The filter optimizer, when
        // given, runs after it.
        if (getDPFilter().isUnspecified()) {
            // optimize each selection. other logical expression will be hanlded by FilterOptimizer
            optimizedSelection = DataSelectionUtilities.optimizeSetOperation(unOptimizedSelection);
        }
        if (null != optimizer) {
            optimizedSelection = optimizer.optimizeFilters(optimizedSelection);
        }
        return optimizedSelection;
    }

    /**
     * This function checks if a set operator is used and creates the data selection accordingly
     * 
     * @param informationMap a InfomationMap object
     * @param dsOrg a original DataSelection with set operations
     * @param fItem a DataItem object
     * @param columnList a Set of columns
     * @param subjectId a string subject id
     * @return a DataSelection object
     */
    protected DataSelection createFilterDataSelection(InformationMap informationMap,
        DataSelection dsOrg, DataItem fItem, Set columnList, SessionContextInterface session,
        boolean setResultSetId, String subjectId, FilterOptimizer optimizer, boolean preserveRows,
        boolean distinct) throws ApplicationException, MetadataException {
        // Building adds business items to the shared information map, so builds on one map run one
        // at a time. Nested calls for child filters re-enter the same lock, which Java allows
        // within one thread.
        synchronized (informationMap) {
            // call this to check if we have set operator
            if (getDPFilter().getLogicalOperator() != null) {
                return createSetOperationFilterDataSelection(informationMap, dsOrg, fItem,
                    columnList, session, setResultSetId, subjectId, optimizer, preserveRows,
                    distinct);
            } else {
                return createDataSelection(informationMap, dsOrg, fItem, columnList, session,
                    setResultSetId, subjectId, optimizer, preserveRows, distinct);
            }
        }
    }//createFilterDataSelection

    /**
     * this is the function to create data selection
     * 
     * @param informationMap a InformaionMap object 
     * @param ds a DataSelection object
     * @param fItem a DataItem object
     * @param columnList a Set of columns' id
     * @param subjectId a string subject id
     * @return a DataSelection object
     */
    protected abstract DataSelection createDataSelection(InformationMap informationMap,
        DataSelection ds, DataItem fItem, Set columnList, SessionContextInterface session,
        boolean setResultSetId, String subjectId, FilterOptimizer optimizer, boolean preserveRows,
        boolean distinct) throws ApplicationException, MetadataException;

    /*
     * If fItem is a MeasureItem we need to always set the Group by fields so that the query will
     * work correctly.
     */
    protected boolean checkGroupByIDs(InformationMap informationMap, DataSelection ds,
        Set<String> columnList, String subjectId) throws ApplicationException, MetadataException {
        // Group by is needed when this filter, any of its children, or any requested column is an
        // aggregate.
        boolean groupBy = isMeasureItem();
        // check if column ID also has Measure
        List<DataItem> diList = informationMap.getObjects(false, DataItem.class);
        Iterator<String> it = columnList.iterator();
        while (it.hasNext() && !groupBy) {
            String id = it.next();

            for (DataItem dataItem : diList) {
                String dataItemID = dataItem.getID();
                if (id.equalsIgnoreCase(dataItemID) &&
                    (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)) {
                    groupBy = true;
                    break;//quit for loop
                }
            }
        }
        // Adds the subject's output variable ids to the caller's column set, which is changed in
        // place.
        if (groupBy) {
            // Add the subject's output variables to the column list
            List<DataPatternVar> subjectVarsList = new ArrayList<DataPatternVar>(DataPatternManager
                .getInstance().getOutputVariableList(getDPFilter().getSid(), subjectId));
            Iterator iter = subjectVarsList.iterator();
            while (iter.hasNext()) {
                DataPatternVar dpVar = (DataPatternVar) iter.next();
                if (!columnList.contains(dpVar.getId())) {
                    columnList.add(dpVar.getId());
                }
            }
        }
        return groupBy;
    }

    /** 
     * set up the ids for the request
     * 
     * @param informationMap a InformationMap object
     * @param ds a DataSelection object
     * @param columnList a Set
     */

    protected void setupIDs(InformationMap informationMap, DataSelection ds, Set columnList,
        boolean setResultSetId, String subjectId)
        throws ApplicationException, MetadataException {
        boolean groupBy = false;
        Map<String, DataPatternVar> varsMap = new HashMap<String, DataPatternVar>();
        if (subjectId != null) {
            // Any subject id turns on category usage for that subject's output variables, whether
            // or not aggregates are present.
            groupBy = true;
            // Collect the subject's output variables by id
            List<DataPatternVar> subjectVarsList = new ArrayList<DataPatternVar>(DataPatternManager
                .getInstance().getOutputVariableList(getDPFilter().getSid(), subjectId));
            Iterator iter = subjectVarsList.iterator();

            while (iter.hasNext()) {
                DataPatternVar dpVar = (DataPatternVar) iter.next();
                varsMap.put(dpVar.getId(), dpVar);
            }
        }
        DataPatternVar dpVar = null;
        String outName = null;
        // Shared by all columns of this call and passed to getOutputName for each of them.
        Map<String, String> outNameMap = new HashMap<String, String>();

        List<DataItem> diList = informationMap.getObjects(false, DataItem.class);
        Iterator it = columnList.iterator();
        while (it.hasNext()) {
            String id = (String) it.next();

            // The replacement lookup uses this filter's subject id, while varsMap was built from
            // the subjectId argument.
            dpVar = IQueryUtil.getReplacementVar(informationMap, _filter.getSid(),
                getSubjectId(), id);
            outName = IQueryUtil.getOutputName(_filter.getSid(), id, outNameMap,
                false, dpVar);
            for (DataItem dataItem : diList) {
                String dataItemID = dataItem.getID();

                // Ids match data items case-insensitively. The first match wins, and an id without
                // a match adds nothing.
                if (id.equalsIgnoreCase(dataItemID)) {
                    DataItem bItem;
                    if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                        bItem = IQueryUtil.createBusinessItem(ds, dataItem,
                            DataItemActionType.USAGE_AGGREGATE, Role.COLUMN, setResultSetId,
                            outName);
                    } else {
                        /*
                         * We must set variables back to CATEGORY use if there are aggregate items
                         * in the column list. This doesn't matter when accessing the DB directly,
                         * but it does matter when accessing SCDs.
                         */
                        if (groupBy && (varsMap.containsKey(id))) {
                            bItem = IQueryUtil.createBusinessItem(ds, dataItem,
                                DataItemActionType.USAGE_CATEGORY, Role.COLUMN, setResultSetId,
                                outName);
                        } else {
                            bItem = IQueryUtil
                                .createBusinessItem(ds, dataItem, Role.COLUMN,
                                    setResultSetId, outName);
                        }
                    }
                    getLog().debug("Business item added: " + bItem.getDescription());
                    break;
                }
            } // for loop for diList
        }
    }

    /**
     * creating new dir item based on a data item
     * 
     * @param bm a BussinessModel object
     * @param baseItem the base DataItem
     * @param setResultSetId whether to set the result set id
     * @param outName the output name used as result set id
     * @param newDirLabel a label
     * @return a new dataItem
     * @throws MetadataException
     */
    protected DataItemReference newDir(BusinessModel bm, DataItem baseItem, boolean setResultSetId,
        String outName, String newDirLabel) throws MetadataException {
        DataItemReference newDir = bm.newDataItemReference(baseItem);

        // Result set id preference: outName uppercased, then the item's column name, then its
        // intra-model id uppercased. The label and registration happen either way.
        if (setResultSetId) {
            if (outName != null && outName.trim().length() > 0) {
                newDir.setResultSetID(outName.toUpperCase());
            } else {
                String resultSetID = IQueryUtil.getColumnName(baseItem);
                if (resultSetID != null) {
                    newDir.setResultSetID(resultSetID);
                } else {
                    newDir.setResultSetID(baseItem.getIntraModelID().toUpperCase());
                }
            }
        }
        newDir.setLabel(newDirLabel);
        bm.addBusinessItem(newDir);
        return newDir;
    }

    /**
     * creates an all query based on the given datasets.
     * 
     * @param selection1 a DataSelection
     * @param selection2 a DataSelection
     * @return the ALL Query Dataselection object.
     */

    protected DataSelection createAllQuery(DataSelection selection1, DataSelection selection2,
        InformationMap infoMap) throws ApplicationException, MetadataException {
        BusinessModel newBusinessModel = infoMap;

        DataSourceRelationalQuery dataSourceFromSelection1 = newBusinessModel
            .newDataSourceRelationalQuery(selection1);

        newBusinessModel.addDataSource(dataSourceFromSelection1);

        DataSelection allSelection = DataSelectionFactory.newDataSelection(newBusinessModel);

        allSelection.setLabel("all selection");

        // set up queryproperty
        allSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

        // add all of the columns from the datasourcerelational query to
        // allSelection
        // this is a work around. ideally, the right hand selection should be
        // copied over into
        // selection1, however selection1 is, at this point, already added to
        // dataSourceFromSelection1
        // thus creating an illegal copy result, for now, instead, create DIRs based on selection1's
        // columns
        List columns = dataSourceFromSelection1.getColumns();

        // Stops one short of the column count, so the last column of each source gets no
        // reference, and an empty source adds none. These columns get the COLUMN role, with their
        // SAS names uppercased as result set ids.
        for (int index = 0; index < (columns.size() - 1); index++) {
            RootDataItem idFromSelection1 = newBusinessModel.newDataItem();

            idFromSelection1.setExpression((Column) columns.get(index));

            newBusinessModel.addBusinessItem(idFromSelection1);
            DataItemReference dir = newDir(allSelection.getBusinessModel(), idFromSelection1,
                false, null, ("idFromSelection1__" + index + " DIR"));

            // set up result set id
            Column column = (Column) columns.get(index);
            if (column != null && column.getSasName() != null) {
                dir.setResultSetID(column.getSasName().toUpperCase());
            }
            // set up as output column
            allSelection.addResultItem(dir, Role.COLUMN);
        }

        DataSourceRelationalQuery dataSourceFromSelection2 = newBusinessModel
            .newDataSourceRelationalQuery(selection2);

        newBusinessModel.addDataSource(dataSourceFromSelection2);

        // add the rest of the columns from the other nested query
        columns = dataSourceFromSelection2.getColumns();

        // recreate dirs for selection2
        for (int index = 0; index < (columns.size() - 1); index++) {
            // Columns from the second selection are added with the HIDDEN role.
            RootDataItem idFromSelection2 = newBusinessModel.newDataItem();
            idFromSelection2.setExpression((Column) columns.get(index));
            newBusinessModel.addBusinessItem(idFromSelection2);
            DataItemReference dir = newDir(allSelection.getBusinessModel(), idFromSelection2,
                false, null, ("idFromSelection2_" + index + " DIR"));

            // set up as hidden column
            allSelection.addResultItem(dir, Role.HIDDEN);
        }

        // create physical join on dataSourceFromSelection1 and dataSourceFromSelection2

        createJoin(newBusinessModel, dataSourceFromSelection1, dataSourceFromSelection2);

        // join to subject
        List subjectItems = IQueryUtil.getSubjectItems(infoMap, getDPFilter().getSid(),
            getSubjectId());
        // Only the first source is joined to the subject.
        IQueryUtil.createJoinToSubject(newBusinessModel, dataSourceFromSelection1, subjectItems);

        return allSelection;
    }

    /**
     * create physical join on the two data sources, matching their columns pairwise
     * 
     * @param businessModel BusinessModel
     * @param ds1 DataSourceTable
     * @param ds2 DataSourceTable
     */
    private void createJoin(BusinessModel businessModel, DataSourceTable ds1, DataSourceTable ds2)
        throws MetadataException {

        ConditionalExpression joinCondition = null;

        // create a join between the left and right datasource.
        Iterator columnIT1 = ds1.getColumns().iterator();

        Iterator columnIT2 = ds2.getColumns().iterator();

        ConditionalExpression previousCondition = null;

        // Columns are paired by position, and only as far as the shorter list goes. A column with
        // no partner on the other side takes no part in the join condition.
        while (columnIT1.hasNext() && columnIT2.hasNext()) {
            Column column1 = (Column) columnIT1.next();
            Column column2 = (Column) columnIT2.next();
            SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();

            simpleCondition.setLeftExpression(column1);

            simpleCondition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);

            simpleCondition.setRightExpression(column2);

            // `instanceof` binds tighter than `==`, so this test reads "previousCondition is not a
            // compound". Together with the else branch, the equalities chain left-deep. For pairs
            // c1..c4 the result is (((c1 AND c2) AND c3) AND c4). The first two pairs build up in
            // previousCondition, and every later pair extends joinCondition.
            if (joinCondition == null &&
                (previousCondition instanceof CompoundConditionalExpression == false)) {

                if (previousCondition != null) {
                    CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
                    newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                    newCompoundExpression.setLeftExpression(previousCondition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                    previousCondition = newCompoundExpression;
                } else {
                    previousCondition = simpleCondition;
                }
            } else {
                // extend the join condition with the next column pair using AND
                CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();

                newCompoundExpression.setRelationType(ConditionalRelationType.AND);

                if (previousCondition == null) {
                    newCompoundExpression.setLeftExpression(joinCondition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                } else {
                    newCompoundExpression.setLeftExpression(previousCondition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                }
                joinCondition = newCompoundExpression;
                previousCondition = null;
            }
        }

        // use the pending condition if no compound join condition was built
        if (joinCondition == null) {
            // This is reached with one column pair, giving the single equality, or with two pairs,
            // giving their AND. With no pairs both are null and the join gets a null condition.
            joinCondition = previousCondition;
        }

        Join join = businessModel.newJoin();

        join.setJoinCondition(joinCondition);
        join.setLeftDataSource(ds1);
        join.setRightDataSource(ds2);

        businessModel.addBusinessRule(join);
    }

    /**
     * to create a new FilterBound
     * @return a FilterBound object
     */
    FilterBound newFilterBound() {
        return new FilterBound();
    }
    

    public Log getLog() {
        // Created on first use for each instance, keyed by the filter's sid and the runtime class
        // name, so a filter must be set before anything is logged.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getDPFilter().getSid(), className);
        }
        return _log;
    }

}
