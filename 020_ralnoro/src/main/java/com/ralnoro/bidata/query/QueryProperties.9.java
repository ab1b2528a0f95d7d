package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationExpressionParser;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.calculation.GenericCalculationOperand;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state for one query: data steps, hierarchies, measures, the parsed calculation cache
 * and limits. It resolves ROM data items into measures and hierarchies, recursively adding the
 * items a calculation references.
 */
public class QueryProperties implements QueryPropertiesInterface
{
	private RomDataDefinition				_romDataDefinition;

	private DataSteps						_dataSteps					= new DataSteps();
	private DataSourceInterface				_dataSource					= null;

	private DataErrorHandlerInterface		_dataErrorHandler			= new DataErrorHandler();

	private List<Hierarchy>					_hierarchyList				= new ArrayList<Hierarchy>();
	private List<MeasureColumn>				_measureList				= new ArrayList<MeasureColumn>();
	/**
	 * Keyed by ROM expression name. Values are parsed calculations shared between data items.
	 */
	private Map<String, CalculationOperation>				_calculationOperationMap	= new HashMap<String, CalculationOperation>();

	private String							_totalCountColumnIdentifier	= null;
	private boolean							_outputHierarchyWithLevelName = false;
	private String							_brushedColumnName = null;

	/**
	 * Never set in this class, so it defaults to false. It is read through
	 * getDecomposeAggregationsWhenPossible.
	 */
	private boolean							_partiallyAggregatedData;
	private QueryLimits						_queryLimits;

	private UniqueIdentifierProvider		_uniqueIdentifierProvider	= new UniqueIdentifierProvider();

	// DataStep Properties

	/**
	 * This must be set that the class known which name to assign to the column which contains the total number of rows.
	 * @param totalCountColumnIdentifier
	 */
	public void setTotalCountColumnIdentifier(String totalCountColumnIdentifier)
	{
		_totalCountColumnIdentifier = totalCountColumnIdentifier;
	}

	public String getTotalCountColumnIdentifier()
	{
		return _totalCountColumnIdentifier;
	}

	public boolean outputHierarchyWithLevelName()
	{
		return _outputHierarchyWithLevelName;
	}

	/**
	 * This method replaces the data steps with a new instance of DataSteps without the filters matching the data step operator passed in.
	 * @param dataStepOperator
	 */
	public void removeDataStepsMatchingOperator(DataStepOperators dataStepOperator)
	{
		if (_dataSteps != null)
		{
			List<String> dataStepStringList = new ArrayList<String>();
			List<DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			if (dataStepOperationList != null)
			{
				for(DataStepOperation dataStepOperation:dataStepOperationList)
				{
					if (dataStepOperation != null)
					{
						if (!dataStepOperation.usesOperator(dataStepOperator))
							dataStepStringList.add(dataStepOperation.getExpressionAsString());
					}
				}		
			}
			
			// Rebuilds the steps by re-parsing the expression strings of the kept operations. Null
			// operations are dropped, and a null operation list yields empty data steps.
			_dataSteps = new DataSteps(dataStepStringList, _dataErrorHandler);
		}
	}
	
	/**
	 * This method sets the state of a hierarchy to only return specific levels
	 * @param identifier
	 * @param level
	 */
	public void markHierarchyForAllOtherRollup(String identifier, int level)
	{
		// Appends two steps in this order. For example, identifier "Region" and level 2 give
		// "collapseAll(${Region},2)" followed by "multipleQueriesForCrosstab()". Each call appends
		// both steps again.
		_dataSteps.addDataStep("collapseAll(${"+identifier+"}," + level + ")" ,_dataErrorHandler);
		_dataSteps.addDataStep("multipleQueriesForCrosstab()" ,_dataErrorHandler);
	}
	
	public String getBrushedColumnName()
	{
		return _brushedColumnName;
	}
	
	public void setBrushedColumnName(String brushedColumnName)
	{
		_brushedColumnName = brushedColumnName;
	}
	
	public boolean getDecomposeAggregationsWhenPossible()
	{
		return _partiallyAggregatedData;
	}

