package com.ralnoro.analytics.crm.ccs.webservices;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * This class provides some basic MD5 related helper methods.
 * 
 */
public class MD5 {
	public static final String SDM_SALT_STRING = "SDM_SALT_PLACEHOLDER";
	public static final String CI_SALT_STRING = "CI_SALT_PLACEHOLDER";
	public static final String DEFAULT_TRUST_KEY = "TRUST_KEY_PLACEHOLDER";

	private static final Logger _log = Logger.getLogger(MD5.class);
	
	/**
	 * Generate an MD5 hashed value in hex representation.
	 */
	public static String md5AsHex(String payload) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md5 = digest.digest(payload.getBytes("UTF-8"));
			return hex(md5);

		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("Not able to use MD5 algorithm.", e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new IllegalStateException("UTF-8 is not supported.", e);
		}
	}

	private static String hex(byte[] md5) {
		
		char[] b16 = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'A', 'B', 'C', 'D', 'E', 'F' };
		
		char[] hexCodes = new char[md5.length * 2];

		for (int i = 0; i < md5.length; i++) {
			int b = 0xFF & md5[i];
			hexCodes[i * 2] = b16[b / 16];
			hexCodes[i * 2 + 1] = b16[b % 16];
		}
		return new String(hexCodes);

	}

	/**
	 * Helper method to assess the timestamp validity. If the timestamp is older
	 * than the property value for "KeyValidityPeriod" (in minutes), this will
	 * return true. Default value is 30 min.
	 */
	public static boolean isExpired(long keyTimeStamp) {
		String validity = System.getProperty("KeyValidityPeriod", "30");
		long validityMillis = Long.parseLong(validity) * 60L * 1000L;
		long difference = Math.abs(System.currentTimeMillis() - keyTimeStamp);
		return difference > validityMillis;
	}

	public static String getCITrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, CI_SALT_STRING, time);
	}
	public static String getSDMTrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, SDM_SALT_STRING, time);
	}
	/**
	 * This method has core implementation to generate MD5 hashed trust key.
	 */
	public static String getTrustIdInHex(String trustKey, String salt, long time) {
		if(trustKey == null || trustKey.length()==0) {
			trustKey = DEFAULT_TRUST_KEY;
		}
		StringBuilder sb = new StringBuilder(trustKey);
		sb.append(salt).append(time);
		String ret = MD5.md5AsHex(sb.toString());
		return ret;
	}
}
