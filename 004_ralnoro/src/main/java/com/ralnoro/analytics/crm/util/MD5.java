/*
 * Derives trust IDs by joining a trust key, a salt and a millisecond timestamp into one string,
 * hashing its UTF-8 bytes with MD5 and rendering the 16-byte digest as 32 uppercase hex
 * characters. The CI and SDM variants differ only in the salt they pass to getTrustIdInHex.
 * isExpired separately decides whether a timestamp still falls inside a validity window.
 */
package com.ralnoro.analytics.crm.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	
	/**
	 * Appended after the trust key by getSDMTrustIdInHex; the CI salt below plays the same role
	 * for getCITrustIdInHex.
	 */
	public static final String SDM_SALT_STRING = "<SDM_SALT_PLACEHOLDER>";
	public static final String CI_SALT_STRING = "<CI_SALT_PLACEHOLDER>";
	/**
	 * Substituted for a null or empty trust key, so callers that pass null still get a digest.
	 */
	public static final String DEFAULT_TRUST_KEY = "<DEFAULT_TRUST_KEY_PLACEHOLDER>";
	
	/**
	 * return a hex string representing the MD5 digest.
	 * @param rawData
	 */
	public static String md5AsHex(String rawData) {
		try {
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			// A null rawData fails here with NullPointerException before any hashing.
			byte[] data = md.digest( rawData.getBytes( "UTF-8") );
			return hex( data );
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException( "Not able to use MD5 algorithm.", e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new IllegalStateException( "UTF-8 is not supported.", e);
		}
	}
	
	/**
	 * get a hex string representing the byte[].
	 * @param md5
	 */
	private static String hex(byte[] md5) {
		char[] b16 = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		char[] hexCodes = new char[md5.length*2];
		for (int i=0 ; i< md5.length; i++) {
			// Masking turns the signed byte into 0..255. For byte -6 (0xFA), b is 250, which gives
			// 250/16 = 15 ('F') and 250%16 = 10 ('A').
			int b = 0xFF & md5[i];
			hexCodes[i*2]=b16[b / 16];
			hexCodes[i*2+1]=b16[b % 16];
		}
		return new String(hexCodes);
	}
	
	/**
	 * return true if the timestamp older than the key validity period.
	 * @param keyTimeStamp
	 */
	public static boolean isExpired(long keyTimeStamp) {
		// The property is read in minutes on every call and defaults to 30, which is 1,800,000 ms.
		// A non-numeric value makes parseLong throw NumberFormatException.
		String validity = System.getProperty("KeyValidityPeriod", "30");
		long validityMillis = Long.parseLong(validity)*60*1000;
		// The difference is absolute, so a timestamp too far in the future counts as expired, just
		// like one too far in the past.
		long difference = Math.abs(System.currentTimeMillis() - keyTimeStamp );
		return difference > validityMillis;
	}
	
	/**
	 * get Cross-Integration trustId in hex
	 * @param trustKey
	 * @param time
	 */
	public static String getCITrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, MD5.CI_SALT_STRING, time) ;
	}
	
	/**
	 * get SDM trustId in hex
	 * @param trustKey
	 * @param time
	 */
	public static String getSDMTrustIdInHex(String trustKey, long time) {
		return getTrustIdInHex(trustKey, MD5.SDM_SALT_STRING, time) ;
	}
	
	public static String getTrustIdInHex(String trustKey, String salt, long time) {
		if ( trustKey == null || trustKey.length() == 0) {
			trustKey = MD5.DEFAULT_TRUST_KEY;
		}
		StringBuffer sb = new StringBuffer(trustKey);
		sb.append(salt);
		// The time is appended as its decimal digits, so the same key, salt and time always yield
		// the same ID.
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
