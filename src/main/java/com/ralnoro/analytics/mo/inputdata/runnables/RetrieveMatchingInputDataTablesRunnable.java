/*
 * Looks up the tables that hold the required input data columns for one selected library and keeps
 * them as a MatchingInputDataTables result. run opens an indeterminate task on the monitor,
 * delegates to populateTableColumnMetadata, then marks the task done. An MOException from the
 * service is stored rather than thrown, so callers check isSuccess and then read getTables or
 * getException.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A long running task that retrieves the tables that contain the required input data columns.
 */
public class RetrieveMatchingInputDataTablesRunnable implements IRunnableWithProgress {

    public static final String EXAMINING_LIBRARY_FOR_REQUIRED_TABLES_AND_COLUMNS =
            Messages.RetrieveMatchingInputDataTablesRunnable_EXAMINING_LIB_FOR_REQD_TABLES_AND_COLUMNS_MESSAGE_txt;

    private SASLibraryDO selectedLibraryDO;
    private MatchingInputDataTables tables;
    /**
     * Set only by the two-argument constructor; otherwise false, which selects the lookup by
     * library object.
     */
    private boolean refreshInputDataMetadata;
    private Exception exception;

    public RetrieveMatchingInputDataTablesRunnable(SASLibraryDO selectedLibraryDO) {
        this.selectedLibraryDO = selectedLibraryDO;
    }

    public RetrieveMatchingInputDataTablesRunnable(SASLibraryDO selectedLibraryDO, boolean refreshInputDataMetadata) {
        this.selectedLibraryDO = selectedLibraryDO;
        this.refreshInputDataMetadata = refreshInputDataMetadata;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(EXAMINING_LIBRARY_FOR_REQUIRED_TABLES_AND_COLUMNS, IProgressMonitor.UNKNOWN);

        populateTableColumnMetadata();

        monitor.done();
    }

    private void populateTableColumnMetadata() {
        try {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            // With refresh requested, the service is asked by the library's metadata id and also
            // receives the flag; otherwise it receives the library object itself and no flag.
            if (refreshInputDataMetadata) {
                String libraryMetadataId = selectedLibraryDO.getMetadataId();
                tables = inputDataService.getTablesWithRequiredColumns(libraryMetadataId, refreshInputDataMetadata);
            } else {
                tables = inputDataService.getTablesWithRequiredColumns(selectedLibraryDO);
            }
        } catch (MOException e) {
            // When the service fails, tables keeps its earlier value, which is null on a first
            // run.
            this.exception = e;
        }
    }

    /**
     * Reports only whether an exception was recorded.
     */
    public boolean isSuccess() {
        return this.exception == null;
    }

    /**
     * @return the tables
     */
    public MatchingInputDataTables getTables() {
        return tables;
    }

    /**
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

}
