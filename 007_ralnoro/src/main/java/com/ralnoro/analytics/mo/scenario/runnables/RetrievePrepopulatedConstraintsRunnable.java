package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Loads the prepopulated constraints for one input data.
 */
public class RetrievePrepopulatedConstraintsRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_PRE_POPULATED_CONSTRAINTS = Messages.RetrievePrepopulatedConstraintsRunnable_RETRIEVE_PREPOPULATED_CONSTRAINTS_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private int inputDataId;
	private ArrayList constraints;

	public RetrievePrepopulatedConstraintsRunnable(int inputDataId) {
		this.inputDataId = inputDataId;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_PRE_POPULATED_CONSTRAINTS, IProgressMonitor.UNKNOWN);
		constraints = retrieveConstraints();
		monitor.done();
	}
	
	/**
	 * Performs the same retrieval without a progress monitor.
	 */
	public void run() {
		constraints = retrieveConstraints();
	}
	
	private ArrayList retrieveConstraints() {
		// On MOException the empty list is returned, so getConstraints cannot distinguish a
		// failure from an input data with no constraints.
		ArrayList constraints = new ArrayList();
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			constraints = scenarioService.getPrepopulatedConstraints(inputDataId);
		} catch (MOException e) {
			e.printStackTrace();
		}
		return constraints;
	}
	/**
	 * Null until run has been called.
	 */
	public ArrayList getConstraints() {
		return constraints;
	}
}
