/*
 * Runs a query that loads every row without paging, then presents the rows sorted by the query's
 * column-axis sort definitions, then its row-axis definitions. The constructor keeps a
 * QueryProperties copy for its own reads. It then edits the caller's properties: it drops mid-tier
 * sorting steps, marks sorting as happening on the outer level, and adds a load-all-data step.
 * Only after these edits does it build the inner runner into _result. initialize() sorts a list of
 * row positions with ResultComparator, and getCellAt, getRowMetadata and isRowTotalOfType map rows
 * through that list. The comparator keeps total rows at the top or bottom and compares the other
 * rows on an ordered list of columns. When the rank computes Other values, that list can gain
 * leading OTHER_AND_TOTALS columns.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.util.ComparisonUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.util.Comparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implement a results interface which sorts columns, so that Row:0 is sorted
 * lowest and it gets higher to Row:N at the bottom.
 * 
 */
public class SortColumnThenRowQueryRunner extends AbstractSingleResultComposite
{
	/**
	 * Built in the constructor from the caller's properties; supplies the cancellation check,
	 * locale, totals placement, rank definition and sort definition.
	 */
	private QueryProperties             	_queryProperties     = null;
	/**
	 * Position i holds the inner-result row shown as row i; the list stays empty until initialize
	 * runs, and stays empty if the query is cancelled.
	 */
	private List<Integer>               	_sortedListIndices   = new ArrayList<Integer>();

	/**
	 * The passed properties are changed in place, so the caller also sees these edits. The inner
	 * runner is created last so the factory reads the edited properties.
	 */
	public SortColumnThenRowQueryRunner(QueryProperties queryProperties)
	{
		// Store a copy, since the passed properties are modified below
		_queryProperties = new QueryProperties(queryProperties);

		// Mid-tier sorting is removed here; this class handles the sorting.
		queryProperties.removeDataStepsMatchingOperator(DataStepOperators.midTierSorting);
		queryProperties.markSortingHappeningOnOuterLevel();

		// Do not run paging in the data source if we are doing sorting in this class.
		DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.loadAllDataWithoutPaging);
		// Added before the factory call below so the inner runner is built with paging turned off.
		queryProperties.addDataStepOperation(dataStepOperation);
		
