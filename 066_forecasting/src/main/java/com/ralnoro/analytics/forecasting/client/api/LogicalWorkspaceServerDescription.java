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
         // ServerDescription can throw UnknownHostException, which is rethrown unchecked so this
         // factory needs no throws clause.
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
      // This is a reference comparison. It is true only when name is the LOCAL constant itself, as
      // set by newLocalInstance, and not for an equal string built elsewhere.
      return name == LOCAL;
   }
   
   public String toString()
   {
      return name;
   }
}
