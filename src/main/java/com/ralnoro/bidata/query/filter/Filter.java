/*
 * Holds a list of filter operations that together act as one conjunction: getFilterOperation wraps
 * two or more entries in an 'and' operation, and evaluatePostAggregateResult requires every entry
 * to pass. Entries come from parsing string expressions with FilterExpressionParser, from single
 * operations, or from other filters. Static helpers build new filters by negating, OR-combining or
 * dropping entries by domain. The list is the only state, and several paths hand it out or take it
 * in by reference rather than copying it: getFilterOperationList, getInstance and add(Filter).
 */
package com.ralnoro.bidata.query.filter;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.DataItemWithBinInfo;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Filter {

    /**
     * Lower bound used by isWhereClauseValid; for example "a=1" (length 3) passes and "a=" (length
     * 2) does not.
     */
    public static final int MIN_FILTER_LENGTH = 3;

    /**
     * Filter mixes union and intersection so the only way to deal with it is as a list of Filter Operations
     * 
     */
    private List<FilterOperation> _filterOperationList = new ArrayList<FilterOperation>();

    public Filter() {
        super();
        _filterOperationList = new ArrayList<FilterOperation>();
    } // end default constructor

    /**
     * Search the filter for a particular filter domain
     * @param filterDomain
     * @return
     */
    public boolean containsDomain(FilterDomain filterDomain) {

        boolean result = false;

        for (FilterOperation filterOperation : _filterOperationList) {
            // The result is OR-accumulated over the domain each top-level entry reports, so the
            // loop always runs to the end; an empty list gives false.
            result |= EqualsUtil.areEquals(filterDomain, filterOperation.getDomain());
        }

        return result;

    } // end containsDomain()

    /**
     * Generate a deep copy
     * 
     * @return
     */
    public Filter makeCopy() {

        Filter filter = new Filter();

        for (FilterOperation filterOperation : _filterOperationList) {
            // Each entry copies itself through its own makeCopy; a copy that is not a
            // FilterOperation is dropped, and add(FilterOperation) also drops null or undefined
            // copies, so the copy can have fewer entries than the source.
            FilterOperandInterface copyOfFilterOperation = filterOperation.makeCopy();
            if (copyOfFilterOperation instanceof FilterOperation) {
                filter.add((FilterOperation) copyOfFilterOperation);
            }
        }

        return filter;
    } // end makeCopy()

    public Filter(FilterOperation filterOperation) {
        super();
        _filterOperationList = new ArrayList<FilterOperation>();
        // Unlike add(FilterOperation), this path stores the operation without checking for null or
        // isDefined.
        _filterOperationList.add(filterOperation);
    }

    /**
     * @param otherFilter
     */
    public void add(Filter otherFilter) {
        if (otherFilter != null) {
            _filterOperationList.addAll(otherFilter.getFilterOperationList());
        }
    }

    public static Filter getNegatedInstance(Filter incomingFilter) {
        Filter negatedFilter;
        FilterOperation filterOperation;
        // incomingFilter must be non-null. An undefined filter (null or empty list) negates to a
        // single filterMatchesNothing operation; otherwise all entries become operands of one
        // 'not' operation, so [a, b] becomes not(a, b).
        if (!incomingFilter.isFilterDefined()) {
            filterOperation = new FilterOperation(FilterOperators.filterMatchesNothing);
            negatedFilter = new Filter(filterOperation);
        } else {
            List<FilterOperation> filterOperationList = incomingFilter.getFilterOperationList();
            FilterOperation negatedFilterOperation = new FilterOperation(FilterOperators.not, filterOperationList);
            negatedFilter = new Filter(negatedFilterOperation);
        }
        return negatedFilter;
    }

    /**
     * 
     * @param filterOperationList
     */
    public Filter(List<FilterOperation> filterOperationList) {
        super();
        // Element references are copied into a new list, so later changes to the caller's list do
        // not reach this filter; a null list yields an empty filter.
        _filterOperationList = new ArrayList<FilterOperation>();
        if (filterOperationList != null) {
            _filterOperationList.addAll(filterOperationList);
        }
    }

    /**
     * 
     * @param originalFilter
     * @param removeFilterDomainSet
     * @return new filter object
     */
    public static Filter getCopyRemovingFilterDomainSet(Filter originalFilter, Set<FilterDomain> removeFilterDomainSet) {
        Filter filter = new Filter();
        filter._filterOperationList = new ArrayList<FilterOperation>();
        // originalFilter must be non-null. A null removeFilterDomainSet yields an empty filter
        // rather than a full copy. Kept entries are the same objects as in the original, not
        // copies.
        if (originalFilter._filterOperationList != null && removeFilterDomainSet != null) {
            for (FilterOperation filterOperation : originalFilter._filterOperationList) {
                // Null entries are skipped. For example, with domains [DATA_SOURCE, INTERACTION]
                // and a removal set {INTERACTION}, only the DATA_SOURCE entry is kept.
                if (filterOperation != null && !removeFilterDomainSet.contains(filterOperation.getDomain())) {
                    filter._filterOperationList.add(filterOperation);
                }
            }
        }
        return filter;
    } // end getCopyRemovingFilterDomainSet()

    /**
     * 
     * @param filterOperationList
     * @return
     */
    public static Filter getInstance(List<FilterOperation> filterOperationList) {
        Filter filter = new Filter();
        // The caller's list becomes this filter's list itself, so later changes through either
        // reference are seen by both.
        filter._filterOperationList = filterOperationList;

        return filter;
    }

    /**
     * Shallow copy constructor
     * 
     * @param that
     */
    public Filter(Filter that) {
        super();
        _filterOperationList = new ArrayList<FilterOperation>();
        if (that != null) {
            // When that is non-null, its list must be non-null too. How deep each entry is copied
            // depends on the FilterOperation copy constructor.
            for (FilterOperation thatFilterOperation : that._filterOperationList) {
                FilterOperation filterOperation = new FilterOperation(thatFilterOperation);
                _filterOperationList.add(filterOperation);
            }
        }
    } // end copy constructor

    /**
     * 
     * @param expression
     * @param dataErrorHandler
     */
    public Filter(String expression, DataErrorHandlerInterface dataErrorHandler) {
        // The parse result is appended as returned, with no null or isDefined check.
        FilterOperation newOperation = FilterExpressionParser.parse(expression, dataErrorHandler);
        _filterOperationList.add(newOperation);
    }

    /**
     * 
     * @param expressionList
     * @param dataErrorHandler
     */
    public Filter(List<String> expressionList, DataErrorHandlerInterface dataErrorHandler) {

        // A null list gives an empty filter. Expressions are parsed and appended in list order.
        if (expressionList != null) {
            for (String expression : expressionList) {
                FilterOperation newOperation = FilterExpressionParser.parse(expression, dataErrorHandler);
                _filterOperationList.add(newOperation);
            } // end foreach expression in list
        } // end if list not null
    }

    /**
     * Add an expression to the filter
     * 
     * @param filterStringExpression
     * @param dataErrorHandler
     */
    public void addExpression(String filterStringExpression, DataErrorHandlerInterface dataErrorHandler) {
        FilterOperation newOperation = FilterExpressionParser.parse(filterStringExpression, dataErrorHandler);
        _filterOperationList.add(newOperation);
    } // end addExpression()

    public List<FilterOperation> getFilterOperationList() {
        // Returns the live list, so changes made by callers change this filter.
        return _filterOperationList;
    }

    public FilterOperation getFilterOperation() {

        // With no entries, the result is a default FilterOperation. One entry is returned as is.
        // Two or more are wrapped in a new 'and' operation on every call, so [a, b, c] gives
        // and(a, b, c).
        FilterOperation result = new FilterOperation();

        if (_filterOperationList != null && _filterOperationList.size() > 0) {
            if (_filterOperationList.size() == 1) {
                result = _filterOperationList.get(0);
            } else {
                result = new FilterOperation(FilterOperators.and, _filterOperationList);
            }
        }

        return result;

    }

    /**
     * 
     * @param filterOne
     * @param filterTwo
     */
    public Filter(Filter filterOne, Filter filterTwo) {
        super();
        _filterOperationList = new ArrayList<FilterOperation>();

        // Null or undefined inputs are skipped. Entries are appended in order, filterOne's first,
        // and shared rather than copied.
        if (filterOne != null && filterOne.isFilterDefined()) {
            _filterOperationList.addAll(filterOne.getFilterOperationList());
        }
        if (filterTwo != null && filterTwo.isFilterDefined()) {
            _filterOperationList.addAll(filterTwo.getFilterOperationList());
        }

    } // end dyadic constructor

    /**
     * 
     * @param filterOne
     * @param filterTwo
     * @return
     */
    public static Filter combineWithOr(Filter filterOne, Filter filterTwo) {

        Filter result = new Filter();

        // Both arguments must be non-null. When both are defined, the result is or(and(list1),
        // and(list2)); for example, [a, b] and [c] give or(and(a, b), and(c)).
        if (filterOne.isFilterDefined() && filterTwo.isFilterDefined()) {
            // get lists of filter operations
            List<FilterOperation> firstFilterOperationList = filterOne.getFilterOperationList();
            List<FilterOperation> secondFilterOperationList = filterTwo.getFilterOperationList();

            // combine lists
            FilterOperation firstFilterOperation = new FilterOperation(FilterOperators.and, firstFilterOperationList);
            FilterOperation secondFilterOperation = new FilterOperation(FilterOperators.and, secondFilterOperationList);

            List<FilterOperation> combinedList = new ArrayList<FilterOperation>();
            combinedList.add(firstFilterOperation);
            combinedList.add(secondFilterOperation);

            // construct the composite filter
            FilterOperation combinedFilterOperation = new FilterOperation(FilterOperators.or, combinedList);

            result = new Filter(combinedFilterOperation);

        } else if (filterOne.isFilterDefined()) {
            // Only one side defined: that same filter object is returned, not a copy. If neither
            // is defined, the new empty filter is returned.
            result = filterOne;
        } else if (filterTwo.isFilterDefined()) {
            result = filterTwo;
        }
        return result;
    }

    /**
     * @param filterOperation
     */
    public void add(FilterOperation filterOperation) {
        // Null operations and operations that report themselves undefined are ignored.
        if (filterOperation != null && filterOperation.isDefined()) {
            _filterOperationList.add(filterOperation);
        } // endif defined
    }

    /**
     * 
     * @return a list of data item identifier names - may be zero length
     */
    public List<String> getReferencedDataItemIdentifiers() {
        // Identifiers come from the combined operation, so an empty filter asks the default
        // FilterOperation.
        FilterOperation filterOperation = getFilterOperation();
        if (filterOperation != null) {
            return filterOperation.getReferencedDataItemIdentifiers();
        } // endif filterOperation not null

        return new ArrayList<String>();
    }

    /**
     * 
     * @return a list of data item identifier names - may be zero length
     */
    public List<String> getReferencedDataItemIdentifierWithExplicitBin() {
        List<String> dataItemIdentifiersWithExplicitBin = new ArrayList<String>();
        FilterOperation filterOperation = getFilterOperation();
        if (filterOperation != null) {
            List<DataItemWithBinInfo> dataItemWithBinInfoList = filterOperation
                            .getReferencedDataItemIdentifiersWithBinInfo();
            if (dataItemWithBinInfoList != null) {
                for (DataItemWithBinInfo dataItemWithBinInfo : dataItemWithBinInfoList) {
                    // Only data items flagged to use their binned form explicitly are collected.
                    if (dataItemWithBinInfo.getExplicitlyUseBinnedForm()) {
                        dataItemIdentifiersWithExplicitBin.add(dataItemWithBinInfo.getDataItemIdentifier());
                    } // endif explicit bin
                } // end foreach data item
            } // endif
        } // endif

        return dataItemIdentifiersWithExplicitBin;
    }

    public Map<String, Integer> getReferencedDataItemIdentifiersWithDepth() {
        FilterOperation filterOperation = getFilterOperation();
        if (filterOperation != null) {
            // The map comes from the combined operation's recursive walk; an empty filter asks the
            // default FilterOperation.
            return filterOperation.getReferencedDataItemIdentifiersWithDepthRecusively();
        } // endif filterOperation not null

        return new HashMap<String, Integer>();
    }

    public boolean isFilterDefined() {
        boolean result = false;
        // Defined means a non-null list with at least one entry; the entries themselves are not
        // checked.
        if (_filterOperationList != null && _filterOperationList.size() > 0) {
            result = true;
        }

        return result;
    }

    public String toString() {
        // The text is that of the combined operation; "null" appears only when getFilterOperation
        // returns null.
        String result = "null";
        if (getFilterOperation() != null) {
            result = getFilterOperation().toString();
        }

        return result;
    }

    /**
     * 
     * @param dataItemIdentifier
     */
    public void markDataItemAsUnbinned(String dataItemIdentifier) {
        if (_filterOperationList != null) {
            for (FilterOperation filterOperation : _filterOperationList) {
                if (filterOperation != null) {
                    // Each non-null top-level entry is told to mark the data item as unbinned.
                    filterOperation.markDataItemAsUnbinned(dataItemIdentifier);
                }
            }
        }
    } // end markDataItemAsUnbinned

    /**
     * 
     * @param result
     * @param rowIndex
     * @param dataErrorHandler
     * @return
     */
    public boolean evaluatePostAggregateResult(InternalResultInterface result, int rowIndex,
                    DataErrorHandlerInterface dataErrorHandler) {

        // Starts true, so a null result or an empty list evaluates to true. Entries must be
        // non-null.
        boolean evaluation = true;

        if (result != null) {
            for (FilterOperation filterOperation : _filterOperationList) {

                evaluation &= filterOperation.evaluatePostAggregateResult(result, rowIndex, dataErrorHandler);

                if (!evaluation) {
                    // Returns at the first failing entry, so later entries are not evaluated for
                    // this row.
                    return false;
                }
            }
        }

        return evaluation;
    }

    /**
     * Simply check for non-trivial string length. Length check is for only the filter clause, no SQL keywords
     * 
     * @param whereClause
     * @return true if the string seems to be non-trivial
     */
    public static boolean isWhereClauseValid(String whereClause) {

        boolean result = false;

        // Null, or fewer than MIN_FILTER_LENGTH characters, is rejected; the content is not
        // parsed.
        if (whereClause != null && whereClause.length() >= MIN_FILTER_LENGTH) {
            result = true;
        }

        return result;
    }

    /**
     * Remove any filters (and queries) that relate to needed filters for crosstabs Mutates objects.
     * 
     */
    public void removeCrosstabNavigationFilters() {

        List<FilterOperation> filterOperationList = this.getFilterOperationList();

        // Entries are changed in place by their recursive call; this list itself keeps the same
        // entries.
        for (FilterOperation filterOperation : filterOperationList) {
            if (filterOperation != null) {
                filterOperation.removeCrosstabNavigationFiltersRecursively();
            }
        }

    } // end removeCrosstabNavigationFilters()

} // end class Filter
