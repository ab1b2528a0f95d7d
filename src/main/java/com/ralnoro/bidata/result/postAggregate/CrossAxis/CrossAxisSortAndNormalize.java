package com.ralnoro.bidata.result.postAggregate.CrossAxis;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;

/**
 * The mid-tier support of a cross-axis query: its result sorted and normalized (every column-axis
 * member crossed with every row-axis member), with its post-aggregate calculations computed on the
 * normalized cells where it has any.
 */
public class CrossAxisSortAndNormalize extends AbstractSingleResultComposite
{
	public CrossAxisSortAndNormalize(QueryProperties queryProperties)
	{
		// The step is removed first, so the inner query is not sent here again.
		queryProperties.removeDataStepsMatchingOperator(DataStepOperators.crossAxisMidTierSupport);
		if (queryProperties.isPostAggregatCalculationDefined())
		{
			_result = new CrossAxisPACalculateAndNormalize(queryProperties);
		}
		else
		{
			_result = new CrossAxisNormalize(queryProperties);
		}
	}
}
