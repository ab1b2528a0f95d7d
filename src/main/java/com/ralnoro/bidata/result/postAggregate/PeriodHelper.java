package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.BidataConstants;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.calculation.CalculationKeyword;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.GenericCalculationOperand;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers of the period calculations (period, relative, parallel and cumulative periods). A
 * period calculation's operands are: 0 the aggregation, 1 the aggregated item, 2 the filter
 * behaviour, 3 the date item of the timeframe, 4 the inner interval, 5 the outer interval or the
 * offset, and then the operator's own operands (see PeriodMeasure).
 */
public class PeriodHelper
{
	private static final int INDEX_OF_DATE_ITEM = 3;

	/**
	 * The identifier of the date item the period calculation works on; null where its operand is no
	 * data item.
	 */
	public static String getDataItemReferenceForCategoricalDateItem(MeasureColumn measureColumn)
	{
		CalculationOperation periodCalculation = measureColumn.getCalculationOperation();
		OperandInterface dateOperand = (periodCalculation == null) ? null : periodCalculation.getOperand(INDEX_OF_DATE_ITEM);
		if (dateOperand instanceof GenericCalculationOperand)
		{
			return ((GenericCalculationOperand) dateOperand).getDataItemIdentifier();
		}
		return null;
	}

	/**
	 * The aggregation the crossing's measure is aggregated by: the period-only aggregations
	 * (their in-period and out-of-period values) aggregate as the aggregation they stand for.
	 */
	public static String cleanAggregation(String aggregation)
	{
		if (EqualsUtil.areEquals(aggregation, BidataConstants.COUNT_DISTINCT_IN_PERIOD_ITEM_OUT_OF_PERIOD_UNIQUE)
				|| EqualsUtil.areEquals(aggregation, BidataConstants.COUNT_DISTINCT_IN_PERIOD_UNIQUE_OUT_OF_PERIOD_DIFFERENT_UNIQUE))
		{
			return "countDistinct";
		}
		if (EqualsUtil.areEquals(aggregation, BidataConstants.SUM_IN_PERIOD_ZERO_OUT_OF_PERIOD_ONE))
		{
			return "sum";
		}
		return aggregation;
	}

	/**
	 * Whether the interval is to be inferred from the date items of the row: no interval operand,
	 * or the keyword inferred.
	 */
	public static boolean isIntervalTypeInferred(OperandInterface intervalOperand)
	{
		return intervalOperand == null || EqualsUtil.areEquals(intervalOperand.toString(), CalculationKeyword.inferred.toString());
	}

	/**
	 * The interval the operand names; year where it names none.
	 */
	public static IntervalType getIntervalTypeForOperandInferToYear(OperandInterface intervalOperand)
	{
		IntervalType intervalType = IntervalType.discernIntervalTypeDefaultUnknown(
				(intervalOperand == null) ? null : intervalOperand.toString());
		return (intervalType == IntervalType.unknown) ? IntervalType.year : intervalType;
	}

	/**
	 * The inner interval of a row: the smallest interval of its date items; year where it has none.
	 */
	public static IntervalType inferInnerIntervalTypeFromRelevantDataItems(Set<IntervalType> intervalsForCrossingSet)
	{
		IntervalType smallest = IntervalType.unknown;
		for (IntervalType intervalType : intervalsForCrossingSet)
		{
			if (!(intervalType == IntervalType.unknown)
					&& ((smallest == IntervalType.unknown) || IntervalType.isFirstIntervalSmallerThanSecond(intervalType, smallest)))
			{
				smallest = intervalType;
			}
		}
		return (smallest == IntervalType.unknown) ? IntervalType.year : smallest;
	}

	/**
	 * The outer interval of a parallel period: the smallest interval of the row's date items that
	 * is larger than the inner interval; year where there is none.
	 */
	public static IntervalType inferOuterParallelPeriod(Set<IntervalType> intervalsForCrossingSet, IntervalType innerInterval)
	{
		IntervalType outer = IntervalType.unknown;
		for (IntervalType intervalType : intervalsForCrossingSet)
		{
			if (IntervalType.isFirstIntervalSmallerThanSecond(innerInterval, intervalType)
					&& ((outer == IntervalType.unknown) || IntervalType.isFirstIntervalSmallerThanSecond(intervalType, outer)))
			{
				outer = intervalType;
			}
		}
		return (outer == IntervalType.unknown) ? IntervalType.year : outer;
	}

	/**
	 * One timeframe info for each timeframe that the period measures work on, each with its
	 * measures, in the order of the measures.
	 */
	public static List<TimeFrameInfo> createPeriodDateAssociatedInfoList(List<PeriodMeasure> periodMeasureList)
	{
		Map<String, TimeFrameInfo> timeFrameInfoMap = new LinkedHashMap<String, TimeFrameInfo>();
		for (PeriodMeasure periodMeasure : periodMeasureList)
		{
			String timeFrame = periodMeasure.getTimeFrameIdentifierForCategoricalDataItem();
			TimeFrameInfo timeFrameInfo = timeFrameInfoMap.get(timeFrame);
			if (timeFrameInfo == null)
			{
				timeFrameInfo = new TimeFrameInfo(timeFrame, periodMeasure.getDateIdentifierForTimeframe());
				timeFrameInfoMap.put(timeFrame, timeFrameInfo);
			}
			timeFrameInfo.addPeriodMeasure(periodMeasure);
			periodMeasure.setPeriodDateInfo(timeFrameInfo);
		}
		return new ArrayList<TimeFrameInfo>(timeFrameInfoMap.values());
	}

	/**
	 * Marks each timeframe real where the query has date items of it, and coherent where its
	 * measures ask for the same smallest interval.
	 */
	public static void determineTypeOfTimeframePerTimeFrameInfo(QueryProperties queryProperties, List<TimeFrameInfo> timeFrameInfoList)
	{
		for (TimeFrameInfo timeFrameInfo : timeFrameInfoList)
		{
			timeFrameInfo.determineType(queryProperties);
		}
	}

	/**
	 * For each measure whose value may be gathered from the query's own data, the identifier of
	 * the measure it aggregates where the query has that measure.
	 */
	public static void addOrFindIdentifierInOriginalQueryForAttemptedGatherOnData(QueryProperties queryProperties, List<TimeFrameInfo> timeFrameInfoList)
	{
		for (TimeFrameInfo timeFrameInfo : timeFrameInfoList)
		{
			for (PeriodMeasure periodMeasure : timeFrameInfo.getPeriodMeasureList())
			{
				String underlyingMeasureIdentifier = periodMeasure.getUnderlyingMeasureIdentifier();
				if (periodMeasure.supportsFirstQueryDataGather() && underlyingMeasureIdentifier != null
						&& queryProperties.getMeasureWithIdentifierName(underlyingMeasureIdentifier) != null)
				{
					periodMeasure.setIdentifierInOriginalQueryForAttemptedGatherOnData(underlyingMeasureIdentifier);
				}
			}
		}
	}
}
