/*
 * Builds one count-distinct runner for each aggregate permutation that the query properties
 * generate, and runs them all when initialized. Each runner gets its own copy of the properties,
 * which keeps only the data steps that the MD summary helper keeps. The copy also gets the
 * permutation's filters, row metadata and hierarchy level marks. The shared properties are changed
 * once, by dropping unused data steps, before any permutation is derived from them.
 */
package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.DataItemSetWithLevels;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.result.lasr.LasrCountDistinctQueryRunner;

import java.util.List;

/**
 * @exclude
 * The count distinct of every aggregate permutation of the query: one LasrCountDistinctQueryRunner
 * a permutation (built as MDSummaryQueryRunner builds its queries), their rows one after another.
 */
public class MDCountDistinctQueryRunner extends AbstractMultipleAggregateQueryRunner
{
	public MDCountDistinctQueryRunner(QueryProperties queryProperties)
	{
		super(queryProperties);

		// This changes the caller's properties in place, so the permutations and the filters below
		// see only the data steps that remain.
		queryProperties.eliminateUnusedDataSteps();
		DataSteps dataSteps = queryProperties.getDataSteps();
		List<DataItemSetWithLevels> aggregatePermutationList = queryProperties.generateAggregatePermutationList();

		for (DataItemSetWithLevels dataItemToLevelMapPermutation : aggregatePermutationList)
		{
			// Each permutation works on its own copy, so the filters and marks added below stay
			// out of the shared properties and out of the other permutations.
			QueryProperties acquireDataQueryProperties = queryProperties.copyWithoutDataSteps();
			acquireDataQueryProperties.setDataSteps(new DataSteps(dataSteps.getListOfDataStepOperationsWithOperatorInList(
					MDSummaryQueryRunnerHelper.dataStepsToBeRetainedForMDSummaryRun())));

			// This filter and the marks from the data steps are built from the full data steps,
			// not from the reduced set kept in the copy.
			Filter expandReductionFilter = FilterExpressionHelper.getFilterForIdentifierLevelState(
					dataSteps, dataItemToLevelMapPermutation, true);
			acquireDataQueryProperties.addDetailFilterToDataAndBrush(expandReductionFilter);
			acquireDataQueryProperties.addDetailFilterToDataAndBrush(dataItemToLevelMapPermutation.getFilter());
			acquireDataQueryProperties.markAllRowsWithRowMetadata(dataItemToLevelMapPermutation.getRowMetadata());
			acquireDataQueryProperties.markHierarchyLevelsForLevelMapAndDrill(dataItemToLevelMapPermutation);
			acquireDataQueryProperties.markHierarchyLevelsForDataSteps(dataSteps);

			_listOfResults.add(new LasrCountDistinctQueryRunner(acquireDataQueryProperties));
		}
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return _queryProperties.getDataErrorHandler();
	}

	@Override
	public void initialize()
	{
		// A stopped query returns here, before the runners run or the column map is built.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;

		long startTime = System.currentTimeMillis();
		super.initialize();
		buildColumnIndexMapForValidColumns();
		_queryProperties.debugLogTime(startTime, System.currentTimeMillis(), getClass());
	}
}
