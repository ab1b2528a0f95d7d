package com.ralnoro.analytics.mfg.warranty.app;

/**
 * Holds the version and build stamp that main prints and the getters return.
 */
public class Version {
	 // Version
	 static String version = "4.3.0.0";
	 // Build date yyyymmdd.hhmm
	 static String buildDate = "20120814.1630";

	 /**
	  * Prints a banner with the version and build stamp to standard output.
	  */
	 public static void main(String[] args) {
		System.out
				.println("Copyright (c) 2012, Example Corp., Springfield, 00000 USA.  All Rights Reserved.");
		System.out.println("Example Warranty Analysis app Jar");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	 }
	 
	 /**
	  * Returns the version number.
	  * @return
	  */
	 public static String getVersion() {
		 return version;
	 }
	 
	 /**
	  * Returns the build date in the format yyyymmdd.hhmm based on
	  * a 24 hour clock
	  * @return
	  */
	 public static String getBuildDate() {
		 return buildDate;
	 }
}
