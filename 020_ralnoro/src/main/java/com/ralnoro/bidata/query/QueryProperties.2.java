package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.OrderedListDataStepOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.IdentifierHelper;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bidata.util.Rom.RomUtilRank;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds the filters, ROM definition, hierarchies, measures, data steps and rank and sort settings
 * that one query is built from. The filter setters swap null for an empty Filter, so the filter
 * fields stay non-null unless something outside these setters stores null.
 */
public class QueryProperties implements QueryPropertiesInterface {

	private Filter _dataDetailFilter = new Filter();
	private Filter _dataAggregateFilter = new Filter();
	private Filter _brushDetailFilter = new Filter();

	private Locale _locale = Locale.getDefault();

	private ServerContextInterface _serverContext;

	private RomDataDefinition _romDataDefinition;
	
	private List<DataItemCardinalityInterface> _dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>();
	
	private DataSteps _dataSteps = new DataSteps(); 

	private DataSourceInterface _dataSource = null;

	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();
	
	private boolean _detail = false;
	
	private RankDefinition _rankDefinition = new RankDefinition();
	
	private QuerySortDefinition _sortDefinition = new QuerySortDefinition();
	
	private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();
	
	/**
	 * Rank "other" buckets and size subdivisions must not restrict a grand total, so those two
	 * domains are removed from the detail and brush filters. The aggregate filter is left alone.
	 * Each field is replaced by a copy rather than edited in place.
	 */
	public void cleanFiltersForGrandTotal() {
		
		Set<FilterDomain>   removeFilterDomainSet = new HashSet<FilterDomain>();

		removeFilterDomainSet.add(FilterDomain.OTHER_FROM_RANK);
		
		removeFilterDomainSet.add(FilterDomain.SUBDIVISION_FOR_SIZE);
		
		if(_dataDetailFilter != null){
			_dataDetailFilter  = Filter.getCopyRemovingFilterDomainSet(_dataDetailFilter, removeFilterDomainSet);
		}
		
		if(_brushDetailFilter != null){
			_brushDetailFilter  = Filter.getCopyRemovingFilterDomainSet(_brushDetailFilter, removeFilterDomainSet);
		}
	}
	
	
	@Override
	public void setDataDetailFilter(Filter dataFilter) {
		if (dataFilter == null){
			dataFilter = new Filter();
		}
		_dataDetailFilter =  dataFilter;
	}
	

	public void setBrushFilter(Filter brushFilter) {
		if (brushFilter == null){
			brushFilter = new Filter();
		}
		_brushDetailFilter = brushFilter;	}

	
	/**
	 * The brush filter is extended only when it already defines a filter. An empty brush means no
	 * brushing, and adding a condition to it would turn brushing on.
	 */
	public void addDetailFilterToDataAndBrush(Filter addedFilter) {
		if (addedFilter != null){
			_dataDetailFilter = new Filter(_dataDetailFilter, addedFilter);
			if (_brushDetailFilter != null && _brushDetailFilter.isFilterDefined()) {
				_brushDetailFilter = new Filter(_brushDetailFilter, addedFilter);
			}
		}
	}

	public void addDataDetailFilter(Filter addedFilter) {
		if (addedFilter != null){
			_dataDetailFilter = new Filter(_dataDetailFilter, addedFilter);
		}
	}
	/**
	 * Same rule as above: an undefined brush filter stays undefined.
	 */
	public void addBrushDetailFilter(Filter addedFilter) {
		if (addedFilter != null && _brushDetailFilter.isFilterDefined()) {
			_brushDetailFilter = new Filter(_brushDetailFilter, addedFilter);
		}
	}

	public void setDataAggregateFilter(Filter filter) {
		if (filter == null){
			filter = new Filter();
		}
		_dataAggregateFilter =  filter;
	}
	
	/**
	 * True only when both hold: an aggregate filter is set and the data steps use a row total.
	 */
	public boolean doesMultiStagePAFAggregationExist(){
		
		boolean aggregateFilterDefined = isAggregateFilterDefined();
		boolean grandTotalsDefined = false;
		if ( _dataSteps.isOperatorUsed(DataStepOperators.rowTotal)) {
			grandTotalsDefined = true;
		}
		
		return aggregateFilterDefined && grandTotalsDefined;
	}
	
