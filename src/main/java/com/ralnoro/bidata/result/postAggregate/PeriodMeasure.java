package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.abstractExpression.OperatorInterface;
import com.ralnoro.bidata.query.calculation.CalculationKeyword;
import com.ralnoro.bidata.query.calculation.CalculationKeywordOperand;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.calculation.GenericCalculationOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.List;
import java.util.Set;

public class PeriodMeasure
{
	// Identifier names:
	public static final String INVALID_PERIOD_CROSSING_IDENTIFIER = "_vad_invalid_period_crossing";
	public static final String FOUND_IN_FIRST_QUERY_CROSSING_IDENTIFIER = "_vad_found_in_first_query_crossing";
	// Simple class instance info:
	private MeasureColumn _measureColumn;
	/**
	 * Resolved or created by QueryProperties in the constructor from the timeframe and the
	 * measure's categorical date item; exposed through getDateIdentifierForTimeframe and not read
	 * elsewhere in this class.
	 */
	private String _dateIdentifierForTimeframe;
	/**
	 * Set only through setPeriodDateInfo; getCalculationForCrossing reads its date identifier
	 * without a null check, so it must be set before that method runs.
	 */
	private TimeFrameInfo _periodDateInfo;
	/**
	 * Timeframe identifier that QueryProperties maps to the measure's date item; it is also the
	 * key used to gather timeframe filters in the constructor.
	 */
	private String _timeFrame;
	/**
	 * Kept for callers through its getter and setter; nothing in this class reads it.
	 */
	private String _dataItemIdentifierInOriginalQueryForAttemptedGatherOnData;

	// Calculation helper objects:
	private OperatorInterface _operator;
	/**
	 * Operand at the inner-interval position 4; it may mark the interval as inferred, in which
	 * case the crossing's intervals decide it.
	 */
	private OperandInterface _innerIntervalOperand;
	/**
	 * Operand at the operator's integer-offset position; for operators without such a position the
	 * index passed to getOperand is -1.
	 */
	private OperandInterface _integerOffsetOperand;
	/**
	 * Always read from position 5. For relativeperiod and relativepartialperiod this is the same
	 * slot as the integer offset, and for periodIncludingDate it is the fixed date, but
	 * determineOuterInterval never consults it for those operators.
	 */
	private OperandInterface _outerIntervalOperand;

	// Helpful booleans to indicate if we can use the first query results to
	// help generate the result:
	private boolean _doesTimeFrameFilterMakeUsingFirstQueryInaccurateForResult;

	// Store if the measure's result is linked with an all-time interval:
	private IntervalType _syntheticLinkToAllTime = IntervalType.unknown;

	/**
	 * The steps depend on their order: the date item lookup needs _measureColumn, the date
	 * identifier lookup needs _timeFrame, and the operand cache is filled last. _periodDateInfo is
	 * left null here.
	 */
	public PeriodMeasure(MeasureColumn measureColumn, QueryProperties queryProperties)
	{
		super();
		this._measureColumn = measureColumn;

		// Some information about the timeframe is necessary:
		String dateColumnIdentifier = PeriodHelper.getDataItemReferenceForCategoricalDateItem(this._measureColumn);
		// This timeframe identifier drives both the date identifier lookup below and the timeframe
		// filter scan.
		this._timeFrame = queryProperties.getTimeFrameIdentifierForDataItemIdentifier(dateColumnIdentifier);
		this._dateIdentifierForTimeframe = queryProperties
				.getOrConstructDateIdentifierForTimeframe(this._timeFrame, dateColumnIdentifier);

		this._doesTimeFrameFilterMakeUsingFirstQueryInaccurateForResult = doesTimeFrameFilterMakeUsingFirstQueryInaccurateForResult(
				_timeFrame, queryProperties);

		// Fills _operator and the cached operands; several public methods compare _operator
		// directly and would see null without this call.
		prepareItemsToBeReusedOverAndOver();
	}

	public String getIdentifierInOriginalQueryForAttemptedGatherOnData()
	{
		return this._dataItemIdentifierInOriginalQueryForAttemptedGatherOnData;
	}

	public void setIdentifierInOriginalQueryForAttemptedGatherOnData(String identifier)
	{
		this._dataItemIdentifierInOriginalQueryForAttemptedGatherOnData = identifier;
	}

