/*
 * Logs a user out and drops their cached login. execute validates the supplied credentials and
 * delegates, like the two shorter overloads, to the three-argument logout. There, a given MAUser's
 * own name and password override the passed strings. The cached MAUser, looked up by user name and
 * scrambled password, is removed from ArtefactCache together with its user-id entry, and the
 * security manager is then asked to end its session. The local session is closed only if that call
 * succeeds; when neither the cache nor the caller supplies a user, success is reported without
 * contacting the security manager.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.error.ArtefactInUseException;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;

public class LogoutOperation extends MarketingIntegrationBaseStory {

    public OperationStatus execute(CredentialsType logoutInput) throws MarketingExceptionHolder {
        
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        MarketingIntegrationLog.logTrace(">> Into Logout:execute");

        OperationStatus ret = new OperationStatus();

        // Validate the parameters
        validateLogoutParameters(logoutInput);
        
        String userName = logoutInput.getUserName();
        String password = logoutInput.getPassword();
        ret = logout (userName, password);
        
        MarketingIntegrationLog.logTrace("<< Out of Logout:execute");
        return ret;
    }


    public OperationStatus logout(String userName, String password) throws MarketingExceptionHolder {
      
      return logout(null, userName, password);
    }

    public OperationStatus logout(MAUser mauser) throws MarketingExceptionHolder {
      
      return logout(mauser, null, null);
    }

    public OperationStatus logout(MAUser mauser, String userName, String password) throws MarketingExceptionHolder {
      
      OperationStatus ret = new OperationStatus();
      
      if ( null != mauser) {
        userName = mauser.getUserName();
        password = mauser.getPassword();
      }
      
      // The key joins "MAUSER/", the user name and the scrambled password, so the lookup hits only
      // when both name and password match the cached login.
      String key = "MAUSER/" + userName + "/" + MarketingIntegrationHelper.scramble(password);
      Artefact artefact = ArtefactCache.get(key);
      if (null != artefact) {
        try {
          // The cached MAUser replaces any user passed in, so the session id ended below is the
          // cached one.
          mauser = (MAUser) artefact.getArtefact();
          // The usage count is lowered before removal; remove can fail with
          // ArtefactInUseException, which is converted below.
          ArtefactCache.decrementUsageCount(key);
          ArtefactCache.remove(key);
          String scrambledPassword = MarketingIntegrationHelper.scramble(mauser.getPassword());
          String mauserIdPassword = "" + mauser.getUserId() + "/" + scrambledPassword;
          // The same user is also cached under its user id and scrambled password, and that entry
          // is removed too.
          ArtefactCache.removeByUserIdPassword(mauserIdPassword);
          MarketingIntegrationHelper.clearUserTimeZoneInfo(mauser);
        } catch (ArtefactInUseException e) {
          MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
          throw meh;
        } catch (ApplicationException e) {
          MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
          throw meh;
          }
      }
      
      // A null user here means none was passed and none was cached; a missing session counts as a
      // successful logout.
      if (null == mauser) {
        MarketingIntegrationLog.logTrace("User " + userName + " has no cached session");
        ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
        ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
        return ret;
      }
      
      boolean userClosed = false;
      try {
        SecurityManagerInterface secMgr = null;
        secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        // If this throws, userClosed stays false and the finally block does not close the local
        // session.
        secMgr.logout(mauser.getSessionId());  
        // Must do after successful close
        userClosed = true;
        MarketingIntegrationLog.logTrace("User " + userName + " logged out");
        
        ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
        ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
        MarketingIntegrationHelper.clearUserTimeZoneInfo(mauser);
        
      } catch (RemoteException e) {
        // Remote and application errors from the security manager both become
        // MarketingExceptionHolder; the finally block runs first.
        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
        throw meh;
      } catch (ApplicationException e) {
        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
        throw meh;
      } finally {
        // Cleanup the user's session
        if(userClosed) closeUserSession(mauser, getCiJavaSessionHolderId());
      }

      // Reached only after the security manager logout succeeded, with the success status already
      // set.
      return ret;
    }

    
    /**
     * Throws when validateCredentials returns a problem report; a null report means the
     * credentials passed.
     */
    private void validateLogoutParameters(CredentialsType logoutInput) throws MarketingExceptionHolder {
      ProblemReport problems = validateCredentials(logoutInput);
      if (problems != null) {
        MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
        throw meh;
      }

    }
}
