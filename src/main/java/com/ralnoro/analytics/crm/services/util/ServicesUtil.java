/*
 * Closes each given resource in turn, swallowing any failure so later ones still close.
 */
package com.ralnoro.analytics.crm.services.util;

import java.io.Closeable;

public class ServicesUtil {
	
	public static void closeQuietly(Closeable ...toClose) {
		for (Closeable c : toClose) {
			// A null element also fails inside this try and is skipped.
			try {
				c.close();
			}
			catch (Throwable t) {
				// quietly
			}		
		}
	}

}
