package com.ralnoro.analytics.crm.webservices.integration.server.callback;

import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.util.Vector;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.token.Timestamp;
import org.apache.ws.security.util.WSSecurityUtil;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.security.WsSecurityValidationException;
import org.springframework.ws.soap.security.wss4j.Wss4jSecurityInterceptor;
import org.springframework.ws.soap.security.wss4j.Wss4jSecurityValidationException;

/**
 * Handler for the signature and validation of incoming SOAP requests, when ws security is passed in the header of
 * incoming requests.
 */
public class MAWss4jSecurityInterceptor extends Wss4jSecurityInterceptor
{
   /**
    * Service name passed to the application configuration lookup for the request timeout.
    */
   private static final String CONFIGURATION_SERVICE = "config";

   /**
    * Checks the security results, adding the timestamp validation action when the results contain a timestamp.
    *
    * @param results the security results
    * @param validationActionsVector the list of validation actions to perform
    * @throws org.springframework.ws.soap.security.wss4j.Wss4jSecurityValidationException
    *          in case of validation failures
    */
   @Override
   protected void checkResults( Vector<WSSecurityEngineResult> results, Vector<Integer> validationActionsVector )
         throws Wss4jSecurityValidationException
   {
      // WSS4j always performs timestamp validation anytime a timestamp is contained in the request;
      // regardless whether the timestamp validation action was configured by the user. This method
      // checks if the timestamp validation action has been configured and if not, it adds the
      // action since it will be performed by WSS4j anyways.

      boolean addTimestampValidationAction = false;

      // The scan stops at the first timestamp result, so the action is added at most once.
      for ( int i = 0; i < results.size(); i++ )
      {
         Integer resultActionInt = (Integer) results.get( i ).get( WSSecurityEngineResult.TAG_ACTION );
         int resultAction = resultActionInt.intValue();

         if ( resultAction == WSConstants.TS )
         {
            boolean isTimestampValidationConfigured = false;

            for ( int j = 0; j < validationActionsVector.size(); j++ )
            {
               Integer validationActionInt = (Integer) validationActionsVector.get( j );
               int validationAction = validationActionInt.intValue();

               if ( validationAction == WSConstants.TS )
               {
                  isTimestampValidationConfigured = true;
                  break;
               }
            }

            if ( !isTimestampValidationConfigured )
            {
               addTimestampValidationAction = true;
            }

            break;
         }
      }

      // A copy, so the caller's vector is never modified.
      Vector<Integer> newValidationActionsVector = new Vector<Integer>( validationActionsVector );

      if ( addTimestampValidationAction )
      {
         newValidationActionsVector.add( new Integer( WSConstants.TS ) );
      }

      // The parent receives the timestamp action whenever the request carried a timestamp.
      super.checkResults( results, newValidationActionsVector );
   }

   /**
    * Validates the security header by delegating to the parent interceptor.
    *  @param soapMessage the SOAP message with the WS-Security interceptor
    * @param messageContext the message context may be used to communicate values from {#secureResponse}.
    */
   @Override
   public void validateMessage( SoapMessage soapMessage, MessageContext messageContext )
         throws WsSecurityValidationException
   {
      // Pure delegation; all validation happens in the parent and in the overrides in this class.
      super.validateMessage( soapMessage, messageContext );
   }


   /**
    * Processes the time stamp of the messages to check if the message is within acceptable limits. Requests whose
    * timestamp is already in the message cache are rejected as duplicates; otherwise the timestamp is cached for the
    * configured request timeout.
    *
    * @param results The validation results.
    * @throws org.apache.ws.security.WSSecurityException
    */
   @Override
   protected void verifyTimestamp( Vector<WSSecurityEngineResult> results )
         throws WSSecurityException
   {


      MarketingIntegrationLog.logTrace( ">> Into MAWss4jSecurityInterceptor:verifyTimestamp" );
      // Declared outside the try so the catch block can name the timestamp in its message.
      Timestamp timestamp = null;
      try {
         // Locating the Timestamp element in the results
         WSSecurityEngineResult actionResult =
               WSSecurityUtil.fetchActionResult( results, WSConstants.TS );
         // Without a timestamp result nothing is cached, but the parent check still runs.
         if ( actionResult != null ) {
            timestamp = (Timestamp)actionResult.get(WSSecurityEngineResult.TAG_TIMESTAMP);
            if (timestamp != null) {
               String serviceName = CONFIGURATION_SERVICE;
               String softwareComponentName = "Marketing Automation Integration Services";
               String settingName = MarketingIntegrationResources.getResource("Security.RequestTimeout.txt");
               String requestTimeout =
                     MarketingIntegrationHelper.getApplicationConfigurationSetting(
                                          serviceName, softwareComponentName, settingName);

               if (null != requestTimeout) {
                  try {
                     // Parsed only to check the setting; the value itself is discarded.
                     Long.parseLong(requestTimeout);
                  } catch (NumberFormatException nfe) {
                     String msg = "The Request Timeout value specified in the Marketing Automation Integration Services properties in SMC Configuration Manager is invalid. A default will be used.";
                     logger.warn(msg);
                     requestTimeout = null;
                  }
               }
               // For example, a setting of "300" gives 300, while a missing or unparsable setting
               // gives MessageCache.DEFAULT_REQUEST_TIMEOUT.
               Long msRequestTimeout =
                     (requestTimeout == null ? MessageCache.DEFAULT_REQUEST_TIMEOUT :
                           Long.valueOf(requestTimeout));

               if (null == msRequestTimeout) {
                  String msg = MarketingIntegrationResources.getResource("Validation.Security.InvalidRequestTimeout.txt");
                  logger.error(msg);
                  throw MarketingIntegrationHelper.getMarketingExceptionHolder(msg);
               }

               if (logger.isInfoEnabled()) logger.info("Checking Timestamp");

               //Checking for duplicate Requests with the same Timestamp
               MessageCache cache = MessageCache.getInstance();

               //Remove any old entries in the cache
               cache.removeOldEntries();

               // A timestamp already present after the old-entry cleanup is rejected as a replay.
               // Otherwise it is cached with the timeout, so a second identical request within
               // that window fails.
               synchronized (cache) {
               if (cache.hasDuplicateEntry(timestamp)) {
                  String msg = MarketingIntegrationResources.getResource("Validation.Security.DuplicateRequestDetected.txt");
                  logger.error(msg);
                  throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.DuplicateRequestDetected.txt");
               } else {
                  //Cache the entry;
                  cache.addEntry(timestamp, msRequestTimeout);
               }
               }
               MarketingIntegrationLog.logTrace("<< Out of SecurityCallbackHandler:TimestampValidator:validate");
            }
         }
         //Defer to the parent verify for the validation of the timestamp.
         super.verifyTimestamp( results );
      } catch (Exception e) {
         // Every failure, including a duplicate and errors from the parent check, is reported as
         // Wss4jSecurityValidationException.
         logger.error(e);
           throw new Wss4jSecurityValidationException("Invalid timestamp : " + timestamp.getID());
      }
   }

}
