package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Answers whether the signed-on user of the metadata tools holds one of the suite's capabilities
 * (MAUserPermissions), as the suite's security manager grants them to that user.
 */
public class IOAuthorizationManager
{
   /**
    * Logs the user of the context on to the suite with the context's primary identity, asks the
    * user's capabilities for the one named, and logs off again. A context without a primary
    * identity holds no capability.
    */
   public static Boolean isUserAuthorized(UserContextInterface uc, String capability) throws RemoteException, ApplicationException
   {
      UserIdentityInterface primary = null;
      try
      {
         List identities = uc.getIdentities();
         if (null != identities)
         {
            for (Object identity : identities)
            {
               if (((UserIdentityInterface) identity).isPrimary())
               {
                  primary = (UserIdentityInterface) identity;
                  break;
               }
            }
         }
      }
      catch (ServiceException se)
      {
         throw new ApplicationException(se);
      }
      if (null == primary) return Boolean.FALSE;

      SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
      MAUser user = smi.login((String) primary.getPrincipal(), (String) primary.getCredential(), primary.getDomain());
      try
      {
         return Boolean.valueOf(user.allowAction(capability));
      }
      finally
      {
         smi.logout(user.getSessionId());
      }
   }
}
