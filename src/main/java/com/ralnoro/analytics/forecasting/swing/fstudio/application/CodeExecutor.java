package com.ralnoro.analytics.forecasting.swing.fstudio.application;

/**
 * This interface can be passed as an argument to the 
 * {@link BusyStateIndicator#setBusy} APIs to indicate that the method
 * of the object instance implementing this interface is to be invoked
 * by the wait window infrastructure.
 */
public
interface
CodeExecutor
{
	/**
	 * Execution method for this interface
	 *
	 * @throws Exception Any exception can be thrown by the method
	 *  invocation
	 */
	public
	void
	run () throws Exception;
}
