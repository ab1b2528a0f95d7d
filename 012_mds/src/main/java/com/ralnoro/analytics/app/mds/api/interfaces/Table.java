/*
 * Describes a server object that exposes a map of its columns and can be opened on the server,
 * which may fail with a remote or model-server exception.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ModelServerException;

import java.rmi.RemoteException;
import java.util.Map;

public interface Table extends ServerObj
{
   Map getColumns();

   ExecutionResults open() throws RemoteException, ModelServerException;
}
