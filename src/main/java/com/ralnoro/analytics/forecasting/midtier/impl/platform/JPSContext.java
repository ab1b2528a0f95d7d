package com.ralnoro.analytics.forecasting.midtier.impl.platform;

import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;

/**
 * Mid-tier implementation detail: represents an active connection to the
 * SAS Metadata Server, maintained through a JPS (Foundation Services)
 * session.  Also stores information about the logged-in user.
 */
public class JPSContext
{
   /** the wrapped connection to the SAS Metadata Server */
   public FoundationServicesSession session = null;

   /** the manager for the wrapped database connection */
   public MetadataManager manager = null;

   /** the CallbackHandler used to connect to the SAS Metadata Server */
   public CredentialCallbackHandler callbackHandler = null;

   /** boolean indicating whether this context has been shut down */
   private boolean destroyed = false;

   /**
    * Update the last-accessed timestamp to prevent session expiration.
    */
   public synchronized void touch()
   {
      // After destroy() the session is null, but this flag also keeps touch() from acting on a
      // context shut down before a session existed.
      if (destroyed)
      {
         return;
      }
      if (session != null)
      {
         session.touch();
      }
   }

   /**
    * Shut down this JPSContext and disconnect from the SAS Metadata Server.  This method should be
    * called from a synchronized block.  This method will free resources held by this object, so it
    * must be called before the object can be removed from memory.  Future calls to
    * {@link #touch()} or {@link #destroy()} will be silently ignored.
    */
   public synchronized void destroy()
   {
      // Once destroyed, repeated calls return here and never destroy the session a second time.
      if (destroyed)
      {
         return;
      }
      if (session != null)
      {
         // The session and manager are dropped together, so a destroyed context holds no reference
         // to the metadata connection.
         session.destroy();
         session = null;
         manager = null;
      }
      // This is set even when no session was ever assigned, so touch() becomes a no-op from now
      // on.
      destroyed = true;
   }
}
