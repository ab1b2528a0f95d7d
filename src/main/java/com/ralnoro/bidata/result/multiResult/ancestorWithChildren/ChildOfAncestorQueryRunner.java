package com.ralnoro.bidata.result.multiResult.ancestorWithChildren;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.lasr.LasrSummarizedPreparer;
import com.ralnoro.bidata.result.lasr.LasrSummarizedQueryRunner;
import com.ralnoro.bidata.result.lasrMultiAggregate.MDSummaryQueryRunnerHelper;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.result.rank.OtherObject;
import com.ralnoro.bidata.result.rank.RankHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ChildOfAncestorQueryRunner is responsible for constructing the multiple, combined results from an ancestoral result.
 * One sub-query is built for each row of the ancestor.
 * Whether each result is split out to its own dataSet or combined into this one is decided by the splitOutChildren flag.
 *
 */

public class ChildOfAncestorQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {
	
	private InternalResultInterface _ancestorResult;
	protected List<InternalResultInterface> _mdSummaryResults = new ArrayList<InternalResultInterface>();
	private boolean _splitOutChildren = false;
	private InternalMultiResult _mainQueryMultiResult;
	
	/**
	 * Constructor for the QueryRunner
	 * 
	 * @param queryProperties The query properties for this child query
	 * @param splitOutChildren Indicator as to whether the children are split out to separate dataSets on the mainQueryResult or all combined into a single dataSet
	 * @param multiResult The primary, parent MultiResult
	 */
	public ChildOfAncestorQueryRunner(QueryProperties queryProperties, boolean splitOutChildren, InternalMultiResult multiResult) {
		// These calls change the passed queryProperties object itself, so the caller also sees the
		// count distinct and post aggregate measures removed.
		super(queryProperties);
		 
		/* Always remove the special case countDistinctMeasures and the post aggregate measures
		 */
		queryProperties.removeCountDistinctMeasures();
		queryProperties.removePostAggregateMeasures();
		queryProperties.eliminateUnusedDataSteps();
		_splitOutChildren = splitOutChildren;
		_mainQueryMultiResult = multiResult;
		
		String childName = queryProperties.getName();
	}
	
	
	/**
	 * 
	 * Set which InternalResultInterface are our ancestors, and might introduce some context for our child result. 
	 * If result was split out, it may have special brushing information in the RowMetadata that needs to be incorporated.
	 * 
	 * @param ancestorResult InternalResultInterface from the parent MDSummary query that encompassed this one
	 * 
	 */
	public void setAncestor(InternalResultInterface ancestorResult) {
		_ancestorResult = ancestorResult;
	}
	
