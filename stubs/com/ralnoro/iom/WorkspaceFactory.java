/* Stand-in for the analytics server's client API (com.ralnoro.iom.WorkspaceFactory): connects to the workspace
 * server named by the properties (host, port, userName, password) through the platform's connection services,
 * whose stand-in refuses every connection: there is no workspace server here. */
package com.ralnoro.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;

import java.util.Properties;

public class WorkspaceFactory {
    public IWorkspace createWorkspaceByServer(Properties p) throws WorkspaceFactoryException {
        BridgeServer server = new BridgeServer("440196d4-90f0-11d0-9f41-00a024bb830c", p.getProperty("host"),
                Integer.parseInt(p.getProperty("port")));
        try {
            ConnectionInterface cx = new ConnectionFactoryManager().getFactory(new ManualConnectionFactoryConfiguration(server))
                    .getConnection(p.getProperty("userName"), p.getProperty("password"));
            return IWorkspaceHelper.narrow(cx.getObject());
        } catch (ConnectionFactoryException e) {
            throw new WorkspaceFactoryException(e);
        }
    }
}
