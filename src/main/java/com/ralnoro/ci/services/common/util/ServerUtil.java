/*
 * Finds a named logical server in platform metadata, opens a connection to it and narrows the
 * connection's CORBA object to an IWorkspace. getWorkspaceServer calls getLogicalServerConnection,
 * which calls getLogicalServer. getLogicalServer searches with LogicalServerFilter, whose OMR type
 * limits the search to logical servers. Once narrowed, the workspace's "locale" option is set to
 * the current user's locale, and failures in that step are only logged.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class ServerUtil {

    private static Logger logger = Logger.getLogger(ServerUtil.class);

    public static IWorkspace getWorkspaceServer(UserContextInterface userContext, String sessionId, String serverName)
    throws ServiceException, RemoteException, ConnectionFactoryException {
        
        // Get a connection to the logical server
        ConnectionInterface conn = getLogicalServerConnection(userContext, sessionId, serverName);
        
        // Get the IWorkspace CORBA object from the connection object
        org.omg.CORBA.Object obj = conn.getObject();
        // A null result is treated as having no workspace: the else branch closes the connection
        // and throws NoSuchElementException.
        IWorkspace workspace = IWorkspaceHelper.narrow(obj);
        
        if (workspace != null) {
            /**
             * Set the locale to that of the current user
             */
            try {
                // Get the locale of the current user
                Locale locale = LocaleHolder.get();
                
                // With no locale for the current user, the workspace keeps its server-side locale
                // setting.
                if (locale != null) {
                    logger.debug("Set workspace server locale = " + locale.toString());
                    
                    // These holders receive the out-values of SetOptions; the check below treats
                    // any entry in lsh as a failure and logs the first message in ssh, or
                    // "unknown".
                    LongSeqHolder lsh = new LongSeqHolder();
                    SetErrorSeqHolder sesh = new SetErrorSeqHolder();
                    StringSeqHolder ssh = new StringSeqHolder();
                    
                    // Set the "locale" option to the current user's locale
                    workspace.Utilities().OptionService().SetOptions(new String[] { "locale" },
                                                                     new String[] { locale.toString() }, lsh, sesh, ssh);
                    
                    if (lsh.value.length > 0) {
                        logger.error("Error setting workspace server locale. Error is " +
                                ((ssh.value.length > 0) ? ssh.value[0] + "" : "unknown"));
                    }
                }
            } catch (Exception ex) {
                // The exception is caught here so a locale failure never stops the workspace from
                // being returned.
                logger.error("Error setting workspace server locale.", ex);
                
            }
            
            return workspace;
        } else {
            try {
                // The connection is closed before throwing so it is not left open, and a close
                // error is only logged so the NoSuchElementException is still thrown.
                conn.close();
            } catch (Exception ex) {
                logger.error("Error closing server connection.", ex);
            }
            throw new NoSuchElementException("Workspace server not found: " + serverName);
        }
    }
    
    public static ConnectionInterface getLogicalServerConnection(UserContextInterface userContext, String sessionId, String serverName)
    throws ServiceException, RemoteException, ConnectionFactoryException {
        
        // Retrieve the logical server specified by serverName
        LogicalServerInterface server = getLogicalServer(userContext, sessionId, serverName);
        
        // Initialize a factory that uses PlatformConnectionFactoryInterface and PlatformConnectionInterface
        ConnectionFactoryConfiguration config = new PlatformConnectionFactoryConfiguration(server);
        PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);
        
        // Get a connection using the specified user context
        return factory.getConnection(userContext);
    }
    
    // Retrieves the logical server identified by serverName from the metadata
    public static LogicalServerInterface getLogicalServer (UserContextInterface userContext, String sessionId, String serverName)
    throws ServiceException, RemoteException {
        
        // Search for servers that have the given name
        LogicalServerFilter filter = new LogicalServerFilter(serverName);
        // The search returns an untyped List; entries that are not LogicalServerInterface are
        // skipped and the first match wins.
        List servers = CorePlatformServices.getInformationService().search(userContext, filter);
        
        // Return the first server found.  Otherwise, throw an exception.
        for (Object server : servers) {
            if (server instanceof LogicalServerInterface) {
                return (LogicalServerInterface)server;
            }
        }
        
        throw new NoSuchElementException("Logical server not found: " + serverName);
    }
    
    /**
     * Narrows ServerFilter so that a metadata search returns only objects of the LogicalServer
     * type.
     */
    public static class LogicalServerFilter extends ServerFilter {

        private static final long serialVersionUID = 1L;

        public LogicalServerFilter() { }
        
        public LogicalServerFilter(String name) {
            setName(name);
        }

        /**
         * Passes a key, relation and value criterion straight to ServerFilter for searches by
         * attributes other than the name.
         */
        public LogicalServerFilter(String key, int relation, String value) {
            super(key, relation, value);
        }

        /**
         * The OMR type searched for by this filter.
         */
        @Override
        public String getOMRType() {
            return "LogicalServer";
        }
    }
}
