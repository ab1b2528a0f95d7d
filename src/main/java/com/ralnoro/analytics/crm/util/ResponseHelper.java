/*
 * Turns an integer into a response code that must be exactly three characters long, and throws
 * ApplicationException for any other length.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class ResponseHelper 
{
	
	public static String getResponseCode(int number) 
    	throws ApplicationException
	{
		StringBuffer rc = new StringBuffer(8);
		
		// For example, 7 becomes U07 and 42 becomes U42.
		if (number < 100) {
			rc.append('U');
			if (number < 10) {
				rc.append('0');
			}
		}
		
		if (number >= 1000) {
			rc.append(Char3Code.getChar3ForInteger(number+35163));
		} else {
			rc.append(number);
		}
	 
		// A negative input such as -5 gives U0-5 and fails this check.
		if (rc.length() != 3) {
			// something went wrong
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Generated invalid response code -  '");
			errMess.append(rc);
			errMess.append("'");
			throw new ApplicationException(errMess);
		} 
		
		return rc.toString();
		
	}
	

}
