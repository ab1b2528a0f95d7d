package com.ralnoro.bidata.query.calculation;

/**
 * One group of a custom grouping: the calculation that tests whether a row is in the group, and
 * the calculation of the group's result.
 */
public class CalculationWithGroupedResult
{
	private final CalculationOperation _groupCalculation;
	private final CalculationOperation _groupResult;

	public CalculationWithGroupedResult(CalculationOperation groupCalculation, CalculationOperation groupResult)
	{
		_groupCalculation = groupCalculation;
		_groupResult = groupResult;
	}

	/** The test of the group. */
	public CalculationOperation getGroupCalculation()
	{
		return _groupCalculation;
	}

	/** The result of the group. */
	public CalculationOperation getGroupResult()
	{
		return _groupResult;
	}
}