	/**
	 * Reads from the ROM into a scratch filter, so the answer does not change when the aggregate
	 * filter field is replaced or removed.
	 */
	public boolean doesOriginalQueryHavePostAggregateFilter() {
		boolean result = false;
		Filter postAggregateFilter = new Filter();
		traverseRomToParsePostAggregateFilter(_romDataDefinition, postAggregateFilter);
		if (postAggregateFilter.isFilterDefined()) {
			result = true;
		}
		return result;
	}
	public boolean isAggregateFilterDefined(){
		return _dataAggregateFilter.isFilterDefined();
	}
	
	public void removeAggregateFilters(){
		_dataAggregateFilter = new Filter();
	}
	
	public Filter getAggregateFilter(){
		return _dataAggregateFilter;
	}

	@Override
	public Filter getDataDetailFilter() {
		return _dataDetailFilter;
	}
	
	@Override
	public Filter getBrushDetailFilter() {
		return _brushDetailFilter;
	}

	@Override
	public ServerContextInterface getServerContext() {
		return _serverContext;
	}



	@Override
	public RomDataDefinition getRomDataDefinition() {
		return _romDataDefinition;
	}

	public void setRomDataDefinition(RomDataDefinition romDataDefinition) {
		_romDataDefinition = romDataDefinition;
	}
	
	public List<Hierarchy> getHierarchyList() {
		return _hierarchyList;
	}

	/**
	 * Flattens every hierarchy into one new list, outer hierarchy first. Column depths are
	 * 1-based: a hierarchy of depth 3 adds getColumn(1), getColumn(2) and getColumn(3). Null
	 * hierarchies are skipped.
	 */
	public List<CategoryColumn> getCategoryColumnList() {
		List<CategoryColumn> categoryColumnList = new ArrayList<CategoryColumn>();
		if (_hierarchyList != null) {
			for (Hierarchy hierarchy: _hierarchyList) {
				if (hierarchy != null) {
					int depthOfHierarchy = hierarchy.getDepth();
					for (int depthIndex = 0; depthIndex < depthOfHierarchy; depthIndex++) {
						categoryColumnList.add(hierarchy.getColumn(depthIndex+1));
					}
				}
			}
		}
		return categoryColumnList;
	}

	/**
	 * Returns the first hierarchy whose name matches, or null.
	 */
	public Hierarchy getHierarchy(String hierarchyIdentifier) {
		for (Hierarchy hierarchy: _hierarchyList) {
			if (hierarchy != null) {
				if (EqualsUtil.areEquals(hierarchy.getName(), hierarchyIdentifier)) {
					return hierarchy;
				}
			}
		}
		return null;
	}

	public List<MeasureColumn> getMeasureList() {
		return _measureList;
	}

	@Override
	public Locale getDataSourceLocale() {
		return _locale;
	}
	

	@Override
	public List<DataItemCardinalityInterface> getDataItemCardinality() {
		return _dataItemCardinalityList;
	}
	
	@Override
	public DataSteps getDataSteps() {
		return _dataSteps;
	}

	public Hierarchy getHierarchyWithIdentifier(String identifier) {
		Hierarchy returnHierarchy = null;
		for (Hierarchy foundHierarchy : _hierarchyList) {
			if (foundHierarchy != null) {
				if (EqualsUtil.areEquals(foundHierarchy.getName(),identifier)) {
					returnHierarchy = foundHierarchy;
					break;
				}
			}
		}
		return returnHierarchy;
	}


