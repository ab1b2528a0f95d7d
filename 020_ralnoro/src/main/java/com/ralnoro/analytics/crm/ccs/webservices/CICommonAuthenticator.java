/*
 * Checks a caller's trust ID against a hex value that MD5 derives from the configured TrustKey and
 * the caller's timestamp. authenticateTrustKey parses the timestamp and rejects expired ones, then
 * isTrusted rebuilds the expected ID and compares it. setConfigService must be called first, or a
 * null key is passed on.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CICommonAuthenticator
{
	private static Logger log = Logger.getLogger(CICommonAuthenticator.class);
	
	private ConfigurationServiceInterface configService;
	
	/**
	 * Returns null when no config service is set, no settings exist for the application, or the
	 * TrustKey entry is absent.
	 */
	private String getTrustKey()
	{		
		if (configService != null)
		{
			Properties settings = configService.getSettings(Constants.CUSTINTELMID_APPNAME);
			if (settings != null)
			{
				String key = (String) settings.get("TrustKey");
				return key;
			}
		}
		return null;
	}
	
	public ConfigurationServiceInterface getConfigService() {
		return configService;
	}

	public void setConfigService(ConfigurationServiceInterface configService)
	{
		this.configService = configService;
	}

	private boolean isTrusted(String inTrustKey, long time)
	{
		String trustKey = getTrustKey();
		String hexTrustKey = MD5.getCITrustIdInHex(trustKey, time);
		
		if (hexTrustKey == null)
			return false;
		// MessageDigest.isEqual takes time independent of where the bytes first differ, unlike
		// String.equals.
		return MessageDigest.isEqual(inTrustKey.getBytes(StandardCharsets.UTF_8),
				hexTrustKey.getBytes(StandardCharsets.UTF_8));
	}
	
	public boolean authenticateTrustKey(String trustId, String ts)
	{
		if(trustId.length() > 0)
		{
			long time;
			try {
				// The timestamp must parse as a long; text such as "abc" is logged and rejected.
				time = Long.valueOf(ts).longValue();
			} catch (NumberFormatException e) {
				log.error("The timestamp " + ts + " is invalid");
				return false;
			}
			
			// Expiry is checked before the key comparison, so an expired timestamp fails even with
			// a matching ID.
			if(MD5.isExpired(time))
			{
				log.error("The trust ID " + trustId + " has expired");
				return false;
			}
		    if(isTrusted(trustId, time))
		      return true;
		    
	        log.error("The trust ID " + trustId + " is invalid");
		} else {
			log.error("The trust ID " + trustId + " is invalid");
		}
		return false;
	}
	
}
