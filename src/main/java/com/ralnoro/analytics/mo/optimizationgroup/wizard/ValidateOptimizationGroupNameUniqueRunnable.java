/*
 * Checks, under a progress monitor, whether an optimization group name is unique in the session's
 * current business context by asking the input data service. Any failure is caught and kept
 * instead of being thrown. After run returns, callers should check isSuccess before trusting
 * isNameUnique.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * 
 * Validate that name of optimization group is unique
 *
 */

public class ValidateOptimizationGroupNameUniqueRunnable implements IRunnableWithProgress {

	private static final String CHECKING_THAT_NAME_IS_UNIQUE = Messages.ValidateNameUniqueRunnable_CHECKING_THAT_NAME_IS_UNIQUE_txt;
	
	private String name = ""; //$NON-NLS-1$
	private boolean nameUnique;
	
	/**
	 * Holds the caught failure; while it is set, nameUnique stays false.
	 */
	private Exception exception;
	
	public ValidateOptimizationGroupNameUniqueRunnable(String name) {
		this.name = name;
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// An UNKNOWN total makes the monitor show indeterminate progress.
		monitor.beginTask(CHECKING_THAT_NAME_IS_UNIQUE, IProgressMonitor.UNKNOWN);
		validateNameUnique();
		monitor.done();
	}
	
	private void validateNameUnique() {
		// query services to determine if the name is unique
		try {
			String businessContext = Session.getInstance().getBusinessContext().getName();
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			nameUnique = inputDataService.isNameUnique(name, businessContext);
		} catch (Exception e) {
			exception = e;
			e.printStackTrace();
		}
	}

	public boolean isNameUnique() {
		return this.nameUnique;
	}
	
	public boolean isSuccess() {
		return exception == null;
	}
	
	public Exception getException() {
		return this.exception;
	}
	
}
