/*
 * Builds ids from a fresh UUID plus a hex suffix from one synchronized counter shared by all
 * callers.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.client.UUID;

public class TokenGenerator {

	private static final TokenGenerator instance = new TokenGenerator();
	
	private int counter = 0;
	
	public static String next() {
		return UUID.next().toString() + "-" + instance.getNext();
	}
	
	private synchronized String getNext() {
		// Steps by 17 and wraps above 1,000,000,000: 999,999,993 plus 17 gives 1,000,000,010,
		// which becomes 10 and is returned as "a".
		counter += 17;
		if (counter > 1000000000) {
			counter = counter % 1000000000;
		}
		return Integer.toHexString(counter);
	}
}
