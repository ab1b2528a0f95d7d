package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.apps.session.Session;

/**
 * User that facilitates session information and logon.
 */
public interface User
{
   void logon();

   /**
    * Overload taking explicit credentials; the tunnel port is a string.
    */
   void logon(String username, String password, String serverTunnelPort);

   void logoff();

   Session getSession();
}
