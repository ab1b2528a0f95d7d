package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankHelper
{
    /**
     * Gets the list including column identifier and linked columns identifiers.
     *
     * @param categoryColumnIdentifier the category column identifier
     * @param queryProperties the query properties
     * @return list of identifiers
     */
    public static List<String> getListIncludingColumnIdentifierAndLinkedColumsIdentifiers(String categoryColumnIdentifier, QueryProperties queryProperties)
    {
        List<String> columnIdentifierAndLinkedColumnsList = new ArrayList<>();
        columnIdentifierAndLinkedColumnsList.add(categoryColumnIdentifier);
        // When no category column has this identifier, the list holds only the identifier itself.
        // Otherwise the linked identifiers follow it.
        CategoryColumn categoryColumn = queryProperties.getCategoryColumnWithIdentifierName(categoryColumnIdentifier);
        if (categoryColumn != null)
        {
            List<String> linkedColumnList = categoryColumn.getLinkedColumnIdentifierList();
            columnIdentifierAndLinkedColumnsList.addAll(linkedColumnList);
        }
        return columnIdentifierAndLinkedColumnsList;
    }

    /**
     * Run query to determine result set for rank grand total.
     *
     * @param queryProperties the query properties
     * @param rankForGroupBy the rank for group by
     * @return the internal result interface
     */
    public static InternalResultInterface runQueryToDetermineResultSetForRankGrandTotal(final QueryProperties queryProperties,
            final RankForGroupBy rankForGroupBy)
    {
        // The setters below are called on this new instance, not on the queryProperties that was
        // passed in.
        QueryProperties rankQueryProperties = new QueryProperties(queryProperties);

        // The grand total rank query runs on detail rows, while runQueryToDetermineFilterForRank
        // sets detail to false.
        rankQueryProperties.setDetail(true);

        QuerySortDefinition sortDefinition = TopOrBottomHelper.getQuerySortDefinitionWithTopBottomOverride(queryProperties, rankForGroupBy);

        rankQueryProperties.setSortDefinition(sortDefinition);

        // send error that required column to rank, if category, is not present
        if (!allSortDefinitionIdentifiersInQuery(sortDefinition, rankQueryProperties))
        {
            queryProperties.reportError(ErrorLevel.Severe, ErrorType.InvalidInternalState,
                    "Unable to find required measure for rank possible rank on for all");
        }

        sortDefinition.getOrderedIdentifiersToSortOnBothAxis();

        boolean categoricalCountDistinctColumnsNotForTransfer = true;
        // The flag is passed as true to the attach call.
        rankQueryProperties.attachCountDistinctCategoricalToCountDistinctDetailHierarchies(categoricalCountDistinctColumnsNotForTransfer);

        QueryLimits queryLimits = rankQueryProperties.getQueryLimits();

        // room for the top count, the allowed ties and two extra rows
        int maxValuesNeededSorted = queryLimits.getMaxTiesToIncludeOnRank() + rankForGroupBy.getTopCount() + 2;

        // This limit is set on the QueryLimits taken from rankQueryProperties.
        queryLimits.setDetailTableSortResultLimit(maxValuesNeededSorted);

        InternalResultInterface rankResult = new com.ralnoro.bidata.result.TopOrBottomNQueryRunner(rankQueryProperties, rankForGroupBy);
        rankResult.initialize();

        return rankResult;
    }

    /**
     * All sort definition identifiers exist in the query.
     *
     * @param sortDefinition the sort definition
     * @param queryProperties the query properties
     * @return true if all sort definition identifiers exist in the query
     */
    public static boolean allSortDefinitionIdentifiersInQuery(QuerySortDefinition sortDefinition, QueryProperties queryProperties)
    {
        boolean result = true;

        // A null sortDefinition or queryProperties, or a null list, counts as all present and
        // gives true.
        if (sortDefinition != null && queryProperties != null)
        {
            List<DataItemSortDefinition> dataItemSortDefinitionList = sortDefinition.getOrderedIdentifiersToSortOnBothAxis();
            if (dataItemSortDefinitionList != null)
            {
                for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList)
                {
                    if (dataItemSortDefinition != null)
                    {
                        String sortIdentifier = dataItemSortDefinition.getIdentifier();
                        // An identifier passes when it names either a measure or a category column
                        // in the query. Null entries are skipped.
                        if (queryProperties.getMeasureWithIdentifierName(sortIdentifier) == null &&
                                queryProperties.getCategoryColumnWithIdentifierName(sortIdentifier) == null)
                        {
                            return false;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rolls up all other identifiers. Used for specialized rank queries.
     *
     * @param byGroupIdentifierList the by group identifier list
     * @param queryProperties the query properties
     */
    public static void rollUpAllOtherIdentifiers(final List<HierarchyCategoryColumnIdentifier> byGroupIdentifierList,
            QueryProperties queryProperties)
    {
        // A null or empty list, or null queryProperties, leaves the properties unchanged.
        if (queryProperties != null && byGroupIdentifierList != null && byGroupIdentifierList.size() > 0)
        {

            for (HierarchyCategoryColumnIdentifier byGroupIdentifier : byGroupIdentifierList)
            {
                String hierarchyName = byGroupIdentifier.getHierarchyIdentifier();
                // ALL_GROUP_BY_KEY rolls up every hierarchy that is present. The loop still goes
                // on to any later entries.
                if (EqualsUtil.areEquals("ALL_GROUP_BY_KEY", hierarchyName))
                {
                    queryProperties.rollUpAllHierarchiesWhichArePresent();
                }
                else
                {
                    queryProperties.rollUpCategoricalItemWhichArePresent(hierarchyName);
                }
            }
        }
    }

    /**
     *
     * Gets "in" filter to add to detail query from passed in query properties and rankForGroupBy. First runs the
     * rank query for the passed in query properties and rankForGroupBy, and then, if the data was truncated for rank,
     * creates a filter on the visible categorical columns of that result.
     *
     * @param queryProperties the query properties
     * @param rankForGroupBy the rank for group by
     * @return the filter for rank
     *
     */
    public static Filter runQueryToDetermineFilterForRank(final QueryProperties queryProperties,
            final RankForGroupBy rankForGroupBy)
    {
        QueryProperties rankQueryProperties = new QueryProperties(queryProperties);

        rankQueryProperties.setDetail(false);

        // when grouping by a single identifier, only keep the group by columns visible
        if (rankForGroupBy.isGroupByASingleIdentifier())
        {
            List<HierarchyCategoryColumnIdentifier> byGroupList = rankForGroupBy.getByGroupList();

            // The list must not be null here. If its first entry is ALL_GROUP_BY_KEY, the
            // categorical items keep their visibility.
            if (byGroupList.size() > 0 && !EqualsUtil.areEquals("ALL_GROUP_BY_KEY", byGroupList.get(0).getHierarchyIdentifier()))
            {
                rankQueryProperties.hideAllCategoricalItems();
                for (HierarchyCategoryColumnIdentifier groupBy : byGroupList)
                {
                    rankQueryProperties.markHierarchyCategoryColumnAsVisible(groupBy);
                }
            }
        }

        // remove the data steps not needed for the rank query
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.crossAxisMidTierSupport);
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.collapse);
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.expand);
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.grandTotal);
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.rowTotal);
        rankQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.columnTotal);

        String measureDataItemIdentifier = rankForGroupBy.getMeasureDataItemIdentifier();
        rankQueryProperties.hideAllMeasureItemsExcept(measureDataItemIdentifier);

        // construct specialized sort definition for the where in query
        QuerySortDefinition sortDefinition = TopOrBottomHelper.getQuerySortDefinitionWithTopBottomOverride(rankQueryProperties, rankForGroupBy);
        rankQueryProperties.setSortDefinition(sortDefinition);

        // if rank before drill is specified, we do not want to apply existing drill filters to
        // the detail only data query -- remove them here
        if (rankQueryProperties.getQueryLimits().getRankBeforeDrill())
        {
            rankQueryProperties.removeCrosstabNavigationFiltersFromDetailFilter();
        }

        com.ralnoro.bidata.result.TopOrBottomNQueryRunner rankResult = new com.ralnoro.bidata.result.TopOrBottomNQueryRunner(rankQueryProperties, rankForGroupBy);
        rankResult.initialize();

        Filter filter = new Filter();

        // When the rank did not truncate the data, an empty Filter is returned, so no rows are
        // restricted by rank.
        if (rankResult.wasDataTruncatedForRank())
        {
            // if we have truncated data, then construct the filter on the visible items to validate the detail rows
            FilterOperation filterOperation = getSimplyBuiltFilterForVisibleItems(rankResult, queryProperties.getDataErrorHandler());

            filter.add(filterOperation);
        }
        return filter;

    }

    /**
     * Gets the simply built filter for visible items.
     *
     * @param rankResult the rank result
     * @param dataErrorHandler the data error handler
     * @return the simply built filter
     */
    public static FilterOperation getSimplyBuiltFilterForVisibleItems(final InternalResultInterface rankResult, DataErrorHandlerInterface dataErrorHandler)
    {

        FilterOperation filterOperation = new FilterOperation();
        int numberOfCategoricalColumns = numberOfCategoricalColumns(rankResult);

        // Exactly one categorical column gives a single in filter over its values. Otherwise the
        // filter is an or of one and-of-equalities per row; for example, rows (East, A) and (West,
        // B) give (Region = East and Product = A) or (Region = West and Product = B).
        if (numberOfCategoricalColumns == 1)
        {
            int columnIndex = getFirstDesiredColumnForFilterPartition(rankResult);
            filterOperation = getFilterUsingInOnSingleColumn(columnIndex, rankResult, dataErrorHandler);
        }
        else
        {
            List<FilterOperation> filterOperationList = new ArrayList<>();
            long rowCount = rankResult.getTotalRowCount();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
            {
                FilterOperation rowFilterOperation = getFilterForCategorialItemsOnRow(rankResult, rowIndex, dataErrorHandler);
                filterOperationList.add(rowFilterOperation);
            }
            // With zero rows the empty FilterOperation from above is returned. A single row is
            // used as it is, without an or around it.
            if (filterOperationList.size() == 1)
            {
                filterOperation = filterOperationList.get(0);
            }
            else if (filterOperationList.size() > 1)
            {
                filterOperation = new FilterOperation(FilterOperators.or, filterOperationList);
            }
        }

        return filterOperation;
    }

    /**
     * Constructs an Equalality Filter for all of the categorical columns on the row. The filter would _not_ be on
     * measures.
     *
     * @param rankResult the rank result
     * @param rowIndex the row index
     * @param dataErrorHandler the data error handler
     * @return the filter for categorial items on row
     */
    public static FilterOperation getFilterForCategorialItemsOnRow(final InternalResultInterface rankResult, int rowIndex,
            DataErrorHandlerInterface dataErrorHandler)
    {
        FilterOperation filterOperation = new FilterOperation();
        List<FilterOperation> filterOperationList = new ArrayList<>();

        int columnCount = rankResult.getColumnCount();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            ColumnInfoInterface columnInfo = rankResult.getColumnInfo(columnIndex);
            if (columnInfo != null && columnInfo.contributesToUniqueIdentification())
            {
                String name = columnInfo.getName();

                //caution: if the cell is null, it does nothing
                Object valueAtCell = rankResult.getCellAt(rowIndex, columnIndex);
                // A null cell adds no condition, so that row's filter does not restrict this
                // column and can match more rows than the ranked row.
                if (valueAtCell != null)
                {
                    FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(name, dataErrorHandler);
                    FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(valueAtCell);
                    FilterOperation equalsFilterOperation = new FilterOperation(FilterOperators.eq, operandDataItem, cellValueOperand);
                    filterOperationList.add(equalsFilterOperation);
                }
            }
        }

        // With no non-null categorical cell the result is the empty FilterOperation. One equality
        // is returned unwrapped, and two or more are joined with and.
        if (filterOperationList.size() == 1)
        {
            filterOperation = filterOperationList.get(0);
        }
        else if (filterOperationList.size() > 1)
        {
            filterOperation = new FilterOperation(FilterOperators.and, filterOperationList);
        }

        return filterOperation;
    }

    /**
     * Number of categorical columns in result.
     *
     * @param rankResult the rank result
     * @return the int
     */
    public static int numberOfCategoricalColumns(final InternalResultInterface rankResult)
    {

        int categoricalCount = 0;
        int columnCount = rankResult.getColumnCount();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            ColumnInfoInterface columnInfo = rankResult.getColumnInfo(columnIndex);
            if (columnInfo != null && columnInfo.contributesToUniqueIdentification())
            {
                categoricalCount++;
            }
        }

        return categoricalCount;
    }

    /**
     * Gets the first desired column for filter partition.
     *
     * @param rankResult the rank result
     * @return the first desired column for filter partition
     */
    public static int getFirstDesiredColumnForFilterPartition(final InternalResultInterface rankResult)
    {
        int columnCount = rankResult.getColumnCount();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            ColumnInfoInterface columnInfo = rankResult.getColumnInfo(columnIndex);
            // The same test as numberOfCategoricalColumns is used, so the index returned here is
            // the one column counted there.
            if (columnInfo != null && columnInfo.contributesToUniqueIdentification())
            {
                return columnIndex;
            }
        }

        // no categorical column found, fall back to the first column
        return 0;
    }

    /**
     * Gets the filter using in on single column.
     *
     * @param columnValueRowLookup the column value row lookup
     * @param incomingRowIndiceList the incoming row indice list
     * @param dataErrorHandler the data error handler
     * @return the filter using in on single column
     */
    public static FilterOperation getFilterUsingInOnSingleColumn(final ColumnValueRowLookup columnValueRowLookup,
            final List<Integer> incomingRowIndiceList, DataErrorHandlerInterface dataErrorHandler)
    {
        // The first operand is the data item and the values follow it. If no value occurs in the
        // incoming rows, the in filter gets only the data item operand.
        int uniqueValueCount = columnValueRowLookup.getCardinalityOfColumn();
        List<FilterOperandInterface> filterOperandList = new ArrayList<>();

        String name = columnValueRowLookup.getColumnName();
        FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(name, dataErrorHandler);
        filterOperandList.add(operandDataItem);

        for (int uniqueValueIndex = 0; uniqueValueIndex < uniqueValueCount; uniqueValueIndex++)
        {
            List<Integer> uniqueValueRowIndices = columnValueRowLookup.getRowIndices(uniqueValueIndex);
            List<Integer> examinationRowsLeft = getRowIndiceListSubsettedByAnother(incomingRowIndiceList, uniqueValueRowIndices);

            // only values that occur in the incoming rows are added
            if (examinationRowsLeft.size() > 0)
            {
                Object valueAtCell = columnValueRowLookup.getUniqueValue(uniqueValueIndex);
                // Null unique values are never added to the in list, even when their rows are
                // among the incoming rows.
                if (valueAtCell != null)
                {
                    FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(valueAtCell);
                    filterOperandList.add(cellValueOperand);
                }
            }
        }
        FilterOperation filterOperation = FilterOperation.getInstance(FilterOperators.in, filterOperandList);

        return filterOperation;
    }

    /**
     * Gets the filter using in on single column.
     *
     * @param columnIndex column index
     * @param rankResult the rank result
     * @param dataErrorHandler the data error handler
     * @return the filter using in on single column
     */
    public static FilterOperation getFilterUsingInOnSingleColumn(int columnIndex, final InternalResultInterface rankResult,
            DataErrorHandlerInterface dataErrorHandler)
    {
        long rowCount = rankResult.getTotalRowCount();

        FilterOperation filterOperation = new FilterOperation();
        List<FilterOperandInterface> filterOperandList = new ArrayList<>();

        // A null column info returns the empty FilterOperation, not an in filter.
        ColumnInfoInterface columnInfo = rankResult.getColumnInfo(columnIndex);

        if (columnInfo != null)
        {
            // prefer the level name, fall back to the column name
            String name = columnInfo.getLevelName();
            if (name == null)
            {
                name = columnInfo.getName();
            }
            FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(name, dataErrorHandler);
            filterOperandList.add(operandDataItem);

            // Every non-null cell is added, so a value repeated across rows appears more than once
            // in the in list.
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
            {

                Object valueAtCell = rankResult.getCellAt(rowIndex, columnIndex);
                if (valueAtCell != null)
                {
                    FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(valueAtCell);
                    filterOperandList.add(cellValueOperand);
                }
            }
            filterOperation = FilterOperation.getInstance(FilterOperators.in, filterOperandList);
        }
        return filterOperation;
    }

    /**
     * Returns the entries of the examination list that also occur in the subset list, in the order of the subset list.
     *
     * @param examinationIndiceList the examination indice list
     * @param subsetIndiceList the subset indice list
     * @return the row indice list subsetted by another
     */
    public static List<Integer> getRowIndiceListSubsettedByAnother(final List<Integer> examinationIndiceList, final List<Integer> subsetIndiceList)
    {
        List<Integer> subsettedList = new ArrayList<>();

        int subsetCount = subsetIndiceList.size();
        int examinationCount = examinationIndiceList.size();

        // The result follows the order of the subset list and holds only entries also found in the
        // examination list. For example, examination [3, 5, 7] and subset [7, 1, 3] give [7, 3].
        // The break adds each subset entry at most once, so duplicates come only from the subset
        // list. The cost is subset size times examination size.
        for (int subsetIndex = 0; subsetIndex < subsetCount; subsetIndex++)
        {
            for (int examinationIndex = 0; examinationIndex < examinationCount; examinationIndex++)
            {
                if (EqualsUtil.areEquals(examinationIndiceList.get(examinationIndex), subsetIndiceList.get(subsetIndex)))
                {
                    subsettedList.add(examinationIndiceList.get(examinationIndex));
                    break;
                }
            }
        }

        return subsettedList;
    }

    /**
     * Constructs the list of all row indices of the result.
     *
     * @param rankResult the rank result
     * @return the list
     */
    public List<Integer> constructAllRowsAsIndiceList(InternalResultInterface rankResult)
    {
        List<Integer> rowIndiceList = new ArrayList<>();
        // The row count is a long, while the index and the list entries are ints.
        for (int rowIndex = 0; rowIndex < rankResult.getTotalRowCount(); rowIndex++)
        {
            rowIndiceList.add(rowIndex);
        }
        return rowIndiceList;
    }

    /**
     * Builds the filter recursively, one column per level, so the depth grows with the number of columns.
     *
     * @param columnValueRowLookupList the column value row lookup list
     * @param incomingRowIndiceList the incoming row indice list
     * @param dataErrorHandler the data error handler
     * @return the filter using or multi columns
     */
    public static FilterOperation getFilterUsingOrMultiColumns(final List<ColumnValueRowLookup> columnValueRowLookupList,
            final List<Integer> incomingRowIndiceList, DataErrorHandlerInterface dataErrorHandler)
    {

        FilterOperation filterOperation = new FilterOperation();
        // The list must not be empty, because get(0) throws on an empty list. Each call handles
        // the front column and recurses on the rest, so the nesting depth equals the number of
        // lookups.
        ColumnValueRowLookup columnBeingBuilt = columnValueRowLookupList.get(0);
        List<ColumnValueRowLookup> remainingColumnValueLookupList = copyRemovingFront(columnValueRowLookupList);

        if (remainingColumnValueLookupList.size() == 0)
        {
            // no more column/values to descend into, so, need to exit gracefully

            filterOperation = getFilterUsingInOnSingleColumn(columnValueRowLookupList.get(0), incomingRowIndiceList, dataErrorHandler);
        }
        else
        {
            List<FilterOperation> columnFilterOperationList = new ArrayList<>();

            int uniqueValueCount = columnBeingBuilt.getCardinalityOfColumn();
            String columnName = columnBeingBuilt.getColumnName();

            for (int uniqueValueIndex = 0; uniqueValueIndex < uniqueValueCount; uniqueValueIndex++)
            {
                List<FilterOperation> uniqueValueFilterOperationList = new ArrayList<>();

                Object uniqueValue = columnBeingBuilt.getUniqueValue(uniqueValueIndex);
                List<Integer> uniqueValueRowIndices = columnBeingBuilt.getRowIndices(uniqueValueIndex);
                // Only the rows that hold this value are passed down, so deeper levels add only
                // the values that occur together with it. For example, with rows 0 (East, A), 1
                // (East, B) and 2 (West, A), the East branch passes rows [0, 1] down and gets
                // Region = East and Product in (A, B).
                List<Integer> examinationRowsLeft = getRowIndiceListSubsettedByAnother(incomingRowIndiceList, uniqueValueRowIndices);
                int examinationRowCount = examinationRowsLeft.size();

                // only values that occur in the incoming rows are added
                if (examinationRowCount > 0)
                {
                    FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(columnName, dataErrorHandler);
                    FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(uniqueValue);
                    FilterOperation equalsFilterOperation = new FilterOperation(FilterOperators.eq, operandDataItem, cellValueOperand);

                    uniqueValueFilterOperationList.add(equalsFilterOperation);

                    // The recursive result is combined with and with the eq on this column, and
                    // each value's branch is then joined with or below.
                    FilterOperation remainingFilter = getFilterUsingOrMultiColumns(remainingColumnValueLookupList, examinationRowsLeft, dataErrorHandler);
                    uniqueValueFilterOperationList.add(remainingFilter);
                    FilterOperation uniqueValueFilterOperation = new FilterOperation(FilterOperators.and, uniqueValueFilterOperationList);
                    columnFilterOperationList.add(uniqueValueFilterOperation);

                }
            }

            // With no matching value the result stays the empty FilterOperation built above. With
            // one value, that branch is used directly instead of being wrapped in an or.
            if (columnFilterOperationList.size() == 1)
            {
                filterOperation = columnFilterOperationList.get(0);
            }
            else if (columnFilterOperationList.size() > 1)
            {
                filterOperation = new FilterOperation(FilterOperators.or, columnFilterOperationList);
            }
        }

        return filterOperation;
    }

    /**
     * Gets the ordered list of column lookups.
     *
     * @param rankResult the rank result
     * @return the ordered list of column lookups
     */
    public static List<ColumnValueRowLookup> getOrderedListOfColumnLookups(final InternalResultInterface rankResult)
    {

        List<ColumnValueRowLookup> columnValueRowLookupList = new ArrayList<>();
        int columnCount = rankResult.getColumnCount();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            ColumnInfoInterface columnInfo = rankResult.getColumnInfo(columnIndex);
            if (columnInfo != null && columnInfo.contributesToUniqueIdentification())
            {
                ColumnValueRowLookup columnValueRowLookup = new ColumnValueRowLookup(columnIndex, rankResult);
                columnValueRowLookupList.add(columnValueRowLookup);
            }
        }
        // The natural ordering of ColumnValueRowLookup sets the list order, and
        // getFilterUsingOrMultiColumns takes the front entry as its outermost level.
        Collections.sort(columnValueRowLookupList);

        return columnValueRowLookupList;
    }

    /**
     * ensure input not null.
     *
     * @param columnValueRowLookupList the column value row lookup list
     * @return the list
     */
    public static List<ColumnValueRowLookup> copyRemovingFront(final List<ColumnValueRowLookup> columnValueRowLookupList)
    {

        List<ColumnValueRowLookup> newColumnValueRowLookupList = new ArrayList<>();
        // The loop starts at 1 to leave out the front entry. An input with zero or one entry gives
        // an empty list, and the input list itself is not changed.
        for (int index = 1; index < columnValueRowLookupList.size(); index++)
        {
            newColumnValueRowLookupList.add(columnValueRowLookupList.get(index));
        }
        return newColumnValueRowLookupList;
    }

    /**
     * Gets the number of rows to retrieve.
     *
     * @param rankForGroupBy the rank for group by
     * @return the number of rows to keep for group by
     */
    public static int getNumberOfRowsToRetrieve(RankForGroupBy rankForGroupBy)
    {
        // A null rankForGroupBy gives 0.
        int count = 0;

        if (rankForGroupBy != null)
        {
            count = rankForGroupBy.getTopCount();
        }

        return count;
    }

    /**
     * Gets the max number of ties.
     *
     * @param rankForGroupBy the rank for group by
     * @param queryProperties the query properties
     * @return the max number of ties
     */
    public static int getMaxNumberOfTies(RankForGroupBy rankForGroupBy, QueryProperties queryProperties)
    {
        int maxRowsOfTiesToAdd = 0;

        if (rankForGroupBy != null)
        {
            // The ties limit is used only when ties are included. Otherwise the result is 0.
            if (rankForGroupBy.includeTies())
            {
                maxRowsOfTiesToAdd = queryProperties.getQueryLimits().getMaxTiesToIncludeOnRank();
            }
        }

        return maxRowsOfTiesToAdd;
    }

    /**
     * Checks for detail rank.
     *
     * @param queryProperties the query properties
     * @return true, if successful
     */
    public static boolean hasDetailRank(QueryProperties queryProperties)
    {
        boolean result = false;

        if (getDetailRankForGroupBy(queryProperties) != null)
        {
            result = true;
        }

        return result;
    }

    /**
     * Gets the detail rank for group by.
     *
     * @param queryProperties the query properties
     * @return the detail rank for group by
     */
    public static RankForGroupBy getDetailRankForGroupBy(QueryProperties queryProperties)
    {
        if (queryProperties != null)
        {
            RankDefinition rankDefinition = queryProperties.getRankDefinition();

            if (rankDefinition != null)
            {
                List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();

                if (rankForGroupByList != null)
                {
                    // The first detail rank in list order is returned, and any later detail ranks
                    // are ignored.
                    for (RankForGroupBy rankForGroupBy : rankForGroupByList)
                    {
                        if (rankForGroupBy != null && rankForGroupBy.isDetailRank())
                        {
                            return rankForGroupBy;
                        }
                    }
                }
            }
        }

        return null;
    }

}
