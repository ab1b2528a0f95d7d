/*
 * Fetches the prepopulated constraints for one input data from the scenario service, either under
 * a progress monitor or directly. The result and any MOException are stored in fields. The
 * monitored run rethrows the failure as InvocationTargetException after monitor.done(), and the
 * plain run rethrows it as RuntimeException.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrievePrepopulatedConstraintsRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_PRE_POPULATED_CONSTRAINTS = Messages.RetrievePrepopulatedConstraintsRunnable_RETRIEVE_PREPOPULATED_CONSTRAINTS_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private int inputDataId;
	private ArrayList constraints;
	private MOException failure;

	public RetrievePrepopulatedConstraintsRunnable(int inputDataId) {
		this.inputDataId = inputDataId;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_PRE_POPULATED_CONSTRAINTS, IProgressMonitor.UNKNOWN);
		constraints = retrieveConstraints();
		monitor.done();
		if (failure != null) {
			throw new InvocationTargetException(failure);
		}
	}
	
	/**
	 * Variant for callers without a monitor; the failure is wrapped in an unchecked exception
	 * because this signature declares none.
	 */
	public void run() {
		constraints = retrieveConstraints();
		if (failure != null) {
			throw new RuntimeException(failure);
		}
	}
	
	private ArrayList retrieveConstraints() {
		// On MOException null is returned and the exception is kept, so a failure is not
		// mistaken for an input data with no constraints.
		ArrayList constraints = new ArrayList();
		// Reset on every call, so a retry that succeeds does not rethrow an earlier failure.
		failure = null;
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			constraints = scenarioService.getPrepopulatedConstraints(inputDataId);
		} catch (MOException e) {
			e.printStackTrace();
			failure = e;
			constraints = null;
		}
		return constraints;
	}
	/**
	 * Null until run has completed successfully.
	 */
	public ArrayList getConstraints() {
		return constraints;
	}
}
