/*
 * Creates the optimization group's input data as a JFace runnable, so a wizard container can run
 * it under its progress monitor. run starts an indeterminate progress task, asks the marketing
 * automation service from ServicesManager to create input data from the wizard's parameter model,
 * and then ends the task. A service MOException is caught and stored rather than thrown, so
 * callers run the runnable first and then read isSuccess and getException to learn the outcome.
 * Cancellation is reported differently, as an InterruptedException thrown out of run.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CreateOptimizationGroupRunnable implements IRunnableWithProgress {
	
	public static final String MESSAGE = Messages.CreateOptimizationGroupRunnable_MESSAGE_txt;
	public static final String OPERATION_CANCELLED = Messages.CreateOptimizationGroupRunnable_OPERATION_CANCELED_txt;
	
	/** Stores the input data to be created, filled in by the wizard pages. */
	private MOMAInputDataParameters model;
	private InputData newInputData;
	
	private StoredProcessReturnValueDO createInputDataReturnValueDO;
	
	/**
	 * Set only when createInputData throws an MOException and stays null on success, which is
	 * exactly what isSuccess tests.
	 */
	private Exception exception;
	
	public CreateOptimizationGroupRunnable(MOMAInputDataParameters model) {
		this.model = model;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
		try {
			monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
			
			createMOMAInputData(monitor); 
			
			monitor.done();
			
			// Checked after done, so a cancel request raises InterruptedException; the MOException
			// catch below does not intercept it, so it reaches whoever called run.
			if (monitor.isCanceled())
				throw new InterruptedException(OPERATION_CANCELLED);
		} catch (MOException e) {
			this.exception = e;
		}
	}
	
	private void createMOMAInputData(IProgressMonitor monitor) throws MOException{	
		IMarketingAutomationService marketingAutomationService = ServicesManager.getInstance().getMarketingAutomationService();
		marketingAutomationService.createInputData(model);
	}
	
	/**
	 * @return true if no exception occurred when createInputData ran
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public boolean isSuccess() {
		return exception == null;
	}

	/**
	 * @return Returns the exception.
	 */
	public Exception getException() {
		return exception;
	}	
	

	public StoredProcessReturnValueDO getCreateInputDataStoredProcessReturnValue() {
		return this.createInputDataReturnValueDO;
	}

	/**
	 * @return Returns the created input data.
	 */
	public InputData getNewInputData() {
		return newInputData;
	}
}
