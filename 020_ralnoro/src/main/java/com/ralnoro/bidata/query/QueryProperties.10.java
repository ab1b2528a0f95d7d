package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.abstractExpression.AbstractOperation;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.lasr.RangeMeasuringRunner;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.PeriodMeasure;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.Rom.RomUtilNavigationStep;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The internal model of a query (hierarchies, measures, filters and data steps) built from a ROM data definition.
 */
public class QueryProperties implements QueryPropertiesInterface {
	/**
	 * A filter for detail query items.
	 */
	private Filter _dataDetailFilter = new Filter();
	/**
	 * A filter for post-aggregate query items.
	 */
	private Filter _dataAggregateFilter = new Filter();
	
	/**
	 * A filter applied to brushing.
	 */
	private Filter _brushDetailFilter = new Filter();
	/**
	 * The RomDataDefinition object associated with this query.
	 */
	private RomDataDefinition _romDataDefinition;
	/**
	 * true if nothing is rendered when the client row count is exceeded
	 */
	private boolean _rendersNothingIfClientRowCountExceeded = false;
	/**
	 * The data steps
	 */	
	private DataSteps _dataSteps = new DataSteps();
	/**
	 * The data source.
	 */
	private DataSourceInterface _dataSource = null;
	/**
	 * The data error handler.
	 */
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	/**
	 * The hierarchy list.
	 */
	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	/**
	 * The measure list.
	 */
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();

	/**
	 * The internal result to aggregate in the mid tier.
	 */
	private InternalResultInterface _internalResultToAggregate = null;
	/**
	 * A map of period calculation strings to unique identifiers. This unique identifier will be used in the
	 * measures to represent each period calculation.
	 */
	private Map<String, String> _calculationStringToPeriodIdentifierMap = new HashMap<String,String>();
	/**
	 * true to include missing values
	 */
	private boolean _includeMissingValues = true;
	
	/**
	 * Set to true to ask the runners to try new/experimental code
	 */
	private boolean _tryNewCode = false;
	
	/**
	 * true if the query is multidimensional
	 */
	private boolean _isCrossAxisQuery = false;
	
	/**
	 * Row metadata of a loaded result, used to detect totals
	 */
	private RowMetadata _allRowMetadata = null; 

	/**
	 * The name associated with this query.
	 */
	private String _name;

	/**
	 * A manager for report models.
	 */
	private ReportModelManagerInterface _reportModelManager = null;

	/**
	 * true if sorting happens on an outer runner
	 */
	private boolean _sortingHappeningOnOuterRunner = false;

	/**
	 * true if totals were requested by the client.
	 */
	private boolean _totalsRequestedByClient = false;

	/**
	 * an identifier provider.
	 */
	private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

	/**
	 * The report identifier.
	 */
	private String _reportIdentifier = null;

	/**
	 * Replace all instances of period referencing functions rebuilt in the
	 * calculation with a measure.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	public void rebuildPeriodCalculationAddingMeasures(CalculationOperation calculation) {
		/**
		 * make sure that all count distinct period functions are re-written
		 * recursively.
		 */
		rebuildCountDistinctPeriodFunctions(calculation);

