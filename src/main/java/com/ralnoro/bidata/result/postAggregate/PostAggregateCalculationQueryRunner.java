/*
 * Returns the detail-level aggregated result, with each post-aggregate calculation column replaced
 * by its value divided by that column's grand total. The constructor builds two inner runners. One
 * uses the query's grouping. The other has its hierarchy levels marked for grand total, its detail
 * cleared and an onlyTotals data step, and its row 0 supplies the denominators. initialize
 * initializes both runners and marks which column indices belong to measures flagged as
 * post-aggregate calculations, matching by column name. getCellAt divides only for marked columns
 * whose two values are both Double; every other cell passes through unchanged.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * Returns a result grouped per measure column where the value contains the detail grouping divide by the full agg grouping
 */
public class PostAggregateCalculationQueryRunner extends AbstractSingleResultComposite
{
	/**
	 * Result holding only the grand total values; only row 0 is ever read.
	 */
	private InternalResultInterface _grandTotalQueryRunner = null;
	/**
	 * Indexed by column; true means that column's cells are divided by the grand total.
	 */
	private boolean[] _hiddenAndVisibleCalculatedOnColumnArray = null;
	private QueryProperties _queryProperties;

	public PostAggregateCalculationQueryRunner(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;

		// Make the underlying result be partially aggregated using the given groups
		QueryProperties partiallyAggregatedQueryRunner = new QueryProperties(queryProperties);

		_result = ResultQueryRunnerFactory.getInternalQueryRunner(partiallyAggregatedQueryRunner);

		// Query to return the grand total aggregate values for each measure
		QueryProperties grandTotalQueryProperties = new QueryProperties(queryProperties);
		grandTotalQueryProperties.markHierarchyLevelsForGrandTotal();
		grandTotalQueryProperties.clearDetail();

		DataSteps dataSteps = grandTotalQueryProperties.getDataSteps();
		DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.onlyTotals);
		dataSteps.addDataStep(dataStepOperation);

		_grandTotalQueryRunner = ResultQueryRunnerFactory.getInternalQueryRunner(grandTotalQueryProperties);
	}

	/**
	 * Collects the names of non-null measures flagged as post-aggregate calculations; a null list
	 * gives an empty list.
	 */
	List<String> getIdentifiersToPerformGrandTotalPercentage(List<MeasureColumn> measureColumnList)
	{
		List<String> identifierList = new ArrayList<String>();
		if (measureColumnList != null)
		{
			for (MeasureColumn measureColumn : measureColumnList)
			{
				if (measureColumn != null && measureColumn.isPostAggregateCalculation() )
				{
					identifierList.add(measureColumn.getName());
				}
			}
		}
		return identifierList;
	}

	@Override
	public void initialize()
	{
		super.initialize();
		_grandTotalQueryRunner.initialize();

		List<MeasureColumn> measureList = _queryProperties.getMeasureList();
		List<String> identifiersToPerformGrandTotalPercentage = getIdentifiersToPerformGrandTotalPercentage(measureList);
		int hiddenAndVisibleColumnCount = _result.getColumnCount();
		// The array takes the smaller of the two column counts, so reading the total row never
		// goes past its columns. For example, with 5 detail columns and 4 total columns the array
		// has 4 entries, and column 4 is returned as is.
		if (hiddenAndVisibleColumnCount > _grandTotalQueryRunner.getColumnCount())
			hiddenAndVisibleColumnCount = _grandTotalQueryRunner.getColumnCount(); // prevent arrayoutofbounds
		_hiddenAndVisibleCalculatedOnColumnArray = new boolean[hiddenAndVisibleColumnCount];

		for (int columnIndex = 0; columnIndex < hiddenAndVisibleColumnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = _result.getColumnInfo(columnIndex);
			_hiddenAndVisibleCalculatedOnColumnArray[columnIndex] = isPercentOfGrandTotalColumn(columnInfo, identifiersToPerformGrandTotalPercentage);
		}
	}

	/**
	 * True when the column's name equals any identifier under EqualsUtil; a null column or a null
	 * list gives false.
	 */
	public boolean isPercentOfGrandTotalColumn(ColumnInfoInterface columnInfo, List<String> identifierList)
	{
		boolean result = false;
		if (identifierList != null && columnInfo != null)
		{
			for (String identifier : identifierList)
			{
				if (EqualsUtil.areEquals(columnInfo.getName(), identifier))
					return true;
			}
		}
		return result;
	}

	public Object getCellAt(long row, int column)
	{
		Object returnedObject = null;
		// Columns past the array or not marked skip the division and fall through to the plain
		// inner cell.
		if (column < _hiddenAndVisibleCalculatedOnColumnArray.length && _hiddenAndVisibleCalculatedOnColumnArray[column])
		{
			Object partiallyAggregatedValue = _result.getCellAt(row, column);
			Object fullyAggregatedValue = _grandTotalQueryRunner.getCellAt(0, column);
			if (partiallyAggregatedValue instanceof Double && fullyAggregatedValue instanceof Double)
			{
				Double numerator = (Double) partiallyAggregatedValue;
				Double denominator = (Double) fullyAggregatedValue;
				// For example, a detail value of 25.0 over a grand total of 200.0 returns the
				// result of MathUtil.dividedBy(25.0, 200.0).
				return MathUtil.dividedBy(numerator, denominator);
			}
		}
		// Reached for unmarked columns, or when either value is not a Double, including a null
		// cell; the inner detail cell is returned unchanged.
		if (returnedObject == null)
			returnedObject = _result.getCellAt(row, column);
		return returnedObject;
	}
}