	/**
	 * Unless the query should stop executing, construct the sub-queries for the rows of the ancestor and either
	 * split each of them out to its own dataSet or combine them into this result.
	 */
	@Override
	public void initialize() {
		// When execution must stop, nothing is built and nothing is added to the main
		// multi-result, so this runner contributes no data set.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}
		
		// setAncestor must be called before initialize. A null ancestor builds no sub-queries, and
		// the helper then receives an empty list.
		buildUpSetsOfQueriesThatCorrespondToRowsOfTheAncestor(_ancestorResult);		
		
		// All per-row sub-queries are built first so the helper initializes them together before
		// they are registered.
		MDSummaryQueryRunnerHelper.initialize(_mdSummaryResults, _queryProperties);
		
		// When split, each row's sub-result is added to the main multi-result under the same query
		// properties. When combined, this runner is the only entry, and its children are held in
		// _listOfResults.
		if (_splitOutChildren) {
			for (InternalResultInterface mdSummaryResult : _mdSummaryResults) {
				_mainQueryMultiResult.add(_queryProperties, mdSummaryResult);
				
			}
		}
		else {
			_listOfResults.addAll(_mdSummaryResults);
			_mainQueryMultiResult.add(_queryProperties, this);
		}
	}
	
	
	/**
	 * Based upon the rows of the ancestor result, construct a series of InternalResultInterfaces that will be returned.
	 * Each InternalResultInterface may have additional Filter information to be applied above the normal filter.
	 * 
	 * @param ancestorResult The result to construct the children to be combined
	 */
	public void buildUpSetsOfQueriesThatCorrespondToRowsOfTheAncestor(InternalResultInterface ancestorResult) {
		
		if (ancestorResult != null) {
			// A lone ancestor row always gets a query, even with an empty filter (all categorical
			// cells null or Other), so the whole data is summarized. With several rows, a row
			// without a categorical filter is skipped.
			long totalRowCountOfAncestor  = ancestorResult.getTotalRowCount();
			boolean onlyOneRow = false;
			if (totalRowCountOfAncestor == 1) {
				onlyOneRow = true;
			}
			
			/* An assumed contract on the ancestor result is that there is one (unique) row of data per result
			 */
			for (int rowIndex = 0; rowIndex < totalRowCountOfAncestor; rowIndex++) {
				List<HierarchyCategoryColumnIdentifier> allOtherIdentifierList = new ArrayList<HierarchyCategoryColumnIdentifier>();

				if (doesRowHaveSpecialFilter(ancestorResult, rowIndex) == true) {
					Filter categoricalFilter = getFilterForCategorialItemsOnRow(ancestorResult, rowIndex);
					Filter specialFilterOperation = getSpecialFilterForRow(ancestorResult, rowIndex);
					
					// The sub-query must match both the row's categorical values and the extra
					// filter from the ancestor's row metadata.
					Filter combinedFilter = new Filter(categoricalFilter, specialFilterOperation);
					// Only rows carrying an additional filter pass their "other" identifiers. All
					// other rows pass an empty list, so nothing is rolled up for them.
					allOtherIdentifierList = getAllOtherIdentifiersForRow(ancestorResult, rowIndex);
					addNewQueryForRow(combinedFilter, rowIndex, allOtherIdentifierList);
				}
				else {
					Filter filter = getFilterForCategorialItemsOnRow(ancestorResult, rowIndex);
					if (onlyOneRow) {
						addNewQueryForRow(filter, rowIndex, allOtherIdentifierList);
					}
					else if (filter.isFilterDefined()) {
						addNewQueryForRow(filter, rowIndex, allOtherIdentifierList);
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * Get the filterOperation information found in the Ancestors RowMetadata
	 * 
	 * @param result The InternalResultInterface
	 * @param rowIndex The index of the current row
	 * @return The specialFilterOperation that needs to be applied ONLY to this row
	 */
	public Filter getSpecialFilterForRow(InternalResultInterface result, int rowIndex) {
		// Unlike getAllOtherIdentifiersForRow, this expects a non-null result. It returns null
		// when the row has no metadata.
		RowMetadata rowMetadata = result.getRowMetadata(rowIndex);
		
		if (rowMetadata != null) {
			Filter specialFilter = rowMetadata.getAdditionalRowFilter();					
			return specialFilter;
		}
		
		return null;
	}

	/**
	 * 
	 * Get the identifiers for which the row is an "other" row, as found in the Ancestors RowMetadata
	 * 
	 * @param result The InternalResultInterface
	 * @param rowIndex The index of the current row
	 * @return The list of identifiers; empty if there are none
	 */
	public List<HierarchyCategoryColumnIdentifier> getAllOtherIdentifiersForRow(InternalResultInterface result, int rowIndex) {
		// Null identifiers are skipped. The returned list is never null.
		List<HierarchyCategoryColumnIdentifier> allOtherIdentifierList = new ArrayList<HierarchyCategoryColumnIdentifier>();
		
		if (result != null) {
			RowMetadata rowMetadata = result.getRowMetadata(rowIndex);
			
			if (rowMetadata != null) {
				List<String> identifiersForWhichWeAreOtherList = rowMetadata.getIdentifiersForWhichWeAreOther();
				
				if (identifiersForWhichWeAreOtherList != null) {
					for (String  identifier : identifiersForWhichWeAreOtherList) {
						if (identifier != null) {
							HierarchyCategoryColumnIdentifier hierarchyCategoryIdentifier = new HierarchyCategoryColumnIdentifier(identifier);
							allOtherIdentifierList.add(hierarchyCategoryIdentifier);
						}
					}
				}
			}
		}
		
		return allOtherIdentifierList;
	}

	/**
	 * 
	 * On the current row, determine whether a special filterOperation (by Category) information was provided
	 * 
	 * @param result The ancestral InternalResultInterface
	 * @param rowIndex The index of the current row
	 * @return Whether a special filterOperation exists
	 */
	public boolean doesRowHaveSpecialFilter(InternalResultInterface result, int rowIndex) {
		
		boolean specialFilterExists = false;
		RowMetadata rowMetadata = result.getRowMetadata(rowIndex);
		
		if (rowMetadata != null) {
			// A filter that is present but not defined counts as absent, so such a row falls back
			// to the plain categorical path.
			Filter filter = rowMetadata.getAdditionalRowFilter();
			
			if (filter!= null && filter.isFilterDefined()) {
				specialFilterExists = true;
			}
		}
		
		return specialFilterExists;
	}
	
	/**
	 * 
	 * Add a query for a row whose column axis hierarchies are either removed or marked for totals
	 * 
	 * @param filter The filter to apply to the query
	 * @param rowIndex The index of the current row
	 */
	public void addQueryForRowWithRolledUpCategorical(Filter filter, int rowIndex) {
		// Each row works on its own copy, so per-row changes never reach the shared
		// _queryProperties.
		QueryProperties buildingQueryProperties = new QueryProperties(_queryProperties);
		buildingQueryProperties.setName(getNameForRow(rowIndex));
		
		if (_splitOutChildren) {
			// Split children lose their column axis entirely, while combined children keep it with
			// its levels marked for totals.
			buildingQueryProperties.removeHierarchiesOnAxis("column");
		}
		else {
			buildingQueryProperties.markHierarchyLevelsForTotalOnAxis("column");	
		}
		
		buildingQueryProperties.addDetailFilterToDataAndBrush(filter);
		LasrSummarizedPreparer acquireDataQuery = new LasrSummarizedPreparer(buildingQueryProperties);
		_mdSummaryResults.add(acquireDataQuery);
	}
	

	/**
	 * 
	 * Add a query to the list of queries to be combined together - for a row that should only contain aggregated results for the categorical brush row 
	 * 
	 * @param filter The filter to apply to the query
	 * @param rowIndex The index of the current row
	 * @param allOtherIdentifierList The identifiers to be rolled up as "all others"
	 */
	public void addNewQueryForRow(Filter filter, int rowIndex, List<HierarchyCategoryColumnIdentifier> allOtherIdentifierList) {	
		QueryProperties buildingQueryProperties = new QueryProperties(_queryProperties);
		buildingQueryProperties.setName(getNameForRow(rowIndex));
		// Every row of the sub-result carries the same metadata, so the "other" identifiers and
		// this filter can later be recovered from any row.
		RowMetadata rowMetaData = RowMetadata.getInstanceForOtherHierarchyCategoryList(allOtherIdentifierList, filter);
		buildingQueryProperties.markAllRowsWithRowMetadata(rowMetaData);
		RankHelper.rollUpAllOtherIdentifiers(allOtherIdentifierList, buildingQueryProperties);
				
		// Unlike addQueryForRowWithRolledUpCategorical, the combined case leaves the column axis
		// as it is.
		if (_splitOutChildren) {
			buildingQueryProperties.removeHierarchiesOnAxis("column");	
		}
		
		// This runs after the roll-up, so each row hierarchy still yields a separate identifier
		// per row instead of one lumped "all others" row.
		markAllHierarchiesOnRowAsPresent(buildingQueryProperties);
		buildingQueryProperties.addDetailFilterToDataAndBrush(filter);
		
		LasrSummarizedPreparer acquireDataQuery = new LasrSummarizedPreparer(buildingQueryProperties);
		
		_mdSummaryResults.add(acquireDataQuery);
	}

	
	/**
	 * 
	 * When we roll up our results not by explicity stating every identifier, but rather as ALL OTHERS, then all of the 
	 * row categories will get aggregated into the same dataSet.  That's only necessary for the special case where only 
	 * one row is present in the ancestor query.  However, if multiple rows exist, we will execute a seperate query for
	 * each row.  In order to get the aggregated dataSet to lump back together, make sure there is an identifier for each
	 * row.
	 * @param queryProperties The query properties whose row axis hierarchies are marked fully visible
	 */
	private void markAllHierarchiesOnRowAsPresent(QueryProperties queryProperties) {
		List<Hierarchy> hierarchyList = queryProperties.getHierarchiesOnAxis("row");
		
		if (hierarchyList != null) {
			for (Hierarchy hierarchy : hierarchyList) {
				if (hierarchy != null) {
					hierarchy.setFullVisible();	
				}
			}
		}
	}

	
	/**
	 * Get a rowName for any sub-query that may or may not be split out
	 * 
	 * @param rowIndex The rowIndex to be included as part of the name if different queries must differ from each other
	 * @return String A unique String. Guaranteed not to be null
	 */
	public String getNameForRow(int rowIndex) {
		// For example, name "Q" and row 3 give "Q#3". A null name appends as "null", so the result
		// is never null.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(_queryProperties.getName());
		stringBuilder.append("#");
		stringBuilder.append(Integer.toString(rowIndex));
		
		return stringBuilder.toString();
	}
	
	
	/**
	 * Build an aggregated total query for a row; the query is not added to the queries to run
	 * 
	 * @param result The ancestral InternalResultInterface
	 * @param rowIndex The index of the current row
	 */
	public void addQueryForTotalRow(InternalResultInterface result, int rowIndex) {
		QueryProperties buildingQueryProperties = new QueryProperties(_queryProperties);
		buildingQueryProperties.setName(getNameForRow(rowIndex));
		
		if (_splitOutChildren) {
			buildingQueryProperties.removeHierarchiesOnAxis("column");
		}
		else {
			buildingQueryProperties.markHierarchyLevelsForTotalOnAxis("column");	
		}
		
		LasrSummarizedQueryRunner acquireDataQuery = new LasrSummarizedQueryRunner(buildingQueryProperties);
		String x = acquireDataQuery.toString();
	}

	
	
	/**
	 * Does this ancestoral row contain an Aggregated total for the categorical information?
	 * @param result The ancestral InternalResultInterface
	 * @param rowIndex The index of the current row
	 * @return True if there is an aggregated total and False otherwise
	 */
	public boolean doesRowHaveTotal(InternalResultInterface result, int rowIndex) {
		// Example: with categorical columns Region and Product, the row (East, null) counts as a
		// total, while (East, Tea) does not.
		int columnCount = result.getColumnCount();
		boolean hasACategoricalColumn = false;
		
		/* First assume that a total exists as long as a categorical column exists and one of the categorical objects has a null value.
		 * Or no categorical identifier for the row exist
		 */
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			
			if (columnInfo != null) {
				if (columnInfo.contributesToUniqueIdentification()) {
					// The first null categorical cell decides the answer. Later columns are not
					// examined.
					hasACategoricalColumn = true;			
					Object valueAtCell = result.getCellAt(rowIndex, columnIndex);
					if (valueAtCell == null) {
						return true;
					}
				}
			}
		}

		// This only matters if no categorical columns exist
		if (!hasACategoricalColumn) {
			// A result with no categorical columns is treated as a single total row.
			return true;
		}
			
		return false;
	}

	/**
	 * Get the filterOperation for a very specific categorical object contained in this InternalResultInterface
	 * 
	 * @param result The ancestral InternalResultInterface
	 * @param rowIndex The index of the current row
	 * @return The Filter corresponding to the specific column contained on this row. May contain no information for the given row if the identifier has a Null value
	 */
	public Filter getFilterForCategorialItemsOnRow(InternalResultInterface result, int rowIndex) {
		Filter filter = new Filter();
		FilterOperation filterOperation = new FilterOperation();
		List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
		
		int columnCount = result.getColumnCount();
		
		// Example: Region=East and Product=null give only Region eq East. A null or OtherObject
		// cell adds no condition, so that column is left unrestricted.
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			
			if (columnInfo != null) {
				if (columnInfo.contributesToUniqueIdentification()) {
					String name = columnInfo.getName();
					Object valueAtCell = result.getCellAt(rowIndex, columnIndex);
					if (valueAtCell!=null && !(valueAtCell instanceof OtherObject)) {
						// The column name is used as the data item identifier. The cell value
						// becomes an operand with strings escaped.
						FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(name, _queryProperties.getDataErrorHandler());
						FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(valueAtCell);
						FilterOperation equalsFilterOperation = new FilterOperation(FilterOperators.eq, operandDataItem, cellValueOperand);
						filterOperationList.add(equalsFilterOperation);
					}
				}
			}
		}
		
		if (filterOperationList.size() != 0) {
			// A single equality is used as it is, while several are joined with "and". With none,
			// the Filter is returned with nothing added.
			if (filterOperationList.size()==1) {
				filterOperation = filterOperationList.get(0);
			}
			else if (filterOperationList.size() > 1) {
				filterOperation = new FilterOperation(FilterOperators.and, filterOperationList);
			}
			
			filter.add(filterOperation);
		}
		
		return filter;
	}
	
	
	/**
	 * Whether any COLUMN axis totals are present in this Result
	 */
	@Override
	public boolean totalsExist() {
		return false;
	}

	/**
	 * Get the Enum object containing the list of TotalType that are requests that must be removed from the rows axis upon construction
	 * @return The list of TotalType that must be removed from the rows axis upon construction
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	/**
	 * Whether the row specified is a total row or not
	 * 
	 * @param row Which row to consider
	 * @param totalType Which type of total to consider as true or false
	 * @return True if this row is a Total of the type specified and False otherwise
	 */
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}
	
	/**
	 * Get the locale of the data source
	 * 
	 */
	@Override
	public Locale getDataSourceLocale() {
		return _queryProperties.getDataSourceLocale();
	}
}
