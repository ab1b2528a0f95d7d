package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 *
 * This class manages workspace connections.
 * The class uses properties referencing the sessionService
 * and the workspace server (e.g. com.ralnoro.analytics.mo.server.WorkspaceServer)
 *
 */
public class WorkspaceConnectionFactory implements IWorkspaceConnectionFactory {

    /**
     * Logger.
     */
    private static final Logger log = Logger.getLogger(WorkspaceConnectionFactory.class.getName());
    /**
     * Both fields must be injected before use; a null here surfaces as NullPointerException, not
     * MOException.
     */
    private SessionServiceInterface sessionService;
    private IWorkspaceServer workspaceServer;


    /**
     * Returns the SessionServiceInterface used to get a user context from a session
     * 
     * @return the sessionService
     */
    public SessionServiceInterface getSessionService() {

        return sessionService;
    }

    /**
     * @param sessionService the sessionService to set
     */
    public void setSessionService(SessionServiceInterface sessionService) {

        this.sessionService = sessionService;
    }

    /**
     * Returns the IWorkspaceServer
     *
     * @return the the IWorkspaceServer
     */
    public IWorkspaceServer getWorkspaceServer() {

        return workspaceServer;
    }

    /**
     * @param workspaceServer the IWorkspaceServer to set
     */
    public void setWorkspaceServer(IWorkspaceServer workspaceServer) {

        this.workspaceServer = workspaceServer;
    }

    
    /**
     * Creates a WorkspaceConnection that manages acquiring and releasing the IWorkspace,
     * using the non-pooled workspace server.
     * @return the WorkspaceConnection
     * @throws MOException
     */
    public WorkspaceConnection getWorkspaceConnection() throws MOException {
        
        // Same effect as getInputDataWorkspaceConnection(): the non-pooled server name from
        // configuration is used.
        boolean usePooledConnection=false;
        return getWorkspaceConnection(usePooledConnection);
    }
 
    /**
     * Creates a WorkspaceConnection that manages acquiring and releasing the IWorkspace,
     * using the pooled workspace server.
     * @return the WorkspaceConnection
     * @throws MOException
     */
    public WorkspaceConnection getPooledWorkspaceConnection() throws MOException {
        
        boolean usePooledConnection=true;
        return getWorkspaceConnection(usePooledConnection);
    }
    
    /**
     * Creates a WorkspaceConnection that manages acquiring and releasing the IWorkspace,
     * used for installing input data. It uses the non-pooled workspace server.
     */
    public WorkspaceConnection getInputDataWorkspaceConnection() throws MOException {
        
        // Same effect as getWorkspaceConnection(): the non-pooled server is used.
        boolean usePooledConnection=false;
        return getWorkspaceConnection(usePooledConnection);

    }


    /**
     * Creates a WorkspaceConnection that manages acquiring and releasing the IWorkspace.
     * The parameter usePooledConnection is used to determine if the workspace should be acquired from the workspace pool (true) or a workspace server (false).
     * @param usePooledConnection true to create a workspace connection using a pooled connection
     * @return the WorkspaceConnection
     * @throws MOException
     */
    private WorkspaceConnection getWorkspaceConnection(boolean usePooledConnection) throws MOException{
        WorkspaceConnection workspaceConnection = null;
        try{
            // The result can be null: WorkspaceServer returns null when the configured logical
            // server is not found.
            UserContextInterface currentUserContext = ServicesContextUtil.getUserContext(sessionService);
            workspaceConnection = workspaceServer.getWorkspaceConnection(usePooledConnection,currentUserContext);
        } catch (RemoteException remoteException){
            // Only RemoteException is translated, and only its message is kept; other runtime
            // exceptions pass through unchanged.
            throw new MOException(remoteException.getMessage());
        }
        return workspaceConnection;
    }
    /**
     * Close the workspace connection passed in as a parameter;
     */
    public void close(WorkspaceConnection workspaceConnection){
        
        // Accepts null and never throws; close failures are only logged, so callers can use it in
        // finally blocks.
        if(workspaceConnection!=null){
            try{
                workspaceConnection.close();
            } catch (Exception e){
                log.error(e.toString());
            }
        }
    }


}
