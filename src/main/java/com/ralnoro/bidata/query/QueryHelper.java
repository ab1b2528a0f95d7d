package com.ralnoro.bidata.query;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;

/**
 * Static helpers of the query runners; the private constructor blocks instances.
 */
public final class QueryHelper
{
	private QueryHelper()
	{
	}

	/**
	 * Whether building or running the query is to stop: a severe error has been reported to the
	 * query's error handler. Properties without an error handler never stop.
	 */
	public static boolean shouldQueryStopExecution(QueryProperties queryProperties)
	{
		boolean result = false;
		if (queryProperties != null)
		{
			DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
			if (dataErrorHandler != null && dataErrorHandler.severeErrorExists())
			{
				result = true;
			}
		}
		return result;
	}
}