	/**
	 * Returns true when any detail-filter condition on this timeframe refers to a measure, to a
	 * hierarchy with a non-year level, or to a hierarchy mapped to another timeframe. Example: a
	 * timeframe filter on a hierarchy with year and month levels sets true because of the month
	 * level, while one on a year-only hierarchy of the same timeframe leaves false. Once set, the
	 * flag is never reset, and the scan does not stop early.
	 */
	public boolean doesTimeFrameFilterMakeUsingFirstQueryInaccurateForResult(String timeframe, QueryProperties queryProperties)
	{
		boolean result = false;
		Filter detailFilter = queryProperties.getDataDetailFilter();

		if (detailFilter != null)
		{
			List<FilterOperation> filterOperationList = detailFilter.getFilterOperationList();

			for (FilterOperation filterOperation : filterOperationList)
			{
				if (filterOperation != null)
				{
					// Nested operations are searched, and only the filters tied to the given
					// timeframe come back.
					List<FilterOperation> timeframeFilterList = filterOperation
							.recursivelyGatherTimeframeFilters(timeframe);

					for (FilterOperation timeframeOperation : timeframeFilterList)
					{
						List<String> identifierList = timeframeOperation
								.getReferencedDataItemIdentifiersRecursively();

						for (String identifier : identifierList)
						{
							// Any measure referenced by a timeframe filter is enough to set the
							// flag.
							MeasureColumn measure = queryProperties.getMeasureWithIdentifierName(identifier);

							if (measure != null)
							{
								result = true;
							}

							Hierarchy hierarchy = queryProperties.getHierarchyWithIdentifier(identifier);

							if (hierarchy != null)
							{
								List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();

								for (CategoryColumn categoryColumn : categoryColumnList)
								{
									if (categoryColumn != null)
									{
										// Null level entries are skipped; any level whose inner
										// interval is not year sets the flag.
										IntervalType intervalType = categoryColumn.getInnerIntervalType();

										if (!EqualsUtil.areEquals(intervalType, IntervalType.year))
										{
											result = true;
										}

										// Looked up by the hierarchy's identifier, so every level
										// gets the same answer; a matching timeframe leaves the
										// flag unchanged and only a different one sets it.
										String hierarchyTimeframe = queryProperties
												.getTimeFrameIdentifierForDataItemIdentifier(identifier);

										if (EqualsUtil.areEquals(timeframe, hierarchyTimeframe))
										{
										}
										else
										{
											result = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public String toString()
	{
		// Produces the measure name, a colon, then the calculation's text; the measure column must
		// have a calculation operation.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getName());
		stringBuilder.append(":");
		stringBuilder.append(this._measureColumn.getCalculationOperation().toString());

		return stringBuilder.toString();
	}

	/**
	 * @param periodDateInfo
	 *            the periodDateInfo to set
	 */
	public void setPeriodDateInfo(TimeFrameInfo periodDateInfo)
	{
		this._periodDateInfo = periodDateInfo;
	}

	public String getName()
	{
		return this._measureColumn.getName();
	}

	/**
	 * Starts from whether the aggregation is supported and lets any of three conditions veto it.
	 * Example: sum on partialperiod gives false because the period is partial, while sum on
	 * relativeperiod with a full-period keyword and no blocking filter gives true.
	 */
	public boolean supportsFirstQueryDataGather()
	{
		String aggregation = getAggregation();
		boolean result = doesAggregationSupportFirstQueryDataGathering(aggregation);

		if (fixedReferenceDateBecauseOfPeriodIncludingOperator())
		{
			result = false;
		}

		if (usePartialPeriod())
		{
			result = false;
		}

		if (this._doesTimeFrameFilterMakeUsingFirstQueryInaccurateForResult)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Only average, min, max and sum give true; every other aggregation name gives false.
	 */
	public static boolean doesAggregationSupportFirstQueryDataGathering(String aggregation)
	{
		boolean result = false;

		if (EqualsUtil.areEquals(aggregation, "average"))
		{
			result = true;
		}

		if (EqualsUtil.areEquals(aggregation, "min"))
		{
			result = true;
		}

		if (EqualsUtil.areEquals(aggregation, "max"))
		{
			result = true;
		}

		if (EqualsUtil.areEquals(aggregation, "sum"))
		{
			result = true;
		}

		return result;
	}

	public MeasureColumn getMeasureColumn()
	{
		return this._measureColumn;
	}

	public String getDateIdentifierForTimeframe()
	{
		return this._dateIdentifierForTimeframe;
	}

	public String getTimeFrameIdentifierForCategoricalDataItem()
	{
		return this._timeFrame;
	}

	/**
	 * Compares the text from getFilterBehavior with the timeframeFiltersIgnored keyword; the
	 * default allFiltersApply gives false.
	 */
	public boolean areTimeframeFiltersIgnored()
	{
		boolean result = false;
		String filterBehavior = getFilterBehavior();

		if (EqualsUtil.areEquals(filterBehavior, CalculationKeyword.timeframeFiltersIgnored.toString()))
		{
			result = true;
		}

		return result;
	}

	/**
	 * Reads the same operand position 1 as getDataItemBeingTargettedByAggregationIdentifier and
	 * returns null when that operand is not a generic operand.
	 */
	public String getUnderlyingMeasureIdentifier()
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		OperandInterface periodMeasureOperand = periodCalculation.getOperand(1);
		String periodMeasureIdentifier = null;

		if (periodMeasureOperand instanceof GenericCalculationOperand)
		{
			GenericCalculationOperand periodMeasureGenericOperand = (GenericCalculationOperand) periodMeasureOperand;
			periodMeasureIdentifier = periodMeasureGenericOperand.getDataItemIdentifier();
		}

		return periodMeasureIdentifier;
	}

	/**
	 * Only periodIncludingDate keeps a fixed reference date, at position 5; every other operator
	 * gets -1.
	 */
	public static int getIndexOfFixedReferenceDateDefinition(OperatorInterface operator)
	{
		int result = -1;

		if (EqualsUtil.areEquals(operator, CalculationOperators.periodIncludingDate))
		{
			result = 5;
		}

		return result;
	}

	/**
	 * Offset positions are 5 for relativeperiod and relativepartialperiod and 6 for parallelperiod
	 * and cumulativeperiod; period, periodIncludingDate, partialperiod and any other operator get
	 * -1.
	 */
	public static int getIndexOfIntegerOffset(OperatorInterface operator)
	{
		int result = -1;

		if (EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
		{
			result = 5;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativepartialperiod))
		{
			result = 5;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod))
		{
			result = 6;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
		{
			result = 6;
		}

		return result;
	}

	/**
	 * Falls back to allFiltersApply whenever position 2 holds anything other than a keyword
	 * operand.
	 */
	public String getFilterBehavior()
	{
		String result = CalculationKeyword.allFiltersApply.toString();
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		OperandInterface periodMeasureOperand = periodCalculation
				.getOperand(getIndexOfFilterBehaviorFlag());

		if (periodMeasureOperand instanceof CalculationKeywordOperand)
		{
			CalculationKeywordOperand calculationKeywordOperand = (CalculationKeywordOperand) periodMeasureOperand;
			result = calculationKeywordOperand.toString();
		}

		return result;
	}

	public static int getIndexOfFilterBehaviorFlag()
	{
		int result = 2;

		return result;
	}

	/**
	 * Example: parallelperiod with quarter at position 4 and year at position 5 returns the year
	 * operand's text, while period with month at position 4 returns month. Null when the measure,
	 * its calculation or the chosen operand is missing.
	 */
	public String getLargestIntervalRequested()
	{
		String result = null;

		if (this._measureColumn != null)
		{
			CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
			int indexOfOuterInterval = getIndexOfOuterInterval();
			int indexOfInnerInterval = getIndexOfInnerInterval();

			if (periodCalculation != null)
			{
				OperandInterface innerIntervalOperand = periodCalculation.getOperand(indexOfInnerInterval);
				OperandInterface outerIntervalOperand = periodCalculation.getOperand(indexOfOuterInterval);
				OperandInterface largerIntervalOperand = null;
				OperatorInterface operator = periodCalculation.getOperator();
				largerIntervalOperand = innerIntervalOperand;

				// Parallel and cumulative periods have an outer interval,
				// which is the larger one:
				if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod)
						|| EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
				{
					largerIntervalOperand = outerIntervalOperand;
				}

				if (largerIntervalOperand != null)
				{
					result = largerIntervalOperand.toString();
				}
			}
		}

		return result;
	}

	/**
	 * Always the inner interval operand at position 4, whatever the operator; null when the
	 * measure, its calculation or that operand is missing.
	 */
	public String getSmallestIntervalRequested()
	{
		String result = null;

		if (this._measureColumn != null)
		{
			CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();

			if (periodCalculation != null)
			{
				int indexOfInnerInterval = getIndexOfInnerInterval();
				OperandInterface innerIntervalOperand = periodCalculation.getOperand(indexOfInnerInterval);
				OperandInterface smallerIntervalOperand = null;
				smallerIntervalOperand = innerIntervalOperand;

				if (smallerIntervalOperand != null)
				{
					result = smallerIntervalOperand.toString();
				}
			}
		}

		return result;
	}

	/**
	 * True for partialperiod and relativepartialperiod, and for parallel, cumulative or relative
	 * periods whose keyword is one of the three partial keywords. A full-period keyword, any other
	 * operand in that slot, or any unlisted operator gives false.
	 */
	public boolean usePartialPeriod()
	{
		boolean result = false;

		if (this._measureColumn != null)
		{
			CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();

			if (periodCalculation != null)
			{
				OperatorInterface operator = periodCalculation.getOperator();

				if (EqualsUtil.areEquals(operator, CalculationOperators.period))
				{
					result = false;
				}
				else if (EqualsUtil.areEquals(operator, CalculationOperators.periodIncludingDate))
				{
					result = false;
				}
				else if (EqualsUtil.areEquals(operator, CalculationOperators.partialperiod))
				{
					result = true;
				}
				else if (EqualsUtil.areEquals(operator, CalculationOperators.relativepartialperiod))
				{
					result = true;
				}
				else if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod)
						|| EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod)
						|| EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
				{
					// Uses the cached _operator; the index is 6 for relativeperiod and 7 for
					// parallelperiod and cumulativeperiod.
					int indexOfPeriodDateDefinition = getIndexOfPeriodDateDefinition(this._operator);
					OperandInterface fullOrPartialOperand = periodCalculation
							.getOperand(indexOfPeriodDateDefinition);

					if (fullOrPartialOperand instanceof CalculationKeywordOperand)
					{
						CalculationKeywordOperand keywordOperand = (CalculationKeywordOperand) fullOrPartialOperand;

						// Determine if the upper bound of the date range is
						// partial depending on today's date:
						if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
								CalculationKeyword.partialToToday.toString()))
						{
							result = true;
						}

						// Determine if the upper bound of the date range is
						// partial depending on a given date:
						if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
								CalculationKeyword.partialToDate.toString()))
						{
							result = true;
						}

						// Determine if the upper bound of the date range is
						// partial date depending on an injected date:
						if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
								CalculationKeyword.partialToDateInjectedToday.toString()))
						{
							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Position of the full/partial keyword, which exists only for relativeperiod (6),
	 * parallelperiod and cumulativeperiod (7); -1 otherwise.
	 */
	public static int getIndexOfPeriodDateDefinition(OperatorInterface operator)
	{
		int result = -1;

		if (EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
		{
			result = 6;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod))
		{
			result = 7;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
		{
			result = 7;
		}

		return result;
	}

	/**
	 * Position of the constant date used as an upper bound or as an injected today: partialperiod
	 * 5, relativepartialperiod 6, relativeperiod 7, parallelperiod and cumulativeperiod 8, and -1
	 * otherwise. For operators with a keyword slot it sits right after that slot.
	 */
	public static int getIndexOfConstantDateExpression(OperatorInterface operator)
	{
		int result = -1;

		if (EqualsUtil.areEquals(operator, CalculationOperators.partialperiod))
		{
			result = 5;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativepartialperiod))
		{
			result = 6;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
		{
			result = 7;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod))
		{
			result = 8;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
		{
			result = 8;
		}

		return result;
	}

	/**
	 * Returns a constant date when the keyword is fullInjectedToday or partialToDateInjectedToday
	 * and the constant date slot holds a numeric constant; if the keyword is injected but that
	 * slot is not numeric, null is returned. Every other case gives the today operator. Example:
	 * relativeperiod with fullInjectedToday at position 6 and a numeric constant at position 7
	 * yields that constant.
	 */
	public CalculationOperation getCalculationForTodayOrInjectedToday(
			DataErrorHandlerInterface dataErrorHandler)
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		OperatorInterface operator = periodCalculation.getOperator();
		boolean injectedToday = false;
		int indexOfPeriodDateDefinition = getIndexOfPeriodDateDefinition(operator);
		OperandInterface fullOrPartialOperand = periodCalculation
				.getOperand(indexOfPeriodDateDefinition);

		if (fullOrPartialOperand instanceof CalculationKeywordOperand)
		{
			CalculationKeywordOperand keywordOperand = (CalculationKeywordOperand) fullOrPartialOperand;

			// Determine if the upper bound of the date range is based on an
			// injected constant date:
			if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
					CalculationKeyword.fullInjectedToday.toString()))
			{
				injectedToday = true;
			}

			// Determine if the upper bound of the date range is based on an
			// injected constant date:
			if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
					CalculationKeyword.partialToDateInjectedToday.toString()))
			{
				injectedToday = true;
			}
		}

		CalculationOperation calculationForToday = null;

		if (injectedToday)
		{
			int indexOfConstantDateExpression = getIndexOfConstantDateExpression(operator);
			OperandInterface constantDateExpressionOperand = periodCalculation
					.getOperand(indexOfConstantDateExpression);
			Double partialFilterUpperBound = 0.0;

			if (constantDateExpressionOperand instanceof GenericCalculationOperand)
			{
				GenericCalculationOperand specificDateOperand = (GenericCalculationOperand) constantDateExpressionOperand;

				if (specificDateOperand.isNumericConstant())
				{
					partialFilterUpperBound = MathUtil.parseObjectIntoDouble(
							specificDateOperand.getValue(), dataErrorHandler);
					calculationForToday = CalculationOperation.getInstanceForDouble(
							partialFilterUpperBound, dataErrorHandler);
				}
			}
		}
		else
		{
			calculationForToday = new CalculationOperation(CalculationOperators.today);
		}

		return calculationForToday;
	}

	// The calculation that should be used for the upper bound of the filter in
	// general:
	public CalculationOperation getCalculationForPartialDateUpperBound(
			DataErrorHandlerInterface dataErrorHandler)
	{
		// The constant date is used only for a partial measure whose keyword is not
		// partialToToday; full periods and partialToToday both fall back to the today operator.
		// Example: relativeperiod with partialToDate at position 6 and a numeric date at position
		// 7 yields that date, and a non-numeric value there yields null.
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		OperatorInterface operator = periodCalculation.getOperator();
		boolean partialToToday = false;
		int indexOfPeriodDateDefinition = getIndexOfPeriodDateDefinition(operator);
		OperandInterface fullOrPartialOperand = periodCalculation
				.getOperand(indexOfPeriodDateDefinition);

		if (fullOrPartialOperand instanceof CalculationKeywordOperand)
		{
			CalculationKeywordOperand keywordOperand = (CalculationKeywordOperand) fullOrPartialOperand;

			if (EqualsUtil.areEquals(keywordOperand.getExpressionAsString(),
					CalculationKeyword.partialToToday.toString()))
			{
				partialToToday = true;
			}
		}

		CalculationOperation calculationForPartialDateUpperBound = null;

		// partialToDateInjectedToday also takes this branch, so the injected constant becomes the
		// upper bound for partial ranges.
		if (usePartialPeriod() && !partialToToday)
		{
			int indexOfConstantDateExpression = getIndexOfConstantDateExpression(operator);
			OperandInterface constantDateExpressionOperand = periodCalculation
					.getOperand(indexOfConstantDateExpression);
			Double partialFilterUpperBound = 0.0;

			if (constantDateExpressionOperand instanceof GenericCalculationOperand)
			{
				GenericCalculationOperand specificDateOperand = (GenericCalculationOperand) constantDateExpressionOperand;

				if (specificDateOperand.isNumericConstant())
				{
					partialFilterUpperBound = MathUtil.parseObjectIntoDouble(
							specificDateOperand.getValue(), dataErrorHandler);
					calculationForPartialDateUpperBound = CalculationOperation
							.getInstanceForDouble(partialFilterUpperBound, dataErrorHandler);
				}
			}
		}
		else
		{
			calculationForPartialDateUpperBound = new CalculationOperation(CalculationOperators.today);
		}

		return calculationForPartialDateUpperBound;
	}

	/**
	 * Fixed operand layout shared by all period operators: 0 aggregation, 1 aggregated item, 2
	 * filter behavior, 4 inner interval, 5 outer interval. Operator-specific slots come from the
	 * static index methods.
	 */
	public int getIndexOfOuterInterval()
	{
		return 5;
	}

	public int getIndexOfInnerInterval()
	{
		return 4;
	}

	public int getIndexOfAggregation()
	{
		return 0;
	}

	public int getIndexOfTargetOfAggregation()
	{
		return 1;
	}

	/**
	 * String items get a string operand holding a single space, numeric items the missing keyword
	 * operand; this is the default value for rows outside the period.
	 */
	public OperandInterface getOperandForMissing(boolean isString, QueryProperties queryProperties)
	{
		if (isString)
		{
			GenericOperand missingString = GenericCalculationOperand.getStringInstance(" ",
					queryProperties.getDataErrorHandler());

			return missingString;
		}

		CalculationKeywordOperand missingNumber = CalculationKeywordOperand
				.getMissingInstance();

		return missingNumber;
	}

	/**
	 * String items get the query limits' unique string, or the built-in literal when there are no
	 * query limits; numeric items get Double.MAX_VALUE. Every out-of-period row therefore receives
	 * the same single value.
	 */
	public OperandInterface getOperandForUniqueKey(boolean isString, QueryProperties queryProperties)
	{
		if (isString)
		{
			QueryLimits queryLimits = queryProperties.getQueryLimits();
			String uniqueString = "[vad:uQIa%]";

			if (queryLimits != null)
			{
				uniqueString = queryLimits.getUniqueString();
			}

			GenericOperand stringOperand = GenericCalculationOperand.getStringInstance(
					uniqueString, queryProperties.getDataErrorHandler());

			return stringOperand;
		}

		CalculationOperation oneCalculation = CalculationOperation
				.getInstanceForDouble(Double.MAX_VALUE, new DataErrorHandler());

		return oneCalculation;
	}

	/**
	 * Only a category column that is neither numeric nor time-based counts as a string, so unknown
	 * identifiers give false. sumInPeriodZeroOutOfPeriodOne always gives false because its values
	 * are the numeric constants 0 and 1.
	 */
	public boolean isDataItemString(String dataItemBeingAggregated, String aggregation,
			QueryProperties queryProperties)
	{
		boolean isDataItemString = false;
		CategoryColumn categoryColumn = queryProperties
				.getCategoryColumnWithIdentifierName(dataItemBeingAggregated);

		if (categoryColumn != null)
		{
			isDataItemString = !categoryColumn.isNumericOrTimeBased();
		}

		if (EqualsUtil.areEquals("sumInPeriodZeroOutOfPeriodOne", aggregation))
		{
			isDataItemString = false;
		}

		return isDataItemString;
	}

	/**
	 * Null when the identifier is not a category column; addCalculationForCrossing substitutes
	 * "$." for a null format.
	 */
	public String getFormatForCategoryDataItem(String dataItemBeingAggregated,
			QueryProperties queryProperties)
	{
		String format = null;
		CategoryColumn categoryColumn = queryProperties
				.getCategoryColumnWithIdentifierName(dataItemBeingAggregated);

		if (categoryColumn != null)
		{
			format = categoryColumn.getFormat();
		}

		return format;
	}

	/**
	 * Builds what each row outside the period contributes: the unique key for
	 * countDistinctInPeriodItemOutOfPeriodUnique, the constant 1.0 for
	 * sumInPeriodZeroOutOfPeriodOne, and a missing value otherwise. Example: a string item under
	 * the count-distinct aggregation gives value(unique string).
	 */
	public CalculationOperation getOutOfPeriodCalculation(String aggregation,
			QueryProperties queryProperties, String dataItemBeingAggregated)
	{
		boolean isDataItemString = isDataItemString(dataItemBeingAggregated, aggregation,
				queryProperties);
		CalculationOperation outOfPeriodCalculation = new CalculationOperation(
				CalculationOperators.value);

		if (EqualsUtil.areEquals(aggregation, "countDistinctInPeriodItemOutOfPeriodUnique"))
		{
			OperandInterface uniqueOperand = getOperandForUniqueKey(isDataItemString,
					queryProperties);
			outOfPeriodCalculation.addOperand(uniqueOperand);
		}
		else if (EqualsUtil.areEquals(aggregation, "sumInPeriodZeroOutOfPeriodOne"))
		{
			// Replaces the value operation entirely, so the operation created above is dropped for
			// this aggregation.
			outOfPeriodCalculation = CalculationOperation.getInstanceForDouble(1.0,
					queryProperties.getDataErrorHandler());
		}
		else
		{
			OperandInterface missingOperand = getOperandForMissing(isDataItemString,
					queryProperties);
			outOfPeriodCalculation.addOperand(missingOperand);
		}

		return outOfPeriodCalculation;
	}

	/**
	 * Rows inside the period carry the aggregated item itself, except for
	 * sumInPeriodZeroOutOfPeriodOne, which uses the constant 0.0.
	 */
	public CalculationOperation getInPeriodCalculation(String aggregation,
			QueryProperties queryProperties, String dataItemBeingAggregated)
	{
		// Both non-constant branches build the same value operation around the item's identifier.
		CalculationOperation inOfPeriodCalculation = new CalculationOperation(
				CalculationOperators.value);

		if (EqualsUtil.areEquals(aggregation, "countDistinctInPeriodItemOutOfPeriodUnique"))
		{
			GenericOperand normalValue = GenericCalculationOperand.getIdentifierInstance(
					dataItemBeingAggregated, queryProperties.getDataErrorHandler());
			inOfPeriodCalculation.addOperand(normalValue);
		}
		else if (EqualsUtil.areEquals(aggregation, "sumInPeriodZeroOutOfPeriodOne"))
		{
			inOfPeriodCalculation = CalculationOperation.getInstanceForDouble(0.0,
					queryProperties.getDataErrorHandler());
		}
		else
		{
			GenericOperand normalValue = GenericCalculationOperand.getIdentifierInstance(
					dataItemBeingAggregated, queryProperties.getDataErrorHandler());
			inOfPeriodCalculation.addOperand(normalValue);
		}

		return inOfPeriodCalculation;
	}

	/**
	 * Defaults to sum when position 0 is empty; an encoded single-quoted string is decoded so that
	 * comparisons with plain names such as sum or average match.
	 */
	public String getAggregation()
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		int indexOfAggregation = getIndexOfAggregation();
		OperandInterface aggregationOperand = periodCalculation.getOperand(indexOfAggregation);
		String aggregation = "sum";

		if (aggregationOperand != null)
		{
			aggregation = aggregationOperand.toString();

			if (StringUtil.isEncodedSingleQuoteString(aggregation))
			{
				aggregation = StringUtil.unencodeSingleQuoteString(aggregation);
			}
		}

		return aggregation;
	}

	/**
	 * Null when position 1 is not a generic operand.
	 */
	public String getDataItemBeingTargettedByAggregationIdentifier()
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		int indexOfTargetOfAggregation = getIndexOfTargetOfAggregation();
		OperandInterface targetOfAggregationOperand = periodCalculation
				.getOperand(indexOfTargetOfAggregation);
		String dataItemBeingTargettedByAggregationIdentifier = null;

		if (targetOfAggregationOperand instanceof GenericCalculationOperand)
		{
			GenericCalculationOperand genericOperand = (GenericCalculationOperand) targetOfAggregationOperand;
			dataItemBeingTargettedByAggregationIdentifier = genericOperand.getDataItemIdentifier();
		}

		return dataItemBeingTargettedByAggregationIdentifier;
	}

	/**
	 * Caches the operator and operands by position; the offset index depends on the operator, so
	 * _operator must be read first.
	 */
	public void prepareItemsToBeReusedOverAndOver()
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();

		this._operator = periodCalculation.getOperator();

		int indexOfInnerInterval = getIndexOfInnerInterval();

		this._innerIntervalOperand = periodCalculation.getOperand(indexOfInnerInterval);
		int indexOfIntegerOffset = getIndexOfIntegerOffset(this._operator);
		this._integerOffsetOperand = periodCalculation.getOperand(indexOfIntegerOffset);
		int indexOfOuterInterval = getIndexOfOuterInterval();

		this._outerIntervalOperand = periodCalculation.getOperand(indexOfOuterInterval);
	}

