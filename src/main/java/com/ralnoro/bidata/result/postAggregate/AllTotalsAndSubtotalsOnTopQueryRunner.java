package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;

/**
 * Runs the query with all of its totals and subtotals placed before the rows they total: the
 * allTotalsAndSubtotalsOnTop step is taken out and the query asks for its totals on top.
 */
public class AllTotalsAndSubtotalsOnTopQueryRunner extends AbstractSingleResultComposite
{
	private QueryProperties _queryProperties = null;

	public AllTotalsAndSubtotalsOnTopQueryRunner(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
		// The step is removed first, so the inner query is not sent here again.
		queryProperties.removeDataStepsMatchingOperator(DataStepOperators.allTotalsAndSubtotalsOnTop);
		queryProperties.addDataStepOperation(new DataStepOperation(DataStepOperators.totalsOnTop));
		queryProperties.setTotalsOnBottom(false);
		_result = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);
	}
}
