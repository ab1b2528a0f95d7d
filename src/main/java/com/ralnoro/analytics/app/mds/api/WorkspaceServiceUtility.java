/*
 * Turns the workspace service client into a chain of small steps: get a workspace for the logical
 * server name that RepositoryImpl supplies, get a data service from it, open a data connection on
 * that, then either run a query for a result-set viewer or wrap the connection as a JDBC
 * Connection. Other helpers build libref request objects and hand them to the data service. The
 * class keeps no state, so callers carry each step's result into the next one.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.svcs.jdbc.ws.WSConnectionImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignLibrefType;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.sql.Connection;

public class WorkspaceServiceUtility {

    public WorkspaceServiceUtility() {
    }

    public WorkspaceServiceInterface createWorkspace() throws Throwable {

        // The server name is read from RepositoryImpl through a static call, so every workspace
        // made here targets the same logical server.
        WorkspaceServiceInterface workspace = ServiceClientFactory.getWorkspaceService(RepositoryImpl.getLogicalWorkspaceServerName());

        return workspace;
    }

    public DataServiceInterface createDataService(WorkspaceServiceInterface workspace) throws Exception {
        // The data service is asked for both data events and data-member events before it is
        // obtained, since the profile is passed when the service is created.
        DataServiceEventsProfileType eventsProfile = new DataServiceEventsProfileType();
        eventsProfile.setListeningForDataEvents(true);
        eventsProfile.setListeningForDataMemberEvents(true);
        DataServiceInterface dataService = workspace.getDataService(eventsProfile);

        return dataService;
    }

    public UseLibref getLibraryRef(String lib) throws Exception {
        // Builds a reference to a libref by name only, with event listening turned off.
        UseLibref useLibref = new UseLibref();
        useLibref.setLibrefName(lib);
        useLibref.setListeningForEvents(false);

        return useLibref;
    }

    public UseLibref createLibraryRefToExistingLibref(String lib) throws Exception {
        UseLibref useLibref = new UseLibref();
        useLibref.setLibrefName(lib);
        useLibref.setListeningForEvents(false);

        return useLibref;
    }

    public DataConnectionServiceInterface createDataServiceConnection(DataServiceInterface dataService) throws Exception {

        CreateDataConnection createDataConnection = new CreateDataConnection();
        // The request object is left empty, so the connection uses whatever defaults the data
        // service applies.
        DataConnectionServiceInterface dataConnection = dataService.createDataConnection(createDataConnection);

        return dataConnection;
    }

    public ResultSetViewerInterface createDatasetService(DataConnectionServiceInterface dataConnection, String query) throws Exception {

        // The query string is passed through unchanged and the viewer that comes back is tied to
        // this data connection.
        ResultSetViewerInterface sqlDataset = dataConnection.executeQuery(query);

        return sqlDataset;
    }

    public Connection convertToJDBCConnetion(DataConnectionServiceInterface dcs) throws Exception {

        // The returned Connection wraps dcs, so JDBC calls on it go through that data connection.
        java.sql.Connection sqlConn = new WSConnectionImpl(dcs);

        return sqlConn;

    }

    public LibrefServiceInterface createLibrefService(DataServiceInterface ds, AssignLibrefType assignLibref) throws Exception {
        LibrefServiceInterface librefService = null;
        // Any exception from assignLibref propagates, so a null result is never returned for a
        // failure.
        librefService = ds.assignLibref(assignLibref);
        return librefService;
    }

    public AssignLibrefType createLibrefType(String name, String path, String engine, String options) throws Exception {

        // Null engine becomes "base" and null options become an empty string, while name and path
        // pass through unchanged; for example createLibrefType("x", "/p", null, null) gives engine
        // "base" and options "".
        if (engine == null) {
            engine = "base";
        }

        if (options == null) {
            options = "";
        }

        AssignLibrefType librefType = new AssignLibrefType();
        librefType.setLibrefName(name);
        librefType.setPath(path);
        librefType.setEngine(engine);
        librefType.setOptions(options);

        return librefType;

    }

    public LanguageServiceInterface submitSASCode(String code, WorkspaceServiceInterface workspace) throws Exception {
        // The language service is requested with a null argument and returned without submitting
        // anything.
        LanguageServiceInterface languageService = workspace.getLanguageService(null);

        return languageService;
    }

    public void test() throws Exception {

    }
}
