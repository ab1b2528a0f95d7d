package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An aggregated report of the model repository: a folder in a Document folder whose attributes define the report
 * (its format, header and the unique ids of the reports that it aggregates).
 */
public class AggregatedReport extends MMFolder implements AggregatedReportInterface {

    private static final long serialVersionUID = 1;

    public AggregatedReport() throws RemoteException {
        super();
    }

    public String getType() throws RemoteException {
        return "AggregatedReport";
    }
}