		// The counter caps the rewrite at 500 passes, so the loop ends even if a replacement
		// leaves a period function in place; anything still left after that stays in the
		// calculation.
		int emergencyExit = 0;
		if(calculation!=null){
			while (calculation.containsPeriodFunctionRecursively() && emergencyExit < 500) {
				emergencyExit = emergencyExit + 1;
				// The measure is built from a copy of the first period operation, not from the
				// node that is replaced in the calculation at the end of this pass.
				CalculationOperation periodCalculation = calculation.getFirstOperationUsingPeriodRecursively().getCopy();
				String label = "";
				String format = "BEST.";
				String aggregationString = null;
				String periodMeasureIdentifier = null;

				/**
				 * First, add the measure (which is the period calculation) to
				 * the query properties. If the string for the calculation
				 * already exists in the the map, then we already know which
				 * periodIdentifier is associated with it. If the measure does
				 * not already exist, then we create a unique identifier for the
				 * measure and add the measure.
				 */
				String periodCalculationAsString = periodCalculation.toString();
				// Identical period calculations are keyed by their string form, so they share one
				// measure identifier, even across calls, and only the first occurrence adds a
				// measure. The map is never cleared in this class, so it survives a
				// re-initialization.
				if (_calculationStringToPeriodIdentifierMap.containsKey(periodCalculationAsString)) {
					periodMeasureIdentifier = _calculationStringToPeriodIdentifierMap.get(periodCalculationAsString);
				} else {
					periodMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_period_id_");
					MeasureColumn periodMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), periodMeasureIdentifier, "page", label,
							format, aggregationString, periodCalculation);

					periodMeasure.setNotForTransfer();
					periodMeasure.setNeedPostAggregateResult(true);

					addMeasure(periodMeasure);
					_calculationStringToPeriodIdentifierMap.put(periodCalculationAsString, periodMeasureIdentifier);
				}

				/**
				 * And then replace the first period function in the
				 * calculation.
				 */
				CalculationOperation dataItemReferenceCalc = CalculationOperation.getInstanceForDataItem(periodMeasureIdentifier, _dataErrorHandler);

