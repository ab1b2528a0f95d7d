package com.ralnoro.bidata.result;

import java.util.concurrent.Callable;

/**
 * A result that a worker thread can run: the call runs the query and answers the result, and a
 * runtime failure on the worker is handed back to be recorded.
 */
public interface MultithreadedQueryResultInterface extends InternalResultInterface, Callable<MultithreadedQueryResultInterface>
{
	/**
	 * Records a runtime failure that happened while the worker ran the query.
	 */
	public void recordException(RuntimeException e);
}
