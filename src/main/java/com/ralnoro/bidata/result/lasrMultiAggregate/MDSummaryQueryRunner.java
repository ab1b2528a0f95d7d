package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.DataItemSetWithLevels;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.result.lasr.LasrSummarizedPreparer;

import java.util.List;

/**
 * @exclude
 * One result of every aggregate permutation of the query, summarized by the server in a single
 * MD summary call: one LasrSummarizedPreparer a permutation (built as
 * MultipleAggregationLevelQueryRunner builds its queries, keeping the data steps that the MD
 * summary call needs), run together by MDSummaryQueryRunnerHelper. The rows of the permutations
 * follow one another.
 */
public class MDSummaryQueryRunner extends AbstractMultipleAggregateQueryRunner
{
	public MDSummaryQueryRunner(QueryProperties queryProperties)
	{
		super(queryProperties);

		queryProperties.eliminateUnusedDataSteps();
		DataSteps dataSteps = queryProperties.getDataSteps();
		List<DataItemSetWithLevels> aggregatePermutationList = queryProperties.generateAggregatePermutationList();

		for (DataItemSetWithLevels dataItemToLevelMapPermutation : aggregatePermutationList)
		{
			QueryProperties acquireDataQueryProperties = queryProperties.copyWithoutDataSteps();
			acquireDataQueryProperties.setDataSteps(new DataSteps(dataSteps.getListOfDataStepOperationsWithOperatorInList(
					MDSummaryQueryRunnerHelper.dataStepsToBeRetainedForMDSummaryRun())));

			Filter expandReductionFilter = FilterExpressionHelper.getFilterForIdentifierLevelState(
					dataSteps, dataItemToLevelMapPermutation, true);
			acquireDataQueryProperties.addDetailFilterToDataAndBrush(expandReductionFilter);
			acquireDataQueryProperties.addDetailFilterToDataAndBrush(dataItemToLevelMapPermutation.getFilter());
			acquireDataQueryProperties.markAllRowsWithRowMetadata(dataItemToLevelMapPermutation.getRowMetadata());
			acquireDataQueryProperties.markHierarchyLevelsForLevelMapAndDrill(dataItemToLevelMapPermutation);
			acquireDataQueryProperties.markHierarchyLevelsForDataSteps(dataSteps);

			_listOfResults.add(new LasrSummarizedPreparer(acquireDataQueryProperties));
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
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;

		long startTime = System.currentTimeMillis();
		MDSummaryQueryRunnerHelper.initialize(_listOfResults, _queryProperties);
		buildColumnIndexMapForValidColumns();
		_queryProperties.debugLogTime(startTime, System.currentTimeMillis(), getClass());
	}
}
