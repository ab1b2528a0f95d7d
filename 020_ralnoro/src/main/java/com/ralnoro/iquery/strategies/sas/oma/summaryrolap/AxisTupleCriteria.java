/*
 * Separates a list of qualifiers into one measure data item and a list of criteria strings,
 * records the result role of the measure, and reports which category items carry criteria other
 * than totals or subtotals. The constructor locates the measure with findMeasure, requires it to
 * be a DataItem, removes it from a copy of the list and converts the rest to strings. Criteria
 * strings are read by bracket position: a result set ID runs from index 3 to the first "]", and
 * the value lies inside the last "[...]". Both makeRowColumnType and
 * getCategoriesWithNonTotalValueCriteria rely on hasCriteriaExceptForTotalOrSubtotal, which
 * filters through getNonTotalCriteriaValues.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AxisTupleCriteria {

    private DataItem _measure;
    private List<String> _criteriaValues;
    private Role _criteriaAxisRole;
    private ROLAPBuilderInformation _rolapInfo;

    public AxisTupleCriteria(ROLAPBuilderInformation rolapInfo,
            List<? extends Object> qualifiers) throws MetadataException,
            GenerationException {
        _rolapInfo = rolapInfo;
        // For an empty list findMeasure returns -1, so lastElement stays null and the check below
        // throws.
        int measureIndex = findMeasure(qualifiers);
        Object lastElement = null;
        if(measureIndex >= 0) {
            lastElement = qualifiers.get(measureIndex);
        }
        // A null element also fails instanceof, so a missing measure and a non-DataItem last
        // element raise the same GenerationException.
        if (!(lastElement instanceof DataItem)) {
            MessageFormatter mft = IQDataServicesResourceBundle
            .getMessageFormatter(
                    "AxisTupleCriteria.LastElementOfQualifierListNotDataItem.fmt.txt",
                    lastElement);
            throw new GenerationException(mft);
        }
        _measure = (DataItem) lastElement;
        DataSelection dataSelection = rolapInfo.getDataSelection();
        _criteriaAxisRole = dataSelection.getResultItemRole(_measure);
        // The copy leaves the caller's list untouched; because measureIndex is an int, remove
        // drops the element at that index rather than searching for an equal object.
        List<Object> qualifiersWithoutMeasure = new ArrayList<Object>(qualifiers);
        qualifiersWithoutMeasure.remove(measureIndex);
        _criteriaValues = convertStringExpressions(qualifiersWithoutMeasure);
    }

    public Role getAxisRole() {
        return _criteriaAxisRole;
    }

    /**
     * Builds a new list on each call and keeps the original order of the criteria.
     */
    public List<String> getNonTotalCriteriaValues() {
        ArrayList<String> filteredList = new ArrayList<String>(_criteriaValues
                .size());
        for (String criteria : _criteriaValues) {
            if (!isSubtotalOrTotalCriteria(criteria)) {
                filteredList.add(criteria);
            }
        }
        return filteredList;
    }

    /**
     * Builds a bit mask with one bit per category: the bit is 0 only for a
     * category on the criteria axis that has no non-total criteria value.
     */
    public int makeRowColumnType() throws MetadataException {
        DataSelection dataSelection = _rolapInfo.getDataSelection();
        int type = 0;
        List<DataItem> categories = _rolapInfo.getCategoryItems();
        for (DataItem category : categories) {
            Role categoryRole = dataSelection.getResultItemRole(category);
            // With a null axis role, every category takes the else branch and gets a 1 bit.
            if (_criteriaAxisRole != null
                    && _criteriaAxisRole.equals(categoryRole)) {
                if (hasCriteriaExceptForTotalOrSubtotal(category)) {
                    // Each category shifts in one bit, so the first category ends up in the
                    // highest bit. For example, a category off the axis, then one on the axis with
                    // only total criteria, then one on the axis with other criteria gives 1, 10,
                    // 101, which is 5. Beyond 32 categories, the earliest bits are shifted out of
                    // the int.
                    type = (type << 1) + 1;
                } else {
                    type = (type << 1);
                }
            } else {
                type = (type << 1) + 1;
            }
        }
        return type;
    }

    public List<DataItem> getCategoriesWithNonTotalValueCriteria()
    throws GenerationException, MetadataException {
        ArrayList<DataItem> categoriesOnTheSameAxisExceptTotals = new ArrayList<DataItem>();
        DataSelection dataSelection = _rolapInfo.getDataSelection();
        boolean isOutputResultRole = Role.isOutputResultRole(dataSelection,
                _criteriaAxisRole);
        // When the criteria role is not an output result role, categories from both axis 0 and
        // axis 1 are checked; otherwise only the axis matching the role is.
        if (!isOutputResultRole) {
            ArrayList<DataItem> allCat = new ArrayList<DataItem>();
            List<DataItem> one = _rolapInfo.getAxisInformation(0).getCategoryDataItems();
            List<DataItem> two = _rolapInfo.getAxisInformation(1).getCategoryDataItems();
            allCat.addAll(one);
            allCat.addAll(two);
            for (DataItem category : allCat) {
                if (hasCriteriaExceptForTotalOrSubtotal(category)) {
                    categoriesOnTheSameAxisExceptTotals.add(category);
                }
            }
        } else {
            // COLUMN maps to axis 0, and any other output role maps to axis 1.
            int axisIndex = Role.COLUMN.equals(_criteriaAxisRole) ? 0 : 1;
            List<DataItem> categoriesOnTheSameAxis = _rolapInfo.getAxisInformation(axisIndex).getCategoryDataItems();
            for (DataItem category : categoriesOnTheSameAxis) {
                if (hasCriteriaExceptForTotalOrSubtotal(category)) {
                    categoriesOnTheSameAxisExceptTotals.add(category);
                }
            }
        }
        return categoriesOnTheSameAxisExceptTotals;
    }

    public DataItem getMeasure() {
        return _measure;
    }

    public static boolean isSubtotalOrTotalCriteria(String criteria) {
        // The criterion must contain a "]" after its last "["; for a criterion ending in "[&T]"
        // the value is "&T", which counts as a total.
        String value = criteria.substring(criteria.lastIndexOf("[") + 1,
                criteria.lastIndexOf("]"));
        if(!(value.startsWith("&T") || value.startsWith("&S"))) {
            return false;
        }
        return true;
    }

    private boolean hasCriteriaExceptForTotalOrSubtotal(DataItem category)
    throws MetadataException {
        String resultSetId = category.getResultSetID();
        // The filtered list is rebuilt for each category checked.
        for (String criteria : getNonTotalCriteriaValues()) {
            // The ID is taken from index 3 up to the first "]"; if the first "]" is at index 8,
            // characters 3 through 7 form the ID that is compared with the category's result set
            // ID.
            String resultsetIDFromCriteria = criteria.substring(3, criteria
                    .indexOf("]"));
            if (resultSetId.equals(resultsetIDFromCriteria)) {
                return true;
            }
        }
        return false;
    }

    private List<String> convertStringExpressions(
            Collection<? extends Object> criteriaExpressions)
    throws MetadataException, GenerationException {
        ArrayList<String> stringCriteria = new ArrayList<String>();
        // Strings are kept as they are and StringExpressions contribute their text; any other
        // element, including null, aborts with a GenerationException.
        for (Object obj : criteriaExpressions) {
            if (obj instanceof String) {
                stringCriteria.add((String) obj);
            } else if (obj instanceof StringExpression) {
                stringCriteria.add(((StringExpression) obj)
                        .getText());
            }
            else {
                MessageFormatter formatter = IQDataServicesResourceBundle
                .getMessageFormatter("AxisBuildingAndSortingStep."
                        + "initializeMeasureSortInfo.InvalidSortSpecification.txt");
                throw new GenerationException(formatter);
            }
        }
        return stringCriteria;
    }

    /**
     * Finds the index of the (first) measure in the supplied list of
     * qualifiers.  If it can not be found sets it to the last item in
     * the list.
     * @param qualifiers   The qualifiers to search
     */
    static int findMeasure(List<? extends Object> qualifiers) {
        // The default is the last index, which is -1 for an empty list.
        int measureIndex = qualifiers.size() - 1;
        for (int i = 0; i < qualifiers.size(); i++) {
            Object object = qualifiers.get(i);
            if (object instanceof DataItem) {
                DataItem dataItem = (DataItem) object;
                // Only DataItems with aggregate usage count as measures, and the break makes the
                // first one found win.
                if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                    measureIndex = i;
                    break;
                }
            }
        }
        return measureIndex;
    }
}
