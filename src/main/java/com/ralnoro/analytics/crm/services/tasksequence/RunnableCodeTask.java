/*
 * Runs one SAS code runner on the calling thread; a GenericError it throws goes to the error
 * handler instead of propagating to the caller.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sascode.SasCodeRunner;
import com.ralnoro.iom.SASIOMDefs.GenericError;

public class RunnableCodeTask extends RunnableTask{

	public RunnableCodeTask(SasCodeRunner runner, CodeTaskErrorHandler errorHandler) {
		this.runner = runner;
		this.errorHandler = errorHandler;
	}
	
	public void run() {
		try {
			runner.run();
		} catch (GenericError e) {
			errorHandler.handle(e);
		}
	}

	private SasCodeRunner runner;
	private CodeTaskErrorHandler errorHandler;
	
}
