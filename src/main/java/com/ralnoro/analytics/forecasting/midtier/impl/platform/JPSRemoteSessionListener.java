/*
 * Receives remote state-change notifications about Services sessions and closes the matching
 * product session. An event with state change 2 carries the destroyed session's entity key, and
 * only when that key equals the monitored context's security key is the product session handed to
 * SessionReaper.killSession; other notifications are only logged at debug level.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.platform;

import com.ralnoro.analytics.forecasting.midtier.impl.session.MidtierSessionContext;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionReaper;
import com.ralnoro.services.session.RemoteSessionContextStateChangedListener;
import com.ralnoro.services.session.SessionContextStateChangedEvent;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

public class JPSRemoteSessionListener extends UnicastRemoteObject implements RemoteSessionContextStateChangedListener
{
   /** serial version ID */
   private static final long serialVersionUID = 1L;

   /** logger used to report messages */
   private static final Logger logger = Logger.getLogger(JPSRemoteSessionListener.class);

   /** the session context to be monitored */
   private final MidtierSessionContext session;

   /**
    * Construction through UnicastRemoteObject exports the object for remote calls, hence the
    * RemoteException.
    */
   public JPSRemoteSessionListener(MidtierSessionContext session) throws RemoteException
   {
      this.session = session;
   }

   public void contextStateChanged(SessionContextStateChangedEvent ev) throws RemoteException
   {
      // state change 2 signals that the remote session was destroyed
      if (ev.getStateChange() == 2)
      {
         final String key = ev.getSessionContext().getEntityKey();
         logger.debug("Remote Services session " + key + " was destroyed (notification recieved)");
         // Keys of other sessions fall through with no action.
         if (key.equals(session.securityContext.getKey()))
         {
            // Skips building the message string when info logging is off.
            if (logger.isInfoEnabled())
            {
               logger.info("Remote Services session destroyed; closing associated product session " + session.key);
            }
            SessionReaper.killSession(session);
         }
      }
   }
}
