package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;

/** Stand-in for the platform's DataServiceInterface: the data service of a workspace. */
public interface DataServiceInterface {
    DataConnectionServiceInterface createDataConnection(String options);
    void destroy();
    GetOutputVariablesResponse getOutputVariables(GetOutputVariables request);
}
