package com.ralnoro.analytics.crm.custdata.datapattern.lasr;

import com.ralnoro.analytics.crm.custdata.datapattern.QueryResultRunnable;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.task.TaskDumpLog;

/**
 * An interface representing an action against LASR data. Allows results to be
 * retrieved after an action has been executed.
 *
 */
public interface LASRAction extends QueryResultRunnable, TaskDumpLog {

	/**
	 * Returns the table which contains the result of the action.
	 * 
	 * @return the table data. May be null if the action has not been run.
	 */
    public LASRTableData getResultTable();

	/**
	 * Returns the name of the column, containing a boolean indicating whether each
	 * index in the action passed.
	 * 
	 * @return String name of the boolean column, may be null if it is not
	 *         applicable.
	 */
	public String getResultBooleanColumn();

	/**
	 * Ensure the LASR data managed by this action is loaded. This is done without
	 * executing the underlying action.
	 * 
	 * @throws ApplicationException if an error occurs performing this action.
	 */
	public void ensureDataLoaded() throws ApplicationException;

	/**
	 * Determines if the action failed or not. It is expected that the action has
	 * been run prior to calling this. 
	 * 
	 * @return <code>true</code> if failed or <code>false</code> if a success.
	 */
	public boolean isFailed();
}
