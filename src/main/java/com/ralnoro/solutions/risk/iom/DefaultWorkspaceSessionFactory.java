/*
 * Opens a workspace connection for a risk session by finding the named server context in the
 * user's metadata repository, choosing its logical server by class identifier for pooled or
 * non-pooled use, and getting a connection from the platform connection factory for that server.
 * The raw workspace is narrowed from the connection, optionally initialized, and returned inside a
 * proxy whose BusyAwareInvocationHandler owns the connection from then on. If any step after the
 * connection is obtained throws, the connection is closed here instead.
 */
package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactory;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Default implementation which uses a platform connection factory to get connections to a logical workspace server.
 * This implementation can be used with both pooled and non-pooled workspace servers.
 * It searches the current user's metadata repository for the named server context 
 * and its logical workspace server.
 */
public class DefaultWorkspaceSessionFactory implements WorkspaceSessionFactory {
	
	/**
	 * Class identifiers matched against each server's class identifier in getLogicalServer; which
	 * one is used depends only on the pooled flag.
	 */
	private static final String POOLED_WORKSPACE_CLSID="620963ee-32bf-4128-bf5f-4b0df8ff90eb";
	private static final String LOGICAL_WORKSPACE_CLSID="440196D4-90F0-11D0-9F41-00A024BB830C";
	private WorkspaceSessionInitializer _initializer;
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.solutions.risk.iom.WorkspaceSessionFactory#newWorkspaceSession(com.ralnoro.solutions.risk.RiskSession, java.lang.String, boolean)
	 */
	public IWorkspace newWorkspaceSession( RiskSession session, String serverContextName, boolean pooled ) throws Exception {
        // The user context must already be stored on the session, as
        // FoundationBasedRiskSessionFactory does when it creates one.
        UserContextInterface userContext = FoundationHelper.getUserContext(session);
        LogicalServerInterface logicalServer= getLogicalServer(userContext, serverContextName, pooled);
        PlatformConnectionFactoryConfiguration factoryConfig= new PlatformConnectionFactoryConfiguration(logicalServer);
        PlatformConnectionFactory connectionFactory =
                (PlatformConnectionFactory) PlatformConnectionFactoryManager.getPlatformConnectionFactory(factoryConfig);
        ConnectionInterface connection = connectionFactory.getConnection(userContext);
        // Stays false until the proxy exists; the finally block uses it to close the connection
        // only when this method fails, since on success closing is left to the proxy's Close
        // handling.
        boolean created = false;
        try {
        org.omg.CORBA.Object obj = connection.getObject();
        IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);
        if (_initializer != null) {
        	_initializer.initialize(session, iWorkspace);
        }
        
        InvocationHandler handler = new BusyAwareInvocationHandler(connection, iWorkspace);
        // The proxy exposes kill and setBusy alongside the forwarded workspace calls, all routed
        // through the handler built above.
        IWorkspace result = (IWorkspace)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ KillableWorkspace.class, BusyAware.class}, handler );
        created = true;
        return result;
        } finally {
        	if (!created) {
        		connection.close();
        	}
        }
	}
	
    private ServerContextInterface getServerContext(UserContextInterface userContext, String serverContextName) throws Exception {
        IdentityInterface person = userContext.getPerson();
        RepositoryInterface repository = (RepositoryInterface) person.getRepository();

        // Find the named serverContext
        Filter filter = new Filter();
        FilterComponent fc1 = new FilterComponent("Name", 0, serverContextName);
        filter.setFilterComponent(fc1);
        filter.setType("ServerContext");
        // The filter matches objects of type ServerContext by Name; when several match the first
        // result is used, and an empty result raises an exception naming the context.
        List serverContexts = repository.search(filter);
        if (serverContexts.size()<1) {
            throw new Exception("ServerContext "+serverContextName+" not found.");
        }
        
        return (ServerContextInterface) serverContexts.get(0);
    }
    
    

    private LogicalServerInterface getLogicalServer(ServerContextInterface serverContext, boolean pooled) throws Exception {
    	String classIdToLookFor= null;
    	if( pooled ) {
    		classIdToLookFor= POOLED_WORKSPACE_CLSID;
    	}else {
    		classIdToLookFor= LOGICAL_WORKSPACE_CLSID;
    	}
    	List servers = serverContext.getServers();
    	String currClassId=null;
    	// Returns the first server whose class identifier equals the wanted one; comparing from
    	// the constant side means a server with no identifier is skipped rather than causing a
    	// failure.
    	for( Object o: servers ) {
    		ServerInterface server= (ServerInterface) o;
    		currClassId= server.getClassIdentifier();
    		if( classIdToLookFor.equals(currClassId) ) {
        		return (LogicalServerInterface) server;
    		}
    	}
		// Reached when the context has no server of the wanted kind, for example a pooled request
		// against a context holding only the non-pooled server.
		throw new Exception("Logical server not found");
    }

    private LogicalServerInterface getLogicalServer(UserContextInterface userContext, String serverContextName, boolean pooled) throws Exception {
        ServerContextInterface serverContext= getServerContext( userContext, serverContextName );
        return getLogicalServer(serverContext, pooled);
     }

	public void setInitializer(WorkspaceSessionInitializer initializer) {
		_initializer = initializer;
	}
	


}
