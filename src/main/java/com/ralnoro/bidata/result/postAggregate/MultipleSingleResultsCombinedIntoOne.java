package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.QueryProperties;

/*
 * Use this when you need to return just one result from the data query,
 * but if there are multiple rows, they should all be combined into a single
 * row.
 */
public class MultipleSingleResultsCombinedIntoOne extends AbstractMultipleSingleResultsCombinedToOne
{

	/**
	 * All behaviour comes from the abstract base; this only passes the query properties on.
	 */
	public MultipleSingleResultsCombinedIntoOne(QueryProperties queryProperties)
	{
		super(queryProperties);
	}
}
