/*
 * Checks, inside a progress-monitor run, whether a name is unique within a parent through the
 * service proxy. Callers run it, then read isSuccess and isNameUnique. A service failure is caught
 * and stored rather than thrown.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.IServiceProxy;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ValidateNameUniqueRunnable implements IRunnableWithProgress {
	
	private final static String CHECKING_THAT_NAME_IS_UNIQUE = Messages.ValidateNameUniqueRunnable_CHECKING_THAT_NAME_IS_UNIQUE_txt;
	
	/**
	 * Stays null when the two-argument constructor is used, and null is then passed to the
	 * service.
	 */
	private Integer parentId;
	private String name = "";
	private String businessContext;
	/**
	 * Remains false when the service call fails, so isSuccess must be checked before trusting it.
	 */
	private boolean nameUnique;
	private Exception exception;
	
	private IServiceProxy serviceProxy;
	
	/**
	 * 
	 * @param String name
	 * @param IServiceProxy serviceProxy
	 */
	public ValidateNameUniqueRunnable(String name, IServiceProxy serviceProxy) {
		this.name = name;
		
		this.serviceProxy = serviceProxy;
	}

	/**
	 * 
	 * @param Integer parentId
	 * @param String name
	 * @param IServiceProxy serviceProxy
	 */
	public ValidateNameUniqueRunnable(Integer parentId, String name, IServiceProxy serviceProxy) {
		this.parentId = parentId;
		this.name = name;
		
		this.serviceProxy = serviceProxy;
	}
	
	/**
	 * 
	 * @param Integer parentId
	 * @param String name
	 * @param String businessContext
	 * @param IServiceProxy serviceProxy
	 */
	public ValidateNameUniqueRunnable(Integer parentId, String name, String businessContext, IServiceProxy serviceProxy) {
		this.parentId = parentId;
		this.name = name;
		this.businessContext = businessContext;
		
		this.serviceProxy = serviceProxy;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		// UNKNOWN gives an indeterminate progress bar, since the service call reports no steps.
		monitor.beginTask(CHECKING_THAT_NAME_IS_UNIQUE, IProgressMonitor.UNKNOWN);
		
		validateNameUnique();
		
		monitor.done();
	}
	
	private void validateNameUnique() {
		
		try {
			// A non-null business context selects the three-argument service overload; otherwise
			// the two-argument one is called.
			if(businessContext != null) {
				nameUnique = serviceProxy.isNameUniqueWithinParent(name, parentId, businessContext);
			} else {
				nameUnique = serviceProxy.isNameUniqueWithinParent(name, parentId);
			}
		} catch(Exception e) {
			exception = e;
			
			e.printStackTrace();
		}
	}
	
	public boolean isNameUnique() {
		return nameUnique;	
	}
	
	public boolean isSuccess() {
		return exception == null;
	}
	
	public Exception getException() {
		return exception;
	}
}
