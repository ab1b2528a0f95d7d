/*
 * Extends the server-object contract with a column map keyed by String and an open call returning
 * ExecutionResults, which may throw RemoteException or ModelServerException.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;

import java.rmi.RemoteException;
import java.util.Map;

public interface Table extends ServerObj {
    Map<String,ColumnDTO> getColumns();

    ExecutionResults open() throws RemoteException, ModelServerException;
}
