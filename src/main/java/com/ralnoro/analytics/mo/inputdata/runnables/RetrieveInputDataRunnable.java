package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A service failure is kept and rethrown from run, so it can be told apart from an empty result.
 */
public class RetrieveInputDataRunnable implements IRunnableWithProgress {
	
	public static final String RETRIEVING_INPUT_DATA = Messages.RetrieveInputDataRunnable_RETRIEVING_INPUT_DATA_MESSAGE_txt;

	private ArrayList validInputDataList;

	private MOException retrievalException;

	/**
	 * Constructor
	 */
	public RetrieveInputDataRunnable() {
		// no-op
	}

	/**
	 * Retrieve the input data list
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException {
		monitor.beginTask(RETRIEVING_INPUT_DATA, IProgressMonitor.UNKNOWN);
		retrievalException = null;
		validInputDataList = retrieveValidInputDataList();
		monitor.done();
		if (retrievalException != null) {
			throw new InvocationTargetException(retrievalException);
		}
	}

	/**
	 * Retrieve the input data list and filter out invalid entries
	 * @return ArrayList of valid input data
	 */
	private ArrayList retrieveValidInputDataList() {
		
		ArrayList validEntries = new ArrayList();
		
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			ArrayList entries = inputDataService.getAllInputData();
			for (int i = 0; i < entries.size(); i++) {
				InputData inputData = (InputData)entries.get(i);
				// Entries whose status is not valid are dropped. The rest keep the order of the
				// service list.
				if (inputData.getStatus().isValid()) {
					validEntries.add(inputData);
				}
			}
		} catch (MOException e) {
			retrievalException = e;
		}
		return validEntries;
	}

	public ArrayList getValidInputDataList() {
		return validInputDataList;
	}
}