				// Each pass replaces only the first period function; the loop condition then
				// re-scans the tree for the next one.
				calculation.replaceFirstPeriodRecursively(dataItemReferenceCalc);
			}
		}
	}

	/**
	 * Convert expressions of the format Aggregate("average", totalType,
	 * anyCalculation) to the format where the average is calculated by summing
	 * all values and dividing by the count of the values.
	 * 
	 * @param calculation
	 *            The calculation to convert.
	 */
	@Override
	public void rebuildPostAggregateCalculationsForAverage(CalculationOperation calculation) {
		int emergencyExit = 0;
		GenericOperand averageOperand = new GenericOperand("average", new DataErrorHandler());
		if (calculation != null) {
			// Each pass rewrites the first Aggregate("average", level, x) into Aggregate("sum",
			// level, x) / Aggregate("count", level, x). For values 2, 4 and 9 that is 15 / 3 = 5.
			// The 500-pass cap stops the loop if a rewrite does not remove the match.
			while (calculation.containsOperatorWithOperandRecursively(CalculationOperators.aggregate, averageOperand) && emergencyExit < 500) {
				emergencyExit = emergencyExit + 1;

				AbstractOperation abstractOperation = calculation.getFirstOperationUsingOperatorWithOperandRecursively(CalculationOperators.aggregate,
						averageOperand);
				// Operand 1 is the total level and operand 2 the detail operation or data item
				// reference. The same operand objects are placed in both the sum and the count
				// operation.
				OperandInterface totalLevel = abstractOperation.getOperand(1);
				OperandInterface detailOperationOrReference = abstractOperation.getOperand(2);

				GenericOperand sumOperand = new GenericOperand("sum", new DataErrorHandler());
				GenericOperand countOperand = new GenericOperand("count", new DataErrorHandler());
				CalculationOperation divideOperation = new CalculationOperation(CalculationOperators.div);
				CalculationOperation sumOperation = new CalculationOperation(CalculationOperators.aggregate);
				sumOperation.addOperand(sumOperand);
				sumOperation.addOperand(totalLevel);
				sumOperation.addOperand(detailOperationOrReference);

				CalculationOperation countOperation = new CalculationOperation(CalculationOperators.aggregate);
				countOperation.addOperand(countOperand);
				countOperation.addOperand(totalLevel);
				countOperation.addOperand(detailOperationOrReference);

				divideOperation.addOperand(sumOperation);
				divideOperation.addOperand(countOperation);

				calculation.replaceFirstOperationUsingOperatorWithOperandRecursively(CalculationOperators.aggregate, averageOperand, divideOperation);

			}
		}
	}

	/**
	 * Rebuild post aggregate calculations, replacing post aggregation measures
	 * with metadata measures. Also replace post aggregations of average when a
	 * post aggregation filter exists, with a sum divided by a count.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	@Override
	public void rebuildPostAggregateCalculationsForAverageAndWithMeasures(CalculationOperation calculation) {
		/**
		 * If a post-aggregation filter exists then we need to convert PostAggregate(Average()) => Sum/Count
		 */
		if (doesOriginalQueryHavePostAggregateFilter()) {
			// This must run before the measure pass below. That pass turns every aggregate,
			// including average ones, into a measure, so afterwards there would be no average
			// aggregate left to split.
			rebuildPostAggregateCalculationsForAverage(calculation);
		}

		/**
		 * replace PostAggregate(X) with a measure calculation where the measure result will be retrieved
		 * logically from the aggregation below.
		 */
		rebuildPostAggregateCalculationsAddingMeasures(calculation);
	}
	
	/**
	 * Replace all instances of post aggregate referencing functions rebuilt in the
	 * calculation with a measure. The aggregated data item or calculation becomes a
	 * measure needing a post-aggregate result, and the aggregate call is replaced by
	 * a reference to that measure at the requested total level.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	@Override
	public void rebuildPostAggregateCalculationsAddingMeasures(CalculationOperation calculation) {
		int emergencyExit = 0;
		if(calculation!=null){
			// Like the other rewrites, this is capped at 500 passes. Each successful pass removes
			// the first aggregate.
			while (calculation.containsOperatorRecursively(CalculationOperators.aggregate) && emergencyExit < 500) {			
				emergencyExit = emergencyExit + 1;
				/**
				 * Pull out the first aggregate call (aggregation, total level, detail operation or reference)
				 */
				AbstractOperation abstractOperation = calculation.getFirstOperationUsingOperatorRecursively(CalculationOperators.aggregate);
				// Operand order of an aggregate call: 0 is the aggregation name, 1 the total
				// level, 2 the detail operation or reference. If any of them is null, nothing is
				// replaced in this pass.
				OperandInterface totalLevel = abstractOperation.getOperand(1);
				OperandInterface aggregation = abstractOperation.getOperand(0);
				OperandInterface detailOperationOrReference = abstractOperation.getOperand(2);
				if(totalLevel != null && aggregation != null && detailOperationOrReference != null){
					String totalLevelString = totalLevel.getExpressionAsString();
					String aggregationString = aggregation.getExpressionAsString();
					TotalType totalType = TotalType.getTotalTypeFromRomString(totalLevelString);
					// Unlike period calculations, identical aggregate calls are not shared; every
					// pass creates a new identifier and a new measure.
					String aggregatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
					String label  = "";
					String binOption = "none";
					
					MeasureColumn aggregatedMeasure = null;
					
					/**
					 * A totalCount aggregation is mapped to a frequency measure.
					 */
					if(EqualsUtil.areEquals(aggregationString, "totalCount")){
						aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), aggregatedMeasureIdentifier, "BEST.", "page", label);
					}
					else if(detailOperationOrReference instanceof GenericOperand){
						
						/**
						 * This is an aggregation of a data item. Get the data item
						 * and get the external column. Create a type on the fly for the measure.
						 */
						String dataItemIdentifier = ((GenericOperand)detailOperationOrReference).getDataItemIdentifier();
						// The format is looked up by data item identifier, while the data type
						// below is looked up on the column that is finally chosen.
						String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
						MeasureColumn referendedMeasureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
						String externalColumnName = null;
						/**
						 * If the the item is binned, then use the binned column reference
						 */
						if(referendedMeasureColumn!=null){
							externalColumnName = referendedMeasureColumn.getBinnedColumnName();
						}
						/**
						 * Failing that, use the binned column of a category column with that identifier
						 */
						if(externalColumnName==null){
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
							if(categoryColumn!=null){
								externalColumnName = categoryColumn.getBinnedColumnName();
							}
						}
						
						/**
						 * Finally, if a binned column cannot yet be determined, use the unbinned data item name
						 */
						if(externalColumnName==null){
							externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
						}
						// The type comes from the chosen column, so a binned column supplies its
						// own type rather than the type of the raw data item.
						String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
						aggregatedMeasure = new MeasureColumn(aggregatedMeasureIdentifier,"page",format ,dataType ,label ,aggregationString ,externalColumnName ,binOption, false, _uniqueIdentifierProvider, _dataErrorHandler);
					}else if(detailOperationOrReference instanceof CalculationOperation){
						CalculationOperation detailCalculation = (CalculationOperation)detailOperationOrReference;
						List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

						/**
						 * Perform some minor resolution.
						 */
						addDataItemsThatDontExist(detailCalculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);
						calculation.recursivelyResolveLength(getCalculationSupportInfo());
						detailCalculation.rebuildCalculationsForEpsilon(this);
						aggregatedMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), aggregatedMeasureIdentifier, "page", label, "BEST.", aggregationString, detailCalculation);
					}
					
					// The measure is flagged not for transfer and as needing a post-aggregate
					// result, like the period measures above.
					if(aggregatedMeasure!=null){
						aggregatedMeasure.setNotForTransfer();
						aggregatedMeasure.setNeedPostAggregateResult(true);
						addMeasure(aggregatedMeasure);
						/**
						 * Create a new calculation operation utilizing the new newly created post-aggregate metadata.
						 */
						CalculationOperation newCalculationWithPostAggregateMeasure = CalculationOperation.getInstanceForAggregatedTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);
						calculation.replaceFirstOperationUsingOperatorRecursively(CalculationOperators.aggregate, newCalculationWithPostAggregateMeasure);
					}else{
						// If no measure could be built, the calculation is left unchanged and a
						// severe parse error is recorded.
						String message = "Failed to parse:";
						message = message + calculation.toString();
						DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.ParseError, new Exception(message));
						_dataErrorHandler.addError(dataError);
						calculation.toString();
					}
				}
			}
		}
	}
	

	/**
	 * Return a list of named columns in this query (measures and the category columns of all hierarchies).
	 * @return list of named columns
	 */
	@Override
	public List<NamedColumnInterface> getNamedColumnList(){
		// A new list on each call: measures first, then the category columns of each hierarchy in
		// hierarchy order. Null hierarchies and null level lists are skipped.
		List<NamedColumnInterface> namedColumnList = new ArrayList<NamedColumnInterface>();
		if(_measureList!=null){
			namedColumnList.addAll(_measureList);
		}
		if(_hierarchyList!=null){
			for(Hierarchy hierarchy:_hierarchyList){
				if(hierarchy != null){
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					if(categoryColumnList!=null){
						namedColumnList.addAll(categoryColumnList);
					}
				}
			}
		}		
		return namedColumnList;
	}

	/**
	 * Return the name of the query.
	 * @return The name of the query.
	 */
	@Override
	public String getName() {
		return _name;
	}

	/**
	 * Set the error handler to use.
	 * @param dataErrorHandler
	 *            A DataErrorHandlerInterface object.
	 */
	@Override
	public void setDataErrorHandler(DataErrorHandlerInterface dataErrorHandler) {
		// A null handler is ignored, so _dataErrorHandler is never null.
		if (dataErrorHandler != null) {
			_dataErrorHandler = dataErrorHandler;
		}
	}

	/**
	 * Turn on specialized query overflow behavior. If the query is multidimensional and detail,
	 * nothing is rendered when the client row count is exceeded.
	 */
	@Override
	public void turnOnSpecializedQueryOverflowBehavior(){
		// Both conditions must hold. This only ever turns the flag on and never clears it.
		if (isMultidimensionalQuery(_romDataDefinition) && LasrQueryRunnerHelper.isDetail(_romDataDefinition)){
			_rendersNothingIfClientRowCountExceeded = true;
		}
	}
	
	/**
	 * Set the rom data definition, initialize the internal model with the
	 * assumption of the client sending full existing navigation state.
	 * 
	 * @param romDataDefinition
	 *            A RomDataDefinition instance.
	 * @param dataSteps
	 *            The data steps from the client; they are copied.
	 */
	@Override
	public void setRomDataDefinitionAndInitializeInternalModel(RomDataDefinition romDataDefinition, DataSteps dataSteps) {
		/**
		 * Copy in the data steps from the client
		 */
		_dataSteps = new DataSteps(dataSteps);
		
		/**
		 * Determine one time whether the query is multidimensional.
		 */
		_isCrossAxisQuery = isMultidimensionalQuery(romDataDefinition);
		
		/**
		 * Clear in case this is being re-used.
		 */
		_hierarchyList.clear();
		// Only the hierarchy and measure lists are cleared here. The filters, the period map and
		// the identifier provider keep their earlier state on re-use.
		_measureList.clear();
		_romDataDefinition = romDataDefinition;
		// romDataDefinition must not be null; its name is read straight away.
		_name = _romDataDefinition.getName();
		
		/**
		 * If queries (of any type) exist in this ROM data definition
		 */
		if ( doRelationalOrMultidimensionalQueriesExist(_romDataDefinition)) {

			/**
			 * Add in navigation data steps from the ROM.
			 */
			RomUtilNavigationStep.traverseRomToAddNavigationSteps(romDataDefinition, _dataSteps, _dataErrorHandler);
							
			/**
			 * Add in (sub) total data steps.
			 */
			traverseRomToAddTotalAndSubtotalSteps(romDataDefinition, _dataSteps);
			
			/**
			 * Add in detail filter elements.
			 */
			traverseRomToAddDetailFilters(romDataDefinition, _dataDetailFilter);
			
			/**
			 * Add in data subset filters.
			 */
			traverseRomToAddDataSubsetFilters(romDataDefinition, _dataDetailFilter);
			
			/**
			 * Add in the post-aggregate filter components
			 */
			traverseRomToParsePostAggregateFilter(romDataDefinition, _dataAggregateFilter);
			
			/**
			 * Convert any post aggregate filters to post aggregate calculations
			 */
			convertPostAggregateFiltersToPostAggregateCalculation();
			
			/**
			 * Add in sorting from the ROM model.
			 */
			traverseRomToAddSorting(romDataDefinition);


			/**
			 * Set up detail handling.
			 */
			traverseRomToSetupDetail(romDataDefinition);

			/**
			 * Construct hierarchies and measures referenced by the display elements of
			 * the query.
			 */
			traverseRomToConstructHierarchiesAndMeasures();

			/**
			 * Apply sorting criteria received from the client.
			 */
			traverseIncomingDataStepsToOverrideSorting(_dataSteps);

			/**
			 * Prepare sorting by unformatted user defined formats
			 */
			prepareForUnformattedUserDefinedFormatSort();

			/**
			 * Prepare custom sorting
			 */
			prepareForCustomSort();

			/**
			 * Evaluate rank steps.
			 */
			traverseRomForRank(romDataDefinition, _dataSteps);

			/**
			 * See if we need totals on the bottom.
			 */
			traverseIncomingDataStepsForTotalsOnBottom(_dataSteps);
			
			/**
			 * Crosstab normalization, mid-tier sorting and overflow behavior.
			 */
			turnOningAndNormalizationForCrosstab(_romDataDefinition);
			turnOnMidTierSortingForUnsupportedLasrSorting();
			// This relies on _romDataDefinition, which was set above.
			turnOnSpecializedQueryOverflowBehavior();
						
			/**
			 * If the filter contains DataItem references that are not
			 * used in the query, but are present in the ROM Model,
			 * we need to go ahead and add them to QueryProperties.
			 */
			Filter combinedFilter = new Filter(_dataDetailFilter, _brushDetailFilter);
			// The combined filter is built only to find data items that it references. It uses the
			// detail filter before drill conditions are added, and neither field is changed here.
			constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(combinedFilter);


			/**
			 * Measure value ranges and setup calculated columns
			 */
			RangeMeasuringRunner.measureRangesAndSetupCalculatedColumnsForDataElements(_dataErrorHandler, _dataDetailFilter, this);		

			/**
			 * Mark filter items of ranged data items to filter on unbinned values.
			 */
			RangeMeasuringRunner.markFilterToUseUnbinnedForRangedDataItems(this, _dataDetailFilter);
						
			/**
			 * Convert subtotals to hierarchy references.
			 */
			convertSubtotalsToHierarchyReferences();

			/**
			 * Add fundamental data steps if they are
			 * missing from the incoming dataSteps
			 */
			addMissingDataSteps();

			/**
			 * Eliminate data steps that are not used.
			 */
			eliminateUnusedDataSteps();
			
			/**
			 * Figure out the starting state for hierarchy marking
			 */
			setupStartingHierarchyMarkingForDataGathering();

			/**
			 * Add the drill filters to the detail filter.
			 */
			Filter drillFilter = FilterExpressionHelper.getDrillFilterOperation(_dataSteps);
			// The drill filter is combined after hierarchy marking, so marking does not see drill
			// conditions.
			_dataDetailFilter = new Filter(_dataDetailFilter, drillFilter);
			
			/**
			 * If brushing filters exist, combine them with the detail filter.
			 */
			if(_brushDetailFilter.isFilterDefined()){
				// A defined brush filter is narrowed by the full detail filter, including drill
				// conditions. An undefined brush filter is left as it is.
				_brushDetailFilter = new Filter(_brushDetailFilter, _dataDetailFilter);
			}
		}
		else if(isEmbeddedData(_romDataDefinition)) {
			// The embedded path is taken only when no relational or multidimensional queries
			// exist. It needs the report model manager to be set beforehand, because without it
			// isEmbeddedData returns false.
			buildHierarchiesAndMeasuresFromEmbeddedData(_romDataDefinition);
		}
	}



	/**
	 * Remove the filter elements associated with crosstab navigation from the detail filter.
	 */
	@Override
	public void removeCrosstabNavigationFiltersFromDetailFilter(){
		
		_dataDetailFilter.removeCrosstabNavigationFilters();
		
	}
	
	/**
	 * Does the rom data definition represent embedded data?
	 * @param romDataDefinition The rom data definition of interest.
	 * @return true if embedded data, false otherwise.
	 */
	public boolean isEmbeddedData(RomDataDefinition romDataDefinition){
		boolean result = false;
		
		// Without a report model manager or a data definition the answer is false.
		if(_reportModelManager != null && romDataDefinition != null){
			String name = romDataDefinition.getName();
			EmbeddedResult embeddedResult = _reportModelManager.getEmbeddedResult(name, _reportIdentifier);
			if(embeddedResult!=null){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Mark the hierarchy levels of the starting drill state and those referenced by filters.
	 */
	public void setupStartingHierarchyMarkingForDataGathering(){
		/**
		 * Figure out the starting state for hierarchy marking
		 */
		DataItemSetWithLevels dataItemSetWithLevels = generateHierarchyPermutationForStartDrillState();		

		/**
		 * Mark those levels for the level map and drill
		 */
		markHierarchyLevelsForLevelMapAndDrill(dataItemSetWithLevels);

		/**
		 * Mark the hierarchy levels referenced by filters.
		 */
		markHierarchyLevelsReferencedByFilters();
	}
	
	
	/**
	 * Check to see if a hierarchy appears on a particular axis type
	 * @param axisType row or column
	 * @return true if hierarchies are on a particular axis
	 */
	@Override
	public boolean hasHierarchiesOnAxis(String axisType){
		boolean result = false;

		if(axisType != null && _hierarchyList != null){

			for(Hierarchy hierarchy:_hierarchyList){

				if(hierarchy != null && EqualsUtil.areEquals(hierarchy.getAxis(), axisType)){
					return true;
				}

			}
		}

		return result;
	}


	
	/**
	 * Has the user asked for a grand total to be returned in the results?
	 * @return true if grand total was asked for, false otherwise.
	 */
	@Override
	public boolean hasGrandTotal(){

		boolean result = false;
		if(_dataSteps != null){

			// Each axis that has hierarchies requires the opposite total: hierarchies on the
			// column axis need rowTotal, hierarchies on the row axis need columnTotal. With
			// hierarchies on both axes, both are required.
			if ( hasHierarchiesOnAxis("column")) {
				if(!_dataSteps.isOperatorUsed(DataStepOperators.rowTotal)){
					return false;
				}else{
					result = true;
				}
			}

			if(hasHierarchiesOnAxis("row")){
				if(!_dataSteps.isOperatorUsed(DataStepOperators.columnTotal)){
					return false;
				}else{
					result = true;
				}
			}
		}
		// With no hierarchies on either axis, or with no data steps, the result is false.
		return result;
	}

	/**
	 * Set the report model manager to use.
	 * @param reportModelManager A ReportModelManagerInterface object.
	 */
	@Override
	public void setReportModelManager(ReportModelManagerInterface reportModelManager){
		_reportModelManager = reportModelManager;
	}

	/**
	 * Get the report model manager in use by these query properties.
	 * @return The ReportModelManagerInterface associated with these query properties.
	 */
	public ReportModelManagerInterface getReportModelManager(){
		return _reportModelManager;
	}
	/**
	 * Return a String representation of the object.
	 * @return The String representation of the object.
	 */
	public String objectToString(Object object){
		// Null yields the text "null", so toString works with unset fields.
		if(object != null){
			return object.toString();
		}else{
			return "null";
		}
	}

	/**
	 * Return a String representation of the object.
	 * @return The String representation of the object.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getName());
		stringBuilder.append("Measures:");
		stringBuilder.append(objectToString(_measureList));
		stringBuilder.append("\n");
		stringBuilder.append("Hierarchies:");
		stringBuilder.append(objectToString(_hierarchyList));
		stringBuilder.append("\n");
		stringBuilder.append("Detail filter:");
		stringBuilder.append(objectToString(_dataDetailFilter));
		stringBuilder.append("\n");
		return stringBuilder.toString();
	}


	/**
	 * Mark that sorting is happening on an outer controller.
	 */		
	@Override
	public void markSortingHappeningOnOuterLevel(){
		_sortingHappeningOnOuterRunner = true;
	}

	/**
	 * Return if sorting is happening on an outer controller.
	 * @return true if we are sorting on the outer level
	 */		
	public boolean getSortingHappeningOnOuterLevel(){
		return _sortingHappeningOnOuterRunner;
	}

	/**
	 * Determine whether any defined measure is also a post-aggregation calculation
	 * @return true if a post-aggregate measure exists
	 */
	@Override
	public boolean isPostAggregatCalculationDefined(){
		boolean result = false;
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPostAggregateCalculation()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Determine whether a post-aggregation filter has been defined.
	 * @return true if a post-aggregation filter has been defined. False otherwise.
	 */	
	@Override
	public boolean isPostAggregateFilterDefined(){
		boolean result = false;
		if(_dataAggregateFilter!=null){
			if(_dataAggregateFilter.isFilterDefined()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Determine whether any defined measure is also a period calculation.
	 * @return true if a period calculation exists
	 */
	@Override
	public boolean isPeriodCalculationDefined(){
		boolean result = false;
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPeriodCalculation()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Is mid-tier aggregation of an internal result requested?
	 * @return true if mid-tier aggregation is requested
	 */
	@Override
	public boolean isMidTierAggregatedRequested(){
		boolean result = false;
		if(_internalResultToAggregate!=null){
			result = true;
		}
		return result;
	}


	/**
	 * Is the internal result that is being aggregated detail data?
	 * @return true if this is detail data, false otherwise.
	 */
	public boolean isInternalResultDetail(){
		boolean result = false;
		if(_internalResultToAggregate!=null){
			Object property = _internalResultToAggregate.getProperty("isDetail");
			// A missing or non-Boolean isDetail property counts as not detail.
			if(property instanceof Boolean){
				Boolean booleanProperty = (Boolean)property;
				result = booleanProperty;
			}
		}
		return result;
	}

	/**
	 * Remove all post-aggregation measures from the list of measures.
	 */
	@Override
	public void removePostAggregateMeasures(){
		// The result is a new list, so callers holding the old list keep their old contents. Null
		// entries are dropped as well.
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && !measureColumn.isPostAggregateCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		_measureList = measureColumnList;
	}

	/**
	 * Remove all period measures from the list of measures.
	 */
	@Override
	public void removePeriodMeasures(){
		// As above, this builds a new list and drops null entries.
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && !measureColumn.isPeriodCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		_measureList = measureColumnList;
	}
	
	/**
	 * Retrieve a list of PeriodMeasures.
	 * @return the PeriodMeasure list
	 */
	@Override
	public List<PeriodMeasure> getPeriodMeasuresList() {
		List<PeriodMeasure> measureColumnList = new ArrayList<PeriodMeasure>();
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn != null && measureColumn.isPeriodCalculation()) {
				// A new PeriodMeasure wrapper is built on every call.
				measureColumnList.add(new PeriodMeasure(measureColumn, this));
			}
		}
		return measureColumnList;
	}		

	/**
	 * Retrieve a list of MeasureColumn objects corresponding to all measures that are defined as needing post
	 * aggregate processing.
	 * @return The list of MeasureColumn objects needing post aggregate results.
	 */
	@Override
	public List<MeasureColumn> getPostAggregateMeasures() {
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPostAggregateCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		return measureColumnList;
	}

	/**
	 * Figure out if any kind of totals exist, either as total data steps or in the row metadata.
	 * @return true if totals exist, false otherwise.
	 */
	@Override
	public boolean totalsExist(){

		// Total data steps are checked first. Row metadata counts only once a loaded result has
		// set it.
		if(isDataStepOperatorUsed(DataStepOperators.grandTotal) || isDataStepOperatorUsed(DataStepOperators.rowTotal) || isDataStepOperatorUsed(DataStepOperators.columnTotal)){
			return true;
		}
		else if(_allRowMetadata != null && _allRowMetadata.isAnySortOfTotal()){
			return true;
		}
		return false;
	}


	/**
	 * true if we should include missing values.
	 * @return true if missing values should be included, false otherwise.
	 */
	@Override
	public boolean includeMissingValues() {
		return _includeMissingValues;
	}




	/**
	 * Determine whether the code should try new code.
	 * @return true if the code should try to use the new implementation.
	 */
	@Override
	public boolean tryNewCode() {
		return _tryNewCode;
	}
	
	/**
	 * Set whether to try new code or not on all runners possible.
	 * @param value true to try new code
	 */
	@Override
	public void setTryNewCode(boolean value){
		_tryNewCode = value;
	}


	/**
	 * Determine whether totals were requested by the client.
	 * @return true if totals were requested by the client, false otherwise.
	 */
	@Override
	public boolean totalsRequestedByClient(){
		return _totalsRequestedByClient;
	}

	/**
	 * Determine if the user asked for the given total.
	 * @param totalType The type of total to request.
	 * @return true if the total was requested, false otherwise.
	 */
	@Override
	public boolean totalAlreadyRequestedExplicitly(TotalType totalType){
		boolean result = false;
		if(_dataSteps != null){
			// A null totalType makes the switch throw NullPointerException. grandTotal and any
			// other type fall through to the default.
			switch (totalType){
			case rowTotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.rowTotal);break;
			case columnTotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.columnTotal);break;
			case rowSubtotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal);break;
			case columnSubtotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal);break;
			default:
				result = _dataSteps.isOperatorUsed(DataStepOperators.grandTotal);break;
			}
		}
		return result;
	}
	
}
