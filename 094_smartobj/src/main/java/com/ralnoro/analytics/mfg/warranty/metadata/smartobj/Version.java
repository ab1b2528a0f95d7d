/*
 * Holds the jar's version string and build date as static fields, returning them through getters
 * and printing them under a banner when run directly.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

/**
 * Used to distribute version information for the Smart Object Client jar.
 *
 */
public class Version {
	/**
	 * Package-private and not final, so classes in this package can reassign these values.
	 */
	static String version = "4.3.0.0";
	static String buildDate = "20140917.1124";
	
	/**
	 * Ignores its arguments.
	 */
	public static void main(String[] args) {
		   System.out.println("Copyright (c) 2014, Example Corp., Example City, 00000.  All Rights Reserved.");
		   System.out.println("Example Corp Warranty Analysis Smart Object Jar");
		   System.out.println("   Version:    " + version);
		   System.out.println("   Build Date: " + buildDate);
	}
	
	public static String getVersion() {
		return version;
	}
	
	public static String getBuildDate() {
		return buildDate;
	}
}
