/*
 * Produces hex digests and time-stamped trust identifiers. A trust id is the SHA-512 of a key,
 * then a salt, then a time. The salt is a fixed CI or SDM prefix followed by a random hex salt.
 * isExpired checks a timestamp against a validity window in minutes read from a system property.
 * main prints sample link parameters built the same way.
 */
package com.ralnoro.analytics.crm.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class TrustUtil
{
    public static final String SDM_SALT_STRING = "SDM_SALT_PLACEHOLDER";
    public static final String CI_SALT_STRING = "CI_SALT_PLACEHOLDER";
    /**
     * Used in place of a null or empty trust key.
     */
    public static final String DEFAULT_TRUST_KEY = "TRUST_KEY_PLACEHOLDER";
    
    public static final int SIZE_OF_RANDOM_SALT = 10;
    /**
     * Ten random bytes become twenty hex characters, two per byte.
     */
    public static final int SIZE_OF_RANDOM_SALT_STR = 20; // same as above in hex
    
    public static String md5AsHex(String payload) 
    {
        // see also org.apache.commons.codec.binary.Hex
        try 
        {
            MessageDigest digest = MessageDigest.getInstance("MD5"); // thread-safe
            // Encoding as UTF-8 keeps the hash independent of the platform's default charset.
            byte md5[] = (digest.digest(payload.getBytes("UTF-8")));
            return hex(md5);
        } 
        catch (NoSuchAlgorithmException e) 
        {
            throw new IllegalStateException("Not able to use MD5 algorithm.", e);
        } 
        catch (UnsupportedEncodingException e) 
        {
            e.printStackTrace();
            // Every Java platform must support UTF-8, so this branch is not expected in practice.
            throw new IllegalStateException("UTF-8 is not supported.", e);
        }
    }

    public static String sha512AsHex(String payload) {
        // see also org.apache.commons.codec.binary.Hex
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512"); // thread-safe
            digest.update(payload.getBytes("UTF-8"));
            byte[] mdBytes = digest.digest();
            return hex(mdBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Not able to use SHA-512 algorithm.", e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new IllegalStateException("UTF-8 is not supported.", e);
        }
    }
    
    /**
     * The output is uppercase and twice the input length: MD5's 16 bytes give 32 characters and
     * SHA-512's 64 bytes give 128.
     */
    private static String hex(byte[] md5) 
    {
        char[] b16 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexCodes = new char[md5.length * 2];
        for (int i = 0; i < md5.length; i++) 
        {
            // Java bytes are signed, so masking turns, say, -1 into 255 (giving "FF") and keeps
            // the table index from going negative.
            int b = 0xFF & md5[i];
            hexCodes[i * 2] = b16[b / 16];
            hexCodes[i * 2 + 1] = b16[b % 16];
        }
        return new String(hexCodes);
    }

    public static boolean isExpired(long keyTimeStamp) 
    {
        String validity = System.getProperty("KeyValidityPeriod", "30");
        // The property is in minutes, and the default of 30 gives 1,800,000 ms. A non-numeric
        // value makes parseLong throw.
        long validityMillis = Long.parseLong(validity) * 60L * 1000L;
        // Taking the absolute value also expires timestamps in the future; a difference exactly
        // equal to the window is not expired.
        long difference = Math.abs(System.currentTimeMillis() - keyTimeStamp);
        return (difference > validityMillis);
    }
    
    
    public static String getCITrustIdInHex(String trustKey, String randomSalt, long time) 
    {
    	// The CI and SDM variants differ only in the fixed prefix placed before the random salt.
    	return getTrustIdInHex(trustKey, CI_SALT_STRING + randomSalt, time);
    }
    
    public static String getSDMTrustIdInHex(String trustKey, String randomSalt, long time) 
    {
    	return getTrustIdInHex(trustKey, SDM_SALT_STRING + randomSalt, time);
    }
   
    public static String getTrustIdInHex(String trustKey, String salt, long time) 
    {	
    	if(trustKey == null || trustKey.length() == 0) 
    	{
    		trustKey = DEFAULT_TRUST_KEY;
    	}
    	// The order is key, salt, then time as decimal digits; reordering changes every id.
    	StringBuffer sb = new StringBuffer(trustKey);
    	sb.append(salt);
    	sb.append(time);
    	String ret = sha512AsHex(sb.toString());
		return ret;
    }
    

    public static String randomSalt()
    {
    	// A new SecureRandom is created on each call.
    	SecureRandom random = new SecureRandom();
    	byte[] bytes = new byte[SIZE_OF_RANDOM_SALT];
    	random.nextBytes(bytes);
    	return hex(bytes);
    }
    
    
    public static void main(String[] args)
    {
    	long time = System.currentTimeMillis();
    	String randomSalt = randomSalt();
    	
    	String citstid = getCITrustIdInHex(null, randomSalt, time);
    	String sdmtstid = getSDMTrustIdInHex(null, randomSalt, time);
    	
    	// The ts value is the salt followed directly by the time digits; the salt is always 20
    	// characters, which is where the two can be split.
    	System.out.println("CI link: tstid="+citstid+"&ts="+randomSalt+time);
    	System.out.println("SDM link: tstid="+sdmtstid+"&ts="+randomSalt+time);
    }
    
}
