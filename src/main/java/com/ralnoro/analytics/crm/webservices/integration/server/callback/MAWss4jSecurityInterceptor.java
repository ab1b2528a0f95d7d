/*
 * Adjusts the inherited WSS4J processing in two places. checkResults adds the timestamp action to
 * the expected validation actions when the incoming message carried a timestamp that was not
 * configured for validation. verifyTimestamp reads a request timeout from the application
 * configuration, falling back to the MessageCache default, rejects a timestamp already held in the
 * shared MessageCache and records the new one. Only then does it run the inherited timestamp
 * checks, and any failure in this path ends as a Wss4jSecurityValidationException.
 */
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

public class MAWss4jSecurityInterceptor extends Wss4jSecurityInterceptor {
	    
	/**
	 * Service name passed to the configuration lookup for the request timeout.
	 */
	private static final String CONFIGURATION_SERVICE = "config";
	
	/**
	 * Adds a timestamp validation action when the message carries a timestamp
	 * but no timestamp validation action has been configured.
	 */
    @Override
    protected void checkResults(Vector<WSSecurityEngineResult> results, Vector<Integer> validationActionsVector) 
    	throws Wss4jSecurityValidationException {

    	boolean addTimestampValidationAction = false;
    	
    	// Only the first timestamp result matters; the loop breaks on it whether or not an action
    	// has to be added.
    	for(int i=0; i< results.size(); i++)
    	{
    		Integer resultActionInt = (Integer)results.get(i).get(WSSecurityEngineResult.TAG_ACTION);
    		
    		int resultAction = resultActionInt.intValue();
    		
    		if(resultAction == (WSConstants.TS))
    		{						
    			boolean isTimestampValidationConfigured = false;
    			for(int j = 0; j < validationActionsVector.size(); j++)
    			{
    				Integer validationActionInt = validationActionsVector.get(j);
    				
    				int validationAction = validationActionInt.intValue();
    				
    				if(validationAction == (WSConstants.TS))
    				{
    					isTimestampValidationConfigured = true;
    					break;
    				}
    			}
    			
    			if(! isTimestampValidationConfigured)
    			{
    				addTimestampValidationAction = true;    					
    			}
    			break;
    		}
    	}
    	
    	// The configured vector is copied, so the added action affects only this check and not the
    	// vector passed in.
    	Vector<Integer> newValidationActionsVector = new Vector<Integer>(validationActionsVector);
    	if(addTimestampValidationAction)
    	{
    		newValidationActionsVector.add(new Integer(WSConstants.TS)); 		
    	}

        super.checkResults(results,newValidationActionsVector);
    }
    
    
    @Override
    public void validateMessage(SoapMessage soapMessage, MessageContext messageContext)
    throws WsSecurityValidationException {
    	super.validateMessage(soapMessage,messageContext);
    }

	/**
	 * Verifies the validity of the timestamp header in the given list of WS security results.
	 * 
	 * <p>This implementation also protects against replay attacks by rejecting messages with a
	 * timestamp that has already been received. Duplicate messages are detected
	 * by storing received time stamps in a <code>MessageCache</code> instance.</p>
	 * 
	 * <p>Afterwards the inherited timestamp verification is performed.</p>
	 * 
	 * @param results the validation results
	 * @throws WSSecurityException if the timestamp could not be verified
	 */
	@Override
	protected void verifyTimestamp(Vector<WSSecurityEngineResult> results) throws WSSecurityException {
		MarketingIntegrationLog.logTrace(">> Into MAWss4jSecurityInterceptor:verifyTimestamp");
		
		Timestamp timestamp = null;
		
		try {
			// Without a timestamp result only the inherited verification runs.
			WSSecurityEngineResult actionResult = WSSecurityUtil.fetchActionResult(results, WSConstants.TS);
			
			if(null != actionResult)
			{
				timestamp = (Timestamp)actionResult.get(WSSecurityEngineResult.TAG_TIMESTAMP);
			
				if(null != timestamp)
				{
					// Read the request timeout from the configuration service settings.
					
					String serviceName = MAWss4jSecurityInterceptor.CONFIGURATION_SERVICE;
					String softwareComponentName = "Marketing Automation Integration Services";
					String settingName = MarketingIntegrationResources.getResource("Security.RequestTimeout.txt");
					
					String requestTimeout = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);
			
					// Confirm that the configured value is numeric; otherwise the default is used.
					if(null != requestTimeout && !requestTimeout.equals(""))
					{
						// The value is parsed here only as a test; an unparsable value is logged
						// and cleared so the default applies, while a null or empty value skips
						// the test.
						try
						{
							Long.parseLong(requestTimeout);
						}
						catch (NumberFormatException e)
						{
							String msg = "The Request Timeout value specified in the Marketing Automation Integration Services properties in SMC Configuration Manager is invalid. A default will be used.";
							logger.warn(msg);					
							requestTimeout = null;
						}
					}
				
					// A setting of 300000 becomes 300000; an empty, missing or invalid one takes
					// MessageCache.DEFAULT_REQUEST_TIMEOUT.
					Long msRequestTimeout = (null != requestTimeout && !requestTimeout.equals("")) ? Long.valueOf(requestTimeout) : MessageCache.DEFAULT_REQUEST_TIMEOUT;
				
					// This only fires when the default itself is null.
					if(null == msRequestTimeout)
					{
						String msg = MarketingIntegrationResources.getResource("Validation.Security.InvalidRequestTimeout.txt");
						logger.error(msg);
						throw MarketingIntegrationHelper.getMarketingExceptionHolder(msg);
					}
		
					if (logger.isInfoEnabled()) {
						logger.info("Checking Timestamp");
					}
					
					MessageCache cache = MessageCache.getInstance();
				
					// Purging runs before the lock is taken; the duplicate check and the insert
					// run together under the cache's monitor, so two requests synchronizing here
					// cannot both miss the same timestamp and both be accepted.
					cache.removeOldEntries();
				
					synchronized (cache) {
					if(cache.hasDuplicateEntry(timestamp)) {
						String msg = MarketingIntegrationResources.getResource("Validation.Security.DuplicateRequestDetected.txt");
						logger.error(msg);
						throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.DuplicateRequestDetected.txt");
					}
				
					cache.addEntry(timestamp, msRequestTimeout);	
					}
				
					MarketingIntegrationLog.logTrace("<< Out of SecurityCallbackHandler:TimestampValidator:validate");
				}
			}
			// The inherited check runs after the timestamp is recorded, so a message it rejects
			// still leaves its entry in the cache.
			super.verifyTimestamp(results);
		} catch (Exception e) {
			// Every exception above, including the duplicate rejection and
			// MarketingExceptionHolder, is logged and replaced by one carrying the timestamp's
			// expiry, or null when no timestamp was read.
			logger.error(e);
			throw new Wss4jSecurityValidationException(
					"Invalid timestamp : " + (null != timestamp ? String.valueOf(timestamp.getExpires()) : "null"));
		}
	}	
}
