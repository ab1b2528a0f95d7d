package com.ralnoro.analytics.mfg.warranty.coreapi.client;

public class Version 
{	
	/**
	 * Package-private and not final, so code in this package can change what getVersion and
	 * getBuildDate report.
	 */
	static String version = "4.3.0.0";
	static String buildDate = "20130306.1415";
	
	static public void main(String[] args) {
		System.out.println("Copyright (c) 2013, Example Corp., Springfield, 00000 USA.  All Rights Reserved.");
		System.out.println("Example Warranty Analysis Client API Jar");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}
	
	/**
	 * Retrieves application version string.  This API is for use in the client.
	 */
	static public String getVersion() {
		return version;
	}
	
	/**
	 * Retrieves application build-date
	 */
	static public String getBuildDate() {
		return buildDate;
	}

}
