package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The period measures of one timeframe and their values. Each row of the query's result is a
 * date crossing: the values of its date items of the timeframe (year, quarter, month, day). For
 * each crossing and measure the measure gives a calculation (its value in the period the crossing
 * asks for, see PeriodMeasure); the calculations are aggregated by a second query, which keeps the
 * query's other categories and rolls up the date items of the timeframe, and each row takes the
 * values of its crossing and of its other categories.
 */
public class TimeFrameInfo
{
	private final String _timeFrame;

	private final String _dateIdentifierForTimeframeOnMeasure;

	private final List<PeriodMeasure> _periodMeasureList = new ArrayList<PeriodMeasure>();

	private boolean _realTimeframe = false;

	private boolean _coherentTimeframe = false;

	private InternalResultInterface _prequery = null;

	/** the crossing of each row of the query's result */
	private List<DateCrossing> _rowCrossingList = new ArrayList<DateCrossing>();

	/** the key (values of the other categories) of each row of the query's result */
	private List<List<Object>> _rowKeyList = new ArrayList<List<Object>>();

	private InternalResultInterface _crossingResult = null;

	private Map<List<Object>, Long> _crossingRowByKey = new HashMap<List<Object>, Long>();

	private Map<String, Integer> _crossingColumnByName = new HashMap<String, Integer>();

	public TimeFrameInfo(String timeFrame, String dateIdentifierForTimeframeOnMeasure)
	{
		_timeFrame = timeFrame;
		_dateIdentifierForTimeframeOnMeasure = dateIdentifierForTimeframeOnMeasure;
	}

	public void addPeriodMeasure(PeriodMeasure periodMeasure)
	{
		_periodMeasureList.add(periodMeasure);
	}

	public List<PeriodMeasure> getPeriodMeasureList()
	{
		return _periodMeasureList;
	}

	/**
	 * The date item of the timeframe that the measures' reference dates are built on.
	 */
	public String getDateIdentifierForTimeframeOnMeasure()
	{
		return _dateIdentifierForTimeframeOnMeasure;
	}

	private boolean isOnTimeframe(String identifier, QueryProperties queryProperties)
	{
		return identifier != null && EqualsUtil.areEquals(queryProperties.getTimeFrameIdentifierForDataItemIdentifier(identifier), _timeFrame);
	}

	/**
	 * Real where the query has date items of the timeframe; coherent where the measures ask for the
	 * same smallest interval.
	 */
	public void determineType(QueryProperties queryProperties)
	{
		_realTimeframe = false;
		for (CategoryColumn categoryColumn : queryProperties.getCategoryColumnList())
		{
			if (categoryColumn != null && isOnTimeframe(categoryColumn.getName(), queryProperties))
			{
				_realTimeframe = true;
			}
		}
		_coherentTimeframe = true;
		for (PeriodMeasure periodMeasure : _periodMeasureList)
		{
			if (!EqualsUtil.areEquals(periodMeasure.getSmallestIntervalRequested(), _periodMeasureList.get(0).getSmallestIntervalRequested()))
			{
				_coherentTimeframe = false;
			}
		}
	}

	public boolean isRealTimeframe()
	{
		return _realTimeframe;
	}

	public boolean isCoherentTimeframe()
	{
		return _coherentTimeframe;
	}

