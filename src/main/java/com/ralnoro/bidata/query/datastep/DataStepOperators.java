package com.ralnoro.bidata.query.datastep;

/**
 * These are the usable functions within the DataSteps for the purpose of controlling data in the analysis.
 *
 */
public enum DataStepOperators
{
/**
 * getOperator returns this for null or unmatched text. isFunctionOperator also accepts "unknown",
 * because it checks every constant.
 */
unknown,
/**
 * Constant names are the function spellings used in expressions and are written back by
 * getExpressionAsString. Renaming a constant changes the accepted syntax. Names must also stay
 * distinct ignoring case, because lookup is case-insensitive and returns the first match in
 * declaration order.
 */
showUnformattedColumnsForUserDefinedFormatsIfSorted,					// Tells the query builder to show unformatted columns if the set is sorted
showUnformattedColumnsForUserDefinedFormatsAlways,						// Tells the query builder to always show unformatted columns
autoHierarchy,															// Tells the query builder to automatically determine the hierarchy
grandTotal,																// Returns the grand total for the query
rowTotal,																// Returns the row total for the query
columnTotal,															// Returns the column total for the query
rowSubtotal,															// Returns the row subtotal for the query
columnSubtotal,															// Returns the column subtotal for the query
subtotal,																// Returns the subtotals for the query
expand,																	// Indicates the specific member or member relationship to expand
expandAll,																// Indicates the first 'n' hierarchical levels to expand
collapseAll,															// Indicates the first 'n' hierarchical levels to collapse
collapse,																// Indicates the specific member or member relationship to collapse
allOther,																// Acts as the 'all other' member of a hierarchy
sorted,																	// Indicates the query is sorted
midTierSorting,															// Indicates that sorting should occur in the mid-tier
midTierAggregation,														// Indicates that aggregating should occur in the mid-tier
crossAxisMidTierSupport,												// Indicates that units that are not part of an ordered list should not be described in our midtier queries for ordered lists
normalizeData,															// Indicates that the query runner should normalize the analysis data
doNotNormalizeData,														// Indicates that the query runner should not normalize the analysis data
doNotMidTierSort,														// Indicates that the query should not do any additional sorting
hierarchyWithLevelName,													// Identifies the hierarchy where the level has the name of the parent level for uniqueness
decomposeMeasuresWhenPossible,											// Indicates that measures should be broken down into data items (measure expressions) where possible
splitChildrenDatasets,													// Indicates that children datasets should be split for better performance when sorted on parent
loadAllDataWithoutPaging,												// Indicates that the query runner should load all data and then perform paging in memory
onlyTotals,																// Only retrieve totals in the query, (no detail data)
sortItem,																// Indicates that the item is responsible for performing a sort within the query.
measureSortItem,														// Indicates that the measure is responsible for performing the sort within the query.
sortMember,																// Indicates the sort should be applied to the specified member.
columnSortItem,															// Indicates the sort should be applied to the measure specified within the column axis.
rowSortItem,															// Indicates the sort should be applied to the measure specified within the row axis.
sortLevel,																// Indicates that the user wishes to sort by a specific level.  This is not technically supported, but it should be recognized so that it alters the query.
totalsOnTop,															// Indicates that the totals for the query should be placed at the top
allTotalsAndSubtotalsOnTop,												// Mark that all totals and subtotals should be placed at the top
highCardinalityGroupBy,													// Indicates the hierarchy is very large and therefore certain optimizations proceed
utilizeTopKQueryRunner,													// Indicates the hierarchy is supported by the Top K Query Runner, this flag alone is not enough keep invoking our custom query runner.  It must be taken together with high cardinality.
doNotUtilizeTopKQueryRunner,											// This flag marks that the Top K Query Runner should have a bypass
removeNavigationTimeframeFilters,										// Indicates to the query that it should remove the filter on the element that we navigate to a measure tree. It should use an ordered list or loop item as alternative
removeLevelForTimeframe,												// Indicates that a level should be removed for timeframe navigation (drill). This is only for registries that rely on the legacy method of navigation
drill ;																	// Drills up or down the navigation structure


	/**
	 * @param testValue
	 * @return true if the test value matches a value from the DataStepOperators enum
	 */
	public static boolean isFunctionOperator(String testValue)
	{
		boolean result = false;
		if (testValue != null)
		{
			// Both sides are lowercased, so "EXPAND" and "expand" match the same constant.
			testValue = testValue.toLowerCase();
			for(DataStepOperators operator : DataStepOperators.values())
			{
				if(operator.toString().toLowerCase().equals(testValue))
				{
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * @param testValue
	 * @return Returns the DataStepOperators enum entry which matches the test value
	 */
	public static DataStepOperators getOperator(String testValue)
	{
		// Never returns null, so callers test for unknown instead.
		if (testValue != null)
		{
			testValue = testValue.toLowerCase();
			for(DataStepOperators operator : DataStepOperators.values())
			{
				if(operator.toString().toLowerCase().equals(testValue))
				{
					return operator;
				}
			}
		}
		return DataStepOperators.unknown;
	}
}
