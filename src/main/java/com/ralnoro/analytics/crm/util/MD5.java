package com.ralnoro.analytics.crm.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * MD5 digest encoder.
 */
public class MD5 {

	public static final String SDM_SALT_STRING = "SDM_SALT_PLACEHOLDER";
	public static final String CI_SALT_STRING = "CI_SALT_PLACEHOLDER"; 
	public static final String DEFAULT_TRUST_KEY = "TRUST_KEY_PLACEHOLDER"; 

	private static final Logger _log = Logger.getLogger(MD5.class);

	/**
	 * Generate the MD5 digest in hex representation for the given payload.
	 * @param payload to digest.
	 * @return MD5 digest in hex representaion.
	 * @throws IllegalStateException If MD5 or UTF-8 is not supported.
	 */
	public static String md5AsHex(String payload){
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

	/**
	 * Generate the hexadecimal String for the given byte array.
	 * @param md5
	 * @return hexadecimal String representation of the given byte array.
	 */
	private static String  hex(byte[] md5){
		char[] b16 = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		char[] hexCodes = new char[md5.length * 2];
		for (int i = 0; i < md5.length; i++) {
			int b = 0xff & md5[i]; // convert byte to 0->255 range
			hexCodes[i * 2] = b16[b / 16];
			hexCodes[i * 2 + 1] = b16[b % 16];
		}
		return new String(hexCodes);
	}

	/**
	 * Indicates if the given key time stamp is expired.
	 * @param keyTimeStamp The timestamp of the key.
	 * @return TRUE if the timestamp is expired.
	 */
	public static boolean isExpired(long keyTimeStamp) {
		String validity = System.getProperty("KeyValidityPeriod", "30");
		long validityMillis = Long.parseLong(validity)*60*1000;
		long difference = Math.abs(System.currentTimeMillis() - keyTimeStamp);
		return difference > validityMillis;
	}

	/**
	 * Generate the CI Trust ID in hexadecimal.
	 * @param trustKey
	 * @param time
	 * @return Trust ID in hexadecimal.
	 */
	public static String getCITrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, CI_SALT_STRING, time);
	}

	/**
	 * Generate the SDM Trust ID in hexadecimal.
	 * @param trustKey
	 * @param time
	 * @return Trust ID in hexadecimal.
	 */
	public static String getSDMTrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, SDM_SALT_STRING, time);
	}

	/**
	 * Generate the Trust ID in hexadecimal.
	 * @param trustKey
	 * @param salt
	 * @param time
	 * @return Trust ID in hexadecimal.
	 */
	public static String getTrustIdInHex(String trustKey, String salt, long time) {
		if (trustKey == null || trustKey.length() == 0) {
			trustKey = DEFAULT_TRUST_KEY;
		}
		StringBuffer sb = new StringBuffer(trustKey);
		sb.append(salt);
		sb.append(time);
		String ret = MD5.md5AsHex(sb.toString());

		return ret;
	}

	public static void main(String[] args) {
		long time = System.currentTimeMillis();
		String citstid = MD5.getCITrustIdInHex(null, time);
		String sdmtstid = MD5.getSDMTrustIdInHex(null, time);
		System.out.println("CI link: tstid="+citstid+"&ts="+time);
		System.out.println("SDM link: tstid="+sdmtstid+"&ts="+time);
	}

}
