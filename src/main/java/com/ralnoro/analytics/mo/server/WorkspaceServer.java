package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * This class manages workspace connections.
 *
 */
public class WorkspaceServer implements IWorkspaceServer {

    /**
     * Logger.
     */
    private static final Logger log = Logger.getLogger(WorkspaceServer.class.getName());

    /**
     * Must be set before any connection is requested. It supplies the server names and repository
     * id and is handed to every WorkspaceConnection created.
     */
    private Configuration configuration;
    
    /**
     * Returns the Configuration bean.
     *
     * @return the configuration
     */
    public Configuration getConfiguration() {

        return configuration;
    }

    /**
     * @param configuration the configuration to set
     */
    public void setConfiguration(Configuration configuration) {

        this.configuration = configuration;
    }

    /**
     * Creates a WorkspaceConnection that manages acquiring and releasing the IWorkspace.
     * The parameter usePooledConnection is used to determine if the workspace should be acquired from the workspace pool (true) or a workspace server (false).
     * The name of the workspace server is retrieved from private configuration object referenced.
     * @param usePooledConnection true to create a workspace connection using a pooled connection.
     * @param userContext the context of the user executing in the MO server.
     * @return the WorkspaceConnection
     * @throws MOException
     */
    public WorkspaceConnection getWorkspaceConnection(boolean usePooledConnection,UserContextInterface userContext) throws MOException{
        // Pooled and non-pooled requests differ only in which logical server name is looked up.
        String workspaceServerName = "";
        if(usePooledConnection){
            workspaceServerName = configuration.getPooledWorkspaceServerName();
        }
        else{
            workspaceServerName = configuration.getWorkspaceServerName();
        }
        return getWorkspaceConnection(workspaceServerName,userContext);

    }
    
    /**
     * Retrieve a workspace identified by the logical server defined in the metadata server, that name is passed in as a parameter.
     * @param workspaceServerName the name of the workspace server to use.
     * @param userContext the context of the user to execute code on the workspace server.
     * @return a new workspace connection interface. null if the logical workspace server doesn't exist in OMR with the name specified.
     * @throws MOException 
     */
    private WorkspaceConnection getWorkspaceConnection(String workspaceServerName,UserContextInterface userContext) throws MOException{
        WorkspaceConnection workspaceConnection = null;
        try {
            // Get the metadata server from the user context
            ServerInterface mdServer = userContext.getAuthServer();
            
            // get repository name from repository id 
            String repositoryName = mdServer.getRepositoryName(configuration.getOmrRepositoryId());
            // The configured repository id is first mapped to a name because the repository is
            // fetched by name.
            RepositoryInterface mdRepository = mdServer.getRepository(repositoryName);
            
            // Search for the logical server matching the name specified
            FilterInterface myFilter = new Filter("Name", 0, workspaceServerName);
            myFilter.setType("LogicalServer");
            List objectList = mdRepository.search(myFilter);
            // No match is only logged; the method then returns null instead of throwing, so
            // callers must check the result.
            if (objectList.isEmpty()) {               
                log.error("A logical workspace server specified in the MO software component with the following name could not be found: " + workspaceServerName);
  
            } else {
                // Instantiate the metadata object
                LogicalServerInterface  logicalWsServer = (LogicalServerInterface) objectList.get(0);
                // Create a configuration object using the metadata object
                PlatformConnectionFactoryConfiguration workspaceConnectionFactoryConfiguration =  new PlatformConnectionFactoryConfiguration(logicalWsServer);
                // Create a factory manager for O.M.R. connections 
                PlatformConnectionFactoryManager omrConnectionFactoryManager = new PlatformConnectionFactoryManager();
                // Ask the factory manager to return a proper O.M.R connection factory               
                PlatformConnectionFactoryInterface workspaceConnectionFactory = omrConnectionFactoryManager.getPlatformFactory(workspaceConnectionFactoryConfiguration);
                // Acquire an Workspace connection in the standard way with factory
                ConnectionInterface connection = workspaceConnectionFactory.getConnection(userContext);
                // The connection is opened with the user's context, so code submitted on the
                // workspace runs for that user.
                org.omg.CORBA.Object obj = connection.getObject();
                IWorkspace workspaceServer = IWorkspaceHelper.narrow(obj);

                // The new WorkspaceConnection owns the connection; closing it releases the
                // workspace server.
                workspaceConnection = new WorkspaceConnection(connection,workspaceServer,configuration);
            }
        } catch (Exception e) {
            // Every failure, including a failed cast of the search result, is logged with the user
            // and server name and rethrown as MOException wrapping the cause.
            log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while creating a workspace connection using workspace server '" + workspaceServerName + "' : " + e.getMessage());
            throw new MOException(e);
        }
        return workspaceConnection;
    }

}
