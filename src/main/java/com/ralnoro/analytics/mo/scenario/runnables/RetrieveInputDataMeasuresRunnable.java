/*
 * Loads three things about one input data, identified by the id given at construction: its
 * measures from the scenario service, and its column metadata names and contact history from the
 * input data service. Both run methods call the three retrievals in the same order, store each
 * result in a field, and only then report a failure. The monitored run wraps the failure in
 * InvocationTargetException and the plain run wraps it in RuntimeException. Each retrieval catches
 * its own MOException, so a failure in one does not stop the others, and the getters expose
 * whatever did load.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveInputDataMeasuresRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_INPUT_DATA_INFORMATION = Messages.RetrieveInputDataMeasuresRunnable_RETRIEVE_INPUT_DATA_MEASURES_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private int inputDataId;
	/**
	 * Raw list of Measure objects, filled by run; it is the empty list built in
	 * retrieveInputDataMeasures when the measures call fails.
	 */
	private ArrayList inputDataMeasures;
	private InputDataTableColumnMetadataNames inputDataMetadataNames;
	private ContactHistoryDO contactHistory;
	/**
	 * Holds an MOException from any of the three retrievals; when several fail, the later one
	 * overwrites the earlier, so only the last failure is reported.
	 */
	private MOException retrievalError;

	/**
	 * Constructor saves the input data identifier from which the input data contained information will be retrieved.
	 * @param inputDataId the identifier of the input data to retrieve measures from.
	 */
	public RetrieveInputDataMeasuresRunnable(int inputDataId) {
		this.inputDataId = inputDataId;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_INPUT_DATA_INFORMATION, IProgressMonitor.UNKNOWN);
		// Cleared first so that an error left by a previous run is not rethrown after a run that
		// succeeds.
		retrievalError = null;
		inputDataMeasures = retrieveInputDataMeasures();
		inputDataMetadataNames = retrieveInputDataTableColumnMetadataNames();
		contactHistory = retrieveContactHistory();
		monitor.done();
		// Checked only after all three retrievals and monitor.done(), so the fields already hold
		// every result that did load when the exception reaches the caller.
		if (retrievalError != null) {
			throw new InvocationTargetException(retrievalError);
		}
		
	}
	
	/**
	 * Does the same work without a progress monitor; this signature declares no checked
	 * exceptions, so the stored error is wrapped in an unchecked RuntimeException.
	 */
	public void run() {
		retrievalError = null;
		inputDataMeasures = retrieveInputDataMeasures();
		inputDataMetadataNames = retrieveInputDataTableColumnMetadataNames();
		contactHistory = retrieveContactHistory();
		if (retrievalError != null) {
			throw new RuntimeException(retrievalError);
		}
	}
	
	private ArrayList retrieveInputDataMeasures() {
		// Created up front so that a failed service call still returns an empty list rather than
		// null.
		ArrayList measures = new ArrayList();
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			measures = scenarioService.getInputDataMeasures(inputDataId);
		} catch (MOException e) {
			e.printStackTrace();
			retrievalError = e;
		}
		return measures;
	}
	
	private InputDataTableColumnMetadataNames retrieveInputDataTableColumnMetadataNames() {
		InputDataTableColumnMetadataNames inputDataMetadataNames = null;
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			inputDataMetadataNames = inputDataService.getInputDataTableColumnMetadataNames(inputDataId);
		} catch (MOException e) {
			e.printStackTrace();
			retrievalError = e;
		}
		return inputDataMetadataNames;
	}
	
	private ContactHistoryDO retrieveContactHistory() {
		ContactHistoryDO contactHistory = null;
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			contactHistory = inputDataService.getContactHistory(inputDataId);
		} catch (MOException e) {
			e.printStackTrace();
			retrievalError = e;
		}
		return contactHistory;
	}
	public ArrayList getInputDataMeasures() {
		return inputDataMeasures;
	}
	
	/**
	 * Returns the numeric subset of the input data measures collection.
	 * 
	 * @return the numeric subset of the input data measures collection.
	 */
	public ArrayList getNumericInputDataMeasures() {
		ArrayList measures = new ArrayList();
		// Needs run to have been called first, because before that inputDataMeasures is null. Each
		// Measure whose value type reports numeric is kept in its original order; for example,
		// measures A (numeric), B (non-numeric) and C (numeric) give [A, C].
		for (int i=0; i<inputDataMeasures.size(); i++) {
			Measure measure = (Measure)inputDataMeasures.get(i);
			if (measure.getValueType().isNumeric()) {
				measures.add(measure);
			}
		}
		return measures;
	}
	
	/**
	 * Returns the InputDataTableColumnMetadataNames object containing the names of
	 * the columns in the input data.
	 * 
	 * @return InputDataTableColumnMetadataNames object containing the names of
	 * the columns in the input data.
	 */
	public InputDataTableColumnMetadataNames getInputDataTableColumnMetadataNames() {
		return inputDataMetadataNames;
	}
	
	public ContactHistoryDO getContactHistory() {
		return contactHistory;
	}
}
