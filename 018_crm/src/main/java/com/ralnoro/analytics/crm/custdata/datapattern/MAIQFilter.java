package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

abstract class MAIQFilter implements Serializable, DataConstInterface {

    public static final long serialVersionUID = 1L;

    public static final String PositionalMatch = "%";
    public static final String GlobalMatch = "_";

    private Log _log = null;
    private DataPatternFilter _filter;
    private boolean _isEmpty = false;
    private List<Object> _valueList = new ArrayList<Object>();
    private boolean _isExcludeFlag;
    private String _subjectId;
    private String _dateType;
    private boolean _isDiscrete = false;
    private int _rule = 1;
    private boolean _isMeasureItem = false;
    private boolean _isMissingSelected = false;
    private boolean _pattern = false;


    public MAIQFilter(DataPatternFilter filter) {
        setDPFilter(filter);
    }

    protected void setupValues() {
        if (getDPFilter().isMultiSelect()) {
            setSubjectId(getDPFilter().getMultiSelectNodeDataDO().getSubjectID());
            if (getDPFilter().getMultiSelectNodeDataDO().getExcludeFlag()) {
                if (getDPFilter().isSetOperation2()) {
                    setIsExcludeFlag(false);
                    setRule(4);
                }
                else {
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

        Iterator iter = getDPFilter().getSelectNodeDataDO().getLineItems().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof DiscreteLineItemDO && ((DiscreteLineItemDO)obj).isSelected()) {
                FilterBound bound = new FilterBound();

                bound._lowerOperator = isPattern() ? "LIKE" : "=";
                setIsDiscrete(true);

                Object value = ((DiscreteLineItemDO)obj).getValue();
                if (value instanceof Double)
                    bound._lowerValue = ((Double)value).toString();
                else if (value instanceof String)
                    bound._lowerValue = (String)value;
                else if (value instanceof Date)
                    bound._lowerValue = new Double(SASDateTimeFormat.javaDateToSASDate(((Date)value).getTime())).toString();
                else
                    bound._lowerValue = "";

                getValueList().add(bound);
            }
            else if (obj instanceof IntervalLineItemDO) {
                IntervalLineItemDO intervalLineItemDO = (IntervalLineItemDO)obj;

                FilterBound bound = new FilterBound();

                bound._lowerOperator = intervalLineItemDO.isLowerBoundInclusive() ? ">=" : ">";
                bound._upperOperator = intervalLineItemDO.isUpperBoundInclusive() ? "<=" : "<";

                if (intervalLineItemDO.isMissingGroup())
                    bound._isMissingValue = true;
                else {
                    if (intervalLineItemDO.getLowerBound() instanceof Double) {
                        if (isTodayWithTS())
                            bound._lowerValue = adjustTodayDateValue((Double)intervalLineItemDO.getLowerBound(), bound, true).toString();
                        else
                            bound._lowerValue = ((Double)intervalLineItemDO.getLowerBound()).toString();
                    }
                    else if (intervalLineItemDO.getLowerBound() instanceof Date) {
                     // Wrapper log buffer
                        StringBuffer buf = new StringBuffer();
                        buf.append("\nLower bound Date value is : ");
                        buf.append((Date)intervalLineItemDO.getLowerBound());
                        double sasdate = SASDateTimeFormat.javaDateToSASDate(((Date)intervalLineItemDO.getLowerBound()).getTime());
                        sasdate = adjustDateValue(sasdate, bound, true);
                        bound._lowerValue = new Double(sasdate).toString();
                        buf.append(". \tThe converted javaDateToSASDate is : ");
                        buf.append(bound._lowerValue);
                        getLog().info(buf.toString());
                    }

                    if (intervalLineItemDO.getUpperBound() instanceof Double) {
                        if (isTodayWithTS())
                            bound._upperValue = adjustTodayDateValue((Double)intervalLineItemDO.getUpperBound(), bound, false).toString();
                        else
                            bound._upperValue = ((Double)intervalLineItemDO.getUpperBound()).toString();
                    }
                    else if (intervalLineItemDO.getUpperBound() instanceof Date) {
                     // Wrapper log buffer
                        StringBuffer buf = new StringBuffer();
                        buf.append("\nUpper bound Date value is : ");
                        buf.append((Date)intervalLineItemDO.getUpperBound());
                        double sasdate = SASDateTimeFormat.javaDateToSASDate(((Date)intervalLineItemDO.getUpperBound()).getTime());
                        sasdate = adjustDateValue(sasdate, bound, false);
                        bound._upperValue = new Double(sasdate).toString();
                        buf.append(". \tThe converted javaDateToSASDate is : ");
                        buf.append(bound._upperValue);
                        getLog().info(buf.toString());
                    }
                }

                getValueList().add(bound);
            }
        }

        if (getValueList().size() == 0)
            setIsEmpty(true);

        // Once a filter item with Today option is found to process in the filter we
        // will convert to
        // Whole date option before continuing processing
        if (isTodayWithTS()) {
            setDateType("Whole");
        }

    }

    // Methods to implement and override
    public void logSelf(String context) {
    }

    /**
     * Adjusts a bound for a Timestamp variable filtered with the WHOLE date option. An exclusive
     * lower bound becomes an inclusive bound of the next day, and an inclusive upper bound becomes
     * an exclusive bound of the next day.
     *
     * A WHOLE filter option represents a typed date from 00:00:00 thru 23:59:59 of that date.
     *
     * @param sasdate
     *            SAS date value provided by element.
     * @param bound
     *            FilterBound pointer to bound object.
     * @param isLowerBound
     *            Boolean indicate if this is lower bound, else its a upper bound processing.
     */
    double adjustDateValue(double sasdate, FilterBound bound, boolean isLowerBound) {
        if (getDateType().equalsIgnoreCase("Whole")) {
            if (getDPFilter().getVariable() != null && getDPFilter().getVariable().getType().equalsIgnoreCase("Date")
                    && getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp")) {
                sasdate = adjustValue(sasdate, bound, isLowerBound);
            }
        }
        return sasdate;
    }

    /**
     * Support routine to manage adjusting the date filter as needed. A lower bound of ">" is
     * changed to ">=" and an upper bound of "<=" is changed to "<", adding 1 to the value.
     *
     * @param sasdate
     *            SAS date value provided by element.
     * @param bound
     *            FilterBound pointer to bound object.
     * @param isLowerBound
     *            Boolean indicate if this is lower bound, else its a upper bound processing.
     */
    protected double adjustValue(double sasdate, FilterBound bound, boolean isLowerBound) {
        if (isLowerBound) {
            if (bound._lowerOperator.equals(">")) { // adjust bound >=
                sasdate += 1;
                bound._lowerOperator = ">=";
            }
        }
        else {
            if (bound._upperOperator.equals("<=")) { // adjust bound <
                sasdate += 1;
                bound._upperOperator = "<";
            }
        }

        return sasdate;
    }

    boolean isTodayWithTS() {
        boolean tf = false;

        if (getDateType().equalsIgnoreCase("Today")) {
            if (getDPFilter().getVariable() != null && getDPFilter().getVariable().getType().equalsIgnoreCase("Date")
                    && getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp")) {
                tf = true;
            }
        }

        return tf;
    }

    /**
     * Converts a Today offset into a SAS date relative to the current date.
     *
     * @param value
     *            Offset in days from today.
     * @param bound
     *            FilterBound pointer to bound object.
     * @param isLowerBound
     *            Boolean indicate if this is lower bound, else its a upper bound processing.
     */
    Double adjustTodayDateValue(Double value, FilterBound bound, boolean isLowerBound) {
        if (isTodayWithTS()) {
            double sasdate = SASDateTimeFormat.javaDateToSASDate(new Date(System.currentTimeMillis()).getTime());
            sasdate = sasdate + value.doubleValue();
            value = new Double(adjustValue(sasdate, bound, isLowerBound));
        }
        return value;
    }

    // Acessor methods

    public DataPatternFilter getDPFilter() {
        return _filter;
    }

    public void setDPFilter(DataPatternFilter filter) {
        _filter = filter;
    }

    public boolean isEmpty() {
        return _isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        _isEmpty = isEmpty;
    }

    public List<Object> getValueList() {
        return _valueList;
    }

    public void setValueList(List valueList) {
        _valueList = valueList;
    }

    public boolean isExcludeFlag() {
        return _isExcludeFlag;
    }

    public void setIsExcludeFlag(boolean isExcludeFlag) {
        _isExcludeFlag = isExcludeFlag;
    }

    public String getDateType() {
        return _dateType;
    }

    public void setDateType(String dateType) {
        _dateType = dateType;
    }

    public boolean isDiscrete() {
        return _isDiscrete;
    }

    public void setIsDiscrete(boolean isDiscrete) {
        _isDiscrete = isDiscrete;
    }

    public int getRule() {
        return _rule;
    }

    public void setRule(int rule) {
        _rule = rule;
    }

    public boolean isMeasureItem() {
        boolean isMeasureItem = _isMeasureItem;

        if (getDPFilter().getLogicalOperator() != null && getDPFilter().getFilterList() != null) {
            Iterator iter = getDPFilter().getFilterList().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DataPatternFilter) {
                    isMeasureItem |= ((DataPatternFilter)obj).getIQFilter().isMeasureItem();
                }
            }
        }

