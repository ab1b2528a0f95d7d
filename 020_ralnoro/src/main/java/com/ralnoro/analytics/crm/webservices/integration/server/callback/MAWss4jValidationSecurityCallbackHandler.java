package com.ralnoro.analytics.crm.webservices.integration.server.callback;

import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.io.IOException;

import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;
import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.ws.soap.security.callback.CleanupCallback;
import org.springframework.ws.soap.security.wss4j.callback.AbstractWsPasswordCallbackHandler;

/**
 * WS-Security callback handler for performing validation of incoming SOAP requests.
 */
public class MAWss4jValidationSecurityCallbackHandler extends AbstractWsPasswordCallbackHandler
      implements InitializingBean
{
   private static final String CONFIGURATION_SERVICE = "config";
   private static final Logger logger = Logger.getLogger( MAWss4jValidationSecurityCallbackHandler.class );

   /**
    * Handles the case where the given username is unknown. Will be called in case where default callback did not handle
    * the request.
    *
    * @param callback the callback
    * @throws java.io.IOException      in case of I/O errors
    * @throws UnsupportedCallbackException
    *                                  in case of unsupported callbacks
    */
   protected void handleUsernameTokenUnknown( WSPasswordCallback callback )
         throws IOException, UnsupportedCallbackException
   {
      // Either value may be null or empty; only security model 1 requires them.
      String requestUsername = callback.getIdentifier();
      String requestPassword = callback.getPassword();
      // Password stays null unless model 1 applies, since models 2 and 3 set only the username.
      String username = null;
      String password = null;

      try
      {
         if ( logger.isInfoEnabled() ) logger.info( "Validating security model" );

         // Get the security model.
         String serviceName = CONFIGURATION_SERVICE;
         String softwareComponentName = "Marketing Automation Integration Services";
         String settingName = MarketingIntegrationResources.getResource( "Security.SecurityModel.txt" );
         String securityModel = MarketingIntegrationHelper.getApplicationConfigurationSetting( serviceName, softwareComponentName, settingName );

         //Get the configured user
         settingName = MarketingIntegrationResources.getResource( "Security.User.txt" );
         String configuredUserName = MarketingIntegrationHelper.getApplicationConfigurationSetting( serviceName, softwareComponentName, settingName );

         if ( logger.isInfoEnabled() ) logger.info( "Security model = " + securityModel );
         if ( logger.isInfoEnabled() ) logger.info( "Configured User if set is " + configuredUserName );


         // If security model was not specified in properties, then assume it is
         // Security Model 1.
         if ( null == securityModel )
         {
             // A missing setting is treated as model 1, so request credentials are required.
             securityModel = "1";
             MarketingIntegrationLog.logInfo("Security model 1 is assumed");
         }

         if ( securityModel.equalsIgnoreCase( "1" ) )
         {
            // The username and password are the ones passed in with the request
            username = requestUsername;
            password = requestPassword;

            // Model 1 needs both a non-null, non-empty username and password.
            if ( (null == username) ||
                  (null == password) ||
                  (username.equals( "" )) ||
                  (password.equals( "" )) )
            {
               throw MarketingIntegrationHelper.getMarketingExceptionHolder( "Validation.Security.UsernameAndPasswordRequired.txt" );
            }

         }

         else
         {
            // Models 2 and 3 log on as the configured user and ignore the request credentials
            // except in the log message. Any other model value leaves both username and password
            // null.
            if ( securityModel.equalsIgnoreCase( "2" ) ||
                 securityModel.equalsIgnoreCase( "3" ) )
            {

               // The user is one specified in the configuration.
               username = configuredUserName;
               if ( logger.isInfoEnabled() )
               {
                  String msg;
                  if ( null == requestUsername || requestUsername.equals( "" ) )
                  {
                     msg = "User will be logged on as " + configuredUserName;
                  }
                  else
                  {
                     msg = "User " + requestUsername + " will be logged on as " + configuredUserName;
                  }

                  logger.info( msg );
               }


               // Models 2 and 3 cannot proceed without a configured user name.
               if ( null == username || username.equals( "" ) )
               {
                  throw MarketingIntegrationHelper.getMarketingExceptionHolder( "Validation.Security.ConfiguredUsernameRequired.txt" );
               }

            }
         }


         // Set userAndPassword.
         UsernameAndPassword userAndPassword = new UsernameAndPassword( username, password );
         // Reached only when the checks for the active model passed.
         UsernameAndPasswordHolder.setUserAndPassword( userAndPassword );

      }
      catch ( Exception e )
      {
         // The original cause is only logged; the caller sees a generic authentication failure.
         logger.error( e );
         // Rethrow as a WSSecurityException so the request can be rejected.
         throw new WSSecurityException( WSSecurityException.FAILED_AUTHENTICATION );
      }

   }

   /**
    * Intentionally empty: this handler has nothing to clean up.
    */
   @Override
   protected void handleCleanup( CleanupCallback callback ) throws IOException, UnsupportedCallbackException
   {
      // do nothing
   }

   /**
    * Required by InitializingBean; no properties need checking.
    */
   public void afterPropertiesSet() throws Exception
   {
      // nothing to do
   }
}
