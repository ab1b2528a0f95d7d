package com.ralnoro.analytics.mfg.warranty.core.webapp;

/**
 * Displays version info for the com.ralnoro.analytics.mfg.warranty.core.webapp jar.
 */

public class Version {
	static String version="4.3.0.0";
	static String buildDate="20131022.1303";
	
	/**
	 * Writes four lines to standard output and ignores any command-line arguments.
	 */
	public static void main (String args[]) {
		System.out.println("Copyright (c) 2013, Example Corp., Example City, 00000 USA.  All Rights Reserved.");
		System.out.println("SAS Warranty Analysis WebApp Jar");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}
	

    public static String getVersion () {
        return version;
    }
    
    public static String getBuildDate() {
        return buildDate;
    }    
	
}
