/*
 * Runs as a progress-monitor task that fetches libraries from the input data service: either every
 * library, or only those holding the required tables and columns, as the query object chooses. run
 * picks the branch, stores the resulting list and closes the monitor. A service MOException is
 * kept rather than thrown, so callers read isSuccess, getException and getLibraries after run
 * returns. Only the second constructor supplies the metadata ids, and only the valid-libraries
 * branch uses them.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveLibrariesRunnable implements IRunnableWithProgress {

    public static final String RETRIEVING_ALL_LIBRARIES =
            Messages.RetrieveLibrariesRunnable_RETRIEVING_LIBS_ALL_txt;
    public static final String RETRIEVING_LIBRARIES_WITH_REQUIRED_TABLES_AND_COLUMNS =
            Messages.RetrieveLibrariesRunnable_RETRIEVING_LIBS_WITH_REQD_TABLES_AND_COLUMNS_MESSAGE_txt;

    private RetrieveLibrariesQuery retrieveLibrariesQuery;
    private List<String> libraryMetadataIds;
    private ArrayList libraries;
    private MOException exception;

    public RetrieveLibrariesRunnable(RetrieveLibrariesQuery retrieveLibrariesQuery) {
        this.retrieveLibrariesQuery = retrieveLibrariesQuery;
    }

    public RetrieveLibrariesRunnable(RetrieveLibrariesQuery retrieveLibrariesQuery, List<String> libraryMetadataIds) {
        this.retrieveLibrariesQuery = retrieveLibrariesQuery;
        this.libraryMetadataIds = libraryMetadataIds;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The all-libraries check wins when the query reports both flags. If it reports neither,
        // no service call is made, libraries stays null and isSuccess still returns true.
        if (retrieveLibrariesQuery.isRetrieveAllLibraries()) {
            monitor.beginTask(RETRIEVING_ALL_LIBRARIES, IProgressMonitor.UNKNOWN);
            libraries = retrieveAllLibraries();
        } else if (retrieveLibrariesQuery.isRetrieveValidLibraries()) {
            monitor.beginTask(RETRIEVING_LIBRARIES_WITH_REQUIRED_TABLES_AND_COLUMNS, IProgressMonitor.UNKNOWN);
            libraries = retrieveValidLibraries();
        }

        monitor.done();
    }

    /**
     * Retrieve all libraries
     */
    private ArrayList retrieveAllLibraries() {
        // Starts as an empty list, so when the service throws, run stores an empty list rather
        // than null alongside the recorded exception.
        ArrayList entries = new ArrayList();
        try {
            entries = ServicesManager.getInstance().getInputDataService().getSASLibraries();
        } catch (MOException e) {
            this.exception = e;
        }

        return entries;
    }

    /*
     * Retrieve only the libraries that contain the required tables and columns
     */
    private ArrayList retrieveValidLibraries() {
        ArrayList entries = new ArrayList();
        try {
            // libraryMetadataIds is set only by the two-argument constructor.
            entries = ServicesManager.getInstance().getInputDataService()
                    .getSASLibrariesWithRequiredTablesAndColumns(libraryMetadataIds);
        } catch (MOException e) {
            this.exception = e;
        }

        return entries;
    }

    public boolean isSuccess() {
        return this.exception == null;
    }

    /**
     * @return the libraries
     */
    public ArrayList getLibraries() {
        return libraries;
    }

    /**
     * @return the exception
     */
    public MOException getException() {
        return exception;
    }

}