        return isMeasureItem;
    }

    public void setIsMeasureItem(boolean isMeasureItem) {
        _isMeasureItem = isMeasureItem;
    }

    public boolean isMissingSelected() {
        return _isMissingSelected;
    }

    public void setMissingSelected(boolean isMissingSelected) {
        _isMissingSelected = isMissingSelected;
    }

    public boolean isNullChar(final String value) {
        if (value != null && value.length() > 0) {
            if (value.charAt(0) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isMissingValue(final String value) {
        if (value == null || value.length() == 0) {
            return true;
        }
        return false;
    }

    public boolean isPattern() {
        return _pattern;
    }

    public void setPattern(boolean pattern) {
        _pattern = pattern;
    }

    private void setupRule() {

        String rule = getDPFilter().getSelectNodeDataDO().getSelectedRule();

        if (rule.equalsIgnoreCase("Any")) {
            setRule(1);
        }
        else if (rule.equalsIgnoreCase("MoreThanOne")) {
            setRule(2);
        }
        else if (rule.equalsIgnoreCase("One")) {
            setRule(3);
        }
        else if (rule.equalsIgnoreCase("None")) {
            setRule(4);
        }
        else if (rule.equalsIgnoreCase("All")) {
            setRule(5);
        }
    }

    protected FilterItem createSetFilterForMultipleValues(DataPatternVar dpVar,
                                                          InformationMap informationMap,
                                                          DataSelection ds,
                                                          DataItem fItem,
                                                          String operator,
                                                          final List values,
                                                          FilterOptimizer optimizer,
                                                          Set columnList,
                                                          int maxValuesPerSelection)
            throws ApplicationException, MetadataException {
        if (null == optimizer) {
            // optimizer must be non null.
            getLog().warn("optimizer must be non null in createSetFilterForMultipleValues");
            return null;
        }

        if (0 >= maxValuesPerSelection) {
            return null; // create filter item for all values
        }
        boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(getDPFilter().getSid(), 1);

        // create an un unoptimised Set Operation
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(SetOperationType.UNION);
        unOptimizedSelection.setID(ds.getID());
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
        List<DataSelection> childSelections = new ArrayList<DataSelection>((values.size() / maxValuesPerSelection) + 1);

        for (int index = 0; index < values.size(); index = index + maxValuesPerSelection) {
            // get a sublist of the values available.
            int toIndex = ((index + maxValuesPerSelection) > values.size()) ? values.size() : index + maxValuesPerSelection;

            // setup set operation child data selection
            DataSelection selDS = DataSelectionFactory.newDataSelection(informationMap);
            selDS.setID(ds.getID());
            selDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
            selDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            setupIDs(informationMap, selDS, columnList, false, getSubjectId());
            List<FilterItem> filterList = new ArrayList<FilterItem>(1);
            filterList.add(createFilterItemForMultipleValues(dpVar, informationMap, selDS ,fItem, operator, values.subList(index, toIndex), columnList, optimizer));
            selDS.setFilters(filterList);
            childSelections.add(selDS);
        }

        unOptimizedSelection.setDataSelections(childSelections);
        FilterItem inlineDsFilter = optimizer.createFilter(unOptimizedSelection, false);
        return inlineDsFilter;
    }


    /**
     * Support routine to getBoundFilterItem saves having to write the same code over and over again
     * for getBoundFilterItem use, to simplify rule creation. This will allow for the extra filter
     * to be included as a compound filter in the DS.
     *
     * @param informationMap
     *            InfoMap used to create the CompoundFilter.
     * @param ds
     *            DataSelection object to be used in the query process.
     * @param cf
     *            CompoundFilter to be returned to combination of addition fI.
     * @param filterItem
     *            filterItem object to be added to getBoundFilterItem processing.
     * @param relationType
     *            ConditionalRelationType AND or OR.
     */
    protected CompoundFilter createCompoundFilter(InformationMap informationMap, DataSelection ds, CompoundFilter cf,
            FilterItem filterItem, ConditionalRelationType relationType) throws MetadataException {
        CompoundFilter cfSave = cf;

        if (cf == null) {
            cf = newCompoundFilter(informationMap, ds);
            cf.setRelationType(relationType);
            cf.setLeftFilter(filterItem);
        }
        else if (cf.getRightFilter() == null) {
            cf.setRightFilter(filterItem);
        }
        else {
            cf = newCompoundFilter(informationMap, ds);
            cf.setRelationType(relationType);
            cf.setLeftFilter(cfSave);
            cf.setRightFilter(filterItem);
        }

        return cf;
    }

    protected FilterItem getSingleIntervalBoundFilterItem(InformationMap informationMap, DataSelection ds, DataItem fItem, FilterBound bound)
            throws ApplicationException, MetadataException {
        FilterItem filterItem;

        if (bound._isMissingValue) {
            filterItem = createFilterItemForNull(informationMap, ds, fItem, true);
        }
        else {
            filterItem = getBoundFilterItem(bound._lowerOperator, bound._lowerValue, bound._upperOperator, bound._upperValue, informationMap, ds, fItem);
        }

        return filterItem;
    }

    protected abstract List createFilterList(InformationMap informationMap, DataSelection ds, DataItem fItem, FilterOptimizer optimizer, boolean setResultSetId)
            throws ApplicationException, MetadataException;

    /**
     * Support routine to simplify negation of the discrete and interval filter testing, since we
     * will need to test to see if the engine for the subject is SASSPDS or BASE.
     *
     * @param informationMap
     *            InfoMap used to create the CompoundFilter.
     * @param ds
     *            DataSelection object to be used in th query process.
     * @param filterItem
     *            filterItem object to be added to created fI.
     * @param fItem
     *            DataItem object pointer to the current model variable.
     * @param subjectId
     *            String representing var subjectId for current model variable.
     * @param extra
     *            boolean indicating whether an OR filter for the missing value may be added.
     */
    protected FilterItem isNegated(InformationMap informationMap, DataSelection ds, FilterItem filterItem, DataItem fItem, String subjectId, boolean extra)
            throws ApplicationException, MetadataException {
        if (filterItem != null && isExcludeFlag()) {
            if (filterItem.getExpression() instanceof ConditionalExpression) {
                if (filterItem instanceof CompoundFilter) {
                    ((CompoundFilter)filterItem).setIsNegated(true);
                }
                else {
                    ((ConditionalExpression)filterItem.getExpression()).setIsNegated(!((ConditionalExpression)filterItem.getExpression()).isNegated());
                }

                // We have a Exclude or Negated condition to deal with. So if we have
                // selected the missing value, then we don't need to do anything, else we
                // need to add in the or missing value filter item.
                if (!isMissingSelected()) {
                    // Unless the subject engine is SASSPDS or BASE, OR in an is-missing
                    // filter so that missing values are also matched.
                    String engine = DataPatternManager.getInstance().getEngineForSubject(getDPFilter().getSid(), subjectId);

                    if (!engine.equalsIgnoreCase("SASSPDS") && !engine.equalsIgnoreCase("BASE") && extra) {
                        CompoundFilter cf = newCompoundFilter(informationMap, ds);
                        // Must have a fItem object here. Warning we may have done the best we can
                        // to find it.
                        if (fItem == null) {
                            fItem = getFItem(informationMap);
                        }
                        FilterItem missingFilterItem = createFilterItemForNull(informationMap, ds, fItem, false);

                        cf.setRelationType(ConditionalRelationType.OR);
                        cf.setLeftFilter(filterItem);
                        cf.setRightFilter(missingFilterItem);
                        addBusinessItem(informationMap, ds, cf);
                        filterItem = cf;
                    }
                }

            }
        }
        return filterItem;
    }

    /**
     * This method is used to check/adjust special filter items. The default implementation is to do
     * nothing.
     *
     * @return {@link FilterItem}
     * @throws MetadataException
     */
    protected FilterItem checkSpecialFilterItem(InformationMap informationMap, DataSelection ds, FilterItem filterItem) throws MetadataException {
        return filterItem;
    }

    /**
     * Support routine for getBoundFilterItem use, to simplify rule creation. This will allow for
     * the extra filter to be included.
     *
     * @param lowerOperator
     *            String representing the lowerOperator as: (>,>=)
     * @param lowerValue
     *            String value representing the lowerValue for lowerOperator.
     * @param upperOperator
     *            String representing the upperOperator as: (<,<=)
     * @param upperValue
     *            String value representing the upperValue for upperOperator.
     * @param ds
     *            DataSelection object to be used in th query process.
     * @param fItem
     *            DataItem object pointer to the current model variable.
     */
    private FilterItem getBoundFilterItem(final String lowerOperator, final String lowerValue, final String upperOperator, final String upperValue,
                                          InformationMap informationMap, DataSelection ds, DataItem fItem) throws MetadataException {
        if (lowerOperator != null && upperOperator != null) {
            if (lowerValue != null && upperValue != null) {
                if (lowerOperator.equals(">=") && upperOperator.equals("<=")) {
                    if (lowerValue.equalsIgnoreCase(upperValue)) {
                        return createFilterItem(informationMap, ds, fItem, "=", lowerValue);
                    }
                }
            }
        }
        FilterItem filterItem = null;
        FilterItem lowerFilterItem = null;
        FilterItem upperFilterItem = null;

        if (lowerValue != null) {
            lowerFilterItem = createFilterItem(informationMap, ds, fItem, lowerOperator, lowerValue);
            filterItem = lowerFilterItem;
        }

        if (upperValue != null) {
            upperFilterItem = createFilterItem(informationMap, ds, fItem, upperOperator, upperValue);
            filterItem = upperFilterItem;
        }

        if (lowerFilterItem != null && upperFilterItem != null) {
            // Both a lower and upper bound filter were created correctly
            CompoundFilter cf = newCompoundFilter(informationMap, ds);
            cf.setRelationType(ConditionalRelationType.AND);
            cf.setLeftFilter(lowerFilterItem);
            cf.setRightFilter(upperFilterItem);
            addBusinessItem(informationMap, ds, cf);
            filterItem = cf;
        }
        // return the combined or single bound filter item, if any.
        return filterItem;
    }

    private FilterItem createFilterItemForNull(InformationMap informationMap, DataSelection ds, DataItem fItem, boolean setMissingSelectedFlag)
            throws MetadataException {
        if (fItem == null) {
            fItem = getDataItem(informationMap);
            if (fItem == null && getDPFilter() != null && getDPFilter().getVariable().isFilterItem()) {
                fItem = getDataItem(informationMap, getDPFilter().getVariable().getVarUsedWithFilter());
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

    protected DataItem getFItem(InformationMap informationMap) throws MetadataException {
        DataItem fItem = getDataItem(informationMap);
        if (fItem == null && getDPFilter() != null && getDPFilter().getVariable().isFilterItem()) {
            fItem = getDataItem(informationMap, getDPFilter().getVariable().getVarUsedWithFilter());
        }
        return fItem;
    }

    protected FilterItem newFilterItem(InformationMap informationMap, DataSelection ds) throws MetadataException {
        FilterItem filterItem = (ds instanceof SetOperationDataSelection) ? informationMap.newFilterItem() : ds.newFilterItem();
        return filterItem;
    }

    private CompoundFilter newCompoundFilter(InformationMap informationMap, DataSelection ds) throws MetadataException {
        CompoundFilter cf = (ds instanceof SetOperationDataSelection) ? informationMap.newCompoundFilter() : ds.newCompoundFilter();
        return cf;
    }

    protected void addBusinessItem(InformationMap informationMap, DataSelection ds, FilterItem filterItem) throws MetadataException {
        if (ds instanceof SetOperationDataSelection) {
            informationMap.addBusinessItem(filterItem);
        }
        else {
            ds.addBusinessItem(filterItem);
        }
    }

    protected ExpressionInterface getFItemExpression(DataPatternVar dpVar, InformationMap informationMap, DataSelection ds, DataItem fItem) throws MetadataException {

        ExpressionInterface expr = null;
        boolean isTS = false;

        if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
            isTS = true;
        }

        // We have a Date data item with a type other than WHOLE to parse
        if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) {
            if (!getDateType().equalsIgnoreCase("Whole")) {
                // build an expression for the Extract type
                String expItem = "";
                if (isTS) {
                    // Date & TimeStamp Data Item; the Today type only takes the DATEPART
                    if (getDateType().equalsIgnoreCase("Today")) {
                        expItem = "datepart(<<" + fItem.getID() + ">>)";
                    }
                    else {
                        expItem = getDateType() + "(datepart(<<" + fItem.getID() + ">>))";
                    }
                }
                else {
                    // Date but not TimeStamp Data Item
                    if (getDateType().equalsIgnoreCase("Today")) {
                        expItem = "(<<" + fItem.getID() + ">>)";
                    }
                    else {
                        expItem = getDateType() + "(<<" + fItem.getID() + ">>)";
                    }
                }

                expr = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
            }
            else {
                if (isTS) {
                    // Date Whole with a TimeStamp takes the DATEPART of field.
                    String expItem = "datepart(<<" + fItem.getID() + ">>)";
                    expr = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                }
                else {
                    // Date type Whole but not Data & Time Type
                    expr = fItem;
                }
            }
        }
        else if (isTS) {
            // We have a var TimeStamp with DATEPART to parse.
            String expItem = "datepart(<<" + fItem.getID() + ">>)";
            expr = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
        }
        else {
            expr = fItem;
        }

        return expr;
    }

    private FilterItem createExtraFilterItemForNullCharAndMissing(InformationMap informationMap, DataSelection ds, DataItem fItem, String operator,
                                                                  FilterItem filterItem, boolean isNullChar) throws MetadataException {
        // Construct the extra FI to handle NullChar or Missing Value
        FilterItem filterItem2 = isNullChar ? createFilterItem(informationMap, ds, fItem, "=", "\u0000") : createFilterItemForNull(informationMap, ds, fItem,
                false);

        // Since construct is for missing to exclude missing rows add in the NOT to get a (!= \0
        // \.)
        if (operator.equals("NOT IN") && filterItem2 != null) {
            if (filterItem2.getExpression() instanceof ConditionalExpression) {
                ((ConditionalExpression)filterItem2.getExpression()).setIsNegated(!((ConditionalExpression)filterItem2.getExpression()).isNegated());
            }
        }

        // With no other value selected, the extra FI is the whole filter
        if (filterItem == null) {
            return filterItem2;
        }

        // Concat in this necessary CompoundFilter for the NullChar Selected
        CompoundFilter cf = newCompoundFilter(informationMap, ds);
        cf.setRelationType(operator.equals("IN") ? ConditionalRelationType.OR : ConditionalRelationType.AND);
        cf.setLeftFilter(filterItem);
        cf.setRightFilter(filterItem2);
        addBusinessItem(informationMap, ds, cf);

        return cf;
    }

    protected FilterItem createFilterItemForMultipleValues(DataPatternVar dpVar, InformationMap informationMap, DataSelection ds, DataItem fItem, String operator,
                                                           List values, Set columnList, FilterOptimizer optimizer) throws MetadataException, ApplicationException {
        FilterItem filterItem = null;

        if (fItem == null) {
            fItem = getFItem(informationMap);
        }
        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }

        // check if it is an "IN" with more items than allowed for an IN query
        if ("IN".equals(operator)) {
            int maxItemsForInQuery = DataPatternManager.getInstance().getMAInformationMap(getDPFilter().getSid()).getMaxItemsForInQuery();

            if(0 < maxItemsForInQuery  ){
                if(values.size() > maxItemsForInQuery){
                    // create an inline set operation if multiple IN values.
                    filterItem = createSetFilterForMultipleValues(dpVar, informationMap,ds, fItem, operator, values, optimizer, columnList, maxItemsForInQuery);
                }
            }

            if(null != filterItem) return filterItem;
        }

        filterItem = newFilterItem(informationMap, ds);

        boolean isNumeric = false;
        // Make sure datapattern var is not null. It won't be null by the time it gets to
        // this point.
        if (dpVar != null && (dpVar.getType().equalsIgnoreCase("Date") || dpVar.getType().equalsIgnoreCase("Numeric"))) {

            isNumeric = true;
            if (fItem != null && !isMeasureItem()) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }

        boolean dateTypeToday = false;
        boolean isTS = false;
        if (dpVar.getType().equalsIgnoreCase("Date") && getDateType().equalsIgnoreCase("Today")) {
            dateTypeToday = true;
        }
        if (dpVar.getSubType().equalsIgnoreCase("Timestamp")) {
            isTS = true;
        }
        ExpressionInterface fItemExp = getFItemExpression(dpVar, informationMap, ds, fItem);

        if (operator.equals("BETWEEN") || operator.equals("NOT BETWEEN")) {
            if (values == null || values.size() != 2)
                throw new ApplicationException("Wrong values are provided for a range operator.");
            // Convert TimeStamp data item with Today Date to Whole Date operation type below
            if (isTS && dateTypeToday) {
                List values2 = new ArrayList();
                double sasdate = SASDateTimeFormat.javaDateToSASDate(new Date(System.currentTimeMillis()).getTime());
                values2.add(new Double(sasdate + Double.parseDouble((String)values.get(0))).toString());
                values2.add(new Double(sasdate + Double.parseDouble((String)values.get(1))).toString());
                values = values2;
                dateTypeToday = false;
                // Set to WHOLE for the next section of processing
                setDateType("Whole");
            }

            // Create the between expressions from properly formatted date/time value expressions,
            // adjusting as needed for a Date with a Whole Type.
            if (dpVar.getType().equalsIgnoreCase("Date") && getDateType().equalsIgnoreCase("Whole")) {
                ExpressionInterface lower;
                ExpressionInterface upper;
                if (isTS) {
                    // Must reset fItemExp to just the fItem itself, since we need that value at
                    // seconds level
                    // for plugin to properly compare it for Whole Date data type with TimeStamp
                    fItemExp = fItem;
                    lower = createTimestampValueExp(ds, (String)values.get(0));
                    upper = createUpperTimestampValueExp(ds, (String)values.get(1));
                }
                else {
                    lower = createDateValueExp(ds, (String)values.get(0));
                    upper = createDateValueExp(ds, (String)values.get(1));
                }
                values = new ArrayList();
                values.add(lower);
                values.add(upper);
            }
            filterItem = IQueryUtil.createBetweenFilter(ds, fItemExp, isNumeric ? 2 : 3, values, operator.equals("NOT BETWEEN"),
                                                        dateTypeToday);
        }
        else if (operator.equals("IN") || operator.equals("NOT IN")) {
            boolean isNullChar = false;
            boolean isMissing = false;
            List valueList = new ArrayList();

            // Loop to determine if there is any special data item types in the values list
            for (int i = 0; i < values.size(); i++) {
                String value = (String)values.get(i);
                if (isNullChar(value)) {
                    isNullChar = true;
                }
                else if (isMissingValue(value)) {
                    isMissing = true;
                }
                else {
                    valueList.add(value);
                }
            }
            // Reset the values list to the filtered valueList to account of special data item types
            if (isNullChar || isMissing) {
                values = valueList;
            }

            if (values.size() > 1) {
                filterItem = IQueryUtil.createInFilter(ds, fItemExp, isNumeric ? 2 : 3, values, operator.equals("NOT IN"),
                                                       dateTypeToday);
            }

            else if (values.size() == 1) {
                // A single value is turned into an equal or not equal comparison
                filterItem = createFilterItem(informationMap, ds, fItem, operator.equals("IN") ? "=" : "!=", (String)values.get(0));
            }
            // Only the null char or missing value is selected, so there is nothing to combine with
            else if (isNullChar || isMissing) {
                filterItem = null;
            }

            // Construct the extra FI to handle a NullChar selection
            if (isNullChar) {
                filterItem = createExtraFilterItemForNullCharAndMissing(informationMap, ds, fItem, operator, filterItem, true);
            }

            // Construct the extra FI to handle a missing selection
            if (isMissing) {
                filterItem = createExtraFilterItemForNullCharAndMissing(informationMap, ds, fItem, operator, filterItem, false);
            }
        }
        else if (operator.equals("LIKE") || operator.equals("NOT LIKE")) {
            for (int i = 0; i < values.size(); i++) {
                values.set(i, replaceAll((String)values.get(i)));
            }
            filterItem = IQueryUtil.createMultipleLikeFilter(ds, fItemExp, isNumeric ? 2 : 3, values, operator.equals("NOT LIKE"),
                                                             dateTypeToday);
        }
        else {
            throw new ApplicationException("Unknown operator: " + operator);
        }

        return filterItem;
    }

    protected FilterItem createFilterItemLike(DataPatternVar dpVar, InformationMap informationMap, DataSelection ds, DataItem fItem, String operator, String value)
            throws MetadataException {
        if (fItem == null) {
            fItem = getFItem(informationMap);
        }

        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }

        FilterItem filterItem = newFilterItem(informationMap, ds);

        boolean isNumeric = false;
        // Make sure datapattern var is not null. It won't be null by the time it gets to
        // this point.
        if (dpVar != null && (dpVar.getType().equalsIgnoreCase("Date") || dpVar.getType().equalsIgnoreCase("Numeric"))) {

            isNumeric = true;
            if (fItem != null && !isMeasureItem()) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }

        boolean dateTypeToday = false;
        if (dpVar.getType().equalsIgnoreCase("Date") && getDateType().equalsIgnoreCase("Today")) {
            dateTypeToday = true;
        }

        // replace ? and * for a like filter in the value before using it
        value = replaceAll(value);

        ExpressionInterface fItemExp = getFItemExpression(dpVar, informationMap, ds, fItem);
        filterItem = IQueryUtil.createLikeFilter(ds, fItemExp, isNumeric ? 2 : 3, value, operator.equals("NOT LIKE"),
                                                 dateTypeToday);
        return filterItem;
    }

    /**
     * Support routine that replaces input characters with the system ones
     *
     * @param value
     *            String value representing the input string to correct.
     */
    static String replaceAll(String value) {
        value = value.replaceAll("\\?", GlobalMatch);
        value = value.replaceAll("\\*", PositionalMatch);
        return value;
    }

    /**
     * Support routine that keeps text format from DateFormat and converts it to ConstantExpression
     * with proper DateValueExpression OR TimestampValueExpression Standard
     *
     * @param ds
     *            DataSelection which need exp.
     * @param valueExp
     *            ExpressionInterface which might need exp.
     * @return exp ConstantExpression from DateTime with standard SAS notation, or null if the
     *         conversion failed.
     */
    private ExpressionInterface createConstantExpFromDateTime(DataSelection ds, ExpressionInterface valueExp) {
        ExpressionInterface exp = null;
        try {
            String queryText = null;

            if (valueExp instanceof DateValueExpression) {
                String pattern = "''ddMMMyyyy'''d'";
                // SAS format of date:
                // select EXPRESSION from table where VAR_NAME='01JAN2010'd;
                SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
                formatter.applyPattern(pattern);
                queryText = formatter.format(((DateValueExpression)valueExp).getValue());
            }
            else if (valueExp instanceof TimestampValueExpression) {
                String pattern = "''ddMMMyyyy':'HH':'mm':'ss.SSS'''dt'";
                // SAS format of date with time, rendered in GMT as the values below are built:
                // select EXPRESSION from table where DATETIME_VAR_NAME='01JAN2010:00:00:00.000'dt;
                SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
                formatter.applyPattern(pattern);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                queryText = formatter.format(((TimestampValueExpression)valueExp).getValue());
            }
            getLog().info("\nMAIQFilter.createConstantExpFromDateTime: queryText: " + queryText);

            ConstantExpression cExp = new ConstantExpression();
            cExp.setExpressionType(valueExp instanceof DateValueExpression ? 4 : 6);
            cExp.setValue(queryText);
            exp = cExp;
        }
        catch (Exception e) {
            // Not critical: the caller falls back to the original value expression.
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
     * Support routine that checks DateValueExpression for compatibility with SAS formatting.
     *
     * @param ds
     *            DataSelection which need exp.
     * @param value
     *            String representing the date value.
     */
    private ExpressionInterface createDateValueExp(DataSelection ds, String value) {
        Double dValue = new Double(value);
        long javaDate = SASDateTimeFormat.SASDateToJavaDate(dValue);

        // Prefer a SAS date literal constant, else fall back to the value expression
        DateValueExpression dateValueExp = new DateValueExpression(new Date(javaDate));
        ExpressionInterface exp = createConstantExpFromDateTime(ds, (ExpressionInterface)dateValueExp);
        if (exp == null) {
            exp = dateValueExp;
        }
        return exp;
    }

    /**
     * Support routine that checks TimestampValueExpression for compatibility with SAS formatting.
     *
     * @param ds
     *            DataSelection which need exp.
     * @param value
     *            String representing the date value.
     */
    private ExpressionInterface createTimestampValueExp(DataSelection ds, String value) {
        Double dValue = new Double(value);
        long javaDate = SASDateTimeFormat.SASDateToJavaDate(dValue);
        Date jDate = new Date(javaDate);

        // Prefer a SAS datetime literal constant, else fall back to the value expression
        TimestampValueExpression timestampValueExp = new TimestampValueExpression(jDate);
        ExpressionInterface exp = createConstantExpFromDateTime(ds, (ExpressionInterface)timestampValueExp);
        if (exp == null) {
            exp = timestampValueExp;
        }
        return exp;
    }

    /**
     * Support routine that checks TimestampValueExpression for compatibility with SAS formatting.
     * This version is special as the upper bound for a between must be taken to midnight.
     *
     * @param ds
     *            DataSelection which need exp.
     * @param value
     *            String representing the date value.
     */
    private ExpressionInterface createUpperTimestampValueExp(DataSelection ds, String value) {
        Double dValue = new Double(value);
        long javaDate = SASDateTimeFormat.SASDateToJavaDate(dValue + 1.0);

        // Take the next day at 00:00:00 and subtract one millisecond, so the upper bound
        // covers the whole given day for BETWEEN processing.
        Calendar dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        dateCalendar.setTimeInMillis(javaDate);
        // Truncate the time to midnight
        dateCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // Must subtract 1 millisecond from the translated time-stamp
        long javaDateMillisecs = dateCalendar.getTimeInMillis() - 1;
        Date jDate = new Date(javaDateMillisecs);
        TimestampValueExpression timestampValueExp = new TimestampValueExpression(jDate);
        ExpressionInterface exp = createConstantExpFromDateTime(ds, (ExpressionInterface)timestampValueExp);
        if (exp == null) {
            exp = timestampValueExp;
        }
        return exp;
    }

    // For a Whole date compare on a TimeStamp, equality is expressed as
    // (>= value) AND (< value + 1), negated for a not equal.
    private FilterItem createExtraFilterItemForEqualOperator(InformationMap informationMap, DataSelection ds, DataItem fItem, String value, FilterItem filterItem,
                                                             boolean notEQ) throws MetadataException {

        // Construct the extra FI to handle an equal selection for TS with WHOLE type
        FilterItem filterItem2 = createFilterItem(informationMap, ds, fItem, "<", new Double(Double.parseDouble(value) + 1.0).toString());

        // Must Compound the two filter item. The auto upper bound non-equal filter item should be
        // concat in an AND Relation
        CompoundFilter cf = newCompoundFilter(informationMap, ds);
        cf.setRelationType(ConditionalRelationType.AND);
        cf.setLeftFilter(filterItem);
        cf.setRightFilter(filterItem2);
        addBusinessItem(informationMap, ds, cf);

        // Apply NOT as necessary, now that CompoundFilter has been constructed for the != to match
        // the UI operator request.
        if (notEQ) {
            cf.setIsNegated(true);
        }

        return cf;
    }

    // Create a filter item comparing the data item with a single value
    protected FilterItem createFilterItem(InformationMap informationMap, DataSelection ds, DataItem fItem, String operator, String value) throws MetadataException {
        if (isPattern() && (operator.equals("LIKE") || operator.equals("NOT LIKE")) && value != null && value.length() > 0) {
            return createFilterItemLike(getDPFilter().getVariable(), informationMap, ds, fItem, operator, value);
        }

        if (fItem == null) {
            fItem = getFItem(informationMap);
        }

        if (fItem != null && fItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            setIsMeasureItem(true);
        }

        if (value == null || value.length() == 0 || value.equalsIgnoreCase(".")) {
            FilterItem nullFilterItem = createFilterItemForNull(informationMap, ds, fItem, true);
            if (operator.trim().equalsIgnoreCase("IS NOT MISSING")) {
                ((SimpleConditionalExpression_TestForNull)nullFilterItem.getExpression()).setIsNegated(true);
            }
            // The != operator must negate null.
            else if (operator.trim().equalsIgnoreCase("!=")) {
                ((SimpleConditionalExpression_TestForNull)nullFilterItem.getExpression()).setIsNegated(true);
            }
            return nullFilterItem;
        }

        FilterItem filterItem = newFilterItem(informationMap, ds);
        ConstantExpression exp = new ConstantExpression();
        ExpressionInterface rightExp = exp;

        // We need to set the usage at detail instead of the default value of 'category'
        boolean isNumeric = false;
        // Make sure datapattern var is not null. It won't be null by the time it gets to
        // this point.
        if (getDPFilter() != null && getDPFilter().getVariable() != null
                && (getDPFilter().getVariable().getType().equalsIgnoreCase("Date") || getDPFilter().getVariable().getType().equalsIgnoreCase("Numeric"))) {

            isNumeric = true;
            if (fItem != null && !isMeasureItem()) {
                fItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }
        }

        // Right hand exp filter item expression values
        if (isNullChar(value)) {
            // A null character is matched by comparing findc(..., '00'x) with 1
            exp.setExpressionType(2);
            exp.setValue("1");
        }
        else {
            exp.setExpressionType(isNumeric ? 2 : 3);
            exp.setValue(value);
        }
        SimpleConditionalExpression_Comparison filterExp = new SimpleConditionalExpression_Comparison();
        boolean isWholeTSEqual = false;
        boolean isNotEqual = false;
        String expItem = null;

        // A Timestamp is either compared through its DATEPART, or at its full value
        // with a >= / < combination for equality.
        boolean isTS = false;
        if (getDPFilter().getVariable().getSubType().equalsIgnoreCase("Timestamp")) {
            isTS = true;
        }

        if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) {
            // We have a Date data item with a type other than WHOLE to parse
            if (!getDateType().equalsIgnoreCase("Whole")) {
                if (getDateType().equalsIgnoreCase("Today")) {
                    rightExp = IQueryUtil.createRelativeDateExpressionForToday(value);
                    if (isTS) {
                        // Date type Today and a Data & Time Type
                        expItem = "datepart(<<" + fItem.getID() + ">>)";
                    }
                    else {
                        // Date type Today and not a Data & Time Type
                        filterExp.setLeftExpression(fItem);
                    }
                }
                else {
                    if (isTS) {
                        // Date type non-Whole and a Data & Time Type
                        expItem = getDateType() + "(datepart(<<" + fItem.getID() + ">>))";
                    }
                    else {
                        // Date type non-Whole and not a Data & Time Type
                        expItem = getDateType() + "(<<" + fItem.getID() + ">>)";
                    }
                }

                if (expItem != null) {
                    ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2,
                                                                                                   ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                    filterExp.setLeftExpression(dateExp);
                }

            }
            else {
                if (isTS) {
                    // Date Whole with a TimeStamp
                    filterExp.setLeftExpression(fItem);

                    rightExp = createTimestampValueExp(ds, value);

                    // Equality on a TimeStamp becomes >= with an extra upper bound filter
                    if (operator.trim().equalsIgnoreCase("=") || operator.trim().equalsIgnoreCase("!=") || operator.trim().equalsIgnoreCase("<>")) {
                        isWholeTSEqual = true;
                        if (operator.trim().equalsIgnoreCase("!=") || operator.trim().equalsIgnoreCase("<>")) {
                            isNotEqual = true;
                        }
                        operator = ">=";
                    }
                }
                else if (isNullChar(value)) {
                    // Submits null filter compare / non-compare as right hand exp filter item
                    // outcome
                    expItem = "findc(<<" + fItem.getID() + ">>,'00'x)";
                    ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2,
                                                                                                   ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
                    filterExp.setLeftExpression(dateExp);
                }
                else {
                    // Date type Whole and not a Data & Time Type
                    if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) {
                        rightExp = createDateValueExp(ds, value);
                    }
                    filterExp.setLeftExpression(fItem);
                }
            }
        }
        else if (isTS) {
            // TimeStamp data item that is not of type Date
            filterExp.setLeftExpression(fItem);

            rightExp = createTimestampValueExp(ds, value);

            // Equality on a TimeStamp becomes >= with an extra upper bound filter
            if (operator.trim().equalsIgnoreCase("=") || operator.trim().equalsIgnoreCase("!=") || operator.trim().equalsIgnoreCase("<>")) {
                isWholeTSEqual = true;
                if (operator.trim().equalsIgnoreCase("!=") || operator.trim().equalsIgnoreCase("<>")) {
                    isNotEqual = true;
                }
                operator = ">=";
            }
        }
        else if (isNullChar(value)) {
            // Submits null filter compare / non-compare as right hand exp filter item outcome
            expItem = "findc(<<" + fItem.getID() + ">>,'00'x)";
            ExpressionInterface dateExp = StringExpressionUtil.getInstance().newExpression(informationMap, expItem, 2,
                                                                                           ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
            filterExp.setLeftExpression(dateExp);
        }
        else {
            if (getDPFilter().getVariable().getType().equalsIgnoreCase("Date")) {
                rightExp = createDateValueExp(ds, value);
            }
            // Reset left side for all
            filterExp.setLeftExpression(fItem);
        }
        // Set the operator for the filter item after any processing of Existing or Non-Existing
        // filter items
        if (operator.trim().equalsIgnoreCase("=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        }
        else if (operator.trim().equalsIgnoreCase("!=") || operator.trim().equalsIgnoreCase("<>")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
        }
        else if (operator.trim().equalsIgnoreCase(">")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GT);
        }
        else if (operator.trim().equalsIgnoreCase(">=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_GE);
        }
        else if (operator.trim().equalsIgnoreCase("<")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LT);
        }
        else if (operator.trim().equalsIgnoreCase("<=")) {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_LE);
        }
        else {
            filterExp.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
        }
        // Add the right expression value
        filterExp.setRightExpression(rightExp);
        filterItem.setExpression(filterExp);
        addBusinessItem(informationMap, ds, filterItem);

        // A TimeStamp equality also needs the upper bound compare with the next day
        if (isWholeTSEqual) {
            filterItem = createExtraFilterItemForEqualOperator(informationMap, ds, fItem, value, filterItem, isNotEqual);
        }

        return filterItem;
    }

    /**
     * Support routine that handles logic for checking and retrieving the correct DataItem from the
     * infoMap. Will use current model variable name as a best effort across all columns over all
     * tables in the informationMap.
     *
     * @return DataItem null if no DataItem could be found for the model variable by name.
     * @param infoMap
     *            InformationMap object pointer.
     */
    private DataItem getDataItem(InformationMap infoMap) throws MetadataException {
        DataItem fItem = null;
        String filterName = "";

        if (getDPFilter().getVariable() != null) {
            filterName = getDPFilter().getVariable().getId();
        }

        try {
            fItem = IQueryUtil.getDataItemByName(infoMap, filterName, true);
        }
        catch (ApplicationException e) {
            throw new MetadataException(e.getMessage());
        }

        return fItem;
    }

    /**
     * Support routine that handles logic for checking and retrieving the correct DataItem from the
     * infoMap. Will use current model variable name
     *
     * @return DataItem null if no DataItem could be found for the model variable by id or by name.
     * @param infoMap
     *            InformationMap object pointer.
     * @param filterName
     *            This can be an id or a field name.
     */
    protected DataItem getDataItem(InformationMap infoMap, String filterName) {
        // Support for two types of filterName present as we don't know if we were give an id
        // (correct), or a field name (needed for filterItem processing)
        DataItem fItem = IQueryUtil.getDataItemByIdOrName(infoMap, filterName);

        return fItem;
    }

    /**
     * Support routine that handles logic for checking and retrieving the correct FilterItem from
     * the infoMap by its label.
     *
     * @return FilterItem null if no FilterItem could be found with the given label.
     * @param infoMap
     *            InfoMap pointer
     * @param filterName
     *            Label of the filter item.
     */
    protected FilterItem getFilterItem(InformationMap infoMap, String filterName) {
        FilterItem filterItem = null;
        List fiList = infoMap.getObjects(true, FilterItem.class);
        Iterator iter = fiList.iterator();
        while (iter.hasNext()) {
            FilterItem item = (FilterItem)iter.next();
            if (item.getLabel().equals(filterName)) {
                filterItem = item;
                break;
            }
        }

        return filterItem;
    }

    public String getSubjectId() {
        if (_subjectId == null) {
            if (getDPFilter().getLogicalOperator() != null) {
                List dpfList = getDPFilter().getFilterList();
                DataPatternFilter dpf = null;
                MATableSet ts = null;
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DataPatternFilter) {
                        dpf = (DataPatternFilter)obj;
                        if (dpf.getSubjectId() != null) {
                            _subjectId = dpf.getSubjectId();
                            break;
                        }
                    }
                    else if (obj instanceof MATableSet) {
                        ts = (MATableSet)obj;
                        if (ts.getSubjectId() != null) {
                            _subjectId = ts.getSubjectId();
                            break;
                        }
                    }
                }
            }
        }
        return _subjectId;
    }

    public void setSubjectId(String subjectId) {
        _subjectId = subjectId;
    }

    protected DataSelection createSetOperationFilterDataSelection(InformationMap informationMap, DataSelection ds, DataItem fItem, Set columnList,
                                                                  SessionContextInterface session, boolean setResultSetId, String subjectId,
                                                                  FilterOptimizer optimizer, boolean preserveRows, boolean distinct)
            throws ApplicationException, MetadataException {
        // The logical operator was set by the user.

        SetOperationType setOperationType = null;
        if (getDPFilter().getLogicalOperator().toString().equalsIgnoreCase(LogicalOperatorType.AND.toString())) {
            return createDataSelection(informationMap, ds, fItem, columnList, session, setResultSetId, subjectId, optimizer, preserveRows, distinct);
        }
        else if (getDPFilter().getLogicalOperator().toString().equalsIgnoreCase(LogicalOperatorType.OR.toString())) {
            return createDataSelection(informationMap, ds, fItem, columnList, session, setResultSetId, subjectId, optimizer, preserveRows, distinct);
        }
        else if (getDPFilter().getLogicalOperator().toString().equalsIgnoreCase(LogicalOperatorType.INTERSECT.toString())) {
            setOperationType = SetOperationType.INTERSECT;
        }
        else if (getDPFilter().getLogicalOperator().toString().equalsIgnoreCase(LogicalOperatorType.UNION.toString())) {
            setOperationType = SetOperationType.UNION;
        }
        else {
            StringBuffer errMess = new StringBuffer(160);

            errMess.append("An invalid LogicalOperator in DPF is specified: ");
            errMess.append(getDPFilter().getLogicalOperator().toString());
            throw new ApplicationException(errMess.toString());
        }


        // Put in an Optimized SetOperationDataSelection solution
        boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(getDPFilter().getSid(), 1);

        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(setOperationType);
        unOptimizedSelection.setID(ds.getID());
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);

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
                dpf = (DataPatternFilter)obj;
                filterItemDS = dpf.getIQFilter().createFilterDataSelection(informationMap, ds, fItem, columnList, session, setResultSetId, subjectId, optimizer, preserveRows, distinct);
                force = (dpf.getIQFilter().getRule() == 5);

            }
            else if (obj instanceof MATableSet) {
                MATableSet ts = (MATableSet)obj;
                filterItemDS = ts.createFilterDataSelectionFromSetOperation(informationMap, ds, fItem, columnList, optimizer, preserveRows);
                if(numDpfList == 1) return filterItemDS;
            }
            // A child may itself hold a set operation; rebuild it from a relational query
            // data source before adding it.
            if (filterItemDS != null) {
                filterItemDS = IQueryUtil.createDSFromDataSourceRelationalQuery(filterItemDS, force, distinct);
                childSelections.add(filterItemDS);
            }
        }

       unOptimizedSelection.setDataSelections(childSelections);
       DataSelection optimizedSelection = unOptimizedSelection;

       if(getDPFilter().isUnspecified()){
           optimizedSelection = DataSelectionUtilities.optimizeSetOperation(unOptimizedSelection);
       }

       if(null != optimizer){
           optimizedSelection = optimizer.optimizeFilters(optimizedSelection);
       }
       return optimizedSelection;
    }

    protected DataSelection createFilterDataSelection(InformationMap informationMap, DataSelection dsOrg, DataItem fItem, Set columnList,
                                                      SessionContextInterface session, boolean setResultSetId, String subjectId, FilterOptimizer optimizer,
                                                      boolean preserveRows, boolean distinct) throws ApplicationException, MetadataException {
        synchronized (informationMap) {
            if (getDPFilter().getLogicalOperator() != null) {
                // The logical operator was set by the User
                return createSetOperationFilterDataSelection(informationMap, dsOrg, fItem, columnList, session, setResultSetId, subjectId, optimizer,
                                                             preserveRows, distinct);
            }

            return createDataSelection(informationMap, dsOrg, fItem, columnList, session, setResultSetId, subjectId, optimizer, preserveRows, distinct);
        }
    }

    protected abstract DataSelection createDataSelection(InformationMap informationMap, DataSelection ds, DataItem fItem, Set columnList,
                                                         SessionContextInterface session, boolean setResultSetId, String subjectId, FilterOptimizer optimizer,
                                                         boolean preserveRows, boolean distinct) throws ApplicationException, MetadataException;

    protected boolean checkGroupByIDs(InformationMap informationMap, DataSelection ds, Set<String> columnList, String subjectId) 
    		                             throws ApplicationException, MetadataException {

        // Create the default group by value based on any column contain an Aggregated
        // DataItemActionType.
        boolean groupBy = isMeasureItem();
        List diList = informationMap.getObjects(false, DataItem.class);

        Iterator it = columnList.iterator();
        while (it.hasNext() && !groupBy) {
            String id = (String)it.next();
            Iterator iter = diList.iterator();
            while (iter.hasNext()) {
                DataItem dataItem = (DataItem)iter.next();
                String dataItemID = dataItem.getID();
                if (id.equalsIgnoreCase(dataItemID)) {
                    if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                        groupBy = true;
                        break;
                    }
                }
            }

        }

        // We will add columnList with any subject vars if the group by is TRUE.
        if (groupBy) {
        	List<DataPatternVar> subjectVarsList =  new ArrayList<DataPatternVar>(DataPatternManager.getInstance().getOutputVariableList(getDPFilter().getSid(), subjectId));
        	Iterator iter = subjectVarsList.iterator();
        	while(iter.hasNext()){
            	DataPatternVar dpVar = (DataPatternVar) iter.next();
            	if(!columnList.contains(dpVar.getId()))
            		   columnList.add(dpVar.getId());
        	}
        }

        return groupBy;
    }

    /**
     * Support routine that creates business items in the DataSelection for the id&#39;s in the
     * columnList. Subject output variables are added with category usage when a subjectId is given.
     *
     * @param informationMap
     *            InformationMap pointer
     * @param ds
     *            DataSelection object to be used in the IQuery process.
     * @param columnList
     *            Set object used in the IQuery process.
     * @param subjectId
     *            String object to be used for IQuery processing to identify the subjectId.
     * @param setResultSetId
     *            boolean object to setResultSetId
     */
    protected void setupIDs(InformationMap informationMap, DataSelection ds, Set columnList, boolean setResultSetId, String subjectId)
    		throws ApplicationException, MetadataException {

    	boolean groupBy = false;
        Map<String,DataPatternVar> varsMap = new HashMap<String,DataPatternVar>();

        // Create the default group by value based on subjectId
        if(subjectId != null) groupBy = true;
        if(groupBy){
        	List<DataPatternVar> subjectVarsList = new ArrayList<DataPatternVar>(DataPatternManager.getInstance().getOutputVariableList(getDPFilter().getSid(), subjectId));

        	Iterator iter = subjectVarsList.iterator();
        	while(iter.hasNext()){
            	DataPatternVar dpVar = (DataPatternVar) iter.next();
                varsMap.put(dpVar.getId(), dpVar);
        	}
        }
     
        // Create a list of already vetted outname value, to use again during replacement processing
        Map outNameMap = new HashMap();
        List diList = informationMap.getObjects(false, DataItem.class);

        Iterator it = columnList.iterator();
        while (it.hasNext()) {
            String id = (String)it.next();
            DataPatternVar dpVar = IQueryUtil.getReplacementVar(informationMap, _filter.getSid(), getSubjectId(), id);
            String outName = IQueryUtil.getOutputName(_filter.getSid(), id, outNameMap, false, dpVar);

            Iterator iter = diList.iterator();
            while (iter.hasNext()) {
                DataItem dataItem = (DataItem)iter.next();
                String dataItemID = dataItem.getID();
                if (id.equalsIgnoreCase(dataItemID)) {
                    // create new results item for the matching data item
                    DataItem bItem;
                    if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                        bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_AGGREGATE, Role.COLUMN, setResultSetId, outName);
                    }
                    else if (groupBy && varsMap.containsKey(id)) {
                        bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY, Role.COLUMN, setResultSetId, outName);
                    }
                    else {
                        bItem = IQueryUtil.createBusinessItem(ds, dataItem, Role.COLUMN, setResultSetId, outName);
                    }
                    getLog().debug("Business item added: " + bItem.getDescription());
                    break;
                }
            }
        }
    }

    protected DataItemReference newDir(BusinessModel bm, DataItem baseItem, boolean setResultSetId, String outName, String newDirLabel) 
    	                                                                                throws MetadataException  {
        DataItemReference newDir = bm.newDataItemReference(baseItem);

        if (setResultSetId) {
            if (outName != null && outName.trim().length() > 0) {
                newDir.setResultSetID(outName.toUpperCase());
            }
            else {
                String resultSetID = IQueryUtil.getColumnName(baseItem);
                if (resultSetID != null) {
                    newDir.setResultSetID(resultSetID);
                }
                else {
                    newDir.setResultSetID(baseItem.getIntraModelID().toUpperCase());
                }
            }
        }
        newDir.setLabel(newDirLabel);
        bm.addBusinessItem(newDir);

        return newDir;
    }

    protected DataSelection createAllQuery(DataSelection selection1, 
    		                                       DataSelection selection2, 
    		                                       InformationMap infoMap) throws ApplicationException, MetadataException  {
    	

    	BusinessModel newBusinessModel = infoMap;

        // --------------------------
        // create idFromSelection1 data source from first selection
        // --------------------------
    	DataSourceRelationalQuery dataSourceFromSelection1 = newBusinessModel.newDataSourceRelationalQuery(selection1);
        newBusinessModel.addDataSource(dataSourceFromSelection1);

        DataSelection allSelection = DataSelectionFactory.newDataSelection(newBusinessModel);
        allSelection.setLabel("all selection");
        allSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

        // create result columns from the ids computed from the selection1
        final List columns = dataSourceFromSelection1.getColumns();
        for (int index = 0; index < columns.size() - 1; index++) {
            final RootDataItem idFromSelection1 = (RootDataItem) newBusinessModel.newDataItem();
            idFromSelection1.setExpression((Column)columns.get(index));
            newBusinessModel.addBusinessItem(idFromSelection1);
            final DataItemReference dir = newDir(allSelection.getBusinessModel(), idFromSelection1, false, null, "idFromSelection1__"+index+" DIR");
            final Column column = (Column) columns.get(index);
            if(column != null && column.getSasName() != null) dir.setResultSetID(column.getSasName().toUpperCase());
            allSelection.addResultItem(dir, Role.COLUMN);
        }

        // --------------------------
        // create idFromSelection2 data source
        // add from selection2 (it is already calculated) as HIDDEN items
        // --------------------------
        // add selection2, creating a data source
        final DataSourceRelationalQuery dataSourceFromSelection2 = newBusinessModel.newDataSourceRelationalQuery(selection2);
        newBusinessModel.addDataSource(dataSourceFromSelection2);

        // reference columns from selection2
        final List columns2 = dataSourceFromSelection2.getColumns();
        for (int index = 0; index < columns2.size() - 1; index++) {
            final RootDataItem idFromSelection2 = (RootDataItem) newBusinessModel.newDataItem();
            idFromSelection2.setExpression((Column) columns2.get(index));
            newBusinessModel.addBusinessItem(idFromSelection2);
            final DataItemReference dir = newDir(allSelection.getBusinessModel(), idFromSelection2, false, null, "idFromSelection2_"+index+" DIR");
            allSelection.addResultItem(dir, Role.HIDDEN);
        }

        // -----------------------------------------
        // now joins
        // -----------------------------------------
        // 1. create join between selection1 & selection2 on each column
        this.createJoin(newBusinessModel, dataSourceFromSelection1, dataSourceFromSelection2);
        // 2. create join between selection1 and the information model on the columns of the main subject table
        final List subjectItems = IQueryUtil.getSubjectItems(infoMap, getDPFilter().getSid(), getSubjectId());
        IQueryUtil.createJoinToSubject(newBusinessModel, dataSourceFromSelection1, subjectItems);

    	return allSelection;
    }

    private void createJoin(BusinessModel businessModel, DataSourceTable ds1, DataSourceTable ds2)  
    	                                                                          throws MetadataException {
        ConditionalExpression compoundCondition = null;

        Iterator columnIT1 = ds1.getColumns().iterator();
        Iterator columnIT2 = ds2.getColumns().iterator();
        ExpressionInterface ei = null;

        // Loop over  columns in the two data sources
        while(columnIT1.hasNext() && columnIT2.hasNext()){
            final Column column1 = (Column)columnIT1.next();
            final Column column2 = (Column)columnIT2.next();

            final SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();

            // condition is expressed between two columns. Simple expression, no compound
            simpleCondition.setLeftExpression(column1);
            simpleCondition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
            simpleCondition.setRightExpression(column2);

            // No compound condition yet: start with the simple condition or combine it with the previous one
            if(compoundCondition == null && !(ei instanceof CompoundConditionalExpression))
            {
                if(ei != null){
                    final CompoundConditionalExpression newCompoundExpression =
                        new CompoundConditionalExpression();

                    newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                    newCompoundExpression.setLeftExpression(ei);
                    newCompoundExpression.setRightExpression(simpleCondition);
                    ei = newCompoundExpression;
                } else{
                    ei = simpleCondition;
                }
                continue;
            }
            // This state of code should only be found for two or more columns
            // first create the new compound expression
            // need to link the new expression to one of the previous. It should not matter which
            final CompoundConditionalExpression newCompoundExpression =
                    new CompoundConditionalExpression();

            newCompoundExpression.setRelationType(ConditionalRelationType.AND);

            if(ei == null){
                newCompoundExpression.setLeftExpression((ExpressionInterface)compoundCondition);
                newCompoundExpression.setRightExpression(simpleCondition);
            } else{
                newCompoundExpression.setLeftExpression(ei);
                newCompoundExpression.setRightExpression(simpleCondition);
            }

            // The new term has been added to the end, so repeat the process by
            // repeating the loop and gradually adding to the compound expression
            compoundCondition = newCompoundExpression;
            ei = null;
            }

        if(compoundCondition == null){
                compoundCondition = (ConditionalExpression) ei;
        }

        // at this point compoundCondition is a compound expression holding the expression
        // (or first select1_column = select2_column) and (select1_column = select2_column) and ...

        // now join the two data sources
        final Join join = businessModel.newJoin();
        join.setJoinCondition(compoundCondition);
        join.setLeftDataSource(ds1);
        join.setRightDataSource(ds2);
        // add the join to the business model
        businessModel.addBusinessRule(join);
    }

    FilterBound newFilterBound() {
        return new FilterBound();
    }

    class FilterBound implements Serializable {
        public static final long serialVersionUID = 1L;
        String _lowerOperator = "=";
        String _lowerValue = null;
        String _upperOperator = "=";
        String _upperValue = null;
        boolean _isMissingValue = false;
    }

    public Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getDPFilter().getSid(), className);
        }
        return _log;
    }

}
