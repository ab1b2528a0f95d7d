package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.util.XMLUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers whether the signed-on user of the metadata tools holds one of the suite's capabilities
 * (MAUserPermissions), as the suite's security manager grants them to that user, and which groups
 * of the metadata server a user belongs to.
 */
public class IOAuthorizationManager
{
   private PersistenceSessionDO _persistenceSessionDO;

   public IOAuthorizationManager()
   {
   }

   public IOAuthorizationManager(PersistenceSessionDO persistenceSessionDO)
   {
      _persistenceSessionDO = persistenceSessionDO;
   }

   /**
    * The names of the groups of the metadata server that the person of the given name belongs to
    * (none when no such person is found).
    */
   public List getGroupsForUser(String userName) throws ApplicationException
   {
      try
      {
         Filter filter = new Filter();
         filter.setType("Person");
         filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@Name='" + XMLUtil.normalize(userName) + "']\"/>");
         filter.setOMRTemplate("<Templates><Person><IdentityGroups/></Person></Templates>");
         List groups = new ArrayList();
         for (Object person : _persistenceSessionDO.getFoundationRepository().search(filter))
         {
            List identityGroups = ((PersonInterface) person).getIdentityGroups();
            if (null == identityGroups) continue;
            for (Object group : identityGroups)
            {
               groups.add(((IdentityGroupInterface) group).getName());
            }
         }
         return groups;
      }
      catch (ServiceException se)
      {
         throw new ApplicationException(se);
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re);
      }
   }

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

   /**
    * The actions of the CI application, by action identifier, each with whether the user of the
    * context is granted it.
    */
   public static Map getApplicationActions(UserContextInterface uc) throws ApplicationException
   {
      Map actions = new HashMap();
      try
      {
         for (ApplicationAuthorization action : uc.getActions(ConfigurationService.CI_APP_NAME, false))
         {
            actions.put(action.getActionIdentifier(), Boolean.valueOf(action.isGranted()));
         }
      }
      catch (ServiceException se)
      {
         throw new ApplicationException(se);
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re);
      }
      return actions;
   }

   /** Whether the user of the context is granted the login action. */
   public static boolean canUserLogin(UserContextInterface uc) throws ApplicationException
   {
      return MAUser.allowAction(getApplicationActions(uc), MAUserPermissions.MA_LOGIN);
   }
}