		// Run "load all data" query
		_result = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);
	}
	
	@Override
	public void initialize()
	{
		// Inherited initialization runs before any row count or cell is read from _result.
		super.initialize();
		
		// Do not process this if the query has been cancelled.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;
		
		long start = System.currentTimeMillis();
		{
			long totalRow = _result.getTotalRowCount();
			for (int index = 0; index < totalRow; index++)
			{
				_sortedListIndices.add(index);
			}
			// The comparator builds its sort-column array in its constructor from _result's column
			// info, so it is created only after initialization.
			ResultComparator resultComparator = new ResultComparator(_result, _queryProperties.getDataSourceLocale());
			// The sort is stable, so rows that compare equal keep the inner result's order.
			Collections.sort(_sortedListIndices, resultComparator);
		}
		long end = System.currentTimeMillis();
		_queryProperties.debugLogTime(start, end, this.getClass());
	}
	
	@Override
    public Object getCellAt(long row, int column)
    {
        // Lookup the correct row number based on the internals of this class
        if (row < _sortedListIndices.size())
        {
            int sortedRowIndex = _sortedListIndices.get((int) row);
            return this._result.getCellAt(sortedRowIndex, column);
        }
        // Returned for rows at or beyond the sorted list, which covers every row when initialize
        // stopped for a cancelled query.
        return null;
    }

    @Override
    public RowMetadata getRowMetadata(long row)
    {
        // Lookup the correct row number based on the internals of this class
        if (row < _sortedListIndices.size())
        {
            int sortedRowIndex = _sortedListIndices.get((int) row);
            return this._result.getRowMetadata(sortedRowIndex);
        }
        return null;
    }
    
    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType)
    {
    	// Lookup the correct row number based on the internals of this class
        if (row < _sortedListIndices.size())
        {
            int sortedRowIndex = _sortedListIndices.get((int) row);
            return this._result.isRowTotalOfType(sortedRowIndex, totalType);
        }
        // Unmapped rows are reported as not being a total of any type.
        return false;
    }
    
    /**
     * Pairs a column index in the inner result with a direction string; ComparisonUtil receives
     * the direction unchanged, and the direction may be null.
     */
    public static class ColumnSortInformation
	{
		private int		_columnLookupIndex;
		private String	_direction;
		
		public ColumnSortInformation(int columnLookupIndex, String direction)
		{
			this._columnLookupIndex = columnLookupIndex;
			this._direction = direction;
		}

		public int getColumnLookupIndex()
		{
			return _columnLookupIndex;
		}

		public String getSortDirection()
		{
			return _direction;
		}
        
        public String toString()
        {
            final StringBuilder builder = new StringBuilder();
            builder.append("column:");//$NON-NLS$
            builder.append(_columnLookupIndex);
            if (_direction != null)
            {
                // Appended with no separator, so index 2 with direction "d" prints "column:2d"; a
                // null direction prints just "column:2".
                builder.append(_direction);
            }
            return builder.toString();
        }
	}
    
    /**
     * A non-static inner class because it reads the outer _queryProperties for totals placement
     * and the rank definition.
     */
    public class ResultComparator implements Comparator
	{
		private InternalResultInterface				_result;
		private Locale								_locale;
        private SASStringComparator					_stringComparator;
        private boolean								_totalsOnBottom 			= false;
        /**
         * Ordered columns to compare, built once in the constructor; earlier entries take
         * priority.
         */
        private ColumnSortInformation[] 			_columnSortInformationArray = null;
        
        public ResultComparator(InternalResultInterface result, Locale locale)
        {
            this._result = result;
            this._locale = locale;
            this._totalsOnBottom = _queryProperties.getTotalsOnBottom();
            this._stringComparator = SASCollatorFactory.createCollator(_locale);
            RankDefinition rankDefinition = _queryProperties.getRankDefinition();
            this._columnSortInformationArray = constructColumnSortInformationArray(result, _queryProperties, rankDefinition);
        }
        
        /**
         * For each sort item of the named axis, in order, this scans every column still in the
         * set. Each column whose info matches the item's identifier is added with that item's
         * direction and removed from the set. A column is therefore listed at most once across
         * both axes, while one identifier may claim several columns. Nothing is added when the
         * sort definition, the axis sort or its item list is null.
         */
        private void addColumnSortInformationOnAxis(List<ColumnSortInformation> columnSortInformationList,
                                                    String axisDefinition,
                                                    QueryProperties queryProperties,
                                                    InternalResultInterface result,
                                                    Set<Integer> columnsNotYetInSortSet)
        {
            if (columnSortInformationList != null && result != null)
            {
                int originalColumnCount = result.getColumnCount();
                QuerySortDefinition querySortDefinition = queryProperties.getSortDefinition();
                if (querySortDefinition != null)
                {
                    AxisSortDefinition axisSortDefinition = querySortDefinition.getAxisSort(axisDefinition);
                    if (axisSortDefinition != null)
                    {
                        List<DataItemSortDefinition> dataItemSortDefinitionList = axisSortDefinition.getOrderedIdentifiersToSort();
                        if (dataItemSortDefinitionList != null)
                        {
                            for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList)
                            {
                                if (dataItemSortDefinition != null)
                                {
                                    String direction = dataItemSortDefinition.getDirection();

                                    String identifier = dataItemSortDefinition.getIdentifier();
                                    for(int searchColumnIndex = 0; searchColumnIndex < originalColumnCount ; searchColumnIndex++)
                                    {
                                        if (columnsNotYetInSortSet.contains(searchColumnIndex))
                                        {
                                            ColumnInfoInterface columnInfo = result.getColumnInfo(searchColumnIndex);
                                            if (columnInfo != null)
                                            {
                                                if (EqualsUtil.columnMatches(columnInfo, identifier))
                                                {
                                                    ColumnSortInformation columnSortInformation = new ColumnSortInformation(searchColumnIndex, direction);
                                                    columnSortInformationList.add(columnSortInformation);

                                                    // Removing the column here stops a later item, or
                                                    // the row axis, from adding a column that is already
                                                    // claimed.
                                                    columnsNotYetInSortSet.remove(searchColumnIndex);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        /** Construct a list of what columns to check, and in what order and direction */
        private ColumnSortInformation[] constructColumnSortInformationArray(InternalResultInterface result, QueryProperties queryProperties, RankDefinition rankDefinition)
        {
            int originalColumnCount = result.getColumnCount();
            List<ColumnSortInformation> columnSortInformationList = new ArrayList<ColumnSortInformation>();
            // Starts with every column index; a column never matched by a sort item is never
            // compared.
            Set<Integer> columnsNotYetInSortSet = new LinkedHashSet<Integer>();
            
            for(int columnIndex=0;columnIndex<originalColumnCount;columnIndex++)
            {
                Integer integerColumnIndex = columnIndex;
                columnsNotYetInSortSet.add(integerColumnIndex);
            }
            
            // Loop through the sort information twice. First time to verify and order the columns based on COLUMN, second time to verify and order the columns based on ROW. 
            addColumnSortInformationOnAxis(columnSortInformationList, "column", queryProperties, result, columnsNotYetInSortSet);
            // The row axis runs after the column axis, so column-axis items come first in the
            // comparison order.
            addColumnSortInformationOnAxis(columnSortInformationList, "row", queryProperties, result, columnsNotYetInSortSet);
            
            // If rank is across all identifiers, add an entry as first column to sort on "Other" values. 
            if ((rankDefinition != null) &&
                (rankDefinition.hasRankWithOther()))
            {
                // Both rank helpers insert at index 0, so their columns are compared before any
                // axis sort column.
                if (rankDefinition.hasRankAcrossAllIdentifiers())
                {
                    addSortColumnsForAcrossAllIdentifiersRank(result, columnSortInformationList);
                }
                // If rank for specific data items, find those dataitems in the result and sort to put Other values at top of list. 
                else
                {
                    addSortColumnsForSpecificDataItems(result, columnSortInformationList, rankDefinition);
                }
            }
            ColumnSortInformation[] columnSortInformationArray = columnSortInformationList.toArray(new ColumnSortInformation[columnSortInformationList.size()]);
            return columnSortInformationArray;
        }

        /**
         * Puts only the first categorical column at the front, then returns; if no column is
         * categorical, nothing is added.
         */
        private void addSortColumnsForAcrossAllIdentifiersRank(InternalResultInterface result, List<ColumnSortInformation> columnSortInformationList)
        {
            if (result == null || columnSortInformationList == null)
                return;
            
            int originalColumnCount = result.getColumnCount();
            for(int columnIndex = 0; columnIndex < originalColumnCount ; columnIndex++)
            {
                ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
                if (columnInfo != null)
                {
                    if (columnInfo.getIsUsageCategorical())
                    {
                        ColumnSortInformation columnSortInformation = new ColumnSortInformation(columnIndex, "OTHER_AND_TOTALS");
                        columnSortInformationList.add(0, columnSortInformation);
                        return;
                    }
                }
            }
        }
        
        /**
         * Loops over every column, then each rank group that computes Other, then each by-group
         * identifier. A column whose name and level name both equal the identifier's is inserted
         * at the front. Each match is inserted at index 0, so later matches end up ahead: matches
         * on columns 1 then 4 give the order [4, 1, axis columns...]. A column that matches
         * several identifiers is inserted once per match.
         */
        private void addSortColumnsForSpecificDataItems(InternalResultInterface result, List<ColumnSortInformation> columnSortInformationList, RankDefinition rankDefinition)
        {
            if (result == null || columnSortInformationList == null || rankDefinition == null)
                return;
            
            int originalColumnCount = result.getColumnCount();
            List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
            if (rankForGroupByList != null)
            {
                // Find each of the columns that the rank should be order by
                for(int columnIndex = 0; columnIndex < originalColumnCount ; columnIndex++)
                {
                    ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
                    if (columnInfo != null)
                    {
                        for(RankForGroupBy rankForGroupBy : rankForGroupByList)
                        {
                            if (rankForGroupBy != null && rankForGroupBy.computeOther())
                            {
                                List<HierarchyCategoryColumnIdentifier> hierarchyColumnIdentifierList = rankForGroupBy.getByGroupList();
                                if (hierarchyColumnIdentifierList != null)
                                {
                                    for(HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier : hierarchyColumnIdentifierList)
                                    {
                                        if (hierarchyCategoryColumnIdentifier != null)
                                        {
                                            // Only categorical columns can match a rank identifier
                                            if (columnInfo.getIsUsageCategorical())
                                            {
                                                String hierarchyName = columnInfo.getName();
                                                String levelName = columnInfo.getLevelName();
                                                
                                                if (EqualsUtil.areEquals(hierarchyName, hierarchyCategoryColumnIdentifier.getHierarchyIdentifier()) &&
                                                    EqualsUtil.areEquals(levelName, hierarchyCategoryColumnIdentifier.getLevelIdentifier()))
                                                {
                                                    // Matched our rank identifier to the column.
                                                    ColumnSortInformation columnSortInformation = new ColumnSortInformation(columnIndex, "OTHER_AND_TOTALS");
                                                    columnSortInformationList.add(0, columnSortInformation);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
		    
		/**
		 * Only Integer row pairs are compared; anything else returns 0. Totals are handled before
		 * any column is read: two totals are equal, and a single total goes last or first by
		 * _totalsOnBottom. For example, with totals on bottom, a total first row against a plain
		 * second row returns 1.
		 */
		@Override
		public int compare(Object arg0, Object arg1)
		{
			int result = 0;
			if (arg0 instanceof Integer && arg1 instanceof Integer)
			{
				Integer firstRow = (Integer)arg0;
				Integer secondRow = (Integer)arg1;
				if (_result != null)
				{
				    int columnIndex = 0;

				    // Do not include the Totals in the overall sort.
                    // List them at the top or bottom, depending on the totals setting.
                    // They cannot be sorted by a single measure anyway.
		            boolean firstRowTotal = isRowATotal(firstRow);
		            boolean secondRowTotal = isRowATotal(secondRow);
		            if (firstRowTotal && secondRowTotal) {
		                return 0;
		            }
		            if (firstRowTotal) {
		                if (_totalsOnBottom) 
		                {
		                    return 1;
		                }
		                else 
		                {
		                    return -1;
		                }
		            }
		            else if (secondRowTotal) {
		                if (_totalsOnBottom)
		                {
		                    return -1;
		                }
		                else
		                {
		                    return 1;
		                }
		            }
				    
					// With an empty array (no sort definitions and no Other rank), all non-total
					// rows compare as 0 and the stable sort keeps the load order.
					while (result == 0 && columnIndex < _columnSortInformationArray.length)
					{
					    int columnIndexToCompare = _columnSortInformationArray[columnIndex].getColumnLookupIndex();
					    String direction = _columnSortInformationArray[columnIndex].getSortDirection();
					    
					    Object firstObject = _result.getCellAt(firstRow, columnIndexToCompare);
	                    Object secondObject = _result.getCellAt(secondRow, columnIndexToCompare);
	                    
	                    // The direction, the collator and the totals flag pass through, so
	                    // ordering within a column, including null cells, is decided by
	                    // ComparisonUtil.
	                    result = ComparisonUtil.compareTo(firstObject, secondObject, direction, _stringComparator, _totalsOnBottom);
	                    // Moves to the next listed column only while the rows are still tied.
	                    columnIndex++;
					}
				}
			}
			return result;
		}
		
		/**
		 * False when there is no result or the row has no metadata; otherwise any kind of total
		 * counts.
		 */
		public boolean isRowATotal(int rowIndex)
		{
		    boolean total = false;
		    if (_result != null)
		    {
		        RowMetadata rowMetadata = _result.getRowMetadata(rowIndex);
			    if (rowMetadata != null)
			    {
			        total = rowMetadata.isAnySortOfTotal();
			    }
		    }
		    
		    return total;
		}
	}
}