	public boolean isRelationalQuery(RomDataDefinition romDataDefinition)
	{
		if (romDataDefinition != null)
		{
			List<RomRelationalQuery> queryList = romDataDefinition.getRelationalQueryList();
			if (queryList != null && queryList.size() > 0)
				return true;
		}
		return false;		
	}
	
	public boolean isMultidimensionalQuery(RomDataDefinition romDataDefinition)
	{
		if (romDataDefinition != null)
		{
			List<RomMultidimensionalQuery> queryList = romDataDefinition.getMultidimensionalQueryList();
			if (queryList != null && queryList.size() > 0)
				return true;
		}
		return false;		
	}
	
	/**
	 * Return the number of summarized queries that represent this query as a whole
	 * @return the number of summarized queries that represent the query. Zero indicates this is not necessary.
	 */
	public int numberOfSummarizedQueries()
	{
		int result = 0;
		if (_romDataDefinition != null)
		{
			List<RomRelationalQuery> relationalQueryList = _romDataDefinition.getRelationalQueryList();
			// A single relational query returns 0, not 1. For example, 1 query gives 0 and 3
			// queries give 3.
			if (relationalQueryList != null && relationalQueryList.size() > 1)
				result = relationalQueryList.size();
		}
		return result;
	}
	
	public boolean containsMultipleSummarizedQueries()
	{
		boolean result = false;
		if (_romDataDefinition != null)
		{
			List<RomRelationalQuery> relationalQueryList = _romDataDefinition.getRelationalQueryList();
			if (relationalQueryList != null && relationalQueryList.size() > 1)
				result = true;
		}
		return result;
	}
	
	public QueryLimits getQueryLimits()
	{
		// Created lazily. Together with setQueryLimits ignoring null, this means the getter never
		// returns null.
		if (_queryLimits == null)
			_queryLimits = new QueryLimits();
		return _queryLimits;
	}

	public void setQueryLimits(QueryLimits queryLimits)
	{
		// A null argument keeps the previous limits.
		if (queryLimits != null)
			_queryLimits = queryLimits;
	}
	
