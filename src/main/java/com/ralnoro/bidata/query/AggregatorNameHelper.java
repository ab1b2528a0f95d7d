package com.ralnoro.bidata.query;

import java.util.Locale;

/**
 * Names of aggregations as the report model writes them.
 */
public class AggregatorNameHelper
{
	private static final String[] AGGREGATORS = { "sum", "average", "count", "countDistinct", "totalCount", "min",
			"max", "nmiss", "variance", "uss", "css", "cv", "stddev", "stderr", "median" };

	/**
	 * The report model's name of an aggregation, whatever its case or underscores ("COUNT_DISTINCT"
	 * is "countDistinct"); a name that is no known aggregation stays as it is.
	 */
	public static String findBIRDAggregatorString(String aggregation)
	{
		if (aggregation == null)
			return null;
		String key = aggregation.replace("_", "").toLowerCase(Locale.ENGLISH);
		for (String aggregator : AGGREGATORS)
		{
			if (aggregator.toLowerCase(Locale.ENGLISH).equals(key))
				return aggregator;
		}
		return aggregation;
	}
}
