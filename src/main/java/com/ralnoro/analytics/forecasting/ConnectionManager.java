/*
 * Keeps at most one open connection per workspace server id for a remote session. The constructor
 * resolves the repository server once. openConnection either returns the cached connection or
 * looks up the server's metadata, builds a platform connection factory from it and connects with
 * the repository user context. closeConnection drops the cache entry and closes the connection, so
 * a later open builds a fresh one.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.metadata.MetadataHelper;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ConnectionManager {

   private final ServerInterface repoServer;
   private final Map<String, ConnectionInterface> connections;

   public ConnectionManager(RemoteSession remoteSession)
      throws ServiceException, RemoteException {
      this.repoServer = RemoteSessionToolkit.getRepositoryServer(remoteSession, false);
      this.connections = new HashMap<String, ConnectionInterface> ();
   }

   public ConnectionInterface openConnection(String workspaceServerId) throws RemoteException {
      // A cache hit hands back the same instance every earlier caller received, so closing it
      // through closeConnection affects all of them.
      ConnectionInterface cx = connections.get(workspaceServerId);
      if (cx != null) {
         return cx;
      }
      try {
         LogicalServerInterface host = MetadataHelper.getWorkspaceServer(this.repoServer, workspaceServerId);
         PlatformConnectionFactoryConfiguration cxf_config = 
            new PlatformConnectionFactoryConfiguration(host);
         PlatformConnectionFactoryInterface cxf = 
            PlatformConnectionFactoryManager.getPlatformConnectionFactory(cxf_config);
         cx = cxf.getConnection(this.repoServer.getUserContext(), -1L);
         // Cached only after getConnection succeeds, so a failed attempt leaves nothing behind and
         // the next call retries from scratch.
         this.connections.put(workspaceServerId, cx);
         return cx; // new object - no clone required
      } catch (Exception ex) {
         // Any lookup, factory or connection failure is rethrown as RemoteException keeping the
         // original message and cause.
         throw new RemoteException(ex.getMessage(), ex);
      }
   }
   
   public void closeConnection(String workspaceServerId) throws RemoteException {
      ConnectionInterface cx = connections.get(workspaceServerId);
      if (cx != null) {
         // Removed before closing, so even if close throws, the id is no longer cached. An id that
         // was never opened is ignored.
         connections.remove(workspaceServerId);
         cx.close();
      }
   }
}
