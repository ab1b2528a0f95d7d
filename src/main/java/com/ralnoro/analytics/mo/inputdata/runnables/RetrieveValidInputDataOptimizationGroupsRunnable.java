package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Long running task that will retrieve all valid input data and, optionally, the optimization groups
 * of the current business context
 */
public class RetrieveValidInputDataOptimizationGroupsRunnable implements IRunnableWithProgress {

    public static final String RETRIEVING_INPUT_DATA =
            Messages.RetrieveInputDataRunnable_RETRIEVING_INPUT_DATA_MESSAGE_txt;

    // Indicates if we should include OptimizationGroups in the list of valid Input data
    private boolean includeOptimizationGroups = false;
    private ArrayList validInputDataList;
    private MOException retrievalError;

    /**
     * Constructor
     * 
     * @param includeOptimizationGroups
     *            true if we should include Optimization Groups in the list
     */
    public RetrieveValidInputDataOptimizationGroupsRunnable(boolean includeOptimizationGroups) {
        this.includeOptimizationGroups = includeOptimizationGroups;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(RETRIEVING_INPUT_DATA, IProgressMonitor.UNKNOWN);
        retrievalError = null;

        // Check if we should also included Optimization Groups in the Valid list
        if (includeOptimizationGroups) {
            this.validInputDataList = retrieveValidInputDataAndOptimizationGroupList();
        } else {
            this.validInputDataList = retrieveValidInputDataList();
        }

        monitor.done();
        if (retrievalError != null) {
            throw new InvocationTargetException(retrievalError);
        }
    }

    /**
     * Retrieve all InputData objects that are valid
     */
    private ArrayList retrieveValidInputDataList() {
        // If getAllInputData throws MOException, the list stays empty and the error is recorded
        // so that run reports it as an InvocationTargetException.
        ArrayList validEntries = new ArrayList();
        try {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            ArrayList entries = inputDataService.getAllInputData();

            for (int i = 0; i < entries.size(); i++) {
                InputData inputData = (InputData) entries.get(i);
                // Every entry is cast to InputData, and getStatus() must be non-null for each one
                // or a NullPointerException escapes run.
                if (inputData.getStatus().isValid()) {
                    validEntries.add(inputData);
                }
            }

        } catch (MOException e) {
            retrievalError = e;
        }

        return validEntries;
    }

    /**
     * Retrieve all valid InputData objects and Optimization Groups
     */
    private ArrayList retrieveValidInputDataAndOptimizationGroupList() {

        // Both fetches happen before any filtering, so a failure in either leaves the result
        // empty; no partial list of input data is returned.
        ArrayList validEntries = new ArrayList();

        try {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            ArrayList inputDataEntries = inputDataService.getAllInputData();

            // Retrieve optimizations groups
            String businessContext = Session.getInstance().getBusinessContext().getName();
            ArrayList optimizationGroupEntries = inputDataService.getAllOptimizationGroups(businessContext);

            // Put both lists into one
            ArrayList entries = new ArrayList();
            // Input data entries come first, then optimization groups, and the filter keeps that
            // order. Optimization groups are cast to InputData as well, so each must be one.
            entries.addAll(inputDataEntries);
            entries.addAll(optimizationGroupEntries);

            for (int i = 0; i < entries.size(); i++) {
                InputData inputData = (InputData) entries.get(i);
                if (inputData.getStatus().isValid()) {
                    validEntries.add(inputData);
                }
            }

        } catch (MOException e) {
            retrievalError = e;
        }

        return validEntries;
    }

    /**
     * @return the validInputDataList
     */
    public ArrayList getValidInputDataList() {
        // Null until run has finished. After run it is never null, but it may be empty.
        return validInputDataList;
    }

}
