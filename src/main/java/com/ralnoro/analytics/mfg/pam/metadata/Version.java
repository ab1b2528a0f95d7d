package com.ralnoro.analytics.mfg.pam.metadata;

/**
 * Contains versioning information regarding the Predictive Asset Maintenance Smart Object jar.
 */

public class Version
{
	/*
	 * This is the current version of the smart object jar.
	 */
	 static String version = "4.3.0.0";

	/*
	 * This is the current build date of the smart object jar.
	 */
	 static String buildDate = "20150701.1558";

	/**
	 * main method prints out version
	 * @param args
	 */
	public static void main(String[] args)
	{
		//copyright
		System.out.println("Copyright (c) 2015, Example Corp., Example City, 00000 USA.  All Rights Reserved.");

		//output the version
		System.out.println("SAS Predictive Asset Maintenance Smart Object Jar");
		// Both values are package-private and non-final, so code in this package can change what
		// main and the getters report.
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}

	/**
	 * returns the version
	 * @return string version
	 */
	public static String getVersion()
	{
		return version;
	}

	/**
	 * returns the build date
	 * @return string buildDate
	 */
	public static String getBuildDate()
	{
		return buildDate;
	}

}