	/**
	 * Compares the cached _operator, so it relies on prepareItemsToBeReusedOverAndOver having run.
	 */
	public boolean fixedReferenceDateBecauseOfPeriodIncludingOperator()
	{
		boolean result = false;

		if (EqualsUtil.areEquals(this._operator, CalculationOperators.periodIncludingDate))
		{
			result = true;
		}

		return result;
	}

	/**
	 * True for period, periodIncludingDate, relativeperiod and parallelperiod; false for
	 * partialperiod, relativepartialperiod, cumulativeperiod and any other operator.
	 */
	public boolean supportsInnerIntervalRelativeLookup()
	{
		boolean result = false;

		if (EqualsUtil.areEquals(this._operator, CalculationOperators.period))
		{
			result = true;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.periodIncludingDate))
		{
			result = true;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.partialperiod))
		{
			result = false;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.relativeperiod))
		{
			result = true;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.relativepartialperiod))
		{
			result = false;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.parallelperiod))
		{
			result = true;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.cumulativeperiod))
		{
			result = false;
		}

		return result;
	}

	/**
	 * When a link is set, adds the pair of all-time and the linked interval to the crossing's
	 * interval pairs, then lets IntervalPair merge them into one set. Both inner and outer
	 * interval resolution see this set.
	 */
	public Set<IntervalType> getCompleteIntervalTypeSetForCrossingIncludingSyntheticInterval(
			DateCrossing uniqueDateCrossing)
	{
		List<IntervalPair> intervalPairList = uniqueDateCrossing.getIntervalPairList();

		// If this measure has been synthetically linked with all-time, then
		// add that to the set:
		if (hasSyntheticLinkToAllTime())
		{
			intervalPairList.add(getSyntheticLinkToAllTimeAsPair());
		}

		Set<IntervalType> intervalTypeSet = IntervalPair
				.convertIntervalPairListIntoCoherentIntervalTypeSet(intervalPairList);

		return intervalTypeSet;
	}

	/**
	 * Example: an explicit month operand gives month; an inferred operand lets PeriodHelper choose
	 * from the crossing's intervals.
	 */
	public IntervalType getInnerIntervalRequestedForCrossing(DateCrossing uniqueDateCrossing)
	{
		Set<IntervalType> intervalsForCrossingSet = getCompleteIntervalTypeSetForCrossingIncludingSyntheticInterval(uniqueDateCrossing);
		IntervalType innerInterval = determineInnerInterval(this._innerIntervalOperand, intervalsForCrossingSet);

		return innerInterval;
	}

	/**
	 * Inner is resolved first because an inferred outer interval for parallel and cumulative
	 * periods depends on it; for period, periodIncludingDate and the relative operators outer
	 * simply equals inner.
	 */
	public IntervalType getOuterIntervalRequestedForCrossing(DateCrossing uniqueDateCrossing)
	{
		IntervalType innerInterval = getInnerIntervalRequestedForCrossing(uniqueDateCrossing);
		Set<IntervalType> intervalsForCrossingSet = getCompleteIntervalTypeSetForCrossingIncludingSyntheticInterval(uniqueDateCrossing);
		IntervalType outerInterval = determineOuterInterval(this._operator, innerInterval,
				this._outerIntervalOperand, intervalsForCrossingSet);

		return outerInterval;
	}

	/**
	 * Resolves both intervals again for this crossing and passes the reference date, which the
	 * day-level conversions need to build date differences.
	 */
	public CalculationOperation getInnerIntervalOffsetForCrossing(DateCrossing uniqueDateCrossing,
			CalculationOperation referenceDateCalculation, DataErrorHandlerInterface dataErrorHandler)
	{
		IntervalType innerInterval = getInnerIntervalRequestedForCrossing(uniqueDateCrossing);
		IntervalType outerInterval = getOuterIntervalRequestedForCrossing(uniqueDateCrossing);

		CalculationOperation innerIntervalOffset = determineInnerIntegerOffsetOfInterval(
				this._operator, this._integerOffsetOperand, innerInterval, outerInterval,
				referenceDateCalculation, dataErrorHandler);

		return innerIntervalOffset;
	}

	/**
	 * The offset is the parsed integer for parallelperiod and cumulativeperiod and 0 for every
	 * other operator.
	 */
	public CalculationOperation getOuterIntervalOffsetForCrossing(DateCrossing uniqueDateCrossing,
			DataErrorHandlerInterface dataErrorHandler)
	{
		IntervalType innerInterval = getInnerIntervalRequestedForCrossing(uniqueDateCrossing);
		IntervalType outerInterval = getOuterIntervalRequestedForCrossing(uniqueDateCrossing);

		CalculationOperation outerIntervalOffset = determineOuterIntegerOffsetOfInterval(
				this._operator, this._integerOffsetOperand, innerInterval, outerInterval,
				dataErrorHandler);

		return outerIntervalOffset;
	}

	/**
	 * Checks in order: an outer interval smaller than the inner fails; an unknown interval fails;
	 * the operator, interval and offset must be supported; periodIncludingDate then passes;
	 * otherwise the crossing needs a year and must contain the inner interval or a smaller one.
	 * Example: cumulativeperiod with inner day and offset 1 fails, while offset 0 goes on to the
	 * year check.
	 */
	public boolean isRequestedIntervalSetValid(DateCrossing uniqueDateCrossing,
			DataErrorHandlerInterface dataErrorHandler)
	{
		Double referenceYear = uniqueDateCrossing.getTemporalYearValue();
		IntervalType innerInterval = getInnerIntervalRequestedForCrossing(uniqueDateCrossing);
		IntervalType outerInterval = getOuterIntervalRequestedForCrossing(uniqueDateCrossing);
		// Zero for operators other than parallelperiod and cumulativeperiod, so only
		// cumulativeperiod's day rule actually depends on it.
		int intervalOffset = getOuterIntervalOffsetAsInt(this._operator,
				this._integerOffsetOperand, dataErrorHandler);
		Set<IntervalType> intervalsForCrossingSet = getCompleteIntervalTypeSetForCrossingIncludingSyntheticInterval(uniqueDateCrossing);
		boolean result = true;

		if (IntervalType.isFirstIntervalSmallerThanSecond(outerInterval, innerInterval))
		{
			result = false;
		}
		else if (!EqualsUtil.areEquals(IntervalType.unknown, outerInterval)
				&& !EqualsUtil.areEquals(IntervalType.unknown, innerInterval))
		{
			// Insure that the combination of the inner interval and the
			// offset is supported for the operator:
			if (!operatorSupportsInnerInterval(this._operator, innerInterval, intervalOffset))
			{
				result = false;
			}
			else if (fixedReferenceDateBecauseOfPeriodIncludingOperator())
			{
				// The periodIncludingDate operator uses a fixed reference
				// date, so no lookups are needed:
				result = true;
			}
			else if (referenceYear.isNaN())
			{
				// Without a reference year the crossing is treated as
				// invalid:
				result = false;
			}
			else if (!IntervalType.doesIntervalCrossingSetContainOrHaveSmallerInterval(
					intervalsForCrossingSet, innerInterval))
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Reads the fixed date at position 5 and returns it as a constant, or null when that slot is
	 * not a numeric constant; for operators other than periodIncludingDate the index is -1.
	 */
	public CalculationOperation getPeriodIncludingDateReferenceDateCalculation(
			DataErrorHandlerInterface dataErrorHandler)
	{
		CalculationOperation periodCalculation = this._measureColumn.getCalculationOperation();
		int indexOfPartialDateDateDefinition = getIndexOfFixedReferenceDateDefinition(this._operator);
		OperandInterface fixedDateDefinition = periodCalculation
				.getOperand(indexOfPartialDateDateDefinition);
		Double fixedReferenceDate = 0.0;
		CalculationOperation calculationForFixedReferenceDate = null;

		if (fixedDateDefinition instanceof GenericCalculationOperand)
		{
			GenericCalculationOperand specificDateOperand = (GenericCalculationOperand) fixedDateDefinition;

			if (specificDateOperand.isNumericConstant())
			{
				fixedReferenceDate = MathUtil.parseObjectIntoDouble(
						specificDateOperand.getValue(), dataErrorHandler);
				calculationForFixedReferenceDate = CalculationOperation.getInstanceForDouble(
						fixedReferenceDate, dataErrorHandler);
			}
		}

		return calculationForFixedReferenceDate;
	}

	/**
	 * Returns null when the interval set is invalid for the crossing. Otherwise it tests the date
	 * column against a range built from the reference date, intervals and offsets, and picks the
	 * builder by operator and partial flag: cumulative builders, parallel builders with an
	 * outer-interval bound, or relative builders for all remaining operators.
	 */
	public CalculationOperation getCalculationForCrossing(DateCrossing uniqueDateCrossing,
			QueryProperties queryProperties)
	{
		CalculationOperation calculationOperationForCrossing = null;
		String aggregation = getAggregation();
		CalculationOperation dataCrossingCalculation = null;
		boolean usePartialPeriod = false;
		String dataItemBeingTargettedByAggregationIdentifier = getDataItemBeingTargettedByAggregationIdentifier();
		boolean isDataItemString = isDataItemString(dataItemBeingTargettedByAggregationIdentifier,
				aggregation, queryProperties);

		usePartialPeriod = usePartialPeriod();

		// Determine the inner interval requested for the crossing:
		IntervalType innerInterval = getInnerIntervalRequestedForCrossing(uniqueDateCrossing);

		// Extract an appropriate reference date from the crossing:
		CalculationOperation referenceDateCalculation = uniqueDateCrossing
				.getReferenceDateCalculationFromDateCrossingNoMoreSpecifiedThanInnerInterval(
						innerInterval, queryProperties.getDataErrorHandler());

		if (fixedReferenceDateBecauseOfPeriodIncludingOperator())
		{
			// Overrides the crossing's date, so every crossing of a periodIncludingDate measure
			// uses the same fixed date.
			referenceDateCalculation = getPeriodIncludingDateReferenceDateCalculation(queryProperties
					.getDataErrorHandler());
		}

		// Compute the upper bound used for partial periods:
		CalculationOperation calculationForPartialDateUpperBound = getCalculationForPartialDateUpperBound(queryProperties
				.getDataErrorHandler());
		// Requires setPeriodDateInfo to have been called first.
		String externalDateIdentifier = this._periodDateInfo.getDateIdentifierForTimeframeOnMeasure();
		// Defaults to date when the identifier is not a known category column; only a datetime
		// type changes how the column is read.
		String dataType = "date";
		CategoryColumn categoryColumn = queryProperties
				.getCategoryColumnWithIdentifierName(externalDateIdentifier);

		if (categoryColumn != null)
		{
			dataType = categoryColumn.getDataType();
		}

		CalculationOperation outOfPeriodCalculation = getOutOfPeriodCalculation(aggregation,
				queryProperties, dataItemBeingTargettedByAggregationIdentifier);
		CalculationOperation inPeriodCalculation = getInPeriodCalculation(aggregation,
				queryProperties, dataItemBeingTargettedByAggregationIdentifier);
		IntervalType outerInterval = getOuterIntervalRequestedForCrossing(uniqueDateCrossing);

		// Verify that the requested intervals form a valid set for this
		// crossing:
		boolean isRequestedIntervalSetValid = isRequestedIntervalSetValid(uniqueDateCrossing,
				queryProperties.getDataErrorHandler());

		// If the inner interval is of the finest grain, then there is no need
		// to range, unless the period is cumulative:
		if (!EqualsUtil.areEquals(this._operator, CalculationOperators.cumulativeperiod))
		{
			// Example: relativeperiod with inner day and partialToDate is treated as a full
			// period, while cumulativeperiod keeps its partial flag.
			if (EqualsUtil.areEquals(innerInterval, IntervalType.day))
			{
				usePartialPeriod = false;
			}
		}

		if (!isRequestedIntervalSetValid)
		{
			// No helpful calculation available - just set to null:
			calculationOperationForCrossing = null;
		}
		else
		{
			CalculationOperation calculationWithDateColumn = null;

			// Datetime columns are reduced to their date part before being passed as the tested
			// value; other types are used raw.
			if (EqualsUtil.areEquals(dataType, "datetime"))
			{
				calculationWithDateColumn = CalculationOperation.getInstanceForDatePartOfDatetimeRaw(
						externalDateIdentifier, queryProperties.getDataErrorHandler());
			}
			else
			{
				calculationWithDateColumn = CalculationOperation.getInstanceForRawValue(
						externalDateIdentifier, queryProperties.getDataErrorHandler());
			}

			CalculationOperation innerIntervalOffset = getInnerIntervalOffsetForCrossing(
					uniqueDateCrossing, referenceDateCalculation, queryProperties.getDataErrorHandler());
			CalculationOperation outerIntervalOffset = getOuterIntervalOffsetForCrossing(
					uniqueDateCrossing, queryProperties.getDataErrorHandler());

			// Every operator other than cumulativeperiod and parallelperiod, including period and
			// periodIncludingDate, reaches the relative builders at the end.
			if (EqualsUtil.areEquals(this._operator, CalculationOperators.cumulativeperiod))
			{
				if (usePartialPeriod)
				{
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForCumulativePeriodWithPartialPeriod(isDataItemString,
									calculationWithDateColumn,
									calculationForPartialDateUpperBound, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation, innerInterval,
									outerInterval, innerIntervalOffset, outerIntervalOffset,
									queryProperties.getDataErrorHandler());
				}
				else
				{
					// This builder takes the outer interval and offset before the inner ones,
					// unlike the other builders.
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForCumulativePeriod(isDataItemString,
									calculationWithDateColumn, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation,
									outerInterval, innerInterval, outerIntervalOffset,
									innerIntervalOffset, queryProperties.getDataErrorHandler());
				}
			}
			else if (EqualsUtil.areEquals(this._operator, CalculationOperators.parallelperiod))
			{
				if (usePartialPeriod)
				{
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForRelativePeriodWithOuterIntervalBoundFilterAndPartialPeriod(
									isDataItemString, calculationWithDateColumn,
									calculationForPartialDateUpperBound, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation, innerInterval,
									outerInterval, innerIntervalOffset, outerIntervalOffset,
									queryProperties.getDataErrorHandler());
				}
				else
				{
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForRelativePeriodWithOuterIntervalBoundFilter(isDataItemString,
									calculationWithDateColumn, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation, innerInterval,
									outerInterval, innerIntervalOffset, outerIntervalOffset,
									queryProperties.getDataErrorHandler());
				}
			}
			else
			{
				// Only the inner interval and offset are passed here, since for these operators
				// the outer interval equals the inner.
				if (usePartialPeriod)
				{
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForRelativePartialPeriod(isDataItemString,
									calculationWithDateColumn,
									calculationForPartialDateUpperBound, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation, innerInterval,
									innerIntervalOffset, queryProperties.getDataErrorHandler());
				}
				else
				{
					calculationOperationForCrossing = CalculationOperation
							.getInstanceForRelativePeriod(isDataItemString,
									calculationWithDateColumn, inPeriodCalculation,
									outOfPeriodCalculation, referenceDateCalculation, innerInterval,
									innerIntervalOffset, queryProperties.getDataErrorHandler());
				}
			}
		}

		return calculationOperationForCrossing;
	}

	/**
	 * Registers the crossing calculation as a new measure on QueryProperties and returns its
	 * identifier, which the unique identifier provider derives for that calculation.
	 */
	public String addCalculationForCrossing(CalculationOperation dataCrossingCalculation,
			QueryProperties queryProperties)
	{
		String aggregation = getAggregation();
		String dataItemBeingTargettedByAggregationIdentifier = getDataItemBeingTargettedByAggregationIdentifier();
		UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties
				.getUniqueIdentifierProvider();
		String crossingDataIdentifier = uniqueIdentifierProvider
				.getUniqueCalcColumnIdentifier(dataCrossingCalculation);
		String axis = "column";
		String label = "period calculation";
		// Checked against the raw aggregation, before cleanAggregation rewrites it, so the
		// sumInPeriodZeroOutOfPeriodOne name still forces a numeric result.
		boolean isDataItemString = isDataItemString(dataItemBeingTargettedByAggregationIdentifier,
				aggregation, queryProperties);
		// Numeric results use BEST.; string results take the category column's format, or "$."
		// when there is none.
		String format = "BEST.";

		if (isDataItemString)
		{
			format = getFormatForCategoryDataItem(dataItemBeingTargettedByAggregationIdentifier,
					queryProperties);

			if (format == null)
			{
				format = "$.";
			}
		}

		// Clean the aggregation before creating the measure:
		aggregation = PeriodHelper.cleanAggregation(aggregation);

		MeasureColumn crossingMeasureColumn = MeasureColumn.getInstanceForCalculation(
				queryProperties.getCalculationSupportInfo(), crossingDataIdentifier, axis, label,
				format, aggregation, dataCrossingCalculation);

		queryProperties.addMeasure(crossingMeasureColumn);

		return crossingDataIdentifier;
	}

	/**
	 * True only for parallelperiod and cumulativeperiod.
	 */
	private boolean isParallelOrCumulativePeriod()
	{
		boolean result = false;

		if (EqualsUtil.areEquals(this._operator, CalculationOperators.parallelperiod))
		{
			result = true;
		}
		else if (EqualsUtil.areEquals(this._operator, CalculationOperators.cumulativeperiod))
		{
			result = true;
		}

		return result;
	}

	/**
	 * A null interval throws NullPointerException at the switch on the enum.
	 */
	public boolean returnTrueForYearQuarterMonth(IntervalType interval)
	{
		boolean result = false;

		switch (interval)
		{
		case year:
		case quarter:
		case month:
			result = true;
			break;
		default:
			result = false;
		}

		return result;
	}

	/**
	 * Same as the year/quarter/month check with day added; a null interval also throws
	 * NullPointerException here.
	 */
	public boolean returnTrueForYearQuarterMonthDay(IntervalType interval)
	{
		boolean result = false;

		switch (interval)
		{
		case year:
		case quarter:
		case month:
		case day:
			result = true;
			break;
		default:
			result = false;
		}

		return result;
	}

	/**
	 * Example: relativeperiod with inner day gives false while period with inner day gives true;
	 * cumulativeperiod allows day only with offset 0. Operators that are not CalculationOperators
	 * values give false.
	 */
	public boolean operatorSupportsInnerInterval(OperatorInterface operator,
			IntervalType innerInterval, int intervalOffset)
	{
		boolean result = false;

		if (operator instanceof CalculationOperators)
		{
			CalculationOperators calculationOperator = (CalculationOperators) operator;

			switch (calculationOperator)
			{
			case period:
			case periodIncludingDate:
			case partialperiod:
				result = returnTrueForYearQuarterMonthDay(innerInterval);
				break;
			case relativeperiod:
			case parallelperiod:
			case relativepartialperiod:
				result = returnTrueForYearQuarterMonth(innerInterval);
				break;
			case cumulativeperiod:
				if (EqualsUtil.areEquals(innerInterval, IntervalType.day))
				{
					if (intervalOffset == 0)
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				else
				{
					result = returnTrueForYearQuarterMonth(innerInterval);
				}

				break;
			default:
				result = false;
			}
		}

		return result;
	}

	/**
	 * Wraps the integer from getOuterIntervalOffsetAsInt as a double constant; the interval
	 * arguments do not change it.
	 */
	public CalculationOperation determineOuterIntegerOffsetOfInterval(OperatorInterface operator,
			OperandInterface integerOffsetOperand, IntervalType innerInterval,
			IntervalType outerInterval, DataErrorHandlerInterface dataErrorHandler)
	{
		int intervalOffset = getOuterIntervalOffsetAsInt(operator, integerOffsetOperand,
				dataErrorHandler);
		CalculationOperation calculationOperationOffset = CalculationOperation.getInstanceForDouble(
				(double) intervalOffset, dataErrorHandler);

		return calculationOperationOffset;
	}

	/**
	 * The value is parsed as a double and truncated by intValue, so "2.9" gives 2 and "-1.5" gives
	 * -1. Operands that are not generic operands leave 0.
	 */
	public int getOuterIntervalOffsetAsInt(OperatorInterface operator,
			OperandInterface integerOffsetOperand, DataErrorHandlerInterface dataErrorHandler)
	{
		int intervalOffset = 0;
		boolean parse = false;

		if (EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
		{
			parse = true;
		}

		if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod))
		{
			parse = true;
		}

		if (parse)
		{
			if (integerOffsetOperand instanceof GenericCalculationOperand)
			{
				GenericCalculationOperand genericIntegerOperand = (GenericCalculationOperand) integerOffsetOperand;
				String stringValue = genericIntegerOperand.getValue();
				intervalOffset = MathUtil.parseObjectIntoDouble(stringValue, dataErrorHandler).intValue();
			}
		}

		return intervalOffset;
	}

	/**
	 * The offset stays the constant 0 for period, periodIncludingDate and any unlisted operator,
	 * and for listed operators whose offset operand is not a generic operand.
	 */
	public CalculationOperation determineInnerIntegerOffsetOfInterval(OperatorInterface operator,
			OperandInterface integerOffsetOperand, IntervalType innerInterval,
			IntervalType outerInterval, CalculationOperation referenceDateCalculation,
			DataErrorHandlerInterface dataErrorHandler)
	{
		int intervalOffset = 0;
		CalculationOperation calculationOfOffset = CalculationOperation.getInstanceForDouble(0.0,
				dataErrorHandler);
		boolean parse = false;

		if (EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
		{
			parse = true;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativepartialperiod))
		{
			parse = true;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.partialperiod))
		{
			parse = true;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod))
		{
			parse = true;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
		{
			parse = true;
		}

		// If we don't have an offset number as an operand, then the offset
		// stays zero:
		if (parse)
		{
			if (integerOffsetOperand instanceof GenericCalculationOperand)
			{
				GenericCalculationOperand genericIntegerOperand = (GenericCalculationOperand) integerOffsetOperand;
				String stringValue = genericIntegerOperand.getValue();
				intervalOffset = MathUtil.parseObjectIntoDouble(stringValue, dataErrorHandler).intValue();
				calculationOfOffset = CalculationOperation.getInstanceForDouble(
						(double) intervalOffset, dataErrorHandler);
			}

			if (EqualsUtil.areEquals(operator, CalculationOperators.parallelperiod)
					|| EqualsUtil.areEquals(operator, CalculationOperators.cumulativeperiod))
			{
				// The offset is given in outer intervals, so convert it into
				// inner intervals, e.g. one year away from quarter 3 in 2002
				// is 2003 quarter 3:
				if (outerInterval.equals(IntervalType.year))
				{
					switch (innerInterval)
					{
					case quarter:
						intervalOffset *= 4;
						calculationOfOffset = CalculationOperation.getInstanceForDouble(
								(double) intervalOffset, dataErrorHandler);
						break;
					// Example: an offset of 2 years with month inner intervals gives 24.
					case month:
						intervalOffset *= 12;
						calculationOfOffset = CalculationOperation.getInstanceForDouble(
								(double) intervalOffset, dataErrorHandler);
						break;
					// A year holds a varying number of days, so the offset becomes a date
					// difference: the reference date shifted by the offset in years minus the
					// reference date shifted by zero years, both built with intnx and the sameday
					// boundary. A zero offset skips this and keeps the constant.
					case day:
						if (intervalOffset != 0.0f)
						{
							CalculationOperation yearOffset = CalculationOperation.getInstanceForDouble(
									0.0, dataErrorHandler);
							CalculationOperation startOfCurrentYear = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, yearOffset,
											IntervalType.year, PeriodBoundary.sameday,
											dataErrorHandler);

							yearOffset = CalculationOperation.getInstanceForDouble(
									(double) intervalOffset, dataErrorHandler);

							CalculationOperation startOfRelativeYear = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, yearOffset,
											IntervalType.year, PeriodBoundary.sameday,
											dataErrorHandler);
							calculationOfOffset = new CalculationOperation(CalculationOperators.minus);
							calculationOfOffset.addOperand(startOfRelativeYear);
							calculationOfOffset.addOperand(startOfCurrentYear);
						}
						break;
					default:
						// Do nothing - fine just the way it is.
						break;
					}
				}
				else if (outerInterval.equals(IntervalType.quarter))
				{
					switch (innerInterval)
					{
					case month:
						// Example: an offset of 1 quarter with month inner intervals gives 3.
						intervalOffset *= 3;
						calculationOfOffset = CalculationOperation.getInstanceForDouble(
								(double) intervalOffset, dataErrorHandler);
						break;
					// The quarter offset is first turned into months (×3), and the offset becomes
					// the difference between the shifted and current month starts, both using the
					// beginning boundary.
					case day:
						if (intervalOffset != 0.0f)
						{
							CalculationOperation monthOffset = CalculationOperation.getInstanceForDouble(
									0.0, dataErrorHandler);
							CalculationOperation startOfCurrentMonth = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, monthOffset,
											IntervalType.month, PeriodBoundary.beginning,
											dataErrorHandler);

							intervalOffset *= 3;
							monthOffset = CalculationOperation.getInstanceForDouble(
									(double) intervalOffset, dataErrorHandler);

							CalculationOperation startOfRelativeMonth = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, monthOffset,
											IntervalType.month, PeriodBoundary.beginning,
											dataErrorHandler);
							calculationOfOffset = new CalculationOperation(CalculationOperators.minus);
							calculationOfOffset.addOperand(startOfRelativeMonth);
							calculationOfOffset.addOperand(startOfCurrentMonth);
						}
						break;
					default:
						// Do nothing - fine just the way it is.
						break;
					}
				}
				else if (outerInterval.equals(IntervalType.month))
				{
					switch (innerInterval)
					{
					// Same month-start difference as the quarter case, without the ×3 conversion.
					case day:
						if (intervalOffset != 0.0f)
						{
							CalculationOperation monthOffset = CalculationOperation.getInstanceForDouble(
									0.0, dataErrorHandler);
							CalculationOperation startOfCurrentMonth = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, monthOffset,
											IntervalType.month, PeriodBoundary.beginning,
											dataErrorHandler);

							monthOffset = CalculationOperation.getInstanceForDouble(
									(double) intervalOffset, dataErrorHandler);

							CalculationOperation startOfRelativeMonth = CalculationOperation
									.getInstanceForIntnx(referenceDateCalculation, monthOffset,
											IntervalType.month, PeriodBoundary.beginning,
											dataErrorHandler);
							calculationOfOffset = new CalculationOperation(CalculationOperators.minus);
							calculationOfOffset.addOperand(startOfRelativeMonth);
							calculationOfOffset.addOperand(startOfCurrentMonth);
						}
						break;
					default:
						// Do nothing - fine just the way it is.
						break;
					}
				}
			}
		}

		return calculationOfOffset;
	}

	/**
	 * Inferred operands take the interval from the crossing set, and explicit operands are
	 * converted by PeriodHelper; the initial year value is always overwritten.
	 */
	public IntervalType determineInnerInterval(OperandInterface innerIntervalOperand,
			Set<IntervalType> intervalsForCrossingSet)
	{
		IntervalType innerInterval = IntervalType.year;

		if (PeriodHelper.isIntervalTypeInferred(innerIntervalOperand))
		{
			innerInterval = PeriodHelper
					.inferInnerIntervalTypeFromRelevantDataItems(intervalsForCrossingSet);
		}
		else
		{
			innerInterval = PeriodHelper.getIntervalTypeForOperandInferToYear(innerIntervalOperand);
		}

		return innerInterval;
	}

	/**
	 * period, periodIncludingDate, relativeperiod and relativepartialperiod use the inner
	 * interval. Every other operator, parallelperiod and cumulativeperiod included, uses the outer
	 * operand: it is inferred from the crossing set and inner interval, or converted from the
	 * explicit operand.
	 */
	public IntervalType determineOuterInterval(OperatorInterface operator,
			IntervalType innerInterval, OperandInterface outerIntervalOperand,
			Set<IntervalType> intervalsForCrossingSet)
	{
		IntervalType outerInterval = IntervalType.year;

		if (EqualsUtil.areEquals(operator, CalculationOperators.period))
		{
			outerInterval = innerInterval;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.periodIncludingDate))
		{
			outerInterval = innerInterval;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativeperiod))
		{
			outerInterval = innerInterval;
		}
		else if (EqualsUtil.areEquals(operator, CalculationOperators.relativepartialperiod))
		{
			outerInterval = innerInterval;
		}
		else if (PeriodHelper.isIntervalTypeInferred(outerIntervalOperand))
		{
			outerInterval = PeriodHelper.inferOuterParallelPeriod(intervalsForCrossingSet,
					innerInterval);
		}
		else
		{
			outerInterval = PeriodHelper.getIntervalTypeForOperandInferToYear(outerIntervalOperand);
		}

		return outerInterval;
	}

	public IntervalType getSyntheticLinkToAllTime()
	{
		return this._syntheticLinkToAllTime;
	}

	public void setSyntheticLinkToAllTime(IntervalType intervalLinkedToAllTime)
	{
		this._syntheticLinkToAllTime = intervalLinkedToAllTime;
	}

	/**
	 * unknown marks the absence of a link; any other value, alltime included, counts as a link.
	 */
	public boolean hasSyntheticLinkToAllTime()
	{
		boolean result = false;

		if (!EqualsUtil.areEquals(this._syntheticLinkToAllTime, IntervalType.unknown))
		{
			result = true;
		}

		return result;
	}

	/**
	 * Pair of alltime and the linked interval, added to the crossing's interval pairs when the
	 * complete interval set is built.
	 */
	public IntervalPair getSyntheticLinkToAllTimeAsPair()
	{
		IntervalPair result = new IntervalPair(IntervalType.alltime, this._syntheticLinkToAllTime);

		return result;
	}
}