	/**
	 * Marks rollup from each qualifying hierarchy's starting drill depth. Unlike the lookups, this
	 * loop does not skip null entries.
	 */
	public void addRolledUpSubtotalColumns(DataSteps dataSteps) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (rollUpForOuterHierarchySubtotal(hierarchy, dataSteps)) {
					int startingDepth =	getStartingDepthOfDrillOfDataItem(hierarchy.getName());
				hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
			}
		}
		
	}

	/**
	 * One operation can carry several total operators. Each is checked on its own, so one
	 * hierarchy can be marked more than once.
	 */
	public void addRolledUpTotalColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.grandTotal)) {
				List<String> identifierList = getListOfVisibleHierarchyDataItems();
				for (String identifier: identifierList) {
					int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
					Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
					if (hierarchy != null) {
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}		
			}
			// A row total aggregates across columns, so the column-axis hierarchies are rolled up.
			if (dataStepOperation.usesOperator(DataStepOperators.rowTotal)) {
				for (Hierarchy hierarchy : _hierarchyList) {
					String identifier = hierarchy.getName();
					if (EqualsUtil.areEquals(hierarchy.getAxis(),"column")) {
						int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}
			}
			// A column total aggregates across rows, so the row-axis hierarchies are rolled up.
			if (dataStepOperation.usesOperator(DataStepOperators.columnTotal)) {
				for (Hierarchy hierarchy : _hierarchyList) {
					String identifier = hierarchy.getName();
					if (EqualsUtil.areEquals(hierarchy.getAxis(),"row")) {
						int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}
			}
		}
	}

	public void removeRelevantTimeFrameColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.removeLevelForTimeframe)) {
				String identifier = dataStepOperation.getDataItemIdentifier();
				CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
				if (categoryColumn != null) {
					ColumnUsage columnUsage = categoryColumn.getColumnUsage();
					columnUsage.removeForPeriodCalculation();
				}
			}
		}
	}

	public void addRolledUpMemberExpandAllColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.expandAll)) {
				// The rollup starts one level below the expansion depth: expanding all to depth 2
				// marks level 3.
				int expansionDepth = dataStepOperation.getOperationDepth();
				String identifier = dataStepOperation.getDataItemIdentifier();
				Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
				if (hierarchy != null) {
					hierarchy.markAsRolledUpIfNotOnPage(expansionDepth + 1);
				}
			}
		}
	}	
	
	public void addRolledUpMemberExpandColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.expand)) {
				String identifier = dataStepOperation.getDataItemIdentifier();
				List<DataStepOperandInterface> dataStepList = dataStepOperation.getOperandList();
				// Needs at least two operands. The second one holds the expanded path.
				if (dataStepList != null && dataStepList.size() > 1) {
					DataStepOperandInterface dataStep = dataStepList.get(1);
					int expansionDepth = 0;
					if (dataStep instanceof OrderedListDataStepOperand) {
						// The depth is the length of the ordered list. Any other operand type
						// counts as depth 0.
						expansionDepth = ((OrderedListDataStepOperand)dataStep).getSize();
					}
					// The rollup starts one level below the path: a path of 2 members marks level
					// 3, and a non-list operand marks level 1.
					expansionDepth++;
					Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
					if (hierarchy != null) {
						hierarchy.markAsRolledUpIfNotOnPage(expansionDepth);
					}
				}
			}
		}
	}	
	public void clearDetail() {
		_detail = false;
	}
	
	@Override
	public boolean isDetail() {
		return _detail;
	}

	/**
	 * A null or empty identifier list means every categorical data item gets a count-distinct
	 * measure.
	 */
	public void traverseRomToSetupCategoriesForCardinalityChecks(RomDataSource romDataSource, List<String> businessItemIdentifierList) {
		boolean onlyGatherThoseInList = false;
		if (businessItemIdentifierList != null && businessItemIdentifierList.size() > 0) {
			onlyGatherThoseInList = true;
		}
		
		List<String> dataItemList = RomUtil.getListOfCategoricalDataItemsOnDataSource(
				_romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (dataItemList != null && dataItemList.size() > 0) {
			for (String categoryName: dataItemList) {
				boolean gatherThisItem = true;
				if (onlyGatherThoseInList) {
					if (!CollectionUtil.isIdentifierInList(categoryName, businessItemIdentifierList)) {
						gatherThisItem = false;
					}
				}
				if (gatherThisItem) {
					
					boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(categoryName, _romDataDefinition, _dataSource, _dataErrorHandler);
					boolean isGroupedDataItem = RomUtilGroup.isGroupedDataItem(categoryName, _romDataDefinition);
					String label = RomUtil.getLabelForDataItem(categoryName, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

					String format = "BEST.";
					// Calculated and grouped items have no physical column to count. Instead they
					// get a post-aggregate countDistinct over their binned form, per group.
					if (isCalculatedDataItem || isGroupedDataItem) {
						
						// The aggregation stays null because the calculation supplies it.
						String aggregation = null; 
						
						List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
						ReferencedDataItem referencedDataItem = new ReferencedDataItem(categoryName, false, false);
						referencedDataItemIdentifierList.add(referencedDataItem);
						List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
						// Resolves the category itself first, so the calculation below can refer
						// to it.
						addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);
						
						CalculationOperation calculation = new CalculationOperation(CalculationOperators.aggregate);
						OperandInterface aggregationOperand = GenericOperand.getEnumInstance("countDistinct", _dataErrorHandler);
						calculation.addOperand(aggregationOperand);
						OperandInterface focusOperand = GenericOperand.getEnumInstance("group", _dataErrorHandler);
						calculation.addOperand(focusOperand);
						
						GenericOperand targetDataItem = GenericOperand.getIdentifierInstance(categoryName, _dataErrorHandler);
						targetDataItem.setExplicitlyUseBinnedForm(); 
						calculation.addOperand(targetDataItem);
						
						rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
						
						// The measure gets the count-distinct identifier derived from the category
						// name, not the category's own name.
						String countDistinctIdentifier = IdentifierHelper.generateCorrespondingCountDistinctIdentifier(categoryName);
						
						MeasureColumn measureColumn = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), countDistinctIdentifier, "column", label, format, aggregation, calculation);

						measureColumn.setNeedPostAggregateResult(true);
						measureColumn.setIsPostAggregateCalculation(true);
						addMeasure(measureColumn);
						
					} else {
						
						// For a plain column the ROM definition is reused with countDistinct. If
						// it yields no measure, the item gets no cardinality measure.
						MeasureColumn measure = createMeasureFromRomDefinition(categoryName, "column", "countDistinct", null);
						if (measure != null) {
							
							String countDistinctIdentifier = IdentifierHelper.generateCorrespondingCountDistinctIdentifier(categoryName);
							measure.setName(countDistinctIdentifier);
							
							addMeasure(measure);
							
						}

					}					
				}
			}
		}
		
	}
	
	public void traverseRomToSetupMeasuresForMeasureDetails(RomDataSource romDataSource) {
		List<String> dataItemList = RomUtil.getListOfQuantitativeDataItemsOnDataSource(_romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (dataItemList != null && dataItemList.size() > 0) {
			for (String measureName: dataItemList) {
				// Predefined items and post-aggregate calculated items are not added as detail
				// measures.
				boolean skipMeasure = false;
				skipMeasure |= RomUtil.isPredefinedDataItem(measureName, _romDataDefinition);
				skipMeasure |= RomUtil.isPostAggregateCalculatedDataItem(measureName, _romDataDefinition, _dataSource, _dataErrorHandler);
				if (!skipMeasure) {
					MeasureColumn measure = createMeasureFromRomDefinition(measureName, "column", null, null);
					if (measure != null) {
						addMeasure(measure);
					}
				}
			}
		}
	}


	/**
	 * Expects a non-null rank definition.
	 */
	public void addReferencedItemsAndSupportingInformationForRank(RankDefinition rankDefinition) {
		if (rankDefinition.isRankRequested()) {
			
			// Ranking with an "other" bucket under an explicit sort turns on mid-tier sorting,
			// marked as non-severe truncation.
			if (_sortDefinition.isSortDefined() && rankDefinition.hasRankWithOther()) {
				
				boolean isTruncationSevere = false;
				turnOnMidTierSorting(isTruncationSevere);
	
			}
			
			List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
			for (RankForGroupBy rankForGroupBy : rankForGroupByList){
				if (rankForGroupBy != null) {
					List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
					List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
					// The ranked measure is referenced as an aggregated value. Group-by
					// hierarchies below are referenced as non-aggregated.
					boolean aggregateValue = true;
					ReferencedDataItem referencedDataItem = new ReferencedDataItem(rankForGroupBy.getMeasureDataItemIdentifier(), aggregateValue, false);
					referencedDataItemIdentifierList.add(referencedDataItem);
					addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);
					
					List<HierarchyCategoryColumnIdentifier> groupByList = rankForGroupBy.getByGroupList();
					if (groupByList != null) {
					   
						for (HierarchyCategoryColumnIdentifier groupBy : groupByList) {
							String hierarchyIdentifier = groupBy.getHierarchyIdentifier();
							// ALL_GROUP_BY_KEY stands for no grouping and has no data item to
							// resolve.
							if (EqualsUtil.areEquals("ALL_GROUP_BY_KEY", hierarchyIdentifier)) {
								continue;
							}
							
							referencedDataItem = new ReferencedDataItem(hierarchyIdentifier, false, true);
							referencedDataItemIdentifierList.add(referencedDataItem);
							// The referenced list keeps growing within one rank entry, so each
							// call also passes the measure and the earlier group-bys again. The
							// resolving list is shared within the entry.
							addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);

						}
					}
				}
			}
		}
	}
	
	public void traverseRomForRank(RomDataDefinition romDataDefinition, DataSteps dataSteps) {
		if (romDataDefinition != null) {
			// Replaces any earlier rank definition instead of merging with it.
			_rankDefinition = RomUtilRank.traverseRomToCreateRankDefinition(romDataDefinition, dataSteps);
			addReferencedItemsAndSupportingInformationForRank(_rankDefinition);
		}
	}

	public void traverseRomToSetupDetail(RomDataDefinition romDataDefinition) {
		if (romDataDefinition != null) {
			_detail = LasrQueryRunnerHelper.isDetail(_romDataDefinition);
		}
	}


	public boolean isPluggable() {
		boolean result = false;
		if (_romDataDefinition != null) {
			result = RomUtilDataDefinition.isPluggable(_romDataDefinition);
		}
		return result;
	}

	public boolean isParentDataDefinition() {
		boolean result = false;
		
		if (_romDataDefinition instanceof RomParentDataDefinition) {
			result = true;
		}

		return result;
	}

	/**
	 * Hierarchies built here always go on the row axis.
	 */
	public void constructHierarchyFromDataItem(RomAbstractDataItem romDataItem) {
		if (romDataItem != null) {
			String dataItemIdentifier = romDataItem.getName();
			Hierarchy hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, "row");
			addHierarchy(hierarchy);
		}
	}


	/**
	 * Builds a category column over the measure's binned column, so the measure's values can be
	 * grouped on and counted distinct. There is no bin option and no period group. Interval types
	 * are passed as their names, and a null interval stays null.
	 */
	public CategoryColumn createPartiallyAggregatableCategoryColumnCountDistinctMeasure(MeasureColumn measureColumn) {
		CategoryColumn categoryColumnResult = null;
		String label = measureColumn.getLabel();
		String format = measureColumn.getFormat();
		
		String externalColumnName = measureColumn.getBinnedColumnName();
		String newDataItemIdentifier = getIdentifierForAggretableDetailColumn(measureColumn);
		

        String dataType = DataSourceUtil.getDataType(externalColumnName,_dataSource,_dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		

		String binOption = "";
		String periodGroup = null;
		String innerIntervalString = null;
		IntervalType innerIntervalType = measureColumn.getInnerIntervalType();
		if (innerIntervalType != null) {
			innerIntervalString = innerIntervalType.toString();
		}
		String outerIntervalString = null;        
		IntervalType outerIntervalType = measureColumn.getOuterIntervalType();
		if (outerIntervalType != null) {
			outerIntervalString = outerIntervalType.toString();
		}
		
		Number columnLength = DataSourceUtil.getColumnLength(externalColumnName, _dataSource,_dataErrorHandler, getQueryLimits().getFastSocketTimeout());

		categoryColumnResult = 
				new CategoryColumn(newDataItemIdentifier, label, externalColumnName,dataType , 
								   format, binOption, _uniqueIdentifierProvider,
								   periodGroup, innerIntervalString, outerIntervalString, 
							       _dataErrorHandler, columnLength, false);
		return categoryColumnResult;
	}


	/**
	 * Returns null when the grouped expression yields something other than a category column, such
	 * as a measure.
	 */
	public CategoryColumn createCustomGroupColumn(String dataItemIdentifier, String label, String format, String axisName, String timeframe) {
		CategoryColumn categoryColumnResult = null;

		String expression = RomUtilGroup.getGroupedDataItemExpression(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
		boolean aggregatedValue = false;
		ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, true);

		Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, null, expression, axisName, 
				new ArrayList<>(), false, null, timeframe, new ColumnOverrideAttributes());
		if (returnObject instanceof CategoryColumn) {
			categoryColumnResult = (CategoryColumn)returnObject; 
		}
		
		return categoryColumnResult;
	}

}
