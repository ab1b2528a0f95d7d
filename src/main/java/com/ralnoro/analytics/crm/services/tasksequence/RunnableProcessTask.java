/*
 * Runs a stored process runner on the calling thread, passing the argument map only when one was
 * given. A ProcessRunnerException goes to the error handler rather than being thrown.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;

import java.util.Map;

public class RunnableProcessTask extends RunnableTask {

	public RunnableProcessTask(AbstractProcessRunner runner, Map args, ProcessTaskErrorHandler errorHandler) {
		this.runner = runner;
		this.args = args;
		this.errorHandler = errorHandler;
	} /* ctor */

	public void run() {
		try {
			// A null map selects the runner's no-argument run.
			if (null == args) {
				runner.run();
			} else {
				runner.run(args);
			} /* null args */
		} catch (ProcessRunnerException e) {
			errorHandler.handle(e);
		}
	} /* function run */

	private AbstractProcessRunner runner;
	private Map args;
	private ProcessTaskErrorHandler errorHandler;

} /* class RunnableProcessTask */
