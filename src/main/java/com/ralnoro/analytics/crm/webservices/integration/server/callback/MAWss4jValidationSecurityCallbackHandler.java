package com.ralnoro.analytics.crm.webservices.integration.server.callback;

import com.ralnoro.analytics.crm.webservices.integration.client.error.MarketingIOExceptionHolder;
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

public class MAWss4jValidationSecurityCallbackHandler extends AbstractWsPasswordCallbackHandler implements InitializingBean
{
   private static final String CONFIGURATION_SERVICE = "config";
   private static final Logger logger = Logger.getLogger(MAWss4jValidationSecurityCallbackHandler.class);

   public MAWss4jValidationSecurityCallbackHandler()
   {
   }

   /**
    * Called by the parent class when the username token is unknown, i.e. when the username and password are expected in the headers.
    * 
    * Validates the configured security model and stores the credentials to use for this thread.
    */
   @Override
   protected void handleUsernameTokenUnknown(WSPasswordCallback callback) throws IOException, UnsupportedCallbackException, MarketingIOExceptionHolder
   {
      // Get the username and password from the request.
      String requestUsername = callback.getIdentifier();
      String requestPassword = callback.getPassword();

      try
      {
         if (logger.isInfoEnabled())
         {
            logger.info("Validating security model");
         }

         // Retrieve the secruity model.
         String serviceName = CONFIGURATION_SERVICE;
         String softwareComponentName = "Marketing Automation Integration Services";
         String settingName = MarketingIntegrationResources.getResource("Security.SecurityModel.txt");
         String securityModel = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

         // Retrieve the user configured user name.
         settingName = MarketingIntegrationResources.getResource("Security.User.txt");
         String configuredUserName = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

         String username = null;
         String password = null;

         // Indicate that the security model is not set so will default to one.
         if (null == securityModel)
         {
            securityModel = "1";
            MarketingIntegrationLog.logInfo("Security model is not set so security model 1 is assumed.");
         }

         // Valid security models.
         if (!securityModel.equals("1") && !securityModel.equals("2"))
         {
            // Any security model other than the expected ones is invalid.
            MarketingIOExceptionHolder mioeh = MarketingIntegrationHelper.getMarketingIOExceptionHolder("Validation.Security.InvalidSecurityModel.txt", null);
            throw mioeh;
         }

         if (logger.isInfoEnabled())
         {
            String msg = "Security model = " + securityModel;
            if (securityModel.equals("1"))
            {
               msg += " so the request must contain a valid username and password in the SOAP header.";
               logger.info(msg);
            }
            else if (null != configuredUserName && !configuredUserName.equals(""))
            {
               msg += " so the configured user " + configuredUserName + " will be used to authenticate.";
               logger.info(msg);
            }
            else
            {
               // Indicate that a user must be configured in SMC in order to authenticate.
               logger.error(" so a user must first be configured in SAS Management Console in order to authenticate.");
            }
         }

         if (securityModel.equalsIgnoreCase("1"))
         {
            // Use the username and password from the request.
            username = requestUsername;
            password = requestPassword;

            if (null == username || null == password || username.equals("") || password.equals(""))
            {
               throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.UsernameAndPasswordRequired.txt");
            }
         }

         else if (securityModel.equalsIgnoreCase("2") || securityModel.equalsIgnoreCase("3"))
         {
            username = configuredUserName;

            if (null == username || username.equals(""))
            {
               throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.ConfiguredUsernameRequired.txt");
            }

            if (logger.isInfoEnabled())
            {
               logger.info("User " + requestUsername + " will be logged on as " + configuredUserName);
            }
         }

         // Store the credentials for the current thread.
         UsernameAndPassword userAndPassword = new UsernameAndPassword(username, password);
         UsernameAndPasswordHolder.setUserAndPassword(userAndPassword);
      }
      catch (MarketingIOExceptionHolder mioeh)
      {
         logger.error(mioeh);
         throw mioeh;
      }
      catch (Exception e)
      {
         logger.error(e);
         // Return a generic error.
         throw new WSSecurityException(WSSecurityException.FAILED_AUTHENTICATION);
      }
   }

   /**
    * Called by the parent class on clean up. No implementation is needed here.
    */
   @Override
   protected void handleCleanup(CleanupCallback callback) throws IOException, UnsupportedCallbackException
   {
   }

   /**
    * Used by spring.
    */
   public void afterPropertiesSet() throws Exception
   {
   }
}
