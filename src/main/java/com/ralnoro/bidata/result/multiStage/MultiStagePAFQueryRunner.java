/*
 * Combines a post-aggregate filtered result with a grand total computed from it. The constructor
 * registers the filter runner as the first result, built on a copy of the properties without
 * rowTotal data steps. initialize first runs the superclass initialization. It then builds a
 * grand-total runner over the filtered result, initializes it and appends it, so the list holds
 * the filtered rows first and the total second.
 */
package com.ralnoro.bidata.result.multiStage;

import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;
import com.ralnoro.bidata.result.postAggregate.MidTierPostAggregateFilterQueryRunner;

public class MultiStagePAFQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {

	/**
	 * Kept as a field because initialize passes it as the table the grand total aggregates.
	 */
	InternalResultInterface _filteredResult = null;
	
	public MultiStagePAFQueryRunner(QueryProperties queryProperties) {
		super(queryProperties);
		
		QueryProperties filteredPostAggregateQueryProperties = new QueryProperties(queryProperties);
		// Only the filter runner's copy loses the rowTotal steps; _queryProperties keeps them.
		filteredPostAggregateQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.rowTotal);


		_filteredResult = new MidTierPostAggregateFilterQueryRunner(filteredPostAggregateQueryProperties);
		
		_listOfResults.add(_filteredResult);
		
	}
	
	@Override
	public void initialize() {
		// Returning here skips the grand total, so only the filtered result stays in the list.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}
		super.initialize();
		
		// The grand total is computed from the filtered result
		QueryProperties grandTotalQueryProperties = new QueryProperties(_queryProperties);
		grandTotalQueryProperties.setInternalResultToAggregate(_filteredResult);
		// Totals and post-aggregate filters are stripped from this copy, so the factory chooses a
		// runner only from the remaining properties, with _filteredResult as its input.
		grandTotalQueryProperties.removeAllTotals();
		grandTotalQueryProperties.removePostAggregateFilters();

		
		InternalResultInterface grandTotalQuery = ResultQueryRunnerFactory.getInternalQueryRunner(grandTotalQueryProperties);
		
		grandTotalQuery.initialize();
		
		_listOfResults.add(grandTotalQuery);
	}
}
