/*
 * Validates one input data library through the input data service and keeps the
 * InputDataValidationResult, optionally also checking whether the library already backs input
 * data. The library is given either directly by metadata id or indirectly by an input data id. In
 * the second case, validate first resolves the input data id to the library's metadata id. Service
 * errors are stored as an MOException for isSuccess and getException rather than thrown.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A Long running task that will validate a particular InputData library.
 */
public class ValidateInputDataLibraryRunnable implements IRunnableWithProgress {

    public static final String VALIDATE_LIBRARY = Messages.ValidateInputDataLibraryRunnable_MESSAGE_txt;

    /**
     * The empty default is what tells validate to resolve the id from inputDataId; the int
     * constructor leaves it empty.
     */
    private String libraryMetadataId = ""; //$NON-NLS-1$

    // Indicates if we should check if the library is already being used for InputData objects
    private boolean checkIfLibraryIsAlreadyInUseForInputData;
    /**
     * Used only when libraryMetadataId is empty; it stays 0 when the string constructor is used.
     */
    private int inputDataId;
    private InputDataValidationResult result;
    private MOException exception;

    public ValidateInputDataLibraryRunnable(String libraryMetadataId, boolean checkIfLibraryIsAlreadyInUseForInputData) {
        this.libraryMetadataId = libraryMetadataId;
        this.checkIfLibraryIsAlreadyInUseForInputData = checkIfLibraryIsAlreadyInUseForInputData;
    }

    public ValidateInputDataLibraryRunnable(int inputDataId, boolean checkIfLibraryIsAlreadyInUseForInputData) {
        this.inputDataId = inputDataId;
        this.checkIfLibraryIsAlreadyInUseForInputData = checkIfLibraryIsAlreadyInUseForInputData;
    }


    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(VALIDATE_LIBRARY, IProgressMonitor.UNKNOWN);

        validate();

        monitor.done();
    }

    private void validate() {
        try {
            // The resolved id is stored in the field, so a later run on the same object skips this
            // lookup.
            if (StringUtil.isEmpty(this.libraryMetadataId)) {
                this.libraryMetadataId =
                        ServicesManager.getInstance().getInputDataService().getInputDataLibraryMetadataId(inputDataId);
            }
            this.result =
                    ServicesManager.getInstance().getInputDataService()
                            .validateInputDataLibrary(libraryMetadataId, checkIfLibraryIsAlreadyInUseForInputData);
        } catch (MOException e) {
            // If the lookup fails, the validation call is skipped and result keeps its earlier
            // value.
            this.exception = e;
        }
    }

    public boolean isSuccess() {
        return this.exception == null;
    }

    /**
     * @return the exception
     */
    public MOException getException() {
        return exception;
    }

    /**
     * @return the InputDataValidationResult
     */
    public InputDataValidationResult getResult() {
        return this.result;
    }

}
