/*
 * Runs an SQL runner on the calling thread, with its argument array when one is set. Any
 * SQLException goes to the error handler instead of being thrown.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sql.SqlRunner;

import java.sql.SQLException;

public class RunnableSqlTask extends RunnableTask {

	public RunnableSqlTask(SqlRunner runner, Object[] args, SqlTaskErrorHandler errorHandler) {
		this.runner = runner;
		this.args = args;
		this.errorHandler = errorHandler;
	} /* ctor */

	public void run() {
		try {
			// Only null, not an empty array, selects the no-argument run.
			if (null == args) {
				runner.run();
			} else {
				runner.run(args);
			} /* null args */
		} catch (SQLException e) {
			errorHandler.handle(e);
		}
	} /* function run */

	private SqlRunner runner;
	private Object[] args;
	private SqlTaskErrorHandler errorHandler;

} /* class RunnableSqlTask */
