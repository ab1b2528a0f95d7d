/*
 * Names a logical workspace server and the physical server descriptions behind it.
 * newLocalInstance builds one whose name and server name are both LOCAL, with a single localhost
 * entry.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;

import java.io.Serializable;
import java.net.UnknownHostException;

public class LogicalWorkspaceServerDescription implements Serializable
{
   private static final long serialVersionUID = 1L;
   
   public String name = null;
   public String serverName = null;
   public ServerDescription[] servers = null;
   
   public final static String LOCAL = "LOCAL";
   /**
    * Constructing the ServerDescription can throw UnknownHostException; it is rethrown unchecked,
    * so callers of this factory need no checked handling.
    */
   public static LogicalWorkspaceServerDescription newLocalInstance()
   {
      try
      {
         return new LogicalWorkspaceServerDescription(
            LOCAL,
            LOCAL,
            new ServerDescription[]{new ServerDescription("localhost", null, LOCAL)}
         );
      }
      catch(UnknownHostException ex)
      {
         throw new IllegalStateException(ex);
      }
   }
   
   public LogicalWorkspaceServerDescription(
      String name,
      String serverName,
      ServerDescription[] servers
   )
   {
      this.name = name;
      this.serverName = serverName;
      this.servers = servers;
   }
   
   public boolean isLocal()
   {
      // This is a value comparison. It is true whenever name equals the LOCAL constant, whether
      // set by newLocalInstance or by an equal string built elsewhere.
      return LOCAL.equals(name);
   }
   
   /**
    * Returns only the logical name, which may be null.
    */
   public String toString()
   {
      return name;
   }
}
