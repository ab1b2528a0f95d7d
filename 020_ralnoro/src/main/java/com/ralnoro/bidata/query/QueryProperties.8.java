package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.Rom.RomUtilSort;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.expression.FilterExpression;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomExpression;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalFilterItem;
import com.ralnoro.bireport.models.rom.expression.RomFilterExpression;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one query: hierarchies, measures, sorting, data step operators, filters and
 * rank. Its prepare and turnOn methods rewrite the sorting and add hidden measures or data step
 * operators before the query runs.
 */
public class QueryProperties implements QueryPropertiesInterface {

	private Filter _dataAggregateFilter = new Filter();

	private RomDataDefinition _romDataDefinition;

	private DataSteps _dataSteps = new DataSteps();

	private DataSourceInterface _dataSource = null;

	// passed around for returning error codes back
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	/**
	 * The list of measures
	 */
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();

	private QuerySortDefinition _sortDefinition = new QuerySortDefinition();

	private boolean _totalsOnBottom = true;

	// uniquely identify columns in the query
	private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

	private RankDefinition _rankDefinition = new RankDefinition();

	// rebuild the sorting so that non-formatted user defined format sorts use unformatted columns
	public void prepareForUnformattedUserDefinedFormatSort() {

		// Both axis sorts are read before the clear below, because the clear drops them and they
		// are rebuilt from these copies; an axis that had no sort stays without one.
		AxisSortDefinition columnAxisSort = _sortDefinition.getAxisSort("column");
		AxisSortDefinition rowAxisSort = _sortDefinition.getAxisSort("row");

		// remove all current sorting
		_sortDefinition.clear();

		// With the "always" operator, unformatted columns are added for every visible qualifying
		// data item first, so the sort rewrite only maps names. Otherwise a column is created only
		// for each sort item that needs one.
		if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways)) {

			// This must run before either axis is rebuilt, because the rebuild reads the
			// category-to-measure names from this map.
			Map<String, String> categoryNameToUnformattedMeasureNameMap = addUnformattedColumnsForAllVisibleDataItemsWithUnformattedSorting();

			// modify sort to use the non-formatted column for the user defined format data items in sorting
			if (columnAxisSort != null) {
				columnAxisSort = prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(columnAxisSort, categoryNameToUnformattedMeasureNameMap);
				_sortDefinition.addAxisSort(columnAxisSort);
			}

			if (rowAxisSort != null) {
				rowAxisSort = prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(rowAxisSort, categoryNameToUnformattedMeasureNameMap);
				_sortDefinition.addAxisSort(rowAxisSort);
			}

		} else {

			if (columnAxisSort != null) {
				columnAxisSort = prepareForUnformattedUserDefinedFormatSort(columnAxisSort);
				_sortDefinition.addAxisSort(columnAxisSort);
			}

			if (rowAxisSort != null) {
				rowAxisSort = prepareForUnformattedUserDefinedFormatSort(rowAxisSort);
				_sortDefinition.addAxisSort(rowAxisSort);
			}

		}
	}

	/**
	 * Add all of the unformatted columns for the data items that are in the query - so that the client knows all of the unformatted columns
	 */
	private Map<String, String> addUnformattedColumnsForAllVisibleDataItemsWithUnformattedSorting() {

		List<String> identifiersNeedingExtraMeasureColumnsList = getVisibleIdentifiersWithUserDefinedFormatAndUnformattedSortingFlag();
		Map<String, String> categoryNameToUnformattedMeasureNameMap = new HashMap<String, String>();

		for (String identifier : identifiersNeedingExtraMeasureColumnsList) {

			MeasureColumn measureColumn = createMeasureFromDataItemIfNumericDataType(identifier);

			// no unformatted column for non-numeric data items
			if (measureColumn == null) {
				continue;
			}

			// add the unformatted column as a linked column to the category column if it can be found
			CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
			// If no category column matches, the measure is still added, but no map entry is made
			// for it.
			if (categoryColumn != null) {

				categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
				//since we will need to know which unformatted column matches with which column
				categoryNameToUnformattedMeasureNameMap.put(categoryColumn.getName(), measureColumn.getName());

			}

			// since we are showing all of the unformatted sorting columns we will make these hidden so the client does not know they are there
			measureColumn.setIsLinkedColumn(true);

			//since we have preformatted, we don't want to use the aggregate result
			measureColumn.setNeedPostAggregateResult(true);

			addMeasure(measureColumn);
		}

		return categoryNameToUnformattedMeasureNameMap;
	}

	/**
	 * Modify the sort (that is for a non-formatted user defined format sort) by swapping in the non-formatted column of the associated
	 * column for the particular attribute in the query
	 * @param axisSort
	 * @param categoryNameToMeasureMap
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(AxisSortDefinition axisSort, Map<String, String> categoryNameToMeasureMap) {

		// Returns a new definition for the same axis and leaves the input unchanged. Null sort
		// items are dropped, and sort items that are not replaced are reused as they are.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					String identifier = dataItemSortDefinition.getIdentifier();
					// Only unformatted sorts on category columns with a user-defined format are
					// redirected. Formatted sorts are kept as they are.
					if ((CollectionUtil.isIdentifierInList(identifier, identifiersWithUserDefinedFormatList)) && (!dataItemSortDefinition.getFormatted())) {

						String measureName = categoryNameToMeasureMap.get(identifier);

						//create the sort definition for the new non-formatted measure with the same direction as the original column sort
						DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureName, dataItemSortDefinition.getDirection(), false, false);
						modifiedAxisSortDefinition.add(newDataItemSortDefinition);

						//the sort item was replaced by the non-formatted one
						replacedSortDefinition = true;
					}

					//keep the original sort item when it was not replaced
					if (!replacedSortDefinition) {
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}

				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	/**
	 * Modify the sort by adding a non-formatted column for each non-formatted user defined format sort item and sorting on it instead
	 * @param axisSort
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForUnformattedUserDefinedFormatSort(AxisSortDefinition axisSort) {

		// Returns a new definition for the same axis and leaves the input unchanged. Null sort
		// items are dropped. Each redirected item also adds a hidden measure to the query, so
		// calling this twice adds the measures twice.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					// first check to see if the category column has a user defined format
					String identifier = dataItemSortDefinition.getIdentifier();
					// Only unformatted sorts on category columns with a user-defined format are
					// redirected. Formatted sorts are kept as they are.
					if ((CollectionUtil.isIdentifierInList(identifier, identifiersWithUserDefinedFormatList)) && (!dataItemSortDefinition.getFormatted())) {

						// create the unformatted sort definition
						MeasureColumn measureColumn = createMeasureFromDataItemIfNumericDataType(identifier);

						if (measureColumn != null) {

							// add the unformatted column as a linked column to the category column if it can be found
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
							if (categoryColumn != null) {
								categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
							}

							// since we are showing the unformatted column we will make these hidden so the client does not know they are there
							measureColumn.setIsLinkedColumn(true);
							// With the "if sorted" operator the unformatted column is sent on the
							// column axis. Otherwise it stays in the query only to drive the sort.
							if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted)) {
								//show the unformatted column on the column axis
								measureColumn.setAxis("column");
							} else {
								//since we only need these for sorting, we don't want them to come back
								//here we are setting attribute to "transfer" which will prevent them from returning to client
								measureColumn.setNotForTransfer();
							}

							//since we have preformatted, we don't want to use the aggregate result
							measureColumn.setNeedPostAggregateResult(true);

							addMeasure(measureColumn);

							//create the sort definition for the new non-formatted measure with the same direction as the original column sort
							DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureColumn.getName(), dataItemSortDefinition.getDirection(), false,
									false);
							modifiedAxisSortDefinition.add(newDataItemSortDefinition);

							//the sort item was replaced by the non-formatted one
							replacedSortDefinition = true;
						}

					}

					if (!replacedSortDefinition) {
						//keep the original sort item when it was not replaced
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}
				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	/**
	 * Builds a hidden min-aggregated page measure with a query-unique "_local_id_" name. The
	 * binned column name is passed only when a category column with that identifier exists;
	 * otherwise null is passed.
	 */
	private MeasureColumn createMeasureForCustomSort(String dataItemIdentifier) {
		String calculatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
		String axisType = "page";
		String label = "";
		String format = "BEST.";
		String aggregation = "min";
		//find if we have the binned column in the list
		CategoryColumn cc = getCategoryColumnWithIdentifierName(dataItemIdentifier);
		String binnedColumnBeingSortedName = null;
		if (cc != null) {
			binnedColumnBeingSortedName = cc.getBinnedColumnName();
		}
		
		CalculationOperation calculation = RomUtilSort.getCalculationForCustomSort(dataItemIdentifier, binnedColumnBeingSortedName, _romDataDefinition, _dataErrorHandler);

		MeasureColumn measureColumn = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), calculatedMeasureIdentifier, axisType, label, format, aggregation, calculation);

		return measureColumn;
	}

	/**
	 * Add a calculated sort column for each custom sort item, ahead of the original sort item
	 * @param axisSort
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForCustomSort(AxisSortDefinition axisSort) {

		// For a custom sort item, the axis gets two entries in order: the calculated sort column
		// first, then the original item. The original item acts as the secondary key. If no column
		// could be built, only the original item remains.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					// first check to see if the sort item is a custom sort
					String identifier = dataItemSortDefinition.getIdentifier();
					if (dataItemSortDefinition.getCustom())
					{

						// create the custom sort column
						MeasureColumn measureColumn = this.createMeasureForCustomSort(identifier);

						if (measureColumn != null) {

							// add the custom sort column as a linked column to the category column if it can be found
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
							if (categoryColumn != null) {
								categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
							}

							// make the custom sort column hidden so the client does not know it is there
							measureColumn.setIsLinkedColumn(true);
							// This uses the same "if sorted" operator as the unformatted columns
							// to decide whether the sort column is sent on the column axis or kept
							// back from the client.
							if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted)) {
								//show the sort column on the column axis
								measureColumn.setAxis("column");
							} else {
								//since we only need these for sorting, we don't want them to come back
								//here we are setting attribute to "transfer" which will prevent them from returning to client
								measureColumn.setNotForTransfer();
							}

							measureColumn.setNeedPostAggregateResult(true);

							addMeasure(measureColumn);

							//create the sort definition for the new measure with the same direction as the original column sort
							DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureColumn.getName(), dataItemSortDefinition.getDirection(), false,
									false);
							modifiedAxisSortDefinition.add(newDataItemSortDefinition);

							replacedSortDefinition = true;
						}

						modifiedAxisSortDefinition.add(dataItemSortDefinition);//keep the original sort item as well
					} else {
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}
				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	private MeasureColumn createMeasureFromDataItemIfNumericDataType(String dataItemIdentifier) {

		// Derived name: "Region" becomes "Region#unformatted". Only a column whose data type is
		// exactly "double" gets a measure (page axis, BEST. format, min aggregation, no label).
		// Any other type returns null, and callers keep the original sort item.
		String newDataItemIdentifier = dataItemIdentifier + "#" + "unformatted";
		String externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
		String binOption = "none";

		// The data type lookup uses the fast socket timeout from the query limits.
		String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		// ensure the result is a numeric data type
		if (EqualsUtil.areEquals(dataType, "double")) {
			return new MeasureColumn(newDataItemIdentifier, "page", "BEST.", dataType, "", // No label
					"min", externalColumnName, binOption, false, _uniqueIdentifierProvider, _dataErrorHandler);
		}
		return null;
	}

	/**
	 * Any one matching condition turns mid-tier sorting on, with truncation treated as severe. If
	 * none match, nothing is changed here, and an existing midTierSorting operator is left in
	 * place.
	 */
	public void turnOnMidTierSortingForUnsupportedLasrSorting() {

		// set up the flag
		boolean turnOnMidTierSorting = false;

		// if using count distinct
		if (usesCountDistinct()) {
			turnOnMidTierSorting = true;
		}

		// if we have detail rank
		if ((_rankDefinition != null) && (_rankDefinition.hasDetailRank())) {
			turnOnMidTierSorting = true;
		}

		// if we have the totals on top option
		if (_dataSteps.isOperatorUsed(DataStepOperators.totalsOnTop)) {
			turnOnMidTierSorting = true;
		}

		// if using count distinct AND has non-count distinct measures AND we are a crosstab AND we have a sort
		if (usesCountDistinct() && hasNonCountDistinctMeasures() && !isDetail() && _sortDefinition.isSortDefined()) {
			turnOnMidTierSorting = true;
		}

		// turn on mid-tier for sorting by a post-aggregate calculated column
		if (sortingOnPostAggregateCalculation()) {
			turnOnMidTierSorting = true;
		}
		// turn on mid-tier for sorting by a formatted user defined format column
		if (sortingFormattedUserDefinedFormat()) {
			turnOnMidTierSorting = true;
		}

		// if the flag is on, turn on MidTier
		if (turnOnMidTierSorting) {
			turnOnMidTierSorting(true);
		}

	}

	// turn off mid tier sorting
	public void turnOffMidTierSorting() {
		_dataSteps.clearOperator(DataStepOperators.midTierSorting);
	}

	// turn on mid tier sorting, used where the ordering cannot be done on the server
	public void turnOnMidTierSorting(boolean isTruncationSevere) {
		// do not turn on mid tier sorting if we have the doNotMidTierSort operator
		if (!_dataSteps.isOperatorUsed(DataStepOperators.doNotMidTierSort)) {
			setTruncationIsSevereError(isTruncationSevere);

			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.midTierSorting);
			_dataSteps.addDataStep(dataStepOperation);
		}
	}

	// set up mid-tier sorting and normalization for crosstabs
	public void turnOningAndNormalizationForCrosstab(RomDataDefinition romDataDefinition) {

		boolean columnAxisItem = false;
		boolean rowAxisItem = false;
		boolean columnHierarchyItem = false;
		boolean rowHierarchyItem = false;
		boolean subTotalsOn = false;
		boolean totalsOn = false;
		boolean expandsExist = false;

		// see if we have a column axis and a row axis and both are hierarchy items
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (EqualsUtil.areEquals("column", hierarchy.getAxis())) {
					columnAxisItem = true;
					columnHierarchyItem = true;
				}

				if (EqualsUtil.areEquals("row", hierarchy.getAxis())) {
					rowAxisItem = true;
					rowHierarchyItem = true;
				}
			}
		}

		// check to see if we have subtotals
		if (_dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal)) {
			subTotalsOn = true;
		}

		if (_dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal)) {
			subTotalsOn = true;
		}

		// check to see if we have expands
		if (_dataSteps.isOperatorUsed(DataStepOperators.expand)) {
			expandsExist = true;
		}

		if (_dataSteps.isOperatorUsed(DataStepOperators.expandAll)) {
			expandsExist = true;
		}

		// see if we have a column measure and a row measure
		for (MeasureColumn measure : _measureList) {

			if (measure != null) {

				if (EqualsUtil.areEquals("column", measure.getAxis())) {
					columnAxisItem = true;
				}

				if (EqualsUtil.areEquals("row", measure.getAxis())) {
					rowAxisItem = true;
				}
			}
		}
		// only for summary queries
		if (!LasrQueryRunnerHelper.isDetail(_romDataDefinition)) {

			// put the totals on top for cross axes
			if (isCrossAxisQuery()) {
				_totalsOnBottom = false;
			}

			// With hierarchies on both axes, or with subtotals, totals move to the top and
			// ordering moves to the mid-tier.
			if ((columnHierarchyItem && rowHierarchyItem) || subTotalsOn || totalsOn) {
				// turn on mid-tier
				turnOnMidTierSorting(true);
				// turn off totals on bottom
				_totalsOnBottom = false;
			}

			if (expandsExist) {
				// turn on mid-tier
				turnOnMidTierSorting(true);
				// turn off totals on bottom
				_totalsOnBottom = false;
			}

			// Normalization needs hierarchies on both axes and no doNotNormalizeData operator.
			if ((columnHierarchyItem && rowHierarchyItem) && !_dataSteps.isOperatorUsed(DataStepOperators.doNotNormalizeData)) {

				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.normalizeData);

				_dataSteps.addDataStep(dataStepOperation);

				// if we have to normalize the data, we have to turn on MidTier which means the result is severely impacted
				setTruncationIsSevereError(true);
			}

			// only run cross-aggregation on the mid-tier if normalizeData is not turned off
			if (!_dataSteps.isOperatorUsed(DataStepOperators.doNotNormalizeData) && isMultidimensionalQuery(romDataDefinition)) {

				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.crossAxisMidTierSupport);

				_dataSteps.addDataStep(dataStepOperation);

				// this is severe because if we must run this through cross axis, if we don't, the result is wrong and severely impacted
				setTruncationIsSevereError(true);
			}
		}

	}

	/**
	 * This starts as true, and turnOningAndNormalizationForCrosstab only ever sets it to false.
	 */
	public boolean getTotalsOnBottom() {
		return _totalsOnBottom;
	}

	public QuerySortDefinition getSortDefinition() {
		return _sortDefinition;
	}

	/**
	 * This replaces all existing sorting. A null list leaves the query unsorted, and null entries
	 * are skipped.
	 */
	public void setAxisSortDefinitionList(List<AxisSortDefinition> axisSortDefinitionList) {

		_sortDefinition.clear();

		//process the axis list
		if (axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : axisSortDefinitionList) {
				if (axisSortDefinition != null) {
					_sortDefinition.addAxisSort(axisSortDefinition);
				}
			}
		}
	}

	/**
	 * Traverse ROM to see if there any DETAIL queryLevel filters
	 * to add to the data filter
	 */
	public void traverseRomToAddDetailFilters(RomDataDefinition romDataDefinition, Filter dataFilter) {

		List<RomFilterItem> filterList = RomUtil.getListOfDetailRomFilterItems(romDataDefinition);

		// if there are detail query items
		if (filterList != null) {

			// get any timeframe filters
			for (RomFilterItem romFilterItem : filterList) {

				RomExpression romExpression = romFilterItem.getExpression();
				String timeframe = null;

				// Only relational filter items carry a timeframe. Other items are added without
				// one.
				if (romFilterItem instanceof RomRelationalFilterItem) {
					RomRelationalFilterItem romRelationalFilterItem = (RomRelationalFilterItem) romFilterItem;
					timeframe = romRelationalFilterItem.getTimeframe();
				}

				// if no ROM, nothing to do here
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						//get the TRG facade
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						// make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						// something we understand?
						if (prefixNotation != null) {

							//send prefix expression for parsing for later use.
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);

							// do we have a timeframe?
							if (timeframe != null && timeframe.length() > 0) {
								//yes - create a timeframe query item filter using this filter string
								FilterOperation timeframeOperation = FilterOperation.getTimeframeInstance(timeframe, filterOperation, _dataErrorHandler);
								//return this filter operation to be added to the report filter
								filterOperation = timeframeOperation;
							}

							// add the filter operation to be AND'ed to other filters
							dataFilter.add(filterOperation);

						}
					}
				}
			}
		}
	}

	/**
	 * This method will hook the authored subset into the query to apply it on SAS LASR
	 * @param romDataDefinition
	 * @param dataFilter
	 */
	public void traverseRomToAddDataSubsetFilters(RomDataDefinition romDataDefinition, Filter dataFilter) {

		// get the subset filter list
		List<RomFilterItem> filterList = RomUtil.getListOfDataSubsetFilterItems(romDataDefinition);

		// has filters
		if (filterList != null) {

			// Subset items whose expression, filter expression or prefix notation is null are
			// skipped without an error.
			for (RomFilterItem romFilterItem : filterList) {

				// get the expression
				RomExpression romExpression = romFilterItem.getExpression();

				// no ROM, no filter
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						// make a TRG facade object
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						//make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						if (prefixNotation != null) {
							// parse the filter and add it to the filters that will be AND'ed together
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);
							dataFilter.add(filterOperation);
						}

					}

				}

			}
		}

	}

	/**
	 * Convert the post aggregate filter into a post aggregate calculated measure
	 * that is not transferred back to the client
	 */

	public void convertPostAggregateFiltersToPostAggregateCalculation() {

		// do we have a filter?
		if (_dataAggregateFilter != null && _dataAggregateFilter.isFilterDefined()) {

			// put the filter into a query item
			
			MeasureColumn measureColumn = LasrQueryRunnerHelper.convertPostAggregateWhereClauseToPostAggregateCalculatedMeasure(QueryProperties.this);

			measureColumn.setNotForTransfer();
			measureColumn.setNeedPostAggregateResult(true);
			addMeasure(measureColumn);
		}
	}

	/**
	 * Traverse ROM to see if there any post aggregate filter
	 */
	public void traverseRomToParsePostAggregateFilter(RomDataDefinition romDataDefinition, Filter dataFilter) {

		// get the list of post aggregate rom filter items
		List<RomFilterItem> filterList = RomUtil.getListOfAggregateRomFilterItems(romDataDefinition);

		// any items?
		if (filterList != null) {

			// Items whose expression, filter expression or prefix notation is null are skipped
			// without an error.
			for (RomFilterItem romFilterItem : filterList) {

				// get the expression  from each item
				RomExpression romExpression = romFilterItem.getExpression();

				// if no ROM, nothing to do here
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						//get the TRG facade
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						// make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						// something we understand?
						if (prefixNotation != null) {

							// parse the filter
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);
							dataFilter.add(filterOperation);

						}
					}

				}
			}
		}
	}

	public List<LasrDataSourceComponent> getDataSourceItems(int socketTimeout) {

		// Never returns null. A missing data source or one that is not LASR yields a new empty
		// list.
		if (_dataSource != null && _dataSource instanceof LasrDataSource) {

			LasrDataSource lasrDataSource = (LasrDataSource) _dataSource;

			return lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(_dataErrorHandler, socketTimeout);
		} else {
			return new ArrayList<LasrDataSourceComponent>();
		}
	}

	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	/**
	 *  Determine if _hierarchyList contains a visible hierarchy level	with more than 1 depth
	 *  If not, then we can ignore it and run without forced MidTier.
	 */
	public boolean isMultidepthHierarchyVisible() {
		boolean result = false;
		
		if (_hierarchyList != null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				
				int hierarchyDepth = hierarchy.getDepth();
				if (hierarchyDepth > 1) {
					int visibleDepth = hierarchy.getMaxVisibleDepth(); // This is the maximum visible depth out of all visible levels
					if (visibleDepth > 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}
}