	/**
	 * Adds a brush column to the query properties
	 * @param dataItemIdentifier the data item name used to brush (filter).
	 * @param label the label of the column (not used)
	 */
	public void addBrushColumn(String dataItemIdentifier, String label)
	{
		// The label parameter is not used. The brush column is added as a frequency measure.
		MeasureColumn measure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), dataItemIdentifier, null, "column", "");
		addMeasure(measure);
	}

	/**
	 * Adds an empty hidden measure to the query when hierarchies that are not on the page are present
	 * but there are no visible or aggregated measures.
	 */
	public void addMeasureIfNoneAndHierarchiesExist()
	{
		boolean visibleHierarchy = false;
		for (Hierarchy hierarchy : _hierarchyList)
		{
			if (hierarchy != null)
			{
				// A single hierarchy that is not on the page is enough to require a measure.
				if (!hierarchy.isOnPage())
					visibleHierarchy = true;
			}
		}
		if (visibleHierarchy)
		{
			int visibleCount = getVisibleOrAggregatedMeasureCount();
			if (visibleCount == 0)
			{
				// Added only when no measure would otherwise be transferred or post-aggregated.
				MeasureColumn measure = MeasureColumn.getInstanceForEmptyHiddenMeasure(getCalculationSupportInfo());
				addMeasure(measure);
			}
		}
	}

	/**
	 * Returns the number of visible category columns of all hierarchies.
	 * @return the number of visible category columns.
	 */
	public int getVisibleCategoryColumnCount()
	{
		int count = 0;
		for (Hierarchy hierarchy:_hierarchyList)
		{
			if (hierarchy != null)
			{
				count += hierarchy.getVisibleCategoryColumnCount();
			}
		}
		
		return count;
	}
	
	/**
	 * Counts the measures that are transferred, plus those not transferred that need a post aggregate result.
	 * @return the number of visible or aggregated measures
	 */
	public int getVisibleOrAggregatedMeasureCount()
	{
		int count = 0;
		for (MeasureColumn measureColumn:_measureList)
		{
			// Transferred measures always count. Not-for-transfer measures count only when they
			// need a post-aggregate result. For example, one transferred measure, one hidden
			// measure needing a result and one hidden measure without give 2.
			if (measureColumn.isNotForTransfer())
			{
				if (measureColumn.needPostAggregateResult())
					count++;
			}
			else
				count++;
		}
		return count;
	}

	public Object createNonCalculatedMeasureOrHierarchyFromRomDefinition(String dataItemIdentifier, String axisType)
	{
		Object returnObject = null;
		
		// Uses the fast socket timeout. A categorical item becomes a hierarchy, and anything else
		// becomes a measure.
		boolean isCategorical = RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (isCategorical)
			returnObject = createHierarchyFromRomDefinition(dataItemIdentifier, axisType);
		else
			returnObject = createMeasureFromRomDefinition(dataItemIdentifier, axisType, null, null);
		
		return returnObject;
	}
	
	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * @param referencedDataItem
	 * @param expressionRomName
	 * @param expression
	 * @param axisType
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 * @return a MeasureColumn or a CategoryColumn based on whether the data item is categorical or numeric or if forceMeasure is true.
	 */
	public Object createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(ReferencedDataItem referencedDataItem, String expressionRomName, String expression, String axisType, List<String> dataItemIdentifiersBeingResolved, boolean forceMeasure, String aggregation, String periodGroup, ColumnOverrideAttributes overrideAttributes)
	{
		Object returnObject = null;
		// A null list is replaced locally, so cycle tracking then starts from this item only.
		if (dataItemIdentifiersBeingResolved == null)
			dataItemIdentifiersBeingResolved = new ArrayList<String>();
		String dataItemIdentifier = referencedDataItem.getIdentifier();
		
		// The item is registered before its references are resolved, so a reference that leads
		// back to it is reported as circular. Entries are never removed here, and a caller passing
		// its own list sees it grow.
		dataItemIdentifiersBeingResolved.add(dataItemIdentifier);
		
		if (dataItemIdentifier != null && expression != null)
		{
			CalculationOperation calculation = null;
			if (expressionRomName != null)
			{
				// Parsed calculations are cached by ROM expression name. On a hit the expression
				// argument is not parsed again, and every data item with that name gets the same
				// instance.
				calculation = _calculationOperationMap.get(expressionRomName);
			}
			
			if (calculation == null)
			{
				calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
				// Only a successful parse with a non-null name is cached and marked shareable. A
				// parse that returns null leaves the cache untouched, and the method returns null.
				if (expressionRomName != null && calculation != null)
				{
					_calculationOperationMap.put(expressionRomName, calculation);
					calculation.setAllowSharing(true);
				}
			}

			if (calculation != null)
			{
				boolean postAggregateValuesNeeded = false;
				if (RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition))
					postAggregateValuesNeeded = true;

				String name = dataItemIdentifier;
				// overrideAttributes is dereferenced unconditionally once parsing succeeds, so it
				// must not be null.
				if (overrideAttributes.hasNameOverride())
					name = overrideAttributes.getName();

				// Referenced items are added to this object before length and epsilon resolution.
				// Those steps therefore run against a query that already holds them, since
				// rebuildCalculationsForEpsilon receives this.
				addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(postAggregateValuesNeeded), dataItemIdentifiersBeingResolved);
				
				calculation.recursivelyResolveLength(getCalculationSupportInfo());
				
				// need to know if any operators need to be modified before this can be recorded as a query property.
				calculation.rebuildCalculationsForEpsilon(this);
				
				String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				if (overrideAttributes.hasFormatOverride())
					format = overrideAttributes.getFormat();
				
				String innerInterval = RomUtil.getInnerIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
				
				String outerInterval = RomUtil.getOuterIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
				
				// The categorical check uses the fast timeout, while the data type and aggregation
				// lookups use the regular socket timeout.
				boolean isCategorical = RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				if (overrideAttributes.hasUsageOverride())
					isCategorical = overrideAttributes.isCategorical();
				
				// The usage override is applied first, and forceMeasure then wins over a
				// categorical result.
				if (isCategorical && !forceMeasure)
				{
					String dataType = RomUtil.getDataTypeForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					// The category column always gets the "page" axis. The axisType reaches it
					// only through the Hierarchy wrapper built by
					// createCalculatedMeasureOrHierarchyFromRomDefinition.
					returnObject = CategoryColumn.getInstanceForCalculation(getCalculationSupportInfo(), name, "page", label, format, dataType, calculation, periodGroup, innerInterval, outerInterval);
				}
				else
				{
					// An explicit aggregation takes precedence. The ROM aggregation is looked up
					// only when none is given.
					if (aggregation == null)
						aggregation = RomUtil.getAggregationForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					
					// The aggregate and period rebuilds run only on the measure path, after the
					// epsilon rebuild.
					if (calculation.containsOperatorRecursively(CalculationOperators.aggregate))
					{
						rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
					}

					if (calculation.containsPeriodFunctionRecursively())
					{				
						rebuildPeriodCalculationAddingMeasures(calculation);
					}

					returnObject = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), name, axisType, label, format, aggregation, calculation);
					if (referencedDataItem.getIsAggregatedValue())
						((MeasureColumn)returnObject).setNeedPostAggregateResult(true);
					if (RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition))
						((MeasureColumn)returnObject).setIsPostAggregateCalculation(true);
				}
			}
		}

		return returnObject;
	}

	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * @param referencedDataItem
	 * @param expressionRomName
	 * @param expression
	 * @param axisType
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 * @return a MeasureColumn or a Hierarchy based on whether the data item is categorical or numeric or if forceMeasure is true.
	 */
	public Object createCalculatedMeasureOrHierarchyFromRomDefinition(ReferencedDataItem referencedDataItem, String expressionRomName, String expression, String axisType, List<String> dataItemIdentifiersBeingResolved, boolean forceMeasure, String aggregation, String periodGroup, ColumnOverrideAttributes overrideAttributes)
	{
		Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, expressionRomName, expression, axisType, dataItemIdentifiersBeingResolved, forceMeasure, aggregation, periodGroup, overrideAttributes);

		// Only a CategoryColumn is wrapped. A MeasureColumn or null passes through unchanged.
		if (returnObject instanceof CategoryColumn)
			returnObject = new Hierarchy((CategoryColumn)returnObject, axisType);
		
		return returnObject;
	}
	
	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * This method is used when the visible behaviour or the data item isn't captured in rom such as a user modifying a prompt value
	 * @param dataItemIdentifier
	 * @param expression
	 * @param axisType
	 * @return a CategoryColumn, or null if the expression could not be parsed.
	 */
	public CategoryColumn createCalculatedCategoryColumn(String dataItemIdentifier, String expression, String label, String format, String axisType, String dataType, String timeframe, String innerInterval, String outerInterval)
	{
		// Starts with an empty list, so cycle detection covers only items reached through this
		// expression's references. The column's own identifier is not added to the list.
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CategoryColumn categoryColumn = null;

		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			calculation.rebuildCalculationsForEpsilon(this);
			
			categoryColumn = CategoryColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, dataType, calculation, timeframe, innerInterval, outerInterval);
		}

		return categoryColumn;
	}
	
	/**
	 * Returns true if the dataItemIdentifier is in the list of dataitems being resolved.
	 * @param dataItemIdentifier
	 * @param dataItemIdentifiersBeingResolved
	 */
	private boolean dataItemIdentifierInList(String dataItemIdentifier, List<String> dataItemIdentifiersBeingResolved)
	{
		// Indicates we found the dataItem then we are in a circular loop
		boolean result = false;
		// A null identifier or list means no cycle. Matching uses EqualsUtil.areEquals rather than
		// ==.
		if (dataItemIdentifier != null && dataItemIdentifiersBeingResolved != null)
		{
			for (String testIdentifier : dataItemIdentifiersBeingResolved)
			{
				if (EqualsUtil.areEquals(dataItemIdentifier, testIdentifier))
					return true;
			}
		}
		return result;
	}
	
	/**
	 * This is used by the calculation resolution process.  As a calculation parses attributes are referenced.
	 * This method resolves data items which maybe calculated or categorical along with other tasks.
	 * @param referencedDataItemIdentifierList
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 */
	public void addDataItemsThatDontExist(List<ReferencedDataItem> referencedDataItemIdentifierList, List<String> dataItemIdentifiersBeingResolved)
	{
		for(ReferencedDataItem referencedDataItem : referencedDataItemIdentifierList)
		{
			String referencedDataItemIdentifier = referencedDataItem.getIdentifier();
			
			// An item already present as a measure or hierarchy is not created again. The binning
			// step below still runs for it.
			boolean alreadyExists = dataItemIdentifierExistsAsMeasureOrHierarchy(referencedDataItemIdentifier);
			if (!alreadyExists)
			{
				// A circular reference logs a Severe error and skips creating the item without
				// throwing. The remaining references are still processed.
				boolean circularDependency = dataItemIdentifierInList(referencedDataItemIdentifier, dataItemIdentifiersBeingResolved);
				if (circularDependency)
				{
					DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Circular definition of calculation with:" + referencedDataItemIdentifier));
					_dataErrorHandler.addError(dataError);
				}
				
				if (!circularDependency)
				{
					boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler); 

					Object addedObject = null;

					if (isCalculatedDataItem)
					{
						RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
						String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());
						
						String periodGroup = RomUtil.getTimeFrameIdentifierForDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, _queryLimits.getSocketTimeout());
						
						// Even if a calculated data item is categories for body display we don't know about it yet
						addedObject = createCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, "page", dataItemIdentifiersBeingResolved, false, null, periodGroup, new ColumnOverrideAttributes());
					}
					else
						addedObject = createNonCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItemIdentifier, "page");
					
					if (addedObject instanceof MeasureColumn)
					{
						boolean isReferenceAggregated = referencedDataItem.getIsAggregatedValue();
						
						((MeasureColumn)addedObject).setNotForTransfer();
						addMeasure((MeasureColumn)addedObject);

						if (isReferenceAggregated)
							((MeasureColumn)addedObject).setNeedPostAggregateResult(true);
					}
					else
					{
						if (addedObject instanceof Hierarchy)
						{
							addHierarchy((Hierarchy)addedObject);
							((Hierarchy)addedObject).addReferencedByConsumer(1);
						}
					}
				}
			}

			// Only applies to measures. A bin is created at most once per measure because of the
			// hasBinBeenExplicitlyCreated check.
			if (referencedDataItem.isExplicitlyUseBinned())
			{
				MeasureColumn measure = getMeasureWithIdentifierName(referencedDataItemIdentifier);
				// this should never be null however lets be defensive
				if (measure != null)
				{
					if (!measure.hasBinBeenExplicitlyCreated())
						measure.createBinForFormat(_uniqueIdentifierProvider, _dataErrorHandler);
				}
			}
		}
	}
	
	/**
	 * Creates a calculated measure for a where clause, either on detail data or as a post aggregate calculation.
	 * @param dataItemIdentifier
	 * @param expression
	 * @param detail true for a detail calculation, false for a post aggregate calculation
	 * @return a MeasureColumn, or null if the expression could not be parsed.
	 */
	public MeasureColumn createPostAggregateOrDetailCalculatedMeasureForWhereClause(String dataItemIdentifier, String expression, boolean detail)
	{
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		
		MeasureColumn measure = null;
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			// Detail calculations get the epsilon rebuild. Post-aggregate calculations get the
			// aggregate and period rebuilds instead. Both use an empty label and the "BEST."
			// format.
			if (detail)
			{
				calculation.rebuildCalculationsForEpsilon(this);
				
				measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, "page", "", "BEST.", null, calculation);
			}
			else
			{
				if (calculation.containsOperatorRecursively(CalculationOperators.aggregate))
				{
					rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
				}

				if (calculation.containsPeriodFunctionRecursively())
				{				
					rebuildPeriodCalculationAddingMeasures(calculation);
				}

				measure = MeasureColumn.getInstanceForPostAggregegateCalculation(getCalculationSupportInfo(), dataItemIdentifier, "page", "", "BEST.", calculation);
			}
		}

		return measure;
	}

	/**
	 * This is used by the calculation resolution process.  After data mining occurs row based transformation of logic occurs.
	 * This method is used when the visible behaviour of the data item isn't captured in rom such as a user modifying a prompt value
	 * @param dataItemIdentifier
	 * @param axisType
	 * @param expression
	 * @return a MeasureColumn
	 */
	public MeasureColumn createCalculatedMeasure(String dataItemIdentifier, String axisType, String expression, String label, String format, String aggregation)
	{
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		
		MeasureColumn measure = null;
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			calculation.rebuildCalculationsForEpsilon(this);
			
			// Unlike the other creation paths, this rebuild runs without first checking for the
			// aggregate operator.
			rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);

			measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, aggregation, calculation);
		}

		return measure;
	}

	/**
	 * For some aggregations such as countDistinct if someone were to do:
	 * countDistinct(derivedColum, in:Pagecolumn)    We want countDistinct counted across the page and not for each unique page value in derivedColumn
	 * @param calculation
	 */
	private void rebuildCountDistinctPeriodFunctions(CalculationOperation calculation)
	{
		// Caps the loop at 500 replacements, so it ends even if the rebuilt expression still
		// satisfies the countDistinct period check.
		int emergencyExit = 0;
		if (calculation != null)
		{
			String aggregation = "countDistinct";
			while (calculation.containsPeriodWithAggregationFunctionRecursively(aggregation) && emergencyExit < 500)
			{
				// Two separate copies of the same first match are needed because each gets a
				// different operand 0. If they shared one instance, the second replaceOperand
				// would overwrite the first.
				CalculationOperation countDistinctInPeriodItemOutUnique = calculation.getFirstOperationUsingPeriodAndAggregationRecursively(aggregation).getCopy();
				CalculationOperation sumInPeriodUniqueOutDifferent = calculation.getFirstOperationUsingPeriodAndAggregationRecursively(aggregation).getCopy();
				
				countDistinctInPeriodItemOutUnique.replaceOperand(0, GenericCalculationOperand.getStringInstance("countDistinctInPeriodItemOutOfPeriodUnique", _dataErrorHandler));
				sumInPeriodUniqueOutDifferent.replaceOperand(0, GenericCalculationOperand.getStringInstance("sumInPeriodZeroOutOfPeriodOne", _dataErrorHandler));
				
				// Builds cond(gt(sum, 0), count - 1, count): when the sum copy is above zero the
				// distinct count drops by one, otherwise it is kept. For example, a count of 5
				// with a sum of 2 gives 4, and with a sum of 0 gives 5. The count copy is the same
				// instance in two operand slots.
				CalculationOperation mainCalculation = new CalculationOperation(CalculationOperators.cond);
				
				CalculationOperation gtCalculation = new CalculationOperation(CalculationOperators.gt);
				gtCalculation.addOperand(sumInPeriodUniqueOutDifferent);
				gtCalculation.addOperand(CalculationOperation.getInstanceForDouble(0.0, _dataErrorHandler));

				CalculationOperation minusOperation = new CalculationOperation(CalculationOperators.minus);
				minusOperation.addOperand(countDistinctInPeriodItemOutUnique);
				minusOperation.addOperand(CalculationOperation.getInstanceForDouble(1.0, _dataErrorHandler));
				
				mainCalculation.addOperand(gtCalculation);
				mainCalculation.addOperand(minusOperation);
				mainCalculation.addOperand(countDistinctInPeriodItemOutUnique);
				
				calculation.replaceFirstPeriodWithAggregationRecursively(mainCalculation, aggregation);
				emergencyExit++;
			}
		}
	}

}
