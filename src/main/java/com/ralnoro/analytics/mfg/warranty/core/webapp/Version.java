package com.ralnoro.analytics.mfg.warranty.core.webapp;

/**
 * Both fields are package-private and non-final, so code in this package can change what main and
 * the getters report.
 */
public class Version
{
	static String version = "4.3.0.0";

	static String buildDate = "20130607.1123";

	public static void main(String[] args)
	{
		System.out.println(
				"Copyright (c) 2013, Example Software Inc., Exampleville, EX, 00000 USA.  All Rights Reserved.");

		System.out.println("SAS Warranty Analysis WebApp Jar");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);

	}

	public static String getVersion()
	{
		return version;
	}

	public static String getBuildDate()
	{
		return buildDate;
	}

}