	/**
	 * Prepares the first run of the query for the timeframe, which is run before the query's own
	 * result is read.
	 */
	public void buildSynthesizeTimeframePrequery(QueryProperties queryProperties)
	{
		_prequery = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);
	}

	public boolean prequeryExists()
	{
		return _prequery != null;
	}

	public void initializePrequeryIfItExists()
	{
		if (_prequery != null)
		{
			_prequery.initialize();
		}
	}

	/**
	 * Reads the crossing of each row of the result, builds the crossings' calculations and runs
	 * the query that aggregates them.
	 */
	public void initializeOffPreliminaryResult(InternalResultInterface result, QueryProperties queryProperties)
	{
		List<Integer> dateColumnList = new ArrayList<Integer>();
		List<CategoryColumn> dateCategoryList = new ArrayList<CategoryColumn>();
		List<Integer> otherCategoryColumnList = new ArrayList<Integer>();
		Map<String, Integer> resultColumnByName = new HashMap<String, Integer>();
		for (int columnIndex = 0; columnIndex < result.getColumnCount(); columnIndex++)
		{
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			if (columnInfo == null || columnInfo.getName() == null)
				continue;
			resultColumnByName.put(columnInfo.getName(), columnIndex);
			CategoryColumn categoryColumn = queryProperties.getCategoryColumnWithIdentifierName(columnInfo.getName());
			if (categoryColumn != null && isOnTimeframe(columnInfo.getName(), queryProperties))
			{
				dateColumnList.add(columnIndex);
				dateCategoryList.add(categoryColumn);
			}
			else if (columnInfo.getIsUsageCategorical())
			{
				otherCategoryColumnList.add(columnIndex);
			}
		}

		// The crossing of each row; rows with equal date values share one crossing.
		Map<DateCrossing, DateCrossing> uniqueCrossingMap = new LinkedHashMap<DateCrossing, DateCrossing>();
		_rowCrossingList = new ArrayList<DateCrossing>();
		for (long row = 0; row < result.getTotalRowCount(); row++)
		{
			DateCrossing dateCrossing = new DateCrossing();
			List<IntervalPair> intervalPairList = new ArrayList<IntervalPair>();
			for (int index = 0; index < dateColumnList.size(); index++)
			{
				CategoryColumn categoryColumn = dateCategoryList.get(index);
				Object value = result.getCellAt(row, dateColumnList.get(index));
				dateCrossing.addLevelNameWithValue(categoryColumn.getName(), value);
				setTemporalPart(dateCrossing, categoryColumn.getInnerIntervalType(), value);
				intervalPairList.add(new IntervalPair(categoryColumn.getInnerIntervalType(), categoryColumn.getOuterIntervalType()));
			}
			if (!intervalPairList.isEmpty())
			{
				dateCrossing.setIntervalInfo(intervalPairList);
			}
			DateCrossing uniqueCrossing = uniqueCrossingMap.get(dateCrossing);
			if (uniqueCrossing == null)
			{
				uniqueCrossingMap.put(dateCrossing, dateCrossing);
				uniqueCrossing = dateCrossing;
			}
			_rowCrossingList.add(uniqueCrossing);
		}

		// The query that aggregates the calculations of the crossings over the other categories.
		QueryProperties crossingQueryProperties = new QueryProperties(queryProperties);
		crossingQueryProperties.removePeriodMeasures();
		for (CategoryColumn categoryColumn : dateCategoryList)
		{
			Hierarchy hierarchy = crossingQueryProperties.getHierarchyWithIdentifierName(categoryColumn.getName());
			if (hierarchy != null)
			{
				crossingQueryProperties.rollUpCategoricalItem(hierarchy.getName());
			}
		}
		for (DateCrossing dateCrossing : uniqueCrossingMap.keySet())
		{
			for (PeriodMeasure periodMeasure : _periodMeasureList)
			{
				CalculationOperation calculation = periodMeasure.getCalculationForCrossing(dateCrossing, crossingQueryProperties);
				if (calculation != null)
				{
					String calculationIdentifier = periodMeasure.addCalculationForCrossing(calculation, crossingQueryProperties);
					dateCrossing.setCalculationIdentifierForMeasure(periodMeasure.getName(), calculationIdentifier);
				}
			}
		}
		_crossingResult = ResultQueryRunnerFactory.getInternalQueryRunner(crossingQueryProperties);
		_crossingResult.initialize();

		// Rows of the two results are matched on the categories the second result keeps.
		List<String> keyNameList = new ArrayList<String>();
		_crossingColumnByName = new HashMap<String, Integer>();
		for (int columnIndex = 0; columnIndex < _crossingResult.getColumnCount(); columnIndex++)
		{
			ColumnInfoInterface columnInfo = _crossingResult.getColumnInfo(columnIndex);
			if (columnInfo == null || columnInfo.getName() == null)
				continue;
			_crossingColumnByName.put(columnInfo.getName(), columnIndex);
			if (columnInfo.getIsUsageCategorical() && !columnInfo.isRolledUpColumn()
					&& otherCategoryColumnList.contains(resultColumnByName.get(columnInfo.getName())))
			{
				keyNameList.add(columnInfo.getName());
			}
		}
		_crossingRowByKey = new HashMap<List<Object>, Long>();
		for (long row = 0; row < _crossingResult.getTotalRowCount(); row++)
		{
			List<Object> key = new ArrayList<Object>();
			for (String keyName : keyNameList)
			{
				key.add(_crossingResult.getCellAt(row, _crossingColumnByName.get(keyName)));
			}
			if (!_crossingRowByKey.containsKey(key))
			{
				_crossingRowByKey.put(key, row);
			}
		}
		_rowKeyList = new ArrayList<List<Object>>();
		for (long row = 0; row < result.getTotalRowCount(); row++)
		{
			List<Object> key = new ArrayList<Object>();
			for (String keyName : keyNameList)
			{
				key.add(result.getCellAt(row, resultColumnByName.get(keyName)));
			}
			_rowKeyList.add(key);
		}
	}

	private static void setTemporalPart(DateCrossing dateCrossing, IntervalType intervalType, Object value)
	{
		if (!(value instanceof Number) || intervalType == null)
			return;
		double number = ((Number) value).doubleValue();
		switch (intervalType)
		{
		case year:
			dateCrossing.setAsTemporalYearIfValid(number);
			break;
		case quarter:
			dateCrossing.setAsTemporalMonthIfValid((number - 1) * 3 + 1);
			break;
		case month:
			dateCrossing.setAsTemporalMonthIfValid(number);
			break;
		case day:
			dateCrossing.setAsTemporalDayIfValid(number);
			break;
		default:
			break;
		}
	}

	/**
	 * One column for each period measure.
	 */
	public int getColumnCount()
	{
		return _periodMeasureList.size();
	}

	/**
	 * The value of the column's measure for the row's crossing; null where the crossing asks for no
	 * valid period.
	 */
	public Object getCellAt(long row, int column)
	{
		if (_crossingResult == null || row < 0 || row >= _rowCrossingList.size() || column < 0 || column >= _periodMeasureList.size())
			return null;
		String calculationIdentifier = _rowCrossingList.get((int) row).getCalculationIdentifier(_periodMeasureList.get(column).getName());
		Integer crossingColumn = (calculationIdentifier == null) ? null : _crossingColumnByName.get(calculationIdentifier);
		Long crossingRow = _crossingRowByKey.get(_rowKeyList.get((int) row));
		if (crossingColumn == null || crossingRow == null)
			return null;
		return _crossingResult.getCellAt(crossingRow, crossingColumn);
	}
}
